/*
 * Shows the user's favourite video groups with a cover, duration, title, and the icon and name of
 * the first group. Each cover is fetched as a bitmap through GlideImageLoader. The callback checks
 * that the row still wants that URL and then fits the cover to an 80 dp height. A portrait cover
 * gets a width that keeps its proportions and is shown centred with a blurred copy, and a
 * landscape cover is laid out at full width. The logo attribute resolved in the constructor is
 * passed to loadCircleImage with each group icon. The three static accessors give the load
 * callback the adapter's context.
 */
package com.zalravia.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.util.AppRuntime;
import app.util.TimeUtils;
import app.image.glide.GlideImageLoader;

/**
 * 用户收藏微课Adapter
 */
public class YQUserVideoFavoriteListAdapter extends YQQListAdapter<YQVideoGroupBean> {
    private TypedValue placeholderValue;
    private final TypedValue logoValue;

    public YQUserVideoFavoriteListAdapter(Context context) {
        super(context);

        placeholderValue = new TypedValue();
        context.getTheme()
            .resolveAttribute(R.attr.com_my_course_bg_course_place_image, placeholderValue, true);

        logoValue = new TypedValue();
        context.getTheme()
            .resolveAttribute(R.attr.bg_logo_circular, logoValue, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneeded calls to findViewById() on each row.
        VideoViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.item_video_favorite, parent, false);
            holder = new VideoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        YQVideoGroupBean videoGroupBean = items.get(position);
        // The bean is also stored under a separate tag key, so code that holds the row view can
        // reach its data without the holder.
        convertView.setTag(R.id.tag_light_history, videoGroupBean);
        bindView(videoGroupBean, holder, position);
        return convertView;
    }

    public static class VideoViewHolder {
        public ImageView coverImage;     //视频封面图片
        public TextView durationText;    //视频时长
        public TextView titleText;        //视频标题
        public ImageView nameImage;     //知识点大图标
        public TextView nameText;        //知识点名字
        public ImageView blurImage;     //虚化图片

        public VideoViewHolder(View convertView) {
            coverImage = convertView.findViewById(R.id.iv_video_image);
            durationText = convertView.findViewById(R.id.tv_video_duration);
            titleText = convertView.findViewById(R.id.tv_video_title);
            nameImage = convertView.findViewById(R.id.iv_video_name_image);
            nameText = convertView.findViewById(com.zalravia.R.id.tv_video_name);
            blurImage = convertView.findViewById(R.id.iv_video_blur);
        }
    }

    /**
     * bind ViewHolder
     *
     * @param videoGroupBean    视频数据
     * @param holder            holder
     */
    private void bindView(final YQVideoGroupBean videoGroupBean, VideoViewHolder holder, int position) {
        // The row is cleared first, so a recycled row shows no earlier cover, and a late load for
        // another cover is ignored.
        final ImageView blurImage = holder.blurImage;
        final ImageView coverImage = holder.coverImage;
        final String coverUrl = videoGroupBean.getCoverUrl();
        coverImage.setTag(R.id.iv_video_image, coverUrl);
        coverImage.setImageDrawable(null);
        blurImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(coverUrl)) {

            GlideImageLoader.loadBitmap(context, coverUrl, new GlideImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(@Nullable Bitmap bitmap) {
                    if (bitmap == null || !coverUrl.equals(coverImage.getTag(R.id.iv_video_image))) {
                        return;
                    }
                    // Portrait means strictly taller than wide, so a square image takes the
                    // landscape branch.
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    //判断是竖图还是横图
                    boolean verticalImage = bitmapHeight > bitmapWidth;
                    //计算裁剪比例
                    int height = AppRuntime.getInstance().dpToPx(contextFromAdapter(YQUserVideoFavoriteListAdapter.this), 80.0F);
                    // The width keeps the aspect ratio at the fixed height, and integer division
                    // truncates. For example, a 600x900 bitmap with a height of 240 px (80 dp at
                    // density 3) gives 600*240/900 = 160 px.
                    int width = bitmapWidth * height / bitmapHeight;

                    RelativeLayout.LayoutParams layoutParams = null;
                    if (verticalImage) {
                        blurImage.setVisibility(View.VISIBLE);
                        // A portrait cover gets exactly the computed size and is centred
                        // horizontally, and a blurred version of the same URL loads into
                        // blurImage.
                        layoutParams = new RelativeLayout.LayoutParams(
                                width,
                                height);
                        //水平居中显示
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        GlideImageLoader.loadBlurredImage(contextForCover(YQUserVideoFavoriteListAdapter.this), videoGroupBean.getCoverUrl(), blurImage);
                    } else {
                        blurImage.setVisibility(View.GONE);
                        // A landscape cover is laid out at full width and 80 dp high. The bitmap
                        // is still scaled to the computed width, so 1600x900 at 240 px becomes
                        // 426x240 before display.
                        layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                AppRuntime.getInstance().dpToPx(contextForLayout(YQUserVideoFavoriteListAdapter.this), 80.0F));
                    }
                    coverImage.setLayoutParams(layoutParams);

                    // Both orientations display a new bitmap scaled to the computed width and
                    // height.
                    coverImage.setImageBitmap(scaleBitmap(bitmap, width, height));
                }
            });
        }

        holder.titleText.setText(videoGroupBean.getName());

        // The duration is multiplied by 1000L as a long, so the product cannot overflow int before
        // formatting. For example, 95 becomes 95000.
        String durationText = TimeUtils.getInstance().formatDurationMs(videoGroupBean.getDuration() * 1000L);
        holder.durationText.setText(durationText);

        // Only the first group names the knowledge point; with no groups the name and icon are
        // cleared.
        if (!videoGroupBean.getGroups().isEmpty()) {
            YQGroupsBean belvaBex = videoGroupBean.getGroups().get(0);

            // An empty icon URL clears the image, so a recycled row does not keep the previous
            // group's icon.
            if (!TextUtils.isEmpty(belvaBex.getIconUrl())) {
                GlideImageLoader.loadCircleImage(context, belvaBex.getIconUrl(), holder.nameImage,
                        logoValue.resourceId);
            } else {
                holder.nameImage.setImageDrawable(null);
            }

            holder.nameText.setText(belvaBex.getName());
        } else {
            holder.nameImage.setImageDrawable(null);
            holder.nameText.setText("");
        }
    }

    /**
     * This accessor and the two below return the same context field, and the cover callback
     * reaches the context through them.
     */
    public static Context contextForCover(YQUserVideoFavoriteListAdapter adapter) {
        return adapter.context;
    }

    public static Context contextForLayout(YQUserVideoFavoriteListAdapter adapter) {
        return adapter.context;
    }

    public static Context contextFromAdapter(YQUserVideoFavoriteListAdapter adapter) {
        return adapter.context;
    }

    /**
     * 将图片缩放到指定尺寸
     *
     * @param bitmap 源图片
     * @param sx 目标宽度
     * @param sy 目标高度
     * @return 新的图片
     */
    public Bitmap scaleBitmap(Bitmap bitmap, double sx, double sy) {
        // The scale factors are target over source on each axis. For example, 600x900 to 160x240
        // uses about 0.267 on both axes, and the true flag filters the scaled pixels.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) sx / width, (float) sy / height); //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
