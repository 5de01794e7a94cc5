/*
 * Gson-mapped response holding a status string and a list of past assessment records, plus two
 * helpers that sort a caller-supplied record list by create time. Both helpers sort the list
 * passed in, in place. getNearTime sorts ascending and returns the first time. invertList sorts
 * descending and returns the same list object, so calling one after the other leaves the list in
 * the order of the last call.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQAssessHistoryInfoModel {

    private String status;

    @SerializedName("assess_history")
    private List<AssessHistoryBean> assessHistory;

    public List<AssessHistoryBean> getAssessHistory() {
        return assessHistory;
    }

    /**评估记录按做题时间升序排序后 最早的做题时间*/
    public long getNearTime(List<AssessHistoryBean> assessHistoryBeanList) {
        Collections.sort(assessHistoryBeanList, new Comparator<AssessHistoryBean>() {
            @Override
            public int compare(AssessHistoryBean assessHistoryBean1, AssessHistoryBean assessHistoryBean2) {
                // Long.compare avoids the overflow that subtracting two long times and casting the
                // result to int could cause.
                return Long.compare(assessHistoryBean1.getCreateTime(), assessHistoryBean2.getCreateTime());
            }
        });
        return assessHistoryBeanList.get(0).getCreateTime();
    }

    public String getStatus() {
        return status;
    }

    /**评估记录中按做题时间排序 逆序*/
    public List<AssessHistoryBean> invertList(List<AssessHistoryBean> assessHistoryBeanList) {
        Collections.sort(assessHistoryBeanList, new Comparator<AssessHistoryBean>() {
            @Override
            public int compare(AssessHistoryBean assessHistoryBean1, AssessHistoryBean assessHistoryBean2) {
                return Long.compare(assessHistoryBean2.getCreateTime(), assessHistoryBean1.getCreateTime());
            }
        });
        return assessHistoryBeanList;
    }

    public void setAssessHistory(List<AssessHistoryBean> assessHistory) {
        this.assessHistory = assessHistory;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class AssessHistoryBean{

        @SerializedName("correct_rate")
        private int correctRate;
        /**
         * Sort key for both helpers in the outer class.
         */
        @SerializedName("create_time")
        private long createTime;
        private String dayExam;
        @SerializedName("evaluation_source_id")
        private int evaluationSourceId;
        @SerializedName("evaluation_status")
        private int evaluationStatus;
        private String exam;
        private String id;
        private int speed;
        @SerializedName("test_type")
        private String testType;
        private String year;

        public int getCorrectRate() {
            return correctRate ;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDayExam() {
            return dayExam==null ? "":dayExam;
        }

        public int getEvaluationSourceId() {
            return evaluationSourceId;
        }

        public int getEvaluationStatus() {
            return evaluationStatus;
        }

        public String getExam() {
            return exam==null ? "":exam;
        }

        public String getId() {
            return id;
        }

        public int getSpeed() {
            return speed;
        }

        public String getTestType() {
            return testType==null ? "":testType;
        }

        public String getYear() {
            return year==null ? "":year;
        }


        public void setCorrectRate(int correctRate) {
            this.correctRate = correctRate;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDayExam(String dayExam) {
            this.dayExam = dayExam;
        }

        public void setEvaluationSourceId(int evaluationSourceId) {
            this.evaluationSourceId = evaluationSourceId;
        }

        public void setEvaluationStatus(int evaluationStatus) {
            this.evaluationStatus = evaluationStatus;
        }

        public void setExam(String exam) {
            this.exam = exam;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public void setTestType(String testType) {
            this.testType = testType;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }
}
