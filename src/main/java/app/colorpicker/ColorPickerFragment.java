/*
 * Hosts a horizontal colour strip. Once the RecyclerView has a measured width, it builds a
 * ColorAdapter for that width, splits the rounding leftover into side margins, and sizes the
 * highlight and indicator views to one cell. Arguments pick the palette (with or without the
 * transparent variant) and the colour to scroll to first. While scrolling, the colour of the
 * middle visible cell is shown and reported to the callback, and on idle the strip snaps to whole
 * cells. Clicks reported by the adapter scroll the clicked colour to the middle and report it the
 * same way.
 */
package app.colorpicker;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ColorPickerFragment extends Fragment implements ColorAdapter.ItemClickListener {

  private static final String TAG = ColorPickerFragment.class.getSimpleName();

  public static final String EXTRA_PREV_BORDER_COLOR = "EXTRA_PREV_BORDER_COLOR";
  public static final String EXTRA_HAS_TRANSPARENT_COLOR = "EXTRA_HAS_TRANSPARENT_COLOR";

  private ColorPickerCallback listener = null;
  private Context context;

  private RecyclerView recyclerView;
  private ColorAdapter adapter;
  private LinearLayoutManager layoutManager;

  private int childWidth;
  private float remainWidth;

  private ImageView indicatorView;
  private View highlightView;

  /**
   * Sets the callback and the arguments. The listener is a plain field, not part of the Bundle, so
   * a fragment recreated by the system has no callback until setListener is called again.
   */
  public static ColorPickerFragment newInstance(int captionBackgroundColor,
                                                boolean hasTransparentColor,
                                                ColorPickerCallback callback) {
    final ColorPickerFragment fragment = new ColorPickerFragment().setListener(callback);
    final Bundle args = new Bundle();
    args.putInt(EXTRA_PREV_BORDER_COLOR, captionBackgroundColor);
    args.putBoolean(EXTRA_HAS_TRANSPARENT_COLOR, hasTransparentColor);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Unlike newInstance, this sets only arguments; the callback must already be set on the fragment
   * passed in.
   */
  public static void attachTo(ColorPickerFragment fragment,
                              FragmentActivity activity,
                              int containerIdRes,
                              int captionBackgroundColor,
                              boolean hasTransparentColor) {
    final Bundle args = new Bundle();
    args.putInt(EXTRA_PREV_BORDER_COLOR, captionBackgroundColor);
    args.putBoolean(EXTRA_HAS_TRANSPARENT_COLOR, hasTransparentColor);
    fragment.setArguments(args);
    activity.getSupportFragmentManager()
        .beginTransaction()
        .replace(containerIdRes, fragment)
        .commit();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_color_picker, null, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for initViews, which runs from onViewCreated and so after this.
    this.context = context;
  }

  private void initViews() {
    int[] colors = this.context.getResources().getIntArray(R.array.color_design_picker);

    // Without arguments, the default palette is used, and later neither the initial scroll nor the
    // scroll listener is set up.
    if (getArguments() != null) {
      boolean hasTransparentColor = getArguments().getBoolean(EXTRA_HAS_TRANSPARENT_COLOR);

      Log.d(TAG, "hasTransparentColor=" + hasTransparentColor);

      if (hasTransparentColor) {
        colors = this.context.getResources().getIntArray(R.array.color_design_picker_trans);
      }
    }

    final int[] paletteColors = colors;

    this.recyclerView = getView().findViewById(R.id.rv_picker);
    this.indicatorView = getView().findViewById(R.id.iv_indicator);
    this.highlightView = getView().findViewById(R.id.view_highlight);

    // Deferred until after layout, so getWidth() returns the measured width that the adapter's
    // cell arithmetic needs.
    this.recyclerView.post(new Runnable() {
      @Override
      public void run() {
        Log.d(TAG, "recyclerview: width=" + recyclerView.getWidth() + "_height="
            + recyclerView.getHeight());

        adapter = new ColorAdapter(ColorPickerFragment.this.context, paletteColors,
            recyclerView.getWidth()).setListener(ColorPickerFragment.this);

        // Reads the static count that the constructor just set, so it must stay after the adapter
        // is created. With a width of 1070 the count is 19, giving 56.32 here against 56 from the
        // adapter. That leaves 0.32 × 19 / 2 = 3 px of margin per side, and the value is negative
        // when the cell width was rounded up.
        float viewDivision = (recyclerView.getWidth() * 1.0f) / ColorAdapter.cellCount;
        float adapterWidth = adapter.getItemWidthPx();

        float diff = viewDivision - adapterWidth;
        remainWidth = (diff * ColorAdapter.cellCount) / 2;
        Log.d(TAG, "remainWidth=" + remainWidth);

        FrameLayout.LayoutParams marginParam = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        marginParam.setMargins(Math.round(remainWidth), 0, Math.round(remainWidth), 0);
        recyclerView.setLayoutParams(marginParam);

        Log.d(TAG, "adapter.getWidthItem()=" + adapter.getItemWidthPx());
        ViewGroup.LayoutParams highlightParams = highlightView.getLayoutParams();
        highlightParams.width = adapter.getItemWidthPx();
        highlightView.setLayoutParams(highlightParams);

        ViewGroup.LayoutParams indicatorParams = indicatorView.getLayoutParams();
        indicatorParams.width = adapter.getItemWidthPx();
        indicatorParams.height = adapter.getItemWidthPx();
        indicatorView.setLayoutParams(indicatorParams);

        // Created before the scroll below because scrollToColor needs both adapter and
        // layoutManager set.
        layoutManager = new LinearLayoutManager(ColorPickerFragment.this.context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if (getArguments() != null) {
          int prevColor = getArguments().getInt(EXTRA_PREV_BORDER_COLOR);
          Log.d(TAG, "prevColor=" + prevColor);
          scrollToColor(prevColor);

          recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
              Log.d(TAG, "onScrolled dx=" + dx + "_dy=" + dy);
              super.onScrolled(recyclerView, dx, dy);
              Log.d(TAG, "getChildCount=" + recyclerView.getChildCount());
              Log.d(TAG, "getItemCount=" + layoutManager.getItemCount());
              Log.d(TAG, "findFirstVisibleItemPosition=" + layoutManager.findFirstVisibleItemPosition());

              // Callbacks without horizontal movement leave the indicator and callback untouched.
              if (dx != 0) {
                // The middle child among those on screen, counted in the padded list. If it is a
                // padding cell, the colour read is 0.
                int newPosition = layoutManager.findFirstVisibleItemPosition() + (recyclerView.getChildCount() / 2);
                int color = adapter.getColors().get(newPosition);
                Log.d(TAG, "CODE COLOR=" + color);
                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                Log.d(TAG, "aaa hexColor2=" + hexColor);
                indicatorView.setColorFilter(color);
                highlightView.setBackgroundColor(color);

                if (listener != null) {
                  listener.onColorSelected(color);
                }
              }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
              super.onScrollStateChanged(recyclerView, newState);
              Log.d(TAG, "newState=" + newState);

              // Moves the cell that was in the middle to the middle on whole-cell boundaries. With
              // 27 cells on screen and 13 pads, the middle is first + 13, and placing newPosition
              // - 13 first at offset 0 puts it back there.
              if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Log.d(TAG, "SCROLL_STATE_IDLE findFirstVisibleItemPosition=" + layoutManager.findFirstVisibleItemPosition());
                int newPosition = layoutManager.findFirstVisibleItemPosition() + (recyclerView.getChildCount() / 2);
                layoutManager.scrollToPositionWithOffset(newPosition - adapter.getPadCount(), 0);
              }
            }
          });
        }

      }
    });

  }

  /**
   * Only valid after the post runnable in initViews has created adapter and layoutManager. The
   * colour's padded index minus the pad count is the item to show first, so the colour lands in
   * the middle. An absent colour gives a negative value and falls back to position 0, which
   * centres the first real colour.
   */
  public void scrollToColor(int color) {
    Log.d(TAG, "xxx = " + adapter.indexOfColor(color));
    Log.d(TAG, "xxx2 = " + color);
    childWidth = this.context.getResources().getDimensionPixelSize(R.dimen.item_width);
    Log.d(TAG, "sizeWidthChild=" + childWidth);
    childWidth = 0;
    int prevPosition = adapter.indexOfColor(color) - adapter.getPadCount();
    Log.d(TAG, "prevIdx=" + prevPosition);

    if (prevPosition >= 0 && prevPosition < adapter.getItemCount()) {
      layoutManager.scrollToPositionWithOffset(prevPosition, Math.round(remainWidth));
    } else {
      layoutManager.scrollToPositionWithOffset(0, Math.round(remainWidth));
    }

    // Applied even when the colour was not in the palette.
    indicatorView.setColorFilter(color);
    highlightView.setBackgroundColor(color);
  }

  public ColorPickerFragment setListener(ColorPickerCallback listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Ignores clicks that arrive before the post runnable in initViews has finished. The position
   * includes padding, so subtracting the pad count scrolls the clicked cell to the middle.
   */
  @Override
  public void onItemClick(int position) {

    if (this.recyclerView == null || this.indicatorView == null || this.highlightView == null
        || this.adapter == null || this.layoutManager == null) {
      return;
    }

    if (position >= 0 && position < this.adapter.getColors().size()) {
      Log.d(TAG, "onItemClicked at " + position);
      int clickedColor = this.adapter.getColors().get(position);
      Log.d(TAG, "prevColor=" + clickedColor);
      this.layoutManager.scrollToPositionWithOffset(position - this.adapter.getPadCount(), 0);
      this.indicatorView.setColorFilter(clickedColor);
      this.highlightView.setBackgroundColor(clickedColor);

      if (listener != null) {
        listener.onColorSelected(clickedColor);
      }
    }
  }
}
