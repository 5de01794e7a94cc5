/*
 * Binds course notice messages into list rows, reusing each row's views through a holder stored in
 * the view's tag. A row shows an unread dot, the creation date as yyyy.MM.dd, the content and a
 * logistics icon. A details link appears only when the message has a jump URL. Tapping the link
 * hands the message to the hosting YQCourseNoticeActivity, so the adapter must be built with that
 * activity as its context.
 */
package com.zalravia.lessonlist.lessonlist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.lessonlist.lessonlist.view.YQCourseNoticeActivity;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;

import app.util.TimeUtils;

public class YQCourseMessageListAdapter extends YQListAdapter<YQCourseMessageModel.Messages> {

    public YQCourseMessageListAdapter(Context context) {
        super(context);
    }

    /**
     * One listener for all rows; the message comes from the link's tag, set at each bind, so
     * recycled rows report their current message.
     */
    private View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((YQCourseNoticeActivity) context).onMessageClick((YQCourseMessageModel.Messages) v.getTag());
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MessageViewHolder vh;

        // A new row gets its holder; a recycled one gets it back from the tag.
        if (view == null) {
            vh = new MessageViewHolder();
            view = inflater.inflate(R.layout.item_course_message_list, parent, false);
            vh.redNoticeView = view.findViewById(R.id.red_notice);
            vh.timeText = view.findViewById(R.id.time);
            vh.messageText = view.findViewById(R.id.message);
            vh.seeDetailsText = view.findViewById(R.id.see_details);
            vh.logisticsImage = view.findViewById(R.id.image_logistics);
            view.setTag(vh);
        } else {
            vh = (MessageViewHolder) view.getTag();
        }

        final YQCourseMessageModel.Messages messages = getItem(position);

        if (messages.isRead()) {
            // INVISIBLE keeps the dot's space so read and unread rows stay aligned.
            vh.redNoticeView.setVisibility(View.INVISIBLE);
        } else {
            vh.redNoticeView.setVisibility(View.VISIBLE);
        }

        vh.logisticsImage.setVisibility(messages.isLogistics() ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(messages.getJumpUrl())) {
            // A hidden link keeps its old tag and listener, which matter again only once a later
            // bind shows it and replaces them.
            vh.seeDetailsText.setVisibility(View.GONE);
        } else {
            vh.seeDetailsText.setVisibility(View.VISIBLE);
            vh.seeDetailsText.setTag(messages);
            vh.seeDetailsText.setOnClickListener(detailsClickListener);
        }

        vh.timeText.setText(TimeUtils.getInstance().formatWithPattern(messages.getCreateTime(), "yyyy.MM.dd"));

        if (messages.isLogistics()) {
            // Only logistics messages, the ones that show the icon, get the leading spaces.
            vh.messageText.setText("          " + messages.getContent());
        } else {
            vh.messageText.setText(messages.getContent());
        }

        return view;
    }

    public class MessageViewHolder {
        public View redNoticeView;
        public TextView timeText;
        public TextView messageText;
        public TextView seeDetailsText;
        public ImageView logisticsImage;
    }
}
