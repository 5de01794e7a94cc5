// Stand-in for the Easemob customer-service UI kit (com.hyphenate.helpdesk.easeui, no served artifact): the chat
// screen parts the app builds on. Its chat service is a plain stand-in (see com.hyphenate.chat.ChatClient).
package com.hyphenate.helpdesk.easeui.provider;

import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

public interface CustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(Message message);

    ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter);
}
