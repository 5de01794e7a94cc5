/*
 * Shows a frameless, translucent panel for activating a VIP privilege, using the count, code and
 * id passed to setVipInfo. The label shows how many activations remain after this one, never less
 * than zero. The close button dismisses the panel. The activate button either reports that no
 * cards are left and closes, or sends an activation request with a VipActiveCallback bound to this
 * fragment. openHomeActivity and submitCode are package-visible helpers, and several paths cast
 * the host to YQPrivilegeDetailActivity.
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
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.activity.course.YQPrivilegeDetailActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.R;

import org.json.JSONArray;

public class YQVipActiveDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the number of activations available, as set by setVipInfo; zero or less blocks
     * activation in onClick.
     */
    private int count;
    private String code, privilegeId;

    public YQVipActiveDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    private void activateVip() {
        // The id must be a decimal integer string, for example "42" becomes 42; null or
        // non-numeric text makes parseInt throw NumberFormatException.
        Injection.providePrivilegeRepository().getPrivilegeActiveVipActivity(Integer.parseInt(privilegeId), new VipActiveCallback(this));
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
            dismiss();
        } else if (v.getId() == R.id.vip_active) {
            // When no activations are left, no request is sent; the host shows a message and the
            // panel closes.
            if (count <= 0) {
                if (getActivity() != null) {
                    ((YQPrivilegeDetailActivity) getActivity()).showMessage(R.string.vip_card_zero);
                }
                dismiss();
            }else {
                activateVip();
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.item_vip_dialog, container);

        ImageView deleteButton = (ImageView) view.findViewById(R.id.delete);
        TextView leftVipCountTextView = (TextView) view.findViewById(R.id.vip_count_left);
        TextView openVipButton = (TextView) view.findViewById(R.id.vip_active);
        // Shows the count left after this activation: a count of 3 shows 2, and a count of 0 shows
        // 0 instead of -1.
        if(count - 1 < 0){
            leftVipCountTextView.setText(getString(R.string.active_vip_count,0));
        }else {
            leftVipCountTextView.setText(getString(R.string.active_vip_count,count - 1));
        }
        deleteButton.setOnClickListener(this);
        openVipButton.setOnClickListener(this);

        return view;
    }

    final void openHomeActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), YQHomeActivity.class);
            intent.putExtra("INTENT_FROM_VIP_DETAILS", true);
            // Clearing the task makes the home screen the only activity left in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("INTENT_FORWARD_TAG", "YQVipActiveDialog");

            startActivity(intent);
        }
    }

    /**
     * Must be called before the view is created, or the label is built from a count of 0 and the
     * id is null.
     */
    public void setVipInfo(int count, String code, String id) {
        this.count = count;
        this.privilegeId = id;
        this.code = code;
    }

    /**
     * Wraps the single stored code in a one-element JSON array and passes it to the host with the
     * fixed value 89.
     */
    final void submitCode() {
        JSONArray codes = new JSONArray();
        codes.put(code);
        // The cast requires the fragment to be attached to a YQPrivilegeDetailActivity.
        YQPrivilegeDetailActivity activity = (YQPrivilegeDetailActivity)getActivity();
        activity.submitActivation(89, codes);
    }

}
