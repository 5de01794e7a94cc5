/*
 * Supplies the ViewPager pages for a course's media from an image URL list and a video URL list.
 * One view per page is built up front; page 0 becomes the video player when any video URL exists,
 * and the remaining pages show images loaded through Glide. The adapter keeps the one player it
 * bound and exposes play, pause and resume calls that the host view forwards. setObjectId and
 * setActivity must run before page 0 is instantiated, because bindVideo copies both values into
 * the controller it creates.
 */
package com.zalravia.coursedetails.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.image.glide.GlideImageLoader;
import app.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片和视频适配器
 */
public class YQCourseDetailsImageVideoAdapter extends PagerAdapter {

	private Context context;

	private List<String> imageUrls;

	private List<String> videoUrls;

	/**
	 * One inflated view per page, created in the constructor and indexed directly by pager
	 * position.
	 */
	private List<View> pageViews;

	/**
	 * Handed to the player controller, which hides or shows it as the play state changes.
	 */
	private View tipView;

	private int itemCount;

	private boolean hasVideo = false;
	private boolean dimImages;

	/**
	 * Stays null until page 0 is bound as video; every playback method below treats null as "no
	 * video" and returns early.
	 */
	private YQCourseDetailsVideoPlayer videoPlayer;

	private int objectId;

	private YQBaseActivity activity;

	/**
	 * Page count is image count plus one page for video; one view is inflated per page up front and
	 * reused, so position indexes straight into pageViews.
	 */
	public YQCourseDetailsImageVideoAdapter(Context context, List<String> videoUrls, List<String> imageUrls, View tipView) {
		this.context = context;
		pageViews = new ArrayList<>();
		this.imageUrls = imageUrls;
		this.videoUrls = videoUrls;
		this.tipView = tipView;

		itemCount = 0;
		if (null != imageUrls && !imageUrls.isEmpty()) {
			itemCount += imageUrls.size();
		}
		// Only position 0 is ever bound as video, and it is given the whole video list, so the
		// videos add a single page.
		if (null != videoUrls && !videoUrls.isEmpty()) {
			itemCount += 1;
			hasVideo = true;
		}
		// The night-mode setting is read once here, so switching modes later does not change an
		// adapter that already exists.
		dimImages = AppSettings.getInstance().isNightMode();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < itemCount; i++) {
			// Inflated without a parent; instantiateItem attaches the view to the pager only when
			// that page is needed.
			View pageView = inflater.inflate(R.layout.item_course_details_image_pager, null);
			pageViews.add(pageView);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		try {
			View pageView = pageViews.get(position);
			if (position == 0 && hasVideo) {
				bindVideo(pageView);
			} else {
				bindImage(pageView, position);
			}
			// Views are reused across instantiate calls, and ViewGroup.addView throws if the child
			// already has a parent, so an attached view is not added again.
			if (pageView.getParent() == null) {
				collection.addView(pageView);
			}
			return pageView;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged, so
		// all pages are destroyed and instantiated again.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

	/**
	 * Maps a page to an image URL: with a video and three images, positions 1 to 3 read indexes 0
	 * to 2; without a video, the position is the index.
	 */
	private void bindImage(View pageView, int position) {
		ImageView imageView = pageView.findViewById(R.id.image_cover);
		// the first page holds the video when there is one
		String imageUrl = imageUrls.get(hasVideo ? position - 1 : position);
		GlideImageLoader.loadImageWithError(context, imageUrl, imageView, getPlaceholderTypedValue().resourceId);
		applyImageAlpha(imageView);
	}

	private void bindVideo(View pageView) {
		videoPlayer = pageView.findViewById(R.id.video_view);
		videoPlayer.setVisibility(View.VISIBLE);

		// The first image doubles as the video cover; with no images the cover URL is an empty
		// string.
		String imageUrl = imageUrls != null && !imageUrls.isEmpty() ? imageUrls.get(0) : "";
		YQCourseDetailsPlayerController controller = new YQCourseDetailsPlayerController(context, imageUrl, videoUrls);
		videoPlayer.setController(controller);
		controller.setTipView(tipView);
		controller.setObjectId(objectId);
		// objectId and activity are copied at bind time, so calling the setters later does not
		// reach a controller that already exists.
		controller.setActivity(activity);
		videoPlayer.setUp(videoUrls);
	}

	private TypedValue getPlaceholderTypedValue() {
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.com_my_course_bg_course_place_image, typedValue, true);
		return typedValue;
	}

	private void applyImageAlpha(ImageView imageView) {
		if (dimImages) {
			// 165 of 255 is about 65% opacity, while 255 is fully opaque; both branches set the
			// alpha so a reused view never keeps an old value.
			imageView.setImageAlpha(165);
		} else {
			imageView.setImageAlpha(255);
		}
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setActivity(YQBaseActivity theActivity) {
		activity = theActivity;
	}

	public boolean isVideoPlaying() {
		if (null == videoPlayer) {
			return false;
		}
		return videoPlayer.isPlaying();
	}

	/**
	 * Returns false only after pausing a playing video; when there is no player, or after starting
	 * playback, it returns true.
	 */
	public boolean togglePlayback() {
		if (null == videoPlayer) {
			return true;
		}
		if (videoPlayer.isPlaying()) {
			videoPlayer.pausePlayback();
			return false;
		} else {
			videoPlayer.start();
			return true;
		}
	}

	public void pauseVideoIfIdle() {
		if (null == videoPlayer) {
			return;
		}
		// Suspends only a player that is in none of the idle, error, completed or paused states.
		if (!videoPlayer.isIdle() && !videoPlayer.isError() && !videoPlayer.isCompleted() && !videoPlayer.isPaused()) {
			videoPlayer.suspendPlayback();
		}
	}

	public void resumeVideo() {
		if (null == videoPlayer) {
			return;
		}
		// Only a paused player is resumed, so an idle or completed video does not start on its own
		// when page 0 is shown again.
		if (videoPlayer.isPaused()) {
			videoPlayer.resume();
		}
	}

}
