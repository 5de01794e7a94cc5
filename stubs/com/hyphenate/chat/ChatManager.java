// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.helpdesk.Error;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.callback.ValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> conversations = new HashMap<>();
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageStatusUpdate();

        void onMessageSent();
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized Conversation getConversation(String username) {
        if (username == null) {
            return null;
        }
        Conversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new Conversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** Sends the message: it is kept in its conversation with the status SUCCESS. */
    public void sendMessage(Message message) {
        if (message == null) {
            return;
        }
        // Nothing is transmitted: the message is marked SUCCESS at once and stored, whereas the
        // SDK sends it to the service and can fail. Listeners hear of it afterwards on the main
        // thread.
        message.setStatus(Message.Status.SUCCESS);
        saveMessage(message);
        mainHandler.post(() -> {
            for (MessageListener l : listeners) {
                l.onMessageStatusUpdate();
                l.onMessageSent();
            }
        });
    }

    public void saveMessage(Message message) {
        Conversation conversation = getConversation(message.getUserName());
        if (conversation != null) {
            conversation.put(message);
        }
    }

    public void updateMessageBody(Message message) {
        saveMessage(message);
    }

    public synchronized Message getMessage(String msgId) {
        for (Conversation conversation : conversations.values()) {
            Message m = conversation.getMessage(msgId);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    public boolean clearConversation(String username) {
        Conversation conversation = getConversation(username);
        if (conversation != null) {
            conversation.clear();
        }
        return true;
    }

    /**
     * This call and the next two always report the not-signed-in error on the main thread, even
     * after login, whereas the SDK would ask the service.
     */
    public void getCurrentSessionId(String username, final ValueCallBack<String> callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onError(Error.USER_NOT_LOGIN, Error.NOT_SIGNED_IN));
        }
    }

    public void asyncSendInviteEvaluationMessage(String username, final Callback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onError(Error.USER_NOT_LOGIN, Error.NOT_SIGNED_IN));
        }
    }

    public void postRobotQuality(Message message, boolean satisfied, String reason, final EMCallBack callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onError(Error.USER_NOT_LOGIN, Error.NOT_SIGNED_IN));
        }
    }
}
