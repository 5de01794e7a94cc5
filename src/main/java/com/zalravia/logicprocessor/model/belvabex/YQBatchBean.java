/*
 * Plain mutable holder for a question id, a type code, a version string and a video id, read and
 * written only through getters and setters, with no checks or derived values.
 */
package com.zalravia.logicprocessor.model.belvabex;

public class YQBatchBean {

    private int question_id;
    private int type;
    /**
     * The only reference field, so it stays null until setVersion is called; the int fields start
     * at 0.
     */
    private String version;
    private int video_id;

    public int getQuestion_id() {
        return question_id;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

}
