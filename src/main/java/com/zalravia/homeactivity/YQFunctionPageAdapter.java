/*
 * Shows groups of ad images as ViewPager pages, one page per inner list of ads, with up to four
 * image slots on each page. The constructor inflates every page once and fills it through
 * loadPage. instantiateItem later refills the cached view and attaches it to the pager, while
 * destroyItem only detaches it, so the views in pageViews are reused. Each filled slot carries its
 * ad as its tag. A click hands that ad to the listener in the static dataClickListener, which
 * every instance of this adapter shares.
 */
package com.zalravia.homeactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.util.AppSettings;
import app.image.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YQFunctionPageAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<View> pageViews;
    private TypedValue bgValue;
    private List<List<YQAd>> adLists;
    /**
     * Static, so the latest setDataClickListener call on any instance decides where clicks from
     * all instances go.
     */
    private static DataClickListener dataClickListener;
    /**
     * Read once at construction, so a later night-mode change only takes effect in a new adapter.
     */
    private boolean isDimmed = AppSettings.getInstance().isNightMode();

    @SuppressLint("InflateParams")
    public YQFunctionPageAdapter(Context context, List<List<YQAd>> data) {
        super();
        this.context = context;
        this.pageViews = new ArrayList<View>();
        this.adLists = data;
        this.bgValue = new TypedValue();
        // Resolves the theme's placeholder drawable once. Its resourceId is passed to every image
        // load as the error image.
        context.getTheme().resolveAttribute(R.attr.com_my_course_bg_course_place_image, bgValue, true);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < data.size(); i++) {
            // Inflated without a parent because the pager attaches it later in instantiateItem. A
            // page's index in pageViews matches its index in adLists.
            View pageView = layoutInflater.inflate(R.layout.fragment_mission_header_function_list, null);
            pageViews.add(pageView);
            loadPage(i);
        }
    }

    private void applyDimAlpha(ImageView iv) {
        if (isDimmed) {
            // 0.65 × 255 = 165.75, which the int cast truncates to 165, so dimmed images draw at
            // about 65% opacity.
            iv.setImageAlpha((int) (0.65F * 255F));
        } else {
            iv.setImageAlpha(255);
        }
    }

    // 绑定四个ImageView到imageHolder中
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void bindImageViews(PageImageHolder imageHolder, View pageView) {
        imageHolder.image1View = (ImageView) pageView.findViewById(R.id.image1);
        imageHolder.image2View = (ImageView) pageView.findViewById(R.id.image2);
        imageHolder.image3View = (ImageView) pageView.findViewById(R.id.image3);
        imageHolder.image4View = (ImageView) pageView.findViewById(R.id.image4);
        // The holder stored as the tag tells loadPage that this page is already bound, so later
        // loads skip the lookups.
        pageView.setTag(imageHolder);
    }

    private void loadPage(int position) {
        // Negative positions are ignored.
        if (position < 0) {
            return;
        }
        List<YQAd> functionList = adLists.get(position);
        View pageView = pageViews.get(position);
        PageImageHolder imageHolder;
        if (pageView.getTag() == null) {
            imageHolder = new PageImageHolder();
            bindImageViews(imageHolder, pageView);
        } else {
            imageHolder = (PageImageHolder) pageView.getTag();
        }

        // Listeners go on all four slots even when a page has fewer ads, and onClick ignores a
        // slot with no ad tag.
        ImageView[] imageViews = new ImageView[4];
        imageViews[0] = imageHolder.image1View;
        imageViews[0].setOnClickListener(this);
        imageViews[1] = imageHolder.image2View;
        imageViews[1].setOnClickListener(this);
        imageViews[2] = imageHolder.image3View;
        imageViews[2].setOnClickListener(this);
        imageViews[3] = imageHolder.image4View;
        imageViews[3].setOnClickListener(this);

        // Needs at most four ads per page, since only four slots exist. With three ads, slots 0 to
        // 2 get an ad tag, an alpha and an image, and slot 3 is left as it was.
        for (int i = 0; i < functionList.size(); i++) {
            YQAd yqAd = functionList.get(i);
            imageViews[i].setTag(yqAd);
            applyDimAlpha(imageViews[i]);
            GlideImageLoader.loadImageWithError(context, yqAd.getBgUrl(), imageViews[i], bgValue.resourceId);
        }
    }

    public void setDataClickListener(DataClickListener dataClickListener) {
        YQFunctionPageAdapter.dataClickListener = dataClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in pageViews so instantiateItem can reattach it.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return adLists != null ? adLists.size() : 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any exception, such as a position with no cached page, is printed and the item becomes
        // null.
        try {
            loadPage(position);
            View view = pageViews.get(position);
            // A cached view may still be attached when the pager re-creates items, and adding a
            // view that already has a parent throws, so it is added only when detached.
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the item key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // 每次刷新都重新创建页面
    }

    @Override
    public void onClick(View v) {
        // Only slots that loadPage filled carry a YQAd tag.
        YQAd yqAd = (YQAd) v.getTag();
        if (yqAd == null) {
            return;
        }

        dataClickListener.onAdClick(yqAd);
    }

    public void clearPages() {
        // Drops the cached page views and leaves adLists as it is, so getCount still reports the
        // same page count.
        if (pageViews != null) {
            pageViews.clear();
        }
    }

    public class PageImageHolder {
        public ImageView image1View;
        public ImageView image2View;
        public ImageView image3View;
        public ImageView image4View;
    }

    public interface DataClickListener {
        void onAdClick(YQAd yqAd);
    }
}
