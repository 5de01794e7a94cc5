/*
 * Bottom panel with three actions: export, records and cancel. newInstance sets the bottom flag,
 * and setListener can be chained after it. bindViews wires the three texts, and each tap dismisses
 * the panel before any callback runs.
 */
package com.zalravia.base.dialog;

import android.view.View;

import com.zalravia.R;

/**
 * Bottom panel of the error-question library's export button: start selecting questions to
 * export, or open the export records.
 */
public class YQQuestionExportDialog extends YQBaseDialogFragment {

    public interface ExportActionListener {
        void onExportClicked();

        void onRecordClicked();
    }

    private ExportActionListener listener;

    public static YQQuestionExportDialog newInstance() {
        YQQuestionExportDialog dialog = new YQQuestionExportDialog();
        // newInstance is the path that sets the bottom flag; calling the constructor directly
        // leaves it unset.
        dialog.setShowBottom(true);
        return dialog;
    }

    /**
     * Returns this so the listener can be chained onto newInstance().
     */
    public YQQuestionExportDialog setListener(ExportActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_question_export;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
        holder.setOnClick(R.id.tv_question_export, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is closed before the listener opens selection or records; with no
                // listener, the tap just closes it.
                dismiss();
                if (listener != null) {
                    listener.onExportClicked();
                }
            }
        });
        holder.setOnClick(R.id.tv_question_export_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRecordClicked();
                }
            }
        });
        // Cancel only closes the panel and reports nothing.
        holder.setOnClick(R.id.tv_question_export_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
