/*
 * Sends a Gensee diagnostic log report for the app's configured domain under the training service
 * type, attaching the user's description. Returns the list of ReportResult values that
 * GenseeLog.reportDiagonse gives back.
 */
package app.vod.diagnose;

import android.content.Context;

import com.gensee.common.ServiceType;
import com.gensee.utils.GenseeLog;

import app.context.AppContext;
import app.http.AppConfig;

import java.util.List;

public class DiagnoseReporter {

    public static List<GenseeLog.ReportResult> reportDiagnose(String userDesc) {
        Context context = AppContext.getInstance().getAppContext();
        String domain = AppConfig.getInstance().getDomain();
        ServiceType trainning = ServiceType.TRAINING;
        List<GenseeLog.ReportResult> ret = GenseeLog.reportDiagonse(context, domain, trainning, userDesc, true);
        return ret;
    }

}
