/*
 * Shows the configured exam dates as a three-column grid. When the network is available, tapping a
 * date marks that date alone as selected, hands its text to the host activity and asks the
 * activity to submit the target. The title and the career list in the shared layout are hidden, so
 * only the time grid is used. The times list is shared by the grid adapter, the selection code and
 * resetSelection. The host must be a YQChooseExamTargetActivity, because onAttach casts to it.
 */
package com.zalravia.login.moduleExamTarget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.databinding.FragmentChooseCareerBinding;
import com.zalravia.logicprocessor.model.YQChooseTarget;

import app.user.AppConfig;
import app.util.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Last step of the exam-target flow: the exam date, from the configured list. Picking one stores it
 * in the activity and submits the target.
 */
public class YQChooseCareerFragment extends YQBaseFragment {

    private FragmentChooseCareerBinding binding;
    private YQTeacherTargetCourseAdapter timeAdapter;
    private final List<YQChooseTarget> times = new ArrayList<>();
    private YQChooseExamTargetActivity activity;

    public static YQChooseCareerFragment newInstance() {
        YQChooseCareerFragment fragment = new YQChooseCareerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        activity = (YQChooseExamTargetActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentChooseCareerBinding.inflate(inflater, container, false);
        binding.tvTitle.setVisibility(View.GONE);
        binding.rvCareer.setVisibility(View.GONE);
        binding.tvTime.setText(R.string.choose_exam_time);
        // The list is a field and outlives the view, so it is cleared before a recreated view
        // fills it again; otherwise each date would appear twice.
        times.clear();
        for (String date : AppConfig.getInstance().getExamDateList()) {
            YQChooseTarget target = new YQChooseTarget();
            target.setName(date);
            times.add(target);
        }
        // Three per row, so seven dates, for example, lay out as rows of 3, 3 and 1.
        binding.rvTime.setLayoutManager(new GridLayoutManager(activity, 3));
        // Passing false leaves the second line of each cell with the visibility the layout gives
        // it.
        timeAdapter = new YQTeacherTargetCourseAdapter(activity, false);
        timeAdapter.setDataList(times);
        binding.rvTime.setAdapter(timeAdapter);
        timeAdapter.setItemClickListener((data, position) -> onTimeSelected(data));
        return binding.getRoot();
    }

    private void onTimeSelected(YQChooseTarget data) {
        if (data == null) {
            return;
        }
        // When offline it returns before changing any selection, so the grid and the activity stay
        // as they were.
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetworkToast();
            return;
        }
        for (YQChooseTarget target : times) {
            // Compares by reference, so only the tapped instance is selected, even when two dates
            // have the same text.
            target.setSelected(target == data);
        }
        timeAdapter.notifyDataSetChanged();
        // The date is stored on the activity before submitTarget is called.
        activity.setExamDate(data.getName());
        activity.submitTarget();
    }

    /**
     * Clears the picked date when the user steps back past this page.
     */
    public void resetSelection() {
        for (YQChooseTarget target : times) {
            target.setSelected(false);
        }
        // The adapter is null before onCreateView and the activity is null before onAttach, so a
        // reset at those times only clears the flags.
        if (timeAdapter != null) {
            timeAdapter.notifyDataSetChanged();
        }
        if (activity != null) {
            activity.setExamDate("");
        }
    }
}
