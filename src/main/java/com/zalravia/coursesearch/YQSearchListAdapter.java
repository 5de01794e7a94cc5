/*
 * Renders mixed search results (courses, videos and video groups) in one RecyclerView list, where
 * each YQCourseList item picks its row layout from its search type. getItemViewType records where
 * each section first appears. The bind methods combine that start with section sizes set from
 * outside to place the section header, the "see all" link and the divider on a section's last row;
 * the links hand off to the fragment's detail view. Video rows load cover bitmaps asynchronously
 * and resize them. Video group rows send a follow or unfollow request through the repository, with
 * the button in a loading state until the callback returns on the UI thread.
 */
package com.zalravia.coursesearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQILightCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.util.AppRuntime;
import app.util.AppSettings;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.ViewStyler;
import android.text.TextUtils;
/**
 * dataList is inherited from the base adapter; every row's layout and section role is derived from
 * its element's getSearchType.
 */
public class YQSearchListAdapter extends YQRecyclerViewAdapter<YQCourseList, RecyclerView.ViewHolder> {
    /**
     * Adapter position at which each section first appeared, or -1 until getItemViewType sees a
     * row of that type; filled lazily and cleared only by resetPositions.
     */
    private int firstCoursePosition = -1;
    private int firstVideoPosition = -1;
    private int firstVideoGroupPosition = -1;
    /**
     * Values returned by YQCourseList.getSearchType; they are also the argument passed to
     * showDetailFragment and select the empty-row message.
     */
    private static final int SEARCH_TYPE_COURSE = 0;
    private static final int SEARCH_TYPE_VIDEO = 1;
    private static final int SEARCH_TYPE_VIDEO_GROUP = 2;
    /**
     * RecyclerView view types; the three empty types share one layout in onCreateViewHolder and
     * differ only in the text set at bind time.
     */
    private static final int TYPE_COURSE = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_VIDEO_GROUP = 2;
    private static final int TYPE_EMPTY_COURSE = 3;
    private static final int TYPE_EMPTY_VIDEO = 4;
    private static final int TYPE_EMPTY_VIDEO_GROUP = 5;
    // follow button states: not followed yet, already followed, request in progress
    private static final int FOLLOW_STATE_NOT_FOLLOWED = 0;
    private static final int FOLLOW_STATE_FOLLOWED = 1;
    private static final int FOLLOW_STATE_LOADING = 2;
    private Context context;
    private YQCourseSearchActivity activity;
    private final YQSearchListFragment searchFragment;
    private YQCourseBindViewHolderHelper viewHolderHelper;

    /**
     * Row counts per section, set by the caller; the bind methods locate a section's last row as
     * start + size - 1, so these must match the rows in dataList. With the default 0 that check
     * aims at the row just before the section start.
     */
    private int courseSize = 0;
    private int videoSize = 0;
    private int videoGroupSize = 0;
    /**
     * Only the course section takes its "more" flag from here; video and video group rows read
     * isHaveMore from their own item.
     */
    private boolean courseHaveMore = false;
    /**
     * Resolved once in the constructor; circularLogo's resourceId serves as the placeholder for
     * circular icons.
     */
    private final TypedValue courseDefaultImage;
    private final TypedValue circularLogo;
    /**
     * Compared in getPositionOrder to choose the section order.
     */
    private String fromType;

    public void setVideoGroupSize(int videoGroupSize) {
        this.videoGroupSize = videoGroupSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * The activity is kept both as the Context and as the YQCourseSearchActivity the follow logic
     * needs; theme attributes are resolved here against the activity's current theme.
     */
    public YQSearchListAdapter(YQCourseSearchActivity activity, YQSearchListFragment searchFragment, String fromType) {
        super(activity);
        this.activity = activity;
        this.context = activity;
        this.searchFragment = searchFragment;
        this.viewHolderHelper = new YQCourseBindViewHolderHelper(context);
        courseDefaultImage = new TypedValue();
        circularLogo = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.com_course_bg_course_default_image, courseDefaultImage, true);
        context.getTheme().resolveAttribute(R.attr.bg_logo_circular, circularLogo, true);
        this.fromType = fromType;
    }

