/*
 * Carries one recited question's summary: question id, a correct flag, the question text, a
 * formula, the map id and name, and an index. It is Parcelable, so Android can pass it between
 * components in a Parcel. The no-argument constructor builds an empty bean for the setters, while
 * the Parcel constructor rebuilds one from what writeToParcel wrote.
 */
package com.zalravia.logicprocessor.model.mission.api;

import android.os.Parcel;
import android.os.Parcelable;

public class YQReciteSummaryBean implements Parcelable {

    private int qid;
    private int correct;
    private String question;
    private String formula;
    private int mapId;
    private String mapName;
    private int index;

    public YQReciteSummaryBean() {

    }

    public int getCorrect() {
        return correct;
    }

    public String getFormula() {
        return formula;
    }

    public int getIndex() {
        return index;
    }

    public int getMapId() {
        return mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public int getQid() {
        return qid;
    }

    public String getQuestion() {
        return question;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order of int, int, string, string, int, string, int; the Parcel
        // constructor must read in exactly this order or values land in the wrong fields.
        dest.writeInt(qid);
        dest.writeInt(correct);
        dest.writeString(question);
        dest.writeString(formula);
        dest.writeInt(mapId);
        dest.writeString(mapName);
        dest.writeInt(index);
    }

    /**
     * Android uses this static CREATOR to rebuild beans, and arrays of them, when unparcelling.
     */
    public static final Parcelable.Creator<YQReciteSummaryBean> CREATOR = new Parcelable.Creator<YQReciteSummaryBean>() {

        @Override
        public YQReciteSummaryBean createFromParcel(Parcel source) {
            return new YQReciteSummaryBean(source);
        }

        @Override
        public YQReciteSummaryBean[] newArray(int size) {
            return new YQReciteSummaryBean[size];
        }
    };

    public YQReciteSummaryBean(Parcel in) {
        qid = in.readInt();
        correct = in.readInt();
        question = in.readString();
        formula = in.readString();
        mapId = in.readInt();
        mapName = in.readString();
        index = in.readInt();
    }
}
