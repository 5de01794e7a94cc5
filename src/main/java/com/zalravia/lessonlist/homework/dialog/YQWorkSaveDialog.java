/*
 * Asks whether to save work, with not-save and save buttons that only forward the tap, together
 * with the dialog, to a WorkSaveListener. It is created through newInstance, and the listener is
 * attached with the chained setListener. The handlers themselves never dismiss, so closing the
 * dialog after a choice is left to the listener.
 */
package com.zalravia.lessonlist.homework.dialog;

import android.view.View;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;

public class YQWorkSaveDialog extends YQBaseDialogFragment {

    private WorkSaveListener listener;

    public static YQWorkSaveDialog newInstance() {
        YQWorkSaveDialog workSaveDialog = new YQWorkSaveDialog();
        workSaveDialog.setMargin(30);
        workSaveDialog.setOutCancel(true);
        return workSaveDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_work_save;
    }

    @Override
    public void bindViews(YQBaseDialogFragment.DialogViewHolder holder, YQBaseDialogFragment dialog) {
        // The listener is read at tap time, so it can be set after binding. With no listener set,
        // taps do nothing.
        holder.setOnClick(R.id.tv_work_not_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onNotSave(dialog);
            }
        });
        holder.setOnClick(R.id.tv_work_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSave(dialog);
            }
        });
    }

    public YQWorkSaveDialog setListener(WorkSaveListener workSaveOnClickListener) {
        this.listener = workSaveOnClickListener;
        return this;
    }

    public interface WorkSaveListener {
        void onNotSave(YQBaseDialogFragment dialog);

        void onSave(YQBaseDialogFragment dialog);
    }
}
