/*
 * Shows a list of ads as an image pager with dot indicators. setData builds a BannerAdapter and
 * sizes the dots. With more than one ad, it starts at a middle position so the pager can be swiped
 * either way, and posts auto-scroll after 5 seconds. Pager positions are reduced modulo the ad
 * count both for the dots and for the BannerShowListener callback. Touching an image pauses
 * auto-scroll, and lifting the finger resumes it and fires BannerClickListener for ads with a link
 * or a mini program.
 */
package com.zalravia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalravia.util.ImageLoader2;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class YQBanner extends FrameLayout implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    /**
     * Bound to the thread that creates the view, which runs the posted auto-scroll task.
     */
    Handler handler = new Handler();
    private YQAdsPageControlView pageControl;
    private BannerClickListener clickListener;
    private List<YQAd> ads;
    /**
     * True once setData has seen more than one ad; start and stop do nothing while it is false.
     */
    private boolean autoScrolling;
    private BannerShowListener changeListener;

    public YQBanner(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public YQBanner(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public YQBanner(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The dots get the raw position, because the indicator does the modulo itself.
        pageControl.setCurrentPage(position);
        if (changeListener != null && ads != null && !ads.isEmpty()) {
            // Example: with 3 ads, position 1073741823 maps to ad 0.
            changeListener.onBannerShow(ads.get(position % ads.size()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setChangeListener(BannerShowListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setData(List<YQAd> ads) {
        this.ads = ads;
        BannerAdapter bannerAdapter = new BannerAdapter(getContext(), ads);
        // ads must not be null, since its size is read here.
        pageControl.setPageCount(ads.size());
        viewPager.setAdapter(bannerAdapter);
        // Removing first keeps this listener registered only once across repeated setData calls.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        if (ads.size() > 1) {
            // Half of Integer.MAX_VALUE, the adapter's count, which leaves about a billion pages
            // on each side.
            viewPager.setCurrentItem(1073741823);
            handler.removeCallbacks(autoScrollTask);
            // Any task already pending is dropped, so only one is queued.
            handler.postDelayed(autoScrollTask, 5000);
            autoScrolling = true;
        } else {
            viewPager.setCurrentItem(0);
            pageControl.setVisibility(View.GONE);
            // The single ad is reported here directly; with more ads, reporting goes through
            // onPageSelected.
            if (changeListener != null && !ads.isEmpty()) {
                changeListener.onBannerShow(ads.get(0));
            }
        }
        setVisibility(VISIBLE);
    }


    public void setOnBannerImageClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Posted to handler with a 5 second delay; its behaviour is defined in AutoScrollTask2.
     */
    private final Runnable autoScrollTask = new AutoScrollTask2(this);


    private void initView(Context context) {
        // Inflated without a parent and given a match_parent size before it is added.
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        viewPager = view.findViewById(R.id.view_pager);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageControl = view.findViewById(R.id.indicator);
        addView(view);
    }

    public void stopAutoScroll() {
        if (autoScrolling) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    public void startAutoScroll() {
        if (autoScrolling) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 5000);
        }
    }

    public interface BannerShowListener {
        void onBannerShow(YQAd ad);
    }


    public interface BannerClickListener {
        void onBannerClick(YQAd yqAd);
    }

    /**
     * Holds one ImageView per page and reuses it across the wrapped positions: views are detached
     * and reattached, not recreated.
     */
    public class BannerAdapter extends PagerAdapter implements View.OnTouchListener {
        private List<ImageView> imageViews = new ArrayList<>();
        /**
         * Number of distinct ads, which getCount uses instead of the number of views.
         */
        private int pageCount;

        @SuppressLint("ClickableViewAccessibility")
        protected BannerAdapter(Context context, List<YQAd> list) {
            TypedValue ta = new TypedValue();

            context.getTheme().resolveAttribute(R.attr.color_eeeeee_0d1f37, ta, true);
            // A null or empty list leaves no views and a count of 0.
            if (list != null && !list.isEmpty()) {
                pageCount = list.size();
                imageViews.clear();
                List<YQAd> pageAds = new ArrayList<>(list);
                // With two ads the list is doubled to four views, so neighbouring positions around
                // the current page map to distinct views; since 1073741823 % 4 is 3, the start
                // page shows the copy of the second ad.
                if (list.size() == 2) {
                    pageAds.addAll(list);
                }
                for (YQAd ad : pageAds) {
                    ImageView v = new ImageView(context);
                    // The colour from theme attribute color_eeeeee_0d1f37 shows behind the image.
                    v.setBackgroundColor(ContextCompat.getColor(context, ta.resourceId));
                    v.setScaleType(ImageView.ScaleType.FIT_XY);
                    TypedValue ty = new TypedValue();
                    context.getTheme().resolveAttribute(R.attr.com_course_bg_course_default_image, ty, true);
                    // The default image resource from the theme is passed into the request options
                    // for the load.
                    int placeholder = ty.resourceId;
                    com.bumptech.glide.d.g requestOptions = new com.bumptech.glide.d.g()
                            .a(com.bumptech.glide.load.engine.q.a)
                            .b(placeholder)
                            .a(placeholder);
                    ImageLoader2.getInstance().loadImage(context, ad.getBgUrl(), requestOptions, v);
                    // The tag carries the ad to onTouch.
                    v.setTag(ad);
                    v.setOnTouchListener(this);
                    imageViews.add(v);
                }

            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            // No ads give no pages and one ad one page. Otherwise the count is effectively endless,
            // and positions wrap onto the page views.
            return pageCount <= 1 ? pageCount : Integer.MAX_VALUE;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as changed, so the pager instantiates them again when the data
            // changes.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int index = position % imageViews.size();
            // Corrects the negative remainder that Java's % gives for a negative position.
            if (index < 0) index += imageViews.size();
            View view = imageViews.get(index);
            // A reused view may still sit in a parent, and it must leave that parent before it can
            // be added again.
            if (view.getParent() != null) {
                container.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true below consumes the touch, so clicks are raised here and not through a
            // click listener.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                stopAutoScroll();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (clickListener != null) {
                    YQAd ad = (YQAd) v.getTag();
                    // An ad without a link that is not a mini program does not reach the listener.
                    if (ad != null && (!TextUtils.isEmpty(ad.getLink()) || ad.isMiniProgram())) {
                        clickListener.onBannerClick(ad);
                    }
                }
                startAutoScroll();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture, such as the pager taking over a swipe, also resumes
                // auto-scroll.
                startAutoScroll();
            }
            return true;
        }

        /**
         * Nothing is removed here; a view leaves the container only when instantiateItem moves it.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }
}
