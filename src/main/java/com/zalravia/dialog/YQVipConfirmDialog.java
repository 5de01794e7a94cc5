/*
 * Shows a frameless, translucent confirmation panel for a privilege passed to setPrivilege. The
 * close button asks the host YQPrivilegeDetailActivity to close its detail view, then dismisses
 * the panel. The confirm button records an event, shows the host's loading state and requests the
 * privilege's goods, with a PrivilegeGoodsCallback bound to this fragment. openGoodsActivity is a
 * package-visible helper that opens the goods screen with a list of goods and a name, and expects
 * the result back under request code 39.
 */
package com.zalravia.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.course.YQPrivilegeDetailActivity;
import com.zalravia.activity.course.YQPrivilegeGoodsActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.privilege.YQPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQStorePrivilegeGoodsModel;
import com.zalravia.util.EventTracker;
import com.zalravia.R;

import java.util.ArrayList;

public class YQVipConfirmDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Must be set before the confirm button is tapped, because loadPrivilegeGoods reads its id.
     */
    YQPrivilege privilege;

    public YQVipConfirmDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if (v.getId() == R.id.delete) {
            YQPrivilegeDetailActivity activity = (YQPrivilegeDetailActivity)getActivity();
            activity.closeDetail();
            dismiss();
        } else if (v.getId() == R.id.vip_active) {
            loadPrivilegeGoods();
            // The event is recorded even when loadPrivilegeGoods returns early because no activity
            // is attached.
            EventTracker.getInstance().trackVipActiveClick();
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.item_vip_confirm_dialog, container);

        ImageView deleteButton = (ImageView) view.findViewById(R.id.delete);
        TextView commitOrderButton = (TextView) view.findViewById(R.id.vip_active);

        deleteButton.setOnClickListener(this);
        commitOrderButton.setOnClickListener(this);

        return view;
    }

    public void setPrivilege(YQPrivilege privilege) {
        this.privilege = privilege;
    }

    private void loadPrivilegeGoods() {
        if(getActivity() != null) {
            YQPrivilegeDetailActivity activity = (YQPrivilegeDetailActivity)getActivity();
            activity.showLoading();

            // The first argument is passed as null, and the privilege id selects which goods are
            // fetched.
            Injection.providePrivilegeRepository().getPrivilegeGoods(null, privilege.getId(), new PrivilegeGoodsCallback(this));
        }
    }

    final void openGoodsActivity(String name, ArrayList<YQStorePrivilegeGoodsModel.PrivilegeGoods> goods) {
        // 跳转到对应的办卡界面
        Intent intent = new Intent(getActivity(), YQPrivilegeGoodsActivity.class);
        // Tags the launch so the goods screen can tell that it was opened from this panel.
        intent.putExtra("INTENT_FORWARD_TAG", "YQVipConfirmDialog");

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("PRIVILEGE_GOODS", goods);
        bundle.putString("PRIVILEGE_NAME", name);

        intent.putExtras(bundle);

        // Launching from the fragment routes the result for request code 39 to this fragment's
        // onActivityResult.
        startActivityForResult(intent, 39);
    }
}
