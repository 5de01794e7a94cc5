/*
 * Holds a mock exam score response as Gson-mapped fields: a status string, exam-wide data in
 * ExamData and the user's own results in UserData. Some getters create and store an empty object
 * or list when the field is null, so callers can chain calls without null checks. The other
 * getters return the raw field, which can be null. ExamData works out a VIP name by turning its
 * exam type bits into labels with getMockVips, then matching those labels against the exam test
 * types of each allowed VIP entry. UserData keeps the current attempt in Data and past attempts in
 * HistoryData, and Data reuses HistoryData.TypeData for its per-type rows.
 */
package com.zalravia.logicprocessor.model.activitys;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import java.util.ArrayList;
import java.util.List;

public class YQMockScore {
    /**
     * Raw status string, returned as is with no default, so it can be null.
     */
    private String status;

    /**
     * Stays null when "exam_data" is absent from the JSON, until getExamData or setExamData
     * assigns it.
     */
    @SerializedName("exam_data")
    private ExamData examData;
    @SerializedName("user_data")
    private UserData userData;

    /**
     * Creates an empty ExamData and stores it, so later calls return the same instance. After
     * setExamData(null), the next call creates a fresh one.
     */
    public ExamData getExamData() {
        if (examData == null) {
            examData = new ExamData();
        }
        return examData;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Uses the same lazy pattern as getExamData. Its name does not match the setter setUserData,
     * so code that pairs getters and setters by name will not link the two.
     */
    public UserData getUser_data() {
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    public void setExamData(ExamData examData) {
        this.examData = examData;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Exam-wide facts: scores kept as strings, score distributions, question-type and knowledge
     * breakdowns, and the VIP gating used by isVip and getVipName.
     */
    public static class ExamData {
        private String name;
        /**
         * Scores in this class are strings passed through unchanged; no code here parses them.
         */
        private String total_score;

        private String max_score;

        @SerializedName("course_url")
        private String courseUrl;

        private String course;
        @SerializedName("objective_course")
        private String objectiveCourse;
        @SerializedName("subjective_course")
        private String subjectiveCourse;
        /**
         * Bit set read only by getMockVips. It is 0 when the key is absent, and bits above 8 are
         * ignored.
         */
        @SerializedName("activity_exam_test_type_id")
        private int activityExamTestTypeId;

        /**
         * Labels always come out in the fixed order of bits 1, 2, 4, 8, so getVipName tries them
         * in that order. The result is never empty.
         */
        public String[] getMockVips() {

            // Each of the single bits 1, 2, 4 and 8 adds its own label, in that order. Example:
            // id 3 (bits 1 and 2) returns both of their labels.
            List<String> labels = new ArrayList<>();
            if ((activityExamTestTypeId & 1) == 1) {
                labels.add("教师资格证笔试");
            }
            if ((activityExamTestTypeId & 2) == 2) {
                labels.add("教师资格证面试");
            }
            if ((activityExamTestTypeId & 4) == 4) {
                labels.add("教师招聘笔试");
            }

            if ((activityExamTestTypeId & 8) == 8) {
                labels.add("教师招聘面试");
            }
            // An empty list means none of the four bits is set, for example id 0 or id 16, which
            // contains only a higher bit.
            if (!labels.isEmpty()) {
                return labels.toArray(new String[0]);
            }

            // Fallback with the same four labels in the same order, just as for id 15. A value
            // with no known bit therefore matches as widely as possible.
            return new String[]{"教师资格证笔试", "教师资格证面试", "教师招聘笔试", "教师招聘面试"};
        }

        /**
         * questionTypes is created lazily by its getter, but knowledges is not, so getKnowledges
         * can return null.
         */
        @SerializedName("question_types")
        private List<QuestionTypes> questionTypes;
        private List<Knowledges> knowledges;

        public List<Knowledges> getKnowledges() {
            return knowledges;
        }

        public void setKnowledges(List<Knowledges> knowledges) {
            this.knowledges = knowledges;
        }

        /**
         * Creates and stores an empty list when the JSON has no "question_types", so callers can
         * iterate without a null check.
         */
        public List<QuestionTypes> getQuestionTypes() {
            if (questionTypes == null) {
                questionTypes = new ArrayList<>();
            }
            return questionTypes;
        }

        public void setQuestionTypes(List<QuestionTypes> questionTypes) {
            this.questionTypes = questionTypes;
        }

        /**
         * Raw "is_vip" flag. It only counts through isVip, together with a non-empty allowed VIP
         * list.
         */
        @SerializedName("is_vip")
        private boolean isVip;

        /**
         * Kept private behind getCourseAllowedVips, which replaces null with a stored empty list.
         */
        @SerializedName("allowed_vips")
        private List<YQVIPStatusModel.VIPBean> allowedVips;

        /**
         * True only when the flag is set and at least one allowed VIP exists. Calling
         * getCourseAllowedVips also stores an empty list when the field was null.
         */
        public boolean isVip() {
            return isVip && !getCourseAllowedVips().isEmpty();
        }

        /**
         * Returns the stored list itself, so callers that add to it change this object's state.
         */
        public List<YQVIPStatusModel.VIPBean> getCourseAllowedVips() {
            if (allowedVips == null) {
                allowedVips = new ArrayList<>();
            }
            return allowedVips;
        }

        /**
         * Returns "" when isVip is false. Otherwise the outer loop runs over the allowed VIPs in
         * list order and the inner loop over the mock labels, so list order decides the winner.
         * Example: with id 6 the labels come from bits 2 and 4. If the first VIP matches only the
         * bit-4 label and the second VIP matches the bit-2 label, the first VIP's name is
         * returned.
         */
        public String getVipName() {
            if (!isVip()) {
                return "";
            }
            if (getCourseAllowedVips().isEmpty()) {
                return "";
            }
            String[] mockVips = getMockVips();
            for (YQVIPStatusModel.VIPBean vipBean : getCourseAllowedVips()) {
                for (String mockVip : mockVips) {
                    // A VIP entry with a null exam test type list is skipped rather than treated
                    // as a match.
                    if (vipBean.getExamTestType() != null) {
                        for (String s : vipBean.getExamTestType()) {
                            // TextUtils.equals treats two nulls as equal and never throws on null.
                            if (TextUtils.equals(s, mockVip)) {
                                return vipBean.getVipName();
                            }
                        }
                    }
                }
            }
            // Reached when no label matches any VIP. isVip has already required a non-empty list,
            // so get(0) has an element to read.
            return getCourseAllowedVips().get(0).getVipName();
        }

        public String getObjectiveCourse() {
            return objectiveCourse;
        }

        public String getSubjectiveCourse() {
            return subjectiveCourse;
        }

        public void setObjectiveCourse(String objectiveCourse) {
            this.objectiveCourse = objectiveCourse;
        }

        public void setSubjectiveCourse(String subjectiveCourse) {
            this.subjectiveCourse = subjectiveCourse;
        }

        public String getCourse() {
            return course;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public String getCourseUrl() {
            return courseUrl;
        }

        public void setCourseUrl(String courseUrl) {
            this.courseUrl = courseUrl;
        }

        public String getMaxScore() {
            return max_score;
        }

        public void setMaxScore(String max_score) {
            this.max_score = max_score;
        }

        private String average_score;

        public String getAverageScore() {
            return average_score;
        }

        public void setAverageScore(String average_score) {
            this.average_score = average_score;
        }

        /**
         * Each distribution is a list of x/y points. None of them is lazily created, so all three
         * getters can return null.
         */
        private List<ScoreDistribution> score_distribution;
        private List<ScoreDistribution> objective_score_distribution;

        public List<ScoreDistribution> getObjectiveScoreDistribution() {
            return objective_score_distribution;
        }

        /**
         * Takes an underscore-style name, unlike the other setters here. Callers must use this
         * exact name.
         */
        public void setObjective_score_distribution(List<ScoreDistribution> objective_score_distribution) {
            this.objective_score_distribution = objective_score_distribution;
        }

        private List<ScoreDistribution> subjective_score_distribution;

        public List<ScoreDistribution> getSubjectiveScoreDistribution() {
            return subjective_score_distribution;
        }

        public void setSubjectiveScoreDistribution(List<ScoreDistribution> subjective_score_distribution) {
            this.subjective_score_distribution = subjective_score_distribution;
        }

        public String getName() {
            return name;
        }

        public String getTotalScore() {
            return total_score;
        }

        public List<ScoreDistribution> getScoreDistribution() {
            return score_distribution;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTotalScore(String total_score) {
            this.total_score = total_score;
        }

        public void setScoreDistribution(List<ScoreDistribution> score_distribution) {
            this.score_distribution = score_distribution;
        }

        /**
         * Left at 0 when "submit_count" is absent.
         */
        private int submit_count;

        public int getSubmitCount() {
            return submit_count;
        }

        public void setSubmitCount(int submit_count) {
            this.submit_count = submit_count;
        }

        /**
         * One point of a distribution. Both ints default to 0 when missing from the JSON.
         */
        public static class ScoreDistribution {
            private int x;
            private int y;

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public void setX(int x) {
                this.x = x;
            }

            public void setY(int y) {
                this.y = y;
            }
        }

        /**
         * One question-type row with its score and two detail lists. These lists come from the
         * keys "details" and "details2", have the same shape, but use separate classes.
         */
        public static class QuestionTypes {
            private String type;
            private String score;
            private List<DetailsBean> details;
            private List<Details2Bean> details2;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public List<DetailsBean> getDetails() {
                return details;
            }

            public void setDetails(List<DetailsBean> details) {
                this.details = details;
            }

            public List<Details2Bean> getDetails2() {
                return details2;
            }

            public void setDetails2(List<Details2Bean> details2) {
                this.details2 = details2;
            }

            public static class DetailsBean {
                private String type;
                private String score;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }
            }

            public static class Details2Bean {
                private String type;
                private String score;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }
            }
        }

        /**
         * A type/score string pair from "knowledges", with no derived values.
         */
        public static class Knowledges {
            private String type;
            private String score;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
    }


    /**
     * The user's own result: current attempt data, answer count, total score, rank, the make_up
     * int, past attempts and submit time.
     */
    public static class UserData {
        private Data data;
        @SerializedName("answer_length")
        private int answerLength;
        @SerializedName("total_score")
        private String totalScore;
        private int rank;
        /**
         * Plain int from the JSON key "make_up". No code here reads it as anything but a number.
         */
        private int make_up;
        @SerializedName("history_data")
        private List<HistoryData> historyData;

        /**
         * Long read as sent, with no unit conversion in this class.
         */
        @SerializedName("submit_time")
        private long submitTime;

        public long getSubmitTime() {
            return submitTime;
        }

        public int getAnswerLength() {
            return answerLength;
        }

        /**
         * Unlike getHistoryData, this getter can return null when "data" is absent.
         */
        public Data getData() {
            return data;
        }

        /**
         * Creates and stores an empty list when "history_data" is absent, so callers can iterate
         * it directly.
         */
        public List<HistoryData> getHistoryData() {
            if (historyData == null) {
                historyData = new ArrayList<>();
            }
            return historyData;
        }

        public int getMake_up() {
            return make_up;
        }

        public int getRank() {
            return rank;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setAnswerLength(int answerLength) {
            this.answerLength = answerLength;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setHistoryData(List<HistoryData> historyData) {
            this.historyData = historyData;
        }

        public void setMake_up(int make_up) {
            this.make_up = make_up;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        /**
         * One past attempt. Its typeData and knowledgeData lists are not lazily created and can be
         * null.
         */
        public static class HistoryData {
            @SerializedName("exam_id")
            private int examId;
            private String score;
            @SerializedName("objective_score")
            private String objectiveScore;
            @SerializedName("average_score")
            private String averageScore;
            @SerializedName("subjective_score")
            private String subjectiveScore;
            @SerializedName("submit_time")
            private long submitTime;
            @SerializedName("type_data")
            private List<TypeData> typeData;
            @SerializedName("knowledge_data")
            private List<KnowledgeData> knowledgeData;

            public String getScore() {
                return score;
            }

            public long getSubmitTime() {
                return submitTime;
            }

            public int getExamId() {
                return examId;
            }

            public void setExamId(int examId) {
                this.examId = examId;
            }

            public String getObjectiveScore() {
                return objectiveScore;
            }

            public void setObjectiveScore(String objectiveScore) {
                this.objectiveScore = objectiveScore;
            }

            public String getAverageScore() {
                return averageScore;
            }

            public void setAverageScore(String averageScore) {
                this.averageScore = averageScore;
            }

            public String getSubjectiveScore() {
                return subjectiveScore;
            }

            public void setSubjectiveScore(String subjectiveScore) {
                this.subjectiveScore = subjectiveScore;
            }

            public void setSubmitTime(long submitTime) {
                this.submitTime = submitTime;
            }

            public List<TypeData> getTypeData() {
                return typeData;
            }

            public void setTypeData(List<TypeData> typeData) {
                this.typeData = typeData;
            }

            public List<KnowledgeData> getKnowledgeData() {
                return knowledgeData;
            }

            public void setKnowledgeData(List<KnowledgeData> knowledgeData) {
                this.knowledgeData = knowledgeData;
            }

            public static class TypeData {
                private String type;
                private int totalCount;
                private int count;
                private boolean subjective;
                private String totalScore;
                private String score;
                private long totalTime;

                public String getType() {
                    return type;
                }


                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public int getTotalCount() {
                    return totalCount;
                }

                public void setTotalCount(int totalCount) {
                    this.totalCount = totalCount;
                }

                public boolean isSubjective() {
                    return subjective;
                }

                public void setSubjective(boolean subjective) {
                    this.subjective = subjective;
                }

                public String getTotalScore() {
                    return totalScore;
                }

                public void setTotalScore(String totalScore) {
                    this.totalScore = totalScore;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public long getTotalTime() {
                    return totalTime;
                }

                public void setTotalTime(long totalTime) {
                    this.totalTime = totalTime;
                }
            }

            /**
             * Same shape as TypeData without count. It also relies on camelCase field names as
             * JSON keys.
             */
            public static class KnowledgeData {
                private String type;
                private int totalCount;
                private boolean subjective;
                private String totalScore;
                private String score;
                private long totalTime;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public int getTotalCount() {
                    return totalCount;
                }

                public void setTotalCount(int totalCount) {
                    this.totalCount = totalCount;
                }

                public boolean isSubjective() {
                    return subjective;
                }

                public void setSubjective(boolean subjective) {
                    this.subjective = subjective;
                }

                public String getTotalScore() {
                    return totalScore;
                }

                public void setTotalScore(String totalScore) {
                    this.totalScore = totalScore;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public long getTotalTime() {
                    return totalTime;
                }

                public void setTotalTime(long totalTime) {
                    this.totalTime = totalTime;
                }
            }
        }

        /**
         * The current attempt. Its typeData reuses HistoryData.TypeData, so current and past rows
         * parse and read the same way.
         */
        public static class Data {
            @SerializedName("subjective_finished")
            private String subjectiveFinished;

            @SerializedName("type_data")
            private List<HistoryData.TypeData> typeData;

            public List<HistoryData.TypeData> getTypeData() {
                return typeData;
            }

            public void setTypeData(List<HistoryData.TypeData> typeData) {
                this.typeData = typeData;
            }

            public String getSubjectiveFinished() {
                return subjectiveFinished;
            }

            public void setSubjectiveFinished(String subjectiveFinished) {
                this.subjectiveFinished = subjectiveFinished;
            }

            /**
             * stats and userAnswer have no lazy defaults, so both getters can return null.
             */
            private Stats stats;
            @SerializedName("user_answer")
            private List<UserAnswer> userAnswer;

            public Stats getStats() {
                return stats;
            }

            public List<UserAnswer> getUserAnswer() {
                return userAnswer;
            }

            public void setStats(Stats stats) {
                this.stats = stats;
            }

            public void setUserAnswer(List<UserAnswer> userAnswer) {
                this.userAnswer = userAnswer;
            }

            /**
             * Summary strings for the attempt. Only useTime is mapped from a snake_case key
             * ("use_time"); the other fields use their camelCase names as keys.
             */
            public static class Stats {
                private String title;
                @SerializedName("use_time")
                private String useTime;
                private String myScore;
                private String totalScore;

                private String subjectiveScore;

                private String objectiveScore;

                public String getObjectiveScore() {
                    return objectiveScore;
                }

                public String getSubjectiveScore() {
                    return subjectiveScore;
                }

                public void setObjectiveScore(String objectiveScore) {
                    this.objectiveScore = objectiveScore;
                }

                public void setSubjectiveScore(String subjectiveScore) {
                    this.subjectiveScore = subjectiveScore;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getUseTime() {
                    return useTime;
                }

                public void setUseTime(String useTime) {
                    this.useTime = useTime;
                }

                public String getMyScore() {
                    return myScore;
                }

                public void setMyScore(String myScore) {
                    this.myScore = myScore;
                }

                public String getTotalScore() {
                    return totalScore;
                }

                public void setTotalScore(String totalScore) {
                    this.totalScore = totalScore;
                }
            }

            /**
             * One answered question, with all values as strings. userAnswer comes from
             * "user_answer", questionId from "question_id", and id is a separate "id" key.
             */
            public static class UserAnswer {
                private String type;
                private String score;
                @SerializedName("user_answer")
                private String userAnswer;
                private String correct;
                private String answer;
                @SerializedName("question_id")
                private String questionId;
                private String id;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getUserAnswer() {
                    return userAnswer;
                }

                public void setUserAnswer(String userAnswer) {
                    this.userAnswer = userAnswer;
                }

                public String getCorrect() {
                    return correct;
                }

                public void setCorrect(String correct) {
                    this.correct = correct;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public String getQuestionId() {
                    return questionId;
                }

                public void setQuestionId(String questionId) {
                    this.questionId = questionId;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }

        }
    }
}
