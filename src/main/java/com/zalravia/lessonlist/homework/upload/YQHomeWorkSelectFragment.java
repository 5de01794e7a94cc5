/*
 * Hosts two tabs of YQFileListFragment, one for Word files and one for PDF files, in a view pager
 * with a themed line indicator and title bar. It owns both tab fragments, so it can clear one
 * tab's selection when a file is picked in the other. It passes resets through to the upload
 * activity when a tab deselects its file. The tabs are added to the activity's support fragment
 * manager, which is where YQFileListFragment looks for its siblings and for this fragment. The
 * page-change callbacks are registered but do nothing.
 */
package com.zalravia.lessonlist.homework.upload;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.logicprocessor.model.common.YQFileInfo;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class YQHomeWorkSelectFragment extends YQBaseFragment implements ViewPager.OnPageChangeListener{

    private MagicIndicator magicIndicator;
    private View rootView;
    private ViewPager viewPager;

    /**
     * Both tabs are created in initView and stay null until onCreateView runs, so
     * clearFileSelections and selectFile must not be called earlier.
     */
    private YQFileListFragment docFragment;
    private YQFileListFragment pdfFragment;

    private YQUploadHomeworkActivity activity;


    public YQHomeWorkSelectFragment() {
    }

    public static YQHomeWorkSelectFragment newInstance() {
        Bundle args = new Bundle();
        YQHomeWorkSelectFragment fragment = new YQHomeWorkSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a YQUploadHomeworkActivity; any other host throws ClassCastException
        // here.
        activity = (YQUploadHomeworkActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.zalravia.R.layout.fragment_homework_select, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);


        // The titles must stay in the same order as the fragments added below: index 0 is the doc
        // tab and index 1 is the pdf tab.
        final List<String> titles = new ArrayList<>();
        titles.add(getActivity().getResources().getString(com.zalravia.R.string.word_file));
        titles.add(getActivity().getResources().getString(com.zalravia.R.string.pdf_file));

        List<YQBaseFragment> fragments = new ArrayList<>();

        docFragment = YQFileListFragment.newInstance("doc");
        pdfFragment = YQFileListFragment.newInstance("pdf");

        fragments.add(docFragment);
        fragments.add(pdfFragment);

        // The pager uses the activity's fragment manager rather than the child manager, so both
        // list fragments share a manager with the sibling lookups in YQFileListFragment.
        YQBasePagerAdapter pagerAdapter = new YQBasePagerAdapter(getActivity().getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // A single TypedValue is reused by every resolveAttribute call below. Each resolved id
        // must be read straight after its resolve, before the next call overwrites it.
        final TypedValue typedValue = new TypedValue();
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                getActivity().getTheme().resolveAttribute(com.zalravia.R.attr.color_4bcbbe_e0e0e0_44b6fe_e0e0e0, typedValue, true);
                indicator.setColors(ContextCompat.getColor(getActivity(), typedValue.resourceId));
                indicator.setMode(2);
                // Sizes are given in dp and converted to pixels for the current screen: a
                // 3dp-high, 11dp-wide line with 2dp rounded corners.
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 11.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                YQScaleTransitionPagerTitleView t = new YQScaleTransitionPagerTitleView(context);
                t.setText(titles.get(i));


                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // With two tabs, each title takes half the screen width; for example, 1080 pixels
                // gives 540 per title.
                t.setWidth(metrics.widthPixels / 2);

                t.setTextSize(16.0f);

                getActivity().getTheme().resolveAttribute(com.zalravia.R.attr.color_666666_7c7c7c, typedValue, true);
                t.setNormalColor(ContextCompat.getColor(getActivity(), typedValue.resourceId));
                getActivity().getTheme().resolveAttribute(com.zalravia.R.attr.color_222222_e0e0e0, typedValue, true);
                t.setSelectedColor(ContextCompat.getColor(getActivity(), typedValue.resourceId));

                // YQScaleTransitionPagerTitleView gets a minimum scale of 0.9, its smallest size.
                t.setMinScale(0.9f);

                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index i is captured as final, so each title jumps to its own page.
                        YQHomeWorkSelectFragment.getViewPager(YQHomeWorkSelectFragment.this).setCurrentItem(i);
                    }
                });

                return t;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager so the line and titles follow scrolling and page
        // changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public void clearFileSelections() {
        docFragment.clearSelection();
        pdfFragment.clearSelection();
    }

    /**
     * The activity is told first. The other tab is then cleared by checking the path text: a path
     * containing ".pdf" anywhere, such as "/a/b.pdf", clears the doc tab, and anything else, such
     * as "/a/c.docx", clears the pdf tab.
     */
    public void selectFile(YQFileInfo yqFileInfo) {
        activity.onFileSelected(yqFileInfo, true);
        if (yqFileInfo.getPath().contains(".pdf")) {
            docFragment.clearSelection();
        } else {
            pdfFragment.clearSelection();
        }
    }

    /**
     * Reached from YQFileListFragment.clearParentSelection when the user deselects the current
     * file.
     */
    public void resetSelection() {
        activity.resetSelectedFile();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Lets the title click listeners reach the pager; returns null before initView.
     */
    public static ViewPager getViewPager(YQHomeWorkSelectFragment fragment) {
        return fragment.viewPager;
    }
}
