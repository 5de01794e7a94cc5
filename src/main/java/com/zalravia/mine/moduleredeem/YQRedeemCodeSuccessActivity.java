/*
 * Shows the result of a successful redemption: the reward name, a list of rewards through
 * YQRedeemCodeSuccessAdapter, and a button to the lesson list for the redeemed course. All data
 * comes from intent extras written by YQRedeemCodeActivity.openRedeemSuccess. The course id is
 * also tracked as production_id, and the first reward's id as card_id.
 */
package com.zalravia.mine.moduleredeem;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.common.YQReward;

import java.util.ArrayList;

/**
 * 兑换成功页面
 */
@Route(path = "/mine/redeem_code_success")
public class YQRedeemCodeSuccessActivity extends YQBaseActivity implements View.OnClickListener {
    /**
     * 0 when the extra is absent; passed on unchanged to the lesson list.
     */
    private int courseId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 15200);
        setContentView(R.layout.activity_redeem_code_success);
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        loadIntentData();
    }

    private void loadIntentData() {
        // All setup runs inside one try, so any exception is printed and the remaining steps are
        // skipped, leaving the page partly set up.
        try {
            courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
            String courseOne = getIntent().getStringExtra("INTENT_CODE_COURSE_NAME");
            ArrayList<YQReward> responseModel = getIntent().getParcelableArrayListExtra(
                            "INTENT_REWARDS");

            // card_id is tracked only when at least one reward is present, and it uses the first
            // reward's id.
            if (responseModel != null && !responseModel.isEmpty()) {
                setTrackParam("card_id", responseModel.get(0).getId());
            }
            setTrackParam("production_id", courseId);

            TextView courseOneView = (TextView) findViewById(R.id.redeem_success_course_one);
            Button button = (Button) findViewById(R.id.redeem_success_button);
            button.setOnClickListener(this);
            ListView listView = (ListView) findViewById(R.id.redeem_code_list_view);
            YQRedeemCodeSuccessAdapter adapter = new YQRedeemCodeSuccessAdapter(this);
            // The list may be null here and is passed to the adapter as-is.
            adapter.setItems(responseModel);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // A null name leaves the layout's text in place.
            if (courseOne != null) {
                courseOneView.setText(courseOne);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View v) {
        if (checkFastClick()) {
            return;
        }
        if (v.getId() == R.id.redeem_success_button) {
            openLessonList(courseId);
        }
    }

    /**
     * 跳转课程列表
     */
    private void openLessonList(final int courseId) {
        // No intent flags are set, so the lesson list opens on top and this page stays in the back
        // stack.
        ARouter.getInstance().build("/lesson/lesson_list")
                .withInt("INTENT_COURSE_ID", courseId)
                .withString("INTENT_FORWARD_TAG",
                        "YQRedeemCodeSuccessActivity")
                .navigation();
    }
}
