/*
 * Binds the order dialog's rows, where each row is a group of orders. A one-order group fills the
 * content block with that order's name, type, number, price, time and optional target info. A
 * larger group hides that block and inflates one sub-row per order into agreementLayout under the
 * group's agreement number. After either branch, bindStatus sets the status text and, for some
 * codes, its colour from the first order. Because rows are recycled, each bind resets the divider,
 * the status colour and the visibilities it depends on before the branch-specific setup runs.
 */
package com.zalravia.chat;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.order.YQOrder;

import app.util.AppStateUtils;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;

import java.util.List;

public class YQCourseOrderListAdapter extends YQRecyclerViewAdapter<List<YQOrder>, YQCourseOrderListAdapter.OrderViewHolder> {

    /**
     * The activity is kept for ViewStyler colour calls; strings and inflation use the base class's
     * context.
     */
    private YQBaseActivity activity;

    public YQCourseOrderListAdapter(YQBaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params only; RecyclerView attaches the holder's
        // view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_course_order_list, parent, false);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, final int position) {
        List<YQOrder> orders = dataList.get(position);

        // An empty group binds nothing; groups coming from the dialog's filterOrders are never
        // empty.
        if (orders.size() == 0)
            return;

        holder.bottomDivider.setVisibility(View.VISIBLE);
        // The status colour is reset first because only some status codes set a colour, e.g. a row
        // first bound with 1001 and reused for 1002 would otherwise keep the 1001 colour.
        ViewStyler.getInstance().setTextColorOfView(activity, holder.statusView, R.attr.color_666666_7c7c7c);

        YQOrder order = orders.get(0);

        if (orders.size() == 1) {
            // targetInfoView is hidden here because bindSingleOrder only ever makes it visible,
            // never hides it.
            holder.targetInfoView.setVisibility(View.GONE);
            holder.agreementLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            bindSingleOrder(holder, order);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.agreementLayout.setVisibility(View.VISIBLE);
            // Old sub-rows are removed so a recycled row does not pile up sub-rows from earlier
            // binds.
            holder.agreementLayout.removeAllViews();
            bindAgreementGroup(holder, orders);
        }

        // Status comes from the first order only, even for multi-order groups.
        bindStatus(holder, order);
        checkPaymentState(holder, orders);
    }

