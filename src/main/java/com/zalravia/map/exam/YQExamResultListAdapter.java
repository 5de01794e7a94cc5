/*
 * Renders exam results as three-column rows of question type, score and scoring rate, taking each
 * row's data from a JSON object. Position 0 always shows the column titles from string resources,
 * and every later position formats its own JSON item.
 */
package com.zalravia.map.exam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class YQExamResultListAdapter extends YQListAdapter<JSONObject> {

  public YQExamResultListAdapter(Context context) {
    super(context);
  }

  private String formatScore(Double oldScore) {
    if (oldScore != 0.0) {
      DecimalFormat df = new DecimalFormat("0.0");//格式化小数
      return df.format(oldScore);//返回的是String类型的
    }
    return "0.0";
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    ResultViewHolder holder;
    if (convertView == null) {
      holder = new ResultViewHolder();
      view = inflater.inflate(R.layout.item_exam_result_list, parent, false);
      holder.typeText = view.findViewById(R.id.exam_type);
      holder.scoreText = view.findViewById(R.id.exam_score);
      holder.rateText = view.findViewById(R.id.exam_defenlv);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ResultViewHolder) convertView.getTag();
    }

    if (position == 0) {
      holder.typeText.setText(R.string.question_types);
      holder.scoreText.setText(R.string.exam_score);
      holder.rateText.setText(R.string.exam_persent);
    } else {
      // "#.#" keeps at most one decimal and drops a zero fraction, so 45.0 prints as 45 and 45.5
      // as 45.5.
      DecimalFormat df = new DecimalFormat("#.#");
      // getItem takes position unshifted, so the item at index 0 is never displayed; the title row
      // occupies that slot.
      JSONObject json = getItem(position);

      double totalScore = json.optDouble("totalScore");
      double myScore = json.optDouble("myScore");

      holder.typeText.setText(json.optString("type"));
      holder.scoreText.setText(df.format(myScore)
          + "/"
          + df.format(totalScore));
      // The rate is myScore as a percentage of totalScore. For example, 7 of 9 gives 77.77… and
      // shows 77.8%. A zero total shows 100% instead of dividing by zero.
      holder.rateText.setText((totalScore != 0.0) ? df.format(myScore * 100 / totalScore) + "%" : df.format(100) + "%");
    }
    return view;
  }

  public static class ResultViewHolder {
    public TextView typeText;
    public TextView scoreText;
    public TextView rateText;
  }
}
