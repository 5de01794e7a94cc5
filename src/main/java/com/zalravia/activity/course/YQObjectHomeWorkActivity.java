/*
 * Shows the intro for an objective-question homework (its name, question count and a start button)
 * and starts the exercise for a logged-in user. onCreate reads the homework and the bought flag
 * from the intent before bindViews fills the views, so that order must stay. A start tap is
 * tracked first. A logged-in user then triggers a meta time request to the config repository,
 * whose answer goes to MetaTimeCallback; a guest is sent to login. openExercise packs the
 * questions and homework details into the intent for YQExamExerciseActivity.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.R;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.questions.YQExamExerciseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import app.common.click.FastClickChecker;
import com.zalravia.utils.LoginUtils;
import app.util.ViewStyler;
import com.zalravia.utils.ViewClickHelper;
import com.zalravia.utils.track.HomeworkTracker;

import java.util.ArrayList;

public class YQObjectHomeWorkActivity extends BaseActivity
{
    /**
     * Looked up with the start id from the support library R imported here; onClick compares
     * against that same id.
     */
    TextView startButton;

    /**
     * Theme attribute for the start button background; subclasses can override this and
     * getImageBgAttr to restyle the page.
     */
    protected TypedValue getButtonBgAttr()
    {
        return ViewStyler.getInstance().resolveAttribute(this, com.zalravia.R.attr.act_bg_homework_radius_5dp);
    }

    protected TypedValue getImageBgAttr()
    {
        return ViewStyler.getInstance().resolveAttribute(this, com.zalravia.R.attr.act_bg_homework_iamge_bg);
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches", "WrongViewCast"})
    private void bindViews()
    {
        startButton = (TextView) findViewById(R.id.start);
        TextView nameView = (TextView) findViewById(com.zalravia.R.id.name);
        TextView countView = (TextView) findViewById(com.zalravia.R.id.count);

        // Without a homework, the name and count views keep their layout text.
        if (homework != null)
        {
            if (!TextUtils.isEmpty(homework.getName()))
                nameView.setText(homework.getName());
            // The count is the number of entries in the homework's question list.
            countView.setText(getString(com.zalravia.R.string.all_object_homework, homework.getQuestion().size()));
        }

        // init the background images;
        startButton.setBackground(ContextCompat.getDrawable(this, getButtonBgAttr().resourceId));
        // This image id comes from the stetho library's R class; both backgrounds use the
        // resourceId of a resolved theme attribute.
        ImageView backgroundImageView = (ImageView) findViewById(com.facebook.stetho.R.id.image);
        backgroundImageView.setImageDrawable(ContextCompat.getDrawable(this, getImageBgAttr().resourceId));
    }

    @SensorsDataInstrumented
    public void onClick(View view)
    {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (FastClickChecker.isFastClick())
        {
            showToast(com.zalravia.R.string.fast_text);
            return;
        }

        ViewClickHelper.getInstance().onViewClick(view);
        // Needs a homework; without one, a tap does nothing beyond the click helper call.
        if (view.getId() == R.id.start && homework != null)
        {
            // Tracking runs before the login check, so start taps by guests are recorded too.
            HomeworkTracker.trackStartHomework(String.valueOf(homework.getCourseId()), homework.getCourseName(), String.valueOf(homework.getId()), homework.getName());
            if (LoginUtils.isLoggedIn())
            {
                Injection.provideConfigRepository().metaTime(new MetaTimeCallback(this));
            } else
            {
                goLogin();
            }
        }
    }

    YQHomework homework;
    /**
     * From INTENT_IS_BOUGHT; false when the extra is absent.
     */
    boolean purchased;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(com.zalravia.R.layout.activity_object_layout);
        initToolbar();
        initStatusBar();
        initWindow();

        // Get the homework object;
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        purchased = getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false);
        bindViews();
    }

    /**
     * homeworkId and homeworkName come from the parameters, but the course name is read from the
     * homework field, which must already be set.
     */
    protected void openExercise(ArrayList<YQQuestion> questions, int homeworkId, String homeworkName, boolean purchased)
    {
        Intent intent = new Intent(this, YQExamExerciseActivity.class);
        intent.putExtra("FROM_TYPE", 14);
        intent.putExtra("INTENT_FORWARD_TAG", "YQHomeworkFragment");
        intent.putExtra("MISSION_ID", 0);
        intent.putExtra("HOMEWORK_ID", homeworkId);
        intent.putExtra("INTENT_IS_BOUGHT", purchased);
        intent.putExtra("TITLE_NAME", homeworkName);
        intent.putExtra("INTENT_COURSE_NAME", homework.getCourseName());
        // The question list goes in the intent as a parcelable list under INTENT_EXAM_QUESTIONS.
        intent.putParcelableArrayListExtra("INTENT_EXAM_QUESTIONS", questions);
        this.startActivity(intent);
    }
}
