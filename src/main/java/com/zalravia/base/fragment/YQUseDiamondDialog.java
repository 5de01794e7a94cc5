/*
 * Asks the user to confirm skipping a level with diamonds, or tells them they have too few,
 * depending on whether diamondCount reaches skipLevel. setArguments stores both numbers, and
 * bindViews builds the message and colors the number inside it. onClick always dismisses, then
 * calls onConfirm from the confirm button when there are enough diamonds, or onCancel from the
 * cancel button when there are not.
 */
package com.zalravia.base.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;

public class YQUseDiamondDialog extends YQBaseDialogFragment implements View.OnClickListener {

    /**
     * Both are read in setArguments from ARG_PARAM1 and ARG_PARAM2; missing keys give 0.
     */
    private int skipLevel;
    private int diamondCount;

    private DiamondDialogListener clickListener;

    private YQBaseActivity activity;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_map_diamond_skip;
    }


    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialogFragment) {
        this.setOutCancel(false);
        this.setShowCenter(true);
        this.setAllScreen(true);

        // Equal counts pass, e.g. 5 diamonds for a skip cost of 5.
        boolean isPass = diamondCount >= skipLevel;
        //设置文字内容
        TextView contentView = (TextView) holder.findView(R.id.tv_content);
        String contentText = isPass ? activity.getString(R.string.skip_level_message, skipLevel)
                : activity.getString(R.string.not_enough_skip_level_prompt, diamondCount);
        SpannableString contentSpan = new SpannableString(contentText);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        // Resolves the theme attribute to a color resource id, so the highlight follows the active
        // theme.
        theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, typedValue, true);
        @ColorInt int color = ContextCompat.getColor(activity, typedValue.resourceId);

        // The offsets assume the number starts at character 3 of the skip text or at character 11
        // of the shortage text. For example, skipLevel 12 gives start 3 and end 5, coloring two
        // characters.
        int start = isPass ? 3 : 11;
        int end = isPass ? 3 + String.valueOf(skipLevel).length() : 11 + String.valueOf(diamondCount).length();
        contentSpan.setSpan(new ForegroundColorSpan(color), start, end, 0);
        contentView.setText(contentSpan);

        // 点击事件
        ((TextView) holder.findView(R.id.tv_confirm)).setOnClickListener(this);
        TextView cancel = (TextView) holder.findView(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        // 修改按钮文字
        cancel.setText(isPass ? R.string.cancel : R.string.go_make_diamond);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a YQBaseActivity host; bindViews reads strings and the theme from it.
        activity = (YQBaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        boolean isPass = diamondCount >= skipLevel;
        if (v.getId() == R.id.tv_cancel) {
            // 去取消
            this.dismissAllowingStateLoss();
            if (!isPass) {
                // 去赚钻石
                clickListener.onCancel();
            }
        } else {
            this.dismissAllowingStateLoss();
            if (isPass) {
                // 点击确定跳关
                clickListener.onConfirm();
            }
        }

    }

    public void setDiamondDialogListener(DiamondDialogListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Reading the counts here makes them ready as soon as arguments are supplied, before
        // bindViews; a null bundle keeps the previous values.
        super.setArguments(args);
        if (args == null) {
            return;
        }

        skipLevel = args.getInt("ARG_PARAM1");
        diamondCount = args.getInt("ARG_PARAM2");
    }

    public interface DiamondDialogListener {
        void onConfirm();

        void onCancel();
    }
}
