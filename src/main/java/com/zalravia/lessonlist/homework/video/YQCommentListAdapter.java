package com.zalravia.lessonlist.homework.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkComment;

import app.util.TimeUtils;

import java.util.List;

/**
 * The teacher's comments on a homework video, one row per comment: the video time it refers to and
 * the text. The row at the selected position (the comment the playback has reached) is selected.
 */
public class YQCommentListAdapter extends YQListAdapter<YQHomeworkComment> {
    private int selectedPosition = -1;

    public YQCommentListAdapter(Context context) {
        super(context);
    }

    public void setComments(List<YQHomeworkComment> comments) {
        setItems(comments);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_homework_comment, parent, false);
        }
        YQHomeworkComment comment = getItem(position);
        TextView timeText = view.findViewById(R.id.tv_comment_time);
        TextView contentText = view.findViewById(R.id.tv_comment_content);
        timeText.setText(TimeUtils.getInstance().formatMinuteSecond(comment.getTime()));
        contentText.setText(comment.getComment());
        view.setSelected(position == selectedPosition);
        return view;
    }
}
