package com.zenderex.filter.blurapp.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asset paths of the background patterns, by category key "pattern1" to "pattern12".
 */
public class PatternStore {
    public static final int CATEGORY_COUNT = 12;
    public static final int PATTERNS_PER_CATEGORY = 4;

    public static final Map<String, List<String>> patterns = new HashMap<>();

    static {
        for (int c = 1; c <= CATEGORY_COUNT; c++) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < PATTERNS_PER_CATEGORY; i++) {
                list.add("square_bg/pattern" + c + "/pattern_" + i + ".png");
            }
            patterns.put("pattern" + c, list);
        }
    }
}
