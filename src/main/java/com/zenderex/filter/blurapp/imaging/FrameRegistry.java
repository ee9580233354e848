package com.zenderex.filter.blurapp.imaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asset paths of the frames drawn over the square image, by frame group. The "square_frame" list
 * runs in the same order as the icons of SframeFragment, so an icon index is a frame index.
 */
public class FrameRegistry {
    public static final int SQUARE_FRAME_COUNT = 37;

    public static Map<String, List<String>> frameMap = new HashMap<>();

    /**
     * Fills frameMap; loading again replaces the lists, so they never grow.
     */
    public static void load() {
        List<String> squareFrames = new ArrayList<>();
        for (int i = 0; i < SQUARE_FRAME_COUNT; i++) {
            squareFrames.add("square_frame/frame/border_" + i + ".png");
        }
        frameMap.put("square_frame", squareFrames);
    }
}
