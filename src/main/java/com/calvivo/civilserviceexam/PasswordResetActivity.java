package com.calvivo.civilserviceexam;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;

import org.json.JSONObject;

/**
 * PasswordResetActivity is using verification code to reset password.
 */
public class PasswordResetActivity extends BaseActivity4{

	
	/* phone number, verification code, new password */
	private String phone, code, password;
	private EditText pwdText, confirmText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_reset);
		phone = getIntent().getStringExtra("PHONE_NUMBER");
		code = getIntent().getStringExtra("CODE");
		initViews();
	}		
	
	private void initViews(){
		initToolbar();
		initBackButton();
		pwdText = (EditText) findViewById(R.id.password);
		confirmText = (EditText) findViewById(R.id.password2);
	}
	
	private void submitReset(){
		try{
			JSONObject req = new JSONObject();
			req.put("phone", phone);
			req.put("code", code);
			req.put("password", password);
			sendRequest(req, 4);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleResponse(Request request, JSONObject response) {
		// This message is logged for every response passed here, before the request code is
		// checked.
		Log.v(getClass().getSimpleName(), "Password reset successfully");
		super.handleResponse(request, response);
		switch (request.getCode()) {
		case 4:
			showToast(R.string.password_reset_success);
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP removes the activities above an existing LoginActivity, so the reset
			// screens leave the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button:
			pwdText.setError(null);
			confirmText.setError(null);
			password = pwdText.getText().toString();
			String confirm = confirmText.getText().toString();
			// The password must be at least 6 characters and the confirmation must match exactly.
			// Each failure only sets a field error, and no request is sent.
			if(password.length() < 6){
				pwdText.setError(getString(R.string.register_password_validation_hint));
				break;
			}
			if(!confirm.equals(password)){
				confirmText.setError(getString(R.string.register_password_validation_confirm_hint2));
				break;
			}
			submitReset();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(Request request, Object response) {
		handleResponse(request, (JSONObject) response);		
	}
}
