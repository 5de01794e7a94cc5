// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.utils;

import android.content.Context;

import com.gensee.common.ServiceType;

import java.util.ArrayList;
import java.util.List;

/** Diagnosis reports are uploaded to the Gensee service; there is none here, so nothing is reported. */
public class GenseeLog {
    public static class ReportResult {
        private final String url;
        private final boolean success;

        public ReportResult(String url, boolean success) {
            this.url = url;
            this.success = success;
        }

        public String getUrl() {
            return url;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public static List<ReportResult> reportDiagonse(Context context, String domain, ServiceType serviceType, String desc, boolean withLog) {
        return new ArrayList<>();
    }
}
