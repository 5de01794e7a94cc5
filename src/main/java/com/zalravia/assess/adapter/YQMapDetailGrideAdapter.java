/*
 * Backs a grid of named images for assessment reuse items. Each cell shows the item's name and its
 * first background URL, or the adapter-wide image URL when the item has none. Cells are recycled
 * through a holder kept in the view tag.
 */
package com.zalravia.assess.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.user.YQAssessReuseBean;

import app.image.glide.GlideImageLoader;

public class YQMapDetailGrideAdapter extends YQListAdapter<YQAssessReuseBean> {
    private String imageUrl;
    private     Context adapterContext;
    public YQMapDetailGrideAdapter(Context context) {
        super(context);
        adapterContext = context;
    }
    /**
     * Used only for items without background URLs; it does not refresh cells already shown, so set
     * it before the grid is displayed.
     */
    public void setImageUrl(String mImgUrl){
        imageUrl = mImgUrl;
    }
    /**
     * Caches the two child views so a recycled cell skips the findViewById lookups.
     */
    public static class GridItemHolder {
        public TextView name;
        public ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final GridItemHolder holder;
        // A new view is inflated and tagged with its holder only when no recycled view is offered;
        // otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new GridItemHolder();
            convertView = inflater.inflate(R.layout.item_course_child_img, viewGroup, false);
            holder.image = convertView.findViewById(R.id.course_image);
            holder.name = convertView.findViewById(R.id.course_name);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        final YQAssessReuseBean item = items.get(position);
        holder.name.setText(item.getName());
        // A null or empty list takes the fallback, while a list such as [a, b] always loads only
        // a.
        if (items.get(position).getBg_urls() == null || items.get(position).getBg_urls().size()<=0){
            GlideImageLoader.loadImageNoPlaceholder(adapterContext, imageUrl,holder.image);
        }else{
            GlideImageLoader.loadImageNoPlaceholder(adapterContext, items.get(position).getBg_urls().get(0),holder.image);
        }

        return convertView;
    }
}
