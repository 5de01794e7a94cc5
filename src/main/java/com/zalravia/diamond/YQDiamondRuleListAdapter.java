/*
 * Binds each YQInstructions into a row showing its question and its answer, reusing rows through a
 * holder stored in the view's tag.
 */
package com.zalravia.diamond;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.user.YQInstructions;

public class YQDiamondRuleListAdapter extends YQListAdapter<YQInstructions> {
    public class RuleViewHolder {
        public TextView questionText;
        public TextView answerText;
    }

    private Context context;

    public YQDiamondRuleListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RuleViewHolder holder;
        View ret = view;
        // Child views are looked up only when a new row is inflated; recycled rows take their
        // holder from the tag.
        if (view == null) {
            holder = new RuleViewHolder();
            ret = inflater.inflate(R.layout.item_diamond_rule_list, viewGroup, false);
            holder.questionText = (TextView) ret.findViewById(R.id.rule_questions);
            holder.answerText = (TextView) ret.findViewById(R.id.rule_answer);
            ret.setTag(holder);
        }
        else {
            holder = (RuleViewHolder) ret.getTag();
        }
        YQInstructions diamondRuleBean = items.get(i);
        // TextUtils.isEmpty is true for both null and empty text, and in those cases the TextView
        // keeps whatever text it already showed.
        if (!TextUtils.isEmpty(diamondRuleBean.getQuestions())) {
            holder.questionText.setText(diamondRuleBean.getQuestions());
        }
        if (!TextUtils.isEmpty(diamondRuleBean.getAnswer())) {
            holder.answerText.setText(diamondRuleBean.getAnswer());
        }
        return ret;
    }
}
