/*
 * Recycler adapter for a row of category names shown as radio buttons; the one whose name equals
 * selectedName is checked. setSelectedName stores the name and rebinds everything. Each bind
 * compares names with TextUtils.equals, so duplicate names are all checked, and a null selection
 * checks only items whose name is also null. Spacer views pad only the first and last items.
 */
package com.zalravia.shelf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.CourseOneLevelBean;

import org.jetbrains.annotations.NotNull;

public class YQShelfClassAdapter extends YQRecyclerViewAdapter<CourseOneLevelBean.CategoryListBean, YQShelfClassAdapter.ClassViewHolder> {

    /**
     * Only the context used for inflating is set here; dataList is inherited and not set by this
     * constructor.
     */
    public YQShelfClassAdapter(Context context) {
        this.context = context;
    }

    private String selectedName;

    /**
     * The item with this name is checked on every bind, until another name is set.
     */
    public void setSelectedName(String selectName) {
        selectedName = selectName;
        // A full refresh is used because both the previously checked item and the new one need
        // rebinding, and neither position is tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ClassViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_shelf_second_class, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ClassViewHolder classViewHolder, int position) {
        CourseOneLevelBean.CategoryListBean model = dataList.get(position);
        classViewHolder.nameRadio.setText(model.getName());
        // The name is kept, so a rebind after scrolling shows the chosen item checked again.
        if (TextUtils.equals(model.getName(), selectedName)){
            classViewHolder.nameRadio.setChecked(true);
        }else {
            classViewHolder.nameRadio.setChecked(false);
        }
        // Both spacers can show at once: in a one-item list, position 0 is also the last position.
        if (position == 0){
            classViewHolder.blankStartView.setVisibility(View.VISIBLE);
        }else {
            classViewHolder.blankStartView.setVisibility(View.GONE);
        }

        if (position == dataList.size() -1){
            classViewHolder.blankEndView.setVisibility(View.VISIBLE);
        }else {
            classViewHolder.blankEndView.setVisibility(View.GONE);
        }
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ClassViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
        public RadioButton nameRadio;
        public View blankStartView;
        public View blankEndView;

        public ClassViewHolder(View itemView) {
            super(itemView);

            nameRadio = itemView.findViewById(R.id.tv_name);
            blankStartView = itemView.findViewById(R.id.blank_start);
            blankEndView = itemView.findViewById(R.id.blank_end);
        }
    }
}
