/*
 * Feeds a ListView of search results that mixes course, video and video-group rows, picking each
 * row's kind from the item's search type. getView inflates a layout for that kind only when no
 * recycled view is given, keeps the child views in a holder stored as the view's tag, and hands
 * the row to a bind method. Each kind shows its section header only at position 0. Video-group
 * rows carry a follow button that updateFollowState draws as not followed, followed or loading. A
 * click sends a follow or unfollow request, and the callback returns to the UI thread to update
 * the item and the button.
 */
package app.course.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.courselist.YQCourseItemTagView;
import com.zalravia.coursesearch.YQCourseBindViewHolderHelper;
import com.zalravia.coursesearch.YQCourseSearchActivity;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQILightCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.core2.error.ApiError;
import app.image.glide.GlideImageLoader;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.ViewStyler;

public class CourseSearchAdapter extends YQQListAdapter<YQCourseList> {
    /**
     * These values are compared with each item's getSearchType() in getView, which has branches
     * only for 0, 1 and 2.
     */
    private static final int TYPE_COURSE = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_VIDEO_GROUP = 2;
    private static final int TYPE_RESERVED = 3;

    private static final int SEARCH_TYPE_COURSE = 0;
    private static final int SEARCH_TYPE_VIDEO = 1;
    private static final int SEARCH_TYPE_VIDEO_GROUP = 2;

    private YQCourseSearchActivity activity;
    private YQCourseBindViewHolderHelper helper;

    private TypedValue coverAttrValue;
    /**
     * Resolved once from the theme in the constructor. Its resourceId is the placeholder for every
     * circular icon load below.
     */
    private final TypedValue logoAttrValue;

