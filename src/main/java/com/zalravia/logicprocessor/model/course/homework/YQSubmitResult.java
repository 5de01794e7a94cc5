/*
 * Holds what comes back after a submission: score and accuracy figures; success, fail, missed and
 * total counts; elapsed and finish times; per-question results in Questions; knowledge and
 * per-type statistics in ExamStats; and file details (name, size, URL, images and a to-PDF flag).
 * Values come from the JSON keys named in the SerializedName annotations or from the setters. The
 * outer class writes its Questions list and its ExamStats object through their own CREATOR or
 * class loader, so the whole tree round-trips through one Parcel.
 */
package com.zalravia.logicprocessor.model.course.homework;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.YQExamHomeworkKnowledgeList;
import com.zalravia.logicprocessor.model.mission.YQMetaDataModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel;

import java.util.ArrayList;
import java.util.List;

public class YQSubmitResult implements Parcelable {
    /**
     * accuracy stays a string and is neither parsed nor computed in this class.
     */
    private String accuracy;
    private ArrayList<Questions> questions;
    @SerializedName("elapsed_time")
    private String elapsedTime;
    @SerializedName("exam_stats")
    private ExamStats examStats;
    @SerializedName("fail_count")
    private int failCount;
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("file_size")
    private String fileSize;
    @SerializedName("finish_time")
    private String finishTime;
    private List<String> images;
    @SerializedName("missed_count")
    private int missedCount;
    /**
     * myScore, totalScore, title and examStats have no setters here, so within this class only the
     * Parcel constructor assigns them.
     */
    private double myScore;
    private String other;
    @SerializedName("success_count")
    private int successCount;
    @SerializedName("to_pdf")
    private boolean toPdf;
    @SerializedName("total_count")
    private int totalCount;
    private double totalScore;
    private String title;
    private String url;

    public String getAccuracy() {
        return accuracy;
    }

    /**
     * Parses the stored string on every call. Null or empty gives 0, and "95" gives 95. Any other
     * non-integer text, such as "9.5", makes Integer.parseInt throw NumberFormatException to the
     * caller.
     */
    public int getElapsedTime() {
        if (!TextUtils.isEmpty(elapsedTime)) {
            return Integer.parseInt(elapsedTime);
        } else {
            return 0;
        }
    }

    public ExamStats getExamStats() {
        return examStats;
    }

