/*
 * Mutable holder for one user or chat entry: four strings, four long ids or times and one flag,
 * each read and written through a plain getter and setter with no checks. Unset strings stay null
 * and unset longs stay 0. Instances travel to LiveEventListener.onUserJoin and onUserLeave and, as
 * lists, to PlaybackListener.onUserList and onUserUpdate.
 */
package app.chat.model;

import java.util.UUID;

public class ChatMessage {
    private String content;
    private String role;
    private String userName;
    private String groupId;

    /**
     * currentUserId is a separate value from userId and senderId; no setter copies one field into
     * another.
     */
    private long currentUserId;
    /**
     * Stored exactly as given; no unit conversion or clock is applied here.
     */
    private long timeStamp;
    private long senderId;
    private long userId;

    private boolean useGenseePlayer;

    public String getContent() {
        return content;
    }

    public long getCurrentUserId() {
        return currentUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRole() {
        return role;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isUseGenseePlayer() {
        return useGenseePlayer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void generateUuid() {
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUseGenseePlayer(boolean useGenseePlayer) {
        this.useGenseePlayer = useGenseePlayer;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
