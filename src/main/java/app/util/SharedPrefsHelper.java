/*
 * Reads and writes one SharedPreferences file through static methods after init chooses the file.
 * putValue and getValue pick a typed accessor from the runtime simple class name of the value or
 * default: Boolean, Long, Float, String and Integer get native entries, and any other type is
 * stored as a Gson JSON string. putMap and putList always store JSON strings. getObjectMap parses
 * a stored JSON object back into a map of cls instances. Every method uses the static prefs, so
 * init must run first.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharedPrefsHelper {
    /**
     * Used only to make init run the constructor once.
     */
    private static SharedPrefsHelper instance;
    /**
     * Shared by all static methods; set only by the constructor.
     */
    private static SharedPreferences prefs;

    private SharedPrefsHelper(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * The default's class picks the getter, so defValue must be non-null and of the stored type;
     * e.g. getValue("n", 0) becomes getInt("n", 0). Other types are parsed from JSON into
     * defValue's class.
     */
    public static Object getValue(String key, Object defValue) {
        Object result = null;
        Gson gson = new Gson();
        String defClass = defValue.getClass().getSimpleName();
        try {

            switch (defClass) {
                case "Boolean":
                    result = prefs.getBoolean(key, (Boolean) defValue);
                    break;
                case "Long":
                    result = prefs.getLong(key, (Long) defValue);
                    break;
                case "Float":
                    result = prefs.getFloat(key, (Float) defValue);
                    break;
                case "String":
                    result = prefs.getString(key, (String) defValue);
                    break;
                case "Integer":
                    result = prefs.getInt(key, (Integer) defValue);
                    break;
                default:
                    String jsonString = prefs.getString(key, "");
                    // A missing or empty JSON string returns the default unparsed.
                    if (jsonString.equals("") || jsonString.length() <= 0) {
                        result = defValue;
                    } else {
                        result = gson.fromJson(jsonString, defValue.getClass());
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a type mismatch with the stored entry, returns null rather
            // than defValue.
            result = null;
        }
        return result;
    }

    /**
     * Expects a stored JSON object whose values are objects, e.g. {"a":{...},"b":{...}},
     * converting each value to cls under its key; the parsed object is logged at error level.
     */
    public static <V> HashMap<String, V> getObjectMap(String key, Class<V> cls) {
        String jsonStr = prefs.getString(key, "");
        HashMap<String, V> map = new HashMap<String, V>();
        Gson gson = new Gson();
        //转换成json数据，再转换成Map
        JsonObject asJsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entries = asJsonObject.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            // The cast requires every value to be a JSON object; no exception is caught in this
            // method.
            map.put(entry.getKey(), gson.fromJson((JsonObject) entry.getValue(), cls));
        }
        Log.e("YQSharedPreferencesUtil", asJsonObject.toString());
        return map;
    }

    /**
     * Only the first call takes effect; later calls with another fileName keep the first file.
     */
    public static void init(Context context, String fileName) {
        if (instance == null) {
            instance = new SharedPrefsHelper(context, fileName);
        }
    }

    /**
     * Stores boxed primitives and strings natively and anything else as Gson JSON; true means the
     * editor accepted the value, since apply reports no disk result.
     */
    public static boolean putValue(String key, Object value) {
        boolean result = false;
        SharedPreferences.Editor editor = prefs.edit();
        String valueClass = value.getClass().getSimpleName();
        try {

            switch (valueClass) {
                case "Boolean":
                    editor.putBoolean(key, (Boolean) value);
                    result = true;
                    break;
                case "Long":
                    editor.putLong(key, (Long) value);
                    result = true;
                    break;
                case "Float":
                    editor.putFloat(key, (Float) value);
                    result = true;
                    break;
                case "String":
                    editor.putString(key, (String) value);
                    result = true;
                    break;
                case "Integer":
                    editor.putInt(key, (Integer) value);
                    result = true;
                    break;
                default:
                    String json = new Gson().toJson(value);
                    editor.putString(key, json);
                    result = true;
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        editor.apply();
        return result;
    }

    /**
     * Stores the whole map as one Gson JSON string under key.
     */
    public static <K, V> boolean putMap(String key, Map<K, V> map) {
        boolean result;
        SharedPreferences.Editor editor = prefs.edit();
        try {
            String json = new Gson().toJson(map);
            editor.putString(key, json);
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        editor.apply();
        return result;
    }

    /**
     * The first element's class decides how every element is added, so the list must be non-empty.
     * An element of a different type throws ClassCastException, which returns false before
     * putString.
     */
    public static <T> boolean putList(String key, List<T> datalist) {
        boolean result = false;
        String listClass = datalist.get(0).getClass().getSimpleName();
        SharedPreferences.Editor editor = prefs.edit();
        JsonArray array = new JsonArray();
        try {
            switch (listClass) {
                case "Boolean":
                    for (int i = 0; i < datalist.size(); i++) {
                        array.add((Boolean) datalist.get(i));
                    }
                    break;
                case "Long":
                    for (int i = 0; i < datalist.size(); i++) {
                        array.add((Long) datalist.get(i));
                    }
                    break;
                case "Float":
                    for (int i = 0; i < datalist.size(); i++) {
                        array.add((Float) datalist.get(i));
                    }
                    break;
                case "String":
                    for (int i = 0; i < datalist.size(); i++) {
                        array.add((String) datalist.get(i));
                    }
                    break;
                case "Integer":
                    for (int i = 0; i < datalist.size(); i++) {
                        array.add((Integer) datalist.get(i));
                    }
                    break;
                default:
                    Gson gson = new Gson();
                    for (int i = 0; i < datalist.size(); i++) {
                        array.add(gson.toJsonTree(datalist.get(i)));
                    }
            }
            // The array is stored as a JSON string only after every element was added.
            editor.putString(key, array.toString());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
        return result;
    }


}
