/*
 * Binds store goods into grid cells. Each cell shows an icon chosen by its position, the diamond
 * amount and a price string. Cells are reused through a holder kept in the view's tag, so the
 * child views are looked up only once per inflated cell.
 */
package com.zalravia.diamond;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.crystal.YQStoreListsModel;

import app.core.common.util.ResourceResolver;
import app.util.AppSettings;

public class YQDiamondBuyAdapter extends YQQListAdapter<YQStoreListsModel.Goods> {
    public static class GoodsViewHolder {
        public RelativeLayout layoutMission;
        public ImageView imgDiamond;
        public TextView amountText;
        public TextView priceText;
    }

    /**
     * Six icons, indexed 0 to 5; getView clamps larger positions to index 5.
     */
    private int[] diamondIcons = {R.drawable.diamond1, R.drawable.diamond2, R.drawable.diamond3, R.drawable.diamond4, R.drawable.diamond5, R.drawable.diamond6};

    public YQDiamondBuyAdapter(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        // Returns an empty array, so the grid offers no autofill options.
        return new CharSequence[0];
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View view = contentView;
        // A fresh cell is inflated only when no recycled view is passed in; the holder is stored
        // as the tag so later binds can skip findViewById.
        if (view == null) {
            GoodsViewHolder viewHolder = new GoodsViewHolder();
            view = inflater.inflate(R.layout.item_diamond_buy, parent, false);
            viewHolder.imgDiamond = (ImageView) view.findViewById(R.id.img_diamond);
            viewHolder.amountText = (TextView) view.findViewById(R.id.text_diamond_amount);
            viewHolder.priceText = (TextView) view.findViewById(R.id.text_diamond_price);
            viewHolder.layoutMission = (RelativeLayout) view.findViewById(R.id.layout_mission_type);
            view.setTag(viewHolder);
        }
        // Applied on every bind, for both new and recycled cells.
        ResourceResolver.getInstance().setBackgroundResInView(context, view, R.id.text_diamond_price, R.drawable.bg_round_bottom_corner);
        GoodsViewHolder holder = (GoodsViewHolder) view.getTag();
        if (AppSettings.getInstance().isNightMode()) {
            // In night mode the mission layout is drawn at 65% opacity.
            holder.layoutMission.setAlpha(0.65f);
        }
        // positions past the last icon reuse the last icon
        holder.imgDiamond.setImageResource(position > 5 ? diamondIcons[5] : diamondIcons[position]);
        YQStoreListsModel.Goods goods = items.get(position);

        holder.amountText.setText(String.valueOf(goods.getAmount()));
        // The price value is divided by 100 before being formatted into the rmb_price string.
        holder.priceText.setText(context.getString(R.string.rmb_price, String.valueOf(goods.getPrice() / 100)));
        return view;
    }
}
