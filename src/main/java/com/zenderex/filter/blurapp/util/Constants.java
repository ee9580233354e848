/*
 * Holds one shared string key for passing a picked image path.
 */
package com.zenderex.filter.blurapp.util;

public class Constants {
    public static String pickImagePath = "PICK_IMAGE_PATH";
}
