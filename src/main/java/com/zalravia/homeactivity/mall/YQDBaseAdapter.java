/*
 * Base for BaseQuickAdapter lists whose rows use data binding. createBaseViewHolder inflates each
 * row through DataBindingUtil and stores the binding in the holder. convert passes the binding,
 * item and layout position to the subclass's bindItem, then flushes the bindings. Layouts without
 * data binding fall back to a plain view with a null binding.
 */
package com.zalravia.homeactivity.mall;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class YQDBaseAdapter<T, B extends ViewDataBinding> extends BaseQuickAdapter<T, YQDBaseViewHolder<B>> {
    public abstract void bindItem(B binding, T item, int layoutPosition);

    public YQDBaseAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull YQDBaseViewHolder<B> helper, T item) {
        // The layout position counts header rows, and the binding is null for layouts without data
        // binding.
        bindItem(helper.getBinding(), item, helper.getLayoutPosition());

        // Applies binding changes right away so the row is correct before it is measured and
        // drawn; a layout without data binding has none to apply.
        if (helper.getBinding() != null) {
            helper.getBinding().executePendingBindings();
        }
    }

    @Override
    public YQDBaseViewHolder<B> createBaseViewHolder(View view) {
        return new YQDBaseViewHolder<>(view);
    }

    @Override
    public YQDBaseViewHolder<B> createBaseViewHolder(ViewGroup parent, int layoutResId) {
        // DataBindingUtil returns null for a layout that is not a data-binding layout.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        View view = viewDataBinding == null ? getItemView(layoutResId, parent) : viewDataBinding.getRoot();

        YQDBaseViewHolder<B> holder = new YQDBaseViewHolder<>(view);
        // Unchecked cast: B must be the binding class generated for layoutResId.
        holder.setBinding((B) viewDataBinding);
        return holder;
    }
    /**
     * 替换数据
     */
    public void replaceData(List<T> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends and notifies the added range, after any header rows.
     */
    public void addData(List<T> data) {
        mData.addAll(data);
        // The start index is shifted past the headers; with 1 header, 5 old items and 2 added, it
        // is 7 − 2 + 1 = 6, with a count of 2.
        notifyItemRangeInserted(mData.size() - data.size() + getHeaderLayoutCount(), data.size());
    }
}
