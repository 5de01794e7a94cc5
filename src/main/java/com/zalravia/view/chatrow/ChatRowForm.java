/*
 * Binds one text view from the received-message layout, whatever direction the message has.
 * onSetUpView fills that view and needs contentView already set by onFindViewById. The update and
 * bubble-click hooks are empty, so the row does not change after setup or react to taps.
 */
package com.zalravia.view.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.zalravia.R;

import org.json.JSONObject;

/**
 * A form message ("msgtype.html"): shows the form's topic, or the message text when the message
 * carries none, in the received-text row.
 */
public class ChatRowForm extends ChatRow {
  public TextView contentView;

  public ChatRowForm(Context context, Message message, int position, BaseAdapter adapter) {
    super(context, message, position, adapter);
  }

  @Override
  public void onFindViewById() {
    contentView = (TextView) findViewById(R.id.tv_chatcontent);
  }

  @Override
  public void onInflatView() {
    inflater.inflate(R.layout.hd_row_received_message, this);
  }

  @Override
  public void onUpdateView() {
  }

  @Override
  public void onBubbleClick() {
  }

  @Override
  public void onSetUpView() {
    String topic = null;
    try {
      // If reading the attribute throws, the stack trace is printed and topic stays null, so the
      // text body is shown instead.
      JSONObject msgtype = message.getJSONObjectAttribute("msgtype");
      JSONObject html = msgtype == null ? null : msgtype.optJSONObject("html");
      // optString with a null fallback returns null when "topic" is absent, which leads to the
      // text-body fallback below.
      topic = html == null ? null : html.optString("topic", null);
    } catch (HyphenateException e) {
      e.printStackTrace();
    }
    if (topic == null) {
      topic = ((EMTextMessageBody) message.body()).getMessage();
    }
    contentView.setText(topic);
  }
}
