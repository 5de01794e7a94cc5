/*
 * Shows two profile entries, with a hint next to each one still incomplete according to the
 * UserInfo flags. Each entry opens its editing screen for a result, and any result refreshes the
 * hints.
 */
package com.calvivo.civilserviceexam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvivo.civilserviceexam.model.UserInfo;

public class MyInformationActivity extends BaseActivity4 {

    private void initLayout() {
        setContentView(R.layout.activity_my_information);
        initToolbar();
        initCommonViews();
    }

    /**
     * The divider line is hidden only when both the exam and the user info are finished; otherwise
     * it stays visible.
     */
    private void refreshVisibility() {
        findViewById(R.id.my_info_exam_hint).setVisibility(UserInfo.getInstance().getExamFinish() ? View.GONE : View.VISIBLE);
        findViewById(R.id.my_info_userinfo_hint).setVisibility(UserInfo.getInstance().getUserInfoFinish() ? View.GONE : View.VISIBLE);
        findViewById(R.id.my_info_line).setVisibility(
                UserInfo.getInstance().getUserInfoFinish() && UserInfo.getInstance().getExamFinish() ? View.GONE : View.VISIBLE
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        refreshVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whatever the request or result code, since the shared UserInfo may have
        // changed.
        refreshVisibility();
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.my_info_exam:
                intent.setClass(this, ExamTargetActivity.class);
                break;
            case R.id.my_info_userinfo:
                intent.setClass(this, UserInfoActivity.class);
                break;
            default:
                break;
        }
        // Every click reaches this line, including ids that set no target class.
        startActivityForResult(intent, 1);
    }
}
