/*
 * Holds one exam record from JSON, including scores, timing, download state and a list of PDF
 * descriptors, and moves it between components as a Parcel. hasLocalPdf checks whether the first
 * PDF's file name exists in the directory that FileCacheManager returns for "/lecture/". It uses
 * pdfIsNull as a guard, so an absent or empty list never reaches the list lookup. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, which differs from the
 * declaration order.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import app.util.FileCacheManager;

import java.io.File;
import java.util.ArrayList;

public class YQExam implements Parcelable {

    private String area;
    private int id;
    private String name;
    private String year;
    @SerializedName("score_rate")
    private int scoreRate;
    private String segment;
    @SerializedName("total_score")
    private int totalScore;
    private String version;
    private int finished;
    private int length;
    private int status;
    @SerializedName("is_public")
    private int isPublic;
    @SerializedName("is_real")
    private boolean isReal;
    private int mapId;
    @SerializedName("is_download")
    private boolean isDownload;
    private ArrayList<YQPdfInfo> pdfs;
    @SerializedName("exam_switch")
    private boolean examSwitch;
    @SerializedName("exam_time")
    private int examTime;
    private String course;

    /**
     * Index of the PDF that hasLocalPdf inspects: only the first PDF in the list is checked.
     */
    public static final int PDFINDEX = 0;

    public String getArea() {
        return area;
    }

    public String getCourse() {
        return course;
    }

    public int getExamTime() {
        return examTime;
    }

    public int getFinished() {
        return finished;
    }

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public int getMapId() {
        return mapId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<YQPdfInfo> getPdfs() {
        return pdfs;
    }

    public int getScoreRate() {
        return scoreRate;
    }

    public String getSegment() {
        return segment;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getVersion() {
        return version;
    }

    public String getYear() {
        return year;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public boolean isExamSwitch() {
        return examSwitch;
    }

    public int isPublic() {
        return isPublic;
    }

    public boolean isReal() {
        return isReal;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setExamSwitch(boolean examSwitch) {
        this.examSwitch = examSwitch;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPdfs(ArrayList<YQPdfInfo> pdfs) {
        this.pdfs = pdfs;
    }

    public void setPublic(int aPublic) {
        isPublic = aPublic;
    }

    public void setReal(boolean real) {
        isReal = real;
    }

    public void setScoreRate(int scoreRate) {
        this.scoreRate = scoreRate;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public boolean pdfIsNull() {
        // True for both a null and an empty list, so index 0 exists only when this returns false.
        if (pdfs == null) {
            return true;
        } else {
            return pdfs.isEmpty();
        }
    }

    public boolean hasLocalPdf() {
        if (pdfIsNull()) {
            return false;
        }
        String youPdfUrl = pdfs.get(PDFINDEX).getPdfUrl();
        // A null or empty URL ends the check with false before any file access.
        if (TextUtils.isEmpty(youPdfUrl)) {
            return false;
        }
        // Takes the text after the last slash as the file name: "a/b/notes.pdf" gives "notes.pdf".
        // With no slash, lastIndexOf returns -1 and substring(0) keeps the whole URL; a URL ending
        // in "/" gives an empty name.
        int lastSparatorIndex = youPdfUrl.lastIndexOf("/");
        String pdfName = youPdfUrl.substring(lastSparatorIndex + 1);
        // A new FileCacheManager is created on every call, and the final exists() queries the file
        // system, so each call does disk I/O.
        FileCacheManager fileCacheManager = new FileCacheManager();
        String localPdfPath = fileCacheManager.getOrCreateDir("/lecture/") + File.separator + pdfName;
        File localPdfFile = new File(localPdfPath);
        return localPdfFile.exists();
    }

    public YQExam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.year);
        // Booleans travel as one byte, 1 or 0, and the constructor turns any nonzero byte back
        // into true.
        dest.writeByte(this.isReal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.scoreRate);
        dest.writeString(this.area);
        dest.writeInt(this.totalScore);
        dest.writeString(this.segment);
        dest.writeString(this.version);
        dest.writeInt(this.finished);
        dest.writeInt(this.length);
        dest.writeInt(this.status);
        dest.writeInt(this.isPublic);
        dest.writeInt(this.mapId);
        dest.writeByte(this.isDownload ? (byte) 1 : (byte) 0);
        // A null pdfs list is written as -1 and createTypedArrayList returns null for it, so
        // pdfIsNull still covers a rebuilt exam.
        dest.writeTypedList(this.pdfs);
        dest.writeByte(this.examSwitch ? (byte) 1 : (byte) 0);
        dest.writeInt(this.examTime);
        dest.writeString(this.course);
    }

    /**
     * Reads id, name and year, then isReal before scoreRate and area, following writeToParcel
     * rather than the field declarations. Changing either side alone shifts every later field.
     */
    public YQExam(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.year = in.readString();
        this.isReal = in.readByte() != 0;
        this.scoreRate = in.readInt();
        this.area = in.readString();
        this.totalScore = in.readInt();
        this.segment = in.readString();
        this.version = in.readString();
        this.finished = in.readInt();
        this.length = in.readInt();
        this.status = in.readInt();
        this.isPublic = in.readInt();
        this.mapId = in.readInt();
        this.isDownload = in.readByte() != 0;
        this.pdfs = in.createTypedArrayList(YQPdfInfo.CREATOR);
        this.examSwitch = in.readByte() != 0;
        this.examTime = in.readInt();
        this.course = in.readString();
    }

    /**
     * Lets Android recreate single exams and arrays of exams through the Parcel constructor.
     */
    public static final Parcelable.Creator<YQExam> CREATOR = new Parcelable.Creator<YQExam>() {
        @Override
        public YQExam createFromParcel(Parcel source) {
            return new YQExam(source);
        }

        @Override
        public YQExam[] newArray(int size) {
            return new YQExam[size];
        }
    };
}
