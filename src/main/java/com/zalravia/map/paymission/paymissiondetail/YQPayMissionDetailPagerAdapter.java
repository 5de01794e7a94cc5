package com.zalravia.map.paymission.paymissiondetail;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.base.fragment.YQBaseFragment;

import java.util.List;

/**
 * The tabs of the pay mission detail page: the short description and, when the map has a plan,
 * the training plan; one title per fragment.
 */
public class YQPayMissionDetailPagerAdapter extends YQBasePagerAdapter {

    private Context context;

    public YQPayMissionDetailPagerAdapter(Context context, FragmentManager fragmentManager,
                                          List<YQBaseFragment> fragments, List<String> titles) {
        super(fragmentManager, fragments, titles);
        this.context = context;
    }
}
