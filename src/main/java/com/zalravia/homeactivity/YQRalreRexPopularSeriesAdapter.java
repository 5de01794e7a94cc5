/*
 * Fills a list of popular series cards from lessons, reusing recycled rows through a view holder
 * kept in each row's tag. Each bind sets the name and either a cover image or a placeholder name
 * card. It also sets the member price, a subscribe icon and, for a lesson that is live now, a
 * restarted live animation. The lesson is attached to popLayout under tag_free_live_plan_b_bean so
 * click handling can read it back with that key.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.base.view.YQSemiCircleImageView;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.util.AppSettings;
import app.image.glide.GlideImageLoader;

public class YQRalreRexPopularSeriesAdapter extends YQQListAdapter<YQLesson> {

    private Context adapterContext;
    /**
     * Read once from the night-mode setting at construction, and it decides whether every card
     * shows frameLayout.
     */
    private boolean showFrame;

    public YQRalreRexPopularSeriesAdapter(Context context) {
        super(context);
        this.adapterContext = context;
        this.showFrame = AppSettings.getInstance().isNightMode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopularSeriesViewHolder viewHolder;
        // A new row is inflated and its views looked up once, and a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new PopularSeriesViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popular_series, parent, false);
            convertView.setTag(viewHolder);

            viewHolder.frameLayout = (FrameLayout) convertView.findViewById(R.id.fl_popular_series_frame);
            viewHolder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_popular_series_bg);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_popular_series_name);
            viewHolder.cardNameView = (TextView) convertView.findViewById(R.id.tv_popular_series_card_name);
            viewHolder.frameImage = (YQSemiCircleImageView) convertView.findViewById(R.id.iv_popular_series_frame);
            viewHolder.scheduleView = (ImageView) convertView.findViewById(R.id.iv_popular_series_schedule);
            viewHolder.popLayout = (LinearLayout) convertView.findViewById(R.id.ll_pop);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_popular_price);
            viewHolder.liveLayout = (LinearLayout) convertView.findViewById(R.id.ll_live);
            viewHolder.liveBgView = convertView.findViewById(R.id.iv_live_bg);
        } else {
            viewHolder = (PopularSeriesViewHolder) convertView.getTag();
        }

        YQLesson yqLesson = items.get(position);

        viewHolder.frameLayout.setVisibility(showFrame ? View.VISIBLE : View.GONE);
        viewHolder.nameView.setText(yqLesson.getName());

        // 如果没有同框头像，就展示名字卡片
        if (TextUtils.isEmpty(yqLesson.getTogetherCover())) {
            // Both branches set the visibility of cardNameView and frameImage, so a recycled row
            // switches cleanly between the two forms. A null or empty cover counts as missing.
            viewHolder.bgLayout.setBackgroundResource(R.drawable.bg_hot_series_placeholder);
            viewHolder.cardNameView.setVisibility(View.VISIBLE);
            viewHolder.cardNameView.setText(yqLesson.getName());
            viewHolder.frameImage.setVisibility(View.GONE);
        } else {
            viewHolder.cardNameView.setVisibility(View.GONE);
            viewHolder.frameImage.setVisibility(View.VISIBLE);
            // The placeholder is also the error image if the cover fails to load.
            GlideImageLoader.loadImageWithError(context, yqLesson.getTogetherCover(),
                    viewHolder.frameImage, R.drawable.bg_hot_series_placeholder);
        }

        //会员价
        viewHolder.priceView.setText(context.getString(R.string.lesson_vip_free, String.valueOf(yqLesson.getPrice() / 100)));

        // 预约图标
        viewHolder.scheduleView.setVisibility(yqLesson.getSubscribe() == 1 ? View.VISIBLE : View.GONE);

        // Only getIsNowLive() == 1 counts as live, and any other value hides the live layout. The
        // animation is stopped first because start() does nothing on a running animation, so it
        // always restarts from its first frame.
        if (yqLesson.getIsNowLive() == 1) {
            viewHolder.liveLayout.setVisibility(View.VISIBLE);
            viewHolder.liveBgView.setBackgroundResource(R.drawable.anim_bg_live_gif);
            AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.liveBgView.getBackground();
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            animationDrawable.start();
        } else {
            viewHolder.liveLayout.setVisibility(View.GONE);
        }

        // The same tag key the live plan adapter uses on its rows, so both lists hand their lesson
        // to click code the same way.
        viewHolder.popLayout.setTag(R.id.tag_free_live_plan_b_bean, yqLesson);

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to an adapter. getView in the enclosing class reads
     * and writes its private fields directly.
     */
    public static class PopularSeriesViewHolder {

        private FrameLayout frameLayout;
        private RelativeLayout bgLayout;
        private TextView nameView;
        private TextView cardNameView;
        private YQSemiCircleImageView frameImage;

        private ImageView scheduleView;
        private LinearLayout popLayout;
        private TextView priceView;

        private LinearLayout liveLayout;
        public ImageView liveBgView;
    }
}
