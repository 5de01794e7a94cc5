/*
 * Feeds a list of CommentEntity items into an AdapterView such as ListView, one row per comment
 * showing a formatted date and the trimmed content. getView reuses rows through a ViewHolder kept
 * in the view tag and hides the divider under the last row. It parses each comment's ISO 8601
 * timestamp with a per-adapter formatter, and TimeUtils then turns the result into an English
 * date.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.helpdesk.domain.CommentEntity;
import com.hyphenate.helpdesk.util.ISO8601DateFormat;
import com.zalravia.R;

import app.util.TimeUtils;

import java.util.List;

/**
 *评论列表适配器
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<CommentEntity> comments;

    private ISO8601DateFormat dateFormat = new ISO8601DateFormat();

    public CommentAdapter(List<CommentEntity> comments,Context context){
        this.comments=comments;
        this.context=context;
    }

    @Override
    public CommentEntity getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so item ids cannot distinguish rows.
        return 0;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.em_row_item_comment, null);
            holder = new ViewHolder();
            holder.dateView=view.findViewById(R.id.tv_date);
            holder.contentView = (TextView) view.findViewById(R.id.comment);
            holder.divider = view.findViewById(R.id.line_bottom);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Visibility is set in both branches because a recycled row may still carry the state of a
        // previous position.
        if(position==comments.size()-1){
            //最后一项,底部的线隐藏
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A parse failure, a null timestamp or null content is caught and printed. The date is set
        // first, so a failed date leaves the content unset too, and the row keeps whatever text it
        // already had.
        try {
            CommentEntity entity = getItem(position);
            holder.dateView.setText(TimeUtils.getInstance().formatEnglishDate(dateFormat.parse(entity.getUpdated_at())));
            holder.contentView.setText(entity.getContent().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public class ViewHolder{
        public TextView dateView;
        public TextView contentView;
        public View divider;
    }

}
