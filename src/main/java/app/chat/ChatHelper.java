/*
 * Singleton that sets up the customer-service chat client and its UI layer, then hooks app
 * behavior into them. init3 must run first. It stores the context and builds client options. Only
 * if client init succeeds does it set up uiProvider, the nickname/avatar provider, the message
 * listener and the incoming-call receiver. The listener turns certain incoming messages into a
 * stored user message plus an im_notice_text broadcast, flags ticket events and passes them to
 * EventListenerRegistry, and adds a comment invite to general text messages.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.EaseUIUtils;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.util.Log;
import com.zalravia.R;
import com.zalravia.base.recieve.CallReceiver;
import com.zalravia.logicprocessor.model.message.YQUserMessagesModel;

import app.util.TimeUtils;
import app.util.PreferenceStore;
import app.util.AppSettings;
import app.util.EventListenerRegistry;
import app.cache.MessageStore;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * DST: 环信管理类，作为初始化环信客服
 */

public class ChatHelper {

    /**
     * This tag is used for the debug lines logged from onCmdMessage.
     */
    private static final String TAG = "YQDemoHelper";

    /**
     * application context
     */
    private Context appContext;



    /**
     * 监听消息
     */
    public ChatManager.MessageListener messageListener = null;


    /**
     * 单例实例
     */
    public static ChatHelper instance = new ChatHelper();

    /**
     * uiProvider is assigned only in init3 after a successful client init and is null before that.
     */
    private UIProvider uiProvider;

    /**
     * 是否初始化成功
     */
    public boolean ready;

    private ChatClient.ConnectionListener connectionListener;



    /**
     * 单例模式
     */
    private ChatHelper() {

    }

    /**
     * 获取单例
     */
    public static synchronized ChatHelper getInstance() {
        // Returns the eagerly created instance, the same object held by the public static field.
        return instance;
    }

