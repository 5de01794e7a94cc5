/*
 * List adapter for an answer-sheet grid in which each cell shows a 1-based question number on a
 * background chosen by that question's state. The row count comes from totalCount, not from any
 * stored list. Each row's state is read from the stats JSON, keyed by the 0-based position as a
 * string. In wrong mode every cell uses the wrong drawable whatever stats holds. Otherwise 1 maps
 * to correct, 2 maps to wrong, and a missing key or any other value gets the empty background.
 */
package com.zalravia.map.exercise;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;

import org.json.JSONObject;

public class YQExerciseAnswerSheetAdapter extends YQQListAdapter<Integer> {
    private static final int TYPE_CORRECT = 1;
    private static final int TYPE_WRONG = 2;
    public JSONObject stats;
    private int totalCount;
    private boolean wrongMode;

    public YQExerciseAnswerSheetAdapter(Context context) {
        super(context);
    }

    /**
     * Resolves a theme attribute into a TypedValue for state 1 or 2; any other state returns an
     * unresolved TypedValue whose resourceId is 0.
     */
    private TypedValue getStateDrawable(int state, Context context) {
        TypedValue typedValue = new TypedValue();
        if (state == 1) {
            context.getTheme().resolveAttribute(R.attr.act_common_answer_sheet_item_correct_drawable, typedValue, true);
        } else if (state == 2) {
            context.getTheme().resolveAttribute(R.attr.act_common_answer_sheet_item_wrong_drawable, typedValue, true);
        }
        return typedValue;
    }

    public JSONObject getStats() {
        return this.stats;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    @Override
    public int getCount() {
        return this.totalCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        AnswerViewHolder answerViewHolder;
        // Standard holder reuse: a fresh row is inflated and tagged with its holder, and a
        // recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_answer_sheet, viewGroup, false);
            answerViewHolder = new AnswerViewHolder();
            answerViewHolder.answerText = convertView.findViewById(R.id.answer);
            convertView.setTag(answerViewHolder);
        } else {
            answerViewHolder = (AnswerViewHolder) convertView.getTag();
        }
        TypedValue typedValue = new TypedValue();
        if (this.wrongMode) {
            typedValue = getStateDrawable(2, this.context);
        } else {
            // Example: position 4 looks up key "4"; a stored 2 selects the wrong drawable and the
            // cell text reads 5.
            String key = String.valueOf(position);
            if (!this.stats.has(key)) {
                this.context.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable, typedValue, true);
            } else if (this.stats.optInt(key) == 1) {
                typedValue = getStateDrawable(1, this.context);
            } else if (this.stats.optInt(key) == 2) {
                typedValue = getStateDrawable(2, this.context);
            } else {
                this.context.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable, typedValue, true);
            }
        }
        // The theme attribute resolves to a drawable resource id, which is applied as the cell
        // background.
        answerViewHolder.answerText.setBackgroundResource(typedValue.resourceId);
        answerViewHolder.answerText.setText(String.valueOf(position + 1));
        return convertView;
    }

    public boolean isWrongMode() {
        return this.wrongMode;
    }

    public void setStats(JSONObject stats) {
        this.stats = stats;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setWrongMode(boolean wrongMode) {
        this.wrongMode = wrongMode;
    }

    public class AnswerViewHolder {
        public TextView answerText;

        public AnswerViewHolder() {
        }
    }
}
