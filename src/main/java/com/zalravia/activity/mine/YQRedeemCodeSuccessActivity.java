/*
 * Shows the result of a successful redeem: the course name and the list of rewards passed in the
 * intent, and a button that opens the lesson list for the redeemed course. onCreate loads the
 * layout and sets up the shared toolbar, status bar and close button, then calls initRedeemViews.
 * initRedeemViews reads the extras, stores the course id in a field and binds the reward list. The
 * stored id is what onClick later forwards when the button is pressed.
 */
package com.zalravia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.course.YQLessonListActivity;
import com.zalravia.mine.moduleredeem.YQRedeemCodeSuccessAdapter;
import com.zalravia.util.ClickTracker;
import com.zalravia.R;

import java.util.ArrayList;

/**
 * Redeem code success page.
 */
public class YQRedeemCodeSuccessActivity extends BaseActivity implements View.OnClickListener {

    /** The id of the course. */
    private int courseId;

    /**
     * Init data and set views for redeem code.
     */
    private void initRedeemViews() {
        // Any exception thrown while reading extras or binding views is printed and swallowed. The
        // page then stays partly set up instead of crashing.
        try {
            // Defaults to 0 when the extra is absent. That value is still forwarded by
            // openLessonList if the button is pressed.
            courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);

            String codeCourseName = getIntent().getStringExtra("INTENT_CODE_COURSE_NAME");
            // Null when the extra is missing, and it is handed to the adapter as is.
            ArrayList rewards = getIntent().getParcelableArrayListExtra("INTENT_REWARDS");

            TextView courseOneName = (TextView) findViewById(R.id.redeem_success_course_one);
            Button lookNow = (Button) findViewById(R.id.redeem_success_button);
            // The activity is the listener, so taps on this button reach onClick and its
            // redeem_success_button case.
            lookNow.setOnClickListener(this);

            ListView listView = (ListView) findViewById(R.id.redeem_code_list_view);

            YQRedeemCodeSuccessAdapter adapter = new YQRedeemCodeSuccessAdapter(this);
            adapter.setData(rewards);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Without a name extra the text view keeps whatever the layout defines.
            if (null != codeCourseName) {
                courseOneName.setText(codeCourseName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open lesson list.
     * @param courseId the id used for open lessonList
     */
    private void openLessonList(int courseId) {
        Intent intent = new Intent(this, YQLessonListActivity.class);
        intent.putExtra("INTENT_COURSE_ID", courseId);
        // Tags the lesson list with this activity's name so it can tell where it was opened from.
        intent.putExtra("INTENT_FORWARD_TAG", "YQRedeemCodeSuccessActivity");
        startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A rapid repeat tap returns here, before the click is tracked or the lesson list is
        // opened twice.
        if (isFastClick()) {
            return;
        }

        ClickTracker.getInstance().trackClick(v);

        switch (v.getId()) {
            case R.id.redeem_success_button:
                openLessonList(courseId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init calls below, because they look up views in it.
        setContentView(R.layout.activity_redeem_code_success);

        initToolbar();
        initStatusBar();
        initCloseButton();

        initRedeemViews();
    }
}
