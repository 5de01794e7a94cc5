/*
 * Binds courses into cards for a horizontal strip: a cover image loaded through Glide with a theme
 * fallback, the name, the price, a VIP badge and, for courses live now, an animated live badge.
 * Night mode is read once when the adapter is created and sets the cover's alpha on every later
 * bind. Each card's root view carries its course as a tag.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppSettings;
import app.core.common.util.ResourceResolver;
import app.image.glide.GlideImageLoader;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQSemiCircleImageView;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQCourse;

public class YQRalreRexColumnListAdapter extends YQRecyclerViewAdapter<YQTogetherCourseQuery, YQRalreRexColumnListAdapter.CourseViewHolder> {

    /**
     * Read once at construction, so switching night mode later does not change an adapter that
     * already exists.
     */
    private boolean dimPoster = AppSettings.getInstance().isNightMode();

    public YQRalreRexColumnListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        final YQCourse course = (YQTogetherCourseQuery) dataList.get(position);
        // The resource id of this theme attribute is shown when the cover fails to load.
        TypedValue fallbackValue = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.bg_short_video_default);
        // Alpha is set on every bind, before the image loads, so recycled holders never keep an
        // alpha from another mode.
        applyCoverAlpha(holder);
        GlideImageLoader.loadImageWithError(context, course.getCourseData().getTogetherCover(), holder.cover, fallbackValue.resourceId);
        holder.courseName.setText(course.getCourseData().getName());
        // The stored price is divided by 100 before it is turned into text for the format string.
        holder.priceText.setText(context.getString(R.string.vip_detail_together_price, String.valueOf(course.getCourseData().getPrice() / 100)));
        holder.itemRoot.setTag(course);
        // The VIP badge is shown for every course.
        holder.vipTag.setVisibility(View.VISIBLE);
        if (course.getCourseData().getIsNowLive() == 1) {
            holder.liveLayout.setVisibility(View.VISIBLE);
            holder.liveBackground.setBackgroundResource(R.drawable.anim_bg_live_gif);
            AnimationDrawable drawable = (AnimationDrawable) holder.liveBackground.getBackground();
            // AnimationDrawable.start does nothing while the animation is running, so it is
            // stopped first and the live animation restarts from its first frame on each bind.
            if(drawable.isRunning()) {
                drawable.stop();
            }
            drawable.start();
        } else {
            // Rows are recycled, so the live badge has to be hidden explicitly for courses that
            // are not live.
            holder.liveLayout.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_free_live_course, parent, false));
    }

    public class CourseViewHolder extends BaseViewHolder {
        public YQSemiCircleImageView cover;
        public TextView courseName;
        public TextView priceText;
        public LinearLayout liveLayout;
        public ImageView liveBackground;
        public ImageView vipTag;
        public View itemRoot;

        public CourseViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.course_image);
            courseName = itemView.findViewById(R.id.course_name);
            priceText = itemView.findViewById(R.id.course_state);
            vipTag = itemView.findViewById(R.id.iv_vip_tag);
            liveLayout = itemView.findViewById(R.id.ll_live);
            liveBackground = itemView.findViewById(R.id.iv_live_bg);
            itemRoot = itemView;
        }
    }

    private void applyCoverAlpha(RecyclerView.ViewHolder viewHolder) {
        // 165 out of 255 dims the cover to about 65% opacity in night mode, and 255 leaves it
        // fully opaque.
        if (dimPoster) {
            ((CourseViewHolder)viewHolder).cover.setImageAlpha(165);
        } else {
            ((CourseViewHolder)viewHolder).cover.setImageAlpha(255);
        }
    }

}
