/*
 * Parses the mission JSON passed in the host activity's intent under "MISSION_DETAILS" into a
 * YQMap and flattens its chapters and levels into one list of rows. The rows show in a recycler
 * whose sticky header comes from the chapter layout. onCreateView must inflate rootView and create
 * the adapter before loadChapters, which writes the summary text and fills the adapter.
 */
package com.zalravia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.base.view.YQMissionDetailLevelListAdapter;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQChapterLevelDetail;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.view.YQLevelStickyHeaderRecyclerView;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章节关卡列表
 */

public class YQLevelSettingFragment extends YQBaseFragment {

    private View rootView;
    /**
     * Created in onCreateView before loadChapters, which calls its setData.
     */
    private YQMissionDetailLevelListAdapter chapterAdapter;

    public static YQLevelSettingFragment newInstance() {
        return new YQLevelSettingFragment();
    }

    /**
     * Builds a header row for each chapter, followed by a row for each of its levels. It also
     * writes a chapter and level count summary into rootView.
     */
    private void loadChapters() {
        List<YQChapterLevelDetail> details = new ArrayList<>();

        JSONObject mission = null;
        // A JSON error is only printed, and mission stays null.
        try {
            mission = new JSONObject(getActivity().getIntent().getStringExtra("MISSION_DETAILS"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YQMap map = YQGsonUtils.fromJson(mission, YQMap.class);

        // The chapter count and the map's level count fill the two placeholders of the
        // chapter_summary string.
        int chapterCount = map.getChapterData().size();

        ((TextView) rootView.findViewById(R.id.chapter_summary)).setText(getString(R.string.chapter_summary, chapterCount, map.getLevelCount()));
        for (int i = 0; i < map.getChapterData().size(); i++) {
            String chapterName = map.getChapterData().get(i).getName();
            // Header rows have no number label, use the chapter name twice and pass true as the
            // last flag. Level rows pass false.
            details.add(new YQChapterLevelDetail(null, chapterName, chapterName, true));
            List<YQLevel> levels = map.getChapterData().get(i).getLevels();
            for (int j = 0; j < levels.size(); j++) {
                YQLevel mLevel = levels.get(j);
                // Labels are 1-based chapter-level pairs. For example, the second level of the
                // first chapter is labelled "1-2".
                YQChapterLevelDetail detail = new YQChapterLevelDetail(
                        (i + 1) + "-" + (j + 1),
                        mLevel.getName(),
                        chapterName,
                        false
                );
                details.add(detail);
            }
        }
        chapterAdapter.setData(details);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_level_setting, container, false);

        // The adapter must exist before loadChapters runs, because its data is set there.
        chapterAdapter = new YQMissionDetailLevelListAdapter(getActivity());
        loadChapters();

        // Inflated without a parent, and given to the list to draw as its sticky chapter header.
        View sectionHeader =
                LayoutInflater.from(getActivity()).inflate(R.layout.item_mission_detail_chapter, null);

        YQLevelStickyHeaderRecyclerView levelListView = (YQLevelStickyHeaderRecyclerView) rootView.findViewById(R.id.level_list);
        levelListView.setStickyHeaderView(sectionHeader);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        levelListView.setLayoutManager(layoutManager);
        levelListView.setAdapter(chapterAdapter);

        return rootView;
    }
}
