/*
 * Collects reading statistics for a course detail page and sends them once as a single tracking
 * event. Scroll listeners on a WebView or a RecyclerView keep the largest scroll distance seen,
 * header image loads add up the scaled image height, and posted layout callbacks record the
 * visible web height. Dwell time is counted in whole seconds from startTime through
 * accumulateUseTime and resetStartTime. Either reportPageStats or reportPageStatsWithBar converts
 * the shared fields from px to dp and logs them, and the reported flag lets only the first
 * successful call send anything.
 */
package app.course.detail;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.base.YQBaseActivity;
import com.zalravia.view.YQDetailLayout;
import com.zalravia.logicprocessor.model.course.YQCourseDetailsImgList;

import app.util.DeviceInfo;
import app.util.AppStateUtils;
import app.albedor.ActiveLogHelper;
import app.image.glide.GlideImageLoader;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/*
 * 课程详情页滚动追踪及埋点
 */
public class ScrollTracker {

    /**
     * Supplies the tracking parameter map and the context for image loading; when it is null,
     * image loading and both reports do nothing.
     */
    private final YQBaseActivity activity;
    // 课程 ID
    private final int courseId;
    // 是否已上报
    private boolean reported = false;

    // 目标位置
    private int destination = -1;
    // 滚动距离最大时的图片区域高度（单位：px）
    private int tabHeight = 0;
    // 图片区域高度（单位：px）
    private int imageHeight = 0;
    // 最大滚动距离（单位：px）
    private int scrollThreshold = 0;
    // 滚动距离（单位：px）
    private int scrollDistance = 0;
    // 滚动渲染距离（单位：px）
    private int scrollOffset;
    // 网页渲染距离（单位：px）
    private int webHeight;
    // 页面停留时间（单位：s）
    private int useTime = 0;
    // 统计起始时间（单位：s）
    private int startTime = (int) (System.currentTimeMillis() / 1000);
    // 点击的tab
    private int clickedTab;

    public static final int DESTINATION_COUNT = 6;

    // 目的地
    public static final int TAB_INTRO = 0;

    public static final int TAB_CATALOG = 1;

    public static final int TAB_COMMENT = 2;

    public static final int TAB_NOTES = 3;

    public static final int TAB_REVIEW = 4;

    public static final int TAB_OTHER = 5;

    public static final int TAB_FAQ = 6;

    public static final int TAB_EXTRA = 7;

    public static final int TAB_MORE = 8;

    public static final int TAB_LAST = 9;

    // 默认 tab 页
    private static final int DEFAULT_TAB = 1;

    // 标题高度（单位：dp）
    private static final int HEADER_HEIGHT_DP = 50;

    // TAB 高度（单位：dp）
    private static final int TAB_HEIGHT_DP = 44;

    // 底部栏高度（单位：dp）
    private static final int BANNER_HEIGHT_DP = 87;

    // 页面上图片个数
    private int headerImageCount;

    // 底部列表
    private RecyclerView recyclerView;

    /**
     * 构造函数
     *
     * @param activity   activity
     * @param courseId   课程 ID
     */
    public ScrollTracker(YQBaseActivity activity, int courseId) {
        this.activity = activity;
        this.courseId = courseId;
    }

    /**
     * 点击某个 TAB
     *
     * @param changeTab 点击的 TAB
     */
    public void setClickedTab(int changeTab) {
        // Stored as given and sent as has_click_tab; it stays 0 until this is called.
        this.clickedTab = changeTab;
    }

    /**
     * 监听 YQDetailLayout 的滑动
     *
     * @param detailLayout YQDetailLayout
     */
    public void setScrollTopListener(YQDetailLayout detailLayout) {
        if (detailLayout == null) {
            return;
        }

        detailLayout.setOnScrollTopListener(new YQDetailLayout.ScrollTopListener() {
            @Override
            public void onScrolled(int y) {
                // Holds the layout's own offset, which reportPageStatsWithBar adds to the render
                // distance; bindWebScroll also writes this field, so whichever listener fires last
                // wins.
                scrollOffset = y;
            }

            // Reaching the top changes no statistic.
            @Override
            public void onScrollToTop() {

            }
        });
    }

