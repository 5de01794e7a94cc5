/*
 * Carries video playback settings between Android components as a Parcelable: session id, lesson
 * and room, seven boolean flags, several strings, a start time, an ad list and teacher video info.
 * Callers fill it through setters, writeToParcel flattens it, and the protected Parcel constructor
 * rebuilds it, with CREATOR as the static entry point. A Parcel holds no field names, so the
 * writer and the reader must list fields in the same order and with the same types. Adding a field
 * means changing both.
 */
package com.zalravia.videomodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQVideoUrlInTeacherInfo;
import com.zalravia.logicprocessor.model.message.YQAd;

import java.util.ArrayList;

public class YQVideoIntentMessage implements Parcelable {
    private boolean bookmarked;
    private String courseName;
    private String coverUrl;
    private boolean downloaded;
    private boolean finished;
    private boolean fullScreen;
    private boolean landscape;
    private YQLesson lesson;
    private boolean muted;
    private YQRoom room;
    private String sessionId;
    private String subtitle;
    private String title;
    private String token;
    private String url;
    private boolean trial;
    private long startTime;
    /**
     * Parceled with writeTypedList, so a null list is read back as null rather than as an empty
     * list.
     */
    private ArrayList<YQAd> ads;



    public void setLesson(YQLesson lesson) {
        this.lesson = lesson;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Declared here but written last in the parcel, after the ad list.
     */
    private YQVideoUrlInTeacherInfo teacherVideoInfo;


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public YQLesson getLesson() {
        return this.lesson;
    }

    public YQRoom getRoom() {
        return this.room;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getToken() {
        return this.token;
    }

    public YQVideoUrlInTeacherInfo getTeacherVideoInfo() {
        return this.teacherVideoInfo;
    }

    public boolean isTrial() {
        return this.trial;
    }

    public boolean isBookmarked() {
        return this.bookmarked;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    public boolean isMuted() {
        return this.muted;
    }

    /**
     * Leaves every flag false, every reference null and startTime 0 until setters run.
     */
    public YQVideoIntentMessage() {
    }

    /**
     * Returns 0, marking no file descriptors among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: sessionId, lesson, room, the seven flags as one byte each (1 or 0), courseName,
     * title, url, subtitle, coverUrl, token, startTime, ads, teacherVideoInfo.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sessionId);
        // flags is passed on so nested parcelables see the same write context.
        dest.writeParcelable(this.lesson, flags);
        dest.writeParcelable(this.room, flags);
        dest.writeByte((byte) (this.fullScreen ? 1 : 0));
        dest.writeByte((byte) (this.muted ? 1 : 0));
        dest.writeByte((byte) (this.landscape ? 1 : 0));
        dest.writeByte((byte) (this.downloaded ? 1 : 0));
        dest.writeByte((byte) (this.finished ? 1 : 0));
        dest.writeByte((byte) (this.bookmarked ? 1 : 0));
        dest.writeByte((byte) (this.trial ? 1 : 0));
        dest.writeString(this.courseName);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.subtitle);
        dest.writeString(this.coverUrl);
        dest.writeString(this.token);
        dest.writeLong(this.startTime);
        dest.writeTypedList(this.ads);
        dest.writeParcelable(this.teacherVideoInfo, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any nonzero byte becomes true.
     */
    protected YQVideoIntentMessage(Parcel in) {
        this.sessionId = in.readString();
        // Each nested Parcelable is read with its own class's loader so its type can be resolved
        // while unparceling.
        this.lesson = (YQLesson) in.readParcelable(YQLesson.class.getClassLoader());
        this.room = in.readParcelable(YQRoom.class.getClassLoader());
        this.fullScreen = in.readByte() != (byte) 0;
        this.muted = in.readByte() != (byte) 0;
        this.landscape = in.readByte() != (byte) 0;
        this.downloaded = in.readByte() != (byte) 0;
        this.finished = in.readByte() != (byte) 0;
        this.bookmarked = in.readByte() != (byte) 0;
        this.trial = in.readByte() != (byte) 0;
        this.courseName = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.subtitle = in.readString();
        this.coverUrl = in.readString();
        this.token = in.readString();
        this.startTime = in.readLong();
        // Builds a new list with YQAd.CREATOR; a list written as null comes back as null.
        this.ads = in.createTypedArrayList(YQAd.CREATOR);
        this.teacherVideoInfo = in.readParcelable(YQVideoUrlInTeacherInfo.class.getClassLoader());
    }

    /**
     * Static CREATOR field that the Parcelable framework looks up to rebuild instances from a
     * Parcel.
     */
    public static final Creator<YQVideoIntentMessage> CREATOR = new VideoIntentMessageCreator();

    public void setRoom(YQRoom room) {
        this.room = room;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this message and in
     * its next parcel.
     */
    public ArrayList<YQAd> getAds() {
        return ads;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setTeacherVideoInfo(YQVideoUrlInTeacherInfo teacherVideoInfo) {
        this.teacherVideoInfo = teacherVideoInfo;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setAds(ArrayList<YQAd> ads) {
        this.ads = ads;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }
}
