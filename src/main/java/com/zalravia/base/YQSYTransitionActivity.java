/*
 * Transition screen that logs the device in as a visitor and then routes by the user's exam
 * status. onCreate starts the device login. On success it requests an event token, whose result is
 * ignored, and fetches the user. A loaded user leads to either the home screen or exam-target
 * selection. isDebugAccount from the base class picks both the status check and which exam screen
 * opens, and back always goes to the tour page in a cleared task.
 */
package com.zalravia.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.config.YQConfigRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQUserLogin;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.main.core.GuideCallback;
import app.util.DeviceInfo;
import app.util.LoginStateManager;
import app.util.NetworkHelper;
import app.user.UserSession;
import app.core2.error.ApiError;

import org.json.JSONObject;

@Route(path = "/base/sy_transition")
public class YQSYTransitionActivity extends YQBaseActivity {

    private void showNetworkHint() {
        showToastMessage(getString(R.string.open_4g_network));
    }

    /**
     * Only a successful fetch continues to routing; a failure shows the error message and leaves
     * the screen open.
     */
    private void fetchUserInfo() {
        Injection.provideUserRepository().userGet(new YQICourseCallback<YQUserLogin>() {
            @Override
            public void onSuccess(YQUserLogin login) {
                onUserLoaded(YQSYTransitionActivity.this);
            }

            @Override
            public void onFailure(ApiError error) {
                showToastMessage(error.getMessage());
            }
        });
    }

    /**
     * These three static helpers only forward to the private instance methods of the given
     * activity.
     */
    public static void loadEventToken(YQSYTransitionActivity sYKuaijieLoginActivity) {
        sYKuaijieLoginActivity.requestEventToken();
    }

    public static void loadUserInfo(YQSYTransitionActivity sYKuaijieLoginActivity) {
        sYKuaijieLoginActivity.fetchUserInfo();
    }

    public static void onUserLoaded(YQSYTransitionActivity sYKuaijieLoginActivity) {
        sYKuaijieLoginActivity.routeByExamStatus();
    }

    @SuppressLint("HardwareIds")
    private void loginAsVisitor() {
        // Without a network the login is not attempted, and the screen stays with a toast.
        if (!NetworkHelper.isNetworkAvailable()) {
            showToast(R.string.network_error);
            return;
        }
        Injection.provideUserRepository().deviceLogin(DeviceInfo.getInstance().getDeviceId(), DeviceInfo.getInstance().getDeviceName(), YQUserRepository.VISITOR_MODE_CLICK_ROUND, true, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError apiError) {
                showToastMessage(apiError.getMessage());
            }

            @Override
            public void onSuccess() {
                // Both requests start together; routing waits only on the user fetch.
                loadEventToken(YQSYTransitionActivity.this);
                loadUserInfo(YQSYTransitionActivity.this);
            }
        });
    }

    private void requestEventToken() {
        YQConfigRepository.getInstance().commonGetEventToken(new YQICourseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Debug accounts need teacher-recruitment eligibility, other accounts a civil-servant status
     * with a province. A user who passes goes home, and the rest choose an exam target.
     */
    private void routeByExamStatus() {
        if (isDebugAccount ? UserSession.getInstance().isTeacherRecruitEligible() : UserSession.getInstance().isCivilServantWithProvince()) {
            navigateHome();
        } else {
            openExamSelection();
        }
    }


    /**
     * Opens registration completion with the token and phone, marked as coming from the splash
     * flow, then closes this screen.
     */
    public void openRegisterComplete(String token, String phone) {
        ARouter.getInstance().build("/login/register_complete")
                .withString("TOKEN", token)
                .withString("PHONE_NUMBER", phone)
                .withBoolean("INTENT_FROM_SPLASH", true)
                .navigation();
        finish();
    }

    /**
     * Starts the tour page in a cleared task with FROM_TYPE 4 and the same forward tag as
     * openExamSelection, then closes this screen.
     */
    public void openTourPage() {
        ARouter.getInstance().build("/login/tour")
                .withString("INTENT_FORWARD_TAG", "闪验过渡页面")
                .withBoolean("INTENT_IS_SHOW", false)
                .withInt("FROM_TYPE", 4)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
        finish();
    }

    @Override
    public void onBackPressed() {
        openTourPage();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sy_transition);

        loginAsVisitor();
    }

    /**
     * Sets the register-complete-to-home flag in LoginStateManager before opening either
     * exam-target screen; both are marked as coming from registration.
     */
    public void openExamSelection() {
        LoginStateManager.getInstance().setRegisterCompleteToHome(true);
        if (isDebugAccount) {
            ARouter.getInstance().build("/login/choose_exam_target")
                    .withInt("FROM_TYPE", 1)
                    .withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .navigation();
        } else {
            ARouter.getInstance().build("/login/exam_target")
                    .withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .withString("INTENT_FORWARD_TAG", "闪验过渡页面")
                    .navigation();
        }
    }

    public void navigateHome() {
        // The screen finishes when the join-WeChat welfare page shows. Home opens in a cleared task only
        // when that page is skipped.
        checkJoinWechatGuide(new GuideCallback() {
            @Override
            public void onGuideShown() {
                finish();
            }

            @Override
            public void onGuideSkipped() {
                ARouter.getInstance().build("/homeactivity/home")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .withString("INTENT_FORWARD_TAG", "YQSplashActivity")
                        .navigation();
                finish();
            }
        });
    }
}