    /**
     * 计算 Tab 位置
     *
     * @param tabTitle tab title view
     */
    public void calculateTabOffset(final View tabTitle) {

        // Posted so that the title view has been laid out and its getHeight is no longer 0 when
        // the sum is taken.
        tabTitle.post(new Runnable() {
            @Override
            public void run() {
                // tab title 内容高度（单位：px）
                int tabTitleHeight = tabTitle.getHeight();
                int screenHeight = DeviceInfo.getInstance().getScreenHeight();
                int headerHeight = AppStateUtils.getInstance().dpToPxFromApp(HEADER_HEIGHT_DP);
                // This local shadows the tabHeight field, which this method leaves untouched.
                int tabHeight = AppStateUtils.getInstance().dpToPxFromApp(TAB_HEIGHT_DP);
                int statusBarHeight = DeviceInfo.getInstance().getStatusBarHeight();
                int navigationBarHeight = DeviceInfo.getInstance().getNavigationBarHeight();
                // webview 高度（单位：px）
                int height = screenHeight - tabTitleHeight - headerHeight - tabHeight - statusBarHeight
                        - navigationBarHeight - 1 - 1;
                // The web height is the screen minus the title, the 50dp header, the 44dp tab, the
                // status bar, the navigation bar and 2 more px; at 3x density, 2000 - 100 - 150 -
                // 132 - 60 - 120 - 2 = 1436 px.
                setWebHeight(ScrollTracker.this, height);
            }
        });
    }

    /**
     * 更新页面宽高
     *
     * @param webView       web view
     * @param isShowReward  是否显示有赏
     */
    public void refreshWebHeight(WebView webView, boolean isShowReward) {
        // 设置 webview 内容高度（单位：px）
        webView.post(() -> updateWebHeight(webView));
    }

    /**
     * 更新网页高度
     *
     * @param webView web view
     */
    private void updateWebHeight(WebView webView) {
        // Replaces any value from calculateTabOffset; whichever posted runnable runs last decides
        // webHeight.
        this.webHeight = webView.getHeight();
    }

    /**
     * 统计页面显示的图片个数
     *
     * @param showCount 标题中的图片个数
     */
    public void setHeaderImageCount(int showCount) {
        this.headerImageCount = showCount;
    }

    /**
     * 加载标题图片
     *
     * @param imgList 图片列表
     */
    public void loadHeaderImages(List<YQCourseDetailsImgList> imgList) {
        // Without an activity or with no images nothing is loaded, and imageHeight stays as it
        // was.
        if (activity == null || imgList == null || imgList.isEmpty()) {
            return;
        }

        try {
            for (int i = 0; i < imgList.size(); i++) {
                // Each image loads asynchronously and adds its height when ready, so imageHeight
                // keeps growing after this returns, and calling again with the same list adds the
                // heights a second time.
                GlideImageLoader.loadBitmap(activity, imgList.get(i).getImage(),
                        bitmap -> accumulateImageHeight(bitmap));
            }
        } catch (Exception ex) {
            // Only exceptions thrown while starting the loads land here; loads already started
            // still report their heights.
            ex.printStackTrace();
        }
    }

    /**
     * 统计图片高度
     *
     * @param bitmap 图片信息
     */
    private void accumulateImageHeight(Bitmap bitmap) {
        // A null bitmap adds nothing.
        if (bitmap != null) {
            // Scales each image to screen width: a 720x480 bitmap on a 1080 px screen gives ratio
            // 1.50 and adds 720 px.
            double ratio = divideToRatio(DeviceInfo.getInstance().getScreenWidth(), bitmap.getWidth());

            imageHeight += scaleHeight(bitmap.getHeight(), ratio);
        }
    }

    /**
     * 统计目的地
     *
     * @param destination 目的地
     */
    public void setTargetDestination(int destination) {
        this.destination = destination;
    }

