/*
 * Binds each cumulative award to a row showing its image, name and an action button. A separator
 * line appears on every row but the last. The button's text, background and text colour are chosen
 * from the award's status type, using theme-resolved resources so they follow the current theme.
 * Child clicks on the button are registered for the hosting dialog to handle.
 */
package com.zalravia.diamond;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.crystal.CumulativeAwards;

import app.core.common.util.ResourceResolver;
import app.image.glide.GlideImageLoader;

import java.util.List;

public class YQCumulativeReceiveAdapter extends BaseQuickAdapter<CumulativeAwards.Awards, BaseViewHolder> {
    /**
     * Status codes must match those the dialog assigns to each award before binding.
     */
    private static final int STATUS_NOT_RECEIVE = 1; // 1:不可领取
    private static final int STATUS_RECEIVED = 2; // 2:已领取
    private static final int STATUS_SEE = 3; // 3:查看
    private static final int STATUS_CAN_RECEIVE = 4; // 4:可领取

    public YQCumulativeReceiveAdapter(@Nullable List<CumulativeAwards.Awards> data) {
        super(R.layout.item_cumulative_receive, data);
    }

    /**
     * Resolves the theme's placeholder image attribute on each call; used when an award has no
     * image URL.
     */
    private TypedValue getPlaceImageValue() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = mContext.getTheme();
        theme.resolveAttribute(R.attr.com_my_course_bg_course_place_image, typedValue, true);
        return typedValue;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CumulativeAwards.Awards cumulativeData) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_receive_gift);
        // A non-empty image URL is loaded without a placeholder; an empty or null one shows the
        // theme placeholder instead.
        if (!TextUtils.isEmpty(cumulativeData.getImg())) {
            GlideImageLoader.loadImageNoPlaceholder(mContext, cumulativeData.getImg(), imageView);
        } else {
            GlideImageLoader.loadResourceImage(mContext, getPlaceImageValue().resourceId, imageView);
        }

        baseViewHolder.setText(R.id.tv_receive_gift_name, cumulativeData.getName());
        // The button's click is registered on every row whatever its status, so the dialog
        // receives taps on status 1 rows too and decides what to do.
        baseViewHolder.addOnClickListener(R.id.tv_receive);
        // `setGone` takes a visible flag: the last row passes false, so its separator is hidden,
        // while every other row shows one.
        if (baseViewHolder.getAdapterPosition() == getItemCount() - 1) {
            baseViewHolder.setGone(R.id.view_line, false);
        } else {
            baseViewHolder.setGone(R.id.view_line, true);
        }

        TextView textView = baseViewHolder.getView(R.id.tv_receive);
        // Status 1 gets the claim text with the not-available background and a muted colour.
        // Status 4 gets the same text with the claimable background. Statuses 2 and 3 both get the
        // view text with the received background. Any other value changes nothing, so a recycled
        // row keeps its previous look.
        switch (cumulativeData.getStatusType()) {
            case STATUS_NOT_RECEIVE:
                baseViewHolder.setText(R.id.tv_receive, R.string.wards);
                baseViewHolder.setBackgroundRes(R.id.tv_receive, getNotToReceiveIconRes());
                textView.setClickable(true);
                baseViewHolder.setTextColor(R.id.tv_receive, ContextCompat.getColor(mContext, ResourceResolver.getInstance().resolveAttribute(mContext, R.attr.color_d7d7d7_1b1b1b).resourceId));
                break;
            case STATUS_CAN_RECEIVE:
                textView.setClickable(true);
                baseViewHolder.addOnClickListener(R.id.tv_receive);
                baseViewHolder.setBackgroundRes(R.id.tv_receive, getToReceiveIconRes());
                baseViewHolder.setTextColor(R.id.tv_receive, ContextCompat.getColor(mContext, ResourceResolver.getInstance().resolveAttribute(mContext, R.attr.color_ffffff_f3f3f3).resourceId));
                baseViewHolder.setText(R.id.tv_receive, R.string.wards);
                break;
            case STATUS_RECEIVED:
            case STATUS_SEE:
                textView.setClickable(true);
                baseViewHolder.addOnClickListener(R.id.tv_receive);
                baseViewHolder.setBackgroundRes(R.id.tv_receive, getReceivedIconRes());
                baseViewHolder.setTextColor(R.id.tv_receive, ContextCompat.getColor(mContext, ResourceResolver.getInstance().resolveAttribute(mContext, R.attr.color_ffffff_f3f3f3).resourceId));
                baseViewHolder.setText(R.id.tv_receive, R.string.see);
                break;
        }
    }

    /**
     * Resolves the themed background for an award that cannot be claimed.
     */
    public int getNotToReceiveIconRes() {
        return ResourceResolver.getInstance().resolveAttribute(mContext, R.attr.not_to_receive_data).resourceId;
    }

    public int getReceivedIconRes() {
        return ResourceResolver.getInstance().resolveAttribute(mContext, R.attr.ic_received).resourceId;
    }

    /**
     * Resolves the themed background for an award that can be claimed now.
     */
    public int getToReceiveIconRes() {
        return ResourceResolver.getInstance().resolveAttribute(mContext, R.attr.ic_to_received).resourceId;
    }
}