    public int getFailCount() {
        return failCount;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    /**
     * getFinish and setFinish read and write the finishTime field under a shorter name.
     */
    public String getFinish() {
        return finishTime;
    }

    public List<String> getImages() {
        return images;
    }

    public int getMissedCount() {
        return missedCount;
    }

    public double getMyScore() {
        return myScore;
    }

    public String getOther() {
        return other;
    }

    /**
     * Creates an empty list on the first call when none is set, so callers always get a non-null
     * list that is stored in this object.
     */
    public ArrayList<Questions> getQuestions() {
        if (questions == null) {
            questions = new ArrayList<>();
        }
        return questions;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public String getUrl() {
        return url;
    }

    public boolean isToPdf() {
        return toPdf;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFinish(String finish) {
        this.finishTime = finish;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setMissedCount(int missedCount) {
        this.missedCount = missedCount;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setQuestions(ArrayList<Questions> questions) {
        this.questions = questions;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setToPdf(boolean toPdf) {
        this.toPdf = toPdf;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.finishTime);
        dest.writeString(this.accuracy);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.successCount);
        dest.writeInt(this.failCount);
        dest.writeString(this.elapsedTime);
        // writeTypedList writes each Questions through its own writeToParcel without recording
        // class names, so the reader must use Questions.CREATOR, as the constructor does.
        dest.writeTypedList(this.questions);
        dest.writeInt(this.missedCount);
        dest.writeString(this.fileSize);
        dest.writeString(this.url);
        dest.writeString(this.other);
        dest.writeString(this.fileName);
        // The boolean is stored as a byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.toPdf ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.images);
        dest.writeDouble(this.myScore);
        dest.writeDouble(this.totalScore);
        dest.writeString(this.title);
        // writeParcelable records the class name of examStats, so readParcelable can find
        // ExamStats.CREATOR through the class loader it is given.
        dest.writeParcelable(this.examStats, flags);
    }

    public YQSubmitResult() {
    }

    public YQSubmitResult(Parcel in) {
        this.finishTime = in.readString();
        this.accuracy = in.readString();
        this.totalCount = in.readInt();
        this.successCount = in.readInt();
        this.failCount = in.readInt();
        this.elapsedTime = in.readString();
        // createTypedArrayList builds a new list rather than appending. A null list written by
        // writeTypedList comes back as null, and getQuestions then replaces it with an empty list.
        this.questions = in.createTypedArrayList(Questions.CREATOR);
        this.missedCount = in.readInt();
        this.fileSize = in.readString();
        this.url = in.readString();
        this.other = in.readString();
        this.fileName = in.readString();
        this.toPdf = in.readByte() != 0;
        // createStringArrayList mirrors writeStringList, and a null images list stays null after
        // the round trip.
        this.images = in.createStringArrayList();
        this.myScore = in.readDouble();
        this.totalScore = in.readDouble();
        this.title = in.readString();
        this.examStats = in.readParcelable(ExamStats.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed
     * array.
     */
    public static final Parcelable.Creator<YQSubmitResult> CREATOR = new Parcelable.Creator<YQSubmitResult>() {
        @Override
        public YQSubmitResult createFromParcel(Parcel source) {
            return new YQSubmitResult(source);
        }

        @Override
        public YQSubmitResult[] newArray(int size) {
            return new YQSubmitResult[size];
        }
    };

    /**
     * Groups the three statistics lists read from the exam_stats object: root knowledge entries,
     * knowledge entries and type score details.
     */
    public static class ExamStats implements Parcelable {
        @SerializedName("knowledge_root_list")
        private List<YQExamLogModel.KnowledgeRootListBean> knowledgeRootList;
        @SerializedName("knowledge_list")
        private List<YQExamHomeworkKnowledgeList> knowledgeList;
        @SerializedName("type_score_detail")
        private List<YQExamLogModel.TypeScoreDetail> typeScoreDetail;

        public List<YQExamHomeworkKnowledgeList> getKnowledgeList() {
            return knowledgeList;
        }

        public List<YQExamLogModel.KnowledgeRootListBean> getKnowledgeRootList() {
            return knowledgeRootList;
        }

        public List<YQExamLogModel.TypeScoreDetail> getTypeScoreDetail() {
            return typeScoreDetail;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(this.knowledgeRootList);
            dest.writeList(this.knowledgeList);
            dest.writeList(this.typeScoreDetail);
        }

        public ExamStats() {
        }

        /**
         * Allocates each list before calling readList, because readList appends into an existing
         * list. After a Parcel round trip the three lists are non-null, whereas an instance from
         * the no-arg constructor starts with all three null.
         */
        public ExamStats(Parcel in) {
            this.knowledgeRootList = new ArrayList<YQExamLogModel.KnowledgeRootListBean>();
            in.readList(this.knowledgeRootList, YQExamLogModel.KnowledgeRootListBean.class.getClassLoader());
            this.knowledgeList = new ArrayList<YQExamHomeworkKnowledgeList>();
            in.readList(this.knowledgeList, YQExamHomeworkKnowledgeList.class.getClassLoader());
            this.typeScoreDetail = new ArrayList<YQExamLogModel.TypeScoreDetail>();
            in.readList(this.typeScoreDetail, YQExamLogModel.TypeScoreDetail.class.getClassLoader());
        }

        public static final Parcelable.Creator<ExamStats> CREATOR = new Parcelable.Creator<ExamStats>() {
            @Override
            public ExamStats createFromParcel(Parcel source) {
                return new ExamStats(source);
            }

            @Override
            public ExamStats[] newArray(int size) {
                return new ExamStats[size];
            }
        };
    }

    /**
     * Represents one question within the submission result: the correct answer, the user's answer,
     * a correct value, long answer text, metadata and a per-question elapsed time string.
     */
    public static class Questions implements Parcelable {
        private String answer;
        /**
         * correct has a getter but no setter; within this class only the Parcel constructor
         * assigns it.
         */
        private int correct;
        @SerializedName("elapsed_time")
        private String elapsedTime;
        @SerializedName("long_answer")
        private String longAnswer;
        /**
         * metadata is nested as a Parcelable. It is written with writeParcelable and read back
         * with YQMetaDataModel's class loader.
         */
        private YQMetaDataModel metadata;
        /**
         * Gson reads the id from either the question_id key or the qid key, and writes it back as
         * question_id.
         */
        @SerializedName(value = "question_id", alternate = {"qid"})
        private int questionId;
        @SerializedName("user_answer")
        private String userAnswer;

        public String getAnswer() {
            return answer;
        }

        public int getCorrect() {
            return correct;
        }

        public String getElapsedTime() {
            return elapsedTime;
        }

        public String getLongAnswer() {
            return longAnswer;
        }

        public YQMetaDataModel getMetadata() {
            return metadata;
        }

        public int getQuestionId() {
            return questionId;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setElapsedTime(String elapsedTime) {
            this.elapsedTime = elapsedTime;
        }

        public void setLongAnswer(String longAnswer) {
            this.longAnswer = longAnswer;
        }

        public void setMetadata(YQMetaDataModel metadata) {
            this.metadata = metadata;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.questionId);
            dest.writeString(this.answer);
            dest.writeString(this.userAnswer);
            dest.writeInt(this.correct);
            dest.writeString(this.longAnswer);
            dest.writeParcelable(this.metadata, flags);
            dest.writeString(this.elapsedTime);
        }

        public Questions() {
        }

        public Questions(Parcel in) {
            this.questionId = in.readInt();
            this.answer = in.readString();
            this.userAnswer = in.readString();
            this.correct = in.readInt();
            this.longAnswer = in.readString();
            this.metadata = in.readParcelable(YQMetaDataModel.class.getClassLoader());
            this.elapsedTime = in.readString();
        }

        public static final Creator<Questions> CREATOR = new Creator<Questions>() {
            @Override
            public Questions createFromParcel(Parcel source) {
                return new Questions(source);
            }

            @Override
            public Questions[] newArray(int size) {
                return new Questions[size];
            }
        };
    }
}
