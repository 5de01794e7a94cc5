/*
 * Fills the rows of a shelf list from YQShelf items, reusing row views through a ShelfViewHolder
 * stored as the view's tag. Each call resets the teacher slots, then sets the name, price styling,
 * description and buy count, and shows up to three teachers through bindTeacher. Every field is
 * rewritten on each bind, since a recycled row still carries the previous item's state. items,
 * inflater and context come from YQQListAdapter.
 */
package com.zalravia.homeactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.shelf.YQShelf;

import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.ImageUtils;

public class YQShelfListAdapter extends YQQListAdapter<YQShelf> {

    /**
     * Read once in the constructor; a later theme change does not alter the border colour of an
     * existing adapter.
     */
    private final boolean nightMode;

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    public static class ShelfViewHolder {
        public TextView nameText;
        public TextView descText;
        public LinearLayout imageLayout;
        public TextView buyCountText;
        public TextView priceText;
        public TextView priceRmbText;
        public ImageView freeImage;
        public View teacherLayout1;
        public View teacherLayout2;
        public View teacherLayout3;
        public TextView teacherName1;
        public TextView teacherName2;
        public TextView teacherName3;
        public ImageView teacherImage1;
        public ImageView teacherImage2;
        public ImageView teacherImage3;
    }


    public YQShelfListAdapter(Context context) {
        super(context);

        nightMode = AppSettings.getInstance().isNightMode();
    }

    /**
     * Shows one teacher slot and loads the photo over the bg_head_shelf placeholder with a 1dp
     * border, coloured color_1b1b1b in night mode and color_f3f3f3 otherwise.
     */
    private void bindTeacher(YQTeacherInfo teacher, View layout, TextView nameText, ImageView teacherImage) {
        layout.setVisibility(View.VISIBLE);
        nameText.setText(teacher.getName());
        ImageUtils.loadUrlWithBorder(teacherImage, R.drawable.bg_head_shelf, teacher.getPhotoUrl(),
                AppStateUtils.getInstance().dpToPxFromApp(1.0F), nightMode ? ContextCompat.getColor(context, R.color.color_1b1b1b) : ContextCompat.getColor(context, R.color.color_f3f3f3));
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ShelfViewHolder holder;

        // A null convertView means a new row: inflate it and look up every child once; otherwise
        // the holder comes back from the tag.
        if (convertView == null) {
            holder = new ShelfViewHolder();
            view = inflater.inflate(R.layout.item_shelf_list, parent, false);
            holder.nameText = (TextView) view.findViewById(R.id.course_name);
            holder.descText = (TextView) view.findViewById(R.id.shelf_desc);
            holder.imageLayout = (LinearLayout) view.findViewById(R.id.shelf_image);
            holder.buyCountText = (TextView) view.findViewById(R.id.shelf_buy_count);
            holder.priceText = (TextView) view.findViewById(R.id.shelf_price);
            holder.priceRmbText = (TextView) view.findViewById(R.id.shelf_price_rmb);
            holder.freeImage = (ImageView) view.findViewById(R.id.picture_free);
            holder.teacherLayout1 = view.findViewById(R.id.teacher_layout1);
            holder.teacherLayout2 = view.findViewById(R.id.teacher_layout2);
            holder.teacherLayout3 = view.findViewById(R.id.teacher_layout3);
            holder.teacherName1 = (TextView) view.findViewById(R.id.teacher_name1);
            holder.teacherName2 = (TextView) view.findViewById(R.id.teacher_name2);
            holder.teacherName3 = (TextView) view.findViewById(R.id.teacher_name3);
            holder.teacherImage1 = (ImageView) view.findViewById(R.id.teacher_image1);
            holder.teacherImage2 = (ImageView) view.findViewById(R.id.teacher_image2);
            holder.teacherImage3 = (ImageView) view.findViewById(R.id.teacher_image3);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ShelfViewHolder) view.getTag();
        }

        // Slot 1 becomes INVISIBLE so it still takes space when the shelf has no teachers, while
        // slots 2 and 3 collapse; bindTeacher makes the used slots visible again.
        holder.teacherLayout1.setVisibility(View.INVISIBLE);
        holder.teacherLayout2.setVisibility(View.GONE);
        holder.teacherLayout3.setVisibility(View.GONE);

        YQShelf shelf = items.get(position);

        // Empty names and messages clear the recycled view's previous text.
        if (!TextUtils.isEmpty(shelf.getName()))
            holder.nameText.setText(shelf.getName());
        else
            holder.nameText.setText("");

        TypedValue typedValue = new TypedValue();

        // New params are built on every bind so each branch sets the name's right margin from
        // scratch.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // A non-empty price shows the free picture, keeps 108px free to the right of the name, and
        // draws the price with color_666666_7c7c7c and a strike line.
        if (!TextUtils.isEmpty(shelf.getPrice())) {
            holder.freeImage.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0,0,108,0);
            holder.nameText.setLayoutParams(layoutParams);
            context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c,typedValue,true);
            holder.priceText.setText(shelf.getPrice());
            holder.priceText.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
            holder.priceRmbText.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
            holder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // With no price, the name takes the full width and the price uses color_f8726c_fd6060;
            // setFlags(0) clears a strike line left by a recycled row.
            holder.freeImage.setVisibility(View.GONE);
            layoutParams.setMargins(0,0,0,0);
            holder.nameText.setLayoutParams(layoutParams);
            context.getTheme().resolveAttribute(R.attr.color_f8726c_fd6060,typedValue,true);
            holder.priceText.setText(shelf.getPrice());
            holder.priceText.setTextColor(ContextCompat.getColor(context,typedValue.resourceId));
            holder.priceRmbText.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
            holder.priceText.getPaint().setFlags(0);
        }

        if (!TextUtils.isEmpty(shelf.getMessage()))
            holder.descText.setText(shelf.getMessage());
        else
            holder.descText.setText("");
        // The buy count is formatted into shilf_buy_count and coloured through
        // createThemeColorSpan with the color_666666_7c7c7c attribute.
        holder.buyCountText.setText(AppStateUtils.getInstance().createThemeColorSpan(context,
                context.getResources().getString(R.string.shilf_buy_count,shelf.getBuyCount()),0,R.attr.color_666666_7c7c7c));

        if (shelf.getTeachers().size() != 0) {
            // Teachers 0, 1 and 2 go to slots 1, 2 and 3; the loop breaks at j == 3, so a fourth
            // or later teacher is not shown.
            for (int j = 0; j < shelf.getTeachers().size(); j++) {
                if (j == 0)
                    bindTeacher(shelf.getTeachers().get(j), holder.teacherLayout1, holder.teacherName1, holder.teacherImage1);
                else if (j == 1)
                    bindTeacher(shelf.getTeachers().get(j), holder.teacherLayout2, holder.teacherName2, holder.teacherImage2);
                else if (j == 2)
                    bindTeacher(shelf.getTeachers().get(j), holder.teacherLayout3, holder.teacherName3, holder.teacherImage3);
                else
                    break;
            }
        }

        return view;
    }
}
