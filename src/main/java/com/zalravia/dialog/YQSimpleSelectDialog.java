/*
 * Shows a titled list in an AlertDialog and reports which row was tapped to an optional
 * SelectionListener. onCreateDialog fills the adapter from the fragment arguments and registers
 * this fragment as the list's click handler, so onClick receives the tapped row's position.
 * Analytics page tracking starts when the dialog is built and ends in onDismiss. onResume
 * refreshes the list and resizes the window to 95% of the display width.
 */
package com.zalravia.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.adapter.YQScreeningListAdapter;
import com.zalravia.util.ClickTracker;

import java.util.ArrayList;

public class YQSimpleSelectDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Stays null until setListener is called; while null, taps are still tracked but not
     * forwarded.
     */
    private SelectionListener listener;
    /**
     * Created in onCreateDialog, so onResume checks it for null before refreshing.
     */
    private YQScreeningListAdapter adapter;

    public interface SelectionListener {
        void onItemSelected(int position);
    }

    public YQSimpleSelectDialog() {
        // The style is set in the constructor so it is in place before onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        // Because the dialog is built with setAdapter, which is the tapped row's position in the
        // adapter.
        ClickTracker.getInstance().onItemClick(which);

        if (this.listener != null) {
            this.listener.onItemSelected(which);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        adapter = new YQScreeningListAdapter(getActivity());
        // The selection highlight stays off unless the arguments supply a non-negative index.
        adapter.setShowSelection(false);
        Bundle data = getArguments();
        // With no arguments, the dialog has no list, no title and no click handler.
        if (data != null) {
            ArrayList<String> list = data.getStringArrayList("SIMPLE_ADAPTER_DATA");

            // A missing key gives -1, which means no highlighted row; a value of 2 highlights the
            // third row.
            int selIndex = data.getInt("SIMPLE_ADAPTER_SELECT", -1);
            if(selIndex > -1) {
                adapter.setShowSelection(true);
                adapter.setSelectedPosition(selIndex);
            }
            adapter.setData(list);
            builder.setAdapter(adapter, this);
            builder.setTitle(data.getString("SIMPLE_ADAPTER_TITLE"));
        }

        // Paired with onPageEnd in onDismiss.
        ClickTracker.getInstance().onPageStart("YQSimpleSelectDialog");
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        ClickTracker.getInstance().onPageEnd("YQSimpleSelectDialog");
    }

    @Override
    public void onResume() {
        super.onResume();

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            // 设置width为屏幕的0.95
            WindowManager.LayoutParams lp = window.getAttributes();
            // The cast truncates, so a 1080-pixel-wide display gives a 1026-pixel dialog.
            lp.width = (int) (display.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;

            window.setAttributes(lp);
        }
    }
}
