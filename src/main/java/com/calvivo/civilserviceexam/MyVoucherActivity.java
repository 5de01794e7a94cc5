/*
 * Requests the user's vouchers with code 127 on every resume and sorts them into three buckets:
 * unused, expired and used. It then builds tabs titled with each count and a pager adapter over
 * the three lists.
 */
package com.calvivo.civilserviceexam;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.android.volley.Request;
import com.zalravia.voucher.adapter.YQVoucherPagerAdapter;
import com.calvivo.civilserviceexam.model.Voucher;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyVoucherActivity extends BaseActivity4 {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<String> tabTitles;
    /**
     * Index 0 holds unused, 1 expired and 2 used vouchers, the same order as the tab titles.
     */
    private List<ArrayList<Voucher>> voucherLists;
    private List<Voucher> vouchers;


    /**
     * A missing or empty array leaves the empty list from resetLists. Used is checked before
     * expired, and expired before unused, so a voucher that is both used and expired counts as
     * used; one matching none of the three is left out.
     */
    private void loadVouchers(JSONObject json) {
        // 重置
        resetLists();
        JSONArray vouchersArray = json.optJSONArray("vouchers");
        if (vouchersArray != null && vouchersArray.length() > 0) {
            vouchers = YQGsonUtils.parseList(vouchersArray, Voucher.class);
        }
        // 添加优惠券
        for (Voucher voucher : vouchers) {
            if (voucher.isUsed()) {
                voucherLists.get(2).add(voucher);
            } else if (voucher.isPast()) {
                voucherLists.get(1).add(voucher);
            } else if (voucher.isUnUsed()) {
                voucherLists.get(0).add(voucher);
            }
        }
        int[] resTitles = new int[]{R.string.mv_fragment_title_unused, R.string.mv_fragment_title_expired, R.string.mv_fragment_title_used};
        for (int i = 0; i < 3; i++) {
            // Each title is formatted with its bucket size, for example 4 unused vouchers.
            tabTitles.add(i, getString(resTitles[i], voucherLists.get(i).size()));
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)), i);
        }
        YQVoucherPagerAdapter adapter = new YQVoucherPagerAdapter(getSupportFragmentManager(), voucherLists, tabTitles);
        // A limit of 3 keeps all three pages alive when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        dismissProgress();
    }

    private void initViews() {
        initToolbar();
        initCommonViews();
        viewPager = (ViewPager) findViewById(R.id.act_my_voucher_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.act_my_voucher_tabs);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voucher);
        initViews();
    }

    private void resetLists() {
        // Creates new list objects rather than reusing the old ones, so an adapter built from an
        // earlier response keeps its own lists.
        tabTitles = new ArrayList<>(3);
        voucherLists = new ArrayList<>(3);
        vouchers = new ArrayList<>();
        tabTitles.clear();
        voucherLists.clear();
        vouchers.clear();
        for (int i = 0; i < 3; i++) {
            voucherLists.add(new ArrayList<Voucher>());
        }
    }

    @Override
    public void onResponse(Request request, Object response) {
        handleResponse(request, (JSONObject) response);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests again on each resume so that the counts reflect any voucher used elsewhere.
        requestVouchers();
    }

    private void requestVouchers() {
        JSONObject voucher = new JSONObject();
        sendRequest(voucher, 127);
    }

    @Override
    public void handleResponse(Request request, JSONObject response) {
        switch (request.getCode()) {
            case 127:
                loadVouchers(response);
                break;
            default:
                break;
        }
    }
}
