/*
 * Adapter for the redemption success list, with one row per YQReward. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag. It then sets three label views from the reward type
 * and the description view from its desc. Item storage, context and inflater come from
 * YQListAdapter.
 */
package com.zalravia.mine.moduleredeem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.common.YQReward;

/**
 * 兑换成功列表
 */
public class YQRedeemCodeSuccessAdapter extends YQListAdapter {
    public YQRedeemCodeSuccessAdapter(final Context context) {
        super(context);
    }

    /**
     * Lint's ViewHolder warning is suppressed; the method still reuses convertView and caches
     * lookups itself.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder holder;

        View containerView = convertView;

        // A new row is inflated against the parent without attaching it, and the ListView attaches
        // it. The holder caches the four lookups so recycled rows skip findViewById.
        if (containerView == null) {
            holder = new ViewHolder();
            containerView = inflater
                    .inflate(R.layout.item_redeem_code_success_list_view, parent, false);
            holder.textOne = (TextView) containerView.findViewById(R.id.redeem_success_one);
            holder.textTwo = (TextView) containerView.findViewById(R.id.redeem_success_two);
            holder.textThree = (TextView) containerView.findViewById(R.id.redeem_success_three);
            holder.textCourse = (TextView) containerView.findViewById(R.id.redeem_success_course_one);
            containerView.setTag(holder);
        } else {
            holder = (ViewHolder) containerView.getTag();
        }

        // Items are cast to YQReward; a null item returns the row unchanged from its recycled
        // state.
        YQReward bean = (YQReward) getItem(position);
        if (bean != null) {
            // "attachment" and "voucher" set the same labels, "course" uses the course labels, and
            // "crystal" shows only the second label. The first three types hide the second label
            // with INVISIBLE, so it keeps its space.
            switch (bean.getType()) {
                case "attachment":
                    holder.textTwo.setText(context.getString(R.string.course_text));
                    holder.textTwo.setVisibility(View.INVISIBLE);
                    holder.textOne.setText(context.getString(R.string.attachment_text));
                    holder.textThree.setText(context.getString(R.string.attachment_text_colon));
                    break;
                case "voucher":
                    holder.textTwo.setText(context.getString(R.string.course_text));
                    holder.textTwo.setVisibility(View.INVISIBLE);
                    holder.textOne.setText(context.getString(R.string.attachment_text));
                    holder.textThree.setText(context.getString(R.string.attachment_text_colon));
                    break;
                case "course":
                    holder.textOne.setText(context.getString(R.string.course_text));
                    holder.textTwo.setText(context.getString(R.string.course_text));
                    holder.textTwo.setVisibility(View.INVISIBLE);
                    holder.textThree.setText(context.getString(R.string.course_text_colon));
                    break;
                case "crystal":
                    // Rows are recycled, so "crystal" must make the second label visible again
                    // when it reuses a row another type hid.
                    holder.textTwo.setVisibility(View.VISIBLE);
                    holder.textTwo.setText(context.getString(R.string.voucher_colon));
                    holder.textOne.setText("");
                    holder.textThree.setText("");
                    break;
                default:
                    // An unknown type changes no labels or visibility, so they stay as the
                    // recycled row left them; only the description below is updated.
                    break;
            }
            // The description is set for every non-null item, whatever its type.
            holder.textCourse.setText(bean.getDesc());
        }
        return containerView;
    }

    /**
     * Caches the row's four text views so recycled rows can be filled without new lookups.
     */
    public class ViewHolder {
        public TextView textOne;
        public TextView textTwo;
        public TextView textThree;
        public TextView textCourse;
    }
}
