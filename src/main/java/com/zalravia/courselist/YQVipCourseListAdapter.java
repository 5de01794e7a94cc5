/*
 * Binds YQCourseData items to rows showing a cover image, a name and a struck-through original
 * price, in a RecyclerView adapter whose list is held by YQRecyclerViewAdapter. Rows are inflated
 * in onCreateViewHolder, their views are looked up once in CourseViewHolder, and bindItem fills
 * them per position. appendData grows the list in place and notifies only the inserted range.
 */
package com.zalravia.courselist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.YQCourseData;

import app.util.AppSettings;
import app.util.ViewStyler;
import app.image.glide.GlideImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class YQVipCourseListAdapter extends YQRecyclerViewAdapter<YQCourseData, YQVipCourseListAdapter.CourseViewHolder> {
    public boolean isVip;

    public YQVipCourseListAdapter(Context context) {
        super(context);
        isVip = AppSettings.getInstance().isNightMode();
    }

    @Override
    public void setDataList(List<YQCourseData> dataList) {
        super.setDataList(dataList);
    }

    public void appendData(List<YQCourseData> dataList) {
        // Example: 10 rows plus 5 new ones notify an insert of 5 items starting at 10; taking the
        // size before addAll keeps the start index at the old end.
        int initialSize = this.dataList.size();
        this.dataList.addAll(dataList);
        notifyItemRangeInserted(initialSize, dataList.size());
    }

    public void setAllData(List<YQCourseData> dataList) {
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_vip_course_lesson_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @SuppressLint("SetTextI18n")
    private void bindItem(@NonNull final CourseViewHolder holder, final int position) {
        YQCourseData bean = dataList.get(position);
        // The cover loads only when a background URL is present, with a corner radius of 6 and the
        // theme's default course image as placeholder.
        if (!TextUtils.isEmpty(bean.getBgUrl())) {
            TypedValue value = ViewStyler.getInstance().resolveAttrValue(context,
                    R.attr.com_course_bg_course_default_image);
            GlideImageLoader.loadRoundedImageWithPlaceholder(context, bean.getBgUrl(), holder.coverView,
                    6, value.resourceId);
        }

        // An empty name leaves the text view's current content in place.
        if (!TextUtils.isEmpty(bean.getName())) {
            holder.nameView.setText(bean.getName());
        }
        // The price is formatted with the pattern from R.string.decimal_format after a fixed
        // prefix, then struck through to mark it as the original price.
        holder.priceView.setText("原价¥" + new DecimalFormat(context.getString(R.string.decimal_format)).format(bean.getRMBPrice()));
        holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void removeItem(int position) {
        // Negative or out-of-range positions, or a null list, are ignored.
        if (dataList != null && position >= 0 && position < dataList.size()) {
            dataList.remove(position);
        }
    }

    public class CourseViewHolder extends BaseViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView priceView;

        /**
         * Views are found once per inflated row, so binding does not repeat findViewById.
         */
        public CourseViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            coverView = itemView.findViewById(R.id.course_bg);
            priceView = itemView.findViewById(R.id.origin_price);
        }
    }
}
