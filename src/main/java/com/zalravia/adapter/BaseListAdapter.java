package com.zalravia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base of the older screens: holds the rows, the empty-list text and the row
 * listeners (row tap, long press on a row's action view, tap on a row's child view).
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    public interface OnCourseLongClickListener {
        /**
         * @return true when the long press was consumed.
         */
        boolean onCourseLongClick(View v, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data = new ArrayList<>();
    protected String emptyText;
    protected OnItemClickListener<T> onItemClickListener;
    protected OnCourseLongClickListener onCourseLongClickListener;
    protected OnItemChildClickListener onItemChildClickListener;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Replaces the rows with the given list's items; null leaves the list empty.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * Appends the given list's items after the current rows.
     */
    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnCourseLongClickListener(OnCourseLongClickListener listener) {
        this.onCourseLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }
}
