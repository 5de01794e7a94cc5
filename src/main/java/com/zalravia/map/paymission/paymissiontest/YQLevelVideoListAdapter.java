/*
 * Binds YQVideoGroupBean items to video cards showing name, duration and a cover image, and
 * reports taps on a card's start button to an OnPlayClickListener. The themed default cover is
 * resolved once in the constructor and reused as both placeholder and error image for every cover
 * load.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.base.view.RadioImageView;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.util.TimeUtils;
import app.image.glide.GlideImageLoader;

public class YQLevelVideoListAdapter extends BaseQuickAdapter<YQVideoGroupBean, BaseViewHolder> {

    private TypedValue defaultCoverAttr = new TypedValue();
    private boolean showDetail;
    /**
     * Only initialised here; no shown code reads or changes it.
     */
    private int selectedPosition = 0;
    /**
     * Holds whichever item was bound most recently, overwritten on every convert call.
     */
    private YQVideoGroupBean currentItem;

    /**
     * Must be set before any start button is tapped, because the click handler calls it without a
     * null check.
     */
    private OnPlayClickListener playClickListener;

    public interface OnPlayClickListener {
        void onPlayClick(YQVideoGroupBean item);
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setOnPlayClickListener(OnPlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public YQLevelVideoListAdapter(Context context) {
        super(R.layout.item_level_video_card);
        mContext = context;
        // Resolved once, so a theme change after construction still uses the original default
        // cover.
        context.getTheme().resolveAttribute(R.attr.common_level_video_default, defaultCoverAttr, true);
    }

    @SuppressLint("NewApi")
    @Override
    public void convert(final BaseViewHolder helper, final YQVideoGroupBean item) {
        currentItem = item;
        helper.setText(R.id.tv_name, item.getName());
        // Duration is stored in seconds and converted to milliseconds for formatting, e.g. 90
        // becomes 90000.
        helper.setText(R.id.tv_duration, TimeUtils.getInstance().formatDurationMs(item.getDuration() * 1000L));
        // Tags the start view with its holder so code holding only the view can get back to the
        // row.
        helper.setTag(R.id.start, helper);
        helper.setGone(R.id.iv_background, true);

        helper.setGone(R.id.tv_name, true);
        helper.setGone(R.id.start, true);
        helper.setGone(R.id.shadow, true);
        helper.setGone(R.id.iv_background, true);
        helper.setGone(R.id.tv_duration, true);

        RadioImageView imageView = (RadioImageView) helper.getView(R.id.iv_background);

        Context context = mContext;

        GlideImageLoader.loadImageWithPlaceholderError(context,
                currentItem.getCoverUrl(),
                imageView,
                defaultCoverAttr.resourceId,
                defaultCoverAttr.resourceId);

        // The listener captures this item, so a tap reports the bound video rather than
        // currentItem, which may have moved on.
        helper.setOnClickListener(R.id.start, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playClickListener.onPlayClick(item);
            }
        });
    }
}
