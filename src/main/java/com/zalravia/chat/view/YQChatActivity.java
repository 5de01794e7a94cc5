/*
 * Runs the customer-service chat screen. onCreate turns visitors away. init then reads the
 * launching intent, resolves an agent or queue identity and a visitor profile, writes them back
 * into the intent extras, and hands those extras to a YQChatFragment added to the container. A
 * chat-manager listener, registered in init and removed in onDestroy, watches incoming messages
 * for two things: a session-closed event, which restarts the chat on forwardQueueInfo, and ticket
 * events, which set the stored leave-message flag and redraw the title bar. Title-bar taps,
 * ListenerManagerEase events received through IListener, and permission results either route the
 * user to other screens through ARouter or update PreferenceStore.
 */
package com.zalravia.chat.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.hyphenate.helpdesk.model.AgentIdentityInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQUserMessagesModel;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zhihu.android.feature.yqk_tools.toast.xtoast.YQXToastUtils;

import app.util.TimeUtils;
import app.util.ExamUrls;
import app.util.AppRuntime;
import app.util.PreferenceStore;
import app.util.ViewStyler;
import app.course.player.permission.PermissionManager;
import app.util.EventListenerRegistry;
import app.chat.ChatHelper;
import app.base.common.chat.ChatIdentityParser;
import app.cache.MessageStore;
import app.user.UserSession;
import app.logging.interceptor.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Reached through the ARouter path "/service/chat", which is also the path onServiceChat builds to
 * open a chat on another queue.
 */
@Route(path = "/service/chat")
public class YQChatActivity extends YQBaseActivity implements IListener {

    /**
     * Created in init, where it receives the intent extras as its arguments; back presses and the
     * send-course click are forwarded to it.
     */
    private YQChatFragment chatFragment;
    /**
     * Identity objects that attachIdentityInfo adds to outgoing messages. init sets at most one of
     * queueIdentity and agentIdentity, because the agent branch and the queue branch are
     * exclusive, and either may stay null.
     */
    private VisitorInfo visitorInfo;
    private QueueIdentityInfo queueIdentity;
    private AgentIdentityInfo agentIdentity;
    /**
     * When true, bindCourseInfo hides the price view.
     */
    private boolean isFromVideo;
    /**
     * IM id of the service channel. Outgoing messages are addressed to it, and onNewIntent
     * compares the incoming userId with it to decide whether this instance can be reused.
     */
    public String kefuChannelImId;
    public double coursePrice;
    public String courseName;
    public int courseId;
    /**
     * queueInfo holds the queue name after init's remapping. forwardQueueInfo is set only in
     * onNewIntent, and it is the queue that the session-closed handler restarts the chat with.
     */
    public String queueInfo;
    public String forwardQueueInfo;

    private boolean pendingFlag;
    private boolean isTeaCourseDetailToChat;
    private boolean isTeaCourseDetailClickRightToChat;
    /**
     * Read from the intent only for tea-course-detail entries; onServiceChat and openChooseConsult
     * then pass it on.
     */
    public boolean isPreSaleAfterSale;
    /**
     * When true, updateTitleBar hides the manual-service side button and moves the middle title to
     * the right edge.
     */
    private boolean isTechSupportCancelled;//注销技术支持

