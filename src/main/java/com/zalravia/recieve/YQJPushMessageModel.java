package com.zalravia.recieve;

/**
 * A local notification the app schedules through the push SDK (a sale reminder): title and text,
 * the time it fires (ms), when it was made (ms), and the id and type that identify it.
 */
public class YQJPushMessageModel {
    private String title;
    private String content;
    private long triggerTime;
    private int id;
    private int type;
    private boolean enabled;
    private long time = System.currentTimeMillis();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
