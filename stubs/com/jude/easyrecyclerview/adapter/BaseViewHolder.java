// Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview, no served artifact): an array-backed
// RecyclerView adapter whose view holders bind one item each.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected int getDataPosition() {
        return getAdapterPosition();
    }
}
