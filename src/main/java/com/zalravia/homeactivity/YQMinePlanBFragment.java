package com.zalravia.homeactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.databinding.FragmentMinePlanBBinding;
import com.zalravia.homeactivity.mine.YQMineCourseHelper;
import com.zalravia.homeactivity.viwemodel.YQMineViewModel;

import app.albedor.ActiveLogHelper;

import java.util.Map;

/**
 * "Mine" tab of scene-19 plan B: the course and history pages under a tab bar with the exam
 * filter, run by YQMineCourseHelper, and the notice/diamond bar.
 */
public class YQMinePlanBFragment extends YQBaseFragment {

    private FragmentMinePlanBBinding binding;
    private YQMineViewModel viewModel;
    private YQMineCourseHelper courseHelper;
    private String queueInfo = "";

    public static YQMinePlanBFragment newInstance() {
        YQMinePlanBFragment fragment = new YQMinePlanBFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMinePlanBBinding.inflate(inflater, container, false);
        viewModel = ViewModelProviders.of(this).get(YQMineViewModel.class);
        courseHelper = new YQMineCourseHelper(this, baseActivity, binding.mineCourseTab, binding.fragmentViewPager,
                binding.filterExamView, binding.filterPop, viewModel);
        courseHelper.observeCourses();
        return binding.getRoot();
    }

    @Nullable
    public YQMineCourseHelper getCourseHelper() {
        return courseHelper;
    }

    /**
     * Called by home when the mine tab becomes the shown tab.
     */
    public void onTabSelected() {
        ActiveLogHelper.logOperation(7201, collectParams());
    }

    /**
     * Called by home when another tab replaces the mine tab.
     */
    public void onTabHidden() {
        // Nothing is held while hidden: the pages keep their state for the next selection.
    }

    /**
     * The course page switched its inner tab: the history page is refreshed so both show the same
     * courses.
     */
    public void onCourseTabChanged() {
        if (courseHelper != null) {
            courseHelper.refreshHistoryFragment();
        }
    }

    /**
     * The empty course list's "more courses" link was tapped (it then opens the course mall).
     */
    public void onMoreCourseClick() {
        ActiveLogHelper.logOperation(8202, collectParams());
    }

    /**
     * Customer-service queue text pushed while this tab is shown.
     */
    public void updateQueueInfo(String extraQueueInfo) {
        queueInfo = extraQueueInfo == null ? "" : extraQueueInfo;
    }

    /**
     * A tap in the novice list: 1 the list entry, 2 a novice course with course data, 3 one
     * without.
     */
    public void reportNoviceClick(int clickType) {
        Map<String, String> params = collectParams();
        params.put("click_type", String.valueOf(clickType));
        ActiveLogHelper.logOperation(8205, params);
    }
}
