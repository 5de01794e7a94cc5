/*
 * Fills play-list rows with a 1-based position number, a title and a playing icon chosen by night
 * mode, and marks the selected row by title color and a status view. Each cover is fetched as a
 * bitmap through GlideImageLoader, and the callback sizes it to a fixed 80dp height. Portrait
 * covers are centred with a blurred copy behind them; others fill the row's width. The row's bean
 * is stored as a tag so a late callback can tell whether its row was recycled.
 */
package com.zalravia.belvabex.details.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.util.AppStateUtils;
import app.util.AppSettings;
import app.image.glide.GlideImageLoader;

public class YQLightPlayListAdapter extends BaseQuickAdapter<YQVideoGroupBean,
        BaseViewHolder> {
    /**
     * Defaults to 0, so the first row shows as selected until setSelectedPosition is called. Each
     * bind compares it with the row's adapter position.
     */
    private int selectedPosition;

    public YQLightPlayListAdapter() {
        super(R.layout.item_light_play_list);
    }

    @Override
    public void convert(final BaseViewHolder helper, final YQVideoGroupBean b) {
        helper.getConvertView().setTag(b);
        helper.getConvertView().setTag(R.id.tag_light_collect_videos, b);

        ImageView ivPlaying = helper.getView(R.id.iv_playing);
        GlideImageLoader.loadResourceImage(mContext, AppSettings.getInstance().isNightMode() ? R.drawable.ic_audio_bar_night :
                R.drawable.ic_audio_bar, ivPlaying);
        helper.setText(R.id.tv_play_number, helper.getAdapterPosition() + 1 + "");
        helper.setText(R.id.tv_play_title, b.getName());

        final ImageView ivBlur = helper.getView(R.id.iv_play_video_blur);
        final ImageView ivFrame = helper.getView(R.id.iv_play_video_frame);

        // The cover loads asynchronously. If the row is recycled before the callback runs, ivBlur
        // and ivFrame may already belong to another item, so the callback checks the row's tag.
        GlideImageLoader.loadBitmap(mContext, b.getCoverUrl(), new
                GlideImageLoader.BitmapCallback() {

                    @Override
                    public void onBitmapLoaded(@Nullable Bitmap resource) {
                        // Identity comparison: a different bean instance counts as a recycled row
                        // even if its data are equal.
                        if (helper.getConvertView().getTag(R.id.tag_light_collect_videos) != b) {
                            return;
                        }
                        if (resource != null) {
                            int originWidth = resource.getWidth();
                            int originHeight = resource.getHeight();

                            // Square covers count as landscape.
                            boolean isPortrait = originHeight > originWidth;
                            // Height is fixed at 80dp and width follows the aspect ratio, with
                            // integer division truncating. Example: if dpToPx returns 240, a
                            // 720×1280 cover gets width 720 × 240 / 1280 = 135.
                            int resultImageHeight = AppStateUtils.getInstance()
                                    .dpToPx(mContext, 80f);
                            int resultImageWidth = originWidth * resultImageHeight /
                                    originHeight;

                            RelativeLayout.LayoutParams layoutParams;

                            if (isPortrait) {
                                ivBlur.setVisibility(View.VISIBLE);
                                layoutParams = new RelativeLayout.LayoutParams(resultImageWidth,
                                        resultImageHeight);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                GlideImageLoader.loadBlurredImage(mContext, b.getCoverUrl(),
                                        ivBlur);
                            } else {
                                ivBlur.setVisibility(View.GONE);
                                // The view fills the width at the same height, but the bitmap is
                                // still scaled to the computed width. For example, a 1280×720
                                // cover at height 240 becomes 426 wide.
                                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                                        .MATCH_PARENT,
                                        AppStateUtils.getInstance().dpToPx(mContext, 80f));
                            }

                            ivFrame.setLayoutParams(layoutParams);
                            ivFrame.setImageBitmap(scaleBitmap(resource, resultImageWidth, resultImageHeight));
                        }
                    }
                });

        if (selectedPosition == helper.getAdapterPosition()) {
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedValue,
                    true);

            helper.setTextColor(R.id.tv_play_title, ContextCompat.getColor(mContext, (int)
                    typedValue.resourceId));
            // Both branches set the title color and the status view, with true for the selected
            // row and false for the others, so recycled rows never keep old styling.
            helper.setGone(R.id.ll_play_status, true);
        } else {
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, typedValue, true);

            helper.setTextColor(R.id.tv_play_title, ContextCompat.getColor(mContext, (int)
                    typedValue.resourceId));
            helper.setGone(R.id.ll_play_status, false);
        }
    }

    /**
     * Only stores the index, so rows show the change on their next bind and a refresh must follow.
     */
    public void setSelectedPosition(int select) {
        selectedPosition = select;
    }

    /**
     * Scales the whole source by newWidth/width and newHeight/height, with filtering. For 720×1280
     * to 135×240, both factors are 0.1875.
     */
    public Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        float scaleX = (float) newWidth / (origin.getWidth());
        float scaleY = (float) newHeight / (origin.getHeight());

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        return Bitmap.createBitmap(origin, 0, 0, (int) origin.getWidth(),
                (int) origin.getHeight(), matrix, true);
    }
}
