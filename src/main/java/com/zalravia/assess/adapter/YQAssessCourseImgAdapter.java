/*
 * Binds each string position to a row holding one semi-circle image and always loads the same
 * built-in default drawable into it through Glide. The image is dimmed when night mode was on at
 * the time the adapter was built.
 */
package com.zalravia.assess.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQSemiCircleImageView;

import app.image.glide.GlideImageLoader;
import app.util.AppSettings;

public class YQAssessCourseImgAdapter extends YQRecyclerViewAdapter<String,YQAssessCourseImgAdapter.ImageViewHolder> {

    /**
     * Read once in the constructor, so a night-mode change made later does not reach rows bound by
     * this adapter instance.
     */
    private boolean nightMode;

    public YQAssessCourseImgAdapter(Context context) {
        super(context);
        nightMode = AppSettings.getInstance().isNightMode();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent for layout params but does not attach, since RecyclerView
        // attaches the item view itself.
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_child_img,viewGroup,false));
    }


    @Override
    public void onBindViewHolder(@NonNull YQAssessCourseImgAdapter.ImageViewHolder viewHolder, int i) {
        String item = dataList.get(i);
        // setImageAlpha exists from API 16, so older devices use ImageView.setAlpha(int) instead;
        // both take 0–255, so 0xa5 (165) shows the image at about 65% opacity. Alpha is set in
        // both modes on every bind because a recycled holder keeps whatever alpha it last had.
        if (Build.VERSION.SDK_INT >= 16) {
            if (nightMode) {
                viewHolder.image.setImageAlpha(0xa5);
            } else {
                viewHolder.image.setImageAlpha(255);
            }
        } else {
            if (nightMode) {
                viewHolder.image.setAlpha( 0xa5);
            } else {
                viewHolder.image.setAlpha( 255);
            }
        }
        GlideImageLoader.loadResourceImage(context, R.drawable.ic_together_item_defualt_image,viewHolder.image);
    }


    public class ImageViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
        public YQSemiCircleImageView image;
        public ImageViewHolder(View itemView) {
            super(itemView);

            image =(YQSemiCircleImageView) itemView.findViewById(R.id.course_image);
        }
    }
}
