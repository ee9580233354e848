package monster.com.lib_filter.filter.callback;

/**
 * Told when a chosen filter has been applied, before its result is shown.
 */
public interface OnFilterDoneListener {
    void onFilterDone();
}
