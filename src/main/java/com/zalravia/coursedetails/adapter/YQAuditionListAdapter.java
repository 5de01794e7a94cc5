/*
 * Binds lessons into rows showing the lesson name, up to two teacher names followed by " | ", the
 * play count, and a theme-dependent audition icon. getTeacherNames builds the teacher text. The
 * icon is resolved from the theme on every bind. Row data and context come from
 * YQRecyclerViewAdapter.
 */
package com.zalravia.coursedetails.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;

import app.util.ViewStyler;

import java.util.List;

public class YQAuditionListAdapter extends
    YQRecyclerViewAdapter<YQLesson, YQAuditionListAdapter.AuditionViewHolder> {

  public class AuditionViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {

    public TextView lessonName;
    public TextView teacherName;
    public TextView learnCount;
    public View bottomLine;
    public ImageView auditionButton;

    public View itemView;

    public AuditionViewHolder(View itemView) {
      super(itemView);
      lessonName = (TextView) itemView.findViewById(R.id.lesson_name);
      teacherName = (TextView) itemView.findViewById(R.id.teacher_name);
      learnCount = (TextView) itemView.findViewById(R.id.learn_count);
      bottomLine = itemView.findViewById(R.id.bottom_line);
      auditionButton = (ImageView)itemView.findViewById(R.id.audition_button);

      this.itemView = itemView;
    }
  }

  public YQAuditionListAdapter(Context context) {
    super(context);
  }

  private TypedValue getAuditionImageAttr() {
    return ViewStyler.getInstance()
        .resolveAttrValue(context, R.attr.act_audition_image);
  }

  /**
   * Only delegates to the base adapter.
   */
  @Override
  public void setDataList(List<YQLesson> dataList) {
    super.setDataList(dataList);
  }

  /**
   * A null teacher list gives "". At most the first two entries are read, so A, B, C gives "A,B".
   * Null names are skipped, but the comma depends on the index: A then null gives "A,", and null
   * then B gives "B".
   */
  public String getTeacherNames(YQLesson lesson) {
    StringBuilder teacherName = new StringBuilder();
    if ((null == lesson.getTeacherInfo())) {
      return teacherName.toString();
    }
    int size = lesson.getTeacherInfo().size();
    size = size > 2 ? 2 : size;
    for (int i = 0; i < size; i++) {
      // Each element is cast to YQTeacherInfoInLesson before its name is read.
      if (null != ((YQTeacherInfoInLesson) lesson.getTeacherInfo().get(i)).getName()) {
        teacherName.append(((YQTeacherInfoInLesson) lesson.getTeacherInfo().get(i)).getName());
        if (i != (size - 1)) {
          teacherName.append(",");
        }
      }
    }
    return teacherName.toString();
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(@NonNull AuditionViewHolder holder, final int position) {
    YQLesson lesson = dataList.get(position);
    holder.lessonName.setText(lesson.getName());
    // The separator is appended even when no teacher names were found, giving " | ".
    holder.teacherName.setText(getTeacherNames(lesson) + " | ");
    // The play count is formatted into the lesson_watch_number string.
    holder.learnCount.setText(context.getString(R.string.lesson_watch_number,
        lesson.getStats().getPlayTimes()));
    // Resolves the act_audition_image attribute on each bind and uses the resulting drawable
    // resource.
    holder.auditionButton.setImageDrawable(
        ContextCompat.getDrawable(context, getAuditionImageAttr().resourceId));
    holder.itemView.setTag(holder);
  }

  @NonNull
  @Override
  public AuditionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.item_audition_list, parent, false);
    return new AuditionViewHolder(v);
  }
}
