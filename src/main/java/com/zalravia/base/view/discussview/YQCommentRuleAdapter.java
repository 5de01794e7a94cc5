/*
 * Binds each comment rule to one row of item_comment_rule. convert picks an icon from the rule
 * type and fills in the title and description. It also wires a click on the row header that flips
 * the open arrow and shows or hides the description block. The expanded state lives only in the
 * arrow's selected flag, which every bind resets.
 */
package com.zalravia.base.view.discussview;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.util.ViewStyler;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.api.YQCommentRule;

import java.util.List;

public class YQCommentRuleAdapter extends BaseQuickAdapter<YQCommentRule.YQRule, BaseViewHolder> {

    /**
     * These are compared with getType in convert; a type that is neither 1 nor 2 falls through to
     * the encourage icon.
     */
    private static final int TYPE_REMIND = 1;
    private static final int TYPE_ENCOURAGE = 3;
    private static final int TYPE_WARNING = 2;


    public YQCommentRuleAdapter(@Nullable List<YQCommentRule.YQRule> data) {
        super(R.layout.item_comment_rule, data);
    }

    @Override
    public void convert(final BaseViewHolder holder, final YQCommentRule.YQRule rule) {
        // Icons are theme attributes, so the drawable id comes from the resolved TypedValue's
        // resourceId; for example, type 2 resolves ic_warning.
        TypedValue iconValue = rule.getType() == TYPE_REMIND ? ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.ic_comment_remind) :
                rule.getType() == TYPE_WARNING ? ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.ic_warning) :
                        ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.ic_encourage);
        holder.setImageResource(R.id.iv_comment_rule_icon, iconValue.resourceId);
        if (!TextUtils.isEmpty(rule.getName())) {
            holder.setText(R.id.tv_comment_rule_title, rule.getName());
        }
        if (!TextUtils.isEmpty(rule.getDesc())) {
            holder.setText(R.id.tv_rule_desc, rule.getDesc());
        }
        // The right-hand part, with the open arrow, is shown only when there is a description to
        // expand.
        holder.setVisible(R.id.ll_comment_rule_right, !TextUtils.isEmpty(rule.getDesc()));
        final ImageView openIcon = (ImageView) holder.getView(R.id.iv_comment_rule_open);
        // Reset on each bind because a recycled holder can still carry the previous row's arrow
        // state.
        openIcon.setSelected(false);

        holder.setOnClickListener(R.id.ll_rule_click, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without a description ignore clicks, so their arrow never toggles.
                if (!TextUtils.isEmpty(rule.getDesc())) {
                    openIcon.setSelected(!openIcon.isSelected());
                    // The new selected state is passed as setGone's flag for the bottom
                    // description block, keeping it in step with the arrow.
                    holder.setGone(R.id.ll_bottom_desc, openIcon.isSelected());
                }
            }
        });
    }
}
