/*
 * Serves as a shared base for fragments. In onAttach it caches the host context and a snapshot of
 * user state, and it offers toast, loading, tracking and reporting helpers plus a mapping from
 * request error codes to dialogs. The loading and error helpers cast the context or activity to
 * BaseActivity, so a subclass must be hosted by one. The lifecycle overrides forward events to the
 * Sensors Data auto-track helper, and onResume also records the page under the subclass's simple
 * name.
 */
package com.zalravia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.login.YQInterceptActivity;
import app.context.AppContext;
import com.zalravia.extensible.request.VolleyError;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.DialogHelper;
import com.zalravia.util.NightModeManager;
import com.zalravia.R;

import org.json.JSONArray;

public abstract class YQBaseFragment extends Fragment {
    /**
     * Snapshots taken in onAttach. Nothing here refreshes them later, so they reflect the
     * authorization and phone state at attach time.
     */
    public boolean isAuthorized;
    public String invalidDataMessage;
    public boolean phoneMissing;
    /**
     * Set in onAttach. The toast and loading helpers use it, so they need the fragment attached
     * first.
     */
    private Context context;
    private Toast toast;

    public void reportActiveLog(int moudleId, JSONArray targetCourse){
        Injection.provideConfigRepository().activeLogCreate(moudleId, targetCourse);
    }

    @SuppressLint("ShowToast")
    protected void showToast(final String message) {

        // One Toast is reused, so a new message replaces the text of the one already shown instead
        // of queuing another.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Unlike showToast, this always builds a new Toast, which then becomes the one that later
     * calls reuse.
     */
    protected void showToastNow(String message){
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Any exception, for example from getString once the fragment has no host, is printed and no
     * toast appears.
     */
    @SuppressLint("ShowToast")
    protected void showToastResource(final int resId) {
        try {
            if (toast == null) {
                toast = Toast.makeText(context, getString(resId), Toast.LENGTH_SHORT);
            } else {
                toast.setText(getString(resId));
            }
            toast.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void hideLoading() {
        ((BaseActivity) context).hideLoading();
    }

    protected boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    public void showLoading() {
        ((BaseActivity) context).showLoading();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        isAuthorized = AppContext.getInstance().isAuthorized();
        invalidDataMessage = getString(R.string.invalid_data);
        phoneMissing = TextUtils.isEmpty(YQUserInfo.getInstance().getPhoneNumber());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The auto-track helper is notified before super; the page tracking below runs after it.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        super.onResume();

        ClickTracker.getInstance().trackPageResume(this.getClass().getSimpleName());
    }

    /**
     * Hides loading, then chooses by error code. Code 0 shows the message as a toast, or a generic
     * request failure when the message is empty. Code 999 shows a notice dialog, and 601 shows an
     * error dialog whose OK button is wired to ErrorDialogListener. Code 615 shows a fixed prompt
     * that ignores the error's message, and any other code shows a message dialog with the error
     * text.
     */
    public void handleError(VolleyError error) {
        ((BaseActivity) context).hideLoading();

        switch (error.getCode()) {
            case 0:
                if (TextUtils.isEmpty(error.getMessage())) {
                    ((BaseActivity) getActivity()).showRequestFailed();
                } else {
                    this.showToast(error.getMessage());
                }
                break;
            case 999:
                ((BaseActivity) getActivity()).showNoticeDialog(context, error.getMessage());
                break;
            case 601:
                ((BaseActivity) getActivity()).showConfirmDialog(R.string.error, error.getMessage(), R.string.ok, 0, new ErrorDialogListener(this), null, false);
                break;
            case 615:
                ((BaseActivity) getActivity()).showConfirmDialog(R.string.prompt, getString(R.string.live_to_record), R.string.ok, 0, null, null,false);
                break;
            default:
                ((BaseActivity) getActivity()).showMessageDialog(R.string.error, error.getMessage());
                break;
        }
    }

    protected void reportAdOperate(int operateType){

        Injection.provideMessageRepository().adOperate(operateType,true);
    }

    protected void trackModuleEvent(String screenName,String moduleName,String eventName){
        DialogHelper.EventTracker.trackModuleEvent(screenName,moduleName,eventName);
    }

    protected void trackAttributedEvent(String categoryName,String attribution,String action){
        DialogHelper.EventTracker.trackAttributedEvent(categoryName,attribution,action);
    }

    /**
     * Opens YQInterceptActivity with target stored under INTENT_INTERCEPT_TARGET. The activity
     * passed in starts it, not necessarily this fragment's host.
     */
    public void startIntercept(Activity activity,int target){
        Intent targetIntent = new Intent(activity,YQInterceptActivity.class);
        targetIntent.putExtra("INTENT_INTERCEPT_TARGET",target);
        activity.startActivity(targetIntent);
    }

    protected void trackCategoryEvent(String screenName, String categoryName, String action) {
        DialogHelper.EventTracker.trackCategoryEvent(screenName, categoryName, action);
    }

    /**
     * This override and the two below call super and then notify the auto-track helper of the
     * change.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
