/*
 * Shows a question-and-answer rule list. The sign-in rule arrays and title are used when the
 * "INTENT_FORWARD_TAG" extra equals "YQSignInActivity"; otherwise the diamond rule arrays and
 * title are used. Questions and answers are paired by index into YQInstructions objects and handed
 * to the list adapter.
 */
package com.zalravia.diamond;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.user.YQInstructions;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/diamond/diamond_rule")
public class YQDiamondRuleActivity extends YQBaseActivity {
    @SuppressLint("InflateParams")
    private void init() {
        initToolbar();
        showHomeAsUp();

        ListView listView = (ListView) findViewById(R.id.rule_list);
        YQDiamondRuleListAdapter adapter = new YQDiamondRuleListAdapter(this);
        listView.setAdapter(adapter);

        String[] ruleAnswers = getResources().getStringArray(R.array.diamond_rule_answer);
        String[] ruleQuestions = getResources().getStringArray(R.array.diamond_rule_question);
        String intentForwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        emptyText = intentForwardTag;
        // The default diamond arrays loaded above are replaced only in the sign-in case.
        if (intentForwardTag != null && TextUtils.equals(intentForwardTag, "YQSignInActivity")) {
            ruleAnswers = getResources().getStringArray(R.array.sign_in_rule_answer);
            ruleQuestions = getResources().getStringArray(R.array.sign_in_rule_question);
            setTitleResId(R.string.sign_rule);
        }
        else
        {
            setTitleResId(R.string.rule_diamond);
        }
        List<YQInstructions> ruleList = new ArrayList<>();
        // The answers array sets the loop length, so the questions array must have at least as
        // many entries or the indexing throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ruleAnswers.length; i++) {
            ruleList.add(new YQInstructions(ruleQuestions[i], ruleAnswers[i]));
        }
        adapter.setItems(ruleList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 15500);
        setContentView(R.layout.activity_diamond_rule);
        // init runs after setContentView because it looks up rule_list in the layout.
        init();
    }
}
