/*
 * Carries a question id, an int named correct and a nested answer made of image strings plus full
 * text, moved across Android components as a Parcelable. Both classes write and read their fields
 * in a fixed order that their Parcel constructors must mirror. The outer class hands the nested
 * answer to AnswerBean's own CREATOR through writeParcelable and readParcelable.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 背诵任务进度
 */

public class YQReciteLevelProgress implements Parcelable {

    private AnswerBean answer;
    private int correct;
    private int qid;

    /**
     * Reads qid, correct, then answer, the order writeToParcel uses; readParcelable yields null
     * when a null answer was written.
     */
    public YQReciteLevelProgress(Parcel in) {
        qid = in.readInt();
        correct = in.readInt();
        answer = in.readParcelable(AnswerBean.class.getClassLoader());
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public int getCorrect() {
        return correct;
    }

    public int getQid() {
        return qid;
    }

    public void setAnswer(AnswerBean answer) {
        this.answer = answer;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(qid);
        dest.writeInt(correct);
        dest.writeParcelable(answer, flags);
    }

    public static final Creator<YQReciteLevelProgress> CREATOR = new Creator<YQReciteLevelProgress>() {
        @Override
        public YQReciteLevelProgress createFromParcel(Parcel in) {
            return new YQReciteLevelProgress(in);
        }

        @Override
        public YQReciteLevelProgress[] newArray(int size) {
            return new YQReciteLevelProgress[size];
        }
    };

    /**
     * Answer payload whose imgs and fulltext stay null unless set or parceled in, since the only
     * constructor declared here takes a Parcel.
     */
    public static class AnswerBean implements Parcelable {
        private List<String> imgs;

        private String fulltext;

        /**
         * createStringArrayList rebuilds the list written by writeStringList and returns null if a
         * null list was written, so getImgs can return null.
         */
        public AnswerBean(Parcel in) {
            this.imgs = in.createStringArrayList();
            fulltext = in.readString();
        }

        public String getFulltext() {
            return fulltext;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setFulltext(String fulltext) {
            this.fulltext = fulltext;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The list goes first, then fulltext, matching the read order of the Parcel
            // constructor.
            dest.writeStringList(imgs);
            dest.writeString(fulltext);
        }

        public static final Creator<AnswerBean> CREATOR = new Creator<AnswerBean>() {
            @Override
            public AnswerBean createFromParcel(Parcel in) {
                return new AnswerBean(in);
            }

            @Override
            public AnswerBean[] newArray(int size) {
                return new AnswerBean[size];
            }
        };
    }
}
