/*
 * Displays a satisfaction-evaluation message as a chat row with a day or night background and an
 * evaluation button. The button is enabled only when the message carries an evaluation request. A
 * click, unless it is a fast double click, reads the agent nickname from the message's "weichat"
 * JSON attribute. It then starts YQHxChatBaseActivity for a result with request code 5, passing
 * the message id and that nickname.
 */
package com.zalravia.chat.chatrow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.easeui.util.EaseCommonUtils;
import com.hyphenate.helpdesk.easeui.util.EaseUIUtils;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.zalravia.R;
import com.zalravia.chat.view.YQHxChatBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRowEvaluation extends ChatRow {
  /**
   * Assigned in onFindViewById; onSetUpView dereferences it, so the lookup must already have run.
   */
  public Button evalButton;

  public ChatRowEvaluation(Context context, Message message, int position, BaseAdapter adapter) {
    super(context, message, position, adapter);
  }

  @Override
  public void onFindViewById() {
    evalButton = ((Button) findViewById(R.id.btn_eval));
  }

  @Override
  public void onInflatView() {
    // Both layouts are expected to contain relativeLayout1 and btn_eval, because the lookups below
    // and in onFindViewById do not branch on direction.
    inflater.inflate(
        message.direct() == Message.Direct.RECEIVE
            ? R.layout.em_row_received_satisfaction
            : R.layout.em_row_sent_satisfaction,
        this);
    RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayout1);
    if (EaseUIUtils.getInstance().isNightMode(context)) {
      rl.setBackgroundResource(R.drawable.em_bg_rl_satisfaction_night);
    } else {
      rl.setBackgroundResource(R.drawable.em_bg_rl_satisfaction);
    }
  }

  @Override
  public void onSetUpView() {

    // Any exception from reading the evaluation request or wiring the button is only logged, and
    // the button keeps whatever state the layout gave it.
    try {
      // With no evaluation request the button is neither enabled, relabelled nor given a listener.
      if (MessageHelper.getEvalRequest(message) != null) {
        evalButton.setEnabled(true);
        evalButton.setText(R.string.service_please);
        evalButton.setOnClickListener(
            new OnClickListener() {

              // Kept on the listener, so it survives between clicks: if a later parse fails or
              // lacks "agent", the previous nickname, or null on the first click, is sent.
              private String nickname;

              @Override
              public void onClick(View v) {

                // Debounce: a second tap within the helper's interval only shows a toast and
                // starts nothing.
                if (EaseCommonUtils.isFastDoubleClick()) {
                  Toast.makeText(context, R.string.fast_text, Toast.LENGTH_SHORT).show();
                  return;
                }

                // Parse failures are just logged and the activity is still started. The context is
                // cast to Activity, and a failure there is not caught by the outer try.
                try {
                  JSONObject obj =
                      new JSONObject(message.getStringAttribute("weichat"));
                  // optJSONObject returns null when "agent" is absent, leaving nickname unchanged.
                  JSONObject agentObj = obj.optJSONObject("agent");
                  if (agentObj != null) {
                    nickname = agentObj.optString("userNickname");
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                } catch (HyphenateException e) {
                  e.printStackTrace();
                }
                ((Activity) context)
                    .startActivityForResult(
                        new Intent(
                                context,
                            YQHxChatBaseActivity.class)
                            .putExtra("msgId", message.messageId())
                            .putExtra("nickname", nickname),
                        5);
              }
            });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onUpdateView() {
  }

  @Override
  public void onBubbleClick() {
  }
}
