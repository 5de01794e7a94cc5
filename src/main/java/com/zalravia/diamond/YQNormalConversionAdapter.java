/*
 * Binds crystal goods to grid cells, showing each good's image, name and crystal count. getView
 * reuses recycled cells through a holder stored as the view tag. resolvePlaceImageAttr supplies
 * the theme's placeholder image, which the image loader uses as its error image.
 */
package com.zalravia.diamond;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.crystal.LimitGoods;

import app.image.glide.GlideImageLoader;

public class YQNormalConversionAdapter extends YQQListAdapter<LimitGoods> {

    public YQNormalConversionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A cell is inflated and its holder tagged only when no recycled view is offered.
        // Otherwise the stored holder is reused, which avoids a findViewById lookup on every bind.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = inflater.inflate(R.layout.item_normal_conversion, parent, false);
            holder.imageView = convertView.findViewById(R.id.iv_limited_img);
            holder.nameView = convertView.findViewById(R.id.tv_limited_name);
            holder.crystalNumView = convertView.findViewById(R.id.tv_limited_crystal_num);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        LimitGoods goods = items.get(position);
        // The placeholder attribute is resolved from the theme on every bind, and its resourceId
        // is passed as the error image.
        GlideImageLoader.loadImageWithError(context, goods.getImg(), holder.imageView, resolvePlaceImageAttr().resourceId);
        holder.nameView.setText(goods.getName());
        holder.crystalNumView.setText(String.valueOf(goods.getCrystalNum()));
        return convertView;
    }

    private TypedValue resolvePlaceImageAttr() {
        TypedValue placeImageAttr = new TypedValue();
        // Passing true follows attribute references, so resourceId holds the final resource rather
        // than another attribute.
        context.getTheme().resolveAttribute(R.attr.com_my_course_bg_course_place_image, placeImageAttr, true);
        return placeImageAttr;
    }

    public static class GoodsViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView crystalNumView;
    }
}
