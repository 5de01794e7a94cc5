/*
 * Shows vouchers as selectable coupon cards, each with an amount, a description, a validity line,
 * a days-left note and an optional protocol label. Selection is tracked in two separate ways.
 * selectedPosition drives the tick shown on bind. The selectedVouchers list, matched by voucher
 * id, backs isPositionSelected, hasSameTypeSelected and the add and remove calls. Callers update
 * either state through the setters and then refresh the list to redraw. Clicks on the select box
 * and the card go to the holder, and the root view's tag carries that holder.
 */
package com.zalravia.map.paymapdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQVoucherDisplayView;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;

import app.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class YQMapVoucherSelectListAdapter extends YQRecyclerViewAdapter<YQVoucher, YQMapVoucherSelectListAdapter.VoucherViewHolder> {


    /**
     * This is the single row drawn as ticked on bind. It starts at 0, so the first row is ticked
     * until a caller changes it.
     */
    private int selectedPosition = 0;
    /**
     * The selection list stays null until it is set or the first add. The null and empty checks
     * below return false in that case.
     */
    private ArrayList<YQVoucher> selectedVouchers;


    public YQMapVoucherSelectListAdapter(Context context) {
        super(context);
    }

    /**
     * 是否需要展示协议标签
     */
    private boolean isSpecialVoucher(int index) {
        // An empty or null list yields false before indexing. Object type 6 is the only type that
        // shows the protocol label.
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }
        return dataList.get(index).getObjectType() == 6;
    }

    private SpannableString formatDeductPrice(double rmbValue) {
        // "#.#" keeps at most one decimal and drops a trailing zero, so 10.0 becomes "10" and 12.5
        // stays "12.5".
        String formattedPrice = new DecimalFormat("#.#").format(rmbValue);
        String formattedValue = context.getString(R.string.rmb_price, formattedPrice);
        SpannableString spannableString = new SpannableString(formattedValue);
        // Only the first character of the formatted price string is enlarged to 25dp. The rest
        // keeps the view's own size.
        spannableString.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public boolean isPositionSelected(int position) {
        if (selectedVouchers == null || selectedVouchers.isEmpty()) {
            return false;
        }
        boolean isSelected = false;

        // Matching is by id, not by object identity, so an equal-id copy in the selection list
        // still counts as selected.
        YQVoucher voucher = dataList.get(position);
        for (YQVoucher selectedItem : selectedVouchers) {
            if (selectedItem.getId() == voucher.getId()) {
                isSelected = true;
            }
        }
        return isSelected;
    }

    //是否存在同类型的优惠券
    public boolean hasSameTypeSelected(YQVoucher voucher) {
        if (selectedVouchers == null || selectedVouchers.isEmpty()) {
            return false;
        }
        boolean isSameType = false;

        for (YQVoucher selectedItem : selectedVouchers) {
            // The voucher's own entry, found by the same id, is skipped. The result is true only
            // when another selected voucher has the same object type.
            if (selectedItem.getId() == voucher.getId() || selectedItem.getObjectType() != voucher.getObjectType()) {
                continue;
            }

            isSameType = true;
        }
        return isSameType;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(@NonNull VoucherViewHolder viewHolder, final int i) {
        // Card shape values are set again on each bind so recycled views look the same.
        viewHolder.voucherView.setGap(5);
        viewHolder.voucherView.setRadius(15);
        viewHolder.voucherView.setTopHeight(33);

        YQVoucher voucher = dataList.get(i);
        viewHolder.deductPrice.setText(formatDeductPrice(voucher.getRMBDeductValue()));
        viewHolder.desc.setText(voucher.getDesc());

        //endTime
        if (voucher.isNotStart()) {
            // A voucher that has not started shows its start time. One without an end shows
            // "forever valid". Otherwise the end time is shown.
            viewHolder.endTime.setText(context.getString(R.string.voucher_start, TimeUtils.getInstance().formatDateTime(voucher.getStartTime())));
        } else if (voucher.isNoEndTime()) {
            viewHolder.endTime.setText(R.string.forever_valid);
        } else {
            viewHolder.endTime.setText(context.getString(R.string.voucher_end_to, TimeUtils.getInstance().formatDateTime(voucher.getEndTime())));
        }

        // Only selectedPosition decides the tick here. The selectedVouchers list is not consulted.
        if (selectedPosition == i) {
            viewHolder.tvSelect.setSelected(true);
        } else {
            viewHolder.tvSelect.setSelected(false);
        }

        if (isSpecialVoucher(i)) {
            viewHolder.protocolLabel.setVisibility(View.VISIBLE);

        } else {
            viewHolder.protocolLabel.setVisibility(View.GONE);
        }

        String remainDays = "";
        // A days-left note is shown only for vouchers that have started and have an end time.
        // Otherwise the text is cleared to an empty string.
        if (!voucher.isNotStart() && !voucher.isNoEndTime()) {
            long curServerTime = TimeUtils.getInstance().getCurrentServerTime();
            // The gap is divided by 86400 as seconds and truncated. A gap of 172800 gives 2, and a
            // gap of 86399 gives 0.
            int remainDay = (int) ((voucher.getEndTime() - curServerTime) / 86400L);
            // Zero or negative days, including already expired vouchers, show the "expiring soon"
            // text.
            if (remainDay >= 1) {
                remainDays = context.getString(R.string.voucher_remain_days, remainDay);
            } else {
                remainDays = context.getString(R.string.past_soon);
            }
        }
        viewHolder.remainDays.setText(remainDays);

        // Click handlers can read the holder back from the root view's tag.
        viewHolder.rootView.setTag(viewHolder);
    }

    @NotNull
    @Override
    public VoucherViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        return new VoucherViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_voucher_list, viewGroup, false));
    }

    public void removeSelectedVoucher(YQVoucher selectVoucher) {
        // An iterator is used so matching entries can be removed during the walk. Every entry with
        // the same id is removed, not just the first.
        Iterator<YQVoucher> vouchers = selectedVouchers.iterator();
        while (vouchers.hasNext()) {
            YQVoucher voucher = vouchers.next();
            if (voucher.getId() == selectVoucher.getId()) {
                vouchers.remove();
            }
        }
    }

    public void setSelectedPosition(int selectPos) {
        this.selectedPosition = selectPos;
    }

    /**
     * The caller's list object is kept as is, so later adds and removes change that same list.
     */
    public void setSelectedVouchers(ArrayList<YQVoucher> selectVouchers) {
        this.selectedVouchers = selectVouchers;
    }

    public void addSelectedVoucher(YQVoucher selectVoucher) {
        // The list is created on first add, so adding works without a prior setSelectedVouchers
        // call.
        if (selectedVouchers == null) {
            selectedVouchers = new ArrayList<>();
        }
        selectedVouchers.add(selectVoucher);
    }

    public ArrayList<YQVoucher> getSelectedVouchers() {
        return this.selectedVouchers;
    }


    //优惠券详情视图
    public class VoucherViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
        public TextView tvSelect;
        public TextView deductPrice;
        public ImageView protocolLabel;
        public TextView desc;
        public TextView remainDays;
        public TextView endTime;
        public YQVoucherDisplayView voucherView;
        public View rootView;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            tvSelect = itemView.findViewById(R.id.tv_select);
            deductPrice = itemView.findViewById(R.id.deduct_price);
            desc = itemView.findViewById(R.id.desc);
            remainDays = itemView.findViewById(R.id.remain_days);
            endTime = itemView.findViewById(R.id.end_time);
            voucherView = itemView.findViewById(R.id.layout_voucher);
            protocolLabel = itemView.findViewById(R.id.protocol_label);
            rootView = itemView;
            // The holder itself is the listener for both the select box and the whole card.
            tvSelect.setOnClickListener(this);
            voucherView.setOnClickListener(this);
        }
    }
}
