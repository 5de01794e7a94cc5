/*
 * Renders each exam province segment as a row with its province name and a formatted exam count,
 * reusing recycled rows through a view holder.
 */
package com.zalravia.map.exam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.mission.YQExamProvinceSegment;

public class YQExamProvinceListAdapter extends YQListAdapter<YQExamProvinceSegment> {

 /**
  * Keeps the passed context so getView can resolve the exam count string.
  */
 public YQExamProvinceListAdapter(Context context) {
    super(context);
    this.context = context;
  }

  /**
   * Caches both text views in the holder and tags the row with it; getView reads that tag back
   * when it receives a recycled convertView.
   */
  private void bindViews(View view, ProvinceViewHolder holder) {
    holder.provinceText = view.findViewById(R.id.province);
    holder.examCountText = view.findViewById(R.id.exam_count);
    view.setTag(holder);
  }

  public View getView(int position, View convertView, ViewGroup parent) {

    View view;
    ProvinceViewHolder holder;

    if (convertView == null) {
      holder = new ProvinceViewHolder();
      view = inflater.inflate(R.layout.item_exam_province_list, parent, false);
      bindViews(view, holder);
    } else {
      view = convertView;
      holder = (ProvinceViewHolder) convertView.getTag();
    }

    YQExamProvinceSegment segment = items.get(position);
    holder.provinceText.setText(segment.getProvinceSegment());
    holder.examCountText.setText(context.getString(R.string.exam_province_count, segment.getCountValue()));

    return view;
  }

  public class ProvinceViewHolder {
    public TextView provinceText;
    public TextView examCountText;
  }
}
