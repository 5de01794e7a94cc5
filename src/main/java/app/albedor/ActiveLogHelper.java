/*
 * Sends activity-log events and center-config arrays to the repository from
 * Injection.provideCenterConfigRepository(), gated by an operation allow-list. In a test
 * environment every call is forwarded. Otherwise OperationReportManager's operation list decides:
 * for sendCenterConfig and logActiveOperation, a null or empty list lets the call through, and a
 * non-empty list must contain the code. logOperation turns a string map into JSON and hands it to
 * logActiveOperation. reportPageUseTime builds its own payload and applies a stricter gate.
 */
package app.albedor;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.Injection;

import app.user.OperationReportManager;
import app.util.AppSettings;
import app.util.AppStateUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveLogHelper {

    /**
     * Converts each entry to a JSON field before logging. Digit-only values shorter than 10
     * characters become ints, so they always fit an int: "42" becomes 42, but "1234567890" stays a
     * string.
     */
    public static void logOperation(int code, Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, String>> data = params.entrySet();
        Iterator<Map.Entry<String, String>> iterator = data.iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if (TextUtils.isDigitsOnly(val) && val.length() < 10) {
                    jsonObject.put(key, Integer.parseInt(val));
                } else {
                    jsonObject.put(key, val);
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, for example from an empty value, which isDigitsOnly
            // accepts but parseInt rejects. Fields already put are still logged below.
            e.printStackTrace();
        }
        logActiveOperation(code, jsonObject);
    }

    public static void sendCenterConfig(int code, JSONArray jsonArray) {
        if (AppSettings.getInstance().isTestEnvironment()) {
            Injection.provideCenterConfigRepository().send(jsonArray);
        } else {
            List<Integer> streamData = OperationReportManager.getInstance().getOperationData();
            if (streamData == null || streamData.isEmpty() || streamData.contains(code)) {
                Injection.provideCenterConfigRepository().send(jsonArray);
            }
        }
    }

    public static void logActiveOperation(int code, JSONObject jsonObject) {

        if (AppSettings.getInstance().isTestEnvironment()) {
            Injection.provideCenterConfigRepository().activeLogCreateCenter(code, jsonObject);
        } else {
            List<Integer> streamData = OperationReportManager.getInstance().getOperationData();
            if (streamData == null || streamData.isEmpty() || streamData.contains(code)) {
                Injection.provideCenterConfigRepository().activeLogCreateCenter(code, jsonObject);
            }
        }
    }

    /**
     * 上报页面使用时间
     */
    public static void reportPageUseTime(int pageId, int useSeconds) {

        // Two gates come first: the per-install sampling decision from AlbeDorManager and a range
        // check on the duration.
        boolean shouldUpload = AlbeDorManager.getInstance().shouldUploadPageCost();
        if (!shouldUpload) {
            return;
        }

        // Durations outside 1..86399 seconds are dropped, so zero and negative values are never
        // sent.
        if (useSeconds <= 0 || useSeconds >= 86400) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PageParams.PAGE_ID_KEY, pageId);
            jsonObject.put("use_time", useSeconds);
            // Epoch seconds. The same page and duration reported within the same second serialize
            // to the same JSON text passed to checkJsonSeen.
            jsonObject.put("time_stamp", System.currentTimeMillis() / 1000);
            // A true result from checkJsonSeen for this exact JSON text ends the method without an
            // upload.
            if (AppStateUtils
                    .getInstance().checkJsonSeen(jsonObject.toString())) {
                return;
            }
            if (AppSettings.getInstance().isTestEnvironment()) {
                Injection.provideCenterConfigRepository()
                        .activeLogCreateCenter(
                                AlbeDorManager.ENTRY_TYPE_2,
                                jsonObject);
            } else {
                // Unlike logActiveOperation, a null or empty list blocks the upload here;
                // ENTRY_TYPE_2 must be listed explicitly.
                List<Integer> streamData = OperationReportManager.getInstance().getOperationData();
                if (streamData == null || !streamData.contains(AlbeDorManager.ENTRY_TYPE_2)) {
                    return;
                }
                Injection.provideCenterConfigRepository()
                        .activeLogCreateCenter(
                                AlbeDorManager.ENTRY_TYPE_2,
                                jsonObject);
            }

        } catch (JSONException e) {
            // A JSONException from put ends the method before any upload, since every put precedes
            // the send.
            e.printStackTrace();
        }
    }
}
