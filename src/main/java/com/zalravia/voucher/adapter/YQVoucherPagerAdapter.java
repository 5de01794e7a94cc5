/*
 * Shows one YQVoucherFragment page per voucher group in a ViewPager, titled from pageTitles at the
 * same index. Pages get their data in instantiateItem rather than getItem. Because getItemPosition
 * returns POSITION_NONE, each current page is re-instantiated on notifyDataSetChanged, so new
 * groups reach fragments the manager already holds.
 */
package com.zalravia.voucher.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.voucher.view.YQVoucherFragment;

import java.util.ArrayList;
import java.util.List;

public class YQVoucherPagerAdapter extends FragmentPagerAdapter {

    private List<ArrayList<YQVoucher>> voucherGroups;
    private List<String> pageTitles;

    /**
     * getCount and getPageTitle read the lists, which only the three-argument constructor sets.
     */
    public YQVoucherPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return voucherGroups.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return new YQVoucherFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the manager already holds instead of calling
        // getItem, so the data and non-pick mode are set here on every instantiation.
        YQVoucherFragment voucherFragment = (YQVoucherFragment) super.instantiateItem(container, position);

        voucherFragment.setVouchers(voucherGroups.get(position));
        voucherFragment.setPickMode(false);
        return voucherFragment;
    }

    public YQVoucherPagerAdapter(FragmentManager fm, List<ArrayList<YQVoucher>> voucherGroups, List<String> pageTitles) {
        super(fm);
        this.voucherGroups = voucherGroups;
        this.pageTitles = pageTitles;
    }

}
