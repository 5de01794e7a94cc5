// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received. A message a signed-in user
// leaves (a ticket) is kept, in memory, and listed back to that user.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.Error;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.util.ISO8601DateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private Options options;
    private String currentUser;
    private final CallManager callManager = new CallManager();
    private final LeaveMsgManager leaveMsgManager = new LeaveMsgManager();

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the settings; the SDK starts locally, so this succeeds. */
    public boolean init(Context context, Options options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
        return true;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** Signs in locally: an account with a name and a password (as the app's server hands them) is signed in. */
    public void login(String username, String password, final Callback callback) {
        boolean given = username != null && !username.isEmpty() && password != null && !password.isEmpty();
        if (given) {
            currentUser = username;
        }
        if (callback != null) {
            mainHandler.post(() -> {
                if (given) {
                    callback.onSuccess();
                } else {
                    callback.onError(Error.INVALID_USER_NAME, "no account name or password");
                }
            });
        }
    }

    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String accessToken() {
        return null;
    }

    public ChatManager chatManager() {
        return ChatManager.getInstance();
    }

    public CallManager callManager() {
        return callManager;
    }

    public LeaveMsgManager leaveMsgManager() {
        return leaveMsgManager;
    }

    public class CallManager {
        public String getIncomingCallBroadcastAction() {
            String pkg = context != null ? context.getPackageName() : "com.hyphenate";
            return pkg + ".action.incomingvideocall";
        }
    }

    /** Left messages (tickets): each signed-in user's are kept in memory, newest first. */
    public class LeaveMsgManager {
        private final Map<String, List<JSONObject>> tickets = new HashMap<>();
        private int lastId;

        /** Keeps the message (a new ticket's body as JSON) as the signed-in user's ticket and hands it back as JSON. */
        public void createLeaveMsg(String body, String projectId, String imServiceNumber, final ValueCallBack<String> callback) {
            String user = currentUser;
            JSONObject ticket = null;
            if (user != null) {
                try {
                    ticket = new JSONObject(body);
                    String now = new ISO8601DateFormat().format(new Date());
                    ticket.put("id", String.valueOf(++lastId)).put("created_at", now).put("updated_at", now);
                    synchronized (tickets) {
                        List<JSONObject> own = tickets.get(user);
                        if (own == null) tickets.put(user, own = new ArrayList<>());
                        own.add(0, ticket);
                    }
                } catch (JSONException e) {
                    ticket = null;
                }
            }
            if (user == null) {
                answer(null, Error.USER_NOT_LOGIN, Error.NOT_SIGNED_IN, callback);
            } else {
                answer(ticket == null ? null : ticket.toString(), Error.GENERAL_ERROR, "not a ticket: " + body, callback);
            }
        }

        /** The signed-in user's tickets, newest first, one page (from 0) as {"entities": [...]}. */
        public void getTickets(String projectId, String imServiceNumber, int page, int size, final ValueCallBack<String> callback) {
            String user = currentUser;
            String list = null;
            if (user != null) {
                JSONArray entities = new JSONArray();
                synchronized (tickets) {
                    List<JSONObject> own = tickets.containsKey(user) ? tickets.get(user) : new ArrayList<JSONObject>();
                    for (int i = page * size; i < own.size() && i < (page + 1) * size; i++) entities.put(own.get(i));
                }
                list = "{\"entities\":" + entities + "}";
            }
            answer(list, Error.USER_NOT_LOGIN, Error.NOT_SIGNED_IN, callback);
        }

        private void answer(final String value, final int code, final String error, final ValueCallBack<String> callback) {
            if (callback != null) {
                mainHandler.post(() -> {
                    if (value != null) {
                        callback.onSuccess(value);
                    } else {
                        callback.onError(code, error);
                    }
                });
            }
        }
    }

    public static class Options {
        private String appkey;
        private String tenantId;
        private boolean showAgentInputState;
        private boolean showVisitorWaitCount;
        private boolean showMessagePredict;
        private boolean consoleLog;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public String getAppkey() {
            return appkey;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public String getTenantId() {
            return tenantId;
        }

        public Options showAgentInputState() {
            showAgentInputState = true;
            return this;
        }

        public Options showVisitorWaitCount() {
            showVisitorWaitCount = true;
            return this;
        }

        public Options showMessagePredict() {
            showMessagePredict = true;
            return this;
        }

        public Options setFCMNumber(String senderId) {
            return this;
        }

        public Options setMipushConfig(String appId, String appKey) {
            return this;
        }

        public Options setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
            return this;
        }
    }
}
