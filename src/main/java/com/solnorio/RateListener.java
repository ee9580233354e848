package com.solnorio;

/**
 * Told which dialog button was clicked (0 for a rating given on the bar).
 */
public interface RateListener {

    /**
     * Called once per click; a value of 0 means a rating given on the bar, not a button.
     */
    void onButtonClicked(int which);
}
