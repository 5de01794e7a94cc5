// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room fails (reported through the listeners, on the main thread) and no media is decoded.
package com.gensee.vod;

import com.gensee.entity.VodObject;

import java.util.HashMap;
import java.util.Map;

/** The recordings VodSite has found, by id. */
public class VodMr {
    private static final VodMr INSTANCE = new VodMr();
    private final Map<String, VodObject> objects = new HashMap<>();

    public static VodMr getIns() {
        return INSTANCE;
    }

    void put(VodObject object) {
        objects.put(object.getVodId(), object);
    }

    public VodObject getVodObjById(String vodId) {
        return objects.get(vodId);
    }
}
