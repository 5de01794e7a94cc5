/*
 * ListView adapter for message notices that recycles rows through a NoticeViewHolder stored as the
 * view tag. Each getView sets the unread indicator, the content text and a relative time. One
 * special message id gets a styled, prefixed content line and an icon. The context must be a
 * YQNoticeActivity: formatNoticeTime casts it to read isDebugAccount, and getView casts it to
 * Activity for theme lookups.
 */
package com.zalravia.homeactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.message.YQUserMessagesModel;

import app.util.TextSpanUtils;
import app.core.common.util.ResourceResolver;

/**
 * 消息通知列表适配器
 *
 */
public class YQNoticeListAdapter extends YQListAdapter<YQUserMessagesModel.Message> {

    private Context mContext;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public YQNoticeListAdapter(Context context) {

        super(context);
        mContext = context;
    }

    /**
     * 格式化通知时间，将时间戳转换为用户友好的相对时间描述
     *
     * @param noticeTime 通知时间戳（秒）
     * @return 格式化后的时间描述
     */
    private String formatNoticeTime(long noticeTime) {

        // Elapsed time in seconds; getSendTime is in seconds, so current millis are divided by
        // 1000 first. Example: 200000 elapsed gives 200000 / 86400 = 2, shown through days_ago.
        long currentTime = System.currentTimeMillis() / 1000L - noticeTime;

        // Debug accounts get four buckets: under one day, under 30 days (counted in days), under
        // 360 days (counted in 30-day months, so 5000000 gives 1), and older. Other accounts get
        // three: today, under 30 days in days, then a fixed one-month string.
        if (((YQNoticeActivity) mContext).isDebugAccount) {
            if (currentTime < 86400L) {
                return mContext.getString(R.string.just_now);
            }
            if (currentTime < 2592000L) {
                return mContext.getString(R.string.days_ago, currentTime / 86400L);
            }
            if (currentTime < 31104000L) {
                return mContext.getString(R.string.months_ago, currentTime / 2592000L);
            }
            return mContext.getString(R.string.long_long_ago);
        } else {
            if (currentTime < 86400L) {
                return mContext.getString(R.string.today_time);
            }
            if (currentTime < 2592000L) {
                return mContext.getString(R.string.days_ago, currentTime / 86400L);
            }
            return mContext.getString(R.string.a_month_ago);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {

        NoticeViewHolder holder;
        // Views are looked up only when a new row is inflated. The time colour is applied here
        // once because it does not depend on the item.
        if (convertView == null) {
            holder = new NoticeViewHolder();

            convertView = inflater.inflate(R.layout.item_message_notice_list, parent, false);

            holder.indicateIcon = convertView.findViewById(R.id.indicate_icon);
            holder.contentText = convertView.findViewById(R.id.notice_content);
            holder.timeText = convertView.findViewById(R.id.notice_time);

            // 使用ResourceResolver设置主题属性颜色
            ResourceResolver resolver = ResourceResolver.getInstance();
            resolver.setTextColorInView((Activity) mContext, convertView, R.id.notice_time, R.attr.color_06c1ae_a0a0a0_44b6fe_a0a0a0);

            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        // 加载数据
        YQUserMessagesModel.Message item = getItem(position);

        // 设置未读标识
        holder.indicateIcon.setTag(position);
        // Read items hide the dot; unread ones show it, with the themed indicator drawable
        // resolved again on each bind.
        if (item.isRead() && (Integer) holder.indicateIcon.getTag() == position) {
            holder.indicateIcon.setVisibility(View.GONE);
        } else {
            holder.indicateIcon.setVisibility(View.VISIBLE);

            TypedValue indicateIconValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.com_fra_recommend_indicate_drawable, indicateIconValue, true);
            holder.indicateIcon.setImageResource(indicateIconValue.resourceId);
        }

        // 客服消息
        if (item.getId() == 177777777) {

            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValue, true);

            holder.contentText.setText(
                    TextSpanUtils.getInstance().applySizeAndColor(
                            mContext,
                            mContext.getString(R.string.customer_service_new) + ": " + (item.isLocalJPush() ? item.getContent() : item.getTitle()),
                            0, 3, 1.3F, typedValue)
            );
            holder.contentText.setCompoundDrawablePadding(12);
            ResourceResolver.getInstance().setCompoundDrawableStart((Activity) mContext, holder.contentText, R.attr.im_notice_img);
        } else {
            holder.contentText.setText(item.isLocalJPush() ? item.getContent() : item.getTitle());
            // 清除compound drawables
            ResourceResolver.getInstance().clearCompoundDrawables(holder.contentText);
        }

        // 设置时间
        holder.timeText.setText(formatNoticeTime(item.getSendTime()));

        return convertView;
    }

    /**
     * ViewHolder类
     */
    public class NoticeViewHolder {
        // 未读标识图标
        public ImageView indicateIcon;
        // 通知内容
        public TextView contentText;
        // 通知时间
        public TextView timeText;
    }
}
