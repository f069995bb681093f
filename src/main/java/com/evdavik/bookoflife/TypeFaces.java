/*
 * Loads font files from assets once per process and hands out the cached Typeface.
 */
package com.evdavik.bookoflife;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypeFaces {
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    /**
     * Only assetId 1 maps to a font file. The lookup and the load run under a lock on the cache. A
     * failed load prints the trace, returns null and caches nothing, so a later call tries again.
     */
    public static Typeface get(Context c, int assetId) {
        String name = "";
        if (assetId == 1) {
            name = "bookoflife.ttf";
        }

        synchronized(cache){
            if (!cache.containsKey(name)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(), name);
                    cache.put(name, t);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return cache.get(name);
        }
    }
}
