/*
 * Shows a list of image URLs, each as an image view with a night-mode overlay icon. Rows are
 * inflated from item_material_list, and the view holder finds both images once. setDataList
 * replaces the list through the base class. appendData adds items to the end and reports only the
 * inserted range.
 */
package com.zalravia.homeactivity.belvabex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;

import app.image.glide.GlideImageLoader;
import app.util.AppSettings;

import java.util.List;

public class YQMaterialItemListAdapter extends YQRecyclerViewAdapter<String, YQMaterialItemListAdapter.ItemViewHolder> {
    /**
     * Read once in the constructor, so a later change to the night-mode setting only applies to a
     * newly built adapter.
     */
    public boolean nightMode;

    public YQMaterialItemListAdapter(Context context) {
        super(context);
        nightMode = AppSettings.getInstance().isNightMode();
    }

    @SuppressLint("SetTextI18n")
    private void bindItem(@NonNull YQMaterialItemListAdapter.ItemViewHolder holder, int position) {
        String url = dataList.get(position);
        // A null or empty URL skips the Glide load entirely, including the placeholder.
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.loadImageWithDefault(context, url, holder.image, R.drawable.bg_placeholder_notebook);
        }
        // Visibility is only ever set to VISIBLE here; when night mode is off, the icon keeps
        // whatever visibility it already has.
        if (nightMode) {
            holder.nightIcon.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_list, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        bindItem(itemViewHolder, i);
    }

    @Override
    public void setDataList(List<String> list) {
        // Only delegates to the base class, which handles the replacement and refresh.
        super.setDataList(list);
    }

    // 追加数据
    public void appendData(List<String> list) {
        // The old size is the first inserted position. For example, 5 existing items plus 3
        // appended gives notifyItemRangeInserted(5, 3).
        int startPosition = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(startPosition, list.size());
    }

    public class ItemViewHolder extends BaseViewHolder {
        public ImageView image;
        public ImageView nightIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once when the holder is created, and bindItem reuses them.
            image = itemView.findViewById(R.id.iv_muti_img);
            nightIcon = itemView.findViewById(R.id.iv_muti_night);
        }
    }
}
