/*
 * Binds first-level course category rows and marks the row at selectedPosition. The selected row
 * gets a visible indicator, theme-resolved background and text colours, and bold text. Other rows
 * get an invisible indicator and grey normal text; their background is reset only when scene 30 is
 * off. Colours come from theme attributes, so they follow the active theme.
 */
package com.zalravia.homeactivity.mall;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.databinding.ItemCourseOneLevelBinding;
import com.zalravia.logicprocessor.model.course.CourseOneLevelBean;

import app.abtest.AbTestManager;

public class YQCourseOneLevelAdapter extends YQDBaseAdapter<CourseOneLevelBean.CategoryListBean, ItemCourseOneLevelBinding> {

    /**
     * Starts at 0, so the first layout position shows as selected until a caller sets another.
     */
    private int selectedPosition;

    public YQCourseOneLevelAdapter() {
        super(R.layout.item_course_one_level);
    }

    @Override
    public void bindItem(ItemCourseOneLevelBinding binding, CourseOneLevelBean.CategoryListBean item, int layoutPosition) {
        binding.setCategory(item);
        if (selectedPosition == layoutPosition) {
            binding.oneView.setVisibility(View.VISIBLE);
            //更改一级列表背景色
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.color_44b6fe_44b6fe, typedValue, true);
            binding.oneView.setBackgroundColor(ContextCompat.getColor(mContext, typedValue.resourceId));

            typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true);
            binding.oneLayout.setBackgroundColor(ContextCompat.getColor(mContext, typedValue.resourceId));

            typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
            binding.oneNameText.setTextColor(ContextCompat.getColor(mContext, typedValue.resourceId));
            binding.oneNameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            binding.oneView.setVisibility(View.INVISIBLE);

            // When scene 30 is on, the background of an unselected row is left untouched.
            if (!AbTestManager.isScene30On()) {
                TypedValue typedValue = new TypedValue();
                mContext.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true);
                binding.oneLayout.setBackgroundColor(ContextCompat.getColor(mContext, typedValue.resourceId));
            }

            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, typedValue, true);
            binding.oneNameText.setTextColor(ContextCompat.getColor(mContext, typedValue.resourceId));
            binding.oneNameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Does not refresh any rows, so the caller must notify the adapter for the change to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
