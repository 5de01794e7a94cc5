/*
 * Shows a person's name, ID card and phone number from a protocol-data parcel and lets the user
 * either edit them or go on to the confirm route. init reads every launch extra once into fields,
 * then fillPersonInfo fills the three text views from mData. The alter button opens the
 * person-info editor for a result with request code 63, and onActivityResult swaps in the returned
 * parcel and refills the views. The confirm button forwards the stored order, target info, exam
 * lists, validity days and optional express and assistant code to "/base/confirm". onCreate must
 * set the layout before init, because fillPersonInfo looks up views in it.
 */
package com.zalravia.coursedetails.protocol;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQProtocolData;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;

import app.common.click.FastClickChecker;

import java.util.ArrayList;

@Route(path = "/course_details/protocol_confirm")
public class YQConfirmAgreementPersonActivity extends YQBaseActivity implements View.OnClickListener {

    /**
     * Source of the displayed person fields; null when the extra is missing, and replaced by
     * whatever parcel the editor returns.
     */
    private YQProtocolData mData;
    private YQCourseConfirmable mConfirmable;
    private YQTargetInfoInProgress mTargetInfoInProgress;
    private YQExpress mExpress;
    private String mExamStrings;
    private ArrayList<String> examTypeArr;

    private int validateDays = 0;

    @SuppressLint("NewApi")
    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        mConfirmable = getIntent().getParcelableExtra("INTENT_CONFIRM");
        mTargetInfoInProgress = getIntent().getParcelableExtra("INTENT_COURSE_TARGET_INFO");
        mExpress = getIntent().getParcelableExtra("INTENT_USER_EXPRESS");
        mExamStrings = getIntent().getStringExtra("INTENT_EXAM_STRINGS");
        examTypeArr = getIntent().getStringArrayListExtra("INTENT_EXAM_TYPE_ARR");
        mData = getIntent().getParcelableExtra("INTENT_PROTOCOL_DATA");
        // Defaults to 0 when the caller did not supply it; relayed to the person-info editor and
        // the confirm screen.
        validateDays = getIntent().getIntExtra("INTENT_VALIDATE_DAYS", 0);
        // Runs last in init because it reads mData, which is only assigned on the line above.
        fillPersonInfo();
    }

    /**
     * Called from init and again after the editor returns, so it re-finds the views and
     * re-attaches both click listeners each time. A null or empty field skips setText, so the view
     * keeps its earlier text: if the editor returns an empty phone, the old phone stays on screen.
     */
    private void fillPersonInfo() {
        TextView name = (TextView) findViewById(R.id.person_name);
        TextView card = (TextView) findViewById(R.id.person_card);
        TextView phone = (TextView) findViewById(R.id.person_phone);
        Button alter = (Button) findViewById(R.id.agreement_alter);
        Button confirm = (Button) findViewById(R.id.agreement_confirm);
        alter.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // With a null mData all three views keep the text the layout gave them.
        if (mData != null) {
            if (!TextUtils.isEmpty(mData.getName())) {
                name.setText(mData.getName());
            }
            if (!TextUtils.isEmpty(mData.getIdCard())) {
                card.setText(mData.getIdCard());
            }
            if (!TextUtils.isEmpty(mData.getPhone())) {
                phone.setText(mData.getPhone());
            }
        }
    }

    private void goToConfirm() {
        Bundle bundle = new Bundle();
        // Read from the launching intent at click time rather than cached in init.
        String assistantCode = getIntent().getStringExtra("INTENT_ASSISTANT_CODE");
        // The express key is left out of the bundle entirely when no express was passed in, so the
        // confirm screen finds no such extra.
        if (mExpress != null) {
            bundle.putParcelable("INTENT_USER_EXPRESS", mExpress);
        }
        Postcard postcard = ARouter.getInstance().build("/base/confirm");
        // NEW_TASK together with CLEAR_TOP means that if the confirm activity is already in the
        // task, the activities above it are cleared.
        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).with(bundle);
        postcard.withParcelable("INTENT_CONFIRM", mConfirmable);
        postcard.withParcelable("INTENT_COURSE_TARGET_INFO", mTargetInfoInProgress);
        postcard.withStringArrayList("INTENT_EXAM_TYPE_ARR", examTypeArr);
        postcard.withString("INTENT_EXAM_STRINGS", mExamStrings);
        postcard.withInt("INTENT_VALIDATE_DAYS", validateDays);
        // Tells the confirm screen which screen it was opened from.
        postcard.withString("INTENT_FORWARD_TAG", "YQConfirmAgreementPersonActivity");
        // A non-empty assistant code is written onto mConfirmable before navigating; a missing or
        // empty one leaves the object as received.
        if (!TextUtils.isEmpty(assistantCode)) {
            mConfirmable.setAssistantCode(assistantCode);
        }
        postcard.navigation();
    }

    private void goToPersonInfo() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_PROTOCOL_DATA", mData);
        // The request code 63 passed to navigation is the one onActivityResult checks, and the
        // boolean extra marks that the editor was opened from this confirm step.
        ARouter.getInstance().build("/course_details/protocol_person_info").with(bundle).
                withBoolean("INTENT_IS_FROM_CONFIRM_AGREE", true)
                .withParcelable("INTENT_CONFIRM", mConfirmable)
                .withInt("INTENT_VALIDATE_DAYS", validateDays).navigation(YQConfirmAgreementPersonActivity.this, 63);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned intent replaces mData; if it carries no
        // protocol parcel, mData becomes null and the views keep their old text.
        if (requestCode == 63 && data != null) {
            mData = data.getParcelableExtra("INTENT_PROTOCOL_DATA");
            fillPersonInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps inside FastClickChecker's window show a toast and are dropped for both buttons.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        int id = v.getId();
        if (id == R.id.agreement_alter) {
            goToPersonInfo();
        } else if (id == R.id.agreement_confirm) {
            goToConfirm();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_agreement_person);
        init();
    }
}
