package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MmkvPrefs {
    /**
     * Default MMKV instance assigned in the constructor; every typed accessor, contains, remove
     * and clear go through it, so they rely on the instance having been built via getInstance.
     */
    private MMKV store;
    /**
     * MMKV key whose true value marks the one-time SharedPreferences import as done; written as
     * the last step of the constructor.
     */
    private final static String importFlagKey = "IMPORT_FROM_SHARE_PREFERENCE";
    /**
     * Serializes the ints in order as a JSON array, e.g. [3, 7] becomes "[3,7]", and replaces
     * whatever was stored under key in the "PayMapRemind" file; getPayMapRemind reads it back.
     */
    public void savePayMapRemind(Context context, String key, List<Integer> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            // Unboxing means a null element throws NullPointerException before anything is
            // written.
            jsonArray.put(list.get(i).intValue());
        }
        SharedPreferences preferences = context.getSharedPreferences("PayMapRemind", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }

    /**
     * Each map entry becomes {"hour": key, "minutes": value}, e.g. {"8":"30"} is stored as
     * [{"hour":"8","minutes":"30"}]; the file name must match the one used by getPayMapRemindTime
     * and the constructor exactly, including its capitalization.
     */
    public void savePayMapRemindTime(Context context, String key, Map<String,String> map) {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String date = entry.getKey();
            String minutes = entry.getValue();
            JSONObject info = new JSONObject();
            try {
                info.put("hour", date);
                info.put("minutes", minutes);
                // An entry is appended only after both fields were put, so a JSONException skips
                // just that entry and the rest are still saved.
                jsonArray.put(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SharedPreferences preferences = context.getSharedPreferences("PayMapRemindTIme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get sees the new value.
        editor.apply();
    }

    /**
     * Same int-list-to-JSON-array layout as savePayMapRemind, stored in the "QQGroupClickIds"
     * file.
     */
    public void saveQQGroupClickIds(Context context, String key, List<Integer> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i).intValue());
        }
        SharedPreferences preferences = context.getSharedPreferences("QQGroupClickIds", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }

    /**
     * Stores each entry as {"name": key, "value": value} in the "saveUserAgreementInfo" file, the
     * layout getUserAgreementInfo parses.
     */
    public void saveUserAgreementInfo(Context context, String key, Map<String,String> map) {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            JSONObject info = new JSONObject();
            try {
                info.put("name", name);
                info.put("value", value);
                jsonArray.put(info);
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
     * Same int-list layout, stored in the "VideoCourseEnter" file for getVideoCourseEnter.
     */
    public void saveVideoCourseEnter(Context context, String key, List<Integer> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i).intValue());
        }
        SharedPreferences preferences = context.getSharedPreferences("VideoCourseEnter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }
    // SharedPreferencesUtil转MMKV工具类

    public float getFloat(String key) {
        // MMKV returns 0 when the key is absent, so a stored 0 and a missing key look the same;
        // getFloatOrDefault lets the caller choose the fallback.
        return store.decodeFloat(key);
    }

    public void putFloat(String key, float value) {
        store.encode(key, value);
    }


    public int getInt(String key) {
        // Returns 0 for a missing key.
        return store.decodeInt(key);
    }

    public void putInt(String key, int value) {
        store.encode(key, value);
    }

    public long getLong(String key) {
        return store.decodeLong(key);
    }

    public void putLong(String key, long value) {
        store.encode(key, value);
    }

    /**
     * Delegates to getIntOrDefault so the caller's default is returned for a missing key.
     */
    public int getInt(String key, int defaultValue) {
        return getIntOrDefault(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    /**
     * Same result as getString(key).
     */
    public String getString4(String key) {
        return getString(key);
    }

    public String getString(String key) {
        // Returns null for a missing key.
        return store.decodeString(key);
    }

    public void putString(String key, String value) {
        store.encode(key, value);
    }


    public boolean getBoolean(String key) {
        // Returns false for a missing key.
        return store.decodeBool(key);
    }

    public void putBoolean(String key, boolean value) {
        store.encode(key, value);
    }

    /**
     * Also removes importFlagKey, so the next time the process starts and the constructor runs,
     * the SharedPreferences files are imported into MMKV again.
     */
    public void clear() {
        store.clear();
    }

    /**
     * Parses [{"course_id":n,"email":s}, ...] into course id to email, e.g.
     * [{"course_id":5,"email":"a"}] gives {5:"a"}. A missing key yields "", which the JSONArray
     * constructor rejects, so the empty map is returned. A malformed element stops the loop but
     * keeps the entries read before it.
     */
    public Map<Integer, String> getChatCourseCustom(Context context, String key) {
        Map<Integer, String> map = new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences("ChatCourseCustom", Context.MODE_PRIVATE);
        String result = preferences.getString(key, "");
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int course_id = jsonObject.getInt("course_id");
                String email_key = jsonObject.getString("email");
                map.put(course_id, email_key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Scans the whole array, so with duplicate ids the last matching email wins; returns null when
     * nothing matches or the stored string does not parse.
     */
    public String getChatCourseEmail(Context context, String key, Integer courseId) {
        String email = null;
        SharedPreferences preferences = context.getSharedPreferences("ChatCourseCustom", Context.MODE_PRIVATE);
        String result = preferences.getString(key, "");
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int course_id = jsonObject.getInt("course_id");
                // courseId is unboxed for this comparison, so it must be non-null.
                if (course_id == courseId) {
                    email = jsonObject.getString("email");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return email;
    }

    /**
     * Reads back the JSON int array written by saveCollageConsultShowIds. An empty or missing
     * value returns an empty list before parsing. A parse error returns the ints read so far.
     */
    public List<Integer> getCollageConsultShowIds(Context context, String key) {
        List<Integer> list = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("CollageConsultShowIds", Context.MODE_PRIVATE);
        String result = preferences.getString(key, "");
        if (TextUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }



    /**
     * Same parsing as getCollageConsultShowIds against the "GivingCourseEnter" file, returned as
     * an ArrayList to match saveGivingCourseEnter.
     */
    public ArrayList<Integer> getGivingCourseEnter(Context context, String key) {
        ArrayList<Integer> list = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("GivingCourseEnter", Context.MODE_PRIVATE);
        String result = preferences.getString(key, "");
        if (TextUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reverses savePayMapRemind: "[3,7]" gives [3, 7], and a missing key gives an empty list.
     */
    public List<Integer> getPayMapRemind(Context context, String key) {
        List<Integer> list = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("PayMapRemind", Context.MODE_PRIVATE);
        String result = preferences.getString(key, "");
        if (TextUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Rebuilds hour to minutes from the objects written by savePayMapRemindTime; a repeated hour
     * keeps the later minutes, and an empty value skips parsing.
     */
    public Map<String, String> getPayMapRemindTime(Context context, String key) {
        Map<String, String> map = new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences("PayMapRemindTIme", Context.MODE_PRIVATE);
        String result = preferences.getString(key, "");
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String hour = jsonObject.getString("hour");
                    String minutes = jsonObject.getString("minutes");
                    map.put(hour, minutes);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public List<Integer> getQQGroupClickIds(Context context, String key) {
        List<Integer> list = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("QQGroupClickIds", Context.MODE_PRIVATE);
        String result = preferences.getString(key, "");
        if (TextUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * With no empty check, a missing key goes through the JSONException path and still returns an
     * empty map.
     */
    public Map<String, String> getUserAgreementInfo(Context context, String key) {
        Map<String, String> map = new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences("saveUserAgreementInfo", Context.MODE_PRIVATE);
        String result = preferences.getString(key, "");
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String value = jsonObject.getString("value");
                map.put(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }



    /**
     * These pass the caller's default to MMKV, which returns it only when the key is absent.
     */
    public float getFloatOrDefault(String key, float defaultValue) {
        return store.decodeFloat(key, defaultValue);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return store.decodeInt(key, defaultValue);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return store.decodeLong(key, defaultValue);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return store.decodeString(key, defaultValue);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return store.decodeBool(key, defaultValue);
    }

    /**
     * Reads back saveVideoCourseEnter's JSON int array; empty or missing yields an empty list.
     */
    public List<Integer> getVideoCourseEnter(Context context, String key) {
        List<Integer> list = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("VideoCourseEnter", Context.MODE_PRIVATE);
        String result = preferences.getString(key, "");
        if (TextUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean contains(String key) {
        return store.contains(key);
    }

    public void remove(String key) {
        store.remove(key);
    }


    /**
     * Writes the layout getChatCourseCustom and getChatCourseEmail parse: one {"course_id",
     * "email"} object per entry.
     */
    public void saveChatCourseCustom(Context context, String key, Map<Integer, String> map) {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            Integer course_id = entry.getKey();
            String value = entry.getValue();
            JSONObject info = new JSONObject();
            try {
                info.put("course_id", course_id);
                info.put("email", value);
                jsonArray.put(info);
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
     * Int list as a JSON array in the "CollageConsultShowIds" file.
     */
    public void saveCollageConsultShowIds(Context context, String key, List<Integer> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i).intValue());
        }
        SharedPreferences preferences = context.getSharedPreferences("CollageConsultShowIds", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }

    /**
     * Int list as a JSON array in the "GivingCourseEnter" file.
     */
    public void saveGivingCourseEnter(Context context, String key, ArrayList<Integer> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i).intValue());
        }
        SharedPreferences preferences = context.getSharedPreferences("GivingCourseEnter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }


    /**
     * The instance is built during class initialization of this holder, which the JVM performs
     * once on first access, so getInstance creates exactly one MmkvPrefs.
     */
    public static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        public final static MmkvPrefs instance = new MmkvPrefs();

        private SingletonHolder() {}
    }

    public static MmkvPrefs getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * MMKV.initialize must run before defaultMMKV. The flag is checked before any
     * SharedPreferences file is read. Setting it last means an import that stops partway runs
     * again on the next start.
     */
    private MmkvPrefs() {
        MMKV.initialize(AppRuntime.getInstance().getContext());
        if (store == null) {
            store = MMKV.defaultMMKV();
        }
        boolean importFinished = store.decodeBool(importFlagKey, false);
        if (importFinished) {
            return;
        }
        Context context = AppRuntime.getInstance().getContext();

        // Each file is copied only when it has entries; importFromSharedPreferences writes into
        // the same store, so a key present in several files ends with the value from the file
        // imported later.
        SharedPreferences user = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
        if (!user.getAll().isEmpty()) {
            store.importFromSharedPreferences(user);
        }

        SharedPreferences META_CONFIGS = context.getSharedPreferences("META_CONFIGS", Context.MODE_PRIVATE);
        if (!META_CONFIGS.getAll().isEmpty()) {
            store.importFromSharedPreferences(META_CONFIGS);
        }

        SharedPreferences isOpenRemind = context.getSharedPreferences("PREFERENCE_IS_OPEN_REMIND", Context.MODE_PRIVATE);
        if (!isOpenRemind.getAll().isEmpty()) {
            store.importFromSharedPreferences(isOpenRemind);
        }

        SharedPreferences isOpenTaskCenterRemind = context.getSharedPreferences("PREFERENCE_IS_OPEN_TASK_CENTER_REMIND", Context.MODE_PRIVATE);
        if (!isOpenTaskCenterRemind.getAll().isEmpty()) {
            store.importFromSharedPreferences(isOpenTaskCenterRemind);
        }

        SharedPreferences SETTINGS = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        if (!SETTINGS.getAll().isEmpty()) {
            store.importFromSharedPreferences(SETTINGS);
        }
        SharedPreferences recall_red_read = context.getSharedPreferences("recall_red_read", Context.MODE_PRIVATE);
        if (!recall_red_read.getAll().isEmpty()) {
            store.importFromSharedPreferences(recall_red_read);
        }
        SharedPreferences QQGroupClickIds = context.getSharedPreferences("QQGroupClickIds", Context.MODE_PRIVATE);
        if (!QQGroupClickIds.getAll().isEmpty()) {
            store.importFromSharedPreferences(QQGroupClickIds);
        }
        SharedPreferences PayMapRemind = context.getSharedPreferences("PayMapRemind", Context.MODE_PRIVATE);
        if (!PayMapRemind.getAll().isEmpty()) {
            store.importFromSharedPreferences(PayMapRemind);
        }
        SharedPreferences ChatCourseCustom = context.getSharedPreferences("ChatCourseCustom", Context.MODE_PRIVATE);
        if (!ChatCourseCustom.getAll().isEmpty()) {
            store.importFromSharedPreferences(ChatCourseCustom);
        }
        SharedPreferences VideoCourseEnter = context.getSharedPreferences("VideoCourseEnter", Context.MODE_PRIVATE);
        if (!VideoCourseEnter.getAll().isEmpty()) {
            store.importFromSharedPreferences(VideoCourseEnter);
        }
        SharedPreferences CollageConsultShowIds = context.getSharedPreferences("CollageConsultShowIds", Context.MODE_PRIVATE);
        if (!CollageConsultShowIds.getAll().isEmpty()) {
            store.importFromSharedPreferences(CollageConsultShowIds);
        }
        SharedPreferences PayMapRemindTIme = context.getSharedPreferences("PayMapRemindTIme", Context.MODE_PRIVATE);
        if (!PayMapRemindTIme.getAll().isEmpty()) {
            store.importFromSharedPreferences(PayMapRemindTIme);
        }
        SharedPreferences saveUserAgreementInfo = context.getSharedPreferences("saveUserAgreementInfo", Context.MODE_PRIVATE);
        if (!saveUserAgreementInfo.getAll().isEmpty()) {
            store.importFromSharedPreferences(saveUserAgreementInfo);
        }
        SharedPreferences GivingCourseEnter = context.getSharedPreferences("GivingCourseEnter", Context.MODE_PRIVATE);
        if (!GivingCourseEnter.getAll().isEmpty()) {
            store.importFromSharedPreferences(GivingCourseEnter);
        }

        // Marks the import finished so later constructions return right after the flag check.
        putBoolean(importFlagKey, true);
    }

}
