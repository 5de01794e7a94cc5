package com.zalravia.mock.view;

import app.mission.popup.ScrollEdgeHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;
import com.zalravia.mock.adapter.YQPastMockListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the past mock exams (all, unfinished, finished, in exam): the mock groups given by
 * the pager, with the user's exam ids for their status labels.
 */
public class YQPastMockListFragment extends YQBaseFragment implements ScrollEdgeHelper.ScrollableContainer {

    private List<YQMockGroup> mockGroups = new ArrayList<>();
    private List<Integer> examIds = new ArrayList<>();
    private RecyclerView recyclerView;

    public static YQPastMockListFragment newInstance() {
        return new YQPastMockListFragment();
    }

    public void setMockGroups(List<YQMockGroup> mockGroups) {
        this.mockGroups = mockGroups;
    }

    public void setExamIds(List<Integer> examIds) {
        this.examIds = examIds;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        YQPastMockListAdapter adapter = new YQPastMockListAdapter(inflater.getContext());
        adapter.setExamIds(examIds);
        adapter.setDataList(mockGroups);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /** The list, for the detail page's edge scrolling; null until onCreateView has run. */
    @Override
    public View getContentView(boolean headerVisible) {
        return recyclerView;
    }
}
