/*
 * Shows a palette as a row of equal-width colour cells sized from a screen width in pixels. The
 * constructor copies the colours, picks an odd cell count that splits the width as evenly as
 * possible, derives the cell width from it, and then surrounds the palette with cells holding 0.
 * That padding lets the first and last real colours scroll to the middle of the row. The static
 * cellCount is overwritten by every construction and read by ColorPickerFragment. Callers subtract
 * getPadCount() to turn a list index into a scroll position, and clicks on padding cells are never
 * reported.
 */
package app.colorpicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

   private static final String TAG = ColorAdapter.class.getSimpleName();

  /**
   * Shared by all instances and reassigned in each constructor, so it always reflects the most
   * recently built adapter.
   */
  public static int cellCount = 23;

   private ArrayList<Integer> colors = new ArrayList<>();
   private Context context;
   private ItemClickListener listener;
   private int itemWidthPx;
   private int padCount;

   public ColorAdapter(Context context, int[] colors, int widthScreen) {
      this.context = context;

      this.colors.clear();
      for (int i = 0; i < colors.length; i++) {
         this.colors.add(colors[i]);
      }

      // This must run before the width is derived, because itemWidthPx divides by the count chosen
      // here.
      cellCount = findItemDivisor(widthScreen);

      // Rounded to whole pixels, so the cells can total slightly more or less than the width. For
      // example, 1080 / 27 gives exactly 40, but 1070 / 19 gives 56.3, which rounds to 56.
      itemWidthPx = Math.round((widthScreen * 1f) / cellCount);

      // Runs last because the pad count depends on itemWidthPx.
      addPadding(widthScreen);
   }

   /**
    * Tries the nine odd counts 19, 21, …, 35 and returns the smallest one that divides the width
    * exactly. Otherwise it returns the count leaving the smallest fractional cell width. For a
    * width of 1080, counts 19 to 25 leave remainders, and 27 divides exactly into 40, so it
    * returns 27. A width of 0 is divisible by 19, so it returns 19.
    */
   private int findItemDivisor(int widthScreen) {
      int step = 2;
      int before = 19;
      int after = 35;
      int bestCount = before;

      ArrayList<Integer> exactCounts = new ArrayList<>();

      float smallestRemain = Float.MAX_VALUE;

      for (int i = before; i <= after; i+=step) {
         boolean isDivisible = (widthScreen % i == 0);
         if (isDivisible) {
            exactCounts.add(i);
         }

         float realDivision = (widthScreen * 1f) / i;
         // Integer division truncates before widening, so realDivision minus this value is the
         // fractional part of the cell width.
         float flDivision = widthScreen / i;
         float remain = realDivision - flDivision;

         // The comparison is strict, so on a tie the earlier, smaller count is kept.
         if (Float.compare(smallestRemain, remain) > 0) {
            smallestRemain = remain;
            bestCount = i;
         }
      }

      if (!exactCounts.isEmpty()) {
         return exactCounts.get(0);
      }

      return bestCount;
   }

   public int getItemWidthPx() {
      return itemWidthPx;
   }

   private void addPadding(int width) {
      // Enough cells to fill half the width. Example: 1080 / 2 / 40 = 13. A width not yet laid
      // out gives cells of 0 px and no pads.
      int count = itemWidthPx > 0 ? (width / 2) / itemWidthPx : 0;
      padCount = count;

      // Each pass adds one pad at each end, so the list grows by twice the pad count. For example,
      // 13 pads around 20 colours gives 46 entries.
      for (int i = 0; i < count; i++) {
         colors.add(0, 0); // insert first index pad to array
         colors.add(0); // insert last index pad into array
      }
   }

   public int getPadCount() {
      return padCount;
   }

   @Override
   public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
      return new ColorViewHolder(view);
   }

   @Override
   public void onBindViewHolder(ColorViewHolder holder, final int position) {
      // Padding cells get background 0 like any other entry.
      holder.itemView.setBackgroundColor(colors.get(position));

      holder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The position is the one captured when the cell was bound, and it counts the padding.
            // Only indexes from padCount up to the last real colour reach the listener.
            if (listener != null
                && position >= padCount
                && position < (getItemCount() - padCount)) {
               listener.onItemClick(position);
            }
         }
      });
   }

   @Override
   public int getItemCount() {
      return colors.size();
   }

   public ArrayList<Integer> getColors() {
      return colors;
   }

   /**
    * The middle of the padded list; with equal padding at both ends this is also the middle of the
    * real colours.
    */
   public int getCenterIndex() {
      return colors.size() / 2;
   }

   public int indexOfColor(int color) {
      // Searches the padded list by equals, so it returns the first matching index including the
      // leading pads, or -1 when the colour is absent.
      return colors.indexOf(new Integer(color));
   }

   public ColorAdapter setListener(ItemClickListener listener) {
      this.listener = listener;
      return this;
   }

   // ===== Inner classes =====

   public class ColorViewHolder extends RecyclerView.ViewHolder {
      private LinearLayout itemLayout;

      public ColorViewHolder(View itemView) {
         super(itemView);
         itemLayout = itemView.findViewById(R.id.item_view);

         ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
         params.width = itemWidthPx;
         itemLayout.setLayoutParams(params);
      }
   }

   public interface ItemClickListener {
      void onItemClick(int position);
   }
}
