/*
 * Supplies the tab titles and the underline indicator for a MagicIndicator CommonNavigator tied to
 * a ViewPager: one SimplePagerTitleView per string in the list. Each title gets theme-resolved
 * normal and selected colors, and a click on it moves the pager to that page. Colors come from the
 * theme of the adapter's stored context, while dp sizes are converted with the context the
 * navigator passes in.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalravia.R;

import app.core.common.util.ResourceResolver;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class TabTitleAdapter extends CommonNavigatorAdapter {
    private Context context;
    private List<String> titles;
    private ViewPager viewPager;

    public TabTitleAdapter(Context mContext,ViewPager viewPage,List<String> mTitleList) {
        this.context = mContext;
        this.viewPager = viewPage;
        this.titles = mTitleList;
    }

    @Override
    public int getCount() {
        // A null title list yields zero tabs instead of an exception.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setColors(ContextCompat.getColor(this.context, ResourceResolver.getInstance().resolveAttrValue(this.context, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId));
        // MODE_EXACTLY draws a line of the fixed 11dp width set below rather than the title's
        // width. With a 3dp height, the 1.5dp radius rounds the ends fully.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setYOffset(UIUtil.dip2px(context, 6d));
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3d));
        linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 11d));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1.5d));
        return linePagerIndicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // The index is expected to lie within 0 to getCount()-1; titles must not be null here.
        titleView.setText(titles.get(index));
        titleView.setTextSize(16f);

        TypedValue typedValue1 = new TypedValue();
        // resolveAttribute with resolveRefs true leaves the referenced color resource id in
        // resourceId, which ContextCompat then turns into a color for the current theme.
        this.context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, typedValue1, true);
        titleView.setNormalColor(ContextCompat.getColor(this.context, typedValue1.resourceId));

        TypedValue typedValue2 = new TypedValue();
        this.context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue2, true);
        titleView.setSelectedColor(ContextCompat.getColor(this.context, typedValue2.resourceId));


        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index is the final parameter captured when the view is built, so each title
                // always selects its own page.
                viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }
}
