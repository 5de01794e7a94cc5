/*
 * Holds a list of choice-question answer entries, each with its own id, question id, feedback and
 * reply. The list is loaded from JSON and passed between Android components as a Parcelable. The
 * outer class writes its list as a typed list and rebuilds it with the nested bean's CREATOR, so
 * the parcel layouts of the two classes have to stay in step. Reading the list through the getter
 * also reorders it by entry id.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class YQChooseAnswer implements Parcelable {

    @SerializedName("choose_question_answer")
    private ArrayList<ChooseQuestionAnswerBean> chooseQuestionAnswer;

    public static final Creator<YQChooseAnswer> CREATOR = new Creator<YQChooseAnswer>() {
        @Override
        public YQChooseAnswer createFromParcel(Parcel source) {
            return new YQChooseAnswer(source);
        }

        @Override
        public YQChooseAnswer[] newArray(int size) {
            return new YQChooseAnswer[size];
        }
    };


    /**
     * Never returns null: a missing list is replaced by an empty one, which is stored in the
     * field. Each call sorts the stored list in place by ascending id, so callers see and keep
     * that order, and a list passed to the setter is reordered too. Example: ids 3, 1, 2 come back
     * as 1, 2, 3; equal ids keep their relative order because Collections.sort is stable.
     */
    public ArrayList<ChooseQuestionAnswerBean> getChooseQuestionAnswer() {
        if (chooseQuestionAnswer == null) {
            chooseQuestionAnswer = new ArrayList<>();
        }
        Collections.sort(chooseQuestionAnswer, new Comparator<ChooseQuestionAnswerBean>() {
            @Override
            public int compare(ChooseQuestionAnswerBean lhs, ChooseQuestionAnswerBean rhs) {
                // Comparing Integer values gives ascending order without the overflow that
                // subtracting two large ids of opposite sign could cause.
                return Integer.valueOf(lhs.getId()).compareTo(Integer.valueOf(rhs.getId()));
            }
        });
        return chooseQuestionAnswer;
    }

    public void setChooseQuestionAnswer(ArrayList<ChooseQuestionAnswerBean> chooseQuestionAnswer) {
        this.chooseQuestionAnswer = chooseQuestionAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw field with no sorting and no null replacement, so a null list stays null
        // in the parcel.
        dest.writeTypedList(chooseQuestionAnswer);
    }

    public YQChooseAnswer() {
    }

    public YQChooseAnswer(Parcel in) {
        chooseQuestionAnswer = new ArrayList<>();
        chooseQuestionAnswer = in.createTypedArrayList(ChooseQuestionAnswerBean.CREATOR);
    }

    /**
     * One answer entry. Its four fields are written as two ints and then two strings, and the
     * Parcel constructor below must read them in that same order.
     */
    public static class ChooseQuestionAnswerBean implements Parcelable {

        private int id;
        @SerializedName("question_id")
        private int questionId;
        private String feedback;
        private String reply;

        public static final Creator<ChooseQuestionAnswerBean> CREATOR = new Creator<ChooseQuestionAnswerBean>() {
            @Override
            public ChooseQuestionAnswerBean createFromParcel(Parcel source) {
                return new ChooseQuestionAnswerBean(source);
            }

            @Override
            public ChooseQuestionAnswerBean[] newArray(int size) {
                return new ChooseQuestionAnswerBean[size];
            }
        };

        public String getFeedback() {
            return feedback;
        }

        public int getId() {
            return id;
        }

        public int getQuestionId() {
            return questionId;
        }

        public String getReply() {
            return reply;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.questionId);
            dest.writeString(this.feedback);
            dest.writeString(this.reply);
        }

        public ChooseQuestionAnswerBean() {}

        public ChooseQuestionAnswerBean(Parcel in) {
            this.id = in.readInt();
            this.questionId = in.readInt();
            this.feedback = in.readString();
            this.reply = in.readString();
        }

    }
}
