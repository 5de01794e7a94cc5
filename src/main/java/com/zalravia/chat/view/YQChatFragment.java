/*
 * Customizes the helpdesk chat screen: the title bar, extend-menu actions, permission-gated
 * picture and video picking, robot-answer feedback, and custom rows for order, track, form and
 * evaluation messages. When the activity is created, it sends text messages naming the course and
 * order passed in the fragment arguments. Each resume schedules a robot-welcome request 500 ms
 * later on the main thread; the request caches the greeting in LocalStore, and a session lookup
 * inserts it as a received message when the session id comes back empty. Every text sent through
 * sendTextMessage or the course-order dialog is also saved to MessageStore, logged and broadcast
 * as "im_notice_text". Static accessors hand the inner callbacks the fragment's inherited fields
 * and methods.
 */
package com.zalravia.chat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.recorder.MediaManager;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.EaseUIUtils;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.hyphenate.helpdesk.easeui.widget.AlertDialogFragment;
import com.hyphenate.helpdesk.easeui.widget.MessageList;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.zalravia.R;
import com.zalravia.chat.YQCourseOrderDialog;
import com.zalravia.chat.chatrow.ChatRowEvaluation;
import com.zalravia.view.chatrow.ChatRowForm;
import com.zalravia.view.chatrow.ChatRowOrder;
import com.zalravia.chat.chatrow.ChatRowTrack;
import com.zalravia.logicprocessor.model.message.YQUserMessagesModel;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import app.logging.interceptor.Logger;
import app.lib.base.core.ui.toast.ToastUtils2;
import app.chat.CrashReporter;
import app.permission.StoragePermissions;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.LocalStore;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.cache.MessageStore;
import app.context.AppContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own EaseChatFragmentListener; setUpView registers it before the base setup runs.
 */
public class YQChatFragment extends ChatFragment implements ChatFragment.EaseChatFragmentListener {

    private static final int MENU_ITEM_ID_11 = 11;
    private static final int MENU_ITEM_ID_12 = 12;
    /**
     * Only these two ids are handled in onExtendMenuItemClick: 13 sends a video invite and 14
     * sends an evaluation invite.
     */
    private static final int VIDEO_INVITE_ITEM_ID = 13;
    private static final int EVALUATION_ITEM_ID = 14;
    /**
     * Both are read from fragmentArgs in onActivityCreated and are null when the key is absent;
     * null or empty values suppress the matching info message.
     */
    private String courseName;
    private String orderId;
    /**
     * Set from outside through setChatActivity. It must be set before showCourseOrderDialog or the
     * picture, camera and video items run, because they use it as fragment host and permission
     * context.
     */
    private YQChatActivity chatActivity;

    /**
     * Matched in onActivityResult: 5 refreshes the list, 12 copies a returned "content" extra into
     * the input box, and 1, 2, 3 and 6 record a "照片" entry in MessageStore; other codes do nothing
     * here.
     */
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_5 = 5;
    public static final int REQUEST_CODE_6 = 6;
    public static final int REQUEST_CODE_7 = 7;
    public static final int REQUEST_CODE_8 = 8;
    public static final int REQUEST_CODE_9 = 9;
    public static final int REQUEST_CODE_10 = 10;
    public static final int REQUEST_CODE_13 = 13;
    private static final int REQUEST_CODE_11 = 11;
    private static final int REQUEST_CODE_12 = 12;

    /**
     * Replaced with a new instance each time showCourseOrderDialog runs. The dialog callback
     * dismisses through this field, so it closes the most recently created dialog.
     */
    private YQCourseOrderDialog courseOrderDialog;

    /**
     * True only when content exactly equals one entry of the string-array resource; List.contains
     * compares with equals, so case and spaces must match.
     */
    private boolean isArtificialLaborPrompt(String content) {
        String[] strings = getResources().getStringArray(R.array.conversion_to_artificial_labor);
        List<String> list = Arrays.asList(strings);
        return list.contains(content);
    }

    /**
     * True only when text parses as a JSON object whose "choice" value is itself an object. For
     * example, {"choice":{}} gives true, while {"choice":"a"}, plain text or a missing key throw
     * inside the try and give false.
     */
    private boolean isRobotChoiceJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            json.getJSONObject("choice");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 请求机器人欢迎语
     */
    private void scheduleRobotWelcome() {
        // Posted from onResume with a 500 ms delay; it passes the inherited toChatUsername and
        // messageList to fetchRobotWelcome.
        fetchRobotWelcome(toChatUsername, messageList);
    }

