/*
 * After-sale dialog that explains an order's refund state and offers the matching next step. The
 * TYPE argument read in onSetup decides which order AppRuntime supplies in bindViews.
 * updateByRefundStatus maps the order's refund status code to content text, optional supplement
 * and contact lines, and a submit button label. In onClick, that label decides whether the
 * callback hears the primary action (submit or resubmit grades) or the secondary action (contact
 * customer service).
 */
package com.zalravia.base.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.order.YQOrder;

import app.util.AppRuntime;

public class YQOrderAfterDialog extends YQBaseDialogFragment implements View.OnClickListener {

    /**
     * The value other takes AppRuntime's current order; any other value takes the single order
     * detail.
     */
    private String type = "other";
    private TextView contentView;
    private TextView supplementView;
    private TextView submitView;
    private TextView relationView;

    private OrderAfterCallback callback;

    private YQOrder order;


    /**
     * Without an order nothing is changed, so the layout's own texts remain.
     */
    private void updateByRefundStatus() {
        if (order == null) {
            return;
        }

        // Both optional lines are hidden first so each status reveals only its own; codes outside
        // 0 to 7 keep the layout's texts with both lines hidden.
        supplementView.setVisibility(View.GONE);
        relationView.setVisibility(View.GONE);

        switch (order.getOrderRefundStatus()) {
            case 0: // 当前订单状态不支持
                contentView.setText(R.string.current_order_does_not_support);
                submitView.setText(R.string.click_to_contact_customer_service);
                break;
            case 1: // 当前订单没有退款时限
                contentView.setText(R.string.no_refund_time);
                supplementView.setText(R.string.you_still_need_a_refund);
                supplementView.setVisibility(View.VISIBLE);
                submitView.setText(R.string.click_to_contact_customer_service);
                break;
            case 2: // 未提交成绩
                contentView.setText(R.string.you_have_not_submitted_your_score_ye);
                supplementView.setText(R.string.if_you_need_any_other_refund);
                supplementView.setVisibility(View.VISIBLE);
                submitView.setText(R.string.submit_exam_result);
                relationView.setText(R.string.click_to_contact_customer_service);
                relationView.setVisibility(View.VISIBLE);
                break;
            case 3: //（两次）提交成绩，成绩审核退款失败
                contentView.setText(R.string.submitted_score_review_refund_rejected_again);
                submitView.setText(R.string.resubmit_grades);
                relationView.setText(R.string.click_to_contact_customer_service);
                relationView.setVisibility(View.VISIBLE);
                break;
            case 4: //提交成绩，审核退款失败
                contentView.setText(R.string.submitted_score_review_refund_rejected);
                submitView.setText(R.string.click_to_contact_customer_service);
                break;
            case 5: //当前订单已经退款
                contentView.setText(R.string.your_current_order_has_been_refunded);
                supplementView.setText(R.string.any_questions_about_your_refund);
                supplementView.setVisibility(View.VISIBLE);
                submitView.setText(R.string.click_to_contact_customer_service);
                break;
            case 6: //填写支付宝信息
                contentView.setText(R.string.fill_in_alipay_information);
                supplementView.setText(R.string.if_you_need_any_other_refund);
                supplementView.setVisibility(View.VISIBLE);
                submitView.setText(R.string.click_to_contact_customer_service);
                break;
            case 7: //正在审核
                contentView.setText(R.string.wait_patiently_for_the_review);
                supplementView.setText(R.string.contact_customer_service);
                supplementView.setVisibility(View.VISIBLE);
                submitView.setText(R.string.click_to_contact_customer_service);
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_order_after;
    }

    @Override
    public void bindViews(YQBaseDialogFragment.DialogViewHolder holder, YQBaseDialogFragment fragment) {
        setMargin(52);
        setOutCancel(false);

        // The cancel control only dismisses; the submit and relation controls also report to the
        // callback.
        holder.findView(R.id.cancel).setOnClickListener(this);
        contentView = (TextView) holder.findView(R.id.tv_order_after_content);
        supplementView = (TextView) holder.findView(R.id.tv_supplement_content);
        submitView = (TextView) holder.findView(R.id.tv_submit);
        relationView = (TextView) holder.findView(R.id.tv_relation);
        submitView.setOnClickListener(this);
        relationView.setOnClickListener(this);

        if (type.equals("other")) {
            order = AppRuntime.getInstance().getOrder();
        } else {
            order = AppRuntime.getInstance().getSingleOrderDetail();
        }
        updateByRefundStatus();
    }

    @Override
    public void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Overwrites the default whenever arguments are present, whatever they contain.
            this.type = arguments.getString("TYPE");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_submit) {
            // The dialog is dismissed before the callback runs, for every one of the three labels.
            dismissAllowingStateLoss();
            // The action follows the label set from the refund status. Status 2 labels the button
            // submit_exam_result and status 3 labels it resubmit_grades, so a tap reports
            // onPrimaryAction. Statuses 0, 1 and 4 to 7 use the customer service label and report
            // onSecondaryAction. A label matching none of the three reports nothing.
            if (submitView.getText().equals(getString(R.string.click_to_contact_customer_service))) {
                if (callback != null) {
                    callback.onSecondaryAction();
                }
            } else if (submitView.getText().equals(getString(R.string.submit_exam_result))) {
                if (callback != null) {
                    callback.onPrimaryAction();
                }
            } else if (submitView.getText().equals(getString(R.string.resubmit_grades))) {
                if (callback != null) {
                    callback.onPrimaryAction();
                }
            }
        } else if (id == R.id.tv_relation) {
            // The relation line is shown only for statuses 2 and 3, and always reports the
            // customer service action.
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onSecondaryAction();
            }
        }
    }

    public interface OrderAfterCallback {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    public void setCallBack(OrderAfterCallback callBack) {
        this.callback = callBack;
    }
}
