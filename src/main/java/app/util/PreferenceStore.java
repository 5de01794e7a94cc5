/*
 * Persists small values in Android SharedPreferences in two styles. Typed put and get methods all
 * use the SETTINGS file through the Context stored by setAppContext, so that call must come first;
 * most of them catch every exception, and the getters then return the given default. The save and
 * load pairs take a Context and a key, each pair with its own preferences file. They keep a list
 * or map as one JSON array string: integer lists as plain numbers, maps as arrays of two-field
 * objects. Loads rebuild the value, and on a JSON error print the trace and return what was read
 * up to that point.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStore {

    /**
     * Shared by every typed accessor and by clearSettings; the save and load pairs never touch
     * this file.
     */
    private static final String SETTINGS_PREFS_NAME = "SETTINGS";

    /**
     * Null until setAppContext runs; before that, the typed methods hit a NullPointerException
     * inside their try blocks and either fall back to the default or print it and drop the write.
     */
    private Context appContext;

    private PreferenceStore() {
    }

    public static class InstanceHolder {
        /**
         * The static singleton keeps appContext for the life of the process, which is why the
         * static-context lint warning is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        public static final PreferenceStore instance = new PreferenceStore();

        private InstanceHolder() {
        }
    }

    public static PreferenceStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Writes the ids as one JSON array of numbers under key in the GivingCourseEnter file,
     * replacing any earlier value: [3, 7] is stored as "[3,7]". apply commits to memory at once
     * and to disk in the background. A null element throws NullPointerException when it is
     * unboxed.
     */
    public  void saveGivingCourseEnterIds(Context context, String key, ArrayList<Integer> ids) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            // intValue unboxes each Integer so the array stores a plain JSON number.
            jsonArray.put(ids.get(i).intValue());
        }

        SharedPreferences preferences = context.getSharedPreferences("GivingCourseEnter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }
    /**
     * Stores the objects as one JSON array in the finalpush file; loadFinalPushes parses them back
     * into new objects, so later edits to the passed objects are not reflected in storage.
     */
    public  void saveFinalPushes(Context context, String key, List<JSONObject> jsonObjects) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < jsonObjects.size(); i++) {
            jsonArray.put(jsonObjects.get(i));
        }

        SharedPreferences preferences = context.getSharedPreferences("finalpush", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }
    /**
     * Same integer array format as the other id savers, in the LessonFinishIds file; its loader
     * has no empty-string guard.
     */
    public  void saveLessonFinishIds(Context context, String key, List<Integer> ids) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            jsonArray.put(ids.get(i).intValue());
        }

        SharedPreferences preferences = context.getSharedPreferences("LessonFinishIds", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }
    /**
     * Each entry becomes an object {"map_id": key, "time": value}. Array order follows the map's
     * iterator, so a HashMap gives no fixed order. loadMissionDownloadTimesExcluding calls this to
     * rewrite the stored set.
     */
    public  void saveMissionDownloadTimes(Context context, String key, Map<String, String> map) {
        JSONArray jsonArray = new JSONArray();
        // 遍历 Map 并把键值对转换为 JSON 对象
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String map_id = entry.getKey();
            String time = entry.getValue();

            JSONObject jsonObject = new JSONObject();
            try {
                // 将键值对放入 JSON 对象
                jsonObject.put("map_id", map_id);
                // JSONObject.put removes the field when the value is null, so a null key or time
                // leaves an object at which the loaders' getString stops.
                jsonObject.put("time", time);
                jsonArray.put(jsonObject);  // 将每个 JSON 对象放入数组中
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SharedPreferences preferences = context.getSharedPreferences("MissionDownloadTimes", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }
    /**
     * Integer array in the PayMapRemind file, read back by loadPayMapRemindIds.
     */
    public  void savePayMapRemindIds(Context context, String key, List<Integer> ids) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            jsonArray.put(ids.get(i).intValue());
        }

        SharedPreferences preferences = context.getSharedPreferences("PayMapRemind", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }
    /**
     * Integer array under key in its own file, read back by loadQQGroupClickIds.
     */
    public void saveQQGroupClickIds(Context context, String key, List<Integer> ids) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            jsonArray.put(ids.get(i).intValue());
        }

        SharedPreferences preferences = context.getSharedPreferences("QQGroupClickIds", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }
    /**
     * Object array in the remindLocal file; its matching loader has no empty-string guard.
     */
    public  void saveRemindLocal(Context context, String key, List<JSONObject> jsonObjects) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < jsonObjects.size(); i++) {
            jsonArray.put(jsonObjects.get(i));
        }

        SharedPreferences preferences = context.getSharedPreferences("remindLocal", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }
    /**
     * Map entries become {"name", "value"} objects in the saveUserAgreementInfo file, and
     * loadUserAgreementInfo turns them back into a map; names from this writer are unique because
     * they come from map keys.
     */
    public  void saveUserAgreementInfo(Context context, String key, Map<String, String> map) {
        JSONArray jsonArray = new JSONArray();
        // 遍历 Map 并把键值对转换为 JSON 对象
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String name = entry.getKey();
            String value = entry.getValue();

            JSONObject jsonObject = new JSONObject();
            try {
                // 将键值对放入 JSON 对象
                jsonObject.put("name", name);
                jsonObject.put("value", value);
                jsonArray.put(jsonObject);  // 将每个 JSON 对象放入数组中
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SharedPreferences preferences = context.getSharedPreferences("saveUserAgreementInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }
    /**
     * Integer array in the VideoCourseEnter file, read by loadVideoCourseEnterIds.
     */
    public  void saveVideoCourseEnterIds(Context context, String key, List<Integer> ids) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            jsonArray.put(ids.get(i).intValue());
        }

        SharedPreferences preferences = context.getSharedPreferences("VideoCourseEnter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }

    /**
     * Must run before any typed accessor; the singleton then holds this Context until the process
     * ends.
     */
    public void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Each typed put opens a SETTINGS editor, writes one key and applies it. Any exception, such
     * as one from an unset appContext, is printed and that write is lost.
     */
    public void putFloat(String key, float value) {
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putFloat(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putInt(String key, int value) {
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putLong(String key, long value) {
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties only the SETTINGS file; every per-feature file used by the save methods keeps its
     * data.
     */
    public void clearSettings() {
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * course_id is stored as a JSON number and email as a string, one object per map entry, in the
     * ChatCourseCustom file.
     */
    public void saveChatCourseEmails(Context context, String key, Map<Integer, String> map) {

        JSONArray jsonArray = new JSONArray();
        // 遍历 Map 并把键值对转换为 JSON 对象
        Iterator<Map.Entry<Integer, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            Integer course_id = entry.getKey();
            String email = entry.getValue();

            JSONObject jsonObject = new JSONObject();
            try {
                // 将键值对放入 JSON 对象
                jsonObject.put("course_id", course_id);
                jsonObject.put("email", email);
                jsonArray.put(jsonObject);  // 将每个 JSON 对象放入数组中
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SharedPreferences preferences = context.getSharedPreferences("ChatCourseCustom", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }

    /**
     * An absent key reaches the parser as an empty string, which JSONArray rejects, so the trace
     * is printed and an empty map returned. Each object needs both fields; the first one missing
     * either stops the loop, keeping the entries read before it.
     */
    public Map<Integer, String> loadChatCourseEmails(Context context, String key) {
        Map<Integer, String> map = new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences("ChatCourseCustom", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        try {
            // 解析存储的 JSON 字符串
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组并将其转换为 Map
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Integer course_id = jsonObject.getInt("course_id");
                String email = jsonObject.getString("email");
                map.put(course_id, email);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
    /**
     * Scans every entry without stopping, so if several share courseId the last one's email wins.
     * Returns null when none matches or when parsing fails before a match.
     */
    public String loadChatCourseEmail(Context context, String key, Integer courseId) {
        SharedPreferences preferences = context.getSharedPreferences("ChatCourseCustom", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        String email = null;
        try {
            // 解析存储的 JSON 字符串
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组找到匹配的 course_id
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int course_id = jsonObject.getInt("course_id");

                // A null courseId throws NullPointerException here once the array has an element,
                // and the JSONException catch does not cover it.
                if (course_id == courseId.intValue()) {
                    email = jsonObject.getString("email");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return email;
    }

    /**
     * Integer array in the CollageConsultShowIds file, read by the loader below.
     */
    public void saveCollageConsultShowIds(Context context, String key, List<Integer> ids) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            jsonArray.put(ids.get(i).intValue());
        }

        SharedPreferences preferences = context.getSharedPreferences("CollageConsultShowIds", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }

    /**
     * The isEmpty guard returns an empty list for an absent key without calling the parser. getInt
     * accepts numbers and numeric strings; any other element stops the loop with a JSONException,
     * so [4, "x", 9] gives [4].
     */
    public  List<Integer> loadCollageConsultShowIds(Context context, String key) {
        List<Integer> ids = new ArrayList<>();

        SharedPreferences preferences = context.getSharedPreferences("CollageConsultShowIds", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return ids;
        }

        try {
            // 解析存储的 JSON 字符串
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组并将其转换为 List
            for (int i = 0; i < jsonArray.length(); i++) {
                Integer id = jsonArray.getInt(i);
                ids.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * Returns an ArrayList to match saveGivingCourseEnterIds, with the same guard and
     * partial-result behaviour as the other integer loaders.
     */
    public  ArrayList<Integer> loadGivingCourseEnterIds(Context context, String key) {
        ArrayList<Integer> ids = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("GivingCourseEnter", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return ids;
        }

        try {
            // 解析存储的 JSON 字符串
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组并将其转换为 List
            for (int i = 0; i < jsonArray.length(); i++) {
                Integer id = jsonArray.getInt(i);
                ids.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }
    /**
     * Each element must be a JSON object; a number or string stops the loop, and only the objects
     * before it are returned.
     */
    public  List<JSONObject> loadFinalPushes(Context context, String key) {
        List<JSONObject> jsonObjects = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("finalpush", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return jsonObjects;
        }

        try {
            // 解析存储的 JSON 字符串
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组并将其转换为 List
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject id = jsonArray.getJSONObject(i);
                jsonObjects.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjects;
    }
    /**
     * SETTINGS int with 0 as the default for an absent or unreadable key.
     */
    public int getInt3(String key) {
       return getInt2(key, 0);
    }
    /**
     * With no isEmpty guard, an absent key goes to the parser, whose JSONException is caught; the
     * result is the same empty list, plus a printed trace.
     */
    public  List<Integer> loadLessonFinishIds(Context context, String key) {
        List<Integer> ids = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("LessonFinishIds", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");

        try {
            // 解析存储的 JSON 字符串
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组并将其转换为 List
            for (int i = 0; i < jsonArray.length(); i++) {
                Integer id = jsonArray.getInt(i);
                ids.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type, and this catch
     * turns that into defValue too; the same holds for the other typed getters.
     */
    public long getLong2(String key, long defValue) {
        try {
            return appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE)
                    .getLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Returns the time string stored for map_id, or null when no entry matches or map_id is null;
     * with repeated ids the last match wins. Reading stops at the first malformed entry, so a
     * match after it is not seen.
     */
    public  String loadMissionDownloadTime(Context context, String key, String  map_id) {
        Map<String, String> map = new HashMap<>();
        String time = null;
        SharedPreferences preferences = context.getSharedPreferences("MissionDownloadTimes", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");

        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("map_id");
                if (id.equals(map_id)) {
                    time = jsonObject.getString("time");
                } else {
                   map.put(jsonObject.getString("map_id"), jsonObject.getString("time"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Drops every entry whose map_id equals the argument, writes the rest back under key, and
     * returns them: stored [{a,1},{b,2}] with "a" saves and returns {b=2}. The rewrite happens
     * only when the whole array parses; on a JSON error nothing is saved and the partial map is
     * returned. Repeated ids collapse to the last time.
     */
    public  Map<String, String> loadMissionDownloadTimesExcluding(Context context, String key, String  map_id) {
        Map<String, String> map = new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences("MissionDownloadTimes", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");

        try {
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组并将其转换为 Map
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("map_id");
                if (!id.equals(map_id)) {
                    map.put(jsonObject.getString("map_id"), jsonObject.getString("time"));
                }

            }
            saveMissionDownloadTimes(context, key, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
    /**
     * Same guard and partial-result rules as the other integer loaders, reading the PayMapRemind
     * file.
     */
    public  List<Integer> loadPayMapRemindIds(Context context, String key) {
        List<Integer> ids = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("PayMapRemind", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return ids;
        }

        try {
            // 解析存储的 JSON 字符串
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组并将其转换为 List
            for (int i = 0; i < jsonArray.length(); i++) {
                Integer id = jsonArray.getInt(i);
                ids.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    public float getFloat2(String key, float defValue) {
        try {
            return appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE)
                    .getFloat(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Identical to getInt2; both names read the same SETTINGS int.
     */
    public int getInt(String key, int defValue) {
        return getInt2(key, defValue);
    }

    public int getInt2(String key, int defValue) {
        try {
            return appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE)
                    .getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public String getString2(String key, String defValue) {
        try {
            return appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Defaults to true, so a key never written reads as true.
     */
    public boolean getBoolean3(String key) {
        return getBoolean2(key, true);
    }
    /**
     * The only getter here that also prints the trace before returning defValue.
     */
    public boolean getBoolean2(String key, boolean defValue) {
        try {
            return appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE)
                    .getBoolean(key, defValue);
        } catch (Exception e) {
           e.printStackTrace();
            return defValue;
        }
    }

    /**
     * Reads back the ids saved by saveQQGroupClickIds under the same key; the list ends at the
     * first non-integer element.
     */
    public List<Integer> loadQQGroupClickIds(Context context, String key) {
        List<Integer> ids = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("QQGroupClickIds", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return ids;
        }

        try {
            // 解析存储的 JSON 字符串
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组并将其转换为 List
            for (int i = 0; i < jsonArray.length(); i++) {
                Integer id = jsonArray.getInt(i);
                ids.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * No isEmpty guard: an absent key yields an empty list through the caught JSONException.
     */
    public List<JSONObject> loadRemindLocal(Context context, String key) {
        List<JSONObject> jsonObjects = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("remindLocal", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        try {
            // 解析存储的 JSON 字符串
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组并将其转换为 List
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject id = jsonArray.getJSONObject(i);
                jsonObjects.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjects;
    }

    /**
     * Repeated names keep the last value; an absent key gives an empty map through the caught
     * JSONException.
     */
    public  Map<String, String> loadUserAgreementInfo(Context context, String key) {
        Map<String, String> map = new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences("saveUserAgreementInfo", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");

        try {
            // 解析存储的 JSON 字符串
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组并将其转换为 Map
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String value = jsonObject.getString("value");
                map.put(name, value); // 填充 map
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads the VideoCourseEnter array; the list ends at the first element that is neither a
     * number nor a numeric string.
     */
    public  List<Integer> loadVideoCourseEnterIds(Context context, String key) {
        List<Integer> ids = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("VideoCourseEnter", Context.MODE_PRIVATE);
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return ids;
        }

        try {
            // 解析存储的 JSON 字符串
            JSONArray jsonArray = new JSONArray(json);

            // 遍历 JSON 数组并将其转换为 List
            for (int i = 0; i < jsonArray.length(); i++) {
                Integer id = jsonArray.getInt(i);
                ids.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }


    /**
     * Unlike the other SETTINGS methods, this has no try block, so calling it before setAppContext
     * throws NullPointerException to the caller.
     */
    public boolean containsSetting(String key) {
        return appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * Deletes one SETTINGS key; afterwards the getters return their defaults for it, so
     * getBoolean3 reads true.
     */
    public void removeSetting(String key) {
        try {
            SharedPreferences.Editor editor = appContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