    /**
     * Delegates to the base adapter unchanged.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_COURSE:
                view = LayoutInflater.from(context).inflate(R.layout.item_course_search_list, parent, false);
                return new CourseViewHolder(view);
            case TYPE_VIDEO:
                view = LayoutInflater.from(context).inflate(R.layout.item_light_video, parent, false);
                return new VideoViewHolder(view);
            case TYPE_VIDEO_GROUP:
                view = LayoutInflater.from(context).inflate(R.layout.item_light_video_group, parent, false);
                return new VideoGroupViewHolder(view);
            case TYPE_EMPTY_COURSE:
            case TYPE_EMPTY_VIDEO:
            case TYPE_EMPTY_VIDEO_GROUP:
                view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
                return new EmptyViewHolder(view);
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_course_search_list, parent, false);
                return new CourseViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (dataList.get(position).getSearchType()) {
            case SEARCH_TYPE_COURSE:
                if (firstCoursePosition == -1) {
                    firstCoursePosition = position;
                }
                return TYPE_COURSE;
            case SEARCH_TYPE_VIDEO:
                if (firstVideoPosition == -1) {
                    firstVideoPosition = position;
                }
                return TYPE_VIDEO;
            case SEARCH_TYPE_VIDEO_GROUP:
                if (firstVideoGroupPosition == -1) {
                    firstVideoGroupPosition = position;
                }
                return TYPE_VIDEO_GROUP;
            default:
                return TYPE_COURSE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CourseViewHolder) {
            bindCourse(dataList.get(position), (CourseViewHolder) holder, position);
        } else if (holder instanceof VideoViewHolder) {
            bindVideo(dataList.get(position).videos, (VideoViewHolder) holder, position);
        } else if (holder instanceof VideoGroupViewHolder) {
            bindVideoGroup(dataList.get(position).videoGroups, (VideoGroupViewHolder) holder, position);
        } else if (holder instanceof EmptyViewHolder) {
            // Holds the item's search type, which picks the empty message; any other type leaves
            // the text as inflated.
            int dataPosition = dataList.get(position).getSearchType();
            switch (dataPosition) {
                case SEARCH_TYPE_COURSE:
                    ((EmptyViewHolder) holder).emptyText.setText(R.string.empty_search_course);
                    break;
                case SEARCH_TYPE_VIDEO:
                    ((EmptyViewHolder) holder).emptyText.setText(R.string.empty_search_video);
                    break;
                case SEARCH_TYPE_VIDEO_GROUP:
                    ((EmptyViewHolder) holder).emptyText.setText(R.string.empty_search_video_group);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Name, sale state and price come from the shared helper; the header, "all courses" link and
     * divider depend on where position sits within the course section.
     */
    private void bindCourse(YQCourseList course, CourseViewHolder holder, int position) {
        viewHolderHelper.bindCourseName(course, holder.courseNameView);
        viewHolderHelper.bindSaleState(course, holder.courseTimeView, holder.courseSeatView);
        viewHolderHelper.bindPrice(course, holder.coursePriceView, holder.originalPriceView, holder.courseDeductView);
        holder.courseTagLayout.setVisibility(firstCoursePosition == position ? View.VISIBLE : View.GONE);
        // Example: start 3 and courseSize 4 make row 6 the last course row. The link shows there
        // only when courseHaveMore is true, and the divider shows there unless row 6 is also the
        // list's last row, as with 7 items.
        holder.allCoursesView.setVisibility(firstCoursePosition + courseSize - 1 == position && courseHaveMore ? View.VISIBLE : View.GONE);
        holder.lineView.setVisibility(firstCoursePosition + courseSize - 1 == position && position != dataList.size() - 1 ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, replacing the one left from the row's previous use.
        holder.allCoursesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFragment.showDetailFragment(SEARCH_TYPE_COURSE);
            }
        });
    }

    private void bindVideo(final YQVideoGroupBean video, VideoViewHolder holder, int position) {
        final ImageView blurImage = holder.videoBlurImage;
        final ImageView image = holder.videoImage;
        final String coverUrl = video.getCoverUrl();
        // The image is tagged with the requested URL so a load that finishes after the row was
        // rebound to another video is dropped in the callback. Clearing the drawable and hiding
        // the blur stops the recycled row from showing the previous cover in the meantime.
        image.setTag(R.id.iv_video_image, coverUrl);
        image.setImageDrawable(null);
        blurImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(coverUrl)) {
            GlideImageLoader.loadBitmap(context, coverUrl, new GlideImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(@Nullable Bitmap resource) {
                    if (resource == null || !coverUrl.equals(image.getTag(R.id.iv_video_image))) {
                        return;
                    }
                    // Height is fixed at 80dp and width follows the bitmap's aspect ratio: a
                    // 720x1280 bitmap with 80dp = 240px gives imageWidth 720*240/1280 = 135.
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    boolean isG = height > width;
                    int imageHeight = AppRuntime.getInstance().dpToPx(getContext(YQSearchListAdapter.this),80f);
                    int imageWidth = width * imageHeight / height;
                    RelativeLayout.LayoutParams imageLayoutParams;
                    // Portrait covers (taller than wide) are centered at that narrow width over a
                    // blurred copy of the same cover; other covers span the full width at 80dp
                    // height.
                    if (isG) {
                        blurImage.setVisibility(View.VISIBLE);
                        imageLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        GlideImageLoader.loadBlurredImage(getContext(YQSearchListAdapter.this), video.getCoverUrl(), blurImage);
                    } else {
                        blurImage.setVisibility(View.GONE);
                        imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                AppRuntime.getInstance().dpToPx(getContext(YQSearchListAdapter.this),80f));
                    }
                    image.setLayoutParams(imageLayoutParams);
                    // The bitmap is rescaled to imageWidth x imageHeight in both branches, so a
                    // 1280x720 cover at 240px height becomes 426x240 even when the view matches
                    // its parent's width.
                    image.setImageBitmap(scaleBitmap(resource, imageWidth, imageHeight));
                }
            });
        }
        holder.videoTitle.setText(video.getName());
        // The value is multiplied by 1000L, in long arithmetic, because formatDurationMs takes
        // milliseconds.
        String duration = TimeUtils.getInstance().formatDurationMs(video.getDuration() * 1000L);
        holder.videoDuration.setText(duration);
        // Only the first group supplies the icon and name; with an empty group list these views
        // keep whatever they showed before.
        if (!video.getGroups().isEmpty()){
            YQGroupsBean videoGroup = video.getGroups().get(0);
            if (!TextUtils.isEmpty(videoGroup.getIconUrl())) {
                GlideImageLoader.loadCircleImage(context, videoGroup.getIconUrl(), holder.videoNameImage
                        , circularLogo.resourceId);
            }
            holder.videoName.setText(videoGroup.getName());
        }

        holder.videoTagLayout.setVisibility(firstVideoPosition == position ? View.VISIBLE : View.GONE);
        // Unlike the course section, the "more" flag comes from the item at this position itself.
        holder.allVideoView.setVisibility(firstVideoPosition + videoSize - 1 == position && dataList.get(position).isHaveMore() ? View.VISIBLE : View.GONE);
        holder.lineView.setVisibility(firstVideoPosition + videoSize - 1 == position && position != dataList.size() - 1 ? View.VISIBLE : View.GONE);
        holder.allVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFragment.showDetailFragment(SEARCH_TYPE_VIDEO);
            }
        });
    }

    private void bindVideoGroup(final YQGroupsBean video, final VideoGroupViewHolder holder, int position) {
        if (!TextUtils.isEmpty(video.getIconUrl())) {
            GlideImageLoader.loadCircleImage(context, video.getIconUrl(), holder.videoGroupImage
                    , circularLogo.resourceId);
        }
        holder.videoGroupName.setText(video.getName());
        holder.videoGroupTagLayout.setVisibility(firstVideoGroupPosition == position ? View.VISIBLE : View.GONE);
        // Same last-row arithmetic as the course section, using videoGroupSize and this item's
        // isHaveMore.
        holder.allVideoGroupView.setVisibility(firstVideoGroupPosition + videoGroupSize - 1 == position && dataList.get(position).isHaveMore() ? View.VISIBLE : View.GONE);
        holder.lineView.setVisibility(firstVideoGroupPosition + videoGroupSize - 1 == position && position != dataList.size() - 1 ? View.VISIBLE : View.GONE);
        holder.allVideoGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFragment.showDetailFragment(SEARCH_TYPE_VIDEO_GROUP);
            }
        });
        // The button state is taken from the bean on each bind, so a follow change survives
        // rebinding only because the success path writes the new flag back into the bean.
        int state;
        if (video.getConcerned()) {
            state = FOLLOW_STATE_FOLLOWED;
        } else {
            state = FOLLOW_STATE_NOT_FOLLOWED;
        }
        updateFollowState(state, holder.followLayout,holder.followView, holder.followLoadingLayout, holder.followLoadingView);
        // A fresh listener captures this holder and bean for the request it may send.
        holder.followLayout.setOnClickListener(new GroupFollowClickListener(holder, video));
    }

    /**
     * Handles one follow button tap; the holder and bean captured at bind time are reused when the
     * response arrives.
     */
    private class GroupFollowClickListener implements View.OnClickListener {
        private final VideoGroupViewHolder holder;
        private final YQGroupsBean video;

        public GroupFollowClickListener(VideoGroupViewHolder holder, YQGroupsBean video) {
            this.holder = holder;
            this.video = video;
        }

        @Override
        public void onClick(View v) {
            // Offline taps stop here before any request, leaving the button unchanged; visitors
            // are likewise stopped below.
            if (!NetworkHelper.isNetworkAvailable()) {
                ((YQBaseActivity)YQSearchListAdapter.getContext(YQSearchListAdapter.this)).showNoNetworkToast();
                return;
            }
            if (getActivity(YQSearchListAdapter.this).isVisitor) {
                getActivity(YQSearchListAdapter.this).interceptFunctionForActivity((Activity) YQSearchListAdapter.getContext(YQSearchListAdapter.this),997);
                return;
            }
            // The action is read from the button text: anything other than the follow string means
            // the group is followed, so this request cancels. The loading state hides the button,
            // so a second tap cannot send another request meanwhile.
            boolean isCancel = !holder.followView.getText().toString().equals(YQSearchListAdapter.getContext(YQSearchListAdapter.this).getString(R.string.follow));
            updateFollowState(FOLLOW_STATE_LOADING, holder.followLayout,holder.followView, holder.followLoadingLayout, holder.followLoadingView);
            YQBelvaBexRepository.getInstance().followVideo(video.getId(), isCancel, new FollowCallback(isCancel));

        }

        /**
         * isFollow receives the isCancel value from onClick, so true here means the request was an
         * unfollow. Both outcomes are posted to the UI thread through the activity before any view
         * is touched.
         */
        private class FollowCallback implements YQILightCallback {
            private final boolean isFollow;

            private FollowCallback(boolean isFollow) {
                this.isFollow = isFollow;
            }

            @Override
            public void onSuccess() {
                getActivity(YQSearchListAdapter.this).runOnUiThread(new FollowSuccessRunnable());
            }

            @Override
            public void onFailure(ApiError error) {
                getActivity(YQSearchListAdapter.this).runOnUiThread(new FollowFailureRunnable());

            }

            private class FollowSuccessRunnable implements Runnable {

                @Override
                public void run() {
                    // Writes the new flag into the bean (0 after an unfollow, 1 after a follow) so
                    // later binds show the same state; only an unfollow shows a confirmation
                    // message.
                    video.setConcerned(isFollow ? 0 : 1);
                    updateFollowState(isFollow ? FOLLOW_STATE_NOT_FOLLOWED : FOLLOW_STATE_FOLLOWED, holder.followLayout,holder.followView, holder.followLoadingLayout, holder.followLoadingView);
                    if(isFollow) {
                        ((YQBaseActivity)YQSearchListAdapter.getContext(YQSearchListAdapter.this)).showMessage(R.string.un_followed);
                    }
                }
            }

            private class FollowFailureRunnable implements Runnable {

                @Override
                public void run() {
                    // The button returns to its state before the tap (followed if this was an
                    // unfollow, not followed otherwise) after a network-error toast, whatever
                    // error was received.
                    Toast.makeText(getContext(YQSearchListAdapter.this), R.string.no_network_message, Toast.LENGTH_SHORT).show();
                    updateFollowState(isFollow ? FOLLOW_STATE_FOLLOWED : FOLLOW_STATE_NOT_FOLLOWED, holder.followLayout,holder.followView, holder.followLoadingLayout, holder.followLoadingView);
                }
            }
        }
    }

    /**
     * Static accessors for the adapter's fields; the nested listener and callback classes reach
     * the context and activity through them.
     */
    public static YQSearchListFragment getSearchFragment(YQSearchListAdapter searchListAdapter) {
        return searchListAdapter.searchFragment;
    }

    public static Context getContext(YQSearchListAdapter searchListAdapter) {
        return searchListAdapter.context;
    }

    public static YQCourseSearchActivity getActivity(YQSearchListAdapter searchListAdapter) {
        return searchListAdapter.activity;
    }

    /**
     * Returns the recorded section starts in display order: videos, groups, courses for the
     * SEARCH_FROM_LIGHT origin, otherwise courses, videos, groups. An entry is -1 for a section
     * not yet seen by getItemViewType; fromType is dereferenced here, so it must be non-null.
     */
    public Integer[] getPositionOrder() {
        if (fromType.equals("SEARCH_FROM_LIGHT")) {
            return new Integer[]{firstVideoPosition, firstVideoGroupPosition, firstCoursePosition};
        } else {
            return new Integer[]{firstCoursePosition, firstVideoPosition, firstVideoGroupPosition};
        }
    }

    /**
     * A null list or an out-of-range position is ignored. Only the removal is signalled to
     * RecyclerView; the recorded section starts and sizes keep their values.
     */
    public void removeItem(int position) {
        if (dataList != null) {
            if (position >= 0 && position < dataList.size()) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Clears the recorded section starts so the next getItemViewType calls record them afresh;
     * until then, starts from an earlier result set stay in effect.
     */
    public void resetPositions() {
        firstCoursePosition = -1;
        firstVideoPosition = -1;
        firstVideoGroupPosition = -1;
    }

    public void setCourseHaveMore(boolean courseHaveMore) {
        this.courseHaveMore = courseHaveMore;
    }

    public void setCourseSize(int courseSize) {
        this.courseSize = courseSize;
    }

    /**
     * Looks up the course row's views once when the holder is created; bindCourse writes into
     * these fields.
     */
    public class CourseViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView courseNameView;
        public TextView courseTimeView;
        public TextView courseSeatView;
        public TextView coursePriceView;
        public LinearLayout courseTagLayout;
        public TextView courseDeductView;
        public TextView originalPriceView;

        public TextView allCoursesView;
        public View lineView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            courseNameView = itemView.findViewById(R.id.course_name);
            courseTimeView = itemView.findViewById(R.id.course_time);
            courseSeatView = itemView.findViewById(R.id.course_seat);
            coursePriceView = itemView.findViewById(R.id.course_price);
            courseTagLayout = itemView.findViewById(R.id.ll_course_tag);
            courseDeductView = itemView.findViewById(R.id.course_deduct_view);
            originalPriceView = itemView.findViewById(R.id.course_original_price);
            allCoursesView = itemView.findViewById(R.id.tv_all_courses);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Each lookup is scoped to this row's own view, so ids such as view_line that other row
     * layouts also use resolve to this row's copy.
     */
    public class VideoViewHolder extends BaseViewHolder implements View.OnClickListener {
        public LinearLayout videoTagLayout;
        public ImageView videoImage;
        public TextView videoDuration;
        public TextView videoTitle;
        public ImageView videoNameImage;
        public TextView videoName;

        public TextView allVideoView;
        public ImageView videoBlurImage;
        public View lineView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoTagLayout = itemView.findViewById(R.id.ll_video_tag);
            videoImage = itemView.findViewById(R.id.iv_video_image);
            videoDuration = itemView.findViewById(R.id.tv_video_duration);
            videoTitle = itemView.findViewById(R.id.tv_video_title);
            videoNameImage = itemView.findViewById(R.id.iv_video_name_image);
            videoName = itemView.findViewById(com.zalravia.R.id.tv_video_name);
            allVideoView = itemView.findViewById(R.id.tv_all_video);
            lineView = itemView.findViewById(R.id.view_line);
            videoBlurImage = itemView.findViewById(R.id.iv_video_blur);
        }
    }

    /**
     * Besides the group's icon and name, holds the follow button (followLayout with its text) and
     * the loading indicator that takes its place during a request.
     */
    public class VideoGroupViewHolder extends BaseViewHolder implements View.OnClickListener {
        public LinearLayout videoGroupTagLayout;
        public ImageView videoGroupImage;
        public TextView videoGroupName;

        public TextView allVideoGroupView;
        public View lineView;
        public LinearLayout followLayout;
        public TextView followView;
        public LinearLayout followLoadingLayout;
        public ImageView followLoadingView;

        public VideoGroupViewHolder(View itemView) {
            super(itemView);
            videoGroupTagLayout = itemView.findViewById(R.id.ll_video_group_tag);
            videoGroupImage = itemView.findViewById(R.id.iv_video_group_image);
            videoGroupName = itemView.findViewById(R.id.tv_video_group_name);
            allVideoGroupView = itemView.findViewById(R.id.tv_all_video_group);
            lineView = itemView.findViewById(R.id.view_line);
            followLayout = itemView.findViewById(R.id.ll_video_group_follow);
            followView = itemView.findViewById(R.id.tv_light_follow);
            followLoadingLayout = itemView.findViewById(R.id.ll_follow_loading_view);
            followLoadingView = itemView.findViewById(R.id.iv_follow_loading_view);
        }
    }

    /**
     * Serves all three empty view types; only the text set in onBindViewHolder differs.
     */
    public class EmptyViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = itemView.findViewById(R.id.empty_text);
        }
    }
    /**
     * Switches a group row's follow button among three states. Both settled states show the
     * button, hide the loader and resolve background and text color from theme attributes on each
     * call; loading hides the button and shows an animated indicator chosen by night mode. The
     * text set here is what the click listener later reads to choose between follow and cancel,
     * and an unknown state changes nothing.
     */
    public void updateFollowState(int state, LinearLayout followLayout, TextView followView, LinearLayout followLoadingLayout, ImageView followLoadingView) {
        switch (state) {
            case FOLLOW_STATE_NOT_FOLLOWED:
                followLayout.setVisibility(View.VISIBLE);
                followLoadingLayout.setVisibility(View.GONE);
                TypedValue followBg = ViewStyler.getInstance().resolveAttrValue(context
                        , R.attr.shape_corner_solid_2bc1b3_27c2b2_44b6fe_44b6fe_15dp);
                TypedValue followTextColor = ViewStyler.getInstance().resolveAttrValue(context
                        , R.attr.color_ffffff_e0e0e0);
                followLayout.setBackgroundResource(followBg.resourceId);
                followView.setText(R.string.follow);
                followView.setTextColor(ContextCompat.getColor(context, followTextColor.resourceId));
                break;
            case FOLLOW_STATE_FOLLOWED:
                followLayout.setVisibility(View.VISIBLE);
                followLoadingLayout.setVisibility(View.GONE);
                TypedValue unFollowBg = ViewStyler.getInstance().resolveAttrValue(context
                        , R.attr.bg_change_assess);
                TypedValue unFollowTextColor = ViewStyler.getInstance().resolveAttrValue(context
                        , R.attr.color_9b9b9b_7c7c7c);
                followLayout.setBackgroundResource(unFollowBg.resourceId);
                followView.setText(R.string.followed);
                followView.setTextColor(ContextCompat.getColor(context, unFollowTextColor.resourceId));
                break;
            case FOLLOW_STATE_LOADING:
                GlideImageLoader.loadFitResourceImage(context, AppSettings.getInstance().isNightMode() ? R.drawable.ic_loading_gradients_turn_night : R.drawable.ic_loading_gradients_turn, followLoadingView);
                followLayout.setVisibility(View.GONE);
                followLoadingLayout.setVisibility(View.VISIBLE);
                followLayout.setBackgroundResource(R.color.transparent);
                break;
            default:
                break;
        }
    }


    /**
     * Scales the whole source bitmap by separate x and y factors, so the aspect ratio is kept only
     * if the target keeps it; filtering is enabled for smoother results. Example: 720x1280 to
     * 135x240 gives factors 135/720 = 0.1875 and 240/1280 = 0.1875.
     */
    public Bitmap scaleBitmap(Bitmap bgimage, double newWidth, double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix,true);
        return  bitmap ;

    }
}
