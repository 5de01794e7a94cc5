/*
 * Holds one level's question set together with the user's earlier answer records. It is filled
 * from JSON through Gson field mapping and passed between Android components as a Parcelable.
 * getQuestionWithState is the main path: it sorts the stored questions by index and copies each
 * matching record's correct value onto its question, changing the stored YQQuestion objects in
 * place. The nested beans hold the level's linked course ids, groups of answer records, and single
 * records. Each writeToParcel writes fields in the order its Parcel constructor reads them, so the
 * two must stay in step.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

public class YQMapLevelQuestions implements Parcelable {

    private int time;
    private String status;
    private LevelBean level;
    /**
     * Answer records grouped by type; each group holds DataBean entries with a question id,
     * correct value and elapsed time.
     */
    private List<ExerciseBean> exercise;
    private List<YQQuestion> questions;

    public List<ExerciseBean> getExercise() {
        return exercise;
    }

    /**
     * Counts answer records, not distinct questions: the sizes of all groups' data lists are
     * summed. Groups holding 3 and 2 entries give 5, and a null or empty exercise list gives 0.
     * Every group must have a non-null data list.
     */
    public int getLearnQuestionCount() {
        return exercise == null || exercise.isEmpty() ? 0 : IntStream.range(0, exercise.size()).map(i -> exercise.get(i).getData().size()).sum();
    }

    public LevelBean getLevel() {
        return level;
    }

    /**
     * Returns the stored list itself, not a copy, after sorting and annotating it, so later
     * getQuestions calls see the sorted order and the copied values; a null or empty question list
     * yields a fresh empty list instead.
     */
    public List<YQQuestion> getQuestionWithState() {

        if (null == questions || questions.isEmpty()) {
            return new ArrayList<>();
        }

        // Sorts ascending by index, so indexes 3, 1, 2 come back as 1, 2, 3; the stored list must
        // be modifiable.
        Collections.sort(questions, new Comparator<YQQuestion>() {
            @Override
            public int compare(YQQuestion o1, YQQuestion o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });

        //如果exercise为空，直接展示题目
        if (exercise == null || exercise.isEmpty()) {
            return questions;
        } else {
            // Every question is checked against every record in every group. When several records
            // share a question's id, the last one visited wins, and a question with no matching
            // record keeps its earlier values.
            for (YQQuestion question : questions) {
                for (ExerciseBean p : exercise) {
                    for (ExerciseBean.DataBean dataBean : p.getData()) {
                        if (dataBean.getId() == question.getId()) {
                            // setCorrect and setTempCorrect both receive the same record value,
                            // e.g. a record with id 12718 and correct 1 sets both to 1 on question
                            // 12718.
                            question.setCorrect(dataBean.getCorrect());
                            question.setTempCorrect(dataBean.getCorrect());
                        }
                    }
                }
            }
            return questions;
        }
    }

    public List<YQQuestion> getQuestions() {
        return questions;
    }

    public String getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    /**
     * Has no null check, so questions must be set before calling; unlike getQuestionWithState and
     * getLearnQuestionCount, this throws on null.
     */
    public int getTotalQuestionCount() {
        return questions.size();
    }

    public void setExercise(List<ExerciseBean> exercise) {
        this.exercise = exercise;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public void setQuestions(List<YQQuestion> questions) {
        this.questions = questions;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Leaves every field at its default; values come later from setters or JSON field mapping.
     */
    public YQMapLevelQuestions() {
    }


    /**
     * Two course ids for the level, read from snake_case JSON keys through SerializedName and
     * parceled as two ints in a fixed order.
     */
    public static class LevelBean implements Parcelable {
        /**
         * video_explain_course_id : 0
         * improve_score_course_id : 0
         */

        @SerializedName("video_explain_course_id")
        private int videoExplainCourseId;
        @SerializedName("improve_score_course_id")
        private int improveScoreCourseId;

        public int getImproveScoreCourseId() {
            return improveScoreCourseId;
        }

        public int getVideoExplainCourseId() {
            return videoExplainCourseId;
        }

        public void setImproveScoreCourseId(int improveScoreCourseId) {
            this.improveScoreCourseId = improveScoreCourseId;
        }

        public void setVideoExplainCourseId(int videoExplainCourseId) {
            this.videoExplainCourseId = videoExplainCourseId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.videoExplainCourseId);
            dest.writeInt(this.improveScoreCourseId);
        }

        public LevelBean() {
        }

        public LevelBean(Parcel in) {
            this.videoExplainCourseId = in.readInt();
            this.improveScoreCourseId = in.readInt();
        }

        public static final Parcelable.Creator<LevelBean> CREATOR = new Parcelable.Creator<LevelBean>() {
            @Override
            public LevelBean createFromParcel(Parcel source) {
                return new LevelBean(source);
            }

            @Override
            public LevelBean[] newArray(int size) {
                return new LevelBean[size];
            }
        };
    }

    /**
     * One group of answer records; type labels the group and data holds its entries.
     */
    public static class ExerciseBean implements Parcelable {
        /**
         * type : question
         * data : [{"id":12718,"correct":1,"elapsed_time":2}]
         */

        private String type;
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public String getType() {
            return type;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeList(this.data);
        }

        public ExerciseBean() {
        }

        public ExerciseBean(Parcel in) {
            this.type = in.readString();
            // A new list is created before readList fills it, so data is non-null once this
            // constructor returns.
            this.data = new ArrayList<DataBean>();
            in.readList(this.data, DataBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<ExerciseBean> CREATOR = new Parcelable.Creator<ExerciseBean>() {
            @Override
            public ExerciseBean createFromParcel(Parcel source) {
                return new ExerciseBean(source);
            }

            @Override
            public ExerciseBean[] newArray(int size) {
                return new ExerciseBean[size];
            }
        };

        /**
         * A single answer record; writeToParcel and the Parcel constructor share the field order
         * id, correct, elapsedTime.
         */
        public static class DataBean implements Parcelable {
            /**
             * id : 12718
             * correct : 1
             * elapsed_time : 2
             */

            private int id;
            private int correct;
            @SerializedName("elapsed_time")
            private int elapsedTime;

            public int getCorrect() {
                return correct;
            }

            public int getElapsedTime() {
                return elapsedTime;
            }

            public int getId() {
                return id;
            }

            public void setCorrect(int correct) {
                this.correct = correct;
            }

            public void setElapsedTime(int elapsedTime) {
                this.elapsedTime = elapsedTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeInt(this.correct);
                dest.writeInt(this.elapsedTime);
            }

            public DataBean() {
            }

            public DataBean(Parcel in) {
                this.id = in.readInt();
                this.correct = in.readInt();
                this.elapsedTime = in.readInt();
            }

            public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order time, status, level, exercise, questions must match the Parcel constructor
        // exactly. Any field added here must be added at the same position there.
        dest.writeInt(this.time);
        dest.writeString(this.status);
        // writeParcelable records LevelBean's class name as well as its fields; the constructor
        // reads it back with LevelBean's class loader, and a null level comes back as null.
        dest.writeParcelable(this.level, flags);
        dest.writeList(this.exercise);
        // A typed list stores no class names, so the reader must know the element type; the
        // constructor supplies YQQuestion.CREATOR for that.
        dest.writeTypedList(this.questions);
    }

    public YQMapLevelQuestions(Parcel in) {
        this.time = in.readInt();
        this.status = in.readString();
        this.level = in.readParcelable(LevelBean.class.getClassLoader());
        // Because exercise is a fresh list here, it is non-null after unparceling, and
        // getLearnQuestionCount gives 0 only when that list is empty.
        this.exercise = new ArrayList<ExerciseBean>();
        in.readList(this.exercise, ExerciseBean.class.getClassLoader());
        this.questions = in.createTypedArrayList(YQQuestion.CREATOR);
    }

    /**
     * Entry point Android uses to rebuild this object, and arrays of it, from a Parcel.
     */
    public static final Parcelable.Creator<YQMapLevelQuestions> CREATOR = new Parcelable.Creator<YQMapLevelQuestions>() {
        @Override
        public YQMapLevelQuestions createFromParcel(Parcel source) {
            return new YQMapLevelQuestions(source);
        }

        @Override
        public YQMapLevelQuestions[] newArray(int size) {
            return new YQMapLevelQuestions[size];
        }
    };
}
