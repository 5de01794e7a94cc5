/*
 * Bottom dialog for choosing one of two export formats. Tapping a row stores its format code,
 * checks its box and unchecks the other, and swaps both icons to match. Confirm dismisses and
 * passes the stored code to the callback. Close only dismisses. Outside touches do not close it.
 */
package com.zalravia.base.dialog;

import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zalravia.R;

import app.util.ViewStyler;

public class YQExportFormatDialog extends YQBaseDialogFragment {

    private FormatCallback callback;
    /**
     * Format code: 2 for the explain-last row and 1 for the explain-together row. Starting at 2
     * means a confirm with no tap reports 2.
     */
    private int format = 2;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_export_format;
    }

    /**
     * @param type 1：左侧选中 2：右侧选中 3：左侧未选中 4：右侧未选中
     * @return 图标属性值
     */
    private TypedValue resolveIcon(int type) {
        if (type == 1) {
            return ViewStyler.getInstance().resolveAttrValue(getContext(), R.attr.ic_format_left_selected);
        } else if (type == 2) {
            return ViewStyler.getInstance().resolveAttrValue(getContext(), R.attr.ic_format_right_selected);
        } else if (type == 3) {
            return ViewStyler.getInstance().resolveAttrValue(getContext(), R.attr.ic_format_left_unselected);
        } else if (type == 4) {
            return ViewStyler.getInstance().resolveAttrValue(getContext(), R.attr.ic_format_right_unselected);
        }

        return ViewStyler.getInstance().resolveAttrValue(getContext(), R.attr.ic_format_left_selected);
    }

    public static YQExportFormatDialog newInstance() {
        return new YQExportFormatDialog();
    }

    @Override
    public void bindViews(DialogViewHolder holder, final YQBaseDialogFragment dialog) {
        this.setOutCancel(false);
        this.setShowBottom(true);
        //讲后
        final CheckBox mExplainLastCheck = holder.findView(R.id.cb_explain_last);
        final ImageView mExplainLastImg = holder.findView(R.id.iv_explain_last);
        //穿插讲解
        final CheckBox mExplainTogether = holder.findView(R.id.cb_explain_together);
        final ImageView mExplainTogetherImg = holder.findView(R.id.iv_explain_together);

        //讲后点击事件
        holder.setOnClick(R.id.ll_explain_last, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                format = 2;
                mExplainLastCheck.setChecked(true);
                mExplainTogether.setChecked(false);
                // Codes 1 and 4 pair the left icon's selected state with the right icon's
                // unselected state, matching the check boxes above.
                mExplainLastImg.setImageResource(resolveIcon(1).resourceId);
                mExplainTogetherImg.setImageResource(resolveIcon(4).resourceId);
            }
        });
        //穿插讲解点击事件
        holder.setOnClick(R.id.ll_explain_together, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 goes with icon types 3 and 2, the mirror of the explain-last row.
                format = 1;
                mExplainLastCheck.setChecked(false);
                mExplainTogether.setChecked(true);
                mExplainLastImg.setImageResource(resolveIcon(3).resourceId);
                mExplainTogetherImg.setImageResource(resolveIcon(2).resourceId);

            }
        });

        holder.setOnClick(R.id.tv_format_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, confirm does nothing, not even dismiss. Callers must call
                // setCallback before showing.
                if (callback != null) {
                    dismiss();
                    callback.onFormatSelected(format);
                }
            }
        });
        //返回
        holder.setOnClick(R.id.iv_format_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this for chaining after newInstance().
     */
    public YQExportFormatDialog setCallback(FormatCallback callBack) {
        this.callback = callBack;
        return this;
    }

    public interface FormatCallback {
        void onFormatSelected(int format);
    }

}
