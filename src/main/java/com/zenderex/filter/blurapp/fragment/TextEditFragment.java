package com.zenderex.filter.blurapp.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.adapter.TabPagerAdapter;
import com.zenderex.filter.blurapp.customview.text.BubbleTextView;
import com.zenderex.filter.blurapp.customview.text.CollageView;
import com.zenderex.filter.blurapp.listener.PanelCloseListener;

import io.karim.MaterialTabs;

/**
 * Text panel: an input whose edits go straight to the selected BubbleTextView, and four tabs
 * (keyboard, font, background, setting) whose changes go to the listener.
 */
public class TextEditFragment extends BaseFragment {

    private PanelCloseListener listener;
    /**
     * Id of the CollageView in the activity whose selected item is edited.
     */
    private int targetViewId;

    private EditText editText;
    private ViewPager viewPager;

    public static TextEditFragment newInstance(PanelCloseListener listener) {
        TextEditFragment fragment = new TextEditFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * This must be set before setupViews runs, since setupViews looks up the CollageView by this
     * id.
     */
    public void setTargetViewId(int targetViewId) {
        this.targetViewId = targetViewId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.text_edit_fragment;
    }

    @Override
    protected void setupViews() {
        editText = getView().findViewById(R.id.edit_text_input);
        viewPager = getView().findViewById(R.id.view_pager_text);
        MaterialTabs tabs = getView().findViewById(R.id.tabs_text);

        // The arguments (EXPAND_KEY, TEXT_SIZE, PADDING_TEXT) go on to the setting tab.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), getArguments(), listener));
        tabs.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 is the keyboard tab. Showing it raises the keyboard and any other tab
                // hides it.
                showKeyboard(position == 0);
            }
        });

        // Only a selected text item is wired up. With a sticker or nothing selected, the input
        // edits nothing.
        CollageView collageView = getActivity().findViewById(targetViewId);
        if (collageView.getCurrentItem() instanceof BubbleTextView) {
            BubbleTextView item = (BubbleTextView) collageView.getCurrentItem();
            // The current text is filled in before the item listens, so it is not set twice.
            editText.setText(item.getText());
            editText.setSelection(editText.getText().length());
            // The item receives the input's edits itself, as its text watcher.
            editText.addTextChangedListener(item);
        }
    }

    /**
     * The keyboard tab is an empty page; the soft keyboard shows over it.
     */
    private void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Focus comes first, because the keyboard is shown for the focused view.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    public void selectTab(int position) {
        // Moving to a different tab runs onPageSelected, so the keyboard shows or hides along with
        // it.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void release() {

    }
}
