package com.zalravia.map.mapadd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.mission.YQMap;

/**
 * 地图简介: the first tab of the mission detail page, the map's chapter and level count and its
 * description, read from the host activity like the level setting tab.
 */
public class YQMissionIntroductionFragment extends YQBaseFragment {

    public static YQMissionIntroductionFragment newInstance() {
        return new YQMissionIntroductionFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mission_introduction, container, false);
        YQMap map = ((YQMissionDetailsActivity) getActivity()).map;
        // Without map data the bare layout is returned.
        if (map == null) {
            return rootView;
        }
        if (map.getChapterData() != null) {
            ((TextView) rootView.findViewById(R.id.mission_summary)).setText(getString(
                    R.string.chapter_summary, map.getChapterData().size(), map.getLevelCount()));
        }
        ((TextView) rootView.findViewById(R.id.mission_desc)).setText(map.getDesc());
        return rootView;
    }
}
