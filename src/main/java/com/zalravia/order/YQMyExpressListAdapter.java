/*
 * Binds a RecyclerView of order rows, where each data item is a list of orders that share one row.
 * A one-order list fills the single-order content area. A longer list fills one inflated sub-row
 * per order, and its status is drawn from the first two orders. onBindViewHolder first hides every
 * optional view, because holders are recycled. It then binds content, the status label and the
 * action buttons, in that order. The action buttons fill a first row of at most BUTTON_LIMIT and
 * spill into a second row. Clicks on the detail area and the status label come back through
 * onClick, which reads the order or refund data from the view tag.
 */
package com.zalravia.order;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.order.YQOrder;
import com.zalravia.logicprocessor.model.order.YQOrderRefundData;

import app.util.AppStateUtils;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;

import java.util.List;

/**
 * Each adapter item is a List<YQOrder>, not a single order; every bind step reads the first order
 * as the row's base order.
 */
public class YQMyExpressListAdapter extends YQRecyclerViewAdapter<List<YQOrder>, YQMyExpressListAdapter.ExpressViewHolder> implements View.OnClickListener{
    /**
     * The hosting activity; it is kept separately from the inherited context so theme lookups and
     * the order/refund navigation calls can go to it directly.
     */
    private YQMyExpressActivity activity;
    /**
     * Scratch value reused by setStatusIcon for every theme attribute lookup, so binding allocates
     * no new TypedValue.
     */
    private TypedValue iconTypedValue;
    /**
     * Scratch value shared by both lookups in styleSubmitResultButton; each lookup overwrites it
     * before its resourceId is read.
     */
    private TypedValue colorTypedValue;

    /**
     * Capacity of the first button row counted in bindOrderButtons; once the count reaches it, the
     * submit-result, reapply and express-number buttons go to the second row.
     */
    private static final int BUTTON_LIMIT = 3;

    public YQMyExpressListAdapter(YQMyExpressActivity context) {
        super(context);
        activity = context;
        iconTypedValue = new TypedValue();
        colorTypedValue = new TypedValue();
    }

