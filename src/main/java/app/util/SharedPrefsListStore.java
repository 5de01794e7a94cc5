/*
 * Persists lists as Gson JSON strings in one private SharedPreferences file named by KEY, one key
 * per list. Reads fall back to an empty list, and each save replaces the whole file's contents.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.exam.ExamProgress;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefsListStore {
    private SharedPreferences prefs;
    /**
     * One editor is created in the constructor and reused by every save.
     */
    private SharedPreferences.Editor editor;
    
    public SharedPrefsListStore(Context mContext, String KEY) {
        prefs = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    
    /**
     * 获取列表
     */
    public List<ExamProgress> getList(String cacheKey) {
        
        List<ExamProgress> list = new ArrayList<ExamProgress>();
        // A missing key returns a new empty ArrayList, and JSON that fails to parse is logged and
        // also yields that empty list.
        String result = prefs.getString(cacheKey, null);
        if (result != null) {
            Gson gson = new Gson();
            try {
                list = gson.fromJson(result, new TypeToken<List<ExamProgress>>() {
                }.getType());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public List<Integer> getIntegerList(String cacheKey) {

        List<Integer> list = new ArrayList<>();
        String result = prefs.getString(cacheKey, null);
        if (result != null) {
            Gson gson = new Gson();
            try {
                list = gson.fromJson(result, new TypeToken<List<Integer>>() {
                }.getType());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    
    /**
     * 保存列表
     */
    public void saveList(String cacheKey, List<ExamProgress> dataList) {
        
        // A null or empty list writes nothing, so the previously stored list stays in place.
        if (dataList != null && dataList.size() > 0) {
            Gson gson = new Gson();
            String contents = gson.toJson(dataList);
            // clear() removes every key in this preferences file before the put, so after commit
            // only cacheKey remains and lists saved under other keys are gone.
            editor.clear();
            editor.putString(cacheKey, contents);
            // commit writes synchronously and blocks the calling thread until the file is written.
            editor.commit();
        }
    }

    public void saveIntegerList(String cacheKey, List<Integer> dataList) {

        if (dataList != null && dataList.size() > 0) {
            Gson gson = new Gson();
            String contents = gson.toJson(dataList);
            editor.clear();
            editor.putString(cacheKey, contents);
            editor.commit();
        }
    }

}
