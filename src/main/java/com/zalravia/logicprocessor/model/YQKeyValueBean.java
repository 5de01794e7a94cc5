/*
 * Immutable int-keyed pair; the constructor used decides whether value or time is filled, and the
 * other keeps its default, null or 0.
 */
package com.zalravia.logicprocessor.model;

/**
 * Description：一个 int 键配一个值：模考链接（key 为 id，value 为链接），或评论（key 为评论 id，time 为评论时间）
 */
public class YQKeyValueBean {
    private int key;
    private String value;
    private long time;

    public YQKeyValueBean(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public YQKeyValueBean(int key, long time) {
        this.key = key;
        this.time = time;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }
}
