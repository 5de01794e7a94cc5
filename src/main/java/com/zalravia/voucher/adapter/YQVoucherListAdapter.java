/*
 * Binds YQVoucher items to ticket-shaped rows in a RecyclerView. onBindViewHolder shapes the
 * YQVoucherDisplayView, fills the amount with formatPrice, and derives a status line from the
 * voucher status code and server time. It then styles the row as disabled for codes 1 and 2 and as
 * active otherwise, through the theme helpers. Theme colors are resolved once in the constructor
 * or on demand from theme attributes. Every bind resets each styled property, so a recycled row
 * never keeps an earlier voucher's look.
 */
package com.zalravia.voucher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQVoucherDisplayView;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;

import app.util.AppRuntime;
import app.util.TimeUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class YQVoucherListAdapter extends YQRecyclerViewAdapter<YQVoucher, YQVoucherListAdapter.VoucherViewHolder>{

    private int descColor;
    private int greyColor;
    private int disabledBgColor;
    private int disabledTextColor;
    /**
     * Reused by every bind for the protocol label icon; each use resolves an attribute into it
     * before its resourceId is read.
     */
    private TypedValue typedValue = new TypedValue();

    public class VoucherViewHolder extends YQRecyclerViewAdapter.BaseViewHolder{

        public View itemView;
        public TextView deductPrice;
        public TextView desc;
        public TextView remainDays;
        public TextView endTime;
        public ImageView forwardIcon;
        public YQVoucherDisplayView voucherView;
        public ImageView protocolLabel;

        public VoucherViewHolder(View view){
            super(view);

            deductPrice = view.findViewById(R.id.deduct_price);
            desc = view.findViewById(R.id.desc);
            remainDays = view.findViewById(R.id.remain_days);
            endTime = view.findViewById(R.id.end_time);
            forwardIcon = view.findViewById(R.id.icon_forward);
            voucherView = view.findViewById(R.id.layout_voucher);
            protocolLabel = view.findViewById(R.id.protocol_label);

            itemView = view;

        }
    }

    public YQVoucherListAdapter(Context context){
        super(context);
        // Resolved once here from theme attributes, so they follow the theme of the context passed
        // to the constructor.
        descColor = AppRuntime.getInstance().getThemeColor(context, R.attr.color_222222_e0e0e0);
        greyColor = AppRuntime.getInstance().getThemeColor(context, R.attr.color_666666_7c7c7c);

        disabledTextColor = AppRuntime.getInstance().getThemeColor(context, R.attr.color_d7d7d7_7c7c7c);
        disabledBgColor = AppRuntime.getInstance().getThemeColor(context, R.attr.color_d7d7d7_414141);
    }

    /**
     * Applies the active look: the themed top color goes to both setTopBackground and
     * setTopBackgroundColor, and the themed foreground color goes to setForeground. The disabled
     * branch of onBindViewHolder fills the same three setters with its own colors.
     */
    private void setVoucherTheme(YQVoucherDisplayView layoutVoucher,Context context){

        TypedValue topColor = new TypedValue();
        TypedValue foreColor = new TypedValue();

        context.getTheme().resolveAttribute(R.attr.color_4bcbbe_27c2b2_38b0fb_44b6fe,topColor,true);
        layoutVoucher.setTopBackground(ContextCompat.getColor(context, topColor.resourceId));

        context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b,foreColor,true);
        layoutVoucher.setForeground(ContextCompat.getColor(context, foreColor.resourceId));
        layoutVoucher.setTopBackgroundColor(ContextCompat.getColor(context, topColor.resourceId));

    }
    /**
     * Sets the active color for the status line; setDeductPriceColor resolves the same attribute,
     * so the amount and the status line share one color.
     */
    private void setRemainDaysColor(TextView textView,Context context){
        TypedValue daysColor = new TypedValue();

        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe,daysColor,true);
        textView.setTextColor(ContextCompat.getColor(context, daysColor.resourceId));
    }
    private void setDeductPriceColor(TextView textView,Context context){
        TypedValue priceColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe,priceColor,true);
        textView.setTextColor(ContextCompat.getColor(context, priceColor.resourceId));
    }

    /**
     * Formats the amount with "#.#" into the rmb_price string and enlarges only its first
     * character (span 0 to 1) to 25 density-independent pixels. The resulting string must be at
     * least one character long for setSpan to accept it. For 5.0 the number part is "5", and for
     * 12.5 it is "12.5".
     */
    private SpannableString formatPrice(double rmbDeductValue) {
        NumberFormat fmt = new DecimalFormat("#.#");
        String price = context.getString(R.string.rmb_price, fmt.format(rmbDeductValue));
        SpannableString ssForegroundColor = new SpannableString(price);
        ssForegroundColor.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssForegroundColor;
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoucherViewHolder(LayoutInflater.from(context).inflate(R.layout.item_voucher_list, parent, false));
    }


    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(@NonNull VoucherViewHolder holder, int position) {

        /**
         * 代金券的上半部分展示
         */
        holder.voucherView.setGap(5);
        holder.voucherView.setRadius(15);
        holder.voucherView.setTopHeight(33);

        YQVoucher voucher = dataList.get(position);

        holder.deductPrice.setText(formatPrice(voucher.getRMBDeductValue()));
        holder.desc.setText(voucher.getDesc());

        // Starts empty, so status 4, and status 3 when the voucher has not started or has no end
        // time, leave a blank line; an unknown status sets null instead.
        String remainDays = "";
//代金券的下部分展示
        switch (voucher.getVoucherStatus()) {
            case 1:
                remainDays = context.getString(R.string.voucher_used_text);
                break;

            case 2:
                remainDays = context.getString(R.string.voucher_past_text);
                break;

            case 3:
                if (!voucher.isNotStart() && !voucher.isNoEndTime()) {
                    // Seconds until the voucher ends, truncated to whole days: 200000 gives 2
                    // days, while 50000 gives 0 and falls to the expiring-soon text, as does any
                    // negative diff.
                    long diff = voucher.getEndTime() - TimeUtils.getInstance().getCurrentServerTime();
                    int days = (int)(diff / (24 * 3600));
                    remainDays = days >= 1 ? context.getString(R.string.voucher_remain_days, days) : context.getString(R.string.past_soon);
                }
                break;

            case 4:
                break;

            default:
                remainDays = null;
                break;
        }

        holder.remainDays.setText(remainDays);

        // Codes 1 and 2, the same ones given the used and expired texts above, grey out the row,
        // disable it and hide the forward arrow; every other code gets the active theme. Both
        // branches set the same properties, so a recycled row is fully restyled.
        if (voucher.getVoucherStatus() == 1 || voucher.getVoucherStatus() == 2){
            holder.deductPrice.setTextColor(disabledTextColor);
            holder.desc.setTextColor(greyColor);
            holder.remainDays.setTextColor(greyColor);
            holder.voucherView.setTopBackground(disabledBgColor);
            // This foreground color is resolved on each bind, unlike the other disabled colors
            // cached in the constructor.
            holder.voucherView.setForeground(AppRuntime.getInstance().getThemeColor(context,R.attr.color_ffffff_1b1b1b));
            holder.voucherView.setTopBackgroundColor(disabledBgColor);
            holder.itemView.setEnabled(false);
            holder.forwardIcon.setVisibility(View.GONE);
        }else {
            setDeductPriceColor(holder.deductPrice, context);
            holder.desc.setTextColor(descColor);
            setRemainDaysColor(holder.remainDays,context);
            setVoucherTheme(holder.voucherView, context);
            holder.itemView.setEnabled(true);
            holder.forwardIcon.setVisibility(View.VISIBLE);
        }

        // A voucher that has not started shows its start date, which takes precedence over the
        // never-expires and end-date texts.
        if (voucher.isNotStart()) {
            holder.endTime.setText(context.getString(R.string.voucher_start, TimeUtils.getInstance().formatDate(voucher.getStartTime())));
        }
        else {
            if (voucher.isNoEndTime()){
                holder.endTime.setText(R.string.forever_valid);
            }else {
                holder.endTime.setText(context.getString(R.string.voucher_end_to, TimeUtils.getInstance().formatDate(voucher.getEndTime())));
            }
        }

        // Object type 6 shows a protocol label whose icon follows the same disabled test as the
        // row style; other types hide it, which a recycled row needs.
        if (voucher.getObjectType() == 6) {
            boolean disabled = voucher.getVoucherStatus() == 2 || voucher.getVoucherStatus() == 1;

            holder.protocolLabel.setVisibility(View.VISIBLE);
            if (disabled){
                context.getTheme().resolveAttribute(R.attr.ic_for_coupon_agreement_class_disable,typedValue,true);
            }else {
                context.getTheme().resolveAttribute(R.attr.ic_for_coupon_agreement_class,typedValue,true);
            }
            holder.protocolLabel.setImageResource(typedValue.resourceId);
        } else {
            holder.protocolLabel.setVisibility(View.GONE);
        }

        // Stores the holder as the row view's tag, so code holding only the view can reach it.
        holder.itemView.setTag(holder);
    }


}
