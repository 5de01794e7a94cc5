/*
 * Shows a fixed explanation dialog from dialog_task_progress_explain, and tapping the ivClose
 * image dismisses it.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.widget.ImageView
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment

class YQStudyPlanTaskExplainDialog : YQBaseDialogFragment() {

    override fun bindViews(holder: DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        // With a null holder no close listener is attached.
        var ivClose = holder?.getView<ImageView>(R.id.ivClose)
        ivClose?.setOnClickListener( {
            dismiss()
        });
    }

    override fun getLayoutId() = R.layout.dialog_task_progress_explain

    override fun onDestroyView() {
        super.onDestroyView();
    }


}
