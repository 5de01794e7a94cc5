/*
 * Binds commodities into card rows that show a name, a background image, a price label, a seat
 * line, a sale-status line and a reward icon. The constructor reads the night-mode flag once and
 * resolves the colour used for ended or sold-out prices. The night flag picks the night variants
 * of the seat and status strings. getPriceText chooses among the free, price, sale-ended and
 * sold-out labels. onBindViewHolder then compares that label with the sale_out and sale_end
 * strings to pick its colour. Seat and status text both depend on the commodity's sale status. Any
 * status not listed in a switch yields null text.
 */
package com.zalravia.commodity;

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

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;

import app.util.AppSettings;
import app.util.ExamUrls;
import app.util.TimeUtils;
import app.image.glide.GlideImageLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class YQCommodityListAdapter extends YQRecyclerViewAdapter
    <YQCommodity, YQCommodityListAdapter.CommodityViewHolder> {

  /**
   * Read once in the constructor, so a later night-mode change does not reach an adapter that
   * already exists.
   */
  private boolean isNightMode;
  /**
   * Colour resource id for ended or sold-out prices; 0 until the constructor resolves it.
   */
  private int soldOutColorAttr = 0;

  public YQCommodityListAdapter(Context context) {
    super(context);
    isNightMode = AppSettings.getInstance().isNightMode();
    TypedValue typedValue = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_ff8f64_fd6060, typedValue, true);
    // This call resolves into the same TypedValue, so the resourceId read next comes from this
    // attribute.
    context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, typedValue, true);
    soldOutColorAttr = typedValue.resourceId;
  }

  /**
   * Resolves the theme's placeholder image on every call; GlideImageLoader uses its resource id as
   * the error image.
   */
  private TypedValue getCoursePlaceImageAttr() {
    TypedValue typedValue = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.com_my_course_bg_course_place_image,
        typedValue, true);
    return typedValue;
  }

  /**
   * Theme colour for an ordinary price label, resolved freshly against the given context.
   */
  private TypedValue getPriceColorAttr(Context context) {
    TypedValue typedValue = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.color_ff8f64_fd6060_f8726c_fd6060,
        typedValue, true);
    return typedValue;
  }

  /**
   * The base label is either the free text or the RMB price. A later check can override it: a
   * passed end time gives sale_end, or a full seat-limited sale gives sale_out. "#.#" keeps at
   * most one decimal and drops a trailing zero, for example 99.0 becomes "99" and 12.34 becomes
   * "12.3".
   */
  private String getPriceText(YQCommodity commodity) {
    NumberFormat formatPrice = new DecimalFormat("#.#");
    String priceText;
    if (commodity.isFree()) {
      priceText = context.getString(R.string.free_free);
    } else {
      priceText = context.getString(R.string.rmb_price,
          formatPrice.format(commodity.getCurrentRMBPrice()));
    }
    // An end time of 0 or less counts as no end time. With server time 1000 and end time 900 the
    // label becomes sale_end, and the sold-out check below is skipped.
    if (TimeUtils.getInstance().getCurrentServerTime() > commodity.getEndSaleTime()
        && commodity.getEndSaleTime() > 0) {
      priceText = context.getString(R.string.sale_end);
    } else if (commodity.isSeatLimited()
        && commodity.getStats().getBuyCount() >= commodity.getSeatNumber()){
      priceText = context.getString(R.string.sale_out);
    }
    return priceText;
  }

  /**
   * The six listed statuses produce the seat limit for seat-limited commodities and the bought
   * count for others. Any other status returns null, which leaves the TextView empty.
   */
  private Spanned getSeatText(Context context, YQCommodity commodity) {
    Spanned seatString = null;
    switch (commodity.getSaleStatus()) {
      case BEFORE_SALE_TIME:
      case ON_SALE:
      case ON_SALE_HAS_END:
      case SELL_OUT:
      case SELL_OUT_HAS_END:
      case STOP_SALE:
        seatString = commodity.isSeatLimited() ? ExamUrls.fromHtml(context.getString(isNightMode ?
            R.string.limit_sale_number_night : R.string.limit_sale_number,
            commodity.getSeatNumber())) :
            ExamUrls.fromHtml(context.getString(isNightMode ?
            R.string.already_bought_number_night : R.string.already_bought_number,
                commodity.getStats().getBuyCount()));
        break;
    }
    return seatString;
  }

  private Spanned getSaleStatusText(Context context, YQCommodity commodity) {
    Spanned saleStatusText = null;
    // Computed before the switch but used only by the two "has end" cases. The divisors below
    // treat this difference as seconds.
    long breakTime = commodity.getEndSaleTime() - TimeUtils.getInstance().getCurrentServerTime();
    switch (commodity.getSaleStatus()) {
      case BEFORE_SALE_TIME:
        saleStatusText = ExamUrls.fromHtml(
            context.getString(isNightMode ? R.string.start_sale_night : R.string.start_sale,
                TimeUtils.getInstance().formatWithPattern(commodity.getStartSaleTime(), "MM月dd日HH时")));
        break;
      case ON_SALE:
      case SELL_OUT:
        saleStatusText = ExamUrls.fromHtml(context.getString(R.string.on_sale));
        break;
      case ON_SALE_HAS_END:
      case SELL_OUT_HAS_END:
        // Splits the remaining time into whole days and the leftover hours. For example, 183600
        // gives day 2 and hour 3 (51 hours % 24). A negative difference gives negative values.
        long hour = breakTime / 3600 % 24;
        long day = breakTime / 86400;
        saleStatusText = ExamUrls.fromHtml(
            context.getString(isNightMode ? R.string.rest_sale_day_night : R.string.rest_sale_day,
                day, hour));
        break;
      case STOP_SALE:
        saleStatusText = ExamUrls.fromHtml(context.getString(R.string.beyond_sale_time));
        break;
      // Statuses not listed above leave the text null.
      default:
        break;
    }
    return saleStatusText;
  }

  /**
   * Caches the row's views once per inflated item. Clicks are registered on the card's content
   * layout, with the holder as listener.
   */
  public class CommodityViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {

    public CardView contentLayout;
    public TextView courseName;
    public ImageView courseImage;
    public TextView courseTime;
    public TextView courseSeat;
    public TextView coursePrice;
    public ImageView rewardIcon;

    public View itemView;

    public CommodityViewHolder(View itemView) {
      super(itemView);
      courseName = (TextView) itemView.findViewById(R.id.course_name);
      courseImage = (ImageView) itemView.findViewById(R.id.course_image);
      courseTime = (TextView) itemView.findViewById(R.id.course_time);
      courseSeat = (TextView) itemView.findViewById(R.id.course_seat);
      coursePrice = (TextView) itemView.findViewById(R.id.course_price);
      rewardIcon = (ImageView) itemView.findViewById(R.id.icon_reward);
      contentLayout = (CardView) itemView.findViewById(R.id.layout_content);
      contentLayout.setOnClickListener(this);

      this.itemView = itemView;
    }
  }

  @Override
  public void onBindViewHolder(@NonNull CommodityViewHolder holder, int position) {

    // dataList and context come from YQRecyclerViewAdapter.
    YQCommodity commodity = dataList.get(position);
    holder.courseName.setText(commodity.getName());
    GlideImageLoader.loadImageWithError(context,
        commodity.getBgUrl(), holder.courseImage,
        getCoursePlaceImageAttr().resourceId);
    holder.coursePrice.setText(getPriceText(commodity));
    // getPriceText is evaluated again for each comparison, reading the server time each time. The
    // colour choice depends on the label text equalling sale_out or sale_end, so changing those
    // strings changes the colouring.
    if (getPriceText(commodity).equals(context.getString(R.string.sale_out))
        || getPriceText(commodity).equals(context.getString(R.string.sale_end))) {
      holder.coursePrice.setTextColor(ContextCompat.getColor(context, soldOutColorAttr));
    } else {
      holder.coursePrice.setTextColor(
          ContextCompat.getColor(context, getPriceColorAttr(context).resourceId));
    }
    // The icon shows only for a non-null, non-empty reward list.
    holder.rewardIcon.setVisibility(((null != commodity.getRewards()) &&
        (!commodity.getRewards().isEmpty()))
        ? View.VISIBLE : View.GONE);
    holder.courseSeat.setText(getSeatText(context, commodity));
    holder.courseTime.setText(getSaleStatusText(context, commodity));
    // Tags the row with its holder so code handling the row view can get back to it.
    holder.itemView.setTag(holder);
  }

  @NonNull
  @Override
  public CommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated with the parent for layout params but not attached; RecyclerView attaches the row
    // itself.
    return new CommodityViewHolder(LayoutInflater.from(context)
        .inflate(R.layout.item_commodity_list, parent, false));
  }
}
