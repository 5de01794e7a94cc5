/*
 * Level-setting tab of the mission details screen, listing a map's chapters and levels. The map is
 * copied from the host activity when the view is created, and without one an empty layout is
 * returned. Maps of type 3 are shown in recycler_view through YQRecruitmentLevelListAdapter, using
 * the three-tier list from buildLevelDetails. All other maps use the sticky-header level_list fed
 * by buildChapterLevelList, with a chapter summary above it.
 */
package com.zalravia.map.mapadd;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQLevelStickyHeaderRecyclerView;
import com.zalravia.base.view.YQMissionDetailLevelListAdapter;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQChapterLevelDetail;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 关卡设置界面
 */
public class YQLevelSettingFragment extends YQBaseFragment {

    private YQMap map;
    private YQMissionDetailLevelListAdapter levelListAdapter;

    private View rootView;
    private YQMissionDetailsActivity missionDetailsActivity;

    /**
     * The map is copied only when the activity has one, so a null there leaves the field
     * unchanged.
     */
    private void loadMap() {
        YQMissionDetailsActivity activity = (YQMissionDetailsActivity) getActivity();
        if (activity.map != null) {
            map = activity.map;
        }
    }

    public static YQLevelSettingFragment newInstance() {
        YQLevelSettingFragment fragment = new YQLevelSettingFragment();
        return fragment;
    }

    /**
     * Flattens the map into one header row per chapter followed by that chapter's level rows.
     * Header rows have a null index and metadata and use the chapter name as both title and
     * chapter. A level's index is chapter-level counted from 1, e.g. the third level of the second
     * chapter gets "2-3". The caller must create levelListAdapter first.
     */
    private void buildChapterLevelList() {
        List<YQChapterLevelDetail> itemList = new ArrayList<>();
        List<YQChapter> chapters = map.getChapterData();
        TextView chapterSummary = rootView.findViewById(R.id.chapter_summary);
        chapterSummary.setText(getString(
                R.string.chapter_summary, map.getChapterData().size(), map.getLevelCount()));

        for (int i = 0; i < map.getChapterData().size(); i++) {
            String chapterName = map.getChapterData().get(i).getName();
            YQChapterLevelDetail chapterDetail = new YQChapterLevelDetail(
                    null, chapterName, chapterName, true, null);
            itemList.add(chapterDetail);

            List<YQLevel> levels = map.getChapterData().get(i).getLevels();
            for (int j = 0; j < levels.size(); j++) {
                YQLevel level = levels.get(j);
                String index = String.valueOf(i + 1) + "-" + String.valueOf(j + 1);
                YQChapterLevelDetail levelDetail = new YQChapterLevelDetail(
                        index, level.getName(), chapterName, false, level.getMetadata());
                itemList.add(levelDetail);
            }
        }
        levelListAdapter.setDataList(itemList);
    }

    /**
     * Builds three tiers: a top row per chapter, a row for each recruitment-interview sub-chapter,
     * then that sub-chapter's levels with their metadata. A chapter whose sub-chapter list is null
     * gives only its own row; one with 2 sub-chapters of 3 levels each gives 1 + 2 + 6 = 9 rows.
     */
    private List<YQChapterLevelDetail> buildLevelDetails() {
        List<YQChapterLevelDetail> levelDetails = new ArrayList<>();
        int chapterSize = map.getChapterData().size();
        for (int total = 0; total < chapterSize; total++) {
            YQChapter tempChapter = map.getChapterData().get(total);
            YQChapterLevelDetail yqChapterLevelDetailChapter = new YQChapterLevelDetail();
            // The two setChapterParent calls use different overloads: one stores the name, the
            // other marks the row as a top-level chapter.
            yqChapterLevelDetailChapter.setChapterParent(tempChapter.getName());
            yqChapterLevelDetailChapter.setChapterParent(true);
            yqChapterLevelDetailChapter.setIsChapter(false);
            levelDetails.add(yqChapterLevelDetailChapter);
            if (tempChapter.getRecruitmentInterviewChapters() != null) {
                int recruitmentSize = tempChapter.getRecruitmentInterviewChapters().size();
                for (int tempChapterSize = 0; tempChapterSize < recruitmentSize; tempChapterSize++) {
                    YQChapter item = tempChapter.getRecruitmentInterviewChapters().get(tempChapterSize);
                    YQChapterLevelDetail yqChapterLevelDetail = new YQChapterLevelDetail();
                    yqChapterLevelDetail.setChapter(item.getName());
                    yqChapterLevelDetail.setIsChapter(true);
                    yqChapterLevelDetail.setChapterParent(false);

                    levelDetails.add(yqChapterLevelDetail);
                    int levelSize = item.getLevels().size();
                    for (int levelSizeTotal = 0; levelSizeTotal < levelSize; levelSizeTotal++) {
                        YQLevel tempLevel = item.getLevels().get(levelSizeTotal);
                        YQChapterLevelDetail yqLevelDetail = new YQChapterLevelDetail();
                        yqLevelDetail.setLevel(tempLevel.getName());
                        yqLevelDetail.setIsChapter(false);
                        yqLevelDetail.setChapterParent(false);
                        yqLevelDetail.setMetadata(tempLevel.getMetadata());
                        levelDetails.add(yqLevelDetail);
                    }
                }
            }
        }
        return levelDetails;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.missionDetailsActivity = (YQMissionDetailsActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat) {
        rootView = inflater.inflate(R.layout.fragment_level_setting, container, false);
        loadMap();
        if (map == null) {
            return rootView;
        }
        //招聘面试
        if (map.getType() == 3) {
            // Hides the sticky list and the summary, which this branch leaves unfilled, and shows
            // the plain recycler view.
            rootView.findViewById(R.id.level_list).setVisibility(View.GONE);
            rootView.findViewById(R.id.chapter_summary).setVisibility(View.GONE);
            YQBaseRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(missionDetailsActivity));
            YQRecyclerViewAdapter<YQChapterLevelDetail, RecyclerView.ViewHolder> adapter = new YQRecruitmentLevelListAdapter(missionDetailsActivity);
            adapter.setDataList(buildLevelDetails());
            recyclerView.setAdapter(adapter);
        } else {
            levelListAdapter = new YQMissionDetailLevelListAdapter(getActivity());
            buildChapterLevelList();
            // The pinned header is inflated without a parent and given to the list, which draws
            // the current chapter with it.
            View stickHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mission_detail_chapter, null);
            YQLevelStickyHeaderRecyclerView listView = (YQLevelStickyHeaderRecyclerView) rootView.findViewById(R.id.level_list);
            listView.setStickyHeaderView(stickHeaderView);
            listView.setLayoutManager(new LinearLayoutManager(getActivity()));
            listView.setAdapter(levelListAdapter);
        }
        return rootView;
    }
}