    /**
     * 分割除数
     *
     * @param divisor  被除数
     * @param dividend 除数
     * @return 比例
     */
    public double divideToRatio(int divisor, int dividend) {
        // Returns divisor over dividend rounded half up to two places, so 1080 and 700 give 1.54;
        // a zero on either side gives 0.0 instead of throwing.
        if (divisor != 0 && dividend != 0) {
            BigDecimal bigDivisor = new BigDecimal(Integer.toString(divisor));
            BigDecimal bigDividend = new BigDecimal(Integer.toString(dividend));

            return bigDivisor.divide(bigDividend, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        return 0.0;
    }

    /**
     * 计算缩放后的高度
     *
     * @param height 被乘数
     * @param ratio  乘数
     * @return 缩放后的高度
     */
    public int scaleHeight(int height, double ratio) {
        // Multiplies and truncates toward zero, so 333 × 1.54 = 512.82 becomes 512; a zero height
        // or ratio returns 0.
        if (height != 0 && ratio != 0.0) {
            BigDecimal bigHeight = new BigDecimal(Integer.toString(height));
            // Double.toString keeps the two-place ratio as written, so 1.54 does not pick up
            // binary fraction digits.
            BigDecimal bigRatio = new BigDecimal(Double.toString(ratio));

            return bigHeight.multiply(bigRatio).intValue();
        }
        return 0;
    }

    /**
     * 统计停留时间
     */
    public void accumulateUseTime() {
        // Adds the seconds since startTime without moving startTime, so a second call before
        // resetStartTime counts the same stretch again; the report methods add the final stretch
        // the same way.
        useTime += (int) (System.currentTimeMillis() / 1000 - startTime);
    }

    /**
     * 重置统计
     */
    public void resetStartTime() {
        // Restarts the clock for the next stretch that accumulateUseTime or a report adds.
        this.startTime = (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 绑定WebView的滚动事件（Android 6.0以上）
     *
     * @param webView   webView
     */
    public void bindWebScroll(WebView webView) {
        // View.setOnScrollChangeListener exists only from API 23, so older devices record no
        // WebView scroll.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        if (webView == null) {
            return;
        }

        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int mScrollY, int oldScrollX, int oldScrollY) {
                // WebView scrollY is an absolute position, so the distance is replaced rather than
                // added, and the offset gets the same value.
                setScrollOffset(ScrollTracker.this, mScrollY);
                setScrollDistance(ScrollTracker.this, mScrollY);
                // Only a new maximum moves the threshold, and tabHeight then takes a snapshot of
                // the image height loaded so far.
                if (getScrollDistance(ScrollTracker.this) > getScrollThreshold(ScrollTracker.this)) {
                    setScrollThreshold(ScrollTracker.this, mScrollY);
                    setTabHeight(ScrollTracker.this, getImageHeight(ScrollTracker.this));
                }
            }
        });
    }

