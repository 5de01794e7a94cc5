// Stand-in for the Easemob customer-service UI kit (com.hyphenate.helpdesk.easeui, no served artifact): the chat
// screen parts the app builds on. Its chat service is a plain stand-in (see com.hyphenate.chat.ChatClient).
package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

import java.util.ArrayList;
import java.util.List;

/** The messages of one conversation, oldest first; custom rows come from the app's CustomChatRowProvider. */
public class MessageList extends RelativeLayout {
    public enum ItemAction { ITEM_TO_NOTE, ITEM_RESOLVED, ITEM_UNSOLVED }

    private final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private String toChatUsername;
    private CustomChatRowProvider customChatRowProvider;
    private ChatRow.MessageListItemClickListener itemClickListener;
    private List<Message> messages = new ArrayList<>();

    public MessageList(Context context) {
        this(context, null);
    }

    public MessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void init(String toChatUsername, CustomChatRowProvider customChatRowProvider) {
        this.toChatUsername = toChatUsername;
        this.customChatRowProvider = customChatRowProvider;
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    public void setItemClickListener(ChatRow.MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void reload() {
        Conversation conversation = ChatClient.getInstance().chatManager().getConversation(toChatUsername);
        messages = conversation == null ? new ArrayList<Message>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        reload();
    }

    public void refreshSelectLast() {
        reload();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    public ListView getListView() {
        return listView;
    }

    public Message getItem(int position) {
        return messages.get(position);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + (customChatRowProvider != null ? Math.max(0, customChatRowProvider.getCustomChatRowTypeCount()) : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (customChatRowProvider != null) {
                int type = customChatRowProvider.getCustomChatRowType(getItem(position));
                if (type > 0 && type < getViewTypeCount()) {
                    return type;
                }
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = getItem(position);
            if (getItemViewType(position) > 0) {
                ChatRow row = convertView instanceof ChatRow ? (ChatRow) convertView
                        : customChatRowProvider.getCustomChatRow(message, position, this);
                if (row != null) {
                    row.setUpView(message, position, itemClickListener);
                    return row;
                }
            }
            // Any message whose body is not text gets an empty text row here, with send-side rows
            // aligned to the end; the kit draws its own image, voice, file and video rows for such
            // messages.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setText(message.body() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.body()).getMessage() : "");
            text.setGravity(message.direct() == Message.Direct.SEND ? android.view.Gravity.END : android.view.Gravity.START);
            return text;
        }
    }
}
