/*
 * Lists the user's feedback entries, showing each entry's text and a replied or waiting status,
 * with unread replies in an accent colour. The two theme colour attributes are resolved once in
 * the constructor and reused for every row. Rows reuse a FeedViewHolder stored as the view tag.
 */
package com.zalravia.mine.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.user.YQFeedbackListBean;

/**
 * 学员反馈列表适配器
 */
public class YQUserFeedListAdapter extends YQListAdapter<YQFeedbackListBean> {

    private Context adapterContext;

    public class FeedViewHolder {

        public TextView nameText;
        public TextView statusText;

        public View dividerLine;
    }
    /**
     * These hold resolved theme attributes; getView reads only their resourceId.
     */
    private final TypedValue grayColorValue;
    private final TypedValue accentColorValue;
    public YQUserFeedListAdapter(Context context) {
        super(context);

        this.adapterContext = context;

        grayColorValue = new TypedValue();
        accentColorValue = new TypedValue();
        // Passing true follows attribute references, so resourceId names the final colour resource
        // that ContextCompat.getColor can load.
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0,
            grayColorValue, true);
        context.getTheme()
            .resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0,
                accentColorValue, true);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedViewHolder feedViewHolder;

        // A new row is inflated and its holder stored as the tag, and recycled rows read it back.
        // Every convertView passed in must therefore come from this adapter's own layout.
        if (convertView == null) {
            feedViewHolder = new FeedViewHolder();

            convertView = inflater.inflate(R.layout.item_user_feed_list, parent, false);

            feedViewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            feedViewHolder.statusText = (TextView) convertView.findViewById(R.id.status);

            feedViewHolder.dividerLine = convertView.findViewById(R.id.view_line);

            convertView.setTag(feedViewHolder);
        } else {
            feedViewHolder = (FeedViewHolder) convertView.getTag();
        }

        YQFeedbackListBean feedbackListBean = items.get(position);

        feedViewHolder.nameText.setText(feedbackListBean.getFeedback());

        // Only an isReply value of 1 counts as replied, and any other value, including 0, shows
        // the waiting text.
        if (feedbackListBean.getIsReply() == 1) {
            feedViewHolder.statusText.setText(
                adapterContext.getString(R.string.feed_has_reply));
        } else {
            feedViewHolder.statusText.setText(
                adapterContext.getString(R.string.feed_has_wait_reply));
        }

        // 已回复但未读的反馈用强调色显示
        if (feedbackListBean.getIsReply() == 1 && feedbackListBean.getIsRead() != 1) {

            feedViewHolder.statusText.setTextColor(
                ContextCompat.getColor(adapterContext, accentColorValue.resourceId));
        } else {
            feedViewHolder.statusText.setTextColor(
                ContextCompat.getColor(adapterContext, grayColorValue.resourceId));
        }

        // The last row hides its divider. For example, with 5 items position 4 gets GONE and
        // positions 0 to 3 show it. Visibility is set in both cases because a recycled row keeps
        // its earlier state.
        feedViewHolder.dividerLine.setVisibility((position == items.size() - 1 ? View.GONE : View.VISIBLE));

        return convertView;
    }
}
