/*
 * Single-field editor for the user's nickname, college or major, with the mode chosen by the
 * INTENT_CHANGE_TYPE extra (25, 26 or 27). onCreate binds the views and listeners, then
 * setupByType fills the title, hint, length limit and current value for that mode. save, reached
 * through onClick on the save button, dispatches on the same type. A name goes through userUpdate,
 * and college or major through userSaveExtend. reportSavedField maps a field name to its analytics
 * call.
 */
package com.zalravia.activity.mine;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.util.ClickTracker;
import com.zalravia.utils.analytics.InfoAnalytics;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

import org.json.JSONArray;

/**
 * Page that users input their username, college and major.
 */
public class YQSimpleInputActivity extends BaseActivity {

    /** The textview that displays title. */
    private TextView titleView;

    /** The edit text box that users can input their username, college and major. */
    EditText inputView;

    /** Button that users save the content. */
    Button saveButton;

    /** The change type. */
    private int changeType;

    /**
     * College settings.
     */
    private void setupCollegeInput() {
        titleView.setText(R.string.college);
        inputView.setHint(R.string.input_college);
        // Input is capped at 30 characters, and the stored college is filled in only when it is
        // non-empty.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        if (!TextUtils.isEmpty(YQUserInfo.getInstance().getCollege())) {
            inputView.setText(YQUserInfo.getInstance().getCollege());
        }
    }

    /**
     * Major settings.
     */
    private void setupMajorInput() {
        titleView.setText(R.string.major);
        inputView.setHint(R.string.input_major);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        if (!TextUtils.isEmpty(YQUserInfo.getInstance().getMajor())) {
            inputView.setText(YQUserInfo.getInstance().getMajor());
        }
    }

    /**
     * The setting for input username.
     */
    private void setupNameInput() {
        // Unlike college and major, the name is always filled in, with no length filter applied
        // here.
        inputView.setText(YQUserInfo.getInstance().getName());

        // The cursor goes to the end of names up to 12 characters. A 15-character name gets the
        // cursor after its 11th character instead.
        if (YQUserInfo.getInstance().getName().length() <= 12) {
            inputView.setSelection(YQUserInfo.getInstance().getName().length());
        } else {
            inputView.setSelection(11);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_input);

        bindViews();
        setupByType();
    }

    /**
     * Initialize activity-related parameters.
     */
    private void bindViews() {
        // Defaults to 0x19, which is 25, so a missing extra opens the nickname mode.
        changeType = getIntent().getIntExtra("INTENT_CHANGE_TYPE", 0x19);

        initToolbar();
        initStatusBar();

        // The title view uses the id android.support.v4.R.id.text.
        titleView = (TextView) findViewById(android.support.v4.R.id.text);
        inputView = (EditText) findViewById(R.id.edit_text);
        saveButton = (Button) findViewById(R.id.button_save);

        // Both listeners hold this activity and are attached before setupByType inserts any text.
        inputView.setOnEditorActionListener(new SimpleInputEditorActionListener(this));
        inputView.addTextChangedListener(new SimpleInputTextWatcher(this));
    }

    /**
     * According to different change page options, call different methods.
     */
    private void setupByType() {
        // Any type other than 25, 26 or 27 leaves the views as the layout defines them.
        switch (changeType) {
            case 25:
                setupNameInput();
                break;

            case 26:
                setupCollegeInput();
                break;

            case 27:
                setupMajorInput();
                break;

            default:
                break;
        }
    }

    /**
     * Save nickname
     */
    private void saveName() {
        // Sends the trimmed text with an empty second argument. The same trimmed text is reported
        // as event 8.
        Injection.provideUserRepository().userUpdate(inputView.getText().toString().trim(), "", new UserUpdateCallback(this));
        reportEvent(8, new JSONArray().put(inputView.getText().toString().trim()));
    }

    /**
     * Store college or major.
     * @param fieldName typing major or college
     */
    private void saveExtend(final String fieldName) {
        // A loading indicator is shown for college and major saves only. A name save shows none.
        showLoading();
        Injection.provideUserRepository().userSaveExtend(fieldName, inputView.getText().toString().trim(), new ExtendSaveCallback(this, fieldName));
    }

    /**
     * Save username, college or major.
     */
    public void save() {
        switch (changeType) {
            case 25:
                saveName();
                break;

            case 26:
                saveExtend("college");
                break;

            case 27:
                saveExtend("major");
                break;

            default:
                break;
        }
    }

    /**
     * Report the saved field value.
     */
    protected void reportSavedField(String fieldName, String value) {
        // Only "nickname", "college" and "major" are tracked. Any other name is ignored.
        switch (fieldName) {
            case "nickname":
                InfoAnalytics.trackNickname(value);
                break;

            case "college":
                InfoAnalytics.trackCollege(value);
                break;

            case "major":
                InfoAnalytics.trackMajor(value);
                break;

            default:
                break;
        }

    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A rapid repeat tap returns here, before tracking or saving.
        if (isFastClick()) {
            return;
        }

        ClickTracker.getInstance().trackClick(view);
        switch (view.getId()) {
            case R.id.button_save:
                save();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // TITLE_NAME holds a string resource id. With 0 or no extra, the default user-info title
        // is used. This runs on every resume.
        int title = getIntent().getIntExtra("TITLE_NAME", 0);
        setTitleText(title == 0 ? R.string.title_activity_user_info : title);
    }
}
