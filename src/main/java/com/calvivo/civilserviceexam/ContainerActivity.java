/*
 * Hosts a single fragment chosen by the INTENT_FRAGMENT_TARGET extra, under a title bar and on the
 * theme's window background. Target 2 shows a selectable voucher list, and any other value shows
 * the course fragment.
 */
package com.calvivo.civilserviceexam;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;

import com.zalravia.fragment.YQMyCourseFragment;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.voucher.view.YQVoucherFragment;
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
        // Resolves the theme attribute to a resource id for the content background.
        getTheme().resolveAttribute(R.attr.windowBackground, typedValue, true);
        setContentBackground(typedValue.resourceId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        YQBaseFragment fragment;
        // Defaults to 1; ConfirmActivity opens target 2 with request code 42 and reads the chosen
        // position back, and any value other than 2 falls back to the course fragment.
        int target = getIntent().getIntExtra("INTENT_FRAGMENT_TARGET", 1);
        switch (target) {
            case 1:
                setTitleText(R.string.title_default);
                fragment = YQMyCourseFragment.newInstance();
                break;
            case 2:
                setTitleText(R.string.chosen_voucher_title);
                ArrayList<Voucher> vouchers = getIntent().getParcelableArrayListExtra("VOUCHER_LIST");
                fragment = YQVoucherFragment.newInstance();
                ((YQVoucherFragment) fragment).setVouchers(vouchers);
                ((YQVoucherFragment) fragment).setSelectable(true);
                break;
            default:
                fragment = YQMyCourseFragment.newInstance();

        }

        // replace swaps out whatever the holder already contains.
        ft.replace(R.id.id_global_content_holder, fragment);
        ft.commit();
    }
}
