/*
 * Layout, bound views and content all follow the message direction. Received messages use the
 * received-text layout with only contentView bound. Sent messages use the track-card layout with
 * title, description, price and picture views. onSetUpView follows the same split and reads the
 * card from the "order" object inside the "msgtype" attribute.
 */
package com.zalravia.view.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.zalravia.R;

import org.json.JSONObject;

import app.image.glide.GlideImageLoader;

/**
 * Sent messages render the order card of the message's "msgtype.order" extension; received ones
 * render plain text. Same layouts as the track row.
 */
public class ChatRowOrder extends ChatRow {
  public ImageView pictureView;
  public TextView titleView, descriptionView, priceView, contentView;

  public ChatRowOrder(Context context, Message message, int position, BaseAdapter adapter) {
    super(context, message, position, adapter);
  }

  @Override
  public void onFindViewById() {
    contentView = (TextView) findViewById(R.id.tv_chatcontent);
    // The card views are bound only for sent messages and stay null for received ones, which is
    // why onSetUpView returns before touching them.
    if (message.direct() == Message.Direct.SEND) {
      descriptionView = (TextView) findViewById(R.id.tv_description);
      priceView = (TextView) findViewById(R.id.tv_price);
      pictureView = (ImageView) findViewById(R.id.iv_picture);
      titleView = (TextView) findViewById(R.id.tv_title);
    }
  }

  @Override
  public void onInflatView() {
    inflater.inflate(
        message.direct() == Message.Direct.RECEIVE
            ? R.layout.hd_row_received_message
            : R.layout.em_row_sent_track,
        this);
  }

  @Override
  public void onUpdateView() {
  }

  @Override
  public void onBubbleClick() {
  }

  @Override
  public void onSetUpView() {
    EMTextMessageBody txtBody = (EMTextMessageBody) message.body();
    if (message.direct() == Message.Direct.RECEIVE) {
      contentView.setText(txtBody.getMessage());
      return;
    }
    JSONObject order = null;
    try {
      JSONObject msgtype = message.getJSONObjectAttribute("msgtype");
      // A missing "order" gives null through optJSONObject, and a failed attribute read is
      // printed; both cases reach the early return below.
      order = msgtype == null ? null : msgtype.optJSONObject("order");
    } catch (HyphenateException e) {
      e.printStackTrace();
    }
    // Without order data, the card keeps its inflated contents.
    if (order == null) {
      return;
    }
    // optString without a fallback returns an empty string for an absent key, so a card with
    // partial data shows blanks instead of failing.
    titleView.setText(order.optString("title"));
    descriptionView.setText(order.optString("desc"));
    priceView.setText(order.optString("price"));
    if (!TextUtils.isEmpty(order.optString("img_url"))) {
      GlideImageLoader.loadResourceImage(context, R.drawable.hd_default_image, pictureView);
    }
  }
}
