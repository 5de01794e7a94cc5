/*
 * Shows a visitor track message. Received rows display the text body in a plain message layout.
 * Sent rows fill a product card with the title, description and price from
 * MessageHelper.getVisitorTrack.
 */
package com.zalravia.chat.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.VisitorTrack;
import com.zalravia.R;

import app.image.glide.GlideImageLoader;

public class ChatRowTrack extends ChatRow {
  public ImageView pictureView;
  /**
   * contentView is filled only on the received path; the four card views are used only for sent
   * rows.
   */
  public TextView titleView, descriptionView, priceView, contentView;

  public ChatRowTrack(Context context, Message message, int position, BaseAdapter adapter) {
    super(context, message, position, adapter);
  }

  @Override
  public void onFindViewById() {
    // Both layouts hold the text view; card views are looked up only for sent messages, so they
    // stay null on received rows.
    contentView = (TextView) findViewById(R.id.tv_chatcontent);
    if (message.direct() == Message.Direct.SEND) {
      descriptionView = (TextView) findViewById(R.id.tv_description);
      priceView = (TextView) findViewById(R.id.tv_price);
      pictureView = (ImageView) findViewById(R.id.iv_picture);
      titleView = (TextView) findViewById(R.id.tv_title);
    }
  }

  @Override
  public void onInflatView() {
    // Received tracks reuse the generic received-message layout; only sent ones get the card
    // layout.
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
    // The cast runs before the direction check, so both directions need a text body or a
    // ClassCastException follows.
    EMTextMessageBody txtBody = (EMTextMessageBody) message.body();

    // Returning here keeps the received path away from the card views, which were never looked up.
    if (message.direct() == Message.Direct.RECEIVE) {
      contentView.setText(txtBody.getMessage());
      return;
    }

    VisitorTrack visitorTrack = MessageHelper.getVisitorTrack(message);

    // With no track data the card keeps the layout's default content.
    if (visitorTrack == null) {
      return;
    }

    titleView.setText(visitorTrack.getTitle());
    descriptionView.setText(visitorTrack.getDesc());
    priceView.setText(visitorTrack.getPrice());

    // A non-empty image URL only triggers loading the bundled default image into pictureView; the
    // URL itself is not passed to the loader, and an empty URL leaves the picture as the layout
    // set it.
    if (!TextUtils.isEmpty(visitorTrack.getImageUrl())) {
      GlideImageLoader.loadResourceImage(context, R.drawable.hd_default_image, pictureView);
    }
  }
}
