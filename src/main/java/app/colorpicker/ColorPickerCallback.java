/*
 * Receives the colour int the picker settles on, both while scrolling and on a click.
 */
package app.colorpicker;

public interface ColorPickerCallback {
  void onColorSelected(int color);
}
