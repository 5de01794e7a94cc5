/*
 * Inflates a pager plus a tip label that shows the current page number and the total. setMediaUrls
 * builds the media adapter from the URL lists, and page selection keeps the tip up to date.
 * Leaving page 0 pauses the video, and returning to page 0 resumes it. Back presses and lifecycle
 * pause and resume are forwarded to the adapter. setActivity and setObjectId must be called before
 * setMediaUrls, because their values are copied into the adapter when it is created.
 */
package com.zalravia.coursedetails.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQViewPager;

import app.util.TextSpanUtils;

import java.util.List;

public class YQCourseDetailsImageVideoView extends FrameLayout implements ViewPager.OnPageChangeListener {

	private static final String TAG = "YQImageVideoView";

	private Context context;

	private YQViewPager viewPager;

	private TextView tipText;

	/**
	 * Counts pages the same way as the adapter's getCount; it is used as the tip's total and as
	 * the offscreen page limit.
	 */
	private int pageCount;

	private PageSelectListener pageSelectListener;

	/**
	 * Null until setMediaUrls runs; the forwarding methods check it before use.
	 */
	private YQCourseDetailsImageVideoAdapter adapter;

	private int objectId;

	private YQBaseActivity activity;

	public YQCourseDetailsImageVideoView(Context context) {
		this(context, null);
	}

	public YQCourseDetailsImageVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.layout_course_details_image_video, this, true);

		viewPager = findViewById(com.zalravia.R.id.view_pager);
		tipText = findViewById(R.id.image_tip);

		viewPager.addOnPageChangeListener(this);
	}

	/**
	 * Passes through the adapter's togglePlayback result, and returns true when no media has been
	 * set.
	 */
	public boolean handleBackPressed() {
		if (null != adapter) {
			return adapter.togglePlayback();
		}
		return true;
	}

	public void pauseVideo() {
		if (null != adapter) {
			adapter.pauseVideoIfIdle();
		}
	}

	public void resumeVideo() {
		if (null != adapter) {
			adapter.resumeVideo();
		}
	}

	public void setMediaUrls(List<String> videoUrls, List<String> imageUrls) {
		// The videos share one page, as in the adapter.
		pageCount = imageUrls.size() + (videoUrls.isEmpty() ? 0 : 1);
		// A single page gets no tip; the label is only made visible when there is more than one
		// page.
		if(pageCount > 1) {
			tipText.setVisibility(View.VISIBLE);
			String tip = context.getString(R.string.rank_correct, 1, pageCount);
			// The span from index 0 to 1, the first character of the tip, is given the larger text
			// size.
			tipText.setText(TextSpanUtils.getInstance().applyLargeSize(context, tip, 0, 1));
		}

		adapter = new YQCourseDetailsImageVideoAdapter(context, videoUrls, imageUrls, tipText);
		adapter.setObjectId(objectId);
		adapter.setActivity(activity);
		viewPager.setAdapter(adapter);
		// A limit equal to the page count keeps every page alive, so the video page is not
		// destroyed while the user swipes through the images.
		viewPager.setOffscreenPageLimit(pageCount);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (null != adapter) {
			boolean isPlaying = adapter.isVideoPlaying();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 is the video page only when videos exist; with images only, these calls reach a
		// null player and return without effect.
		if(position != 0) {
			adapter.pauseVideoIfIdle();
		} else {
			adapter.resumeVideo();
		}
		// Positions are zero-based, so the tip shows position + 1; for example, position 2 of 4
		// formats the tip from (3, 4).
		String tip = context.getString(R.string.rank_correct, position + 1, pageCount);
		tipText.setText(TextSpanUtils.getInstance().applyLargeSize(context, tip, 0, 1));

		if (null != pageSelectListener) {
			pageSelectListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public interface PageSelectListener {

		void onPageSelected(int position);

	}

	public void setActivity(YQBaseActivity theActivity) {
		activity = theActivity;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setOnPageSelectListener(PageSelectListener pageSelectListener) {
		this.pageSelectListener = pageSelectListener;
	}
}
