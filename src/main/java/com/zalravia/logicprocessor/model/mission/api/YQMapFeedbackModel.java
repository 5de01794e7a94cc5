/*
 * Models a map feedback reply as a list of feedback entries, each with ids, a question, a scene, a
 * feedback name and a list of option/value selections. Gson fills fields by their SerializedName
 * or field name. All three classes implement Parcelable, so the whole tree can be written to an
 * Android Parcel and rebuilt from it. Lists are written with writeList and read back into newly
 * created ArrayLists using the nested class's loader.
 */
package com.zalravia.logicprocessor.model.mission.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQMapFeedbackModel implements Parcelable {

    @SerializedName("map_feedback")
    private List<MapFeedbackBean> mapFeedback;

    public List<MapFeedbackBean> getMapFeedback() {
        return mapFeedback;
    }

    @Override
    public int describeContents() {
        // Zero states that the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each Parcelable element with its class name ahead of the element's own
        // writeToParcel output, which is why reading needs a class loader.
        dest.writeList(this.mapFeedback);
    }

    /**
     * Gson uses a no-argument constructor when one exists, so a parsed reply with no map_feedback
     * leaves the list null.
     */
    public YQMapFeedbackModel() {
    }

    public YQMapFeedbackModel(Parcel in) {
        this.mapFeedback = new ArrayList<MapFeedbackBean>();
        // A null list is written as a marker that readList treats as empty. A parcelled copy of a
        // model with no list therefore comes back with an empty list, not null.
        in.readList(this.mapFeedback, MapFeedbackBean.class.getClassLoader());
    }

    /**
     * Android finds this public static field by the name CREATOR when rebuilding the object, so
     * its name and type must stay as they are.
     */
    public static final Parcelable.Creator<YQMapFeedbackModel> CREATOR = new Parcelable.Creator<YQMapFeedbackModel>() {
        @Override
        public YQMapFeedbackModel createFromParcel(Parcel source) {
            return new YQMapFeedbackModel(source);
        }

        @Override
        public YQMapFeedbackModel[] newArray(int size) {
            return new YQMapFeedbackModel[size];
        }
    };

    /**
     * One feedback entry. question, scene and selection have setters, but questionId, feedbackId
     * and feedbackName are filled only by Gson or by the Parcel constructor.
     */
    public static class MapFeedbackBean implements Parcelable {

        private String question;
        private int scene;
        @SerializedName("feedback_name")
        private String feedbackName;
        private List<SelectionBean> selection;
        @SerializedName("question_id")
        private int questionId;
        @SerializedName("feedback_id")
        private int feedbackId;

        public int getFeedbackId() {
            return feedbackId;
        }

        public String getFeedbackName() {
            return feedbackName;
        }

        public String getQuestion() {
            return question;
        }

        public int getQuestionId() {
            return questionId;
        }

        public int getScene() {
            return scene;
        }

        public List<SelectionBean> getSelection() {
            return selection;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public void setSelection(List<SelectionBean> selection) {
            this.selection = selection;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the reading constructor field for field, because a Parcel
            // stores no field names. Changing one side alone misreads every later field.
            dest.writeInt(this.questionId);
            dest.writeInt(this.feedbackId);
            dest.writeString(this.question);
            dest.writeInt(this.scene);
            dest.writeString(this.feedbackName);
            dest.writeList(this.selection);
        }

        public MapFeedbackBean() {
        }

        public MapFeedbackBean(Parcel in) {
            this.questionId = in.readInt();
            this.feedbackId = in.readInt();
            this.question = in.readString();
            this.scene = in.readInt();
            this.feedbackName = in.readString();
            // As with the outer list, a null selection is rebuilt as an empty list.
            this.selection = new ArrayList<SelectionBean>();
            in.readList(this.selection, SelectionBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<MapFeedbackBean> CREATOR = new Parcelable.Creator<MapFeedbackBean>() {
            @Override
            public MapFeedbackBean createFromParcel(Parcel source) {
                return new MapFeedbackBean(source);
            }

            @Override
            public MapFeedbackBean[] newArray(int size) {
                return new MapFeedbackBean[size];
            }
        };

        /**
         * Option/value pair matched to the JSON keys option and value by field name, since it has
         * no SerializedName annotations.
         */
        public static class SelectionBean implements Parcelable {
            private String option;
            private String value;

            public String getOption() {
                return option;
            }

            public String getValue() {
                return value;
            }

            public void setOption(String option) {
                this.option = option;
            }

            public void setValue(String value) {
                this.value = value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.option);
                dest.writeString(this.value);
            }

            public SelectionBean() {
            }

            public SelectionBean(Parcel in) {
                // Reads option then value, the same order writeToParcel writes them.
                this.option = in.readString();
                this.value = in.readString();
            }

            public static final Parcelable.Creator<SelectionBean> CREATOR = new Parcelable.Creator<SelectionBean>() {
                @Override
                public SelectionBean createFromParcel(Parcel source) {
                    return new SelectionBean(source);
                }

                @Override
                public SelectionBean[] newArray(int size) {
                    return new SelectionBean[size];
                }
            };
        }
    }
}
