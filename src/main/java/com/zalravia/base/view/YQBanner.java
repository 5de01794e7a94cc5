/*
 * Shows ads as a swipeable image pager with a page indicator. setData builds an adapter of
 * ImageViews. With more than one ad, the adapter reports Integer.MAX_VALUE pages and the pager
 * starts halfway, so it can scroll either way while positions map to images by modulo. A
 * self-reposting Runnable advances one page every 5000 ms. Touching an image pauses it, and
 * releasing resumes it and reports a click when the ad has a link or is a mini program. Each
 * selected page reports its ad to the change listener.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.image.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YQBanner extends FrameLayout implements ViewPager.OnPageChangeListener {

    // 标识
    private static final String TAG = "BANNER";

    // Runnable相关
    private static final int AUTO_SCROLL_DELAY = 5000;
    private Handler handler = new Handler();
    /**
     * Moves one page forward and reposts itself, so it runs until removeCallbacks is called.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int currentItem = viewPager.getCurrentItem();
            viewPager.setCurrentItem(currentItem + 1);
            handler.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    /**
     * Set to true only when setData gets more than one ad; until then start and stop do nothing.
     */
    private boolean autoScrollEnabled;

    // 布局设置
    private ViewPager viewPager;
    private YQAdsPageControlView indicator;

    // 数据
    private List<YQAd> ads;

    // 监听相关
    private BannerChangeListener changeListener;
    private BannerClickListener imageClickListener;

    public YQBanner(Context context) {
        super(context);
        initView(context);
    }

    public YQBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YQBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so its layout params are set by hand to fill this frame.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        viewPager = rootView.findViewById(com.zalravia.R.id.view_pager);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        indicator = rootView.findViewById(R.id.indicator);
        addView(rootView);
    }

    public void startAutoScroll() {
        if (autoScrollEnabled) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
        }
    }

    public void stopAutoScroll() {
        if (autoScrollEnabled) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    @Override
    public void onPageSelected(int i) {
        indicator.setCurrentPage(i);
        if (changeListener != null && ads != null && !ads.isEmpty()) {
            // Virtual page numbers map to ads by modulo: with 3 ads the start page 1073741823
            // gives ad 0.
            changeListener.onAdShown(ads.get(i % ads.size()));
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    public void setChangeListener(BannerChangeListener listener) {
        this.changeListener = listener;
    }

    // 设置数据
    public void setData(List<YQAd> ads) {
        this.ads = ads;
        AdsPagerAdapter adsPagerAdapter = new AdsPagerAdapter(this.getContext(), ads);
        // Set before the adapter is attached, so the page count is in place when pages are
        // selected.
        indicator.setPageCount(ads.size());
        viewPager.setAdapter(adsPagerAdapter);
        // Removes any earlier registration first, so repeated setData registers this banner once.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        if (ads.size() > 1) {
            // Starting halfway leaves about a billion pages each way; with 3 ads this page maps to
            // ad 0.
            viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
            // 添加自动滚动任务
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
            autoScrollEnabled = true;
        } else {
            viewPager.setCurrentItem(0);
            // With one ad or none the pager cannot move, so the indicator is hidden and the only
            // ad is reported here.
            indicator.setVisibility(View.GONE);
            if (changeListener != null && !ads.isEmpty()) {
                changeListener.onAdShown(ads.get(0));
            }
        }
        setVisibility(View.VISIBLE);
    }

    public AdsPagerAdapter createAdapter(Context context, List<YQAd> ads) {
        return null;
    }

    public void setOnBannerImageClickListener(BannerClickListener clickListener) {
        this.imageClickListener = clickListener;
    }

    public interface BannerChangeListener {
        void onAdShown(YQAd ad);
    }

    public interface BannerClickListener {
        void onAdClick(YQAd ad);
    }

    // 自定义ViewPager适配器
    public class AdsPagerAdapter extends PagerAdapter implements OnTouchListener {

        private List<ImageView> views = new ArrayList<>();
        /**
         * Number of distinct ads, kept apart from views, which may hold duplicates.
         */
        private int count;

        @SuppressLint("ClickableViewAccessibility")
        public AdsPagerAdapter(Context context, List<YQAd> ads) {
            // 占位背景
            TypedValue colorTypedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.color_eeeeee_242424, colorTypedValue, true);

            if (ads == null || ads.isEmpty()) {
                return;
            }
            count = ads.size();
            views.clear();
            List<YQAd> pageAds = new ArrayList<>(ads);
            // Two ads are doubled to four images, because each ImageView is reused for every page
            // mapping to it. With only two, the current page and both neighbours would need the
            // same view in two places.
            if (ads.size() == 2) {
                pageAds.addAll(ads);
            }
            for (YQAd ad : pageAds) {
                ImageView imageView = new ImageView(context);
                imageView.setBackgroundColor(ContextCompat.getColor(context, colorTypedValue.resourceId));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // 占位图片
                TypedValue placeHolderTypedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.com_course_bg_course_default_image, placeHolderTypedValue, true);
                GlideImageLoader.loadImageWithError(context, ad.getBgUrl(), imageView, placeHolderTypedValue.resourceId);
                imageView.setTag(ad);
                imageView.setOnTouchListener(this);
                views.add(imageView);
            }
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup collection, int position) {
            // Java's remainder can be negative, so a negative result is shifted into range.
            position %= views.size();
            if (position < 0) {
                position += views.size();
            }
            // Pages repeat by modulo: with 4 images, page 1073741823 uses image 3.
            ImageView view = views.get(position);
            // The same ImageView is reused for every virtual position mapping to it; it is
            // detached from its old slot first, because a View cannot have two parents.
            if (view.getParent() != null) {
                collection.removeView(view);
            }
            collection.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup arg0, int arg1, @NonNull Object arg2) {
            // 视图在 instantiateItem 中复用，此处不移除
        }

        @Override
        public int getCount() {
            // A single ad gets a count of 1 so it cannot be swiped; with no ads count stays 0 and
            // no page is built.
            if (count <= 1) {
                return count;
            } else {
                // Virtual pages let the pager swipe without end; real content comes from position
                // modulo the image count.
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page when notified of a data change.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0 == arg1;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true below consumes the whole gesture, so this image also gets the up and
            // cancel events.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 触摸时停止轮播
                stopAutoScroll();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (imageClickListener != null) {
                    YQAd ad = (YQAd) v.getTag();
                    // Only ads with a non-empty link or the mini-program flag are reported; others
                    // still restart scrolling.
                    if (ad != null && (!TextUtils.isEmpty(ad.getLink()) || ad.isMiniProgram()))
                        imageClickListener.onAdClick(ad);
                }
                // 触摸结束后启动轮播
                startAutoScroll();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture reports no click but still resumes auto-scroll.
                startAutoScroll();
            }
            return true;
        }
    }
}
