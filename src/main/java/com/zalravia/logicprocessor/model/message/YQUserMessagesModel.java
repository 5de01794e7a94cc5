/*
 * Holds a user message response made of one message and a list of messages, which Gson fills by
 * field name because neither field has a SerializedName. The nested Message carries one notice's
 * sender, text, timing, push details and read state, and it can be parcelled. Its writeToParcel
 * and its Parcel constructor must handle the fields in the same order and at the same widths. The
 * outer holder is not Parcelable, so only single Message objects go into parcels.
 */
package com.zalravia.logicprocessor.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YQUserMessagesModel {

    public static class Message implements Parcelable {

        /**
         * Fields without SerializedName take JSON keys equal to their names, such as id, title and
         * expiration.
         */
        private int id;
        @SerializedName("sender_id")
        private int senderId;
        private String sender;
        private int type;
        private String title;
        private String content;
        @SerializedName("send_time")
        private long sendTime;
        private int expiration;
        @SerializedName("read_times")
        private long readTimes;
        @SerializedName("push_type")
        private int pushType;
        @SerializedName("push_time")
        private long pushTime;
        /**
         * isRead, isLocalJPush and localExtra also map by field name, so when those keys are
         * absent they stay false, false and null.
         */
        private boolean isRead;
        private boolean isLocalJPush;
        private String localExtra;

        public static final Creator<Message> CREATOR = new Creator<Message>() {
            @Override
            public Message createFromParcel(Parcel in) {
                return new Message(in);
            }

            @Override
            public Message[] newArray(int size) {
                return new Message[size];
            }
        };

        public Message() {
        }

        public String getContent() {
            return content;
        }

        public int getExpiration() {
            return expiration;
        }

        public int getId() {
            return id;
        }

        public String getLocalExtra() {
            return localExtra;
        }

        public long getPushTime() {
            return pushTime;
        }

        public int getPushType() {
            return pushType;
        }

        public long getReadTimes() {
            return readTimes;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getSender() {
            return sender;
        }

        public int getSenderId() {
            return senderId;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public boolean isLocalJPush() {
            return isLocalJPush;
        }

        public boolean isRead() {
            return isRead;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setExpiration(int expiration) {
            this.expiration = expiration;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocalExtra(String localExtra) {
            this.localExtra = localExtra;
        }

        /**
         * The parameter name drops the is prefix, but the setter writes the isLocalJPush field;
         * setRead works the same way.
         */
        public void setLocalJPush(boolean localJPush) {
            isLocalJPush = localJPush;
        }

        public void setPushTime(long pushTime) {
            this.pushTime = pushTime;
        }

        public void setPushType(int pushType) {
            this.pushType = pushType;
        }

        public void setRead(boolean read) {
            isRead = read;
        }

        public void setReadTimes(long readTimes) {
            this.readTimes = readTimes;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public void setSenderId(int senderId) {
            this.senderId = senderId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is id, senderId, sender, type, title, content, sendTime, expiration,
            // readTimes, pushType, pushTime, isRead, isLocalJPush, localExtra. sendTime, readTimes
            // and pushTime are longs and expiration is an int, so the reader must match each width
            // as well as the order.
            dest.writeInt(id);
            dest.writeInt(senderId);
            dest.writeString(sender);
            dest.writeInt(type);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeLong(sendTime);
            dest.writeInt(expiration);
            dest.writeLong(readTimes);
            dest.writeInt(pushType);
            dest.writeLong(pushTime);
            // Each flag takes one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (isRead ? 1 : 0));
            dest.writeByte((byte) (isLocalJPush ? 1 : 0));
            dest.writeString(localExtra);
        }

        /**
         * Reads the fields in writeToParcel's order and treats any nonzero byte as true. Reading a
         * long with readInt, or an int with readLong, would shift every field after it.
         */
        public Message(Parcel in) {
            id = in.readInt();
            senderId = in.readInt();
            sender = in.readString();
            type = in.readInt();
            title = in.readString();
            content = in.readString();
            sendTime = in.readLong();
            expiration = in.readInt();
            readTimes = in.readLong();
            pushType = in.readInt();
            pushTime = in.readLong();
            isRead = in.readByte() != 0;
            isLocalJPush = in.readByte() != 0;
            localExtra = in.readString();
        }

    }

    /**
     * Nothing in this class assigns these fields, so each stays null unless the JSON has a message
     * or messages key, and callers must handle null.
     */
    private Message message;
    private ArrayList<Message> messages;

    public Message getMessage() {
        return message;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }
}
