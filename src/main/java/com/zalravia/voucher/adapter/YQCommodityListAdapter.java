/*
 * Binds YQCommodity items to course-list cards in a RecyclerView, showing name, cover image, a
 * price label, a reward icon, a seat line and a sale-time line. onBindViewHolder builds the price
 * label with getPriceLabel and then compares it with the sold-out and sale-ended strings to choose
 * the price color, so label text and color stay in step. The seat and time lines come from the
 * commodity's sale status and the server clock in TimeUtils. The night-mode flag, read once at
 * construction, picks the night string variants.
 */
package com.zalravia.voucher.adapter;

import android.content.Context;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;

import app.image.glide.GlideImageLoader;
import app.util.AppSettings;
import app.util.ExamUrls;
import app.util.TimeUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class YQCommodityListAdapter extends YQRecyclerViewAdapter<YQCommodity, YQCommodityListAdapter.CommodityViewHolder> {

    private int priceColorId;
    /**
     * Read once when the adapter is created, so a later theme switch only shows in a newly created
     * adapter.
     */
    private boolean nightMode = AppSettings.getInstance().isNightMode();

    public class CommodityViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {

        public TextView nameView;
        public ImageView imageView;
        public TextView timeView;
        public TextView seatView;
        public TextView priceView;
        public ImageView rewardIcon;
        public CardView contentCard;

        public View itemView;   // 条目项视图

        public CommodityViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.course_name);
            imageView = view.findViewById(R.id.course_image);
            timeView = view.findViewById(R.id.course_time);
            seatView = view.findViewById(R.id.course_seat);
            priceView = view.findViewById(R.id.course_price);
            rewardIcon = view.findViewById(R.id.icon_reward);
            contentCard = view.findViewById(R.id.layout_content);

            // Only the content card, not the whole row, is wired to the holder's click handling.
            contentCard.setOnClickListener(this);

            itemView = view;
        }

    }

    public YQCommodityListAdapter(Context context) {
        super(context);
        TypedValue typedValue=new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ff8f64_fd6060,typedValue,true);
        context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c,typedValue,true);
        // The resource id left in typedValue after these resolves is kept for the price text when
        // the label reads sold out or sale ended.
        priceColorId = typedValue.resourceId;
    }

    /**
     * Resolved on every call; gives the color for a price that can still be bought.
     */
    private TypedValue getPriceColorAttr(Context context){
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ff8f64_fd6060_f8726c_fd6060,value,true);
        return value;
    }

    /**
     * Resolves the themed placeholder drawable on each call; onBindViewHolder passes its resource
     * id to the image loader as the fallback.
     */
    private TypedValue getPlaceholderAttr(){
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.com_my_course_bg_course_place_image,value,true);
        return value;
    }

    /**
     * Starts from the free text or the price formatted with "#.#" (20.0 gives "20", 19.9 stays
     * "19.9"). A sale end time that is positive and already passed by the server clock then
     * replaces it with the sale-ended text. Otherwise, a seat-limited commodity whose buy count
     * has reached the seat number gets the sold-out text. The end-time check runs first, so it
     * wins when both hold, and an end time of zero or less never ends the sale.
     */
    private String getPriceLabel(YQCommodity commodity) {
        NumberFormat fmt = new DecimalFormat("#.#");
        String price = commodity.isFree() ? context.getString(R.string.free_free) :
                context.getString(R.string.rmb_price, fmt.format(commodity.getCurrentRMBPrice()));

        if (TimeUtils.getInstance().getCurrentServerTime() > commodity.getEndSaleTime() && commodity.getEndSaleTime() > 0) {
            price = context.getString(R.string.sale_end);
        } else if (commodity.isSeatLimited() && commodity.getStats().getBuyCount() >= commodity.getSeatNumber()) {
            price = context.getString(R.string.sale_out);
        }
        return price;
    }



    /**
     * Each listed status yields the seat limit when seats are limited and the buy count otherwise,
     * both rendered from HTML string resources; any other status returns null, which clears the
     * seat line.
     */
    private Spanned getSeatText(Context context, YQCommodity commodity) {
        switch (commodity.getSaleStatus()) {
            case BEFORE_SALE_TIME:
            case ON_SALE:
            case ON_SALE_HAS_END:
            case SELL_OUT:
            case SELL_OUT_HAS_END:
            case STOP_SALE:
                if (commodity.isSeatLimited()) {
                    return ExamUrls.fromHtml(context.getString(nightMode ? R.string.limit_sale_number_night : R.string.limit_sale_number, commodity.getSeatNumber()));
                }
                else {
                    return ExamUrls.fromHtml(context.getString(nightMode ? R.string.already_bought_number_night : R.string.already_bought_number, commodity.getStats().getBuyCount()));
                }

            default:
                break;
        }

        return null;
    }

    private Spanned getTimeText(Context context, YQCommodity commodity) {
        long day, hour;
        // Treated as seconds until the sale ends; the divisions below split it into days and
        // leftover hours.
        long diff = commodity.getEndSaleTime() - TimeUtils.getInstance().getCurrentServerTime();

        switch (commodity.getSaleStatus()) {
            case BEFORE_SALE_TIME:
                // Before the sale opens, the line shows the start time as month, day and hour.
                return ExamUrls.fromHtml(context.getString(nightMode ? R.string.start_sale_night : R.string.start_sale, TimeUtils.getInstance().formatWithPattern(commodity.getStartSaleTime(), "MM月dd日HH时")));

            case ON_SALE_HAS_END:
            case SELL_OUT_HAS_END:
                // For example, a diff of 90000 gives 1 day (90000 / 86400) and 1 hour (3600 left
                // over / 3600).
                day = diff / (24 * 3600);
                hour = diff % (24 * 3600) / 3600;
                return ExamUrls.fromHtml(context.getString(nightMode ? R.string.rest_sale_day_night : R.string.rest_sale_day, day, hour));

            case ON_SALE:
            case SELL_OUT:
                return ExamUrls.fromHtml(context.getString(R.string.on_sale));

            case STOP_SALE:
                return ExamUrls.fromHtml(context.getString(R.string.beyond_sale_time));
        }

        // Reached for statuses no case handles, leaving the time line empty.
        return null;
    }

    @NonNull
    @Override
    public CommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommodityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_commodity_course_lesson_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommodityViewHolder holder, int position) {
        YQCommodity commodity = dataList.get(position);
        holder.nameView.setText(commodity.getName());

        RequestOptions options = new RequestOptions().placeholder(getPlaceholderAttr().resourceId).error(getPlaceholderAttr().resourceId);

        GlideImageLoader.loadImageWithError(context, commodity.getBgUrl(), holder.imageView, getPlaceholderAttr().resourceId);

        holder.priceView.setText(getPriceLabel(commodity));

        // Colors follow the label text: anything other than sold out or sale ended gets the themed
        // price color, and those two get the color held in priceColorId.
        if (!getPriceLabel(commodity).equals(context.getString(R.string.sale_out)) && !getPriceLabel(commodity).equals(context.getString(R.string.sale_end))){
            holder.priceView.setTextColor(ContextCompat.getColor(context,getPriceColorAttr(context).resourceId));
        }else {
            holder.priceView.setTextColor(ContextCompat.getColor(context,priceColorId));
        }



        // Shown only when the rewards list is non-null and non-empty; both outcomes are set
        // because recycled rows keep their previous visibility.
        holder.rewardIcon.setVisibility((null != commodity.getRewards() && !commodity.getRewards().isEmpty()) ? View.VISIBLE : View.GONE);

        holder.seatView.setText(getSeatText(context, commodity));
        holder.timeView.setText(getTimeText(context, commodity));

        // Stores the holder as the row view's tag, so code holding only the view can reach it.
        holder.itemView.setTag(holder);
    }



}