    /**
     * 发送课程和订单信息
     */
    private void sendCourseInfoMessages() {
        // Both messages go through this class's sendTextMessage, so each is also stored, logged
        // and broadcast. The course message goes before the order message.
        if (!TextUtils.isEmpty(courseName)) {
            sendTextMessage(getString(R.string.looking, courseName));
        }
        if (!TextUtils.isEmpty(orderId)) {
            sendTextMessage(getString(R.string.looking_order, orderId));
        }
    }
    /**
     * Any fragment already tagged "dialogFragment" is removed in the same transaction that shows
     * the new one, so repeated taps do not stack dialogs.
     */
    @SuppressLint("NewApi")
    private void showClearConversationDialog() {


        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("dialogFragment");
        if (fragment != null) {
            ft.remove(fragment);
        }
        AlertDialogFragment fragment1 = new AlertDialogFragment();
        fragment1.setTitleText(getString(R.string.prompt));
        fragment1.setContentText(getString(R.string.Whether_to_empty_all_chats));
        fragment1.setupLeftButton(null, null);
        fragment1.setupRightBtn(null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The conversation is cleared before messageList.refresh so the refreshed list
                // shows it empty. Audio playback is released after the dialog closes.
                ChatClient.getInstance().chatManager().clearConversation(toChatUsername);
                messageList.refresh();
                fragment1.dismiss();
                MediaManager.release();
            }
        });
        fragment1.show(ft, "dialogFragment");
    }

    /**
     * 显示课程页面
     */
    private void showCourseOrderDialog() {
        // Needs chatActivity to be set. commitAllowingStateLoss does not throw if the activity has
        // already saved its state.
        FragmentManager dialogFragmentManager = chatActivity.getSupportFragmentManager();
        FragmentTransaction dialogFragmentTransaction = dialogFragmentManager.beginTransaction();
        courseOrderDialog = new YQCourseOrderDialog();
        dialogFragmentTransaction.add(courseOrderDialog, "YQCourseOrderDialog");
        dialogFragmentTransaction.commitAllowingStateLoss();

        // The callback is attached right after the commit call, which only schedules the
        // transaction on the main thread.
        courseOrderDialog.setCallBack(new YQCourseOrderDialog.OnContentCallback() {
            @Override
            public void onContentReady(String content) {

                // Repeats sendTextMessage's bookkeeping (store, log, broadcast) but builds the
                // message directly, adds attachMessageAttrs, and sends through ChatClient instead
                // of super.sendTextMessage.
                ArrayList<YQUserMessagesModel.Message> messages = new ArrayList<>();
                YQUserMessagesModel.Message msg = new YQUserMessagesModel.Message();
                msg.setId(177777777);
                // Stored with read count 1 when UserSession reports the user is in chat, otherwise
                // 0. The same rule is used in sendTextMessage and onActivityResult.
                msg.setReadTimes(UserSession.getInstance().isInChat() ? 1L : 0L);
                msg.setTitle(content);
                msg.setSendTime(TimeUtils.getInstance().getCurrentServerTime());
                messages.add(msg);
                new MessageStore().saveUserMessages(messages);
                Logger.logInfo("发送聊天文本"+content);

                ListenerManagerEase.getInstance().sendBroadCast("im_notice_text", content);
                Message message1 = Message.createTxtSendMessage(content, getToChatUsernameForMessage(YQChatFragment.this));
                attachMessageAttrs(message1);
                ChatClient.getInstance().chatManager().sendMessage(message1);
                getCourseOrderDialog(YQChatFragment.this).dismiss();
            }
        });
    }

    /**
     * Collapses the extend menu, then sends a video-invite message with the localized invite text
     * to the current chat user.
     */
    private void sendVideoInvite() {
        inputMenu.hideExtendMenuContainer();
        Message message = Message.createVideoInviteSendMessage(getString(R.string.em_chat_invite_video_call), toChatUsername);
        ChatClient.getInstance().chatManager().sendMessage(message);
    }


    /**
     * 获取机器人欢迎语
     *
     * @param userName
     */
    public void fetchRobotWelcome(String userName, MessageList messageList) {
        // 最后一条消息已是机器人欢迎语时，不再请求。
        String lastMessageId = null;
        // An empty adapter leaves lastMessageId null; TextUtils.equals then returns false, so a
        // welcome is requested.
        if (messageList.getListView().getAdapter().getCount() > 0) {
            lastMessageId = messageList.getItem(messageList.getListView().getCount() -1).messageId();
        }
        // The id matches the one insertRobotWelcomeMessage assigns, so a welcome already at the
        // bottom of the list is not fetched or inserted again.
        if (TextUtils.equals(lastMessageId, "RobotWelcomeMessageId")) {
            return;
        }

        // Updates the inherited field that insertRobotWelcomeMessage later uses as the sender.
        toChatUsername = userName;

        // The HTTP call runs on its own thread because OkHttp's execute blocks. The thread only
        // writes LocalStore and never touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                String tenantId = CrashReporter.getInstance().getTenantId();
                // orgAppName is expected in "org#app" form: the part before "#" goes into orgName
                // and the part after into appName.
                String orgAppName = CrashReporter.getInstance().getOrgAppName();
                String url = "https://kefu.easemob.com/v1/webimplugin/tenants/robots/welcome?"
                        + "channelType=easemob"
                        + "&originType=app"
                        + "&tenantId=" + tenantId
                        + "&orgName=" + orgAppName.split("#")[0]
                        + "&appName=" + orgAppName.split("#")[1]
                        + "&userName=" + userName
                        + "&token=" + ChatClient.getInstance().accessToken();
                Request request = new Request.Builder().url(url).get().build();

                try {
                    Response res = client.newCall(request).execute();
                    String responseString = res.body().string();
                    //解析数据
                    JSONObject dataJson = new JSONObject(responseString);
                    // For type 0 the greeting text is stored as is. For type 1 it is an
                    // HTML-escaped JSON string: "quot;" becomes a quote mark and "&amp;" is
                    // dropped, then only ext.msgtype is stored. Any other type leaves the previous
                    // stored value.
                    int textType = dataJson.getJSONObject("entity").getInt("greetingTextType");
                    String greetingText = dataJson.getJSONObject("entity").getString("greetingText");
                    String text = "";
                    if (textType == 0) { // 普通文本
                        text = greetingText;
                        LocalStore.getInstance().putString("RobotWelcome", text);
                    } else if (textType == 1) {
                        text = greetingText;
                        // Replacing "quot;" first and removing "&amp;" second turns a
                        // double-escaped quote such as "&amp;quot;" into "&amp;\"" and then into
                        // "\"". For example, "{&amp;quot;ext&amp;quot;:{}}" becomes
                        // "{\"ext\":{}}".
                        String newText = text.replaceAll("quot;", "\"");
                        String finalText = newText.replaceAll("&amp;", "");
                        JSONObject textJson = new JSONObject(finalText);
                        JSONObject msgType = textJson.getJSONObject("ext").getJSONObject("msgtype");
                        LocalStore.getInstance().putString("RobotWelcome", msgType.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Started right after the fetch thread, without waiting for it, so the insert reads
        // whatever LocalStore holds when the callback fires. Only an empty session id triggers the
        // insert; errors are ignored.
        ChatClient.getInstance().chatManager().getCurrentSessionId(userName, new ValueCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                if (value.isEmpty()) {
                    insertRobotWelcomeMessage();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    /**
     * Does nothing when no welcome is cached. Otherwise it saves a received text message from
     * toChatUsername, timestamped now and marked SUCCESS, then refreshes the list so it appears at
     * the bottom.
     */
    public void insertRobotWelcomeMessage() {
        String robotWelcome = LocalStore.getInstance().getString("RobotWelcome", "");
        if (TextUtils.isEmpty(robotWelcome)) {
            return;
        }

        Message message = Message.createReceiveMessage(Message.Type.TXT);
        EMTextMessageBody body = null;
        // Plain text becomes the message body. A choice JSON becomes an empty body, with the JSON
        // attached as the "msgtype" attribute. Either way the message gets the fixed id that
        // fetchRobotWelcome checks for.
        if (!isRobotChoiceJson(robotWelcome)) {
            body = new EMTextMessageBody(robotWelcome);
            message.setMsgId("RobotWelcomeMessageId");
        } else {
            try {
                body = new EMTextMessageBody("");
                // The JSON already parsed in isRobotChoiceJson, so it is stored as an object
                // attribute rather than as body text.
                message.setAttribute("msgtype", new JSONObject(robotWelcome));
                message.setMsgId("RobotWelcomeMessageId");
            } catch (Exception e) {
                Logger.logInfo( "onError:" + e.getMessage());
            }
        }
        message.setFrom(toChatUsername);
        message.addBody(body);
        message.setMsgTime(System.currentTimeMillis());
        message.setStatus(Message.Status.SUCCESS);
        ChatClient.getInstance().chatManager().saveMessage(message);
        messageList.refresh();
    }

    /**
     * 发送课程名字
     */
    public void sendCourseNameMessage() {
        // Null or empty courseName sends nothing.
        if (!TextUtils.isEmpty(courseName)) {
            String name = courseName;
            // This sends courseName from the first "h" onward; for example "xhabc" sends "habc".
            // If the name has no "h", nothing is sent.
            int index = name.indexOf("h");
            if (index >= 0) {
                sendTextMessage(name.substring(index));
            }
        }

    }

    /**
     * Must be called before the course-order dialog or the picture, camera or video items are
     * used.
     */
    public void setChatActivity(YQChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    /**
     * These static helpers forward to the given fragment. The anonymous callbacks call them with
     * YQChatFragment.this to reach inherited members.
     */
    public static void showClearDialog(YQChatFragment yqChatFragment) {
        yqChatFragment.showClearConversationDialog();
    }

    public static String getToChatUsername(YQChatFragment yqChatFragment) {
        return yqChatFragment.toChatUsername;
    }

    public static MessageList getMessageListForClear(YQChatFragment yqChatFragment) {
        return yqChatFragment.messageList;
    }

    /**
     * Both variants return the same messageList field as getMessageListForClear.
     */
    public static MessageList getMessageListForResolved(YQChatFragment yqChatFragment) {
        return yqChatFragment.messageList;
    }
    public static MessageList getMessageListForUnsolved(YQChatFragment yqChatFragment) {
        return yqChatFragment.messageList;
    }

    public static String getToChatUsernameForMessage(YQChatFragment fragment) {
        return fragment.toChatUsername;
    }

    public static YQCourseOrderDialog getCourseOrderDialog(YQChatFragment fragment) {
        return fragment.courseOrderDialog;
    }

    @Override
    public void setUpView() {
        setChatFragmentListener(this);
        super.setUpView();

        titleBar.setLeftImageResource(R.drawable.hd_icon_title_back);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // When CommonUtils.isSingleActivity reports true, the home route is opened first;
                // the host activity is finished either way.
                if (CommonUtils.isSingleActivity(requireActivity())) {
                    ARouter.getInstance()
                            .build("/homeactivity/home").navigation();
                }
                getActivity().finish();
            }
        });

        titleBar.setRightImageResource(R.drawable.hd_chat_delete_icon);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog(YQChatFragment.this);
            }
        });
    }

    /**
     * 发送文本消息
     *
     * @param content message content
     */
    @Override
    public void sendTextMessage(String content) {
        // The base class sends the message first; the local record, log and "im_notice_text"
        // broadcast follow. sendCourseInfoMessages and sendCourseNameMessage go through here too.
        super.sendTextMessage(content);
        ArrayList<YQUserMessagesModel.Message> messages = new ArrayList<>();
        YQUserMessagesModel.Message msg = new YQUserMessagesModel.Message();
        msg.setId(177777777);
        msg.setReadTimes(UserSession.getInstance().isInChat() ? 1L : 0L);
        msg.setTitle(content);
        msg.setSendTime(TimeUtils.getInstance().getCurrentServerTime());
        messages.add(msg);
        new MessageStore().saveUserMessages(messages);
        Logger.logInfo("发送聊天文本"+content);
        ListenerManagerEase.getInstance().sendBroadCast("im_notice_text", content);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Returns false for every id, handled or not; ids other than 13 and 14 do nothing here.
        switch (itemId) {
            case VIDEO_INVITE_ITEM_ID:
                sendVideoInvite();
                break;
            case EVALUATION_ITEM_ID:
                // Requests an evaluation invite for the current chat user with no completion
                // callback.
                ChatClient.getInstance().chatManager().asyncSendInviteEvaluationMessage(toChatUsername, null);
                break;
        }
        return false;
    }

    @Override
    public void onMessageSent() {
        // Refreshes the list and selects the last row, so a just-sent message is scrolled into
        // view.
        messageList.refreshSelectLast();
    }

    @Override
    public void showCourseOrder() {
        // The base behaviour runs first, then the course-order dialog is added to chatActivity.
        super.showCourseOrder();
        showCourseOrderDialog();
    }

    @Override
    public boolean onMessageBubbleClick(Message message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(Message message) {

    }

    /**
     * 启动聊天界面后会自动调用此方法
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Each time this callback runs, the course and order messages from the arguments are sent
        // again, after the base class has set up.
        super.onActivityCreated(savedInstanceState);
        courseName = fragmentArgs.getString("INTENT_CODE_COURSE_NAME");
        orderId = fragmentArgs.getString("INTENT_CODE_ORDER_ID");

        sendCourseInfoMessages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results stop here; super.onActivityResult has already received them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_5:
                messageList.refresh();
                break;
            case REQUEST_CODE_12: {
                // Expects a non-null data intent for an OK result with code 12; an empty "content"
                // leaves the input box unchanged.
                String content = data.getStringExtra("content");
                if (!TextUtils.isEmpty(content)) {
                    inputMenu.setInputMessage(content);
                }
                break;
            }
            case REQUEST_CODE_1:
            case REQUEST_CODE_2:
            case REQUEST_CODE_3:
            case REQUEST_CODE_6: {
                // 记录一条“照片”消息
                ArrayList<YQUserMessagesModel.Message> messages = new ArrayList<>();
                YQUserMessagesModel.Message msg = new YQUserMessagesModel.Message();
                msg.setId(177777777);
                msg.setReadTimes(UserSession.getInstance().isInChat() ? 1L : 0L);
                msg.setTitle("照片");
                msg.setSendTime(TimeUtils.getInstance().getCurrentServerTime());
                messages.add(msg);
                new MessageStore().saveUserMessages(messages);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts one request on the main looper after 500 ms. The last-message check in
        // fetchRobotWelcome stops a duplicate welcome when the previous one is still at the
        // bottom.
        new Handler(Looper.getMainLooper()).postDelayed(this::scheduleRobotWelcome, 500L);
    }

    @Override
    public void onAvatarClick(final String uId) {

    }

    @Override
    public boolean setIsTeacher() {
        // Pushes the teacher-service flag into EaseUIUtils and returns the same flag, read again
        // from AppContext.
        EaseUIUtils.getInstance().setTeacherService(AppContext.getInstance().isTeacherService());
        return AppContext.getInstance().isTeacherService();
    }

    @Override
    public boolean setVipUser() {
        // Same pattern for the VIP flag: EaseUIUtils is updated, then the value is returned.
        EaseUIUtils.getInstance().setVipUser(YQUserPrivilege.getInstance().getModel().isVipValid());
        return YQUserPrivilege.getInstance().getModel().isVipValid();
    }

    @Override
    public boolean resetChatFragmentBg() {
        // Applies the stored night-mode setting to EaseUIUtils; the return value is that same
        // setting.
        EaseUIUtils.getInstance().setNightMode(getContext(), AppSettings.getInstance().isNightMode());

        return AppSettings.getInstance().isNightMode();//返回主题
    }

    /**
     * 内部方法，拓展菜单注册
     */
    @Override
    public void registerExtendMenuItem() {
        super.registerExtendMenuItem();
    }

    /**
     * 修改聊天界面的布局/样式
     */
    @Override
    public CustomChatRowProvider onSetCustomChatRowProvider() {
        // A new provider is created on every call; it holds no state of its own.
        return new YQChatRowProvider();
    }

    @Override
    public void itemPicture() {
        // Requests the image-read permission from StoragePermissions and WRITE_EXTERNAL_STORAGE in
        // order. Local picture picking starts only when all are granted; a denial does nothing.
        PermissionManager.getInstance().requestPermissionsOrdered(chatActivity,
                new String[]{StoragePermissions.getImagePermission(chatActivity), "android.permission.WRITE_EXTERNAL_STORAGE"},
                new String[]{"PREFERENCE_EXTERNAL_CUSTOMER_SERVICE"}, new PermissionRequester() {
                    @Override
                    public void onAllGranted() {
                        pickPictureFromLocal(YQChatFragment.this);
                    }

                    @Override
                    public void onPermissionDenied(String permission) {

                    }
                }, getString(R.string.allow_start_read_write_permission), getString(R.string.start_permision_chat));
    }

    /**
     * 请求相机权限
     */
    @Override
    public void itemTakePicture() {
        // Opens the camera only after CAMERA is granted; a denial is ignored.
        PermissionManager.getInstance().requestPermissionsOrdered(chatActivity, new String[]{"android.permission.CAMERA"}, new String[]{"PREFERENCE_CAMERA_SEND_PICTURES"}, new PermissionRequester() {
            @Override
            public void onAllGranted() {
                selectPicFromCamera();
            }

            @Override
            public void onPermissionDenied(String permission) {

            }
        }, getString(R.string.permission_camera_title), getString(R.string.permission_camera_content));

    }

    @Override
    public void itemVideo() {
        // The base handler runs first. After CAMERA is granted, local video picking starts, so
        // both run on one tap.
        super.itemVideo();
        PermissionManager.getInstance().requestPermissionsOrdered(chatActivity, new String[]{"android.permission.CAMERA"}, new String[]{"PREFERENCE_CAMERA_SEND_PICTURES"}, new PermissionRequester() {
            @Override
            public void onAllGranted() {
                pickVideoFromLocal(YQChatFragment.this);
            }

            @Override
            public void onPermissionDenied(String permission) {

            }
        }, getString(R.string.permission_camera_title), getString(R.string.permission_camera_content));

    }

    @Override
    public void onMessageItemClick(final Message message, MessageList.ItemAction action) {
        // ITEM_TO_NOTE opens the leave-message screen. RESOLVED and UNSOLVED post robot-quality
        // feedback with true and false, then on success clear the score flag, persist it and
        // refresh. Errors and progress are ignored.
        switch (action) {
            case ITEM_TO_NOTE:
                startActivity(new Intent(getActivity(), YQNewLeaveMessageActivity.class));
                break;
            case ITEM_RESOLVED:
                ChatManager.getInstance().postRobotQuality(message, true, null, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        ToastUtils2.showToast("感谢您的反馈，我们会继续努力的～");

                        message.setIsNeedToScore(false);
                        ChatManager.getInstance().updateMessageBody(message);
                        getMessageListForResolved(YQChatFragment.this).refresh();
                    }

                    @Override
                    public void onError(int error, String errorMsg) {

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                break;
            case ITEM_UNSOLVED:
                ChatManager.getInstance().postRobotQuality(message, false, null, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        ToastUtils2.showToast("感谢您的反馈，我们会继续努力的～");

                        message.setIsNeedToScore(false);
                        ChatManager.getInstance().updateMessageBody(message);
                        // The message is removed by its original id before that id is replaced
                        // with "101".
                        EMClient.getInstance().chatManager().getConversation(message.getUserName())
                                .removeMessage(message.getMsgId());
                        message.setMsgId("101");
                        getMessageListForUnsolved(YQChatFragment.this).refresh();
                    }

                    @Override
                    public void onError(int error, String errorMsg) {

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                break;
            default:
        }
    }

    public static void pickPictureFromLocal(YQChatFragment yqChatFragment) {
        yqChatFragment.selectPicFromLocal();
    }

    public static void pickVideoFromLocal(YQChatFragment yqChatFragment) {
        yqChatFragment.selectVideoFromLocal();
    }

    /**
     * Maps message kinds to row ids: location 1 sent and 2 received; order 3/4, evaluation 5/6,
     * track 7/8, form 9/10; anything else -1. For example, a received text with an OrderMsg
     * extension gets 4 and a ChatRowOrder.
     */
    public final class YQChatRowProvider implements CustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            return 13;
        }

        @Override
        public int getCustomChatRowType(Message message) {
            if (message.getType() == Message.Type.LOCATION) {
                // The received direction takes the even id and the sent direction the odd one in
                // every pair.
                return message.direct() == Message.Direct.RECEIVE ? 2 : 1;
            } else if (message.getType() == Message.Type.TXT) {
                //判断消息扩展属性
                switch (MessageHelper.getMessageExtType(message)) {
                    case EvaluationMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 6 : 5;
                    case OrderMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 4 : 3;
                    case TrackMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 8 : 7;
                    case FormMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 10 : 9;
                    default:
                        return -1;
                }
            }
            return -1;
        }

        @Override
        public ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter) {
            //自定义消息展示的样式
            if (message.getType() == Message.Type.LOCATION) {
                // Location messages get a type id above but no custom row here.
                return null;
            } else if (message.getType() == Message.Type.TXT) {
                //判断消息扩展属性
                switch (MessageHelper.getMessageExtType(message)) {
                    case EvaluationMsg:
                        return new ChatRowEvaluation(getActivity(), message, position, adapter);
                    case OrderMsg:
                        return new ChatRowOrder(getActivity(), message, position, adapter);
                    case TrackMsg:
                        return new ChatRowTrack(getActivity(), message, position, adapter);
                    case FormMsg:
                        return new ChatRowForm(getActivity(), message, position, adapter);
                    default:
                        return null;
                }
            }
            return null;
        }
    }
}
