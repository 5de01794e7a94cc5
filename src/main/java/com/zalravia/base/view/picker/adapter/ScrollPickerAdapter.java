/*
 * Feeds a scrolling picker list from a RecyclerView adapter that is configured only through its
 * nested builder. The builder writes fields straight into the adapter. build pads the data with
 * empty slots so the first and last real items can reach the selection slot. Item views come from
 * a ScrollPickerItem provider, which defaults to one made from the builder's sizes and colours,
 * and the getters expose the same settings through PageData. updateItemSelection restyles a view,
 * keeps all views at the largest size seen, and wires the click listener on the active one.
 */
package com.zalravia.base.view.picker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.ui.view.picker.PageData;
import app.picker.ScrollPickerItem;
import app.picker.item.DefaultPickerItem;

import java.util.ArrayList;
import java.util.List;

public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<ScrollPickerAdapter.ScrollPickerViewHolder> implements PageData {

    /**
     * Null until setViewProvider is called or the first view holder is created.
     */
    private ScrollPickerItem viewProvider;
    private List<T> data;
    private int selectedSize, normalSize, normalColor, selectedColor;
    /**
     * visibleCount and offset decide how many null placeholders build adds, and the defaults give
     * none before the data and two after it.
     */
    private int visibleCount = 3, offset, initialPosition;
    private OnItemClickListener clickListener;
    private OnSelectListener selectListener;
    /**
     * The two maxima only ever grow, recording the largest item size measured so far.
     */
    private int maxItemHeight = 0, maxItemWidth = 0, itemPadding, lineSpacing,highlightColor;
    private int displayCount = 1;
    private int backgroundAttr;
    private Context context;

    /**
     * Sizes read here are 0 before layout. After layout, with heights 40 then 52, every later view
     * gets a minimum of 52, so rows stay uniform.
     */
    private void applyMinimumSize(View view) {
        int currentHeight = view.getHeight();
        if (currentHeight > maxItemHeight) {
            maxItemHeight = currentHeight;
        }

        int currentWidth = view.getWidth();
        if (currentWidth > maxItemWidth) {
            maxItemWidth = currentWidth;
        }

        view.setMinimumHeight(maxItemHeight);
        view.setMinimumWidth(maxItemWidth);
    }

    @Override
    @NonNull
    public ScrollPickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The default item view is made lazily with the builder's background and colour attrs and
        // sizes, so set those before the first item is created.
        if (viewProvider == null) { // use default
            // The provider is built once and reused for every later holder, so sizes or colours
            // set on the adapter afterwards do not reach it.
            viewProvider = new DefaultPickerItem(context
                    , backgroundAttr
                    , selectedSize
                    , normalSize
                    , selectedColor
                    , normalColor);
        }
        return new ScrollPickerViewHolder(
                LayoutInflater.from(context).inflate(
                        viewProvider.getLayoutRes(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScrollPickerViewHolder holder, int position) {
        // Placeholder slots hold null, so bindData receives null for them.
        viewProvider.bindData(holder.itemView, data.get(position));
    }

    @Override
    public void updateItemSelection(View view, boolean isActive) {
        viewProvider.updateSelected(view, isActive);
        applyMinimumSize(view);
        if (isActive && null != selectListener) {
            selectListener.onSelect(view);
        }
        // Only the active view gets a listener, and inactive views have theirs cleared, so tapping
        // a non-selected row does nothing. A missing clickListener is checked at click time.
        view.setOnClickListener(isActive ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != clickListener) {
                    clickListener.onClick2(view);
                }
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholders added by build.
        return data.size();
    }

    /**
     * Private, so instances come only from the builder.
     */
    private ScrollPickerAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public int getNormalColor() {
        return normalColor;
    }

    @Override
    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public int getNormalSize() {
        return normalSize;
    }

    @Override
    public int getSelectedSize() {
        return selectedSize;
    }

    @Override
    public int getItemPadding() {
        return itemPadding;
    }

    @Override
    public int getVisibleCount() {
        return visibleCount;
    }

    @Override
    public int getOffsetValue() {
        return offset;
    }

    @Override
    public int getLineSpacing() {
        return lineSpacing;
    }

    @Override
    public int getInitialPosition() {
        return initialPosition;
    }

    @Override
    public int getDisplayCount() { return displayCount; }

    @Override
    public int getHighlightColor() { return highlightColor;
    }

    public static class ScrollPickerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps its own reference to the item view alongside the one in the base class.
         */
        private View itemView;

        private ScrollPickerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public interface OnItemClickListener {
        void onClick2(View view);
    }

    public interface OnSelectListener {
        void onSelect(View view);
    }

    /**
     * ScrollPickerAdapter builder
     *
     * @param <T> entity class
     */
    public static class ScrollPickerAdapterBuilder<T> {
        /**
         * Each builder owns one adapter, and its setters write into it directly, even after build.
         */
        private ScrollPickerAdapter adapter;

        public ScrollPickerAdapterBuilder(Context context) {
            adapter = new ScrollPickerAdapter(context);
        }

        /**
         * 在数据前补 offset 个空位，在数据后补 visibleCount - offset - 1 个空位
         *
         * @param data 列表数据
         */
        private void addPlaceholders(List data){
            // With visibleCount 5, offset 2 and data [a, b, c], the list becomes [null, null, a,
            // b, c, null, null]. If offset is visibleCount or more, nothing is added after the
            // data.
            int totalSize = adapter.visibleCount;
            int placeHolders = adapter.offset;
            int i =0;
            while (i < placeHolders) {
                data.add(0,null);
                i++;
            }
            i = 0;
            placeHolders = totalSize-adapter.offset-1;
            while (i < placeHolders) {
                data.add(null);
                i++;
            }
        }

        /**
         * Padding uses the current visibleCount and offset, so set them first. Each call pads
         * again, and a later setData replaces the list without padding.
         */
        public ScrollPickerAdapter build() {
            addPlaceholders(adapter.data); // auto fill empty page
            adapter.notifyDataSetChanged();
            return adapter;
        }

        public ScrollPickerAdapterBuilder<T> setOffset(int offset) {
            adapter.offset = offset;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setData(List<T> data) {
            // Copies the elements, so later changes to the caller's list do not reach the adapter.
            adapter.data.clear();
            adapter.data.addAll(data);
            return this;
        }

        /**
         * 设置高亮颜色
         * @param color String
         * @return ScrollPickerAdapterBuilder
         */
        public ScrollPickerAdapterBuilder<T> setHighlightColor(String color) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            adapter.highlightColor = Color.parseColor(color);
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setViewProvider(ScrollPickerItem viewProvider) {
            // A provider set here stops the default item from being created.
            adapter.viewProvider = viewProvider;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setClickListener(OnItemClickListener clickListener) {
            adapter.clickListener = clickListener;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setSelectListener(OnSelectListener selectListener) {
            adapter.selectListener = selectListener;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setDisplayCount(int displayCount) {
            adapter.displayCount = displayCount;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setNormalColor(int normalColor) {
            adapter.normalColor = normalColor;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setItemPadding(int padding) {
            adapter.itemPadding = padding;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setInitialPosition(int position) {
            adapter.initialPosition = position;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setNormalSize(int normalSize) {
            adapter.normalSize = normalSize;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setSelectedColor(int selectedColor) {
            adapter.selectedColor = selectedColor;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setLineSpacing(int spacing) {
            adapter.lineSpacing = spacing;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setSelectedSize(int selectedSize) {
            adapter.selectedSize = selectedSize;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setVisibleCount(int visibleCount) {
            adapter.visibleCount = visibleCount;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setBackgroundAttr(int backgroundAttr) {
            // Used only when the default item is created.
            adapter.backgroundAttr = backgroundAttr;
            return this;
        }
    }
}
