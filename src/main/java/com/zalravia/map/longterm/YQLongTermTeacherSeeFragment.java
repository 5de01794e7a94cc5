/*
 * Shows a description text inside YQLongTermPlanActivity. The text comes from the "DESC" argument
 * in onCreate or later from setDesc. initView writes it to tv_stages_desc only once the host is
 * attached and the view is inflated, so text set earlier is stored and then applied in
 * onCreateView.
 */
package com.zalravia.map.longterm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;
import com.zalravia.base.fragment.YQNoRecreateFragment;

public class YQLongTermTeacherSeeFragment extends YQNoRecreateFragment {

    private String desc;
    /**
     * Set in onAttach by casting the context, so attaching this fragment to any other host throws
     * ClassCastException.
     */
    private YQLongTermPlanActivity planActivity;
    private View rootView;

    private void initView(){
        if (planActivity == null || rootView == null){
            return;
        }

        TextView textView = rootView.findViewById(R.id.tv_stages_desc);
        // With a null description the layout's own text is left in place.
        if (desc != null){
            textView.setText(desc);
        }
    }

    public static YQLongTermTeacherSeeFragment newInstance(String desc) {
        YQLongTermTeacherSeeFragment fragment = new YQLongTermTeacherSeeFragment();
        Bundle args = new Bundle();
        args.putString("DESC", desc);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Safe to call at any point in the lifecycle: before the view exists the text is only stored,
     * and afterwards it is shown at once.
     */
    public void setDesc(String desc){
        this.desc = desc;
        initView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        planActivity = (YQLongTermPlanActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            desc = getArguments().getString("DESC");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_long_term_teacher_see, container, false);
        initView();
        return rootView;
    }
}
