/*
 * Shows an image and lets the user preview GPU filters picked from ten categories in a horizontal
 * list, then hands back either a copy of the result or a close signal through FilterListener.
 * newInstance stores the inputs on fields, and onViewCreated builds everything in a fixed order:
 * icon paths must exist before the groups are built, and views must be bound before the preview
 * and list are filled. Picking a filter builds a FilterLibrary for that category and applies the
 * filter to sourceBitmap. ApplyFilterCallback then replaces currentBitmap and the shown image, and
 * that bitmap is what save copies.
 */
package monster.com.lib_filter.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import monster.com.lib_filter.R;
import monster.com.lib_filter.filter.adapter.group.FilterGroupAdapter;
import monster.com.lib_filter.filter.callback.OnBitmapReadyListener;
import monster.com.lib_filter.filter.callback.OnFilterDoneListener;
import monster.com.lib_filter.filter.data.BitmapLoader;
import monster.com.lib_filter.filter.data.FilterGroup;
import monster.com.lib_filter.filter.data.FilterItem;
import monster.com.lib_filter.filter.event.listener.OnFilterSelectedListener;
import monster.com.lib_filter.filter.gpu.FilterApplier;
import monster.com.lib_filter.filter.gpu.FilterConfig;
import monster.com.lib_filter.filter.gpu.FilterLibrary;

public class FilterFragment extends Fragment implements View.OnClickListener, FilterGroupAdapter.GroupListener, OnFilterSelectedListener {
    private RecyclerView recyclerView;
    private ImageView exitButton;
    private LinearLayoutCompat saveButton;
    private ImageView imageView;
    private RelativeLayout contentLayout;

    private String imagePath;
    /**
     * Unfiltered image; every filter is applied to this rather than to currentBitmap, so choosing
     * a second filter replaces the first instead of stacking on it.
     */
    private Bitmap sourceBitmap;
    private FilterListener listener;
    /**
     * Bitmap currently displayed; set to the source on load and to each filter result, and copied
     * by the save button.
     */
    private Bitmap currentBitmap;
    private AdView adView;
    private Map<Integer, ArrayList<FilterConfig>> filterCache = new HashMap<>();
    private FilterGroupAdapter adapter;
    public ArrayList<String> iconPaths = new ArrayList<>();
    /**
     * Reused per category inside buildFilterGroups; a fresh list is assigned for each category so
     * each group keeps its own items.
     */
    List<FilterItem> groupItems;
    private ArrayList<FilterGroup> filterGroups;
    private FilterLibrary filterSource;
    /**
     * Overwritten by every loadFiltersForCategory call, so after buildFilterGroups runs it holds
     * the filters of the last category built (9), and that list is what the adapter receives.
     */
    private ArrayList<FilterConfig> currentFilters = new ArrayList<>();
    private FilterConfig selectedFilter;

    public interface FilterListener {
        void onSave(Bitmap bitmap);
        void onClose();
    }

    /**
     * When imagePath is non-null, loadPreviewImage decodes it and replaces the bitmap passed here;
     * otherwise the passed bitmap is shown as is.
     */
    public static FilterFragment newInstance(Bitmap sourceBitmap, String imagePath, FilterListener listener) {
        FilterFragment fragment = new FilterFragment();
        fragment.sourceBitmap = sourceBitmap;
        fragment.imagePath = imagePath;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the soft keyboard hidden while the filter screen is visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Log.d("setImage ", "111111 " + imagePath);
        // Order matters: loadIconPaths must fill ten entries before setupRecycler calls
        // buildFilterGroups, and bindViews must run before loadPreviewImage and setupRecycler use
        // imageView and recyclerView.
        initImageLoader();
        loadIconPaths();
        bindViews();
        setupAdView();
        loadPreviewImage();
        setupRecycler();
    }

    /**
     * Both branches set currentBitmap, so save works even before any filter has been chosen.
     */
    private void loadPreviewImage() {
        if (imagePath != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            BitmapLoader bitmapLoader = new BitmapLoader(getActivity().getApplicationContext());
            // Decodes the file through BitmapLoader, passing the screen width in pixels as the
            // size argument.
            sourceBitmap = bitmapLoader.loadBitmap(imagePath, metrics.widthPixels);
            imageView.setImageBitmap(sourceBitmap);
            currentBitmap = sourceBitmap;
        } else {
            imageView.setImageBitmap(sourceBitmap);
            currentBitmap = sourceBitmap;
        }
    }

