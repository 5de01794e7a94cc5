// Stand-in for the Easemob customer-service (Kefu helpdesk) SDK (com.hyphenate, no served artifact). No chat
// service is reachable here: an account the app hands over signs in locally; a message or rating the app sends is taken as
// sent and kept, with the messages it creates or saves, in memory; nothing is received.
package com.hyphenate.helpdesk.model;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.Error;
import com.hyphenate.helpdesk.callback.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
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

    /** Sends the visitor's rating. */
    public static void sendEvalMessage(Message message, String content, EvaluationInfo.Degree degree,
                                       List<EvaluationInfo.TagInfo> tags, final Callback callback) {
        sendEvalMessage(message, null, content, degree, tags, null, callback);
    }

    /**
     * Sends the visitor's rating to the invitation's conversation: a message whose "weichat" extension
     * ({"ctrlType": "enquiry", "ctrlArgs": {...}}) holds the invitation id, the degree, the tags, the text
     * and the resolution answers.
     */
    public static void sendEvalMessage(Message message, String inviteId, String content, EvaluationInfo.Degree degree,
                                       List<EvaluationInfo.TagInfo> tags, List<Object> resolutionParams, final Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (message == null || degree == null) {
            if (callback != null) {
                main.post(() -> callback.onError(Error.GENERAL_ERROR, "no invitation or degree to rate"));
            }
            return;
        }
        Message rating = Message.createTxtSendMessage(content, message.getUserName());
        try {
            JSONArray appraiseTags = new JSONArray();
            if (tags != null) {
                for (EvaluationInfo.TagInfo tag : tags) {
                    appraiseTags.put(new JSONObject().put("id", tag.getId()).put("name", tag.getName()));
                }
            }
            JSONObject ctrlArgs = new JSONObject().put("inviteId", inviteId).put("detail", content)
                    .put("evaluationDegreeId", degree.getId()).put("summary", degree.getLevel())
                    .put("appraiseTags", appraiseTags).put("resolutionParams", new JSONArray(resolutionParams != null ? resolutionParams : new ArrayList<>()));
            rating.setAttribute("weichat", new JSONObject().put("ctrlType", "enquiry").put("ctrlArgs", ctrlArgs));
        } catch (JSONException ignored) {
        }
        ChatClient.getInstance().chatManager().sendMessage(rating);
        if (callback != null) {
            main.post(callback::onSuccess);
        }
    }
}