    /**
     * 监听底部列表的滚动
     *
     * @param recyclerView 底部list
     */
    public void bindRecyclerScroll(RecyclerView recyclerView) {
        // Stored before the null check, so a null list also blocks reportPageStatsWithBar.
        this.recyclerView = recyclerView;
        if (recyclerView == null) {
            return;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy is a signed delta, so the distance is a running sum that drops when the user
                // scrolls back up, while the threshold keeps the peak.
                addScrollDistance(ScrollTracker.this, dy);
                if (getScrollDistance(ScrollTracker.this) > getScrollThreshold(ScrollTracker.this)) {
                    setScrollThreshold(ScrollTracker.this, getScrollDistance(ScrollTracker.this));
                    setTabHeight(ScrollTracker.this, getImageHeight(ScrollTracker.this));
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 上报页面统计
     */
    public void reportPageStats() {
        // Only the first report per instance sends anything.
        if (reported) {
            return;
        }
        // 未绑定 activity 情况下不上报
        if (activity == null) {
            // Returns before reported is set, so a later call can still report.
            return;
        }

        // 滚动渲染距离 = webview高度 + webview滚动距离
        int renderScrollDistance = webHeight + scrollThreshold;

        // 停留时间 = 上报时间点 - 起始统计时间
        int now = (int) (System.currentTimeMillis() / 1000);
        useTime += now - startTime;

        // reported is set before the map is filled, so an exception below still blocks any later
        // attempt.
        reported = true;
        // 上报埋点
        Map<String, String> params = activity.getTrackParams();
        // Sent as -1 if setTargetDestination was never called.
        params.put("destination", String.valueOf(destination));
        params.put("use_time", String.valueOf(useTime));
        // This variant sends the full summed image height, however far the user scrolled.
        params.put("image_height", String.valueOf(AppStateUtils.getInstance().pxToDp(imageHeight)));
        // 课程渲染高度
        params.put("screen_height", String.valueOf(AppStateUtils.getInstance()
                .pxToDp(Math.max(renderScrollDistance, 0))));
        params.put("has_click_tab", String.valueOf(clickedTab));
        params.put("expose_header_image_count", String.valueOf(headerImageCount));
        // screen_height is webHeight plus the peak scroll, clamped at 0 and converted to dp, for
        // example 1436 + 800 = 2236 px; reportPageStatsWithBar logs the same event code.
        ActiveLogHelper.logOperation(6901, params);
    }

    /**
     * 上报页面统计
     */
    public void reportPageStatsWithBar() {
        if (reported) {
            return;
        }
        // 未绑定 activity 情况下不上报
        if (activity == null || recyclerView == null) {
            // This variant needs a bound list, because its scroll distance comes from the
            // RecyclerView listener.
            return;
        }

        // 滚动渲染距离 = webview高度 + webview初始距离 + webview滚动距离
        int renderScrollDistance = webHeight + scrollOffset + scrollThreshold;

        // 停留时间 = 上报时间点 - 起始统计时间
        int now = (int) (System.currentTimeMillis() / 1000);
        useTime += now - startTime;

        reported = true;
        // 上报埋点
        Map<String, String> params = activity.getTrackParams();
        params.put("destination", String.valueOf(destination));
        params.put("use_time", String.valueOf(useTime));
        // Uses the image height captured at the peak scroll; while no capture exists (tabHeight
        // 0), it falls back to the total image height.
        params.put("image_height",
                String.valueOf(AppStateUtils.getInstance()
                        .pxToDp(tabHeight == 0 ? imageHeight : tabHeight)));
        // 课程渲染高度
        params.put("screen_height", String.valueOf(AppStateUtils.getInstance()
                .pxToDp(Math.max(renderScrollDistance, 0))));
        params.put("has_click_tab", String.valueOf(clickedTab));
        params.put("expose_header_image_count", String.valueOf(headerImageCount));
        // Here screen_height also adds scrollOffset, for example 1436 + 200 + 800 = 2436 px before
        // dp conversion.
        ActiveLogHelper.logOperation(6901, params);
    }

    /**
     * Static accessors used by the anonymous listeners; each setter stores the value and returns
     * it.
     */
    public static int setWebHeight(ScrollTracker scrollTracker, int height) {
        scrollTracker.webHeight = height;
        return height;
    }

    public static int setScrollOffset(ScrollTracker scrollTracker, int mScrollY) {
        scrollTracker.scrollOffset = mScrollY;
        return mScrollY;
    }

    public static int getScrollDistance(ScrollTracker scrollTracker) {
        return scrollTracker.scrollDistance;
    }

    public static int setScrollDistance(ScrollTracker scrollTracker, int mScrollY) {
        scrollTracker.scrollDistance = mScrollY;
        return mScrollY;
    }

    /**
     * Adds a signed delta and returns the new running total.
     */
    public static int addScrollDistance(ScrollTracker scrollTracker, int dy) {
        scrollTracker.scrollDistance += dy;
        return scrollTracker.scrollDistance;
    }

    public static int getScrollThreshold(ScrollTracker scrollTracker) {
        return scrollTracker.scrollThreshold;
    }

    public static int setScrollThreshold(ScrollTracker scrollTracker, int mScrollY) {
        scrollTracker.scrollThreshold = mScrollY;
        return mScrollY;
    }

    public static int setTabHeight(ScrollTracker scrollTracker, int imageHeight) {
        scrollTracker.tabHeight = imageHeight;
        return imageHeight;
    }

    public static int getImageHeight(ScrollTracker scrollTracker) {
        return scrollTracker.imageHeight;
    }
}