    /**
     * Creates a new FilterLibrary for the category each time and copies its getCount() filters, in
     * index order, into a new currentFilters list.
     */
    private void loadFiltersForCategory(int category) {
        currentFilters = new ArrayList<>();
        currentFilters.clear();
        filterSource = new FilterLibrary(getContext(), category, "");
        int count = filterSource.getCount();
        for (int i = 0; i < count; i++) {
            currentFilters.add((FilterConfig) filterSource.getFilter(i));
        }
    }
    private void setupAdView() {
        adView = getView().findViewById(R.id.adView_filter);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * buildFilterGroups runs before the adapter constructor reads currentFilters, so the adapter
     * receives the groups for all ten categories plus the filter list left by category 9.
     */
    private void setupRecycler() {
        filterGroups = buildFilterGroups();
        adapter = new FilterGroupAdapter(getActivity(), filterGroups, currentFilters).setGroupListener(this);
        adapter.setFilterSelectedListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    private void bindViews() {
        recyclerView = getView().findViewById(R.id.recycle_filter);
        imageView = getView().findViewById(R.id.img_filter);
        contentLayout = getView().findViewById(R.id.content_main_filter);
        exitButton = getView().findViewById(R.id.btn_filter_exit);
        saveButton = getView().findViewById(R.id.btn_filter_save);
        exitButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Builds one FilterGroup for each category 0 through 9; every case differs only in the
     * category number it loads. Each group gets that category's filters wrapped in FilterItem
     * objects and the icon at the same index, e.g. category 3 gets "filter/icon/f3.png". iconPaths
     * must hold at least ten entries, or iconPaths.get throws.
     */
    @NonNull
    private ArrayList<FilterGroup> buildFilterGroups() {
        ArrayList<FilterGroup> filterGroups = new ArrayList<>();
        for (int category = 0; category <= 9; category++) {
            groupItems = new ArrayList<>();
            switch (category) {
                case 0:
                    loadFiltersForCategory(0);
                    for (int i = 0; i < currentFilters.size(); i++) {
                        FilterItem item = new FilterItem();
                        item.setFilter(currentFilters.get(i));
                        groupItems.add(item);
                    }
                    break;

                case 1:
                    loadFiltersForCategory(1);
                    for (int i = 0; i < currentFilters.size(); i++) {
                        FilterItem item = new FilterItem();
                        item.setFilter(currentFilters.get(i));
                        groupItems.add(item);
                    }
                    break;

                case 2:
                    loadFiltersForCategory(2);
                    for (int i = 0; i < currentFilters.size(); i++) {
                        FilterItem item = new FilterItem();
                        item.setFilter(currentFilters.get(i));
                        groupItems.add(item);
                    }
                    break;

                case 3:
                    loadFiltersForCategory(3);
                    for (int i = 0; i < currentFilters.size(); i++) {
                        FilterItem item = new FilterItem();
                        item.setFilter(currentFilters.get(i));
                        groupItems.add(item);
                    }
                    break;

                case 4:
                    loadFiltersForCategory(4);
                    for (int i = 0; i < currentFilters.size(); i++) {
                        FilterItem item = new FilterItem();
                        item.setFilter(currentFilters.get(i));
                        groupItems.add(item);
                    }
                    break;

                case 5:
                    loadFiltersForCategory(5);
                    for (int i = 0; i < currentFilters.size(); i++) {
                        FilterItem item = new FilterItem();
                        item.setFilter(currentFilters.get(i));
                        groupItems.add(item);
                    }
                    break;

                case 6:
                    loadFiltersForCategory(6);
                    for (int i = 0; i < currentFilters.size(); i++) {
                        FilterItem item = new FilterItem();
                        item.setFilter(currentFilters.get(i));
                        groupItems.add(item);
                    }
                    break;

                case 7:
                    loadFiltersForCategory(7);
                    for (int i = 0; i < currentFilters.size(); i++) {
                        FilterItem item = new FilterItem();
                        item.setFilter(currentFilters.get(i));
                        groupItems.add(item);
                    }
                    break;

                case 8:
                    loadFiltersForCategory(8);
                    for (int i = 0; i < currentFilters.size(); i++) {
                        FilterItem item = new FilterItem();
                        item.setFilter(currentFilters.get(i));
                        groupItems.add(item);
                    }
                    break;

                case 9:
                    loadFiltersForCategory(9);
                    for (int i = 0; i < currentFilters.size(); i++) {
                        FilterItem item = new FilterItem();
                        item.setFilter(currentFilters.get(i));
                        groupItems.add(item);
                    }
                    break;
            }

            FilterGroup group = new FilterGroup();
            group.setItems(groupItems);
            group.setIconPath(iconPaths.get(category));
            filterGroups.add(group);
        }

        return filterGroups;
    }

    /**
     * onViewCreated always runs before this callback, so the adapter already exists when its state
     * is restored.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        adapter.restoreState(savedInstanceState);
    }

    @Override
    public void onGroupExpanded(int position) {

    }

    @Override
    public void onGroupCollapsed(int position) {

    }

    /**
     * filterType selects the category for a new FilterLibrary, and selectedIndex picks the filter
     * within it; the done callback passed here is empty, so the visible update happens entirely in
     * ApplyFilterCallback.
     */
    @Override
    public void onFilterSelected(int filterType, int selectedIndex) {
        filterSource = new FilterLibrary(getContext(), filterType, "");
        selectedFilter = (FilterConfig) filterSource.getFilter(selectedIndex);
        applySelectedFilter(new OnFilterDoneListener() {
            @Override
            public void onFilterDone() {
            }
        });
    }

    /**
     * Does nothing when there is no source bitmap or it has been recycled; the two null arguments
     * are passed through to FilterApplier unchanged.
     */
    private void applySelectedFilter(OnFilterDoneListener callback) {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            FilterApplier.apply(getActivity(), sourceBitmap, selectedFilter, null, null,
                    new ApplyFilterCallback(callback));
        }
    }

    @Override
    public void onClick(View view) {
        int clickedId = view.getId();
        // Exit only notifies the listener; unlike save, it does not pop the back stack here.
        if (clickedId == R.id.btn_filter_exit) {
            if (listener != null) {
                listener.onClose();
            }
        } else if (clickedId == R.id.btn_filter_save) {
            // Hand over a copy so the displayed bitmap stays owned by this fragment
            Bitmap result = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(currentBitmap, 0, 0, new Paint());
            if (result != currentBitmap && result != null && !result.isRecycled()) {
                // The back stack is popped only when a listener exists, so without one the save
                // button leaves the fragment on screen.
                if (listener != null) {
                    listener.onSave(result);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * Receives the filtered bitmap from FilterApplier and makes it the current, displayed image.
     */
    class ApplyFilterCallback implements OnBitmapReadyListener {
        private OnFilterDoneListener callback;

        ApplyFilterCallback(OnFilterDoneListener callback) {
            this.callback = callback;
        }

        @Override
        public void onBitmapReady(Bitmap resultBitmap) {
            // The caller's callback runs before the image is swapped.
            callback.onFilterDone();
            currentBitmap = resultBitmap;
            imageView.setImageBitmap(resultBitmap);
        }
    }

    /**
     * Clears first so repeated calls keep exactly ten asset-relative paths, f0.png through f9.png,
     * indexed by category.
     */
    public void loadIconPaths() {
        iconPaths.clear();
        for (int i = 0; i <= 9; i++) {
            iconPaths.add("filter/icon/f" + i + ".png");
        }
    }

    /**
     * Initialises the shared ImageLoader singleton with no memory or disk caching, a 200 ms
     * fade-in and LIFO order, so the most recently queued image requests are served first.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200)).cacheOnDisk(false).cacheInMemory(false).build();
        ImageLoaderConfiguration.Builder configuration = new ImageLoaderConfiguration.Builder(getActivity());
        configuration.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
        configuration.denyCacheImageMultipleSizesInMemory();
        configuration.tasksProcessingOrder(QueueProcessingType.LIFO);
        configuration.defaultDisplayImageOptions(options);
        ImageLoader.getInstance().init(configuration.build());
    }
}
