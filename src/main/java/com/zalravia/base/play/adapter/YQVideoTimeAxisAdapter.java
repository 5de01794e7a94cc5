/*
 * Fills a ListView with time-axis entries, each showing a title and a formatted timestamp, reusing
 * row views through a tag-held TimeAxisViewHolder. selectedPosition marks one row, which gets the
 * accent color and a visible gif while the others turn grey; -1 means no row is marked.
 * setSelectedPosition only stores the index, so the list shows the change when rows are drawn
 * again.
 */
package com.zalravia.base.play.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.extensible.video.model.YQTimeAxisPageInfo;

import app.image.glide.GlideImageLoader;
import app.core.common.util.ResourceResolver;
import app.util.TextSpanUtils;

public class YQVideoTimeAxisAdapter extends YQListAdapter<YQTimeAxisPageInfo> {
    //用于记录选中的item
    private int selectedPosition = -1;

    public YQVideoTimeAxisAdapter(Context context) {
        super(context);
    }

    /**
     * Resolved again on each call, so the color follows the current theme of the context.
     */
    private TypedValue resolveSelectedColor() {
        return ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
    }

    /**
     * Looks the gif view up by id on the row and loads the icon_time_axis drawable into it through
     * GlideImageLoader.
     */
    private void loadTimeAxisGif(Context context, View view) {
        ImageView gifView = view.findViewById(R.id.time_axis_gif);
        GlideImageLoader.loadResourceImage(context, R.drawable.icon_time_axis, gifView);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TimeAxisViewHolder viewHolder;

        // A new row is inflated only when no reusable view is passed in; otherwise the holder
        // stored in its tag is reused.
        if (view == null) {
            viewHolder = new TimeAxisViewHolder();
            view = inflater.inflate(R.layout.item_video_time_axis_list_view, viewGroup, false);
            viewHolder.chapterView = view.findViewById(R.id.time_axis_chapter);
            viewHolder.timeView = view.findViewById(R.id.time_axis_time);
            viewHolder.gifView = view.findViewById(R.id.time_axis_gif);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TimeAxisViewHolder) view.getTag();
        }
        // The gif loads into every row on each call, including rows where it is hidden just below.
        loadTimeAxisGif(context, view);
        YQTimeAxisPageInfo bean = getItem(i);
        // The >= 0 check keeps the initial -1 from matching any row.
        if (selectedPosition >= 0 && selectedPosition == i) {
            viewHolder.chapterView.setTextColor(ContextCompat.getColor(context, resolveSelectedColor().resourceId));
            viewHolder.gifView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chapterView.setTextColor(ContextCompat.getColor(context, ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_9b9b9b_7c7c7c).resourceId));
            viewHolder.gifView.setVisibility(View.GONE);
        }
        viewHolder.chapterView.setText(bean.getTitle());
        // The timestamp is passed to formatMs for display.
        viewHolder.timeView.setText(TextSpanUtils.getInstance().formatMs(bean.getTimeStamp()));
        return view;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class TimeAxisViewHolder {
        public TextView chapterView;
        public TextView timeView;
        public ImageView gifView;
    }
}
