/*
 * Customizes the helpdesk library's ChatFragment for a customer-service chat: a title bar with
 * back and clear-all buttons, extend-menu actions for a video invite and an evaluation invite,
 * custom rows for order, evaluation, form and track messages, and opening text messages built from
 * the fragment arguments. onActivityCreated reads the course name and order id and sends them as
 * texts through the overridden sendTextMessage. That override also checks each text against a
 * keyword array and, on a match, asks the host YQChatActivity to send course info, so
 * setChatActivity must be called before any text is sent. The night-mode and teacher hooks copy
 * app-wide flags into EaseUIUtils before returning them.
 */
package com.zalravia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.util.EaseUIUtils;
import com.hyphenate.helpdesk.easeui.widget.AlertDialogFragment;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.zalravia.chat.view.YQChatActivity;
import app.context.AppContext;
import com.zalravia.util.NightModeManager;
import com.zalravia.chat.chatrow.ChatRowEvaluation;
import com.zalravia.view.chatrow.ChatRowForm;
import com.zalravia.view.chatrow.ChatRowOrder;
import com.zalravia.chat.chatrow.ChatRowTrack;
import com.zalravia.R;

import java.util.Arrays;
import java.util.List;

public class YQChatFragment extends ChatFragment implements ChatFragment.EaseChatFragmentListener {

    private String courseName, orderId;

    private YQChatActivity chatActivity;

