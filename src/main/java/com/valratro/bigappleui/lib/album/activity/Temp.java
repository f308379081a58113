/*
 * Keeps one static map from string keys to image items, reachable within this package.
 */
package com.valratro.bigappleui.lib.album.activity;

import com.valratro.bigappleui.lib.album.entity.ImageItem;

import java.util.HashMap;
import java.util.Map;

class Temp
{
    public static Map<String, ImageItem> tempSelMap = new HashMap<>();
}