    @Override
    public ExpressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_express, parent, false));
    }

    @Override
    public void onBindViewHolder(ExpressViewHolder holder, int position) {
        // The list for this position; an empty list returns at once and leaves the recycled views
        // as they were.
        List<YQOrder> orderList = dataList.get(position);
        if (orderList.size() <= 0) {
            return;
        }

        // The button bar and divider start visible; the final check in bindOrderButtons hides them
        // again when no first-row view ends up shown.
        holder.checkExpressLayout.setVisibility(View.VISIBLE);
        holder.bottomDivider.setVisibility(View.VISIBLE);

        // Reset every optional view to GONE, because a recycled holder still carries the
        // visibility from its previous row and the bind steps below only switch views on.
        holder.downTime.setVisibility(View.GONE);
        holder.payBefore.setVisibility(View.GONE);
        holder.myAgreementButton.setVisibility(View.GONE);
        holder.agreementUpButton.setVisibility(View.GONE);
        holder.nowGoPay.setVisibility(View.GONE);
        holder.seeExpress.setVisibility(View.GONE);
        holder.collageDetailButton.setVisibility(View.GONE);
        holder.submitResult.setVisibility(View.GONE);
        holder.reapply.setVisibility(View.GONE);
        holder.reapply2.setVisibility(View.GONE);
        holder.cancelRefundButton.setVisibility(View.GONE);
        holder.buyAgainButton.setVisibility(View.GONE);
        holder.checkExpress2Layout.setVisibility(View.GONE);
        holder.refundReasonLayout.setVisibility(View.GONE);
        holder.successContinueClassLayout.setVisibility(View.GONE);
        holder.getTextbooksText.setVisibility(View.GONE);

        // Default status color; bindStatusButton overrides it only for statuses that set their own
        // color.
        ViewStyler.getInstance().setTextColorOfView(activity, holder.status, R.attr.color_666666_7c7c7c);

        YQOrder order = orderList.get(0);
        // The single-order branch hides the label list and target info up front; bindOrderInfo
        // shows them again only when the order has tags or segment/course info.
        if (orderList.size() == 1) {
                holder.labelLayout.setVisibility(View.GONE);
                holder.targetInfo.setVisibility(View.GONE);
                holder.agreementAfterLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                // Stores the adapter position on the label container; nothing in this class reads
                // it back.
                holder.labelLayout.setTag(position);

                bindOrderInfo(holder, order);
                bindStatusButton(holder, order, null);
        } else {
            // With several orders the shared detail area gets no click handler, since each
            // inflated sub-row has its own.
            holder.orderDetail.setOnClickListener(null);
            holder.contentLayout.setVisibility(View.GONE);
            holder.agreementAfterLayout.setVisibility(View.VISIBLE);
            // Clears sub-rows left from an earlier bind; without this, a recycled holder would
            // keep adding agreement rows.
            holder.agreementAfterLayout.removeAllViews();

            bindAgreementItems(holder, orderList);
            // Only the first two orders feed the status label, even when the list is longer.
            bindStatusButton(holder, order, orderList.get(1));
        }

        // Runs last so it sees the visibility already set above when it decides whether to
        // collapse the button bar.
        bindOrderButtons(holder, orderList);
    }

    /**
     * The second order when there are at least two, otherwise the first; the refund, reapply and
     * cancel/buy-again decisions read this order.
     */
    private YQOrder getMainOrder(List<YQOrder> orderList) {
        return orderList.size() > 1 ? orderList.get(1) : orderList.get(0);
    }

    /**
     * Called as (first order, second order). It returns the second order's refund data when that
     * order exists and reports refund data; in every other case it returns the first order's data,
     * possibly null.
     */
    private Object getRefundDataForDisplay(YQOrder secondaryOrder, YQOrder primaryOrder) {
        if (primaryOrder == null) {
            return secondaryOrder.getOrderRefundData();
        } else if (primaryOrder.isHasOrderRefundData() && secondaryOrder.isHasOrderRefundData()) {
            return primaryOrder.getOrderRefundData();
        } else {
            if (primaryOrder.isHasOrderRefundData() && !secondaryOrder.isHasOrderRefundData()) {
                return primaryOrder.getOrderRefundData();
            }
        }
        return secondaryOrder.getOrderRefundData();
    }

    /**
     * Decides which action buttons show for the row and where they go. The base order is always
     * the first in the list.
     */
    private void bindOrderButtons(ExpressViewHolder holder, List<YQOrder> orderList) {
        YQOrder order = orderList.get(0);

        // A multi-order row whose second order has status 1002 shows only the agreement,
        // submit-result and reapply buttons, each driven by the first order's flags.
        if (orderList.size() > 1 && getMainOrder(orderList).getOrderStatus() == 1002) {
            if (order.isShowMyAgreementButton()) {
                holder.myAgreementButton.setVisibility(View.VISIBLE);
            }
            styleSubmitResultButton(order.getSubmitResultButtonStatus(), holder.submitResult);

            if (order.isShowReapplyButton()) {
                holder.reapply.setVisibility(View.VISIBLE);
            }
            // Returning here skips the collapse check at the end, so the button bar stays visible
            // in this case.
            return;
        } else {
            // Status 1001 shows the payment countdown and the pay button instead of the other
            // buttons.
            if (order.getOrderStatus() == 1001) {
                holder.downTime.setVisibility(View.VISIBLE);
                holder.payBefore.setVisibility(View.VISIBLE);
                holder.downTime.setText(TimeUtils.getInstance().formatDayHourMinute(order.getExpireTime()));

                holder.nowGoPay.setVisibility(View.VISIBLE);
                // The expire time is compared in seconds. Example: now = 1,000,500 ms gives 1000,
                // so an expire time of 1000 keeps the button clickable and 999 does not.
                holder.nowGoPay.setClickable(System.currentTimeMillis()/1000 <= order.getExpireTime());
            } else {
                boolean isHasLogisticsMsg = false;
                boolean isHasCollageDetailsButton = false;
                // Scans every order in the list, so any one order can switch on the logistics,
                // group-buy detail or textbook view.
                for (int i = 0; i < orderList.size(); i++) {
                    YQOrder orderGetModel = orderList.get(i);

                    if (orderGetModel.isHasLogisticsMessage()) {
                        isHasLogisticsMsg = true;
                        holder.seeExpress.setVisibility(View.VISIBLE);
                    }
                    if (orderGetModel.isShowCollageDetailsButton()) {
                        isHasCollageDetailsButton = true;
                        holder.collageDetailButton.setVisibility(View.VISIBLE);
                    }
                    // The textbook view counts toward the same logistics slot. When several orders
                    // match, its tag holds the last matching order.
                    if (orderGetModel.isHasAddressStatus()) {
                        isHasLogisticsMsg = true;
                        holder.getTextbooksText.setVisibility(View.VISIBLE);
                        holder.getTextbooksText.setTag(orderGetModel);
                    }
                }
                // Logistics and collage details each take at most one slot, however many orders
                // set them. Example: both present gives a count of 2.
                int orderButtonCount = (isHasLogisticsMsg ? 1 : 0) + (isHasCollageDetailsButton ? 1 : 0);

                // The protocol-up and my-agreement buttons always go to the first row and add to
                // the count, even past BUTTON_LIMIT.
                if (order.isShowProtocolUpButton()) {
                    holder.agreementUpButton.setVisibility(View.VISIBLE);
                    ++orderButtonCount;
                }
                if (order.isShowMyAgreementButton()) {
                    holder.myAgreementButton.setVisibility(View.VISIBLE);
                    ++orderButtonCount;
                }

                // once the first row holds BUTTON_LIMIT buttons, further ones go to the second row
                YQOrder mainOrder = getMainOrder(orderList);
                // The submit-result state comes from the main order, while the earlier flags came
                // from the first order.
                YQOrder.SubmitResultStatus submitResultStatus = mainOrder.getSubmitResultButtonStatus();
                if (submitResultStatus != YQOrder.SubmitResultStatus.GONE) {
                    // Example: logistics, collage details and my-agreement give a count of 3, so
                    // the submit button shows as submitResult2 in the second row, and a following
                    // reapply button goes there too.
                    if (orderButtonCount >= BUTTON_LIMIT) {
                        holder.checkExpress2Layout.setVisibility(View.VISIBLE);
                        styleSubmitResultButton(submitResultStatus, holder.submitResult2);
                    } else {
                        ++orderButtonCount;
                        styleSubmitResultButton(submitResultStatus, holder.submitResult);
                    }
                }
                if (mainOrder.isShowReapplyButton()) {
                    if (orderButtonCount >= BUTTON_LIMIT) {
                        holder.checkExpress2Layout.setVisibility(View.VISIBLE);
                        holder.reapply2.setVisibility(View.VISIBLE);
                    } else {
                        ++orderButtonCount;
                        holder.reapply.setVisibility(View.VISIBLE);
                    }
                }
                // The express-number button does not add to the count. Either way it carries the
                // main order's refund data as its tag.
                if (order.isShowRefundExpressNumber()) {
                    if (orderButtonCount >= BUTTON_LIMIT) {
                        holder.checkExpress2Layout.setVisibility(View.VISIBLE);
                        holder.expressNumber2.setVisibility(View.VISIBLE);
                        holder.expressNumber2.setTag(mainOrder.getOrderRefundData());
                    } else {
                        holder.expressNumber.setVisibility(View.VISIBLE);
                        holder.expressNumber.setTag(mainOrder.getOrderRefundData());
                    }
                } else {
                    holder.expressNumber2.setVisibility(View.GONE);
                    holder.expressNumber.setVisibility(View.GONE);
                }
                // The refusal reason shows only when the main order allows it and the reason text
                // is not empty.
                if (mainOrder.isShowReapplyFailureCause()) {
                    if (!TextUtils.isEmpty(mainOrder.getRefuseReason())) {
                        holder.refundReasonLayout.setVisibility(View.VISIBLE);
                        holder.refundReasonText.setText(mainOrder.getRefuseReason());
                    }
                }
                // Shows the refund end time, formatted, inside the continue-class message.
                if (mainOrder.hasSuccessUserSubmitResultContinueClass()) {
                    holder.successContinueClassLayout.setVisibility(View.VISIBLE);
                    long time = mainOrder.getRefundEndTime();
                    String timeStr = TimeUtils.getInstance().formatDotDateTimeFull(time);
                    String str = context.getString(R.string.submit_score_time_end_continue_class, timeStr);
                    holder.successReasonText.setText(str);
                }

                // The cancel-refund button replaces the protocol-up button, but the slot counted
                // for it earlier stays counted.
                if (mainOrder.isShowCancelRefundButton()) {
                    holder.agreementUpButton.setVisibility(View.GONE);
                    holder.cancelRefundButton.setVisibility(View.VISIBLE);
                    holder.cancelRefundButton.setTag(mainOrder);
                } else {
                    holder.cancelRefundButton.setVisibility(View.GONE);
                }

                // Buy-again likewise hides protocol-up and carries the main order as its tag.
                if (mainOrder.isShowBuyAgainButton()) {
                    holder.agreementUpButton.setVisibility(View.GONE);
                    holder.buyAgainButton.setVisibility(View.VISIBLE);
                    holder.buyAgainButton.setTag(mainOrder);
                } else {
                    holder.buyAgainButton.setVisibility(View.GONE);
                }

            }
        }

        // When none of the first-row views is visible, the whole bar and its divider are hidden.
        // The second-row views are not part of this check.
        if (holder.downTime.getVisibility() == View.GONE
                && holder.payBefore.getVisibility() == View.GONE
                && holder.agreementUpButton.getVisibility() == View.GONE
                && holder.collageDetailButton.getVisibility() == View.GONE
                && holder.myAgreementButton.getVisibility() == View.GONE
                && holder.seeExpress.getVisibility() == View.GONE
                && holder.nowGoPay.getVisibility() == View.GONE
                && holder.reapply.getVisibility() == View.GONE
                && holder.submitResult.getVisibility() == View.GONE
                && holder.cancelRefundButton.getVisibility() == View.GONE
                && holder.buyAgainButton.getVisibility() == View.GONE
                && holder.expressNumber.getVisibility() == View.GONE
                && holder.getTextbooksText.getVisibility() == View.GONE) {
            holder.checkExpressLayout.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the single-order content area from one order. It also makes the detail area open that
     * order through onClick.
     */
    private void bindOrderInfo(ExpressViewHolder holder, YQOrder order) {
        holder.itemName.setText(context.getString(R.string.express_item_name_no, order.getSubject()));
        holder.itemType.setText(context.getString(R.string.express_item_type, order.getObjectTypeString()));

        // Protocol orders show their protocol id in place of the order id.
        if (order.isProtocolOrder()) {
            holder.orderNumber.setText(context.getString(R.string.agreement_number, order.getProtocolId()));
        } else {
            holder.orderNumber.setText(context.getString(R.string.express_order_number, order.getId()));
        }
        holder.createTime.setText(context.getString(R.string.express_order_create_time, TimeUtils.getInstance().formatDotDateTimeFull(order.getCreateTime())));

        // ENABLE_TRUE shows the submission deadline. ENABLE_FALSE shows when submission opens. Any
        // other state hides the line.
        YQOrder.SubmitResultStatus submitResultStatus = order.getSubmitResultButtonStatus();
        if (submitResultStatus == YQOrder.SubmitResultStatus.ENABLE_TRUE) {
            holder.scoreSubmitTime.setVisibility(View.VISIBLE);
            long time = order.getRefundEndTime();
            String timeStr = TimeUtils.getInstance().formatDotDateTimeFull(time);
            String str = context.getString(R.string.submit_score_time_end_time, timeStr);
            // Colors the text from index 8 to the end, so the prefix before that keeps the normal
            // color.
            SpannableString spannable = TextSpanUtils.getInstance().applyColorRange(context, str, R.color.color_fd6060, 8, str.length());
            holder.scoreSubmitTime.setText(spannable);
        } else if (submitResultStatus == YQOrder.SubmitResultStatus.ENABLE_FALSE) {
            holder.scoreSubmitTime.setVisibility(View.VISIBLE);
            long time = order.getRefundStartTime();
            String timeStr = TimeUtils.getInstance().formatDotDateTimeFull(time);
            String str = context.getString(R.string.submit_score_time_coming_soon, timeStr);
            holder.scoreSubmitTime.setText(str);
        } else {
            holder.scoreSubmitTime.setVisibility(View.GONE);
        }

        String showPrice;
        // Orders added through a channel or an exchange card show their original price instead of
        // the regular show price.
        if (order.isChannelAdd() || order.isExchangeCardAdd()) {
            showPrice = order.getoriginShowPrice();
        } else {
            showPrice = order.getShowPrice();
        }
        holder.price.setText(showPrice);

        // Labels are rebuilt only when the tag list is non-empty. Removing the old views first
        // stops recycled rows from piling up labels.
        if (order.getOrderTagList().size() != 0) {
            holder.labelLayout.removeAllViews();
            holder.labelLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < order.getOrderTagList().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_order_list_add_label, null);
                TextView labelText = view.findViewById(R.id.label_text);
                // Each tag list element is cast to CharSequence, so the list must hold text
                // values.
                labelText.setText((CharSequence) order.getOrderTagList().get(i));
                holder.labelLayout.addView(view);
            }
        }

        // The target info line is shown only when the order has a segment or course; otherwise it
        // stays hidden from onBindViewHolder.
        if (order.getExtraInfo().getTargetInfo().hasSegmentOrCourse()) {
            holder.targetInfo.setVisibility(View.VISIBLE);
            holder.targetInfo.setText(context.getString(R.string.target_info, order.getTargetInfoString()));
        }

        // Replaces the listener set in the holder constructor with the adapter, and the tag gives
        // onClick the order to open.
        holder.orderDetail.setOnClickListener(this);
        holder.orderDetail.setTag(order);
    }

    /**
     * Sets the status label's text, color and end icon from the display status. Its tag holds the
     * refund data that a tap passes on.
     */
    private void bindStatusButton(ExpressViewHolder holder, YQOrder order, YQOrder secondOrder) {
        // Starts disabled. Only setStatusIcon enables it, and only when the tag is not null, so a
        // disabled label never reaches onClick even though it has a listener.
        holder.status.setEnabled(false);
        holder.status.setOnClickListener(this);
        holder.status.setTag(getRefundDataForDisplay(order, secondOrder));
        // Clears any icon left from a recycled row; only the statuses that call setStatusIcon add
        // one back.
        holder.status.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

        // Statuses that set no color here keep the default gray set in onBindViewHolder, and any
        // unlisted status falls to the default branch.
        switch (getDisplayOrderStatus(order, secondOrder)) {
            case 1000:
                // For group-buy status 1000 the label text comes from the second order's activity
                // progress when there is one.
                if (secondOrder != null) {
                    holder.status.setText(getCollageStatusTextRes(secondOrder));
                } else {
                    holder.status.setText(getCollageStatusTextRes(order));
                }
                break;
            case 1001:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.status, R.attr.color_f8726c_fd6060_f8726c_fd6060);
                holder.status.setText(context.getString(R.string.wait_paid));
                break;
            case 1002:
                holder.status.setText(R.string.pay_after);
                break;
            case 1004:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.status, R.attr.color_fd6060_fd6060);
                holder.status.setText(context.getString(R.string.refund_fail));
                setStatusIcon(holder.status, R.attr.ic_forward_next_red);
                break;
            case 1006:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.status, R.attr.color_fd6060_fd6060);
                holder.status.setText(context.getString(R.string.do_refund_review));
                setStatusIcon(holder.status, R.attr.ic_forward_next_red);
                break;
            case 1008:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.status, R.attr.color_fd6060_fd6060);
                holder.status.setText(context.getString(R.string.do_refund));
                setStatusIcon(holder.status, R.attr.ic_forward_next_red);
                break;
            case 1007:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.status, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe);
                holder.status.setText(context.getString(R.string.protocol_back));
                setStatusIcon(holder.status, R.attr.common_icon_next_defaul_green);
                break;
            case 1009:
                holder.status.setText(R.string.has_submit_exam_result);
                break;
            case 1010:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.status, R.attr.color_fd6060_fd6060);
                holder.status.setText(R.string.has_refund_submit_result_request);
                break;
            case 1011:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.status, R.attr.color_666666_a0a0a0);
                holder.status.setText(R.string.order_submit_continue_class);
                break;
            case 1012:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.status, R.attr.color_fd6060_fd6060);
                holder.status.setText(R.string.order_submit_refund_continue_class);
                break;
            case 1013:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.status, R.attr.color_666666_a0a0a0);
                holder.status.setText(R.string.order_submit_success_continue_class);
                break;
            default:
                holder.status.setText(context.getString(R.string.has_repaid));
                setStatusIcon(holder.status, R.attr.ic_forward_next_gray);
                break;
        }
    }

    /**
     * Picks the status that the label shows. With one order it is that order's own status.
     */
    private int getDisplayOrderStatus(YQOrder order, YQOrder secondOrder) {
        if (secondOrder == null) {
            return order.getOrderStatus();
        }

        // When both orders report refund data, the second order's status wins.
        if (secondOrder.isHasOrderRefundData() && order.isHasOrderRefundData()) {
            return secondOrder.getOrderStatus();
        } else {
            // Otherwise, a first-order status of 1007 or 1008 takes priority over the second
            // order.
            int orderStatus = order.getOrderStatus();
            if (orderStatus == 1007) {
                return 1007;
            } else if (orderStatus == 1008) {
                return 1008;
            } else if ((orderStatus == 1005 || orderStatus == 1003)) {
                if (secondOrder.getOrderStatus() == 1002) {
                    return 1007;
                }
            }
        }

        return secondOrder.getOrderStatus();
    }

    /**
     * Inflates one clickable sub-row per order into agreementAfterLayout. It needs at least two
     * orders, because each click listener reads the other order by index.
     */
    private void bindAgreementItems(ExpressViewHolder holder, final List<YQOrder> orderList) {
        // The header number comes from the first order's protocol id.
        holder.orderNumber.setText(context.getString(R.string.agreement_number, orderList.get(0).getProtocolId()));

        for (int i = 0; i < orderList.size(); i++) {
            final YQOrder orderGetModel = orderList.get(i);
            View agreementView = LayoutInflater.from(context).inflate(R.layout.item_order_list_agreement_after, null);

            TextView goodName = agreementView.findViewById(R.id.agreement_good_name);
            TextView orderTime = agreementView.findViewById(R.id.agreement_good_order_time);
            TextView goodPrice = agreementView.findViewById(R.id.agreement_good_price);
            TextView submitTime = agreementView.findViewById(R.id.tv_agreement_submit_time);

            goodName.setText(orderGetModel.getSubject());
            orderTime.setText(context.getString(R.string.express_order_create_time, TimeUtils.getInstance().formatOrderTime(orderGetModel.getCreateTime())));
            // The price string is colored from index 5 to the end through a theme color attribute.
            goodPrice.setText(AppStateUtils.getInstance().applyAttrColorFrom(context, context.getString(R.string.good_true_price, orderGetModel.getShowPrice()), 5, R.attr.color_fd6060_fd6060_fd6060_fd6060));
            // The divider line shows only on the first sub-row.
            agreementView.findViewById(R.id.agreement_line).setVisibility(i == 0 ? View.VISIBLE : View.GONE);

            // Only the last sub-row shows the submission time, using the same three-state rule as
            // bindOrderInfo.
            if (i == orderList.size() - 1) {
                YQOrder.SubmitResultStatus submitResultStatus = orderGetModel.getSubmitResultButtonStatus();
                if (submitResultStatus == YQOrder.SubmitResultStatus.ENABLE_TRUE) {
                    submitTime.setVisibility(View.VISIBLE);
                    long time = orderGetModel.getRefundEndTime();
                    String timeStr = TimeUtils.getInstance().formatDotDateTimeFull(time);
                    String str = context.getString(R.string.submit_score_time_end_time, timeStr);
                    submitTime.setText(TextSpanUtils.getInstance().applyColorRange(context, str, R.color.color_fd6060, 8, str.length()));
                } else if (submitResultStatus == YQOrder.SubmitResultStatus.ENABLE_FALSE) {
                    submitTime.setVisibility(View.VISIBLE);
                    long time = orderGetModel.getRefundStartTime();
                    String timeStr = TimeUtils.getInstance().formatDotDateTimeFull(time);
                    String str = context.getString(R.string.submit_score_time_coming_soon, timeStr);
                    submitTime.setText(str);
                } else {
                    submitTime.setVisibility(View.GONE);
                }
            }

            holder.agreementAfterLayout.addView(agreementView);
            agreementView.setTag(orderGetModel);
            // The index is copied into a final local so the anonymous listener can capture it.
            final int index = i;
            agreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the first sub-row passes the second order as its counterpart along
                    // with a true flag. Tapping any later sub-row passes the first order and
                    // false.
                    YQOrder origionIsRenewalOrder = index == 0 ? orderList.get(1) : orderList.get(0);
                    getHostActivity(YQMyExpressListAdapter.this).openOrderDetails((YQOrder) v.getTag(), index == 0, origionIsRenewalOrder);
                }
            });
        }
    }

    /**
     * Adds the themed end icon and enables the status label, but only when bindStatusButton stored
     * refund data in its tag.
     */
    private void setStatusIcon(TextView textView, int resId) {
        // A null tag means there is no refund data to open, so the label stays disabled with no
        // icon.
        if (textView.getTag() == null) {
            return;
        }

        textView.setEnabled(true);

        // Resolves the theme attribute to a drawable resource id; the true argument follows
        // references until it reaches a concrete resource.
        activity.getTheme().resolveAttribute(resId, iconTypedValue, true);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconTypedValue.resourceId, 0);
    }

    /**
     * Styles either the first-row or the second-row submit button for the given state. ENABLE_TRUE
     * makes it enabled with the active background and red text. ENABLE_FALSE makes it disabled and
     * gray. Any other state hides it.
     */
    private void styleSubmitResultButton(YQOrder.SubmitResultStatus status, Button btnSubmitResult) {
        if (status == YQOrder.SubmitResultStatus.ENABLE_TRUE) {
            btnSubmitResult.setVisibility(View.VISIBLE);

            // Both lookups reuse colorTypedValue, so each resourceId is read right after its own
            // lookup and before the next lookup overwrites it.
            context.getTheme().resolveAttribute(R.attr.act_my_express_item_agreement_class_bg_drawable, colorTypedValue, true);
            btnSubmitResult.setBackgroundResource(colorTypedValue.resourceId);

            context.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, colorTypedValue, true);
            btnSubmitResult.setTextColor(ContextCompat.getColor(context, colorTypedValue.resourceId));

            btnSubmitResult.setEnabled(true);
        } else if (status == YQOrder.SubmitResultStatus.ENABLE_FALSE) {
            btnSubmitResult.setVisibility(View.VISIBLE);

            context.getTheme().resolveAttribute(R.attr.act_my_express_item_agreement_class_bg_drawable_disable, colorTypedValue, true);
            btnSubmitResult.setBackgroundResource(colorTypedValue.resourceId);

            context.getTheme().resolveAttribute(R.attr.color_d4d4d4_414141, colorTypedValue, true);
            btnSubmitResult.setTextColor(ContextCompat.getColor(context, colorTypedValue.resourceId));

            btnSubmitResult.setEnabled(false);
        } else {
            btnSubmitResult.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the group-buy user status to a string resource. Missing progress data, or any value
     * outside 0 to 3, gives the failed text.
     */
    private int getCollageStatusTextRes(YQOrder orderGetModel) {
        if(orderGetModel.getActivityProgress() == null) {
            return R.string.collage_fail;
        }
        switch (orderGetModel.getActivityProgress().getUserActivityStatus()) {
            case 3:    //拼团已退款
                return R.string.has_repaid;
            case 0:    // 拼团中
                return R.string.collage;
            case 1:    // 拼团成功
                return R.string.collage_success;
            case 2:    //退出拼团
                return R.string.quit_collage;
            default:   // 拼团失败
                return R.string.collage_fail;
        }
    }

    /**
     * Handles only the shared detail area and the status label; other views that send clicks here
     * fall through without action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.see_order_detail) {
            activity.openOrderDetails((YQOrder) v.getTag(), false, null);
        } else if (v.getId() == R.id.express_order_status) {
            // The status label only fires when setStatusIcon enabled it, which needs a non-null
            // tag, so the data passed on is never null here.
            YQOrderRefundData data = (YQOrderRefundData) v.getTag();
            activity.openRefundDetails(data);
        }
    }public static YQMyExpressActivity getHostActivity(YQMyExpressListAdapter adapter){return adapter.activity;}



    /**
     * Holds every view of one row. The constructor looks them all up once so that binding never
     * repeats findViewById.
     */
    public class ExpressViewHolder extends BaseViewHolder {
        public TextView itemName;
        public TextView itemType;
        public TextView downTime;
        public TextView payBefore;
        public TextView orderNumber;
        public TextView createTime;
        public TextView scoreSubmitTime;
        public TextView price;
        public TextView status;
        public TextView targetInfo;
        public TextView seeExpress;
        public TextView nowGoPay;
        public Button agreementUpButton;
        public Button myAgreementButton;

        public LinearLayout orderDetail;

        public Button collageDetailButton;
        public LinearLayout contentLayout;
        public LinearLayout agreementAfterLayout;
        public View checkExpressLayout;
        public View bottomDivider;
        public LinearLayout labelLayout;
        public Button submitResult;
        public Button submitResult2;
        public Button reapply;
        public Button reapply2;
        public Button expressNumber;
        public Button expressNumber2;
        public RelativeLayout checkExpress2Layout;
        public LinearLayout refundReasonLayout;
        public LinearLayout successContinueClassLayout;
        public TextView successReasonText;
        public TextView refundReasonText;
        public Button cancelRefundButton;
        public Button buyAgainButton;

        public TextView getTextbooksText;

        /**
         * Registers the holder itself as click listener on the action views. bindOrderInfo later
         * replaces the listener on orderDetail with the adapter, and the multi-order branch clears
         * it.
         */
        public ExpressViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.express_item_name);
            itemType = (TextView) itemView.findViewById(R.id.express_item_type);
            downTime = (TextView) itemView.findViewById(R.id.down_time);
            payBefore = (TextView) itemView.findViewById(R.id.pay_before);
            orderNumber = (TextView) itemView.findViewById(R.id.express_order_number);
            createTime = (TextView) itemView.findViewById(R.id.express_order_create_time);
            scoreSubmitTime = itemView.findViewById(R.id.tv_score_submit_time);
            price = (TextView) itemView.findViewById(R.id.express_order_price);
            status = (TextView) itemView.findViewById(R.id.express_order_status);
            targetInfo = (TextView) itemView.findViewById(R.id.target_info);
            seeExpress = (TextView) itemView.findViewById(R.id.see_express);
            nowGoPay = (TextView) itemView.findViewById(R.id.now_go_pay);
            agreementUpButton = (Button) itemView.findViewById(R.id.agreement_class_up_entry);
            myAgreementButton = itemView.findViewById(R.id.my_agreement_entry);
            orderDetail = (LinearLayout) itemView.findViewById(R.id.see_order_detail);
            collageDetailButton = itemView.findViewById(R.id.collage_order_detial);
            contentLayout = itemView.findViewById(R.id.order_content_ll);
            agreementAfterLayout = itemView.findViewById(R.id.agreement_up_after_ll);
            checkExpressLayout = itemView.findViewById(R.id.layout_check_express);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            labelLayout = (LinearLayout) itemView.findViewById(R.id.layout_label);
            submitResult = (Button) itemView.findViewById(R.id.submit_result);
            submitResult2 = (Button) itemView.findViewById(R.id.submit_result2);
            reapply = (Button) itemView.findViewById(R.id.reapply);
            reapply2 = (Button) itemView.findViewById(R.id.reapply2);
            expressNumber = (Button) itemView.findViewById(R.id.express_number);
            expressNumber2 = (Button) itemView.findViewById(R.id.express_number2);
            checkExpress2Layout = itemView.findViewById(R.id.layout_check_express2);
            refundReasonLayout = itemView.findViewById(R.id.layout_refund_reason);
            successContinueClassLayout = itemView.findViewById(R.id.layout_success_continue_class);
            successReasonText = itemView.findViewById(R.id.tv_reason_success);
            refundReasonText = itemView.findViewById(R.id.reason_for_refund);
            cancelRefundButton = itemView.findViewById(R.id.cancel_refund);
            buyAgainButton = itemView.findViewById(R.id.buy_again);
            getTextbooksText = itemView.findViewById(R.id.get_textbooks);
            getTextbooksText.setOnClickListener(this);

            seeExpress.setOnClickListener(this);
            nowGoPay.setOnClickListener(this);
            collageDetailButton.setOnClickListener(this);
            myAgreementButton.setOnClickListener(this);
            agreementUpButton.setOnClickListener(this);
            orderDetail.setOnClickListener(this);
            submitResult.setOnClickListener(this);
            submitResult2.setOnClickListener(this);
            expressNumber.setOnClickListener(this);
            expressNumber2.setOnClickListener(this);
            reapply.setOnClickListener(this);
            reapply2.setOnClickListener(this);
            cancelRefundButton.setOnClickListener(this);
            buyAgainButton.setOnClickListener(this);
        }
    }
}
