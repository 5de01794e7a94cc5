/*
 * Collects a signer's name, ID card number and phone for a course agreement and saves them through
 * the course repository. One text watcher keeps the save button enabled only while all three
 * fields hold text, and focus changes clear or restore the "required" hint. On save, the input is
 * checked, an action is reported and the form is posted. SaveProtocolCallback rebuilds a protocol
 * model from the submitted strings. The activity then either returns that model as a result, when
 * opened from the confirm screen, or starts the confirm screen and passes along every extra it
 * received.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQProtocolData;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.DialogHelper;
import com.zalravia.coursedetails.protocol.YQConfirmAgreementPersonActivity;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import app.albedor.ActiveLogHelper;
import app.core2.error.ApiError;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.Map;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import app.common.click.FastClickChecker;
import com.zalravia.R;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 完善协议信息Activity
 */
public class YQPerfectAgreementPersonActivity extends YQBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Package-private because the nested watcher and callback read them directly.
	 */
	EditText nameEdit, cardEdit, phoneEdit;
	Button saveButton;
	/**
	 * Comes from "INTENT_IS_FROM_CONFIRM_AGREE", default false. It decides whether a successful
	 * save returns a result or opens the confirm screen.
	 */
	boolean fromConfirmAgree;

	/**
	 * These extras are not used here except for confirmable. They are forwarded unchanged in
	 * navigateToConfirm.
	 */
	private YQExpress userExpress;
	private String examStrings;        //考生考试内容
	private ArrayList<String> examTypes;    //考生考试内容

	/**
	 * Must be present: onClick and saveProtocol call it for the object id, agree id and
	 * direct-agree flag.
	 */
	private YQCourseConfirmable confirmable;
	private YQTargetInfoInProgress targetInfo;
	private YQProtocolData protocolData;

	/**
	 * Checks trimmed input in order. The ID card must be exactly 18 characters, and the phone
	 * exactly 11 characters starting with "1". The length check comes first, so the one-character
	 * substring is always in range. "13800000000" passes, and "23800000000" fails at the prefix
	 * check. The name is only required to be non-empty, through the watcher.
	 */
	private boolean validateInput() {
		if (cardEdit.getText().toString().trim().length() != 18) {
			showToast(R.string.error_person_card_text);
			return false;
		}
		if (phoneEdit.getText().toString().trim().length() != 11) {
			showToast(R.string.error_phone_text);
			return false;
		}

		if (!phoneEdit.getText().toString().trim().substring(0, 1).equals("1")){
			showToast(R.string.error_phone_text);
			return false;
		}

		return true;
	}

	/**
	 * Created at declaration, so it exists before bindViews attaches it to the three fields.
	 */
	private TextWatcher textWatcher = new PersonInfoWatcher(this);

	private void bindViews() {
		nameEdit = (EditText) findViewById(R.id.edit_person_name);
		cardEdit = (EditText) findViewById(R.id.edit_person_card);
		phoneEdit = (EditText) findViewById(R.id.edit_person_phone);
		saveButton = (Button) findViewById(R.id.agreement_save);

		// Listeners are attached before the saved values are filled in. Each setText below
		// therefore runs the watcher, and save becomes enabled when all three values are restored.
		nameEdit.addTextChangedListener(textWatcher);
		cardEdit.addTextChangedListener(textWatcher);
		phoneEdit.addTextChangedListener(textWatcher);

		nameEdit.setOnFocusChangeListener(this);
		cardEdit.setOnFocusChangeListener(this);
		phoneEdit.setOnFocusChangeListener(this);

		saveButton.setOnClickListener(this);

		//回填已有的协议信息
		if (protocolData != null) {
			if (!TextUtils.isEmpty(protocolData.getName())) {
				nameEdit.setText(protocolData.getName());
			}
			if (!TextUtils.isEmpty(protocolData.getIdCard())) {
				cardEdit.setText(protocolData.getIdCard());
			}
			if (!TextUtils.isEmpty(protocolData.getPhone())) {
				phoneEdit.setText(protocolData.getPhone());
			}
		}
	}

	private void saveProtocol() {
		showLoading();
		String nameStr = nameEdit.getText().toString().trim();
		String idCardStr = cardEdit.getText().toString().trim();
		String phoneStr = phoneEdit.getText().toString().trim();
		Map<String, String> formInputs = new HashMap<>();
		formInputs.put("name", nameStr);
		formInputs.put("id_card", idCardStr);
		formInputs.put("phone", phoneStr);
		// The second argument is the inverse of isDirectAgree. The callback keeps the trimmed
		// strings that were sent, so later edits do not change what the success path uses.
		Injection.provideCourseShowRepository().userSaveProtocolData(confirmable.getAgreeId(), !confirmable.isDirectAgree(), formInputs, new SaveProtocolCallback(this, nameStr, idCardStr, phoneStr));
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		// The rapid-tap check runs before the click tracker, so ignored taps are not counted.
		if (FastClickChecker.isFastClick()) {
			showToast(R.string.fast_text);
			return;
		}

		ClickTracker.getInstance().trackClick(view);

		if (view.getId() == R.id.agreement_save) {
			if (validateInput()) {
				JSONArray objects = new JSONArray();
				objects.put(confirmable.getObjectId());
				// Action 133 and the save event are sent before the request, so they are logged
				// even if the save fails.
				reportAction(133, objects);

				DialogHelper.EventTracker.trackAgreementSave(confirmable.getDisplayName(), String.valueOf(confirmable.getObjectId()));
				saveProtocol();
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_agreement_person);
		initStatusBar();
		initTitleBar();
		initBackButton();

		// All extras are read before bindViews, because bindViews fills the fields from
		// protocolData.
		confirmable = (YQCourseConfirmable) getIntent().getParcelableExtra("INTENT_CONFIRM");
		targetInfo = (YQTargetInfoInProgress) getIntent().getParcelableExtra("INTENT_COURSE_TARGET_INFO");
		userExpress = getIntent().getParcelableExtra("INTENT_USER_EXPRESS");
		examStrings = getIntent().getStringExtra("INTENT_EXAM_STRINGS");
		examTypes = getIntent().getStringArrayListExtra("INTENT_EXAM_TYPE_ARR");
		protocolData = getIntent().getParcelableExtra("INTENT_PROTOCOL_DATA");
		fromConfirmAgree = getIntent().getBooleanExtra("INTENT_IS_FROM_CONFIRM_AGREE", false);

		bindViews();
	}

	@Override
	public void onFocusChange(View view, boolean gainFocus) {
		// The cast relies on this listener being registered only on the three EditText fields.
		if (gainFocus) {
			((EditText) view).setHint("");
		} else {
			((EditText) view).setHint(getString(R.string.required));
		}
	}

	private void navigateToConfirm(YQProtocolData data) {
		Intent intent = new Intent(this, YQConfirmAgreementPersonActivity.class);
		// Clear-top plus new-task flags. The protocol data and the optional user express go in a
		// bundle that putExtras merges after the plain extras.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putParcelable("INTENT_PROTOCOL_DATA", data);

		intent.putExtra("INTENT_CONFIRM", confirmable);
		intent.putExtra("INTENT_COURSE_TARGET_INFO", targetInfo);
		if (userExpress != null) {
			bundle.putParcelable("INTENT_USER_EXPRESS", userExpress);
		}
		intent.putExtra("INTENT_EXAM_STRINGS", examStrings);
		intent.putStringArrayListExtra("INTENT_EXAM_TYPE_ARR", examTypes);
		// The validity days pass through, defaulting to 0 when the incoming intent has none.
		intent.putExtra("INTENT_VALIDATE_DAYS", getIntent().getIntExtra("INTENT_VALIDATE_DAYS", 0));
		intent.putExtras(bundle);
		startActivity(intent);

	}

	// The older base activity's calls, on the members of the live base activity.

	public void initStatusBar() {
		setStatusBarTransparent();
	}

	public void initTitleBar() {
		initToolbar();
	}

	public void initBackButton() {
		showHomeAsUp();
	}

	/** Active log: the event code with its values. */
	public void reportAction(int code, JSONArray values) {
		ActiveLogHelper.sendCenterConfig(code, values);
	}

	/** Save is enabled only while all three fields hold text. */
	static class PersonInfoWatcher implements TextWatcher {
		private final YQPerfectAgreementPersonActivity activity;

		PersonInfoWatcher(YQPerfectAgreementPersonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Leaves the button unchanged if it has not been bound yet.
			if (activity.saveButton == null) {
				return;
			}
			// Each field is trimmed, so whitespace-only input counts as empty.
			activity.saveButton.setEnabled(!TextUtils.isEmpty(activity.nameEdit.getText().toString().trim())
					&& !TextUtils.isEmpty(activity.cardEdit.getText().toString().trim())
					&& !TextUtils.isEmpty(activity.phoneEdit.getText().toString().trim()));
		}
	}

	/**
	 * The saved signer: back to the confirm screen that asked for it (result), or on to the confirm
	 * screen.
	 */
	static class SaveProtocolCallback implements YQICourseCallback<ResponseBody> {
		private final YQPerfectAgreementPersonActivity activity;
		private final String name;
		private final String idCard;
		private final String phone;

		SaveProtocolCallback(YQPerfectAgreementPersonActivity activity, String name, String idCard, String phone) {
			this.activity = activity;
			this.name = name;
			this.idCard = idCard;
			this.phone = phone;
		}

		@Override
		public void onSuccess(ResponseBody body) {
			// The response body is ignored. The model is built from the strings that were
			// submitted.
			activity.hideLoading();
			YQProtocolData data;
			try {
				JSONObject json = new JSONObject();
				json.put("name", name);
				json.put("id_card", idCard);
				json.put("phone", phone);
				// The keys name, id_card and phone are mapped onto the model by Gson. If building
				// the JSON fails, an empty model is used instead.
				data = new Gson().fromJson(json.toString(), YQProtocolData.class);
			} catch (JSONException e) {
				data = new YQProtocolData();
			}
			// Both branches finish this screen. Only the confirm-agree path sets RESULT_OK with
			// the data.
			if (activity.fromConfirmAgree) {
				Intent result = new Intent();
				result.putExtra("INTENT_PROTOCOL_DATA", data);
				activity.setResult(RESULT_OK, result);
			} else {
				activity.navigateToConfirm(data);
			}
			activity.finish();
		}

		@Override
		public void onFailure(ApiError error) {
			activity.hideLoading();
			// Shows the error message, or null when there is no error object. The form stays open
			// so the user can retry.
			activity.showToast(error == null ? null : error.getMessage());
		}
	}
}
