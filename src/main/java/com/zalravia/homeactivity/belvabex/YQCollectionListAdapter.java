/*
 * Binds up to five video-group items into collection rows, each with a title, a duration and a
 * cover that is fetched as a bitmap and sized to an 80dp-high frame once its real dimensions are
 * known. collectionStyle is read on every bind to choose the row margins, the player icon, the
 * first-row light animation and the look-all margin, so setCollectionModel affects rows bound
 * after it. Each row keeps its item as a keyed tag, and the cover callback skips rows that have
 * since been rebound to another item.
 */
package com.zalravia.homeactivity.belvabex;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.TimeUtils;
import app.image.glide.GlideImageLoader;

public class YQCollectionListAdapter extends BaseQuickAdapter<YQVideoGroupBean, BaseViewHolder> {
    /**
     * Layout variant read in convert. It stays 0 until setCollectionModel is called, and 0 matches
     * none of the style branches, so the player icon is hidden and no margins are changed.
     */
    private int collectionStyle;
    private boolean nightMode;

    public YQCollectionListAdapter() {
        super(R.layout.item_collection_list);
        nightMode = AppSettings.getInstance().isNightMode();
    }

    // 竖图时显示模糊背景，封面按 80dp 高度缩放
    private void showCoverBitmap(ImageView ivCollectionBlur, YQVideoGroupBean item, ImageView ivCollectionFrame, Bitmap bitmap) {
        // Frame height is 80dp in pixels, and the width keeps the bitmap's aspect ratio;
        // multiplying before dividing keeps integer precision. Example at density 3: a 720x1280
        // bitmap gives a height of 240px and a width of 240*720/1280 = 135px.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        boolean isVerticalVideo = false;
        // Only a strictly taller bitmap counts as portrait; a square bitmap takes the landscape
        // path.
        if (bitmapHeight > bitmapWidth) {
            isVerticalVideo = true;
        }

        int ivHeight = AppStateUtils.getInstance().dpToPx(mContext, 80);
        int ivWidth = ivHeight * bitmapWidth / bitmapHeight;

        RelativeLayout.LayoutParams layoutParams;
        // Portrait: the frame gets exactly the computed size and is centred, and a blurred copy of
        // the same cover fills the space behind it.
        if (isVerticalVideo) {
            ivCollectionBlur.setVisibility(View.VISIBLE);
            layoutParams = new RelativeLayout.LayoutParams(ivWidth, ivHeight);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            GlideImageLoader.loadBlurredImage(mContext, item.getCoverUrl(), ivCollectionBlur);
        } else {
            // Landscape: the frame spans the full width at 80dp, and the blur is hidden so that a
            // recycled row does not keep a previous item's background.
            ivCollectionBlur.setVisibility(View.GONE);
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPx(mContext, 80));
        }
        ivCollectionFrame.setLayoutParams(layoutParams);
        // Both paths scale to the computed size. For example, 1280x720 at density 3 gives 426x240,
        // which the full-width frame then displays.
        Bitmap showBitmap = scaleBitmap(bitmap, ivWidth, ivHeight);
        ivCollectionFrame.setImageBitmap(showBitmap);
    }

    @Override
    public void convert(final BaseViewHolder helper, final YQVideoGroupBean item) {
        // Used below to pick out the first row for the light animation.
        int position = helper.getAdapterPosition();

        // In styles 1, 2, 4 and 5 the row wraps its content with a 10dp right gap and shows the
        // player icon. In this library, setGone(id, true) makes the view VISIBLE and false makes
        // it GONE.
        if (collectionStyle == 1 || collectionStyle == 4 || collectionStyle == 2 || collectionStyle == 5) {
            LinearLayout llCollectionList = helper.getView(R.id.ll_collection_list);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, AppStateUtils.getInstance().dpToPx(mContext, 10), 0);
            llCollectionList.setLayoutParams(layoutParams);
            helper.setGone(R.id.iv_player_b_c, true);
        }else{
            helper.setGone(R.id.iv_player_b_c, false);
        }



        helper.setText(R.id.tv_collection_title, item.getName());
        // The duration is multiplied by 1000 as a long to give milliseconds, so large values
        // cannot overflow int.
        helper.setText(R.id.tv_collection_time, TimeUtils.getInstance().formatDurationMs(item.getDuration()* 1000L));

        ImageView ivCollectionAnim = helper.getView(R.id.iv_collection_anim);
        // Only the first row in styles 1 and 4 gets the light animation. It starts when the view
        // is attached to a window, so it runs once the row is actually on screen.
        if ((collectionStyle ==1 || collectionStyle ==4) && position ==0) {
            ivCollectionAnim.setVisibility(View.VISIBLE);
            final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_short_video_light);
            ivCollectionAnim.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // view被添加到window时开始
                    ivCollectionAnim.startAnimation(animation);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        } else {
            ivCollectionAnim.setVisibility(View.GONE);
        }

        final ImageView ivCollectionBlur = helper.getView(R.id.iv_collection_blur);
        final ImageView ivCollectionFrame = helper.getView(R.id.iv_collection_frame);

        // The row holds the item both untagged and under a key; the keyed tag is what the cover
        // callback compares by identity.
        helper.getConvertView().setTag(item);
        helper.getConvertView().setTag(R.id.tag_light_collect_videos, item);

        // The cover is laid out in the callback because its size depends on the bitmap's real
        // dimensions; a row recycled for another item in the meantime is left alone.
        GlideImageLoader.loadBitmap(mContext, item.getCoverUrl(), bitmap -> {
            if (helper.getConvertView().getTag(R.id.tag_light_collect_videos) == item) {
                showCoverBitmap(ivCollectionBlur, item, ivCollectionFrame, bitmap);
            }
        });

        final RelativeLayout rlCollectionLookAll = helper.getView(R.id.ll_collection_look_all);
        // Only styles 1 and 4 add a 10dp left margin. The cast relies on the look-all view sitting
        // in a LinearLayout.
        if (collectionStyle == 1 || collectionStyle == 4) {
            LinearLayout.LayoutParams condition = (LinearLayout.LayoutParams) rlCollectionLookAll.getLayoutParams();
            condition.leftMargin = AppStateUtils.getInstance().dpToPx(mContext, 10);
            rlCollectionLookAll.setLayoutParams(condition);
        }
        // Taps on look-all go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.ll_collection_look_all);

        // Position 4 is the fifth row, the last one getItemCount allows, so look-all appears only
        // when there are at least five items.
        if (helper.getAdapterPosition() == 4) {
            rlCollectionLookAll.setVisibility(View.VISIBLE);
        } else {
            rlCollectionLookAll.setVisibility(View.GONE);
        }
    }


    public void setCollectionModel(int model) {
        this.collectionStyle = model;
    }

    /**
     * Each axis is scaled by target/source, and createBitmap with filtering returns a new bitmap
     * at the target size. Example: 720x1280 to 135x240 gives a factor of 0.1875 on both axes.
     */
    public Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
        return newBM;
    }

    @Override
    public int getItemCount() {
        // Shows at most five rows; with fewer items, all of them are shown.
        return Math.min(getData().size(), 5);
    }
}
