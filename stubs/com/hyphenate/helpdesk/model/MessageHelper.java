// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally, nothing is sent or received; messages the app
// creates or saves are kept in memory only.
package com.hyphenate.helpdesk.model;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.Error;
import com.hyphenate.helpdesk.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Reads the customer-service extensions ("weichat", "msgtype") of messages. */
public class MessageHelper {
    public enum ExtMsgType { GeneralMsg, EvaluationMsg, OrderMsg, TrackMsg, FormMsg, RobotMenuMsg, ArticlesMsg, ToCustomServiceMsg }

    private static JSONObject attr(Message message, String key) {
        try {
            return message.getJSONObjectAttribute(key);
        } catch (HyphenateException e) {
            return null;
        }
    }

    public static ExtMsgType getMessageExtType(Message message) {
        JSONObject weichat = attr(message, "weichat");
        if (weichat != null && "inviteEnquiry".equals(weichat.optString("ctrlType"))) {
            return ExtMsgType.EvaluationMsg;
        }
        JSONObject msgtype = attr(message, "msgtype");
        if (msgtype != null) {
            if (msgtype.has("order")) {
                return ExtMsgType.OrderMsg;
            } else if (msgtype.has("track")) {
                return ExtMsgType.TrackMsg;
            } else if (msgtype.has("html")) {
                return ExtMsgType.FormMsg;
            } else if (msgtype.has("choice")) {
                return ExtMsgType.RobotMenuMsg;
            } else if (msgtype.has("articles")) {
                return ExtMsgType.ArticlesMsg;
            }
        }
        return ExtMsgType.GeneralMsg;
    }

    public static boolean isNotificationMessage(Message message) {
        JSONObject weichat = attr(message, "weichat");
        return weichat != null && weichat.has("event");
    }

    public static AgentInfo getAgentInfo(Message message) {
        JSONObject weichat = attr(message, "weichat");
        JSONObject agent = weichat == null ? null : weichat.optJSONObject("agent");
        if (agent == null) {
            return null;
        }
        return new AgentInfo(agent.optString("userNickname", null), agent.optString("avatar", null));
    }

    public static VisitorTrack getVisitorTrack(Message message) {
        JSONObject msgtype = attr(message, "msgtype");
        JSONObject track = msgtype == null ? null : msgtype.optJSONObject("track");
        if (track == null) {
            return null;
        }
        return new VisitorTrack(track.optString("title"), track.optString("price"), track.optString("desc"),
                track.optString("img_url"));
    }

    /** The survey an evaluation invitation carries, or null when the message is no such invitation. */
    public static EvaluationInfo getEvalRequest(Message message) {
        if (getMessageExtType(message) != ExtMsgType.EvaluationMsg) {
            return null;
        }
        JSONObject weichat = attr(message, "weichat");
        return EvaluationInfo.fromJson(weichat == null ? null : weichat.optJSONObject("ctrlArgs"));
    }

    /** Turns a message into an invitation to rate the service, with the given text. */
    public static void createInviteCommentMsg(Message message, String text) {
        JSONObject weichat = attr(message, "weichat");
        if (weichat == null) {
            weichat = new JSONObject();
        }
        try {
            weichat.put("ctrlType", "inviteEnquiry");
            weichat.put("ctrlText", text);
        } catch (JSONException ignored) {
        }
        message.setAttribute("weichat", weichat);
    }

    /** Sends the visitor's rating; it cannot be delivered here. */
    public static void sendEvalMessage(Message message, String content, EvaluationInfo.Degree degree,
                                       List<EvaluationInfo.TagInfo> tags, final Callback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onError(Error.USER_NOT_LOGIN, Error.NOT_SIGNED_IN));
        }
    }

    /** Sends the visitor's rating with the invitation id and the resolution answers; it cannot be delivered here. */
    public static void sendEvalMessage(Message message, String inviteId, String content, EvaluationInfo.Degree degree,
                                       List<EvaluationInfo.TagInfo> tags, List<Object> resolutionParams, final Callback callback) {
        sendEvalMessage(message, content, degree, tags, callback);
    }
}
