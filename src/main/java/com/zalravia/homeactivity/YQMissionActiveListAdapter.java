/*
 * Binds YQAd items to image rows, loading each background URL with Glide and using a
 * theme-resolved placeholder that also serves as the error image. Images are dimmed when night
 * mode was on when the adapter was built.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.image.glide.GlideImageLoader;
import app.util.AppSettings;

public class YQMissionActiveListAdapter extends YQRecyclerViewAdapter<YQAd, YQMissionActiveListAdapter.AdViewHolder>  {

    private TypedValue placeholderValue;
    private boolean dimImages;

    public YQMissionActiveListAdapter(Context context) {
        super(context);
        // The placeholder attribute and the night-mode flag are read only once here, so a later
        // theme or mode change takes effect only in a new adapter.
        placeholderValue = new TypedValue();
        dimImages = AppSettings.getInstance().isNightMode();
        context.getTheme().resolveAttribute(R.attr.com_my_course_bg_course_place_image, placeholderValue, true);

    }
    public class AdViewHolder extends BaseViewHolder {
        public ImageView imageView;
        public View rootView;
        public AdViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            rootView = itemView;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        YQAd map = dataList.get(position);
        // The ad goes under the tag_ad key and the holder into the plain tag of the same view,
        // since rootView is itemView.
        holder.itemView.setTag(R.id.tag_ad, map);
        holder.rootView.setTag(holder);
        applyImageAlpha(holder);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholderValue.resourceId)
                .error(placeholderValue.resourceId);
        // The placeholder resource is passed again as the image to show when loading fails.
        GlideImageLoader.loadImageWithError(context, map.getBgUrl(), holder.imageView, placeholderValue.resourceId);
    }

    @Override
    public @NonNull
    AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mission_active, parent, false));
    }
    private void applyImageAlpha(RecyclerView.ViewHolder holder) {
        // Alpha 165 out of 255 dims the image and 255 makes it fully opaque; it is set on every
        // bind because holders are recycled.
        if (dimImages) {
            ((AdViewHolder)holder).imageView.setImageAlpha(165);
        } else {
            ((AdViewHolder)holder).imageView.setImageAlpha(255);
        }
    }
}
