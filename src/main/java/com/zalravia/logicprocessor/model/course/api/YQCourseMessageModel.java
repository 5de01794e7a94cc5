package com.zalravia.logicprocessor.model.course.api;

import com.google.gson.annotations.SerializedName;

import app.cache.MessageStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds one course's messages and tells the view whether there are none, none unread, or some
 * unread.
 */
public class YQCourseMessageModel {

    public static final int COURSE_MESSAGE_EMPTY = 1;
    public static final int COURSE_MESSAGE_NOT_READ_EMPTY = 2;
    public static final int COURSE_MESSAGE_HAS_NOT_READ = 3;

    private int courseId;
    private List<Messages> allMessgaes;
    private List<Messages> messages;
    private List<Messages> notReadMessages;

    /**
     * Returns only the unread messages, keeping their original order; the input list is left
     * unchanged.
     */
    public List<Messages> composingMessage(List<Messages> msg) {
        List<Messages> listNotRead = new ArrayList<>();
        for (Messages msgr : msg) {
            if (!msgr.isRead()) {
                listNotRead.add(msgr);
            }
        }
        return listNotRead;
    }

    /**
     * Sorts all messages newest first as a side effect. The unread state comes from
     * notReadMessages, not from the read flags in allMessgaes.
     */
    public int getCourseMessageStatus() {
        if (allMessgaes == null || allMessgaes.isEmpty()) {
            return COURSE_MESSAGE_EMPTY;
        }
        Collections.sort(allMessgaes, new Comparator<Messages>() {
            @Override
            public int compare(Messages o1, Messages o2) {
                return Long.compare(o2.getCreateTime(), o1.getCreateTime());
            }
        });
        if (notReadMessages == null
                || notReadMessages.isEmpty()
                || notReadMessages.isEmpty()) {
            return COURSE_MESSAGE_NOT_READ_EMPTY;
        } else {
            return COURSE_MESSAGE_HAS_NOT_READ;
        }
    }

    // A runtime helper, not server data: kept out of Gson.
    private transient MessageStore messageDAO = new MessageStore();

    /**
     * Returns the newest update time in the stored messages for the course, or 0 when there are
     * none.
     */
    public long getCourseUpDateTime(int courseId) {
        List<Messages> messages = messageDAO.getCourseMessages(courseId);
        if (messages.isEmpty()) {
            return 0;
        }
        Collections.sort(messages, new Comparator<Messages>() {
            @Override
            public int compare(Messages o1, Messages o2) {
                return (int) (o2.getUpdateTime() - o1.getUpdateTime());
            }
        });
        // This comparison returns the same value either way.
        return messages.get(0).getUpdateTime() != 0 ? messages.get(0).getUpdateTime() : 0;
    }

    public List<Messages> getMessages() {
        return messages;
    }

    public List<Messages> getNotReadMessagesList() {
        return notReadMessages;
    }

    public void setAllMessgaes(List<Messages> allMessgaes) {
        this.allMessgaes = allMessgaes;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setMessages(List<Messages> messages) {
        this.messages = messages;
    }

    public void setNotReadMessages(List<Messages> msg) {
        notReadMessages = msg;
    }

    /**
     * Reloads unread messages for the course from the store, replacing whatever was set before.
     */
    public void updateNormalNotReadMessage(int courseId) {
        setNotReadMessages(messageDAO.getCourseMessagesByRead(courseId, false));
    }

    public class Messages {
        private int id;
        private int type;
        private boolean isRead;
        private String content;

        @SerializedName("jump_url")
        private String jumpUrl;

        @SerializedName("create_time")
        private long createTime;
        @SerializedName("update_time")
        private long updateTime;

        public Messages() {
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public boolean isLogistics() {
            return type == 2;
        }

        public boolean isRead() {
            return isRead;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsRead(boolean read) {
            isRead = read;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
