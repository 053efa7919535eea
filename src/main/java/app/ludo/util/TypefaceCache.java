/*
 * Lazily created singleton that holds a capacity-8 map from path to Typeface. getTypeface returns
 * whatever the map holds for the path, and release clears the shared instance.
 */
package app.ludo.util;

import android.graphics.Typeface;

import common.collection.CapacityMap;

public class TypefaceCache {

    public static TypefaceCache instance = null;

    public final CapacityMap<String, Typeface> typefaceCache = new CapacityMap<>(8);

    public static TypefaceCache getInstance() {
        if (instance==null) {
            instance = new TypefaceCache();
        }
        return instance;
    }

    public TypefaceCache() {

    }

    public Typeface getTypeface(String path) {
        return typefaceCache.get(path);
    }

    public void release() {

        instance = null;
    }
}
