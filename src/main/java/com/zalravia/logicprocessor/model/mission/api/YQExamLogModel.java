/*
 * Holds the log of a finished exam: the exam, its questions and a Data block of per-question user
 * answers, score statistics and knowledge-point breakdowns. These objects can be passed between
 * Android components as Parcelables, and some of them are filled from JSON through Gson's
 * SerializedName keys. getQuestions joins Data's user answers onto the question list by question
 * id. For each answered question it sets the user answer and a correctness flag, and for
 * subjective questions it also sets the written text and image paths; it then tags each question
 * it reaches with the exam source type. Every Parcelable here reads its fields back in exactly the
 * order writeToParcel wrote them, so a field added on one side must be added at the same position
 * on the other.
 */
package com.zalravia.logicprocessor.model.mission.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQMetaDataModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-level record with three fields: exam and data are parcelled as nested Parcelables and
 * questions as a typed list, in that order.
 */
public class YQExamLogModel implements Parcelable {

    /**
     * Source tag that getQuestions stamps on each question through setFromType.
     */
    private static final int TYPE_EXAM = 2;
    /**
     * Lets Android rebuild the model from a Parcel through the Parcel constructor; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<YQExamLogModel> CREATOR = new Creator<YQExamLogModel>() {
        public YQExamLogModel createFromParcel(Parcel in) {
            return new YQExamLogModel(in);
        }

        public YQExamLogModel[] newArray(int size) {
            return new YQExamLogModel[size];
        }
    };
    private YQExam exam;
    private ArrayList<YQQuestion> questions;
    /**
     * Answers and score statistics. getQuestions needs this object and its userAnswer list to be
     * non-null; otherwise the exception is caught and the questions come back unmerged and
     * untagged.
     */
    private Data data;

    public Data getData() {
      return data;
    }

    public YQExam getExam() {
        return exam;
    }

