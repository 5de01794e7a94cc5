/*
 * Holds a Gson-parsed status and a list of assessment entries. It answers questions about that
 * list: how many entries are active, which entry is unchecked or unlike a given exam, and whether
 * an exam and test type pair is present. Entries are compared by exam and test type together, and
 * getTestType turns null into an empty string. Both the outer model and each entry are Parcelable,
 * with the list parceled as a typed list.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQAllAssessModel implements Parcelable {

    /**
     * Results of getAssessListCount for zero, one, or two or more entries whose status is 1.
     */
    public static final int ALL_ASSESS_FLAG_NO_EVALUATION = 0;
    public static final int ALL_ASSESS_FLAG_ONLY_EVALUATION = 1;
    public static final int ALL_ASSESS_FLAG_MORE_EVALUATION = 2;

    private String status;
    @SerializedName("all_assess")
    private List<AllAssessBean> allAssess;

    /**
     * One assessment entry. hasCheckHistory and isHasHistory are not among the JSON keys in the
     * sample; they are set through their setters and read by getNotCheckAssess and
     * isAllAssessNotHistory.
     */
    public static class AllAssessBean implements Parcelable{
        /**
         * desc : 选择数字
         * exam : cogat
         * id : cogat_9-12
         * name : cogat_9-12
         * status : 1
         * activity_ids : [18]
         * map_ids : [2]
         */

        private String id;
        private String name;
        private String exam;
        @SerializedName("test_type")
        private String testType;
        private String desc;
        private int status;
        private boolean hasCheckHistory;
        private boolean isHasHistory;
        @SerializedName("activity_ids")
        private List<Integer> activityIds;
        @SerializedName("map_ids")
        private ArrayList<Integer> mapIds;

        public List<Integer> getActivityIds() {
            return activityIds;
        }

        public String getDesc() {
            return desc;
        }

        public String getExam() {
            return exam;
        }

        public String getId() {
            return id;
        }

        public ArrayList<Integer> getMapIds() {
            return mapIds;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Returns an empty string instead of null, so callers can call equals on it and join it to
         * exam without null appearing as text.
         */
        public String getTestType() {
            return testType == null ? "" : testType;
        }

        public boolean isHasCheckHistory() {
            return hasCheckHistory;
        }

        public boolean isHasHistory() {
            return isHasHistory;
        }

        public void setActivityIds(List<Integer> activityIds) {
            this.activityIds = activityIds;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExam(String exam) {
            this.exam = exam;
        }

        public void setHasCheckHistory(boolean hasCheckHistory) {
            this.hasCheckHistory = hasCheckHistory;
        }

        public void setHasHistory(boolean hasHistory) {
            isHasHistory = hasHistory;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMapIds(ArrayList<Integer> mapIds) {
            this.mapIds = mapIds;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTestType(String testType) {
            this.testType = testType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only id, name, exam, testType, desc and status are written, in the order the Parcel
            // constructor reads them. The history flags and the id lists therefore come back as
            // false and null.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.exam);
            dest.writeString(this.testType);
            dest.writeString(this.desc);
            dest.writeInt(this.status);
        }

        public AllAssessBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.exam = in.readString();
            this.testType = in.readString();
            this.desc = in.readString();
            this.status = in.readInt();
        }

        public static final Parcelable.Creator<AllAssessBean> CREATOR = new Parcelable.Creator<AllAssessBean>() {
            @Override
            public AllAssessBean createFromParcel(Parcel source) {
                return new AllAssessBean(source);
            }

            @Override
            public AllAssessBean[] newArray(int size) {
                return new AllAssessBean[size];
            }
        };
    }

    public YQAllAssessModel() {
    }

    /**
     * False for both a null and an empty list. getAssessListCount, getNotMatchAssess and both
     * isHaveEvaluation overloads check it before touching the list.
     */
    public boolean allAssessNotEmpty() {
        return allAssess != null && allAssess.size() > 0;
    }

    public List<AllAssessBean> getAllAssess() {
        return allAssess;
    }

    /**
     * @return 可评估项数量的标记：没有、仅一个或多个
     */
    public int getAssessListCount() {
        // Counts entries whose status is 1 and maps the count to a flag. For example, statuses [1,
        // 0, 1] give a count of 2 and so ALL_ASSESS_FLAG_MORE_EVALUATION. A null or empty list
        // returns 0, the same value as ALL_ASSESS_FLAG_NO_EVALUATION.
        int count = 0;

        if (!allAssessNotEmpty()) {
            return count;
        }

        for (int i = 0; i < allAssess.size(); i++) {
            if (allAssess.get(i).getStatus() == 1) {
                count++;
            }
        }

        if (count == 0) {
            return ALL_ASSESS_FLAG_NO_EVALUATION;
        } else if (count == 1) {
            return ALL_ASSESS_FLAG_ONLY_EVALUATION;
        } else {
            return ALL_ASSESS_FLAG_MORE_EVALUATION;
        }
    }

    public AllAssessBean getNotCheckAssess() {
        // Scans the whole list without stopping, so when several entries have hasCheckHistory
        // false, the last of them is returned; it returns null if none does. The list is iterated
        // directly, so it must not be null here.
        AllAssessBean assessBean = null;

        for (AllAssessBean item : allAssess) {
            if(!item.hasCheckHistory) {
                assessBean = item;
            }
        }
        return assessBean;
    }

    public AllAssessBean getNotMatchAssess(String matchExam, String matchTestType) {
        if (!allAssessNotEmpty()) {
            return null;
        }

        // Returns the first entry whose exam differs from matchExam and whose test type also
        // differs from matchTestType. An entry that matches on only one of the two is skipped.
        for (AllAssessBean item : allAssess) {
            if(!item.getExam().equals(matchExam) && !item.getTestType().equals(matchTestType)) {
                return item;
            }
        }
        return null;
    }

    public String getStatus() {
        return status;
    }

    public boolean isAllAssessNotHistory() {

        for (AllAssessBean assessBean : allAssess) {
            if (assessBean.isHasHistory()) {
                return false;
            }
        }

        return true;
    }

    public int isHaveEvaluation(String inputExam) {

        if (!allAssessNotEmpty()) {
            return -1;
        }

        // Non-null here because the list was found non-empty above. Each key joins exam and test
        // type, so entries (cogat, null) and (cogat, x) give cogat and cogatx. An inputExam of
        // cogatx then returns 1, and any input that matches no key returns 0.
        String[] strings = returnExamTypeSting();

        for (int i = 0; i < strings.length; i++) {
            if (inputExam.equals(strings[i])) {
                return i;
            }
        }

        return 0;
    }

    public boolean isHaveEvaluation(String newExam, String newTestType) {

        if (!allAssessNotEmpty()) {
            return false;
        }

        // Both exam and test type must be equal. A null newTestType never matches, since
        // getTestType always returns a string.
        for (AllAssessBean assessBean : allAssess) {
            if (assessBean.getExam().equals(newExam)
                    && assessBean.getTestType().equals(newTestType)) {
                return true;
            }
        }
        return false;
    }

    public String[] returnExamTypeSting() {
        // Builds one key per entry, in list order, so index i of the result lines up with entry i
        // of allAssess.
        if (allAssessNotEmpty()) {
            String[] exams = new String[allAssess.size()];
            for (int i = 0; i < allAssess.size(); i++) {
                exams[i] = allAssess.get(i).getExam() + allAssess.get(i).getTestType();
            }

            return exams;
        }

        return null;
    }

    public void setAllAssess(List<AllAssessBean> allAssess) {
        this.allAssess = allAssess;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        // status is written first, then the entries as a typed list; the Parcel constructor reads
        // them in that order using AllAssessBean.CREATOR.
        dest.writeTypedList(this.allAssess);
    }

    public YQAllAssessModel(Parcel in) {
        this.status = in.readString();
        this.allAssess = in.createTypedArrayList(AllAssessBean.CREATOR);
    }

    public static final Parcelable.Creator<YQAllAssessModel> CREATOR = new Parcelable.Creator<YQAllAssessModel>() {
        @Override
        public YQAllAssessModel createFromParcel(Parcel source) {
            return new YQAllAssessModel(source);
        }

        @Override
        public YQAllAssessModel[] newArray(int size) {
            return new YQAllAssessModel[size];
        }
    };


}
