/*
 * Shows a single-choice list dialog and reports the tapped position to an ItemSelectListener. The
 * items, an optional highlighted index and the title come from the arguments bundle.
 * onCreateDialog builds an AlertDialog around a YQScreeningListAdapter, the dialog calls onClick
 * with the row index, and onResume refreshes the adapter and sizes the window.
 */
package com.zalravia.base.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zalravia.base.adapter.YQScreeningListAdapter;

import java.util.ArrayList;

public class YQSimpleSelectDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private ItemSelectListener listener;
    private YQScreeningListAdapter adapter;

    public YQSimpleSelectDialog() {
        // The style is set in the constructor so it is in place before the dialog is created.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the adapter position; with no listener set, the tap only closes the list
        // dialog.
        if (listener != null) {
            listener.onItemSelected(which);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        adapter = new YQScreeningListAdapter(getActivity());
        adapter.setTextColorChangeable(false);

        Bundle bundle = getArguments();
        // Without arguments the dialog has no list and no title.
        if (bundle != null) {
            ArrayList<String> items = bundle.getStringArrayList("SIMPLE_ADAPTER_DATA");
            // -1 means no selection. Only an index of 0 or above turns on the highlight color, so
            // 2 highlights the third row.
            final int selectIndex = bundle.getInt("SIMPLE_ADAPTER_SELECT", -1);
            if (selectIndex > -1) {
                adapter.setTextColorChangeable(true);
                adapter.setSelectedIndex(selectIndex);
            }
            adapter.setItems(items);
            builder.setAdapter(adapter, this);
            builder.setTitle(bundle.getString("SIMPLE_ADAPTER_TITLE"));
        }

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager m = dialogWindow.getWindowManager();
            Display d = m.getDefaultDisplay();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // Width is 95% of the display, e.g. 1026 px on a 1080 px display.
            p.width = (int) (d.getWidth() * 0.95);
            p.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(p);
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(int which);
    }

}
