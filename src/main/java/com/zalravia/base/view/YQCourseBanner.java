/*
 * Shows a horizontally paged strip of ad images with a dot indicator, advancing one page every
 * five seconds when there are at least two ads. setData must run first. It builds the adapter,
 * sizes the indicator, registers the banner as its own page-change listener and turns on autoPlay,
 * which startAutoScroll and stopAutoScroll need before they do anything. The adapter maps the
 * ViewPager's huge virtual page range back onto one image view per ad with a modulo, and reports
 * each built page and each qualifying tap through the two listener interfaces.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.util.AppSettings;
import app.image.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YQCourseBanner extends FrameLayout implements ViewPager.OnPageChangeListener {
	private static final int AUTO_SCROLL_INTERVAL = 5000;
	private ViewPager viewPager;
	private YQAdsPageControlView pageControl;
	/**
	 * Created during construction, so it posts to the looper of the constructing thread;
	 * autoScrollTask and both scroll methods share it.
	 */
	private Handler handler = new Handler();
	/**
	 * Set only by setData when there are two or more ads; until then startAutoScroll and
	 * stopAutoScroll are no-ops.
	 */
	private boolean autoPlay;
	private BannerClickListener clickListener;
	private BannerPageListener pageListener;
	private List<YQAd> ads;
	private Context context;

	public YQCourseBanner(Context context) {
		super(context);
		initView(context);
		// The field is assigned after initView, which uses its parameter instead; setData reads
		// this field when building the adapter.
		this.context = context;
	}

	public YQCourseBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.context = context;
	}

	public YQCourseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
		this.context = context;
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.course_view_banner, null);
		viewPager = (ViewPager) view.findViewById(com.zalravia.R.id.view_pager);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		pageControl = (YQAdsPageControlView) view.findViewById(R.id.indicator);
		addView(view);
	}

	public void resolveLoadingIcon(boolean nightMode, Context context, TypedValue tv) {
		if (nightMode) {
			context.getTheme().resolveAttribute(R.attr.com_fra_course_course_loading_icon_night, tv, true);
		} else {
			context.getTheme().resolveAttribute(R.attr.com_fra_course_course_loading_icon, tv, true);
		}
	}

	public void startAutoScroll() {
		if (autoPlay) {
			handler.removeCallbacks(autoScrollTask);
			handler.postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
		}
	}

	public void stopAutoScroll() {
		if (autoPlay) {
			handler.removeCallbacks(autoScrollTask);
		}
	}

	/**
	 * Moves to the next virtual page and reposts itself, so once posted it keeps firing every
	 * interval until removeCallbacks drops it; it never needs to wrap because the page range is
	 * effectively endless.
	 */
	private final Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			int currentItem = viewPager.getCurrentItem();
			viewPager.setCurrentItem(currentItem + 1);
			handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
		}
	};

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		pageControl.setCurrentPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public void setChangeListener(BannerPageListener changeListener) {
		this.pageListener = changeListener;
	}

	public void setData(List<YQAd> ads) {
		this.ads = ads;
		BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(context, ads);
		pageControl.setPageCount(ads.size());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		// Example: with three ads the start position 1073741823, half of Integer.MAX_VALUE, gives
		// 1073741823 % 3 = 0, so the first ad shows, and about a billion pages lie on either side.
		if (ads.size() > 1) {
			// start in the middle of the virtually endless page range
			viewPager.setCurrentItem(1073741823);
			// A task that is already pending is removed first, so only one task keeps running.
			handler.removeCallbacks(autoScrollTask);
			handler.postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
			autoPlay = true;
		} else {
			// Zero or one ad: no looping, no timer, and the indicator is hidden.
			viewPager.setCurrentItem(0);
			pageControl.setVisibility(GONE);
		}
		setVisibility(View.VISIBLE);
	}

	public void setOnBannerImageClickListener(BannerClickListener listener) {
		clickListener = listener;
	}

	public class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
		private List<YQZoomImageView> views = new ArrayList<>();
		private int pageCount;

		public BannerPagerAdapter(Context context, List<YQAd> ads) {
			TypedValue tv = new TypedValue();
			context.getTheme().resolveAttribute(R.attr.color_eeeeee_242424, tv, true);
			TypedValue loadingIcon = new TypedValue();
			resolveLoadingIcon(AppSettings.getInstance().isNightMode(), context, loadingIcon);
			// With no ads, pageCount stays 0 and no page is built.
			if (ads == null || ads.isEmpty()) {
				return;
			}
			pageCount = ads.size();
			views.clear();
			for (YQAd ad : ads) {
				YQZoomImageView view = new YQZoomImageView(context);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				GlideImageLoader.loadImageWithError(context, ad.getBgUrl(), view, loadingIcon.resourceId);
				view.setTag(ad);
				view.setOnClickListener(this);
				views.add(view);
			}
		}

		@Override
		public int getCount() {
			// No ads give no pages and one ad a single fixed page; more ads report the endless range.
			return pageCount <= 1 ? pageCount : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup collection, int position) {
			// ViewPager only asks for positions below getCount, so pageCount is at least 1 here;
			// with 3 ads, position 1073741824 gives index 1.
			int index = position % pageCount;
			if (index < 0) {
				index = index + pageCount;
			}
			YQZoomImageView view = views.get(index);
			// Few views back many positions, so a view may still sit in the pager for a nearby
			// position; it is detached first, as a view can have only one parent.
			if (view.getParent() != null) {
				collection.removeView(view);
			}
			collection.addView(view);
			if (ads != null && pageListener != null) {
				// Fires whenever a page is built, which includes neighbours the ViewPager prepares
				// off screen, and reads the banner's ads field.
				pageListener.onAdShow(ads.get(index));
			}
			return view;
		}

		/**
		 * Left empty, so views stay attached until instantiateItem moves them, which the reuse
		 * above relies on.
		 */
		@Override
		public void destroyItem(@NonNull ViewGroup view, int position, @NonNull Object object) {
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			return POSITION_NONE;
		}

		@Override
		public void onClick(View view) {
			if (clickListener != null) {
				YQAd ad = (YQAd) view.getTag();
				if (ad != null) {
					// Taps go out only for ads with a non-empty link or the mini-program flag;
					// others are ignored.
					if (!TextUtils.isEmpty(ad.getLink()) || ad.isMiniProgram()) {
						clickListener.onAdClick(ad);
					}
				}
			}
		}
	}

	public interface BannerPageListener {
		void onAdShow(YQAd ad);
	}

	public interface BannerClickListener {
		void onAdClick(YQAd ad);
	}
}
