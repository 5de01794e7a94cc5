/*
 * Keeps the latest operation report in memory and in MmkvPrefs under
 * PREFERENCE_OPERATION_REPORT_DATA. The lazily created singleton parses the saved JSON once in its
 * constructor. saveReport replaces the in-memory report and then writes the raw JSON.
 * getOperationData returns the report's data list, or a new empty list when there is no report or
 * no data.
 */
package app.user;

import android.text.TextUtils;

import app.util.MmkvPrefs;
import com.zalravia.logicprocessor.model.commodity.YQCommonGetOperationReport;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OperationReportManager {
    private YQCommonGetOperationReport report;

    public List<Integer> getOperationData() {
        if (report == null || report.getData() == null) return new ArrayList<>();
        return report.getData();
    }

    public void saveReport(JSONObject jsonObject) {
        try {
            report = YQGsonUtils.fromJson(jsonObject, YQCommonGetOperationReport.class);
            // Runs only after parsing succeeds, so a parse exception leaves the previously saved
            // report in storage.
            MmkvPrefs.getInstance().putString("PREFERENCE_OPERATION_REPORT_DATA", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OperationReportManager() {
        try {
            String jsonString = MmkvPrefs.getInstance().getStringOrDefault("PREFERENCE_OPERATION_REPORT_DATA", null);
            if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                loadReport(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadReport(JSONObject jsonObject) {
        report = YQGsonUtils.fromJson(jsonObject, YQCommonGetOperationReport.class);
    }

    /**
     * The holder class loads on the first getInstance call, which builds the single instance
     * without explicit locking.
     */
    private static class InstanceHolder {
        public static final OperationReportManager instance = new OperationReportManager();
    }

    public static OperationReportManager getInstance() {
        return InstanceHolder.instance;
    }
}
