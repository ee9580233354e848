/*
 * Supplies the four pages of a tabbed panel and the icon shown on each tab. The icons array fixes
 * the page count, and getItem maps positions 0 to 3 to KeyboardFragment, TextFontFragment,
 * TextBackgroundFragment and TextSettingFragment, in the same order as the icons. The same
 * PanelCloseListener goes to the last three pages, and only TextSettingFragment also gets the
 * Bundle passed at construction. FragmentPagerAdapter calls getItem only for a position it has not
 * yet created, so currentFragment is the page created most recently, not necessarily the one on
 * screen.
 */
package com.zenderex.filter.blurapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.fragment.text.KeyboardFragment;
import com.zenderex.filter.blurapp.fragment.text.TextBackgroundFragment;
import com.zenderex.filter.blurapp.fragment.text.TextFontFragment;
import com.zenderex.filter.blurapp.fragment.text.TextSettingFragment;
import com.zenderex.filter.blurapp.listener.PanelCloseListener;

import io.karim.MaterialTabs;

public class TabPagerAdapter extends FragmentPagerAdapter implements MaterialTabs.CustomTabProvider {
    /**
     * Order must match the cases in getItem, and its length is the page count returned by
     * getCount.
     */
    private final int[] icons  = {
            R.drawable.ic_keyboard_white_24px,
            R.drawable.ic_underline_text_button,
            R.drawable.ic_rgb,
            R.drawable.ic_eye_dropper
    };

    private Bundle arguments;
    private PanelCloseListener listener;

    /**
     * Null until getItem first runs.
     */
    private Fragment currentFragment = null;

    public TabPagerAdapter(FragmentManager fm, Bundle arguments, PanelCloseListener listener) {
        super(fm);

        this.arguments = arguments;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount returns 4, so the pager only asks for positions 0 to 3.
        switch (position) {
            case 0:
                currentFragment = new KeyboardFragment();
                break;
            case 1:
                currentFragment = TextFontFragment.newInstance(listener);
                break;
            case 2:
                currentFragment = TextBackgroundFragment.newInstance(listener);
                break;
            case 3:
                currentFragment = TextSettingFragment.newInstance(listener);
                // Only this page gets the constructor's Bundle, and it is set here, at creation,
                // before the fragment is added.
                currentFragment.setArguments(arguments);
                break;
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        // Inflated without a parent; the tab strip attaches the returned view.
        View tabView = View.inflate(parent.getContext(), R.layout.image_tab, null);
        // The icon is looked up by the design support library's image id, so the image_tab layout
        // must use that id.
        ImageView iconView = tabView.findViewById(android.support.design.R.id.image);
        iconView.setImageResource(icons[position]);
        return tabView;
    }
}
