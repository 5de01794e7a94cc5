/*
 * Holds a guide reply: a status string and a nested guide with exam, test type from test_type, and
 * URL strings, all filled by Gson and exposed through plain getters and setters.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;

public class YQMapGuideModel {

    /**
     * Both fields take their JSON keys from the field names and stay null when the reply omits
     * them.
     */
    private GuideBean guide;
    private String status;

    public GuideBean getGuide() {
        return guide;
    }

    public String getStatus() {
        return status;
    }

    public void setGuide(GuideBean guide) {
        this.guide = guide;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class GuideBean {

        private String exam;
        @SerializedName("test_type")
        private String testType;
        private String url;

        public String getExam() {
            return exam;
        }

        public String getTestType() {
            return testType;
        }

        public String getUrl() {
            return url;
        }

        public void setExam(String exam) {
            this.exam = exam;
        }

        public void setTestType(String testType) {
            this.testType = testType;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
