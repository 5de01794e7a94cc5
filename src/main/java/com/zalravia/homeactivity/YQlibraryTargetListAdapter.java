/*
 * Lists strings in a RecyclerView and marks one row as selected with a check icon. selectedIndex
 * starts at 0 and decides the mark each time a row is bound, and dataList comes from
 * YQRecyclerViewAdapter.
 */
package com.zalravia.homeactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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

import java.util.List;

public class YQlibraryTargetListAdapter extends YQRecyclerViewAdapter<String,YQlibraryTargetListAdapter.LibraryTargetViewHolder> {

    public boolean nightMode = AppSettings.getInstance().isNightMode();

    public int selectedIndex;

    public class LibraryTargetViewHolder extends YQRecyclerViewAdapter.BaseViewHolder{

        public TextView textView;

        public ImageView checkIcon;

        public LibraryTargetViewHolder(View view) {
            super(view);

            textView = (TextView) view.findViewById(R.id.text);
            checkIcon = (ImageView) view.findViewById(R.id.check);
        }
    }

    public YQlibraryTargetListAdapter(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    private void bindItemView(@NonNull LibraryTargetViewHolder vh, int position) {
        String item = dataList.get(position);
        // The selected row shows the check and enabled text; every other row hides the check and
        // disables the text, so a recycled row never keeps a stale mark.
        if (selectedIndex == position) {
            vh.checkIcon.setVisibility(View.VISIBLE);
            vh.textView.setEnabled(true);
        }
        else {
            vh.checkIcon.setVisibility(View.GONE);
            vh.textView.setEnabled(false);
        }

        if (!TextUtils.isEmpty(item))
            vh.textView.setText(item);
    }

    @Override
    @NonNull
    public LibraryTargetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LibraryTargetViewHolder(LayoutInflater.from(context).inflate(R.layout.item_library_target_text, parent,false));
    }

    public void removeItem(int index) {
        // Out-of-range indices and a null list are ignored.
        if (dataList != null && index >= 0 && index < dataList.size()) {
            dataList.remove(index);
        }
    }

    /**
     * Nothing is redrawn here; rows show the new mark only when they are bound again.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public void setDataList(List<String> dataList) {
        super.setDataList(dataList);
    }

    /**
     * New items go after the existing ones, e.g. 3 items plus 2 reports an insert of 2 at position
     * 3; dataList must already be non-null.
     */
    public void appendData(List<String> appendData) {
        int startPos = dataList.size();
        dataList.addAll(appendData);
        notifyItemRangeInserted(startPos, appendData.size());
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryTargetViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    public void onCoursesLoaded(List<YQCourseData> courseDataList){
    }
}