    public CourseSearchAdapter(YQCourseSearchActivity activity) {
        super(activity);
        this.activity = activity;
        helper = new YQCourseBindViewHolderHelper(context);
        coverAttrValue = new TypedValue();
        // Passing true resolves references, so resourceId names the final drawable and not another
        // attribute.
        context.getTheme().resolveAttribute(R.attr.com_my_course_bg_course_place_image, coverAttrValue, true);
        logoAttrValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.bg_logo_circular, logoAttrValue, true);
    }

    /**
     * Stores the holder as the view's tag so that getView can cast it back when the view is
     * recycled, instead of searching for the children again.
     */
    private void bindCourseViewHolder(View view) {
        CourseViewHolder courseHolder = new CourseViewHolder();
        courseHolder.name = (TextView) view.findViewById(R.id.course_name);
        courseHolder.time = (TextView) view.findViewById(R.id.course_time);
        courseHolder.seat = (TextView) view.findViewById(R.id.course_seat);
        courseHolder.price = view.findViewById(R.id.course_price);
        courseHolder.tagLayout = view.findViewById(R.id.ll_course_tag);
        courseHolder.allText = view.findViewById(R.id.tv_all_courses);
        courseHolder.deductView = view.findViewById(R.id.course_deduct_view);
        courseHolder.originalPrice = view.findViewById(R.id.course_original_price);
        courseHolder.tagName = view.findViewById(R.id.tag_name);
        view.setTag(courseHolder);
    }

    private void createVideoGroupHolder(View view) {
        VideoGroupViewHolder viewHolder = new VideoGroupViewHolder();
        viewHolder.tagLayout = view.findViewById(R.id.ll_video_group_tag);
        viewHolder.image = view.findViewById(R.id.iv_video_group_image);
        viewHolder.name = view.findViewById(R.id.tv_video_group_name);
        viewHolder.allText = view.findViewById(R.id.tv_all_video_group);
        viewHolder.tagName = view.findViewById(R.id.tag_name);
        viewHolder.followLayout = view.findViewById(R.id.ll_video_group_follow);
        viewHolder.followText = view.findViewById(R.id.tv_light_follow);
        viewHolder.loadingLayout = view.findViewById(R.id.ll_follow_loading_view);
        viewHolder.loadingImage = view.findViewById(R.id.iv_follow_loading_view);
        view.setTag(viewHolder);
    }

    private void createVideoHolder(View view) {
        VideoViewHolder viewHolder = new VideoViewHolder();
        viewHolder.tagLayout = view.findViewById(R.id.ll_video_tag);
        viewHolder.image = view.findViewById(R.id.iv_video_image);
        viewHolder.duration = view.findViewById(R.id.tv_video_duration);
        viewHolder.title = view.findViewById(R.id.tv_video_title);
        viewHolder.nameImage = view.findViewById(R.id.iv_video_name_image);
        viewHolder.name = view.findViewById(com.zalravia.R.id.tv_video_name);
        viewHolder.allText = view.findViewById(R.id.tv_all_video);
        viewHolder.tagName = view.findViewById(R.id.tag_name);
        viewHolder.blurImage = view.findViewById(R.id.iv_video_blur);
        view.setTag(viewHolder);
    }

    /**
     * Binds a video row. The cover URL is written into the image's tag, the old image is cleared
     * and the blur view is hidden before the asynchronous load, so a recycled row never shows a
     * previous item's cover while loading.
     */
    private void bindVideoItem(final YQVideoGroupBean videoGroupItems, VideoViewHolder viewHolder, int position) {
        final ImageView blurView = viewHolder.blurImage;
        final ImageView realView = viewHolder.image;
        final String coverUrl = videoGroupItems.getCoverUrl();
        realView.setTag(R.id.iv_video_image, coverUrl);
        realView.setImageDrawable(null);
        blurView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(coverUrl)) {

            GlideImageLoader.loadBitmap(context, coverUrl, new GlideImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(@Nullable Bitmap resource) {
                    // Drops the result if loading failed or the row has since been rebound to a
                    // different URL, which is detected by comparing it with the tag set above.
                    if (resource == null || !coverUrl.equals(realView.getTag(R.id.iv_video_image))) {
                        return;
                    }

                    RelativeLayout.LayoutParams  layoutParams;
                    int width = resource.getWidth();
                    int height = resource.getHeight();

                    boolean isHigher = height > width;
                    final int maxHeight = AppStateUtils.getInstance().dpToPx(context, 80);
                    // Fits the bitmap to an 80dp height while keeping its aspect ratio. For
                    // example, a 600x900 image with maxHeight 240px (80dp at density 3) gives
                    // 600*240/900 = 160px of width. Integer division truncates the result.
                    final int maxWidth = width * maxHeight / height;

                    // A portrait image is shown at its scaled size, centred over a blurred copy of
                    // the same cover. Any other image gets the full row width at 80dp height. In
                    // both cases the bitmap itself is scaled to maxWidth x maxHeight.
                    if (isHigher) {
                        blurView.setVisibility(View.VISIBLE);
                        layoutParams = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        GlideImageLoader.loadBlurredImage(context, videoGroupItems.getCoverUrl(), blurView);
                    } else {
                        blurView.setVisibility(View.GONE);
                        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                AppStateUtils.getInstance().dpToPx(context, 80));
                    }

                    realView.setLayoutParams(layoutParams);
                    realView.setImageBitmap(scaleBitmap(resource ,maxWidth ,maxHeight));

                }
            });
        }

        viewHolder.title.setText(videoGroupItems.getName());
        // The duration is multiplied by 1000L before formatting. The long literal makes the
        // product long, so it cannot overflow int.
        String duration = TimeUtils.getInstance().formatDurationMs(videoGroupItems.getDuration() * 1000L);
        viewHolder.duration.setText(duration);

        // Only the first group supplies the icon and the name under the video. When the list is
        // empty, those two views keep whatever the recycled row last showed.
        if (!videoGroupItems.getGroups().isEmpty()) {
            YQGroupsBean videoGroups = videoGroupItems.getGroups().get(0);
            if (!TextUtils.isEmpty(videoGroups.getIconUrl())) {
                GlideImageLoader.loadCircleImage(context, videoGroups.getIconUrl()
                        , viewHolder.nameImage, logoAttrValue.resourceId);
            }
            viewHolder.name.setText(videoGroups.getName());
        }

        // Only the first row shows the "all videos" header, and the "all" link is always hidden.
        viewHolder.tagLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.allText.setVisibility(View.GONE);
        viewHolder.tagName.setText(R.string.tag_all_video);

    }

    private void bindVideoGroupItem(final YQGroupsBean videoGroups, final VideoGroupViewHolder viewHolder, int position) {

        if (!TextUtils.isEmpty(videoGroups.getIconUrl())) {
            GlideImageLoader.loadCircleImage(context, videoGroups.getIconUrl(), viewHolder.image, logoAttrValue.resourceId);
        }
        viewHolder.name.setText(videoGroups.getName());
        viewHolder.tagLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.allText.setVisibility(View.GONE);

        // Maps the boolean concerned flag to updateFollowState's codes: 1 when followed, 0 when
        // not.
        int state = videoGroups.getConcerned() ? 1 : 0;

        updateFollowState(state, viewHolder.followLayout, viewHolder.followText, viewHolder.loadingLayout, viewHolder.loadingImage);

        // A new listener is attached on every bind, so a click always acts on the holder and bean
        // bound most recently.
        viewHolder.followLayout.setOnClickListener(new FollowClickListener(this, viewHolder, videoGroups));

        viewHolder.tagName.setText(R.string.tag_all_video_group);
    }

    /**
     * The course name, sale state and price are drawn by the shared helper. Only the header and
     * its label are handled here.
     */
    private void bindCourseItem(YQCourseList course, CourseViewHolder viewHolder, int position) {
        helper.bindCourseName(course, viewHolder.name);
        helper.bindSaleState(course, viewHolder.time, viewHolder.seat);
        helper.bindPrice(course, viewHolder.price, viewHolder.originalPrice, viewHolder.deductView);
        if (position == 0) {
            viewHolder.tagLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagLayout.setVisibility(View.GONE);
        }
        viewHolder.allText.setVisibility(View.GONE);
        viewHolder.tagName.setText(R.string.tag_all_courses);
    }

    /**
     * Must equal the number of distinct values getItemViewType returns. Each of those values must
     * also lie in 0..2 for ListView to recycle rows correctly.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        YQCourseList courseList = items.get(position);
        // The view type is taken directly from the item. A value outside 0..2 matches no case in
        // getView, which then returns convertView unchanged, possibly null.
        return courseList.getSearchType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder videoViewHolder;
        switch (getItemViewType(position)) {
            case TYPE_COURSE:
                CourseViewHolder viewHolder;
                // A new view is inflated only when none is recycled. ListView hands back only
                // views of the same type, so the tag cast below matches the holder class.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_course_search_list, parent, false);
                    bindCourseViewHolder(convertView);
                }
                viewHolder = (CourseViewHolder) convertView.getTag();
                bindCourseItem(items.get(position), viewHolder, position);
                break;
            case TYPE_VIDEO:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_light_video, parent, false);
                    createVideoHolder(convertView);
                }
                videoViewHolder = (VideoViewHolder) convertView.getTag();
                // Video rows bind the item's videos field, and group rows bind its videoGroups
                // field.
                bindVideoItem(items.get(position).videos, videoViewHolder, position);
                break;
            case TYPE_VIDEO_GROUP:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_light_video_group, parent, false);
                    createVideoGroupHolder(convertView);
                }
                VideoGroupViewHolder groupViewHolder = (VideoGroupViewHolder) convertView.getTag();
                bindVideoGroupItem(items.get(position).videoGroups, groupViewHolder, position);
                break;
        }
        return convertView;
    }

    /**
     * State 0 shows the "follow" label on the accent background. State 1 shows "followed" on a
     * muted background. State 2 hides the button and shows a loading animation, chosen by night
     * mode. Any other value leaves the views as they are.
     */
    public void updateFollowState(int state, LinearLayout layout, TextView followText,
                                  LinearLayout loadingLayout, ImageView loadingView) {
        switch (state) {
            case 0:
                layout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                TypedValue backgroundValue = ViewStyler.getInstance()
                        .resolveAttrValue(context, R.attr.shape_corner_solid_2bc1b3_27c2b2_44b6fe_44b6fe_15dp);
                TypedValue colorValue = ViewStyler.getInstance()
                        .resolveAttrValue(context, R.attr.color_ffffff_e0e0e0);

                layout.setBackgroundResource(backgroundValue.resourceId);
                followText.setText(R.string.follow);
                followText.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
                break;
            case 1:
                layout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                backgroundValue = ViewStyler.getInstance()
                        .resolveAttrValue(context, R.attr.bg_change_assess);
                colorValue = ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_9b9b9b_7c7c7c);

                layout.setBackgroundResource(backgroundValue.resourceId);
                followText.setText(R.string.followed);
                followText.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
                break;
            case 2:
                int loadingResourceId = AppSettings.getInstance().isNightMode() ?
                        R.drawable.ic_loading_gradients_turn_night : R.drawable.ic_loading_gradients_turn;
                GlideImageLoader.loadFitResourceImage(context, loadingResourceId, loadingView);
                layout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                // The loading state clears the background to transparent. The next call with state
                // 0 or 1 sets it again.
                layout.setBackgroundResource(R.color.transparent);
                break;
        }
    }

    /**
     * Scales by newWidth/width horizontally and newHeight/height vertically, then creates a
     * filtered copy through the matrix. For example, 600x900 scaled to 160x240 uses a factor of
     * about 0.267 on both axes, so the proportions are kept.
     */
    public Bitmap scaleBitmap(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }


    public static class CourseViewHolder {
        public TextView name;
        public TextView time;
        public TextView seat;
        public TextView price;
        public TextView originalPrice;
        public TextView deductView;
        public LinearLayout tagLayout;
        public TextView allText;
        public YQCourseItemTagView tagView;
        public TextView  tagName;
    }

    public static class VideoViewHolder {
        public LinearLayout tagLayout;
        public ImageView image;
        public TextView duration;
        public TextView title;
        public ImageView nameImage;
        public TextView name;
        public TextView allText;
        public TextView tagName;
        public ImageView blurImage;
    }

    public static class VideoGroupViewHolder {
        public LinearLayout tagLayout;
        public ImageView image;
        public TextView name;
        public TextView allText;
        public TextView tagName;
        public LinearLayout followLayout;
        public TextView followText;
        public LinearLayout loadingLayout;
        public ImageView loadingImage;

    }

    /**
     * Handles a tap on a follow button. The checks run in order: no network shows a toast, a
     * visitor is sent to the activity's interception with the request code 997, and otherwise a
     * follow request is made.
     */
    class FollowClickListener implements View.OnClickListener {

        private CourseSearchAdapter adapter;
        private VideoGroupViewHolder holder;
        private YQGroupsBean videoItem;

        public FollowClickListener(CourseSearchAdapter adapter, VideoGroupViewHolder holder, YQGroupsBean videoItem) {
            this.adapter = adapter;
            this.holder = holder;
            this.videoItem = videoItem;
        }

        @Override
        public void onClick(View view) {
            if (!NetworkHelper.isNetworkAvailable()) {
                ((YQBaseActivity) adapter.context).showNoNetworkToast();
            } else if(adapter.activity.isVisitor){
                adapter.activity.interceptFunctionForActivity((Activity) adapter.context,997);
            }else {

                // isFollow is true when the button currently shows anything other than "follow",
                // which means the item is followed. The success path treats true as an unfollow
                // request.
                boolean isFollow = !holder.followText.getText().toString().equals(adapter.context.getString(R.string.follow));

                // Switches to the loading state while the request runs. The button is hidden, so
                // it cannot be tapped again until a result arrives.
                adapter.updateFollowState(2, holder.followLayout, holder.followText, holder.loadingLayout,holder.loadingImage);

                YQBelvaBexRepository.getInstance().followVideo(videoItem.getId(), isFollow,new FollowCallback(this,isFollow));
            }
        }

        /**
         * Carries isFollow to the result handlers. Both outcomes are posted to the activity's UI
         * thread before any view is touched.
         */
        class FollowCallback implements YQILightCallback {

            private FollowClickListener clickListener;
            private boolean isFollow;

            public FollowCallback(FollowClickListener clickListener, boolean isFollow) {
                this.clickListener = clickListener;
                this.isFollow = isFollow;
            }

            @Override
            public void onSuccess() {
                clickListener.adapter.activity.runOnUiThread(new FollowSuccessRunnable(this));
            }

            @Override
            public void onFailure(ApiError error) {
                clickListener.adapter.activity.runOnUiThread(new FollowFailureRunnable(this));
            }


            class FollowSuccessRunnable implements Runnable {

                private FollowCallback callback;

                public FollowSuccessRunnable(FollowCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    // After success, concerned becomes the opposite of the state before the tap.
                    // For example, isFollow true stores 0, draws state 0 and shows the
                    // "unfollowed" toast.
                    clickListener.videoItem.setConcerned(callback.isFollow ? 0 : 1);
                    clickListener.adapter.updateFollowState(!callback.isFollow ? 1 : 0, clickListener.holder.followLayout,
                            clickListener.holder.followText, clickListener.holder.loadingLayout, clickListener.holder.loadingImage);
                    // A toast appears only after an unfollow. A new follow only changes the
                    // button.
                    if (callback.isFollow) {
                        ((YQBaseActivity) callback.clickListener.adapter.context).showToast(R.string.un_followed);
                    }
                }
            }

            class FollowFailureRunnable implements Runnable {

                private FollowCallback callback;

                public FollowFailureRunnable(FollowCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    Toast.makeText(callback.clickListener.adapter.context, R.string.no_network_message, Toast.LENGTH_SHORT)
                            .show();
                    // On failure, the button returns to the state it had before the tap: isFollow
                    // true restores state 1 (followed). The item's concerned flag is left
                    // untouched.
                    clickListener.adapter.updateFollowState(callback.isFollow ? 1 : 0, clickListener.holder.followLayout,
                            clickListener.holder.followText, clickListener.holder.loadingLayout, clickListener.holder.loadingImage);
                }
            }
        }
    }
}
