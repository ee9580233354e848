package com.zenderex.filter.blurapp.util;

/**
 * Remembers which editor the next picked image opens (MainActivity's MODE_* values).
 */
public class PickMode {
    public static int mode;
}
