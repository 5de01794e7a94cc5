/*
 * Holds a Gson-mapped assessment result and passes it between Android components as a Parcelable.
 * The result has a status string, the current assessment detail, and a history entry of the same
 * bean type. Getters read simple values such as the source id, the raw status or the mapped
 * status, and fall back to "" or -1 when no detail is present. The two recommendation builders
 * index the detail's course and map beans by id. They then pick the first recommend_info entry
 * whose level id equals the caller's and copy the matched beans, reasons and files into a new
 * YQAssessRecommend. The is... checks guard each list before it is read.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQAssessDetailModel implements Parcelable{

    /**
     * Raw status string from the response; it is parcelled after the detail.
     */
    private String status;

    @SerializedName("user_assess_detail")
    private UserAssessDetailBean userAssessDetail;

    /**
     * Same bean type as the current detail, set only by Gson or setAssessHistory, and not written
     * to the parcel by writeToParcel.
     */
    @SerializedName("assess_history")
    private UserAssessDetailBean assessHistory;

    public UserAssessDetailBean getAssessHistory() {
        return assessHistory;
    }

    /**
     * Converts the int source id to text by string concatenation, e.g. 42 becomes "42"; with no
     * detail the result is "".
     */
    public String getAssessId() {
        String assessId = "";
        if (isAssessDetailNotEmpty()){
            assessId = userAssessDetail.getEvaluationSourceId()+"";
        }
        return assessId;
    }

    /**
     * Always returns a new YQAssessRecommend. It is filled only when the detail has non-empty
     * evaluation group data, recommend_info is non-empty, and some entry's level id equals the
     * argument's. The ids are compared with TextUtils.equals, so two null ids also match.
     */
    public YQAssessRecommend getAssessRecommend(EvaluationGroupDataModel evaluationGroupDataModel) {
//                user_assess_detail.recommend_info.level_id ==evaluation_group_data.level_id时
//                取出该recommend_info下的 recommend_course_ids  recommend_map_ids
//                拼成recommend_course  recommend_map
//                自己赋值给YQAssessRecommend
        YQAssessRecommend recommend = new YQAssessRecommend();
        // Result lists are created up front and attached to the recommend only when a level
        // matches.
        List<YQAssessReuseBean> recommendCourse = new ArrayList<>();
        List<YQAssessReuseBean> recommendMap = new ArrayList<>();
        List<YQAssessReuseBean> recommendActivity = new ArrayList<>();

        if (isAssessDetailListNotEmpty() && isRecommendInfoNotEmpty()) {
            String targetChildLevelId = evaluationGroupDataModel.getLevelId();
            // Id-keyed lookups are built once, so each recommended id is resolved without scanning
            // the bean lists; if two beans share an id, the later one in the list wins.
            SparseArray<YQAssessReuseBean> courseSparseArray = new SparseArray<>();
            SparseArray<YQAssessReuseBean> mapSparseArray = new SparseArray<>();
            SparseArray<YQAssessReuseBean> activitySparseArray = new SparseArray<>();
            List<YQAssessReuseBean> course = userAssessDetail.getCourse();
            List<YQAssessReuseBean> map = userAssessDetail.getMap();
            List<YQAssessReuseBean> activity = userAssessDetail.getActivity();
            // Each guard keeps the loop off a null list.
            if (isCourseNotEmpty()){
                for (YQAssessReuseBean courseBean : course) {
                    courseSparseArray.put(courseBean.getId(), courseBean);
                }
            }
            // isMapEmpty is true only when the map list is non-null and has entries, so this loop
            // runs only over such a list.
            if (isMapEmpty()){
                for (YQAssessReuseBean mapBean : map) {
                    mapSparseArray.put(mapBean.getId(), mapBean);
                }
            }
            if (isActivityEmpty()){
                for (YQAssessReuseBean activityBean : activity) {
                    activitySparseArray.put(activityBean.getId(), activityBean);
                }
            }
            // The return inside the match stops the scan, so only the first entry with the target
            // level id is used and later ones with the same id are ignored.
            for (UserAssessDetailBean.RecommendInfoBean recommendInfoBean : userAssessDetail.getRecommend_info()) {
                String recommendLevelId = recommendInfoBean.getLevel_id();
                if (TextUtils.equals(targetChildLevelId, recommendLevelId)){
                    List<Integer> courseIds = recommendInfoBean.getRecommend_course_ids();
                    List<Integer> mapIds = recommendInfoBean.getRecommend_map_ids();
                    List<Integer> activityIds = recommendInfoBean.getRecommend_activity_ids();
                    List<String> activityFilePaths = new ArrayList<>();
                    // Ids with no matching course are dropped silently; a null id list is
                    // skipped.
                    if (courseIds != null) for (Integer courseId : courseIds) {
                        // For recommend_course_ids [3, 7] and course beans with ids 3 and 5, only
                        // bean 3 is added; the result keeps the order of the recommend id list.
                        if (courseSparseArray.get(courseId) != null){
                            recommendCourse.add(courseSparseArray.get(courseId));
                        }
                    }
                    if (mapIds != null) for (Integer mapId : mapIds) {
                        if (mapSparseArray.get(mapId) != null){
                            recommendMap.add(mapSparseArray.get(mapId));
                        }
                    }
                    // Activities are not looked up by id. Any non-empty id list yields one bean
                    // with id 0, the activity name and a one-element path list. The activity
                    // fields on the recommend are set only in this case.
                    if (activityIds !=null && activityIds.size()>0){
                        // Reads the field directly instead of getRecommendActivityFile, so a null
                        // file stays null inside the path list.
                        activityFilePaths.add(0, recommendInfoBean.recommendActivityFile);
                        recommendActivity.add(new YQAssessReuseBean(0,recommendInfoBean.getRecommendActivityName(),activityFilePaths));
                        recommend.setActivity(recommendActivity);
                        recommend.setActivityReason(recommendInfoBean.getRecommendActivityReason());
                        recommend.setActivityIds(activityIds);
                    }
                    // Course and map lists are set even when empty, so a matched level always
                    // yields non-null lists; the reason and file getters turn null into "".
                    recommend.setCourse(recommendCourse);
                    recommend.setMap(recommendMap);
                    recommend.setCourseReason(recommendInfoBean.getRecommendCourseReason());
                    recommend.setMapReason(recommendInfoBean.getRecommendMapReason());
                    recommend.setMapFile(recommendInfoBean.getRecommendMapFile());
                    return recommend;
                }
            }
        }
        // Reached when a guard fails or no entry's level id matches.
        return recommend;
    }

    /**
     * Returns the raw evaluation_status code without range checking, or -1 when there is no
     * detail; getEvaluationStatus gives the mapped form.
     */
    public int getAssessStatus() {
        int assessStatus = -1;
        if (isAssessDetailNotEmpty()) {
            assessStatus = userAssessDetail.getEvaluationStatus();
        }
        return assessStatus;
    }

    /**
     * Works like getAssessRecommend except that the target level id comes from a child group bean.
     * The two bodies are copies, so a change to one must be made to the other.
     */
    public YQAssessRecommend getChildAssessRecommend(EvaluationGroupDataModel.ChildEvaluationGroupDataBean childEvaluationGroupDataBean) {
//                user_assess_detail.recommend_info.level_id ==child_evaluation_group_data.level_id时
//                取出该recommend_info下的 recommend_course_ids  recommend_map_ids
//                拼成recommend_course  recommend_map
//                自己赋值给YQAssessRecommend
        YQAssessRecommend recommend = new YQAssessRecommend();
        List<YQAssessReuseBean> recommendCourse = new ArrayList<>();
        List<YQAssessReuseBean> recommendMap = new ArrayList<>();
        List<YQAssessReuseBean> recommendActivity = new ArrayList<>();

        if (isAssessDetailListNotEmpty() && isRecommendInfoNotEmpty()) {
            String targetChildLevelId = childEvaluationGroupDataBean.getLevelId();
            SparseArray<YQAssessReuseBean> courseSparseArray = new SparseArray<>();
            SparseArray<YQAssessReuseBean> mapSparseArray = new SparseArray<>();
            SparseArray<YQAssessReuseBean> activitySparseArray = new SparseArray<>();
            List<YQAssessReuseBean> course = userAssessDetail.getCourse();
            List<YQAssessReuseBean> map = userAssessDetail.getMap();
            List<YQAssessReuseBean> activity = userAssessDetail.getActivity();
            if (isCourseNotEmpty()){
                for (YQAssessReuseBean courseBean : course) {
                    courseSparseArray.put(courseBean.getId(), courseBean);
                }
            }
            if (isMapEmpty()){
                for (YQAssessReuseBean mapBean : map) {
                    mapSparseArray.put(mapBean.getId(), mapBean);
                }
            }
            if (isActivityEmpty()){
                for (YQAssessReuseBean activityBean : activity) {
                    activitySparseArray.put(activityBean.getId(), activityBean);
                }
            }
            // Here too the first entry with a matching level id wins.
            for (UserAssessDetailBean.RecommendInfoBean recommendInfoBean : userAssessDetail.getRecommend_info()) {
                String recommendLevelId = recommendInfoBean.getLevel_id();
                if (TextUtils.equals(targetChildLevelId, recommendLevelId)){
                    List<Integer> courseIds = recommendInfoBean.getRecommend_course_ids();
                    List<Integer> mapIds = recommendInfoBean.getRecommend_map_ids();
                    List<Integer> activityIds = recommendInfoBean.getRecommend_activity_ids();
                    List<String> activityFilePaths = new ArrayList<>();
                    if (courseIds != null) for (Integer courseId : courseIds) {
                        if (courseSparseArray.get(courseId) != null){
                            recommendCourse.add(courseSparseArray.get(courseId));
                        }
                    }
                    if (mapIds != null) for (Integer mapId : mapIds) {
                        if (mapSparseArray.get(mapId) != null){
                            recommendMap.add(mapSparseArray.get(mapId));
                        }
                    }
                    if (activityIds !=null && activityIds.size()>0){
                        activityFilePaths.add(0, recommendInfoBean.recommendActivityFile);
                        recommendActivity.add(new YQAssessReuseBean(0,recommendInfoBean.getRecommendActivityName(),activityFilePaths));
                        recommend.setActivity(recommendActivity);
                        recommend.setActivityReason(recommendInfoBean.getRecommendActivityReason());
                        recommend.setActivityIds(activityIds);
                    }
                    recommend.setCourse(recommendCourse);
                    recommend.setMap(recommendMap);
                    recommend.setCourseReason(recommendInfoBean.getRecommendCourseReason());
                    recommend.setMapReason(recommendInfoBean.getRecommendMapReason());
                    recommend.setMapFile(recommendInfoBean.getRecommendMapFile());
                    return recommend;
                }
            }
        }
        return recommend;
    }

    /*智能评估状态枚举*/
    public static final int EVALUATION_STATUS_ERROR = -1;
    public static final int EVALUATION_STATUS_TOO_OFTEN = 0;
    public static final int EVALUATION_STATUS_IN_THE_EVALUATION = 1;
    public static final int EVALUATION_STATUS_COMPLETE = 2;
    public static final int EVALUATION_STATUS_NOT_FOUND = 3;
    public static final int EVALUATION_STATUS_TOO_LONG = 4;
    /**
     * Maps codes 0 to 4 to the constants of equal value. Any other code, e.g. 7, and a missing
     * detail both give EVALUATION_STATUS_ERROR (-1).
     */
    public int getEvaluationStatus(){
        int evaluationStatus=EVALUATION_STATUS_ERROR;
        if (isAssessDetailNotEmpty()) {
            switch (userAssessDetail.getEvaluationStatus()) {
                case 0:
                    evaluationStatus = EVALUATION_STATUS_TOO_OFTEN;
                    break;
                case 1:
                    evaluationStatus = EVALUATION_STATUS_IN_THE_EVALUATION;
                    break;
                case 2:
                    evaluationStatus = EVALUATION_STATUS_COMPLETE;
                    break;
                case 3:
                    evaluationStatus = EVALUATION_STATUS_NOT_FOUND;
                    break;
                case 4:
                    evaluationStatus = EVALUATION_STATUS_TOO_LONG;
                    break;
            }
        }
        return evaluationStatus;
    }


    public String getStatus() {
        return status;
    }

    public UserAssessDetailBean getUserAssessDetail() {
        return userAssessDetail;
    }

    /**
     * Returns the detail's id as stored, which is null if the JSON lacked it; "" is returned only
     * when there is no detail.
     */
    public String getUserAssessId() {
        String id = "";
        if (isAssessDetailNotEmpty()){
            id = userAssessDetail.getId();
        }
        return id;
    }

    /**
     * Returns true only when the detail exists and its activity list is non-null with at least one
     * entry.
     */
    public boolean isActivityEmpty() {
        boolean result = false;
        if (userAssessDetail != null &&
                userAssessDetail.getActivity() != null &&
                userAssessDetail.getActivity().size() > 0)
            result = true;
        return result;
    }

    /**
     * Checks evaluationGroupData, not the course or map lists; both recommendation builders
     * require this before reading recommend_info.
     */
    public boolean isAssessDetailListNotEmpty() {
        boolean result = false;
        if (userAssessDetail != null &&
                userAssessDetail.getEvaluationGroupData() != null &&
                userAssessDetail.getEvaluationGroupData().size() > 0)
            result = true;
        return result;
    }

    /**
     * Only a null check on the detail; the lists inside may still be null.
     */
    public boolean isAssessDetailNotEmpty() {
        boolean result = false;
        if (userAssessDetail!=null) {
            result =true;
        }
        return result;
    }

    public boolean isCourseNotEmpty() {
        boolean result = false;
        if (userAssessDetail != null &&
                userAssessDetail.getCourse() != null &&
                userAssessDetail.getCourse().size() > 0)
            result = true;
        return result;
    }

    /**
     * Returns true only when the detail exists and its map list is non-null with at least one
     * entry.
     */
    public boolean isMapEmpty() {
        boolean result = false;
        if (userAssessDetail != null &&
                userAssessDetail.getMap() != null &&
                userAssessDetail.getMap().size() > 0)
            result = true;
        return result;
    }

    /**
     * Second gate for the recommend_info loop in both builders.
     */
    public boolean isRecommendInfoNotEmpty() {
        boolean result = false;
        if (userAssessDetail != null &&
                userAssessDetail.getRecommend_info() != null &&
                userAssessDetail.getRecommend_info().size() > 0)
            result = true;
        return result;
    }

    public void setAssessHistory(UserAssessDetailBean assessHistory) {
        this.assessHistory = assessHistory;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserAssessDetail(UserAssessDetailBean userAssessDetail) {
        this.userAssessDetail = userAssessDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the detail and then the status; the Parcel constructor must read them back in the
        // same order.
        dest.writeParcelable(this.userAssessDetail, flags);
        dest.writeString(this.status);
    }

    public YQAssessDetailModel() {
    }

    public YQAssessDetailModel(Parcel in) {
        // Uses the bean's class loader so the nested Parcelable type can be resolved when reading.
        this.userAssessDetail = in.readParcelable(UserAssessDetailBean.class.getClassLoader());
        this.status = in.readString();
    }

    public static final Parcelable.Creator<YQAssessDetailModel> CREATOR = new Parcelable.Creator<YQAssessDetailModel>() {
        @Override
        public YQAssessDetailModel createFromParcel(Parcel source) {
            return new YQAssessDetailModel(source);
        }

        @Override
        public YQAssessDetailModel[] newArray(int size) {
            return new YQAssessDetailModel[size];
        }
    };

    /**
     * Detail record filled by Gson from JSON and parcelled field by field. evaluationStatus holds
     * the code that getEvaluationStatus maps.
     */
    public static class UserAssessDetailBean implements Parcelable{
        private List<RecommendInfoBean> recommend_info;
        @SerializedName("correct_rate")
        private int correctRate;
        @SerializedName("create_time")
        private long createTime;
        @SerializedName("evaluation_source_id")
        private int evaluationSourceId;
        @SerializedName("evaluation_status")
        private int evaluationStatus;
        private String id;
        private List<YQAssessReuseBean> course;
        private List<YQAssessReuseBean> map;
        private List<YQAssessReuseBean> activity;
        @SerializedName("question_speed")
        private int questionSpeed;
        @SerializedName("evaluation_question_count")
        private int evaluationQuestionCount;

        @SerializedName("evaluation_group_data")
        private List<EvaluationGroupDataModel> evaluationGroupData;

        public List<YQAssessReuseBean> getActivity() {
            return activity;
        }

        public int getCorrectRate() {
            return correctRate;
        }

        public List<YQAssessReuseBean> getCourse() {
            return course;
        }

        public long getCreateTime() {
            return createTime;
        }

        public List<EvaluationGroupDataModel> getEvaluationGroupData() {
            return evaluationGroupData;
        }

        public int getEvaluationQuestionCount() {
            return evaluationQuestionCount;
        }

        public int getEvaluationSourceId() {
            return evaluationSourceId;
        }

        public int getEvaluationStatus() {
            return evaluationStatus;
        }

        public String getId() {
            return id;
        }

        public List<YQAssessReuseBean> getMap() {
            return map;
        }

        public int getQuestionSpeed() {
            return questionSpeed;
        }

        public List<RecommendInfoBean> getRecommend_info() {
            return recommend_info;
        }

        public void setActivity(List<YQAssessReuseBean> activity) {
            this.activity = activity;
        }

        public void setCorrectRate(int correctRate) {
            this.correctRate = correctRate;
        }

        public void setCourse(List<YQAssessReuseBean> course) {
            this.course = course;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setEvaluationGroupData(List<EvaluationGroupDataModel> evaluationGroupData) {
            this.evaluationGroupData = evaluationGroupData;
        }

        public void setEvaluationQuestionCount(int evaluationQuestionCount) {
            this.evaluationQuestionCount = evaluationQuestionCount;
        }

        public void setEvaluationSourceId(int evaluationSourceId) {
            this.evaluationSourceId = evaluationSourceId;
        }

        public void setEvaluationStatus(int evaluationStatus) {
            this.evaluationStatus = evaluationStatus;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMap(List<YQAssessReuseBean> map) {
            this.map = map;
        }

        public void setQuestionSpeed(int questionSpeed) {
            this.questionSpeed = questionSpeed;
        }

        public void setRecommend_info(List<RecommendInfoBean> recommend_info) {
            this.recommend_info = recommend_info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the scalars and id first, then the five typed lists. The Parcel constructor
            // reads in this exact order, so adding a field means changing both places at the same
            // position.
            dest.writeInt(this.correctRate);
            dest.writeLong(this.createTime);
            dest.writeInt(this.evaluationSourceId);
            dest.writeInt(this.evaluationStatus);
            dest.writeString(this.id);
            dest.writeInt(this.questionSpeed);
            dest.writeInt(this.evaluationQuestionCount);
            dest.writeTypedList(this.recommend_info);
            dest.writeTypedList(this.course);
            dest.writeTypedList(this.map);
            dest.writeTypedList(this.activity);
            dest.writeTypedList(this.evaluationGroupData);
        }

        public UserAssessDetailBean() {
        }

        public UserAssessDetailBean(Parcel in) {
            this.correctRate = in.readInt();
            this.createTime = in.readLong();
            this.evaluationSourceId = in.readInt();
            this.evaluationStatus = in.readInt();
            this.id = in.readString();
            this.questionSpeed = in.readInt();
            this.evaluationQuestionCount = in.readInt();
            // createTypedArrayList gives back null for a list that was written as null, so these
            // lists still need the null checks done by the outer is... methods.
            this.recommend_info = in.createTypedArrayList(RecommendInfoBean.CREATOR);
            this.course = in.createTypedArrayList(YQAssessReuseBean.CREATOR);
            this.map = in.createTypedArrayList(YQAssessReuseBean.CREATOR);
            this.activity = in.createTypedArrayList(YQAssessReuseBean.CREATOR);
            this.evaluationGroupData = in.createTypedArrayList(EvaluationGroupDataModel.CREATOR);
        }

        public static final Creator<UserAssessDetailBean> CREATOR = new Creator<UserAssessDetailBean>() {
            @Override
            public UserAssessDetailBean createFromParcel(Parcel source) {
                return new UserAssessDetailBean(source);
            }

            @Override
            public UserAssessDetailBean[] newArray(int size) {
                return new UserAssessDetailBean[size];
            }
        };

        /**
         * The three id lists come back from a parcel as empty lists when they were null.
         */
        public static class RecommendInfoBean implements Parcelable{
            private String level_id;
            @SerializedName("recommend_course_reason")
            private String recommendCourseReason;
            @SerializedName("recommend_map_reason")
            private String recommendMapReason;
            @SerializedName("recommend_map_file")
            private String recommendMapFile;
            @SerializedName("recommend_activity_reason")
            private String recommendActivityReason;
            @SerializedName("recommend_activity_name")
            private String recommendActivityName;
            @SerializedName("recommend_activity_file")
            private String recommendActivityFile;
            private List<Integer> recommend_course_ids;
            private List<Integer> recommend_map_ids;
            private List<Integer> recommend_activity_ids;

            public String getLevel_id() {
                return level_id;
            }

            /**
             * The string getters return "" in place of null, so their results can be passed on
             * without null checks.
             */
            public String getRecommendActivityFile() {
                return recommendActivityFile==null ? "":recommendActivityFile;
            }

            public String getRecommendActivityName() {
                return recommendActivityName==null ? "":recommendActivityName;
            }

            public String getRecommendActivityReason() {
                return recommendActivityReason==null ? "" : recommendActivityReason;
            }

            public String getRecommendCourseReason() {
                return recommendCourseReason==null ? "":recommendCourseReason;
            }

            public String getRecommendMapFile() {
                return recommendMapFile==null ? "":recommendMapFile;
            }

            public String getRecommendMapReason() {
                return recommendMapReason==null ? "":recommendMapReason;
            }

            /**
             * The id-list getters return the stored list, which is null when the JSON lacked the
             * key; the builders check for null before iterating.
             */
            public List<Integer> getRecommend_activity_ids() {
                return recommend_activity_ids;
            }

            public List<Integer> getRecommend_course_ids() {
                return recommend_course_ids;
            }

            public List<Integer> getRecommend_map_ids() {
                return recommend_map_ids;
            }

            public void setLevel_id(String level_id) {
                this.level_id = level_id;
            }

            public void setRecommendActivityFile(String recommendActivityFile) {
                this.recommendActivityFile = recommendActivityFile;
            }

            public void setRecommendActivityName(String recommendActivityName) {
                this.recommendActivityName = recommendActivityName;
            }

            public void setRecommendActivityReason(String recommendActivityReason) {
                this.recommendActivityReason = recommendActivityReason;
            }

            public void setRecommendCourseReason(String recommendCourseReason) {
                this.recommendCourseReason = recommendCourseReason;
            }

            public void setRecommendMapFile(String recommendMapFile) {
                this.recommendMapFile = recommendMapFile;
            }

            public void setRecommendMapReason(String recommendMapReason) {
                this.recommendMapReason = recommendMapReason;
            }

            public void setRecommend_activity_ids(List<Integer> recommend_activity_ids) {
                this.recommend_activity_ids = recommend_activity_ids;
            }

            public void setRecommend_course_ids(List<Integer> recommend_course_ids) {
                this.recommend_course_ids = recommend_course_ids;
            }

            public void setRecommend_map_ids(List<Integer> recommend_map_ids) {
                this.recommend_map_ids = recommend_map_ids;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order must match RecommendInfoBean(Parcel): the seven strings, then the id lists.
                dest.writeString(this.level_id);
                dest.writeString(this.recommendCourseReason);
                dest.writeString(this.recommendMapReason);
                dest.writeString(this.recommendMapFile);
                dest.writeString(this.recommendActivityReason);
                dest.writeString(this.recommendActivityName);
                dest.writeString(this.recommendActivityFile);
                dest.writeList(this.recommend_course_ids);
                dest.writeList(this.recommend_map_ids);
                dest.writeList(this.recommend_activity_ids);
            }

            public RecommendInfoBean(Parcel in) {
                this.level_id = in.readString();
                this.recommendCourseReason = in.readString();
                this.recommendMapReason = in.readString();
                this.recommendMapFile = in.readString();
                this.recommendActivityReason = in.readString();
                this.recommendActivityName = in.readString();
                this.recommendActivityFile = in.readString();
                // readList appends into an existing list, so each list is created just before it
                // is filled.
                this.recommend_course_ids = new ArrayList<Integer>();
                in.readList(this.recommend_course_ids, Integer.class.getClassLoader());
                this.recommend_map_ids = new ArrayList<Integer>();
                in.readList(this.recommend_map_ids, Integer.class.getClassLoader());
                this.recommend_activity_ids = new ArrayList<Integer>();
                in.readList(this.recommend_activity_ids, Integer.class.getClassLoader());
            }

            public static final Parcelable.Creator<RecommendInfoBean> CREATOR = new Parcelable.Creator<RecommendInfoBean>() {
                @Override
                public RecommendInfoBean createFromParcel(Parcel source) {
                    return new RecommendInfoBean(source);
                }

                @Override
                public RecommendInfoBean[] newArray(int size) {
                    return new RecommendInfoBean[size];
                }
            };
        }
    }



}
