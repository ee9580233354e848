/*
 * Builds a tabbed sticker panel: a ViewPager with one page per category, each page a
 * StickerTabFragment showing that category's asset image paths, and a TabLayout whose tabs get a
 * custom label and icon. onCreate reads the mode and listener, then onViewCreated runs
 * initImageLists, findViews and setupTabs in that order, because setupPager looks up the lists
 * that initImageLists builds. categoryNames, categoryIcons and imageLists are shared state: lists
 * are keyed by name plus 1-based position, and in mode 14 the name and icon arrays are rotated in
 * place before the keys are made. Sticker clicks reach the listener handed down to every page.
 */
package com.evlalor.panel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.panel.tab.StickerGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerCategoryFragment extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * Number of categories; categoryNames and categoryIcons must each hold this many entries,
     * since initImageLists fills fixed arrays of this length and indexes both by it.
     */
    public static final int CATEGORY_COUNT = 14;
    private static final String KEY_MODE = "mode";
    /**
     * Category names by index, parallel to categoryIcons; each is both the tab label and the asset
     * folder prefix in the paths buildImagePaths makes. Not final: mode 14 reorders it in place.
     */
    private String[] categoryNames = new String[]{
            "CatFace",
            "EyesEmotion",
            "Flush",
            "Ear",
            "Mouth",
            "Bowknot",
            "Glass",
            "Heart",
            "Sun",
            "Text",
            "Emotion",
            "SixPack",
            "Chest",
            "Tattoo"
    };
    /**
     * Tab icons in the same order as categoryNames; createTabView reads both at one position, so
     * any reordering must move the two together, as mode 14 does.
     */
    private int[] categoryIcons = new int[]{
            StickerResources.Drawables.image_catface, StickerResources.Drawables.image_eyesemotion, StickerResources.Drawables.image_flush, StickerResources.Drawables.image_ear, StickerResources.Drawables.image_mouth, StickerResources.Drawables.image_bowknot,
            StickerResources.Drawables.image_glass, StickerResources.Drawables.image_heart, StickerResources.Drawables.image_sun, StickerResources.Drawables.image_text,
            StickerResources.Drawables.image_emotion, StickerResources.Drawables.image_sixpack, StickerResources.Drawables.image_chest, StickerResources.Drawables.image_tattoo};
    /**
     * Image count per category in the original order; the same numbers are the loop bounds of
     * cases 1 to 14 in buildImagePaths.
     */
    private int[] imageCounts = new int[]{65,25,20,19,17,22,15,32,20,18,39,60,48,231};

    /**
     * Path lists keyed by category name plus its 1-based tab position, such as "CatFace1" in mode
     * 1 or "Tattoo1" in mode 14; setupPager rebuilds the same key to find each page's list.
     */
    private Map<String, List<String>> imageLists = new HashMap<>();

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Package-private so a StickerTabFragment restored without a listener can read it from its
     * parent.
     */
    StickerGridAdapter.OnStickerClickListener stickerListener;
    /**
     * Copied from the arguments in onCreate; 1 keeps the stored category order, 14 puts the last
     * category first.
     */
    private int mode;

    /**
     * The mode is kept in the arguments and a listener that is a fragment as the target, so both
     * come back when the system restores the panel. Only modes 1 and 14 fill imageLists, and
     * setupPager calls size() on every lookup, so any other mode leaves it with null lists.
     */
    public static StickerCategoryFragment newInstance(StickerGridAdapter.OnStickerClickListener listener, int mode) {
        StickerCategoryFragment fragment = new StickerCategoryFragment();
        fragment.stickerListener = listener;
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        fragment.setArguments(args);
        if (listener instanceof Fragment) {
            fragment.setTargetFragment((Fragment) listener, 0);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which creates the restored pages that take the listener.
        mode = getArguments().getInt(KEY_MODE);
        // Only a listener that is a fragment comes back as the target after a restore; any other
        // listener exists only in the field newInstance set.
        if (getTargetFragment() instanceof StickerGridAdapter.OnStickerClickListener) {
            stickerListener = (StickerGridAdapter.OnStickerClickListener) getTargetFragment();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(StickerResources.Layouts.fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists must exist before setupTabs looks them up, and the views must be found before
        // setupTabs puts adapters on them.
        initImageLists();
        findViews();
        setupTabs(savedInstanceState);
    }

    /**
     * Fills imageLists for the current mode. Mode 1 maps 0-based category i to
     * buildImagePaths(name, i + 1), so "CatFace1" gets 65 paths and "Tattoo14" gets 231.
     */
    private void initImageLists() {
        String[] rotatedNames = new String[CATEGORY_COUNT];
        Integer[] rotatedIcons = new Integer[CATEGORY_COUNT];
        // This is the same array object as categoryNames, not a copy. Writing through names
        // reorders the names that the pager titles and tab labels later read.
        String[] names = categoryNames;
        int i;
        Map<String, ArrayList<String>> map = new HashMap<>();
        // Not guarded by isEmpty: a second call puts the same keys with equal lists, so the map
        // ends up as before.
        if (mode==1) {
            for (i = 0; i < CATEGORY_COUNT; i++) {
                map.put(categoryNames[i] + (i+1), buildImagePaths(categoryNames[i], i + 1));
                imageLists.putAll(map);
            }
        }else if(mode==14 && imageLists.isEmpty()) {
            // Move the last category (and its icon) to the front, once: a view made again keeps
            // the order and lists of the first
            for (i = 0; i < names.length; i++) {
                // Position 0 takes the last entry and position i takes entry i - 1, so the order
                // becomes "Tattoo", "CatFace", "EyesEmotion" and so on, ending with "Chest".
                if (i == 0) {
                    rotatedIcons[0] = categoryIcons[categoryIcons.length - 1];
                    rotatedNames[0] = categoryNames[categoryNames.length - 1];
                } else {
                    rotatedNames[i] = names[i - 1];
                    rotatedIcons[i] = categoryIcons[i - 1];
                }
            }
            // Icons are written back in the same pass as names, keeping each icon paired with its
            // name at every position.
            for (int j = 0; j < rotatedNames.length; j++) {
                names[j] = rotatedNames[j];
                categoryIcons[j] = rotatedIcons[j];
            }
            for (i = 0; i < CATEGORY_COUNT; i++) {
                // Position 0 now holds the category that was last, which needs index 14; each
                // later position i holds the category that was at i - 1, whose 1-based index is i.
                // So "Tattoo1" gets 231 paths and "CatFace2" gets 65, the same counts as in mode
                // 1.
                if (i == 0) {
                    map.put(names[i] + (i+1), this.buildImagePaths(names[i], 14));
                    imageLists.putAll(map);
                } else {
                    map.put(names[i] + (i+1), this.buildImagePaths(names[i], i ));
                    imageLists.putAll(map);
                }
                Log.d("loadImage ", "22222 "+imageLists.get(names[i] + (i+1)));
            }
        }
    }


    /**
     * Returns paths of the form name/image_n.png for n from 1 to the count chosen by
     * categoryIndex; for example ("Sun", 9) gives "Sun/image_1.png" through "Sun/image_20.png".
     * The name only forms the folder prefix and the count depends only on the index; an index
     * outside 1..14 matches no case and yields an empty list.
     */
    private ArrayList<String> buildImagePaths(String sticker, int categoryIndex) {
        ArrayList<String> imagePaths = new ArrayList<String>();
        switch (categoryIndex) {
            case 1: {
                Log.d("listSticker ", "1111111"+sticker);
                imagePaths.clear();
                for (int i = 1; i <= 65; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
            case 2: {
                imagePaths.clear();
                for (int i = 1; i <= 25; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
            case 3: {
                imagePaths.clear();
                for (int i = 1; i <= 20; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }

            case 4: {
                imagePaths.clear();
                for (int i = 1; i <= 19; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
            case 5: {
                imagePaths.clear();
                for (int i = 1; i <= 17; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
            case 6: {
                imagePaths.clear();
                for (int i = 1; i <= 22; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
            case 7: {
                imagePaths.clear();
                for (int i = 1; i <= 15; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
            case 8: {
                imagePaths.clear();
                for (int i = 1; i <= 32; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break;
            }
            case 9: {
                imagePaths.clear();
                for (int i = 1; i <= 20; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
            case 10: {
                imagePaths.clear();
                for (int i = 1; i <= 18; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
            case 11: {
                imagePaths.clear();
                for (int i = 1; i <= 39; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
            case 12: {
                imagePaths.clear();
                for (int i = 1; i <= 60; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
            case 13: {
                imagePaths.clear();
                for (int i = 1; i <= 48; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
            case 14: {
                imagePaths.clear();
                for (int i = 1; i <= 231; i ++) {
                    imagePaths.add(  sticker + "/" + "image_" + i+   ".png");
                }
                break ;
            }
        }
        return imagePaths;
    }

    /**
     * Relies on getView() returning the inflated layout, which holds here because this runs from
     * onViewCreated.
     */
    private void findViews() {
        viewPager  = getView().findViewById(StickerResources.Ids.viewpager);
        tabLayout = getView().findViewById(StickerResources.Ids.lib_sticker_tabs);
    }

    /**
     * Sets the icon-and-label tab adapter first, and setupPager then replaces it on the pager with
     * the page adapter; the tab adapter is kept only to build custom tab views.
     */
    private void setupTabs(Bundle savedInstanceState) {
        CategoryTabAdapter tabAdapter = new CategoryTabAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(tabAdapter);
        Log.d("curentItem ", " "+mode);
        setupPager(viewPager);

        // Runs after setupPager, so the tabs are made from the page adapter's count and titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        // The tab count comes from the page adapter's getCount, which is categoryNames.length, so
        // getTabAt finds a tab at each index; the custom view shows the name with its icon.
        for (int i = 0; i < categoryNames.length; ++i) {
            tabLayout.getTabAt(i).setCustomView(tabAdapter.createTabView(i));
        }
    }

    /**
     * Holds ready-made page fragments and their titles in matching order. getCount reports
     * categoryNames.length rather than the list size, so addFragment must have been called once
     * per category before the pager asks for pages; setupPager does that before setAdapter.
     */
    private class FragmentCategoryAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> titles;

        public FragmentCategoryAdapter(FragmentManager manager) {
            super(manager);
            this.fragments = new ArrayList<Fragment>();
            this.titles = new ArrayList<String>();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return categoryNames.length;
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }

    /**
     * Makes one StickerTabFragment per category from the list under the same name-plus-position
     * key initImageLists used, titled with the category name; in mode 14 page 0 is "Tattoo" with
     * 231 paths. The listener is passed here, and a restored page falls back to this fragment's
     * field.
     */
    private void setupPager(ViewPager viewPager) {
        FragmentCategoryAdapter adapter = new FragmentCategoryAdapter(getChildFragmentManager());
        for (int i = 0; i < categoryNames.length; ++i) {
             List<String>  imagePaths = imageLists.get(categoryNames[i] + (i+1));
            Log.d("xxxxxx ", " "+(imageLists.get(categoryNames[i] + (i+1))));
            Log.d("yyyyyy ", " "+imagePaths.size());
            adapter.addFragment(StickerTabFragment.newInstance(imagePaths, stickerListener) , categoryNames[i]);
        }
        // Replaces the tab adapter that setupTabs set just before.
        viewPager.setAdapter(adapter);
    }

    /**
     * Used only for createTabView: its getItem returns no fragment, and setupPager replaces it on
     * the pager right after setupTabs sets it.
     */
    private class CategoryTabAdapter extends FragmentPagerAdapter {
        private Context context;

        public CategoryTabAdapter(FragmentManager manager, Context ctx) {
            super(manager);
            context = ctx;
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return categoryNames.length;
        }

        /**
         * Inflated with no parent and handed to the tab as its custom view; name and icon come
         * from the same position, so after a mode 14 rotation tab 0 shows "Tattoo" with its own
         * icon.
         */
        public View createTabView(int position) {
            View tabView = LayoutInflater.from(context)
                    .inflate(StickerResources.Layouts.custom_tab, null);

            TextView nameView = tabView.findViewById(StickerResources.Ids.lib_sticker_tab_text);
            nameView.setText(categoryNames[position]);

            ImageView iconView = tabView.findViewById(StickerResources.Ids.lib_sticker_tab_icon);
            iconView.setImageResource(categoryIcons[position]);
            return tabView;
        }
    }

    /**
     * The page-change callbacks are empty; setupTabs registers this fragment, but paging triggers
     * no work here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