    private void bindStatus(OrderViewHolder holder, YQOrder order) {
        // Codes 1001, 1008, 1006 and 1007 also change the colour; 1002, 1009, 1010 and 1000 keep
        // the reset colour; any other code shows has_repaid.
        switch (order.getOrderStatus()) {
            case 1001:
                holder.statusView.setText(context.getString(R.string.wait_paid));
                ViewStyler.getInstance().setTextColorOfView(activity, holder.statusView, R.attr.color_f8726c_fd6060_f8726c_fd6060);
                break;
            case 1008:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.statusView, R.attr.color_fd6060_fd6060);
                holder.statusView.setText(context.getString(R.string.do_refund));
                break;
            case 1002:
                holder.statusView.setText(R.string.pay_after);
                break;
            case 1006:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.statusView, R.attr.color_fd6060_fd6060);
                holder.statusView.setText(context.getString(R.string.do_refund_review));
                break;
            case 1009:
                holder.statusView.setText(R.string.has_submit_exam_result);
                break;
            case 1010:
                holder.statusView.setText(R.string.has_refund_submit_result_request);
                break;
            case 1007:
                ViewStyler.getInstance().setTextColorOfView(activity, holder.statusView, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe);
                holder.statusView.setText(context.getString(R.string.protocol_back));
                break;
            case 1000:
                // Code 1000 picks its text from the order's activity progress through
                // collageStatusRes.
                holder.statusView.setText(collageStatusRes(order));
                break;
            default:
                holder.statusView.setText(context.getString(R.string.has_repaid));
                break;
        }
    }

    private void bindAgreementGroup(OrderViewHolder holder, List<YQOrder> orderGroup) {
        // The group header shows the first order's agreement id as the number for the whole group.
        holder.numberView.setText(context.getString(R.string.agreement_number, orderGroup.get(0).getProtocolId()));

        for (int i = 0; i < orderGroup.size(); i++) {
            YQOrder order = orderGroup.get(i);

            // Each sub-row is inflated fresh on every bind with no parent, so layout params on the
            // sub-row's root are not applied.
            View agreementLayout = LayoutInflater.from(context).inflate(R.layout.item_order_list_agreement_after, null);
            TextView agreementGoodName = agreementLayout.findViewById(R.id.agreement_good_name);
            TextView agreementGoodOrderTime = agreementLayout.findViewById(R.id.agreement_good_order_time);
            TextView agreementGoodPrice = agreementLayout.findViewById(R.id.agreement_good_price);
            TextView agreementGoodDetails = agreementLayout.findViewById(R.id.agreement_good_details);

            agreementGoodDetails.setVisibility(View.GONE);
            agreementGoodName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            agreementGoodName.setText(order.getSubject());
            agreementGoodOrderTime.setText(context.getString(R.string.express_order_create_time, TimeUtils.getInstance().formatDotDateTimeFull(order.getCreateTime())));

            agreementGoodPrice.setText(AppStateUtils.getInstance().createThemeColorSpan(
                    context, context.getString(R.string.good_true_price, order.getShowPrice()),
                    5, R.attr.color_fd6060_fd6060_fd6060_fd6060
            ));

            View line = agreementLayout.findViewById(R.id.agreement_line);
            // The line shows only on the first sub-row, e.g. three orders give one visible line.
            line.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            holder.agreementLayout.addView(agreementLayout);
        }
    }

    private void checkPaymentState(OrderViewHolder holder, List<YQOrder> orders) {
        YQOrder order = orders.get(0);

        if (orders.size() > 1 && order.getOrderStatus() == 1002) {
            return;
        }

        if (order.getOrderStatus() != 1001) {
            for (int i = 0; i < orders.size(); i++) {
                YQOrder item = orders.get(i);
            }
        }
    }

    /**
     * Protocol orders show the agreement number and a coloured true-price text; other orders show
     * the order number and the plain price with its price mark.
     */
    private void bindSingleOrder(OrderViewHolder holder, YQOrder order) {
        holder.nameView.setText(context.getString(R.string.express_item_name_no, order.getSubject()));
        holder.typeView.setText(context.getString(R.string.express_item_type, order.getObjectTypeString()));

        if (order.isProtocolOrder()) {
            holder.numberView.setText(context.getString(R.string.agreement_number, order.getProtocolId()));
            holder.priceView.setVisibility(View.GONE);
            holder.truePriceView.setVisibility(View.VISIBLE);
            holder.priceMarkView.setVisibility(View.GONE);

            // The theme attribute is resolved to a colour resource id, which applyColorRange takes
            // instead of the attribute.
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.color_fd6060_fd6060, typedValue, true);

            // Orders added through a channel or an exchange card show the origin price; all others
            // show the regular show price.
            String price = context.getString(R.string.good_true_price, (order.isChannelAdd() || order.isExchangeCardAdd()) ? order.getoriginShowPrice() : order.getShowPrice());

            // The range passed runs from index 5 to the end of the string, e.g. a 12-character
            // price string is coloured from index 5 through 11.
            SpannableString styledPrice = TextSpanUtils.getInstance().applyColorRange(
                    context,
                    price,
                    typedValue.resourceId,
                    5,
                    price.length()
            );

            holder.truePriceView.setText(styledPrice);
        } else {
            holder.numberView.setText(context.getString(R.string.express_order_number, order.getId()));
            holder.priceView.setText((order.isChannelAdd() || order.isExchangeCardAdd()) ? order.getoriginShowPrice() : order.getShowPrice());
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceMarkView.setVisibility(View.VISIBLE);
            holder.truePriceView.setVisibility(View.GONE);
        }

        holder.createTimeView.setText(context.getString(R.string.express_order_create_time, TimeUtils.getInstance().formatDateMinuteSpaced(order.getCreateTime())));

        // Target info is shown only when the target has a segment or course; otherwise it keeps
        // the GONE state set in onBindViewHolder.
        if (order.getExtraInfo().getTargetInfo().hasSegmentOrCourse()) {
            holder.targetInfoView.setVisibility(View.VISIBLE);
            holder.targetInfoView.setText(context.getString(R.string.target_info, order.getTargetInfoString()));
        }
    }

    /**
     * Maps the user's activity status to a string: 0 to 3 each have their own text, and a null
     * progress or any other value gives collage_fail.
     */
    private int collageStatusRes(YQOrder order) {
        if (order.getActivityProgress() == null) {
            return R.string.collage_fail;
        }

        switch (order.getActivityProgress().getUserActivityStatus()) {
            case 0:
                return R.string.collage;
            case 1:
                return R.string.collage_success;
            case 2:
                return R.string.quit_collage;
            case 3:
                return R.string.has_repaid;
            default:
                return R.string.collage_fail;
        }
    }

    /**
     * Looks up every child view once per inflated row so that binds reuse the references.
     */
    public class OrderViewHolder extends BaseViewHolder {
        public TextView nameView;
        public TextView typeView;
        public TextView numberView;
        public TextView createTimeView;
        public TextView priceView;
        public TextView truePriceView;
        public TextView statusView;
        public TextView targetInfoView;
        public TextView priceMarkView;
        public LinearLayout detailButton;
        public LinearLayout contentLayout;
        public LinearLayout agreementLayout;
        public View bottomDivider;

        public OrderViewHolder(@NonNull View v) {
            super(v);
            nameView = v.findViewById(R.id.express_item_name);
            typeView = v.findViewById(R.id.express_item_type);
            numberView = v.findViewById(R.id.express_order_number);
            createTimeView = v.findViewById(R.id.express_order_create_time);
            priceView = v.findViewById(R.id.express_order_price);
            statusView = v.findViewById(R.id.express_order_status);
            detailButton = v.findViewById(R.id.see_order_detail);
            contentLayout = v.findViewById(R.id.order_content_ll);
            agreementLayout = v.findViewById(R.id.agreement_up_after_ll);
            bottomDivider = v.findViewById(R.id.bottom_divider);
            truePriceView = v.findViewById(R.id.good_true_price);
            targetInfoView = v.findViewById(R.id.target_info);
            priceMarkView = v.findViewById(R.id.express_order_price_mark);
        }
    }
}
