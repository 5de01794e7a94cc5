// Stand-in for the Easemob customer-service UI kit (com.hyphenate.helpdesk.easeui, no served artifact): the chat
// screen parts the app builds on. Its chat service is a plain stand-in (see com.hyphenate.chat.ChatClient).
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.Content;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.widget.InputMenu;
import com.hyphenate.helpdesk.easeui.widget.MessageList;
import com.hyphenate.helpdesk.easeui.widget.TitleBar;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

/**
 * The customer-service chat screen: title bar, message list and input menu. The chat partner (the service's
 * IM number) comes from the arguments under "userId". Messages are sent through ChatClient's chat manager.
 */
public class ChatFragment extends Fragment {
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_LOCAL = 2;
    public static final int REQUEST_CODE_SELECT_VIDEO = 3;

    protected static final int ITEM_TAKE_PICTURE = 1;
    protected static final int ITEM_PICTURE = 2;
    protected static final int ITEM_VIDEO = 3;

    protected Bundle fragmentArgs;
    protected String toChatUsername;
    protected TitleBar titleBar;
    protected MessageList messageList;
    protected InputMenu inputMenu;
    protected EaseChatFragmentListener chatFragmentListener;

    public interface EaseChatFragmentListener {
        void onAvatarClick(String username);

        boolean onMessageBubbleClick(Message message);

        void onMessageBubbleLongClick(Message message);

        boolean onExtendMenuItemClick(int itemId, View view);

        CustomChatRowProvider onSetCustomChatRowProvider();

        void onMessageSent();

        boolean setIsTeacher();

        boolean setVipUser();

        boolean resetChatFragmentBg();

        void onMessageItemClick(Message message, MessageList.ItemAction action);
    }

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        this.chatFragmentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This stub builds its screen in code from a title bar, message list and input menu, while
        // the real kit inflates its chat screen from a layout resource.
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(requireContext());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageList = new MessageList(requireContext());
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new InputMenu(requireContext());
        root.addView(inputMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        toChatUsername = fragmentArgs.getString("userId");
        setUpView();
    }

    protected void setUpView() {
        if (chatFragmentListener != null) {
            chatFragmentListener.setIsTeacher();
            chatFragmentListener.setVipUser();
            chatFragmentListener.resetChatFragmentBg();
        }
        titleBar.setTitle(toChatUsername);
        registerExtendMenuItem();
        inputMenu.setListener(new InputMenu.Listener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onExtendItemClick(int itemId, View view) {
                onExtendMenuClick(itemId, view);
            }
        });
        CustomChatRowProvider provider = chatFragmentListener != null ? chatFragmentListener.onSetCustomChatRowProvider() : null;
        messageList.setItemClickListener(new ChatRow.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(Message message) {
                return chatFragmentListener != null && chatFragmentListener.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(Message message) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onAvatarClick(username);
                }
            }
        });
        messageList.init(toChatUsername, provider);
    }

    protected void registerExtendMenuItem() {
        // This stub registers a single extend-menu item, labelled with the platform's copy string
        // and with no icon (0), while the real kit registers its picture and camera items with
        // their own labels and icons.
        inputMenu.registerExtendMenuItem(getString(android.R.string.copy), 0, ITEM_PICTURE);
    }

    private void onExtendMenuClick(int itemId, View view) {
        if (chatFragmentListener != null && chatFragmentListener.onExtendMenuItemClick(itemId, view)) {
            return;
        }
        switch (itemId) {
            case ITEM_TAKE_PICTURE:
                itemTakePicture();
                break;
            case ITEM_PICTURE:
                itemPicture();
                break;
            case ITEM_VIDEO:
                itemVideo();
                break;
            default:
                break;
        }
    }

    protected void sendTextMessage(String content) {
        sendMessage(Message.createTxtSendMessage(content, toChatUsername));
    }

    /** Adds the visitor, queue and agent details the screen was opened with to a message. */
    protected void attachMessageAttrs(Message message) {
        for (String key : new String[]{"extra_visitor_info", "extra_queue_info", "extra_agent_info"}) {
            Object content = fragmentArgs != null ? fragmentArgs.getSerializable(key) : null;
            if (content instanceof Content) {
                message.addContent((Content) content);
            }
        }
    }

    protected void sendMessage(Message message) {
        if (message == null) {
            return;
        }
        attachMessageAttrs(message);
        ChatClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
        if (chatFragmentListener != null) {
            chatFragmentListener.onMessageSent();
        }
    }

    protected void itemPicture() {
        selectPicFromLocal();
    }

    protected void itemTakePicture() {
        selectPicFromCamera();
    }

    protected void itemVideo() {
    }

    /** Opens the course and order picker; the app adds its own dialog. */
    protected void showCourseOrder() {
        inputMenu.hideExtendMenuContainer();
    }

    protected void selectPicFromLocal() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    protected void selectPicFromCamera() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    protected void selectVideoFromLocal() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // A camera result (REQUEST_CODE_CAMERA) is dropped here and no message is sent, while the
        // real kit sends the captured photo as an image message.
        if ((requestCode == REQUEST_CODE_LOCAL || requestCode == REQUEST_CODE_SELECT_VIDEO) && uri != null) {
            // The image or video message this stub sends carries no body or file, while the real
            // kit attaches the picked file to the message it sends.
            Message message = Message.createSendMessage(requestCode == REQUEST_CODE_LOCAL ? Message.Type.IMAGE : Message.Type.VIDEO);
            message.setTo(toChatUsername);
            sendMessage(message);
        }
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
