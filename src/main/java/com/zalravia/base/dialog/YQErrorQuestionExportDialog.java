/*
 * Notice about limits on exporting wrong-answer questions, with text chosen by VIP status and
 * export type. Callers set the type, limits, VIP flag and callback before bindViews reads them.
 * VIP users see one line headed by a VIP icon. Other users see their own limit plus a VIP section,
 * whose button closes the dialog and calls onGetToKnow.
 */
package com.zalravia.base.dialog;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zalravia.R;

import app.mission.popup.DrawableSpan;

public class YQErrorQuestionExportDialog extends YQBaseDialogFragment implements View.OnClickListener {

    private String exportType;
    private ExportCallback callback;
    private int dailyExportLimit;
    private int halfYearLimit = 3000;

    private int vipDailyExportLimit;
    private int vipHalfYearLimit = 10000;

    /**
     * Chooses between the VIP text and the non-VIP text with its VIP section.
     */
    private boolean isVip = false;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_error_question_export;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
        // A margin of 45, and outside touches do not close the dialog.
        dialog.setMargin(45);
        dialog.setOutCancel(false);

        TextView tvExportContent = holder.findView(R.id.tv_export_content);
        if (isVip) {
            //Vip用户
            String spannableStringContent = exportType.equals("1")
                    ? "{{{}}}  " + getString(R.string.daily_export_content, vipDailyExportLimit)
                    : "{{{}}}  " + getString(R.string.vip_half_a_year_export_content);
            // The eight-character prefix holds six placeholder characters for the icon, followed
            // by two spaces before the text.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableStringContent);
            TypedValue typedValue = new TypedValue();
            hostContext.getTheme().resolveAttribute(R.attr.ic_tag_vip_in_force_2,typedValue,true);
            Drawable drawable = hostContext.getResources().getDrawable(typedValue.resourceId);
            // A drawable with empty bounds draws nothing, so the bounds are set to its intrinsic
            // size.
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            // The span covers the six placeholder characters, indices 0 to 5; the two spaces after
            // them stay as plain text.
            spannableStringBuilder.setSpan(new DrawableSpan(drawable)
                    , 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvExportContent.setText(spannableStringBuilder);
            holder.setVisible(R.id.rl_export_vip, false);
        } else {
            //非Vip用户
            if (exportType.equals("1")) {//1:每日导出
                // The limit fills the format argument of the daily text, and the VIP line shows
                // the VIP daily limit beside it.
                tvExportContent.setText(getString(R.string.daily_export_content, dailyExportLimit));
                holder.setText(R.id.tv_vip_content, getString(R.string.vip_daily_export_count, vipDailyExportLimit));
            } else {//其他:半年内错题
                tvExportContent.setText(getString(R.string.no_vip_half_a_year_export_content));
                holder.setText(R.id.tv_vip_content, getString(R.string.vip_half_a_year_export_num));
            }
            holder.setVisible(R.id.rl_export_vip, true);
            // The learn-more button is wired only for non-VIP users, since its section is hidden
            // for VIP users.
            holder.setOnClick(R.id.tv_to_get_to_know,this);
        }

        holder.setOnClick(R.id.tv_know,this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_know) {
            // dismissAllowingStateLoss avoids an exception when closing after the host has saved
            // its state.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_to_get_to_know) {
            // The dialog is dismissed before the callback runs.
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onGetToKnow();
            }
        }
    }

    public void setCallback(ExportCallback callBack) {
        this.callback = callBack;
    }

    public void setDailyExportLimit(int dailyExportLimit) {
        this.dailyExportLimit = dailyExportLimit;
    }

    public void setHalfYearLimit(int halfAYearLimit) {
        this.halfYearLimit = halfAYearLimit;
    }

    public void setExportType(String messge) {
        this.exportType = messge;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setVipDailyExportLimit(int vipDailyExportLimit) {
        this.vipDailyExportLimit = vipDailyExportLimit;
    }

    public void setVipHalfYearLimit(int vipHalfAYearLimit) {
        this.vipHalfYearLimit = vipHalfAYearLimit;
    }

    public interface ExportCallback {
        void onGetToKnow();
    }
}
