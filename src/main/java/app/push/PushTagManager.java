/*
 * Manages push tags in two layers. Server-side changes go through
 * Injection.provideConfigRepository(), and every add and remove alias funnels into addTags or
 * removeTags. The local tags form an insertion-ordered set that is read lazily from LocalStore as
 * a JSON array on first use. Each change to that set is saved back and registered with the MobPush
 * SDK, and syncTags() re-registers the stored set without changing it.
 */
package app.push;

import android.text.TextUtils;

import com.mob.pushsdk.MobPush;
import com.zalravia.logicprocessor.model.Injection;

import org.json.JSONArray;

import java.util.LinkedHashSet;
import java.util.Set;

import app.util.LocalStore;

/**
 * 推送标签管理（MobPush）：标签先经服务端增删（YQConfigRepository），成功后写入本地标签；
 * 本地标签保存在设置里，并注册到推送 SDK。
 */
public final class PushTagManager {

    private static final String KEY_LOCAL_TAGS = "PREFERENCE_MOB_PUSH_LOCAL_TAGS";
    private static final PushTagManager INSTANCE = new PushTagManager();

    /**
     * Stays empty until an SDK callback delivers a non-empty id; after that, calls return the
     * cached id.
     */
    private static String registrationId = "";

    private final Set<String> localTags = new LinkedHashSet<>();
    private boolean loaded = false;

    private PushTagManager() {
    }

    public static PushTagManager getInstance() {
        return INSTANCE;
    }

    /** 推送注册 id；尚未取得时向 SDK 请求，本次返回空串 */
    public static String getRegistrationId() {
        if (TextUtils.isEmpty(registrationId)) {
            // The callback may arrive later, so the first call returns "" and every call made
            // while the id is still empty sends another request.
            MobPush.getRegistrationId(id -> {
                if (!TextUtils.isEmpty(id)) {
                    registrationId = id;
                }
            });
        }
        return registrationId;
    }

    // ---------------------------------------------------------------- 服务端标签

    /** 请求服务端添加标签，成功后写入本地 */
    public void addTags(JSONArray tags) {
        // A null or empty array sends no request.
        if (tags == null || tags.length() == 0) {
            return;
        }
        Injection.provideConfigRepository().addTagsRequest(tags);
    }

    public void addTag(JSONArray tags) {
        addTags(tags);
    }

    public void addReminder(JSONArray tags) {
        addTags(tags);
    }

    public void addCourseReminder(JSONArray tags) {
        addTags(tags);
    }

    /** 请求服务端删除标签，成功后从本地删除 */
    public void removeTags(JSONArray tags) {
        if (tags == null || tags.length() == 0) {
            return;
        }
        Injection.provideConfigRepository().mobPushRemoveTags(tags);
    }

    public void removeTag(JSONArray tags) {
        removeTags(tags);
    }

    public void deleteTags(JSONArray tags) {
        removeTags(tags);
    }

    public void removeReminder(JSONArray tags) {
        removeTags(tags);
    }

    public void removeCourseReminder(JSONArray tags) {
        removeTags(tags);
    }

    // ---------------------------------------------------------------- 本地标签

    private synchronized void load() {
        if (loaded) {
            return;
        }
        // loaded is set before reading, so a saved value that fails to parse is tried only once
        // and leaves the set empty for the rest of the run.
        loaded = true;
        String saved = LocalStore.getInstance().getString2(KEY_LOCAL_TAGS, "");
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                localTags.add(array.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void save() {
        // The whole set is rewritten as one JSON array string, in insertion order.
        LocalStore.getInstance().putString(KEY_LOCAL_TAGS, new JSONArray(localTags).toString());
    }

    private static String[] toArray(JSONArray tags) {
        String[] result = new String[tags.length()];
        for (int i = 0; i < tags.length(); i++) {
            result[i] = tags.optString(i);
        }
        return result;
    }

    /** 服务端已添加的标签写入本地并注册到 SDK */
    public synchronized void addLocalTags(JSONArray tags) {
        if (tags == null) {
            return;
        }
        // Loading first merges the stored tags into the set; without it, save would replace them
        // with only the new tags.
        load();
        String[] added = toArray(tags);
        for (String tag : added) {
            localTags.add(tag);
        }
        save();
        // Duplicates collapse in the local set, but the SDK receives the array exactly as given.
        MobPush.addTags(added);
    }

    /** 服务端已删除的标签从本地和 SDK 移除 */
    public synchronized void removeLocalTags(JSONArray tags) {
        if (tags == null) {
            return;
        }
        load();
        String[] removed = toArray(tags);
        for (String tag : removed) {
            localTags.remove(tag);
        }
        save();
        MobPush.deleteTags(removed);
    }

    /** 以服务端下发的标签为准，替换本地标签 */
    public synchronized void syncTags(JSONArray tags) {
        // A null array clears every local tag.
        load();
        localTags.clear();
        if (tags != null) {
            for (String tag : toArray(tags)) {
                localTags.add(tag);
            }
        }
        save();
        // The SDK's tags are cleaned before the new ones are added, so the SDK ends up with
        // exactly the local set.
        MobPush.cleanTags();
        MobPush.addTags(localTags.toArray(new String[0]));
    }

    /** 把本地标签注册到 SDK */
    public synchronized void syncTags() {
        load();
        // The set is not changed, so nothing needs to be saved.
        MobPush.addTags(localTags.toArray(new String[0]));
    }

    public void initTags() {
        load();
    }

    /**
     * This method and the others down to clearTags only call the no-argument syncTags, which
     * re-registers the stored tags.
     */
    public void refresh() {
        syncTags();
    }

    public void flush() {
        syncTags();
    }

    /** 答题后刷新推送标签 */
    public void reset() {
        syncTags();
    }

    public void onAnswerRecorded() {
        syncTags();
    }

    public void onQuestionAnswered() {
        syncTags();
    }

    public void onAnswersSubmitted() {
        syncTags();
    }

    public void onAnswerCommitted() {
        syncTags();
    }

    public void clearTags() {
        syncTags();
    }

    /** 清空本地标签（取消授权、解除绑定） */
    public synchronized void clear() {
        load();
        localTags.clear();
        save();
        MobPush.cleanTags();
    }

    public void clearAlias() {
        clear();
    }

    public void stopPush() {
        // Stops the SDK only; the local tags stay saved.
        MobPush.stopPush();
    }
}