    @Override
    protected void setUpView() {
        // Set before super.setUpView() so the listener is already in place while the base setup
        // runs.
        setChatFragmentListener(this);

        super.setUpView();

        // These title bar calls follow super.setUpView(), so they override whatever icons and
        // click handlers the base setup gave the title bar.
        titleBar.setLeftImageResource(com.hyphenate.helpdesk.R.drawable.hd_icon_title_back);
        titleBar.setLeftLayoutClickListener(new ChatBackClickListener(this));
        titleBar.setRightImageResource(com.hyphenate.helpdesk.R.drawable.hd_chat_delete_icon);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button only opens a confirmation dialog; clearing is left to
                // ClearChatConfirmListener after the user confirms.
                showClearAllDialog();
            }
        });
    }

    @SuppressLint("NewApi")
    final void showClearAllDialog() {

        // Any fragment already tagged "dialogFragment" is removed in the same transaction that
        // shows the new dialog, so repeated taps replace the old dialog instead of stacking a
        // second one.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }

        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setTitleText(getString(R.string.prompt));
        dialogFragment.setContentText(getString(R.string.Whether_to_empty_all_chats));
        dialogFragment.setupLeftButton(null, null);
        // The left button gets no label or listener here; the right button gets
        // ClearChatConfirmListener, which receives both this fragment and the dialog.
        dialogFragment.setupRightBtn(null, new ClearChatConfirmListener(this, dialogFragment));
        dialogFragment.show(ft, "dialogFragment");

    }

    private void sendVideoInvite() {
        // Reached from extend-menu item 13; the menu panel is closed first, then the invite,
        // addressed to toChatUsername, is handed to the chat manager.
        inputMenu.hideExtendMenuContainer();
        Message message = Message.createVideoInviteSendMessage(
                getString(com.hyphenate.helpdesk.R.string.em_chat_invite_video_call), toChatUsername);
        ChatClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, after the base class has seen them: request code 5
        // refreshes the message list, and 12 puts the returned "content" extra into the input box
        // unless it is empty; other codes do nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5:
                    messageList.refresh();
                    break;

                case 12:
                    String inputMsg = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(inputMsg)) {
                        inputMenu.setInputMessage(inputMsg);
                    }
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Avatar clicks have no effect.
     */
    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Either argument may be missing or empty, in which case sendInitialMessages skips that
        // message.
        courseName = fragmentArgs.getString("INTENT_CODE_COURSE_NAME");
        orderId = fragmentArgs.getString("INTENT_CODE_ORDER_ID");

        sendInitialMessages();
    }

    private void sendInitialMessages() {
        // Each message goes through the overridden sendTextMessage, so the keyword check runs on
        // it too. For example, a course name with no order id sends one text built from
        // R.string.looking; with both set, two texts go out, the course one first.
        if (!TextUtils.isEmpty(courseName)) {
            sendTextMessage(getString(R.string.looking, courseName));
        }
        if (!TextUtils.isEmpty(orderId)) {
            sendTextMessage(getString(R.string.looking_order, orderId));
        }
    }

    @Override
    protected boolean resetChatFragmentBg() {
        // Pushes the night-mode flag into EaseUIUtils and returns the same flag, reading it from
        // NightModeManager twice.
        EaseUIUtils.getInstance().setNightMode(getContext(), NightModeManager.getInstance().isNightMode());
        return NightModeManager.getInstance().isNightMode();
    }

    @Override
    protected boolean setIsTeacher() {
        // Same pattern as resetChatFragmentBg: the teacher flag from AppContext is stored in
        // EaseUIUtils and also returned.
        EaseUIUtils.getInstance().setTeacherService(AppContext.getInstance().isTeacher());

        return AppContext.getInstance().isTeacher();
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Item 13 sends a video invite and 14 asks the chat manager to send an evaluation invite
        // to toChatUsername asynchronously with no callback; every path, handled or not, returns
        // false.
        switch (itemId) {
            case 13:
                sendVideoInvite();

                break;
            case 14:
                ChatClient.getInstance().chatManager().asyncSendInviteEvaluationMessage(toChatUsername, null);

                break;
        }
        return false;
    }

    @Override
    public void onMessageSent() {
        // After each sent message the list is refreshed and scrolled to the newest entry.
        messageList.refreshSelectLast();
    }

    @Override
    public CustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProviderImpl();
    }

    /**
     * Maps text messages by their MessageHelper ext type to custom rows. getCustomChatRowType
     * gives each kind a pair of ids, the lower for sent and the higher for received: a received
     * order message is 4, a sent one 3; evaluation 5/6, track 7/8, form 9/10, location 1/2.
     * Anything else gets -1 and no custom row. getCustomChatRowTypeCount reports 13, above every
     * id used here.
     */
    private final class CustomChatRowProviderImpl implements CustomChatRowProvider {
        @Override
        public ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter) {
            if (message.getType() == Message.Type.LOCATION) {
                return null;
            }
            if (message.getType() == Message.Type.TXT) {
                switch (MessageHelper.getMessageExtType(message)) {
                    case OrderMsg:
                        return new ChatRowOrder(getActivity(), message, position, adapter);
                    case EvaluationMsg:
                        return new ChatRowEvaluation(getActivity(), message, position, adapter);
                    case FormMsg:
                        return new ChatRowForm(getActivity(), message, position, adapter);
                    case TrackMsg:
                        return new ChatRowTrack(getActivity(), message, position, adapter);
                    default:
                        break;
                }
            }
            return null;
        }

        @Override
        public int getCustomChatRowType(Message message) {
            if (message.getType() == Message.Type.LOCATION) {
                return message.direct() == Message.Direct.RECEIVE ? 2 : 1;

            } else if (message.getType() == Message.Type.TXT) {
                switch (MessageHelper.getMessageExtType(message)) {
                    case OrderMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 4 : 3;

                    case EvaluationMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 6 : 5;

                    case FormMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 10 : 9;

                    case TrackMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 8 : 7;

                    default:
                        break;
                }

            }
            return -1;
        }

        @Override
        public int getCustomChatRowTypeCount() {
            return 13;
        }
    }

    @Override
    protected void sendTextMessage(String text) {
        // The base class sends the text first; the keyword check then runs on the trimmed text,
        // and course info goes out only when the host activity reports it was opened from a course
        // detail, passing its type field.
        super.sendTextMessage(text);

        // 人工关键字
        if (isArtificialLaborText(text.trim())) {
            if (chatActivity.isFromCourseDetail())
                chatActivity.sendCourseInfo(chatActivity.type);
        }
    }

    private boolean isArtificialLaborText(String text) {
        // The keyword array is loaded from resources on every call and matched with equals, so the
        // text must match one entry exactly, case included, after the caller's trim.
        List<String> artificialLaborList = Arrays.asList(getResources().getStringArray(R.array.conversion_to_artificial_labor));
        return artificialLaborList.contains(text);
    }

    public void setChatActivity(YQChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public boolean onMessageBubbleClick(Message message) {
        // 消息框点击事件，如需覆盖，return true
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(Message message) {
        // 消息框长按
    }

    public void sendCourseNameSuffix() {
        if (!TextUtils.isEmpty(courseName)) {
            // The text from the first "h" onward is sent. If there is no "h", nothing is sent.
            int index = courseName.indexOf("h");
            if (index >= 0) {
                // For example, "abc h12" gives index 4 and sends "h12". The suffix also passes
                // through the overridden sendTextMessage, so the keyword check applies.
                String shortCourseName = courseName.substring(index);
                sendTextMessage(shortCourseName);
            }
        }
    }
}
