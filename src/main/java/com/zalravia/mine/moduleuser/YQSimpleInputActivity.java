/*
 * Edits one profile text field, chosen by the "INTENT_CHANGE_TYPE" extra: 25 for the nickname, 26
 * for college and 27 for major, with 25 used when the extra is absent. init reads the type and
 * wires the listeners, then setupInputByType prefills the field from UserSession. Either the save
 * button or the keyboard's done action reaches submitInput, which sends the trimmed text to the
 * user repository through the same type switch. On success the screen sets RESULT_OK and finishes.
 * changeType is the shared state, and it must be set before either switch runs.
 */
package com.zalravia.mine.moduleuser;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.user.UserSession;
import app.core2.error.ApiError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/mine/simple_input")
public class YQSimpleInputActivity extends YQBaseActivity {
    private TextView titleView;
    private Button saveButton;
    private EditText mContentView;
    /**
     * Set once in init from the intent and read by both setupInputByType and submitInput, so a
     * value outside 25–27 leaves the field unprefilled and makes save send nothing.
     */
    private int changeType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 10100);
        setContentView(R.layout.activity_simple_input);
        init();
        // Must run after init, because it reads changeType and writes into the views that init
        // looks up.
        setupInputByType();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so the title is reapplied each time
        // the screen returns; a missing extra yields 0, which falls back to the generic user-info
        // title.
        int titleResId = getIntent().getIntExtra("TITLE_NAME", 0);
        if (titleResId == 0) {
            titleResId = R.string.title_activity_user_info;
        }
        setTitleResId(titleResId);
    }

    private void init() {
        changeType = getIntent().getIntExtra("INTENT_CHANGE_TYPE", 25);
        initToolbar();
        showHomeAsUp();
        titleView = findViewById(R.id.text);
        mContentView = findViewById(R.id.edit_text);
        mContentView.requestFocus();
        saveButton = findViewById(R.id.button_save);
        // Starts disabled; the watcher below turns it on, and because the prefill in
        // setupInputByType runs after the watcher is added, a non-empty stored value enables save
        // at once.
        saveButton.setEnabled(false);
        mContentView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Both the done action and an action id equal to the save button's id count as
                // submit; returning true consumes the event, and any other action is left to the
                // default handling.
                if (id == R.id.button_save || id == EditorInfo.IME_ACTION_DONE) {
                    submitInput();
                    return true;
                }
                return false;
            }
        });
        mContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks the raw length, so text of only spaces enables save even though the value
                // sent is trimmed.
                if (editable.toString().length() > 0) {
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Prefills from the session username; unlike college and major, no length filter is installed
     * here.
     */
    private void initNicknameInput() {
        mContentView.setText(UserSession.getInstance().getUsername());
        // For a 5-character name the cursor goes to the end, at 5; for a 15-character name the
        // text is shown in full but the cursor sits at 11.
        if (UserSession.getInstance().getUsername().length() <= 12) {
            mContentView.setSelection(UserSession.getInstance().getUsername().length());
        } else {
            //昵称超过12个字符时，光标停在下标11处
            mContentView.setSelection(11);
        }
    }

    private void initCollegeInput() {
        titleView.setText(R.string.college);
        mContentView.setHint(R.string.input_college);
        // Installed before the prefill, and TextView filters also apply to setText, so a stored
        // value longer than 30 characters is cut to 30; setFilters replaces any filters from the
        // layout.
        mContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        String college = UserSession.getInstance().getCollege();
        // A null or empty stored value leaves the field empty and the hint visible.
        if (!TextUtils.isEmpty(college)) {
            mContentView.setText(UserSession.getInstance().getCollege());
            mContentView.setSelection(college.length());
        }
    }

    private void initMajorInput() {
        titleView.setText(R.string.major);
        mContentView.setHint(R.string.input_major);
        mContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        String major = UserSession.getInstance().getMajor();
        if (!TextUtils.isEmpty(major)) {
            mContentView.setText(major);
            mContentView.setSelection(major.length());
        }
    }

    private void setupInputByType() {
        switch (changeType) {
            case 25:
                initNicknameInput();
                break;
            case 26:
                initCollegeInput();
                break;
            case 27:
                initMajorInput();
                break;
        }
    }


    private void updateNickname() {
        // Sends the trimmed text as the new name with an empty second argument; unlike
        // saveUserExtend, no loading indicator is shown.
        Injection.provideUserRepository().userUpdate(mContentView.getText().toString().trim(), "", new YQResponseCallback() {
            @Override
            public void onSuccess() {
                YQSimpleInputActivity.this.triggerPersonalInfoLog(); //触发完善个人信息log
                showToast(R.string.user_info_change_success);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ApiError error) {
                int errorCode = error.getCode();
                switch (errorCode) {
                    // Code 663 gets a fixed nickname-content message; every other code shows the
                    // server's message text.
                    case 663:
                        showToast(R.string.error_nick_content);
                        break;
                    default:
                        showMessage(error.getMessage());
                        break;
                }
            }
        });
    }

    /**
     * 保存用户的扩展信息
     *
     * @param type 扩展信息的字段名
     */
    private void saveUserExtend(final String type) {
        // type is the server field name, "college" or "major" as passed by submitInput; the
        // loading indicator is hidden in the success callback.
        showLoading();
        Injection.provideUserRepository().userSaveExtend(type, mContentView.getText().toString().trim(), new YQResponseCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                showToast(R.string.user_info_change_success);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ApiError error) {
                handleRequestError(YQSimpleInputActivity.this, error);
            }
        });
    }

    /**
     * Returns early when checkFastClick reports a repeated tap, and only then dispatches by view
     * id.
     */
    public void onClick(View view) {
        if (checkFastClick()) {
            return;
        }
        if (view.getId() == R.id.button_save) {
            submitInput();
        }
    }

    /**
     * Shared by the keyboard listener and onClick so both paths send the same request; types other
     * than 25–27 fall through and send nothing.
     */
    public void submitInput() {
        switch (changeType) {
            case 25:
                updateNickname();
                break;
            case 26:
                saveUserExtend("college");
                break;
            case 27:
                saveUserExtend("major");
                break;
        }
    }

    /**
     * Builds a one-element array holding {"type": 9} and passes it to the repository; if put
     * throws, the array is sent empty.
     */
    private void triggerPersonalInfoLog() {
        JSONArray logArray = new JSONArray();
        //触发完善个人信息log
        try {
            JSONObject logObject = new JSONObject();
            logObject.put("type", 9);
            logArray.put(logObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Injection.provideUserRepository().userSetPersonalInfoLog(logArray);
    }
}
