/*
 * Keeps a process-wide stack of PageParams trackers and turns its top entries into JSON payloads
 * for the activity log. Trackers push themselves when shown and pop the top on back; the list's
 * last element is the top. The JSON builders walk down from the top, flattening each page's string
 * map and prefixing keys with pre_N for deeper pages. reportPreviousPages, reportOperation and
 * reportOperationWithTrack send the result through ActiveLogHelper.logActiveOperation. The class
 * also holds several flags and a persisted sampling number that decides whether page-use time is
 * uploaded.
 */
package app.albedor;

import android.text.TextUtils;

import app.user.AppConfig;
import app.util.MmkvPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class AlbeDorManager {

    /**
     * Same literal as PageParams.PAGE_ID_KEY, which is how stack entries store their page id.
     */
    private static final String PAGE_ID_KEY = "page_id";

    /**
     * 上传的前3个页面
     */
    private static final int PRE_PAGE_LIMIT = 3;


    /**
     * Log codes; ENTRY_TYPE_2 is the code under which reportPageUseTime sends page durations.
     */
    public static final int ENTRY_TYPE_1 = 1;
    public static final int ENTRY_TYPE_2 = 2;
    public static final int ENTRY_TYPE_3 = 3;
    public static final int ENTRY_TYPE_4 = 4;

    /**
     * Ordered bottom to top, with index size()-1 as the current page. Both push methods remove
     * before adding, so each tracker appears at most once.
     */
    private ArrayList<PageParams> pageStack;

    /**
     * Plain flags and a source value with getters and setters; nothing else in this class reads
     * them.
     */
    private boolean libraryHomeFragmentInit = false;
    private boolean userClickMapTab = false;
    private boolean hasSendCode6108 = false;
    private boolean hasSendCode109 = false;
    private boolean hasSendCode11512 = false;
    private boolean hasSendExposeBottomLoginTip = false;
    private int visitorToRegisterSource = 0;
    /**
     * Zero means not yet loaded. Once set, it stays in 1..100 and is persisted in MMKV, so the
     * sampling decision is stable across launches.
     */
    private int uploadCostRandomNumber;

    /**
     * The holder defers construction until getInstance first touches INSTANCE; class
     * initialization guarantees it happens once.
     */
    public static class AlbeDorManagerHolder {
        public static final AlbeDorManager INSTANCE = new AlbeDorManager();

        private AlbeDorManagerHolder() {
        }
    }

    public void prepare() {

    }

    /**
     * Flattens one page's map into jsonObjectMain. keyIndex 0 keeps raw keys. Any other index adds
     * a prefix: page_id becomes pre_N_page_id and other keys become pre_N_page_<key>. For example,
     * keyIndex 2 with {page_id:"7", ad_id:"5"} gives pre_2_page_id=7 and pre_2_page_ad_id=5.
     * Digit-only strings become ints, and a prefixed page_id is always parsed as an int.
     */
    private void putPageParams(JSONObject jsonObjectMain, PageParams pageParams, int keyIndex) {
        Set<Map.Entry<String, String>> data = pageParams.getParams().entrySet();
        Iterator<Map.Entry<String, String>> iterator = data.iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if (keyIndex == 0) {
                    if (TextUtils.isDigitsOnly(val)) {
                        jsonObjectMain.put(key, Integer.parseInt(val));
                    } else {
                        jsonObjectMain.put(key, val);
                    }
                } else {
                    if (TextUtils.equals(PAGE_ID_KEY, key)) {
                        jsonObjectMain.put("pre_" + keyIndex + "_" + key, Integer.parseInt(val));
                    } else if (TextUtils.isDigitsOnly(val)) {
                        jsonObjectMain.put("pre_" + keyIndex + "_page_" + key, Integer.parseInt(val));
                    } else {
                        jsonObjectMain.put("pre_" + keyIndex + "_page_" + key, val);
                    }
                }

            }
        } catch (Exception e) {
            // A value parseInt rejects ends this page's loop, such as an empty string, a
            // non-numeric prefixed page_id or digits beyond int range. Keys already put remain.
            e.printStackTrace();
        }

    }

    private AlbeDorManager() {
        pageStack = new ArrayList<>();
    }

    public static AlbeDorManager getInstance() {
        return AlbeDorManagerHolder.INSTANCE;
    }

    public void setHasSendExposeBottomLoginTip(boolean hasSendExposeBottomLoginTip) {
        this.hasSendExposeBottomLoginTip = hasSendExposeBottomLoginTip;
    }

    public void setLibraryHomeFragmentInit(boolean libraryHomeFragmentInit) {
        this.libraryHomeFragmentInit = libraryHomeFragmentInit;
    }

    public void setUserClickMapTab(boolean userClickMapTab) {
        this.userClickMapTab = userClickMapTab;
    }

    public void setVisitorToRegisterSource(int visitorToRegisterSource) {
        this.visitorToRegisterSource = visitorToRegisterSource;
    }

    /**
     * 清空页面栈
     */
    public void clearPageStack() {

        if (pageStack == null || pageStack.isEmpty()) {
            return;
        }
        pageStack.clear();
    }

    /**
     * 取栈顶页面的pageId，栈为空时返回"0"
     */
    public String getCurrentPageId() {
        // Returns "0" on an empty stack, but null when the top page has no page_id entry.
        if (pageStack == null || pageStack.isEmpty()) {
            return "0";
        }
        Map<String, String> data = pageStack.get(pageStack.size() - 1)
                .getParams();
        return data.get(PAGE_ID_KEY);
    }

    /**
     * 取栈顶两个页面的参数，依次以pre_1、pre_2为前缀
     */
    public JSONObject getPreviousPagesJson() {
        if (pageStack == null || pageStack.isEmpty()) {
            return new JSONObject();
        }
        // The window is the top two pages; with a single page, start clamps to 0 and only pre_1
        // keys are produced.
        int end = pageStack.size() - 1;
        int start = pageStack.size() - 2;
        start = Math.max(start, 0);
        int keyIndex = 0;
        JSONObject jsonObjectMain = new JSONObject();
        //pre_1从栈顶开始
        for (int i = end; i >= start; i--) {
            // Incrementing before use makes the top page pre_1 and the one below it pre_2.
            keyIndex++;
            PageParams pageParams = pageStack.get(i);
            Set<Map.Entry<String, String>> data = pageParams.getParams().entrySet();
            Iterator<Map.Entry<String, String>> iterator = data.iterator();
            try {
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String val = entry.getValue();

                    // Same naming as putPageParams with a non-zero keyIndex, written inline.
                    if (TextUtils.equals(PAGE_ID_KEY, key)) {
                        jsonObjectMain.put("pre_" + keyIndex + "_" + key, Integer.parseInt(val));
                    } else if (TextUtils.isDigitsOnly(val)) {
                        jsonObjectMain.put("pre_" + keyIndex + "_page_" + key, Integer.parseInt(val));
                    } else {
                        jsonObjectMain.put("pre_" + keyIndex + "_page_" + key, val);
                    }
                }
            } catch (Exception e) {
                // A parse failure skips only the rest of that page; the outer loop continues with
                // the next page.
                e.printStackTrace();
            }

        }
        return jsonObjectMain;
    }


    /**
     * 取从栈顶往下第topIndex个页面的参数，以pre_1为前缀
     */
    public JSONObject getPreviousPageJson(int topIndex) {
        if (pageStack == null || pageStack.isEmpty()) {
            return new JSONObject();
        }
        // topIndex 0 means the top page, and topIndex must not be negative. A topIndex not smaller
        // than the size returns an empty object. For example, size 3 with topIndex 1 reads index 1
        // with pre_1 keys.
        if (pageStack.size() <= topIndex) {
            return new JSONObject();
        }
        int pageIndex = pageStack.size() - 1 - topIndex;
        JSONObject jsonObjectMain = new JSONObject();
        PageParams pageParams = pageStack.get(pageIndex);
        int keyIndex = 1;
        putPageParams(jsonObjectMain, pageParams, keyIndex);
        return jsonObjectMain;
    }

    /**
     * 获取最近3页
     */
    public JSONObject getRecentPagesJson() {
        if (pageStack == null || pageStack.isEmpty()) {
            return new JSONObject();
        }
        int end = pageStack.size() - 1;
        // The top page gets keyIndex 0 (unprefixed keys), and the next two get pre_1 and pre_2.
        // With 5 pages, start is 2, so indices 4, 3 and 2 are read.
        int start = pageStack.size() - PRE_PAGE_LIMIT;
        start = Math.max(start, 0);

        int keyIndex = -1;
        JSONObject jsonObjectMain = new JSONObject();
        for (int i = end; i >= start; i--) {
            keyIndex++;
            PageParams pageParams = pageStack.get(i);
            putPageParams(jsonObjectMain, pageParams, keyIndex);
        }
        return jsonObjectMain;
    }


    /**
     * 从栈顶往下，取topIndex数个页面
     */
    public JSONObject getForwardPagesJson(int topIndex) {

        if (pageStack == null || pageStack.isEmpty()) {
            return new JSONObject();
        }

        int end = pageStack.size() - 1;
        // topIndex counts pages. 2 on a stack of 4 reads indices 3 and 2 as pre_1 and pre_2. Zero
        // or less yields an empty object, and a value larger than the size clamps to the whole
        // stack.
        int start = pageStack.size() - topIndex;
        start = Math.max(start, 0);
        int i;
        int keyIndex = 0;
        JSONObject jsonObjectMain = new JSONObject();
        for (i = end; i >= start; i--) {
            keyIndex++;
            PageParams pageParams = pageStack.get(i);
            putPageParams(jsonObjectMain, pageParams, keyIndex);
        }
        return jsonObjectMain;
    }

    public int getVisitorToRegisterSource() {
        return visitorToRegisterSource;
    }

    public boolean isHasSendCode109() {
        return hasSendCode109;
    }

    public boolean isHasSendCode11512() {
        return hasSendCode11512;
    }

    public boolean isHasSendCode6108() {
        return hasSendCode6108;
    }

    public boolean isHasSendExposeBottomLoginTip() {
        return hasSendExposeBottomLoginTip;
    }

    public boolean isLibraryHomeFragmentInit() {
        return libraryHomeFragmentInit;
    }

    /**
     * 是否需要上报页面停留时间
     */
    public boolean shouldUploadPageCost() {
        boolean trackPageCost = false;
        // MMKV is read only while the cached value is zero, which keeps one stored draw in use.
        if (uploadCostRandomNumber == 0) {
            //先尝试从mmkv取
            uploadCostRandomNumber = MmkvPrefs.getInstance()
                    .getIntOrDefault("KEY_UPLOAD_PAGE_COST_RANDOM_NUMBER", 0);
        }
        //如果仍为0，生成一个1~100的随机数，保存到mmkv
        if (uploadCostRandomNumber == 0) {
            // nextInt(100) yields 0..99, so after +1 the value lies in 1..100 and can never equal
            // the zero sentinel. The % 100 leaves it unchanged.
            uploadCostRandomNumber = new Random().nextInt(100) % 100 + 1;
            MmkvPrefs.getInstance()
                    .putInt("KEY_UPLOAD_PAGE_COST_RANDOM_NUMBER", uploadCostRandomNumber);
        }

        // With a percent of 30, installs that drew 1..30 upload and those with 31..100 do not. 0
        // disables every install and 100 enables all of them.
        if (AppConfig.getInstance().getPageCostTimePercent()
                >= uploadCostRandomNumber) {
            trackPageCost = true;
        }
        return trackPageCost;
    }

    public boolean isUserClickMapTab() {
        return userClickMapTab;
    }

    /**
     * 移除栈顶页面
     */
    public void popPage() {
        // Removes whichever tracker is on top, not a particular one.
        if (pageStack == null || pageStack.isEmpty()) {
            return;
        }
        int index = pageStack.size() - 1;
        pageStack.remove(index);
    }

    /**
     * 压入页面，已在栈中时先移除
     */
    public void pushAdPage(ActivityAdTracker activityAdTracker) {
        if (pageStack == null) {
            pageStack = new ArrayList<>();
        }
        // remove relies on equals, which PageParams and ActivityAdTracker do not override. A
        // tracker already on the stack is therefore moved to the top instead of duplicated.
        pageStack.remove(activityAdTracker);
        pageStack.add(activityAdTracker);
    }

    public void pushFragmentPage(PageParams fragmentAdTracker) {
        if (pageStack == null) {
            pageStack = new ArrayList<>();
        }
        // Same move-to-top behaviour for any PageParams, used by fragment-hosted trackers.
        pageStack.remove(fragmentAdTracker);
        pageStack.add(fragmentAdTracker);
    }

    /**
     * 上报最近3个页面
     */
    public void reportPreviousPages() {

        // The log code is the top page's page_id read with optInt, which gives 0 if the stack is
        // empty or the value is missing or non-numeric. logActiveOperation then filters on that
        // code.
        JSONObject data = getRecentPagesJson();
        ActiveLogHelper.logActiveOperation(data.optInt(PAGE_ID_KEY), data);
    }

    public void reportOperation(int operationId, Map<String, String> params) {
        // Caller params are merged over the recent-pages payload, so a param sharing a key with a
        // top-page field replaces it.
        JSONObject data = getRecentPagesJson();
        Set<Map.Entry<String, String>> set = params.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                // There is no length limit here, so digits beyond int range throw and stop the
                // merge; the payload is still logged.
                if (TextUtils.isDigitsOnly(val)) {
                    data.put(key, Integer.parseInt(val));
                } else {
                    data.put(key, val);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActiveLogHelper.logActiveOperation(operationId, data);
    }

    /**
     * Merges into the caller's own JSONObject, so the caller sees the added keys afterwards.
     * Unlike reportOperation, no page-stack data is added.
     */
    public void reportOperationWithTrack(int operationId, Map<String, String> params, JSONObject data) {
        Set<Map.Entry<String, String>> set = params.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if (TextUtils.isDigitsOnly(val)) {
                    data.put(key, Integer.parseInt(val));
                } else {
                    data.put(key, val);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActiveLogHelper.logActiveOperation(operationId, data);
    }

    public void setHasSendCode109(boolean hasSendCode109) {
        this.hasSendCode109 = hasSendCode109;
    }

    public void setHasSendCode11512(boolean hasSendCode11512) {
        this.hasSendCode11512 = hasSendCode11512;
    }

    public void setHasSendCode6108(boolean hasSendCode6108) {
        this.hasSendCode6108 = hasSendCode6108;
    }
}
