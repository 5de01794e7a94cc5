/*
 * Wraps one static Gson that turns objects into JSON text and parses JSON text, org.json
 * JSONObject and JSONArray values into beans. The org.json inputs are first turned into their
 * string form and then parsed by Gson. A null org.json input gives null rather than an exception.
 */
package com.zalravia.logicprocessor.model.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared Gson for turning beans into JSON text and JSON text, org.json objects and arrays
 * back into beans.
 */
public class YQGsonUtils {

    /**
     * Gson keeps no per-call state, so this one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(JSONObject jsonObject, Class<T> clazz) {
        return jsonObject == null ? null : GSON.fromJson(jsonObject.toString(), clazz);
    }

    public static <T> ArrayList<T> fromJson(JSONArray jsonArray, Class<T> clazz) {
        if (jsonArray == null) {
            return null;
        }
        // The runtime type ArrayList<clazz> makes Gson build clazz instances for the elements
        // instead of its default map objects.
        return GSON.fromJson(jsonArray.toString(), TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }

    /**
     * Same as fromJson(JSONArray, Class), including returning null for a null array.
     */
    public static <T> List<T> fromStringJson(JSONArray jsonArray, Class<T> clazz) {
        return fromJson(jsonArray, clazz);
    }
}
