// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.entity;

public class ChatMsg {
    private String content;
    private String richText;
    private int chatMsgType;
    private String id;
    private String sender;
    private long senderId;
    private int senderRole;
    private long timeStamp;

    public ChatMsg() {
    }

    public ChatMsg(String content, String richText, int chatMsgType, String id) {
        this.content = content;
        this.richText = richText;
        this.chatMsgType = chatMsgType;
        this.id = id;
        this.timeStamp = System.currentTimeMillis();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    public String getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public void setSenderRole(int senderRole) {
        this.senderRole = senderRole;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
