package com.calvivo.civilserviceexam;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;

import com.calvivo.civilserviceexam.fragment.DefaultContentFragment;
import com.calvivo.civilserviceexam.fragment.FragmentBase;
import com.calvivo.civilserviceexam.fragment.VoucherListFragment;
import com.calvivo.civilserviceexam.model.Voucher;

import java.util.ArrayList;

public class ContainerActivity extends BaseActivity4 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        initTitleBar();
        initBackButton();
        initTitleActions();

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.windowBackground, typedValue, true);
        setContentBackground(typedValue.resourceId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        FragmentBase fragment;
        // With no target given, 1 is used, which selects the default fragment.
        int target = getIntent().getIntExtra("INTENT_FRAGMENT_TARGET", 1);
        switch (target) {
            case 1:
                setTitleText(R.string.title_default);
                fragment = DefaultContentFragment.newInstance();
                break;
            case 2:
                setTitleText(R.string.chosen_voucher_title);
                // Target 2 is the voucher picker from ConfirmActivity; the list must be the one
                // sent there as "VOUCHER_LIST".
                ArrayList<Voucher> vouchers = getIntent().getParcelableArrayListExtra("VOUCHER_LIST");
                fragment = VoucherListFragment.newInstance();
                ((VoucherListFragment) fragment).setVouchers(vouchers);
                ((VoucherListFragment) fragment).setSelectable(true);
                break;
            default:
                fragment = DefaultContentFragment.newInstance();

        }

        // replace rather than add, so one fragment fills the holder.
        ft.replace(R.id.id_global_content_holder, fragment);
        ft.commit();
    }
}