    /**
     * Installs the callback the UI layer uses to fill in the nickname and avatar for each message
     * row. The callback uses its own context argument, not this method's.
     */
    private void initUserProfileProvider(final Context context) {
        UIProvider.getInstance().setUserProfileProvider(new UIProvider.UserProfileProvider() {
            public void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView) {
                // This flag picks the default agent icon: desk_icon when true, app_icon otherwise.
                // Both branches overwrite the initial ic_default_night value.
                boolean isTeacherService = EaseUIUtils.isTeacherService;
                if (message.direct() == Message.Direct.RECEIVE) {

                    AgentInfo agentInfo = MessageHelper.getAgentInfo(message);

                    if (usernickView != null) {
                        // The sender id is shown first and is replaced by the agent's nickname
                        // when one is present.
                        String nickname = message.from();
                        usernickView.setText(nickname);
                        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.getNickname())) {
                            usernickView.setText(agentInfo.getNickname());
                        }
                    }
                    if (userAvatarView != null) {
                        int defaultRes = R.drawable.ic_default_night;
                        if (!isTeacherService) {
                            defaultRes = R.drawable.app_icon;
                        } else {
                            defaultRes = R.drawable.desk_icon;
                        }

                        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.getAvatar())) {
                            String avatar = agentInfo.getAvatar();
                            if (!TextUtils.isEmpty(avatar)) {
                                if (!avatar.startsWith("http")) {
                                    avatar = "http:" + avatar;
                                }
                                // 设置头像
                                GlideImageLoader.loadCircleImage(context,
                                        avatar, userAvatarView, defaultRes);
                                // Returning here skips the default-icon load and the night-mode
                                // dimming below.
                                return;
                            }
                        }

                        GlideImageLoader.loadCroppedResourceImage(context,
                                userAvatarView, defaultRes);

                        // In night mode only the default agent icon is dimmed, to 70% alpha.
                        if (EaseUIUtils.getInstance().isNightMode(context)) {
                            userAvatarView.setAlpha(0.7f);
                        }
                    }
                } else {
                    if (userAvatarView != null) {
                        int defaultRes = R.drawable.ic_default_night;
                        // A stored literal "null" photo URL means no photo, so a resource avatar
                        // is loaded instead. That is ic_default_avatar outside night mode and
                        // ic_default_night in it.
                        if (!UserSession.getInstance().getPhotoUrl().equals("null")) {
                            GlideImageLoader.loadCircleImage(context,
                                    UserSession.getInstance().getPhotoUrl(), userAvatarView, !AppSettings.getInstance().isNightMode() ? R.drawable.ic_default_avatar : defaultRes);
                        } else {
                            GlideImageLoader.loadCroppedResourceImage(context,
                                    userAvatarView, !AppSettings.getInstance().isNightMode() ? R.drawable.ic_default_avatar : defaultRes);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取Notifier
     */
    public Notifier getNotifier() {
        // getNotifier depends on init3 having succeeded, since uiProvider is set only there.
        return uiProvider.getNotifier();
    }


    /**
     * DST: 注册广播来接收来自环信的电话
     */
    private void registerCallReceiver() {
        // The message listener is registered here as well, so init3 gets both through this one
        // call.
        registerMessageListener();
        IntentFilter callFilter = new IntentFilter(ChatClient.getInstance().callManager().getIncomingCallBroadcastAction());
        // The receiver is created on first use and reused afterwards.
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        // The receiver is registered on the context stored by init3, for the client's
        // incoming-call broadcast action.
        appContext.registerReceiver(callReceiver, callFilter);
    }

    /**
     * 拨打电话广播接收
     */
    private CallReceiver callReceiver;


    /**
     * DST: 初始化客服SDK设置
     */
    public void init3(final Context context) {
        appContext = context;

        ChatClient.Options options = new ChatClient.Options() ;
        options.setAppkey(CrashReporter.getInstance().getAppKey());
        options.setTenantId(CrashReporter.getInstance().getTenantId());
        // Turns on agent typing state, visitor queue count and message prediction in the chat UI.
        options.showAgentInputState().showVisitorWaitCount().showMessagePredict();
        options.setFCMNumber("YOUR_FCM_SENDER_ID");
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        options.setConsoleLog(true);
        // All later setup runs only when init returns true. Otherwise uiProvider stays null and
        // the activity methods depend on a later successful init.
        boolean initSuccess = ChatClient.getInstance().init(context, options);
        if(initSuccess) {
            uiProvider = UIProvider.getInstance();
            // uiProvider is initialized before the profile provider and call receiver are attached
            // to the client.
            uiProvider.init(context);
            initUserProfileProvider(context);
            registerCallReceiver();
        }
    }

    /**
     * unregisterActivity pairs with registerActivity; both forward the activity to uiProvider.
     */
    public void unregisterActivity(Activity activity) {
        uiProvider.popActivity(activity);
    }

    public void registerActivity(Activity activity) {
        uiProvider.pushActivity(activity);
    }

    //监听消息
    public void registerMessageListener() {
        // Each call builds a new listener, stores it in messageListener and adds it to the chat
        // manager.
        messageListener = new ChatManager.MessageListener() {

            @Override
            public void onMessage(List<Message> messages) {

                // Each message passes through three independent steps: notice extraction,
                // ticket-event handling, then the comment invite for general text.
                for (Message msg : messages) {
                    try {
                        // Reading the weichat attribute throws HyphenateException when the
                        // attribute is missing; the handler below checks specifically for a
                        // missing msgtype.
                        JSONObject jsonObject = msg.getJSONObjectAttribute("weichat");
                        JSONObject test = jsonObject.optJSONObject("event");
                        JSONObject test0 = jsonObject.optJSONObject("agent");
                        String title ="";
                        // Robot-agent messages take their title from msgtype.choice.title. If
                        // choice is absent the title is empty, but a message is still stored and
                        // broadcast.
                        if(test0 != null && test0.optString("trueName").equals("机器人客服")){
                            test = msg.getJSONObjectAttribute("msgtype");
                            test = test.optJSONObject("choice");
                            title = test != null ? test.optString("title") : "";
                            List<YQUserMessagesModel.Message> messages1 = new ArrayList<>();
                            YQUserMessagesModel.Message sMessage = new YQUserMessagesModel.Message();
                            // Every notice uses this same fixed id and the current server time.
                            // Read state is 1 while the user is in chat and 0 otherwise.
                            sMessage.setId(177777777);
                            sMessage.setReadTimes(UserSession.getInstance().isInChat()?1:0);     //默认为0，0表示未读 1表示已读
                            sMessage.setTitle(title);
                            sMessage.setSendTime(TimeUtils.getInstance().getCurrentServerTime());
                            messages1.add(sMessage);
                            // The store receives a one-element list, and the im_notice_text
                            // broadcast carries the same title.
                            MessageStore messageStore = new MessageStore();
                            messageStore.saveUserMessages(messages1);
                            Logger.logInfo("发送聊天文本,,,"+title);
                            ListenerManagerEase.getInstance().sendBroadCast("im_notice_text", title);
                        }else if((test = jsonObject.optJSONObject("html_safe_body")) !=null){
                            title = test.optString("msg");
                            if(!TextUtils.isEmpty(title)){
                                List<YQUserMessagesModel.Message> messages1 = new ArrayList<>();
                                YQUserMessagesModel.Message sMessage = new YQUserMessagesModel.Message();
                                sMessage.setId(177777777);
                                sMessage.setReadTimes(UserSession.getInstance().isInChat()?1:0);     //默认为0，0表示未读 1表示已读
                                sMessage.setTitle(title);
                                sMessage.setSendTime(TimeUtils.getInstance().getCurrentServerTime());
                                messages1.add(sMessage);
                                MessageStore messageStore = new MessageStore();
                                messageStore.saveUserMessages(messages1);
                                Logger.logInfo("发送聊天文本cccc"+title);
                                ListenerManagerEase.getInstance().sendBroadCast("im_notice_text", title);
                            }
                        }
                    }catch (HyphenateException e){
                        e.printStackTrace();
                        Logger.logInfo("....."+e.getMessage());
                        // When the robot branch fails because msgtype is missing, this falls back
                        // to the html_safe_body path on the same weichat object.
                        if(e.getMessage().equals("attribute msgtype  not found")){
                            JSONObject jsonObject = null;
                            try {
                                // weichat is read again because the object from the try block is
                                // out of scope here.
                                jsonObject = msg.getJSONObjectAttribute("weichat");
                            } catch (HyphenateException e1) {
                                e1.printStackTrace();
                            }
                            JSONObject test = jsonObject.optJSONObject("html_safe_body");
                            String title ="";
                            if(test != null){
                                title = test.optString("msg");
                                if(!TextUtils.isEmpty(title)){
                                    List<YQUserMessagesModel.Message> messages1 = new ArrayList<>();
                                    YQUserMessagesModel.Message sMessage = new YQUserMessagesModel.Message();
                                    sMessage.setId(177777777);
                                    sMessage.setReadTimes(UserSession.getInstance().isInChat()?1:0);     //默认为0，0表示未读 1表示已读
                                    sMessage.setTitle(title);
                                    sMessage.setSendTime(TimeUtils.getInstance().getCurrentServerTime());
                                    messages1.add(sMessage);
                                    MessageStore messageStore = new MessageStore();
                                    messageStore.saveUserMessages(messages1);
                                    Logger.logInfo("发送聊天文本cccc"+title);
                                    ListenerManagerEase.getInstance().sendBroadCast("im_notice_text", title);
                                }
                            }
                        }
                    }
                    // This runs for every message, whatever the notice step did.
                    if (MessageHelper.isNotificationMessage(msg)) {
                        String eventName = getEventName(msg);
                        if (!TextUtils.isEmpty(eventName)) {

                            // Only these two ticket events set IS_HAS_LEAVE_MESSAGE and notify
                            // listeners.
                            if (eventName.equals("TicketStatusChangedEvent") || eventName.equals("CommentCreatedEvent")) {
                                PreferenceStore.getInstance().putBoolean("IS_HAS_LEAVE_MESSAGE", true);
                                JSONObject ext = null;
                                try {
                                    // The path weichat.event.ticket is read strictly. Any missing
                                    // level throws and is swallowed, leaving ext null, and
                                    // listeners are still notified.
                                    ext = msg.getJSONObjectAttribute("weichat").getJSONObject("event").getJSONObject("ticket");
                                } catch (Exception e) {
                                }
                                // 获取 event 对应的监听器并通知
                                EventListenerRegistry.getInstance().notifyListeners(eventName, ext);
                            }
                        }
                    }

                    // General text messages get a comment invite attached and their score flag
                    // cleared.
                    switch (msg.getType()) {
                        case TXT:
                            switch (MessageHelper.getMessageExtType(msg)) {
                                case GeneralMsg:

                                    MessageHelper.createInviteCommentMsg(msg,
                                            "请对我们的回复做出评价");
                                    msg.setIsNeedToScore(false);

                                    break;
                                default:
                                    break;
                            }

                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onCmdMessage(List<Message> messages) {
                for (Message message : messages) {
                    // The cast expects command messages to carry an EMCmdMessageBody, and their
                    // action is only logged.
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.body();
                    Log.d(TAG, "收到透传消息");
                    //获取消息body
                    String action = cmdMsgBody.action();//获取自定义action
                    Log.d(TAG, String.format("透传消息: action:%s,message:%s", action, message.toString()));
                }
            }

            @Override
            public void onMessageSent() {
            }

            @Override
            public void onMessageStatusUpdate() {

            }
        };

        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Returns weichat.event.eventName, or null when a level is missing or reading fails. Callers
     * test the result with TextUtils.isEmpty.
     */
    public String getEventName(Message message) {
        try {
            JSONObject extJo = message.getJSONObjectAttribute("weichat");
            if (extJo != null && extJo.has("event")) {
                JSONObject eventJo = extJo.getJSONObject("event");
                if (eventJo != null && eventJo.has("eventName")) {
                    String val = eventJo.getString("eventName");
                    return val;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
