package com.zalravia.map.paymission.paymissiondetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.mission.YQMap;

/**
 * 简介: the first tab of the pay mission detail page, the map's description as the host
 * activity loaded it (the recitation description when the map has one, else the map's own).
 */
public class YQPayMissionDetailFragment extends YQBaseFragment {

    public static YQPayMissionDetailFragment newInstance() {
        return new YQPayMissionDetailFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_mission_detail, container, false);
        YQMap map = ((YQPayMissionDetailActivity) getActivity()).getMap();
        if (map == null) {
            return rootView;
        }
        String desc = map.getMetaData().getRecitation().getDesc();
        if (TextUtils.isEmpty(desc)) {
            desc = map.getDesc();
        }
        ((TextView) rootView.findViewById(R.id.tv_desc)).setText(desc);
        return rootView;
    }
}
