/*
 * Builds the plan tab by hand. For each chapter of the map given through setMap, it adds one
 * TextView with the chapter name to ll_plan, followed by one indented TextView per level of that
 * chapter.
 */
package com.zalravia.map.paymission.paymissiondetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;

/**
 * 训练计划: the plan tab of the pay mission detail page, the map's chapters in order, each with
 * its levels.
 */
public class YQPayMissionPlanFragment extends YQBaseFragment {

    /**
     * Held only in memory and must be set before onCreateView runs; otherwise the tab shows the
     * empty layout.
     */
    private YQMap map;

    public static YQPayMissionPlanFragment newInstance() {
        return new YQPayMissionPlanFragment();
    }

    public void setMap(YQMap map) {
        this.map = map;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_mission_plan, container, false);
        LinearLayout planLayout = rootView.findViewById(R.id.ll_plan);
        // Without a map or a chapter list, the bare layout is returned.
        if (map == null || map.getChapterData() == null) {
            return rootView;
        }
        for (YQChapter chapter : map.getChapterData()) {
            TextView chapterView = new TextView(getActivity());
            chapterView.setText(chapter.getName());
            planLayout.addView(chapterView);
            // A chapter without a level list still gets its name line, just with no level lines
            // under it.
            if (chapter.getLevels() == null) {
                continue;
            }
            for (YQLevel level : chapter.getLevels()) {
                TextView levelView = new TextView(getActivity());
                levelView.setText(level.getName());
                // setPadding takes pixels, so each level line is indented 30 px under its chapter.
                levelView.setPadding(30, 0, 0, 0);
                planLayout.addView(levelView);
            }
        }
        return rootView;
    }
}