    public int typeFirst = 1;
    public int typeSecond = 2;
    public int typeThird = 3;
    public int typeFourth = 4;
    /**
     * Kept as a field so onDestroy can remove the same instance that registerMessageListener
     * added.
     */
    public ChatManager.MessageListener messageListener = null;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // For a visitor, the base class's interceptFunctionWithNavigate handles code 998 and the
        // screen closes before any layout or listener is set up, so onDestroy then finds
        // messageListener null.
        if (isVisitor) {
            interceptFunctionWithNavigate(this, 998);
            finish();
            return;
        }
        setTrackParam("page_id", 9000);
        setContentView(R.layout.activity_chat);
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        // The in-chat flag is raised before init so that notifyEvent can mark saved notices as
        // read. onDestroy clears it again.
        UserSession.getInstance().setInChat(true);
        init();
    }

    private void init() {

        kefuChannelImId = "YOUR_KEFU_CHANNEL_IM_ID";
        chatFragment = new YQChatFragment();
        chatFragment.setChatActivity(this);

        Intent intent = getIntent();

        emptyText = intent.getStringExtra("INTENT_FORWARD_TAG");
        isTeaCourseDetailToChat = intent.getBooleanExtra("INTENT_TEA_COURSE_DETAIL_TO_CHAT", false);
        isTeaCourseDetailClickRightToChat = intent.getBooleanExtra("INTENT_TEA_COURSE_DETAIL_CLICK_RIGHT_TO_CHAT", false);
        courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
        isFromVideo = getIntent().getBooleanExtra("INTENT_FROM_VIDEO", false);
        // The pre-sale/after-sale flag counts only when the screen is reached from either
        // tea-course-detail entry; otherwise it stays false.
        if (isTeaCourseDetailEntry()) {
            isPreSaleAfterSale = intent.getBooleanExtra("INTENT_PRE_SALE_AFTER_SALE", false);
        }
        // An agent identity string takes precedence over any queue info. The parsed object is
        // stored under extra_agent_info so the fragment can read it from its arguments.
        if (!TextUtils.isEmpty(intent.getStringExtra("TEA_COURSE_DETAIL_AGENT_IDENTITY"))) {
            agentIdentity = ChatIdentityParser.parseAgentIdentity(intent.getStringExtra("TEA_COURSE_DETAIL_AGENT_IDENTITY"));
            intent.putExtra("extra_agent_info", agentIdentity);
        } else if (intent.getBooleanExtra("IS_HAS_EXTRA_QUEUE_INFO", false)) {
            queueInfo = intent.getStringExtra("extra_queue_info");
            if (!TextUtils.isEmpty(queueInfo)) {
                // For non-debug accounts, the two listed queue names are folded into a single
                // other queue before parsing, so both requests end up in the same queue.
                if (!isDebugAccount) {
                    if (queueInfo.equals("订单与售后") || queueInfo.equals("快递查询")) {
                        queueInfo = "售后投诉";
                    }
                }
                // This queue name is served by another queue name. The flag it raises later
                // changes the title bar and hides the side button.
                if (queueInfo.equals("注销技术支持")) {
                    queueInfo = "技术支持";
                    isTechSupportCancelled = true;
                }
                // The parsed identity is broadcast to listeners and then overwrites the string
                // extra. From this point, extra_queue_info in this intent holds an object rather
                // than a String.
                queueIdentity = ChatIdentityParser.parseQueueIdentity(queueInfo);
                ListenerManagerEase.getInstance().sendBroadCast("queueIdentity", queueIdentity);
                intent.putExtra("extra_queue_info", queueIdentity);
            }
        }

        // Both the nickname and the name come from the session username.
        visitorInfo = new VisitorInfo();
        visitorInfo.nickName(UserSession.getInstance().getUsername());
        visitorInfo.name(UserSession.getInstance().getUsername());
        // Valid VIP users get a single "vip" tag and a vip_status broadcast; everyone else gets no
        // tags.
        if (YQUserPrivilege.getInstance().getModel().isVipValid()) {
            ListenerManagerEase.getInstance().sendBroadCast("vip_status", true);
            ArrayList<String> tags = new ArrayList<>();
            tags.add("vip");
            visitorInfo.vip(tags);
        }
        ListenerManagerEase.getInstance().sendBroadCast("visitorInfo", visitorInfo);
        // These extras go into the activity's own intent before its extras are copied to the
        // fragment, so the fragment sees the chat target and visitor info alongside the original
        // launch extras.
        intent.putExtra("userId", kefuChannelImId);
        intent.putExtra("showUserNick", true);
        intent.putExtra("INTENT_CODE_COURSE_NAME", getIntent().getStringExtra("INTENT_CODE_COURSE_NAME"));
        intent.putExtra("extra_visitor_info", visitorInfo);
        intent.putExtra("INTENT_CODE_COURSE_NAME", getIntent().getStringExtra("INTENT_CODE_COURSE_NAME"));
        intent.putExtra("INTENT_CODE_ORDER_ID", getIntent().getStringExtra("INTENT_CODE_ORDER_ID"));
        chatFragment.setArguments(intent.getExtras());

        // commit is asynchronous, so the fragment's views may not exist yet while the rest of init
        // runs.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        bindCourseInfo();
        registerMessageListener();
        // When the screen is reached from the consult chooser, a transfer-to-manual-service text
        // is sent at once. It carries whichever identity objects were resolved above.
        boolean isFromChoose = intent.getBooleanExtra("IS_FROM_CHOOSE", false);
        if (isFromChoose) {
            Message message = Message.createTxtSendMessage(getString(R.string.transfer_to_manual_customer_service), kefuChannelImId);
            attachIdentityInfo(message);
            ChatClient.getInstance().chatManager().sendMessage(message);
        }
        // The title bar is drawn from the stored flag. The screen then registers for
        // ListenerManagerEase events, which onDestroy unregisters.
        refreshLeaveMessageState();
        ListenerManagerEase.getInstance().registerListener(this);
    }

    /**
     * Redraws the title bar from the persisted flag. onRestart calls it too, so a flag changed
     * while the user was elsewhere shows up on return.
     */
    private void refreshLeaveMessageState() {//刷新留言按钮状态
        if (PreferenceStore.getInstance().getBoolean2("IS_HAS_LEAVE_MESSAGE", false)) {
            updateTitleBar(true);
        } else {
            updateTitleBar(false);
        }
    }

    /**
     * Static entry point used by the anonymous message listener; it only forwards to the private
     * updateTitleBar.
     */
    public static void refreshTitleBar(YQChatActivity activity, boolean hasExtra) {//刷新头部UI
        activity.updateTitleBar(hasExtra);
    }

    private void registerMessageListener() {
        messageListener = new ChatManager.MessageListener() {
            @SuppressLint("NewApi")
            @Override
            public void onMessage(List<Message> list) {
                // Each message goes through two independent checks. A HyphenateException while
                // reading the attribute is printed and skips only the first check.
                for (Message message : list) {
                    try {
                        JSONObject json = message.getJSONObjectAttribute("weichat");
                        JSONObject eventJson = json.optJSONObject("event");
                        JSONObject html_safe_body = json.optJSONObject("html_safe_body");
                        if (html_safe_body != null) {
                            String msg = html_safe_body.optString("msg");
                            if (!TextUtils.isEmpty(msg) && eventJson != null) {
                                // A session counts as closed only when the body text equals the
                                // thank-you string and the event is ServiceSessionClosedEvent. A
                                // new chat is then started on forwardQueueInfo, which stays null
                                // unless onNewIntent has run.
                                if (msg.equals(getString(R.string.thank_you_for_your_visit)) && eventJson.optString("eventName").equals("ServiceSessionClosedEvent")) {
                                    startCustomerChatWithPermission(YQChatActivity.this, forwardQueueInfo);
                                }
                            }
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    //留言状态变化提示
                    if (MessageHelper.isNotificationMessage(message)) {
                        // TicketStatusChangedEvent and CommentCreatedEvent both mark a ticket
                        // change. The flag is persisted and the title bar switches to the
                        // read-icon variant. The ticket object at weichat.event.ticket, or null if
                        // that path cannot be read, is passed to registry listeners under the
                        // event name.
                        String eventName = ChatHelper.getInstance().getEventName(message);
                        if (!TextUtils.isEmpty(eventName)) {
                            if (eventName.equals("TicketStatusChangedEvent") || eventName.equals("CommentCreatedEvent")) {//留言状态变化
                                PreferenceStore.getInstance().putBoolean("IS_HAS_LEAVE_MESSAGE", Boolean.TRUE);
                                refreshTitleBar(YQChatActivity.this, true);
                                JSONObject value = null;
                                try {
                                    value = message.getJSONObjectAttribute("weichat").getJSONObject("event").getJSONObject("ticket");
                                } catch (Exception e) {

                                }
                                EventListenerRegistry.getInstance().notifyListeners(eventName, value);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCmdMessage(List<Message> list) {

            }

            @Override
            public void onMessageSent() {

            }

            @Override
            public void onMessageStatusUpdate() {

            }

        };

        // Registration is skipped when there is no chat manager; onDestroy checks the same
        // condition before removing the listener.
        if (ChatClient.getInstance().chatManager() != null) {
            ChatClient.getInstance().chatManager().addMessageListener(messageListener);
        }
    }

    /**
     * Resolves the theme attribute shared by the price and send-course text colors; the caller
     * uses its resourceId.
     */
    private TypedValue getPriceTextColor() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_ff8f5d_fd6060_f8726c_fd6060);
    }

    /**
     * hasExtra chooses the icon above the middle title: the read-message icon while a ticket
     * update is pending, the consult icon otherwise. The title is always made visible and its text
     * set first, so both branches start from the same state.
     */
    private void updateTitleBar(boolean hasExtra) {
        setSideTextVisibility(isTechSupportCancelled ? View.INVISIBLE : View.VISIBLE);
        setTitleVisibility2(View.VISIBLE);
        setTitleText(R.string.leave_title);
        TextView textView = (TextView) findViewById(R.id.middle_text_title);
        TypedValue leftValue = new TypedValue();
        TypedValue sideValue = new TypedValue();
        if (hasExtra) {
            getTheme().resolveAttribute(R.attr.com_act_chat_message_read_icon, leftValue, true);
        } else {
            getTheme().resolveAttribute(R.attr.com_act_chat_consult_message_icon, leftValue, true);
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, leftValue.resourceId), null, null);
        // With isTechSupportCancelled, the side button is left INVISIBLE and the middle title is
        // laid out as wrap_content by match_parent, aligned to the parent's right with a 10dp
        // margin.
        if (!isTechSupportCancelled) {
            setSideTitleResId(R.string.manpower);
            TextView sideTextView = (TextView) findViewById(R.id.side_text_title);
            getTheme().resolveAttribute(R.attr.com_act_chat_people_message_icon, sideValue, true);
            sideTextView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, sideValue.resourceId), null, null);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -1);
            layoutParams.rightMargin = AppRuntime.getInstance().dpToPxFromApp(10.0F);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns true only for a String found verbatim in the conversion_to_artificial_labor array;
     * any other type returns false.
     */
    private boolean isArtificialLaborContent(Object content) {
        if (content instanceof String) {
            String[] contents = getResources().getStringArray(R.array.conversion_to_artificial_labor);
            return Arrays.asList(contents).contains(content);
        }
        return false;
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    private void bindCourseInfo() {
        // The price defaults to 0 and is always written as text, even when isFromVideo hides it.
        // For example, a price of 99 becomes "99.0" through String.valueOf before it is formatted
        // with rmb_price.
        coursePrice = getIntent().getDoubleExtra("INTENT_COURSE_PRICE", 0);
        courseName = getIntent().getStringExtra("INTENT_COURSE_NAME");
        TextView textViewCourseName = (TextView) findViewById(R.id.course_name);
        TextView textViewCoursePrice = (TextView) findViewById(R.id.course_price);
        TextView textViewSendUrl = (TextView) findViewById(R.id.send_url);
        RelativeLayout courseGoBack = (RelativeLayout) findViewById(R.id.course_back);

        // The color is resolved on every call; each text view uses the same attribute.
        textViewCoursePrice.setTextColor(ContextCompat.getColor(this, getPriceTextColor().resourceId));
        textViewSendUrl.setTextColor(ContextCompat.getColor(this, getPriceTextColor().resourceId));
        textViewSendUrl.setBackground(ContextCompat.getDrawable(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_commodity_button_consult_bg).resourceId));
        // The course card keeps its layout's default visibility unless a course name is present.
        if (!TextUtils.isEmpty(courseName)) {
            courseGoBack.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(courseName)) {
            textViewCourseName.setText(courseName);
        }
        if (isFromVideo) {
            textViewCoursePrice.setVisibility(View.GONE);
        }
        textViewCoursePrice.setText(getString(R.string.rmb_price, String.valueOf(coursePrice)));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // queueInfo is taken from the new intent only if init left it empty. Either way,
        // forwardQueueInfo mirrors queueInfo so the session-closed handler can restart on it.
        if (TextUtils.isEmpty(queueInfo)) {
            queueInfo = intent.getStringExtra("extra_queue_info");
            forwardQueueInfo = queueInfo;
        } else {
            forwardQueueInfo = queueInfo;
        }
        String userId = intent.getStringExtra("userId");
        // An intent for the same service channel stays in this instance. Any other userId closes
        // this screen and relaunches it with the new intent.
        if (kefuChannelImId.equals(userId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment sees the back press before the activity handles it.
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        }
        super.onBackPressed();
    }

    private void openTicketList() {
        // Opened as a new task and tagged with this screen as the forward source.
        ARouter.getInstance().build("/service/ticket_list")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString("INTENT_FORWARD_TAG", "YQChatActivity")
                .navigation();
    }

    public void onClick(View v) {
        // Rapid repeated taps are dropped by the base class's checkFastClick.
        if (checkFastClick()) {
            return;
        }
        if (v.getId() == R.id.side_text_title) {//人工客服
            openChooseConsult(getIntent().getBooleanExtra("IS_CAN_INTENT_TO_CHOOSE_CONSULT_ACTIVITY", false));
        } else if (v.getId() == R.id.send_url) {//发送课程
            chatFragment.sendCourseNameMessage();
        } else if (v.getId() == R.id.course_back) {//课程详情
            openCourseDetail();
        } else if (v.getId() == R.id.middle_text_title) {//留言
            // Opening the ticket list counts as reading, so the flag is cleared first. When the
            // user comes back, onRestart redraws the title bar with the consult icon.
            PreferenceStore.getInstance().putBoolean("IS_HAS_LEAVE_MESSAGE", false);
            openTicketList();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerManagerEase.getInstance().unRegisterListener(this);
        if (messageListener != null && ChatClient.getInstance().chatManager() != null) {
            ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
        }
        UserSession.getInstance().setInChat(false);
    }

    /**
     * Adds each non-null identity object to the message; init uses it for the transfer text before
     * sending.
     */
    public void attachIdentityInfo(Message message) {
        if (visitorInfo != null) {
            message.addContent(visitorInfo);
        }
        if (queueIdentity != null) {
            message.addContent(queueIdentity);
        }
        if (agentIdentity != null) {
            message.addContent(agentIdentity);
        }
    }

    /**
     * True when either tea-course-detail flag was set by the launching intent.
     */
    public boolean isTeaCourseDetailEntry() {
        return isTeaCourseDetailToChat || isTeaCourseDetailClickRightToChat;
    }

    /**
     * Does nothing if the toolbar has no middle title; any exception is printed and ignored.
     */
    public void setTitleVisibility2(int visibility) {
        try {
            TextView textView = (TextView) findViewById(R.id.middle_text_title);
            if (textView != null) {
                textView.setVisibility(visibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as setTitleVisibility2, but sets the text from a string resource.
     */
    public void setTitleText(int resId) {
        try {
            TextView textView = (TextView) findViewById(R.id.middle_text_title);
            if (textView != null) {
                textView.setText(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Picks up leave-message flag changes made while the screen was stopped, for example after
        // the ticket list cleared the flag.
        refreshLeaveMessageState();
    }

    /**
     * Opens a fresh /service/chat on currentQueue. The two branches differ only in that
     * tea-course-detail entries also pass isPreSaleAfterSale along.
     */
    @Override
    public void onServiceChat(String currentQueue) {
        super.onServiceChat(currentQueue);
        if (isTeaCourseDetailEntry()) {
            ARouter.getInstance().build("/service/chat")
                    .withString("INTENT_CODE_COURSE_NAME", customerServiceName)
                    .withString("extra_queue_info", currentQueue)
                    .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
                    .withBoolean("INTENT_PRE_SALE_AFTER_SALE", isPreSaleAfterSale)
                    .navigation();
        } else {
            ARouter.getInstance().build("/service/chat")
                    .withString("INTENT_CODE_COURSE_NAME", customerServiceName)
                    .withString("extra_queue_info", currentQueue)
                    .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
                    .navigation();
        }

    }

    @Override
    public void showBottomToast(int resId) {
        // The toast is skipped once the activity is finishing; otherwise it is shown centered for
        // 4000 ms.
        if (isFinishing()) {
            return;
        }
        try {
            new YQXToastUtils<>(this).setText(resId)
                    .setDuration(4000)
                    .setGravity(Gravity.CENTER)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyEvent(String event, Object data) {
        if (!TextUtils.isEmpty(event)) {
            // Only String payloads are handled. The session token is added only when the URL
            // contains App/aiBuyPage and ExamUrls.isOwnHost accepts it. It is joined with "&", so
            // a URL ending in "?x=1" gains "&token=" followed by the token. Any exception is
            // printed and the click is dropped.
            if (event.equals("ClickUrlEvent") && null != data) {
                if (data instanceof String) {
                    try {
                        String url = (String) data;
                        // 只向本应用域名的购买页附加 token
                        if (url.contains("App/aiBuyPage") && ExamUrls.isOwnHost(url)) {
                            url = url + "&token=" + UserSession.getInstance().getToken();
                        }
                        openWebUrl(url, true, 0, "环信链接广告");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The robot-menu text is saved as a local user message with a fixed id and the current
            // server time. Its read count is 1 while in chat and 0 otherwise. The text is then
            // broadcast as im_notice_text.
            if (event.equals("ClickRobotMenu")) {
                ArrayList<YQUserMessagesModel.Message> messages = new ArrayList<>();
                YQUserMessagesModel.Message message = new YQUserMessagesModel.Message();
                message.setId(177777777);
                message.setReadTimes(UserSession.getInstance().isInChat() ? 1L : 0L);
                String notice = (String) data;
                message.setTitle(notice);
                message.setSendTime(TimeUtils.getInstance().getCurrentServerTime());
                messages.add(message);
                MessageStore messageStore = new MessageStore();
                messageStore.saveUserMessages(messages);
                Logger.logInfo("发送聊天文本xxxx" + data);
                ListenerManagerEase.getInstance().sendBroadCast("im_notice_text", notice);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to PermissionManager first. For a single permission, a denial stores false
        // under that permission's name. For two results, denial of either stores false under only
        // the first permission's name.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
        if (null != permissions && permissions.length == 1) {
            if (null != grantResults && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                PreferenceStore.getInstance().putBoolean(permissions[0], false);
            }
        } else {
            if (null != grantResults && grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                PreferenceStore.getInstance().putBoolean(permissions[0], false);
            }
        }
    }

    /**
     * The chooser opens with no extras unless isHasExtra is false and the account is a debug
     * account. Only then does it carry IS_FROM_CHOOSE, the current queue, the agent-identity
     * string and the tea-course flags, which lets the next chat send the transfer text.
     */
    public void openChooseConsult(boolean isHasExtra) {
        if (isHasExtra || !isDebugAccount) {
            ARouter.getInstance().build("/service/choose_consult").navigation();
        } else {
            Postcard postcard = ARouter.getInstance().build("/service/choose_consult");
            if (isTeaCourseDetailEntry()) {
                postcard.withBoolean("INTENT_PRE_SALE_AFTER_SALE", isPreSaleAfterSale);
                postcard.withBoolean("INTENT_TEA_COURSE_DETAIL_CLICK_RIGHT_TO_CHAT", true);
            }
            postcard.withBoolean("IS_FROM_CHOOSE", true);
            if (queueInfo != null) {
                postcard.withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true);
                postcard.withString("extra_queue_info", queueInfo);
            }
            postcard.withString("INTENT_FORWARD_TAG", "YQChooseConsultActivity");
            if (!TextUtils.isEmpty(getIntent().getStringExtra("TEA_COURSE_DETAIL_AGENT_IDENTITY"))) {
                postcard.withString("TEA_COURSE_DETAIL_AGENT_IDENTITY", getIntent().getStringExtra("TEA_COURSE_DETAIL_AGENT_IDENTITY"));
            }
            postcard.navigation();
        }
    }

    /**
     * The deep-link handler, given an ad record built from adId and Integer.MAX_VALUE, gets the
     * first try. Only when handleUrl returns false is the URL opened in the web view screen.
     */
    public void openWebUrl(String url, boolean isForward, int adId, String forwardTag) {
        YQAdsDeepLinkActivity adsDeepLinkActivity = new YQAdsDeepLinkActivity(this, forwardTag, new YQAd(adId, Integer.MAX_VALUE));
        if (adsDeepLinkActivity.handleUrl(url)) {
            return;
        }
        ARouter.getInstance().build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", forwardTag)
                .withString("URL", url)
                .withBoolean("INTENT_SHARE", isForward)
                .withInt("INTENT_AD_ID", adId)
                .navigation();
    }

    /**
     * The route path comes from the base class's getResourceString for courseId, and this activity
     * is passed as the navigation context.
     */
    public void openCourseDetail() {
        ARouter.getInstance().build(getResourceString(courseId))
                .withString("INTENT_FORWARD_TAG", "YQChatActivity")
                .withInt("INTENT_COURSE_ID", courseId)
                .navigation(this);
    }
}
