// Stand-in for the Easemob customer-service UI kit (com.hyphenate.helpdesk.easeui, no served artifact): the chat
// screen parts the app builds on. Its chat service is a plain stand-in (see com.hyphenate.chat.ChatClient).
package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;

import java.util.Date;

/**
 * One message row. A subclass inflates its layout into the row (onInflatView), finds its views
 * (onFindViewById) and fills them (onSetUpView). The common views are found by their usual ids when the
 * layout has them: timestamp, iv_userhead, tv_userid, bubble, progress_bar, msg_status.
 */
public abstract class ChatRow extends LinearLayout {
    protected final LayoutInflater inflater;
    protected final Context context;
    protected final BaseAdapter adapter;
    protected Message message;
    protected int position;
    protected Activity activity;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected TextView usernickView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    protected MessageListItemClickListener itemClickListener;

    public interface MessageListItemClickListener {
        boolean onBubbleClick(Message message);

        void onBubbleLongClick(Message message);

        void onUserAvatarClick(String username);
    }

    public ChatRow(Context context, Message message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        initView();
    }

    private View find(String idName) {
        int id = getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void initView() {
        onInflatView();
        View v = find("timestamp");
        timeStampView = v instanceof TextView ? (TextView) v : null;
        v = find("iv_userhead");
        userAvatarView = v instanceof ImageView ? (ImageView) v : null;
        v = find("tv_userid");
        usernickView = v instanceof TextView ? (TextView) v : null;
        bubbleLayout = find("bubble");
        v = find("progress_bar");
        progressBar = v instanceof ProgressBar ? (ProgressBar) v : null;
        v = find("msg_status");
        statusView = v instanceof ImageView ? (ImageView) v : null;
        onFindViewById();
    }

    /** Fills the row for a message (rows are reused by the list). */
    public void setUpView(Message message, int position, MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    private void setUpBaseView() {
        if (timeStampView != null) {
            timeStampView.setText(DateFormat.format("yyyy-MM-dd HH:mm", new Date(message.getMsgTime())));
            timeStampView.setVisibility(View.VISIBLE);
        }
        UIProvider.getInstance().setNickAndAvatar(context, message, userAvatarView, usernickView);
    }

    private void setClickListener() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(v -> {
                if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
                    onBubbleClick();
                }
            });
            bubbleLayout.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(message);
                }
                return true;
            });
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarClick(message.direct() == Message.Direct.SEND ? message.from() : message.getUserName());
                }
            });
        }
    }

    /** Sending ends at once here (the message stays undelivered): the row is redrawn with its status. */
    protected void setMessageSendCallback() {
        post(this::onUpdateView);
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
