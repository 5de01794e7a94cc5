/*
 * Binds scanned YQVideoInfo items into list rows showing each video's name, length text and
 * thumbnail. onCreateViewHolder inflates the row layout and looks up its three views once, and
 * onBindViewHolder copies an item's values into them by position.
 */
package com.zalravia.lessonlist.homework.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.common.YQVideoInfo;

public class YQVideoScanListAdapter extends YQRecyclerViewAdapter<YQVideoInfo, YQVideoScanListAdapter.VideoViewHolder> {

    public YQVideoScanListAdapter(Context context) {
        super(context);
        // Sets the context field declared in the base adapter, which onCreateViewHolder uses for
        // inflation.
        this.context = context;
    }

    public class VideoViewHolder extends BaseViewHolder {
        public TextView nameView, lengthView;
        public ImageView thumbView;

        public VideoViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            lengthView = (TextView) view.findViewById(R.id.length);
            thumbView = (ImageView) view.findViewById(R.id.image_view);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, leaving attachment to the RecyclerView.
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_scan_list, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        YQVideoInfo s = dataList.get(position);
        holder.nameView.setText(s.getName());
        holder.lengthView.setText(s.getLength());
        holder.thumbView.setImageBitmap(s.getThumb());
    }
}
