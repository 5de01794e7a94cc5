// Stand-in for com.chad.library.adapter.base.BaseMultiItemQuickAdapter of BaseRecyclerViewAdapterHelper 2.x
// (not served by a registry): a BaseQuickAdapter whose items name their view type, each type with its
// own layout (addItemType).
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    public static final int TYPE_NOT_FOUND = -404;

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : DEFAULT_VIEW_TYPE;
    }

    protected void setDefaultViewTypeLayout(@LayoutRes int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) layouts = new SparseIntArray();
        layouts.put(type, layoutResId);
    }

    /** Removes the item, its shown sub items, and itself from its parent's sub items. */
    @Override
    public void remove(int position) {
        if (mData == null || position < 0 || position >= mData.size()) return;
        T entity = mData.get(position);
        // The library clears an expanded item's children by removing the row just after it once
        // per sub item. This stub instead looks up each sub item with indexOf, last first, and
        // does not remove an item from its own sub items when getParentPosition returns it.
        if (entity instanceof IExpandable) {
            IExpandable expandable = (IExpandable) entity;
            if (expandable.isExpanded() && expandable.getSubItems() != null) {
                List subItems = expandable.getSubItems();
                for (int i = subItems.size() - 1; i >= 0; i--) {
                    int pos = mData.indexOf(subItems.get(i));
                    if (pos >= 0) remove(pos);
                }
                position = mData.indexOf(entity);
            }
        }
        int parentPosition = getParentPosition(entity);
        if (parentPosition >= 0) {
            IExpandable parent = (IExpandable) mData.get(parentPosition);
            if (parent != entity && parent.getSubItems() != null) parent.getSubItems().remove(entity);
        }
        super.remove(position);
    }
}