    /**
     * Reads exam, questions and data in the order writeToParcel writes them; questions are rebuilt
     * with YQQuestion.CREATOR, which matches writeTypedList on the writing side.
     */
    public YQExamLogModel(Parcel in) {
        exam = in.readParcelable(Data.class.getClassLoader());
        questions = in.createTypedArrayList(YQQuestion.CREATOR);
        data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Empty constructor, used when the fields are filled by the setters or by reflection-based
     * deserialisation.
     */
    public YQExamLogModel() {
    }

    /**
     * Returns the stored list itself after changing its elements in place, so callers see the
     * merged state on the shared question objects, and a repeat call applies the same answers
     * again. Any exception is printed and stops the merge where it happened, leaving earlier
     * questions updated and later ones untouched. If questions is null, null is returned.
     */
    public ArrayList<YQQuestion> getQuestions() {
        try {
            // Merge the user's answers, keyed by question id, into the questions
            List<Data.UserAnswer> userAnswer = getData().getUserAnswer();
            // Three lookups keyed by the answer's questionId text: the answer string, the correct
            // flag and the whole record, which supplies the subjective details.
            Map<String, String> userAnswerMap = new HashMap<>();
            Map<String, Integer> correctAnswerMap = new HashMap<>();
            Map<String, Data.UserAnswer> userAnswerBeanMap = new HashMap<>();
            // A later UserAnswer with the same questionId replaces the earlier one in all three
            // maps, so the last entry in the list wins.
            for (Data.UserAnswer userAnswer1 : userAnswer) {
                userAnswerMap.put(userAnswer1.getQuestionId(), userAnswer1.getAnswer());
                correctAnswerMap.put(userAnswer1.getQuestionId(), userAnswer1.getCorrect());
                userAnswerBeanMap.put(userAnswer1.getQuestionId(), userAnswer1);
            }
            for (YQQuestion question : questions) {
                // Ids are matched as text, so an answer's questionId must equal String.valueOf(id)
                // exactly: id 42 matches "42" but not "42.0" or " 42".
                String answer = userAnswerMap.get(String.valueOf(question.getId()));
                Integer correctAnswer = correctAnswerMap.get(String.valueOf(question.getId()));
                Data.UserAnswer userAnswerBean = userAnswerBeanMap.get(String.valueOf(question.getId()));
                // A question with no recorded answer keeps its existing fields and only receives
                // the source tag below.
                if (answer != null) {
                    question.setUserAnswer(answer);
                    // The answer is correct when its text matches the key ignoring case, or when
                    // the answer's correct flag is 1. For example, "b" against key "B" gives 1
                    // without reading the flag; "a" against "B" gives 1 only if the flag is 1, and
                    // 0 otherwise. correctAnswer cannot be null here, because it was stored under
                    // the same key as answer and comes from an int getter.
                    question.setCorrect(answer.equalsIgnoreCase(question.getAnswer().getAnswer()) || correctAnswer == 1 ? 1 : 0);
                    if (question.isSubjective()) {
                        // Subjective answers also carry free text and images. These are written
                        // onto the question's user_answer object, which must already exist.
                        question.getUser_answer().setLongAnswer(userAnswerBean.getLongAnswer());
                        ArrayList<LocalMedia> localMedias = new ArrayList<>();
                        // Selected photos are replaced only when metadata is present; without
                        // metadata the question keeps whatever photo list it already had.
                        if (userAnswerBean.getMetadata() != null) {
                            List<String> imgs = userAnswerBean.getMetadata().getImgs();
                            // imgs must be non-null whenever metadata is. Each path becomes a
                            // LocalMedia with only its path set, and the paths keep their list
                            // order.
                            for (int i = 0; i < imgs.size(); i++) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(imgs.get(i));
                                localMedias.add(localMedia);
                            }
                            // When imgs is empty, an empty list is set, which clears any earlier
                            // selection.
                            question.getUser_answer().setSelectPhoto(localMedias);
                        }
                    }
                }
                // Runs for answered and unanswered questions alike.
                question.setFromType(TYPE_EXAM);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questions;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setExam(YQExam exam) {
        this.exam = exam;
    }

    public void setQuestions(ArrayList<YQQuestion> questions) {
        this.questions = questions;
    }


    /**
     * Nothing here writes file descriptors, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here defines the layout that the Parcel constructor reads back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(exam, flags);
        dest.writeTypedList(questions);
        dest.writeParcelable(data, flags);
    }

    /**
     * The user's score summary for the whole exam. SerializedName maps the snake_case JSON keys,
     * while date keeps its field name as its key. The score and percent values are kept as
     * strings.
     */
    public static class UserScoreDetail implements Parcelable {
        public static final Creator<UserScoreDetail> CREATOR = new Creator<UserScoreDetail>() {
            public UserScoreDetail createFromParcel(Parcel in) {
                return new UserScoreDetail(in);
            }

            public UserScoreDetail[] newArray(int size) {
                return new UserScoreDetail[size];
            }
        };
        private long date;
        @SerializedName("sum_cost_time")
        private int sumCostTime;
        @SerializedName("sum_score")
        private String sumScore;
        @SerializedName("sum_question_score")
        private String sumQuestionScore;
        @SerializedName("average_score")
        private String averageScore;
        @SerializedName("surpass_percent")
        private String surpassPercent;

        /**
         * Reads date, cost time and the four score strings in the same order as writeToParcel.
         */
        public UserScoreDetail(Parcel in) {
            date = in.readLong();
            sumCostTime = in.readInt();
            sumScore = in.readString();
            sumQuestionScore = in.readString();
            averageScore = in.readString();
            surpassPercent = in.readString();
        }

        public String getAverageScore() {
            return this.averageScore;
        }

        public long getDate() {
            return this.date;
        }

        public int getSumCostTime() {
            return this.sumCostTime;
        }

        public String getSumQuestionScore() {
            return this.sumQuestionScore;
        }

        public String getSumScore() {
            return this.sumScore;
        }

        public String getSurpassPercent() {
            return this.surpassPercent;
        }

        public void setAverageScore(String averageScore) {
            this.averageScore = averageScore;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setSumCostTime(int sumCostTime) {
            this.sumCostTime = sumCostTime;
        }

        public void setSumQuestionScore(String sumQuestionScore) {
            this.sumQuestionScore = sumQuestionScore;
        }

        public void setSumScore(String sumScore) {
            this.sumScore = sumScore;
        }

        public void setSurpassPercent(String surpassPercent) {
            this.surpassPercent = surpassPercent;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.date);
            dest.writeInt(this.sumCostTime);
            dest.writeString(this.sumScore);
            dest.writeString(this.sumQuestionScore);
            dest.writeString(this.averageScore);
            dest.writeString(this.surpassPercent);
        }
    }

    /**
     * Score summary for one question type: the user's score, the type's total and the average, all
     * kept as strings.
     */
    public static class TypeScoreDetail implements Parcelable {
        public static final Creator<TypeScoreDetail> CREATOR = new Creator<TypeScoreDetail>() {
            public TypeScoreDetail createFromParcel(Parcel in) {
                return new TypeScoreDetail(in);
            }

            public TypeScoreDetail[] newArray(int size) {
                return new TypeScoreDetail[size];
            }
        };
        @SerializedName("average_score")
        private String averageScore;
        private String score;
        private String totalScore;
        private String type;

        /**
         * Reads type, score, totalScore and averageScore, which follows writeToParcel rather than
         * the field declaration order.
         */
        public TypeScoreDetail(Parcel in) {
            type = in.readString();
            score = in.readString();
            totalScore = in.readString();
            averageScore = in.readString();
        }

        public String getAverageScore() {
            return this.averageScore;
        }

        public String getScore() {
            return this.score;
        }

        public String getTotalScore() {
            return this.totalScore;
        }

        public String getType() {
            return this.type;
        }

        public void setAverageScore(String averageScore) {
            this.averageScore = averageScore;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.score);
            dest.writeString(this.totalScore);
            dest.writeString(this.averageScore);
        }
    }

    /**
     * Top-level row of an expandable list, with YQKnowledgeListBean as its child type. It carries
     * per-knowledge-point counts, elapsed time and three scores.
     */
    public static class KnowledgeRootListBean extends AbstractExpandableItem<YQKnowledgeListBean> implements Parcelable, MultiItemEntity {
        public static final Creator<KnowledgeRootListBean> CREATOR = new Creator<KnowledgeRootListBean>() {
            public KnowledgeRootListBean createFromParcel(Parcel in) {
                return new KnowledgeRootListBean(in);
            }

            public KnowledgeRootListBean[] newArray(int size) {
                return new KnowledgeRootListBean[size];
            }
        };
        private Double averageScore;
        private int correctCount;
        private String elapsedTime;
        private int id;
        private List<YQKnowledgeListBean> knowledgeList;
        private String name;
        private Double questionScore;
        private int sort;
        private int totalCount;
        private Double userScore;

        /**
         * The three Double scores start at 0.0, so a bean whose JSON or caller never sets them
         * parcels 0.0, since writeToParcel unboxes them through writeDouble.
         */
        public KnowledgeRootListBean() {
            userScore = 0.0;
            questionScore = 0.0;
            averageScore = 0.0;
        }

        /**
         * The 0.0 defaults are overwritten by the reads below. Reading order is id, name, the two
         * counts, elapsed time, the three scores, the child list and then sort, matching
         * writeToParcel. knowledgeList is a new non-null ArrayList afterwards.
         */
        public KnowledgeRootListBean(Parcel in) {
            userScore = 0.0;
            questionScore = 0.0;
            averageScore = 0.0;
            id = in.readInt();
            name = in.readString();
            totalCount = in.readInt();
            correctCount = in.readInt();
            elapsedTime = in.readString();
            userScore = in.readDouble();
            questionScore = in.readDouble();
            averageScore = in.readDouble();
            in.readList((knowledgeList = new ArrayList()), YQKnowledgeListBean.class.getClassLoader());
            sort = in.readInt();
        }

        /**
         * Both return 0: there is a single item type, and the row sits at the outermost nesting
         * level.
         */
        public int getItemType() {
            return 0;
        }

        public int getLevel() {
            return 0;
        }

        public Double getAverageScore() {
            return this.averageScore;
        }

        public int getCorrectCount() {
            return this.correctCount;
        }

        /**
         * A missing elapsed time is returned as "0", so callers never receive null here.
         */
        public String getElapsedTime() {
            return this.elapsedTime == null ? "0" : this.elapsedTime;
        }

        public int getId() {
            return this.id;
        }

        public List<YQKnowledgeListBean> getKnowledgeList() {
            return this.knowledgeList;
        }

        public String getName() {
            return this.name;
        }

        public Double getQuestionScore() {
            return this.questionScore;
        }

        public int getSort() {
            return this.sort;
        }

        public int getTotalCount() {
            return this.totalCount;
        }

        public Double getUserScore() {
            return this.userScore;
        }

        public void setAverageScore(Double averageScore) {
            this.averageScore = averageScore;
        }

        public void setCorrectCount(int correctCount) {
            this.correctCount = correctCount;
        }

        public void setElapsedTime(String elapsedTime) {
            this.elapsedTime = elapsedTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKnowledgeList(List<YQKnowledgeListBean> knowledgeList) {
            this.knowledgeList = knowledgeList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuestionScore(Double questionScore) {
            this.questionScore = questionScore;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setUserScore(Double userScore) {
            this.userScore = userScore;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * writeList stores each child through Parcel.writeValue, so YQKnowledgeListBean items must
         * be of a type that writeValue accepts.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.totalCount);
            dest.writeInt(this.correctCount);
            dest.writeString(this.elapsedTime);
            dest.writeDouble(this.userScore);
            dest.writeDouble(this.questionScore);
            dest.writeDouble(this.averageScore);
            dest.writeList(this.knowledgeList);
            dest.writeInt(this.sort);
        }
    }

    /**
     * Payload holding the overall stats, per-question answers, knowledge-point trees and flat
     * lists, and the per-type and per-user score summaries. Of these, getQuestions reads only
     * userAnswer.
     */
    public static class Data implements Parcelable {
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
        private Stats stats;
        @SerializedName("user_answer")
        private List<UserAnswer> userAnswer;
        @SerializedName("knowledge_root_list")
        private List<KnowledgeRootListBean> knowledgeRootList;
        @SerializedName("knowledge_list")
        private List<YQKnowledgeListBean> knowledgeList;
        @SerializedName("type_score_detail")
        private List<TypeScoreDetail> typeScoreDetail;
        @SerializedName("user_score_detail")
        private UserScoreDetail userScoreDetail;

        public Data() {
        }

        public List<YQKnowledgeListBean> getKnowledgeList() {
            return this.knowledgeList;
        }

        public List<KnowledgeRootListBean> getKnowledgeRootList() {
            return this.knowledgeRootList;
        }

        public Stats getStats() {
            return this.stats;
        }

        public List<TypeScoreDetail> getTypeScoreDetail() {
            return this.typeScoreDetail;
        }

        public List<UserAnswer> getUserAnswer() {
            return this.userAnswer;
        }

        public UserScoreDetail getUserScoreDetail() {
            return this.userScoreDetail;
        }

        public void setKnowledgeList(List<YQKnowledgeListBean> knowledgeList) {
            this.knowledgeList = knowledgeList;
        }

        public void setKnowledgeRootList(List<KnowledgeRootListBean> knowledgeRootList) {
            this.knowledgeRootList = knowledgeRootList;
        }

        public void setStats(Stats stats) {
            this.stats = stats;
        }

        public void setTypeScoreDetail(List<TypeScoreDetail> typeScoreDetail) {
            this.typeScoreDetail = typeScoreDetail;
        }

        public void setUserAnswer(List<UserAnswer> userAnswer) {
            this.userAnswer = userAnswer;
        }

        public void setUserScoreDetail(UserScoreDetail data) {
            this.userScoreDetail = data;
        }


        public int describeContents() {
            return 0;
        }


        /**
         * UserAnswer, KnowledgeRootListBean and TypeScoreDetail elements are Parcelable, so
         * writeList stores them through writeValue as Parcelables. The Parcel constructor reads
         * the same six values in this order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(stats, flags);
            dest.writeList(userAnswer);
            dest.writeList(knowledgeRootList);
            dest.writeList(knowledgeList);
            dest.writeList(typeScoreDetail);
            dest.writeParcelable(userScoreDetail, flags);
        }

        /**
         * Before readList fills it, each list is assigned a new ArrayList, so all four lists are
         * non-null after unparcelling.
         */
        public Data(Parcel in) {
            stats = in.readParcelable(Stats.class.getClassLoader());
            in.readList((userAnswer = new ArrayList()), UserAnswer.class.getClassLoader());
            in.readList((knowledgeRootList = new ArrayList()), KnowledgeRootListBean.class.getClassLoader());
            in.readList((knowledgeList = new ArrayList()), YQKnowledgeListBean.class.getClassLoader());
            in.readList((typeScoreDetail = new ArrayList()), TypeScoreDetail.class.getClassLoader());
            userScoreDetail = in.readParcelable(UserScoreDetail.class.getClassLoader());
        }

        /**
         * Aggregate exam numbers: the total, subjective and objective scores, the user's score as
         * text, the time used, a title and a per-type score list.
         */
        public static class Stats implements Parcelable {
            public static final Creator<Stats> CREATOR = new Creator<Stats>() {
                public Stats createFromParcel(Parcel in) {
                    return new Stats(in);
                }

                public Stats[] newArray(int size) {
                    return new Stats[size];
                }
            };

            /**
             * Filled from either the totalScore or the total_score JSON key.
             */
            @SerializedName(value = "totalScore", alternate = "total_score")
            private double totalScore;
            private double subjectiveScore;
            private double objectiveScore;

            private String myScore;
            private long useTime;

            private String title;
            private List<ScoreDetail> scoreDetail;

            public Stats() {
            }

            public String getMyScore() {
                return this.myScore;
            }

            public double getObjectiveScore() {
                return this.objectiveScore;
            }

            public List<ScoreDetail> getScoreDetail() {
                return this.scoreDetail;
            }

            public double getSubjectiveScore() {
                return this.subjectiveScore;
            }


            public String getTitle() {
                return this.title;
            }

            public double getTotalScore() {
                return this.totalScore;
            }

            public long getUseTime() {
                return this.useTime;
            }


            public void setMyScore(String myScore) {
                this.myScore = myScore;
            }

            public void setObjectiveScore(double objectiveScore) {
                this.objectiveScore = objectiveScore;
            }

            public void setScoreDetail(List<ScoreDetail> scoreDetail) {
                this.scoreDetail = scoreDetail;
            }

            public void setSubjectiveScore(double subjectiveScore) {
                this.subjectiveScore = subjectiveScore;
            }


            public void setTitle(String title) {
                this.title = title;
            }

            public void setTotalScore(double totalScore) {
                this.totalScore = totalScore;
            }

            public void setUseTime(long useTime) {
                this.useTime = useTime;
            }


            public int describeContents() {
                return 0;
            }


            /**
             * Three doubles, a string, a long, a string and then the list; the Parcel constructor
             * must read them in this same order.
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(totalScore);
                dest.writeDouble(subjectiveScore);
                dest.writeDouble(objectiveScore);
                dest.writeString(myScore);
                dest.writeLong(useTime);
                dest.writeString(title);
                // ScoreDetail is Serializable rather than Parcelable, so writeValue stores each
                // element with Java serialization.
                dest.writeList(scoreDetail);

            }

            public Stats(Parcel in) {
                totalScore = in.readDouble();
                subjectiveScore = in.readDouble();
                objectiveScore = in.readDouble();
                myScore = in.readString();
                useTime = in.readLong();
                title = in.readString();
                // scoreDetail is a new non-null list after reading.
                in.readList(scoreDetail = new ArrayList(), ScoreDetail.class.getClassLoader());
            }

            /**
             * One per-type score line inside Stats; myScore is read from the JSON key myScore or
             * the key score.
             */
            public static class ScoreDetail implements Serializable {
                @SerializedName(value = "myScore", alternate = "score")
                private double myScore;
                private boolean subjective;
                private double totalScore;
                private String type;

                public double getMyScore() {
                    return this.myScore;
                }

                public double getTotalScore() {
                    return this.totalScore;
                }

                public String getType() {
                    return this.type;
                }

                public boolean isSubjective() {
                    return this.subjective;
                }


                public void setMyScore(double myScore) {
                    this.myScore = myScore;
                }

                public void setSubjective(boolean subjective) {
                    this.subjective = subjective;
                }

                public void setTotalScore(double totalScore) {
                    this.totalScore = totalScore;
                }

                public void setType(String type) {
                    this.type = type;
                }

            }
        }

        /**
         * The user's answer to a single question. questionId accepts four JSON key spellings, and
         * answer accepts either answer or user_answer.
         */
        public static class UserAnswer implements Parcelable {
            public static final Creator<UserAnswer> CREATOR = new Creator<UserAnswer>() {
                public UserAnswer createFromParcel(Parcel in) {
                    return new UserAnswer(in);
                }

                public UserAnswer[] newArray(int size) {
                    return new UserAnswer[size];
                }
            };
            @SerializedName(value = "questionId", alternate = {"question_id", "id", "qid"})
            private String questionId;
            @SerializedName(value = "answer", alternate = "user_answer")
            private String answer;
            /**
             * A value of 1 marks the answer as right, and getQuestions then treats it as correct
             * even when the text differs from the key.
             */
            private int correct;
            @SerializedName("long_answer")
            private String longAnswer;
            /**
             * Image data for subjective answers; getQuestions reads its getImgs list when this is
             * present.
             */
            private YQMetaDataModel metadata;
            @SerializedName("elapsed_time")
            private String elapsedTime;
            @SerializedName("knowledge_id")
            private int knowledgeId;
            /**
             * The three boxed Doubles are parcelled with writeValue and readValue, which keep a
             * null value null rather than unboxing it.
             */
            @SerializedName("user_score")
            private Double userScore;
            @SerializedName("question_score")
            private Double questionScore;
            @SerializedName("average_score")
            private Double averageScore;

            public UserAnswer() {
            }

            public String getAnswer() {
                return this.answer;
            }

            public Double getAverageScore() {
                return this.averageScore;
            }

            public int getCorrect() {
                return this.correct;
            }

            /**
             * A null elapsed time is returned as "0".
             */
            public String getElapsedTime() {
                return this.elapsedTime == null ? "0" : this.elapsedTime;
            }

            public int getKnowledgeId() {
                return this.knowledgeId;
            }

            public String getLongAnswer() {
                return this.longAnswer;
            }

            public YQMetaDataModel getMetadata() {
                return this.metadata;
            }

            public String getQuestionId() {
                return this.questionId;
            }

            public Double getQuestionScore() {
                return this.questionScore;
            }

            public Double getUserScore() {
                return this.userScore;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setAverageScore(Double averageScore) {
                this.averageScore = averageScore;
            }

            public void setCorrect(int correct) {
                this.correct = correct;
            }

            public void setElapsedTime(String elapsedTime) {
                this.elapsedTime = elapsedTime;
            }

            public void setKnowledgeId(int knowledgeId) {
                this.knowledgeId = knowledgeId;
            }

            public void setLongAnswer(String longAnswer) {
                this.longAnswer = longAnswer;
            }

            public void setMetadata(YQMetaDataModel metadata) {
                this.metadata = metadata;
            }

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }

            public void setQuestionScore(Double questionScore) {
                this.questionScore = questionScore;
            }

            public void setUserScore(Double userScore) {
                this.userScore = userScore;
            }


            public int describeContents() {
                return 0;
            }


            /**
             * Layout is three strings and an int, metadata as a Parcelable, elapsed time,
             * knowledge id, then the three nullable scores.
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(questionId);
                dest.writeString(answer);
                dest.writeInt(correct);
                dest.writeString(longAnswer);
                dest.writeParcelable(metadata, flags);
                dest.writeString(elapsedTime);
                dest.writeInt(knowledgeId);
                dest.writeValue(userScore);
                dest.writeValue(questionScore);
                dest.writeValue(averageScore);

            }

            /**
             * Reads the fields back in writeToParcel's order; each nullable score is cast from the
             * value that readValue returns.
             */
            public UserAnswer(Parcel in) {
                questionId = in.readString();
                answer = in.readString();
                correct = in.readInt();
                longAnswer = in.readString();
                metadata = in.readParcelable(YQMetaDataModel.class.getClassLoader());
                elapsedTime = in.readString();
                knowledgeId = in.readInt();
                userScore = (Double) in.readValue(Double.class.getClassLoader());
                questionScore = (Double) in.readValue(Double.class.getClassLoader());
                averageScore = (Double) in.readValue(Double.class.getClassLoader());
            }
        }
    }
}
