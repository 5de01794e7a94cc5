/*
 * Runs the settings screen. onCreate first gets a YQHomeViewModel and then calls init, which
 * inflates the layout, hides account rows for visitors, and fills in the nickname, cache sizes and
 * version text. Switches are built in code and added to their layout containers, and their states
 * are kept in LocalStore keys. Row taps go through onClick, which dispatches by view id to confirm
 * dialogs or ARouter routes. Request codes 23 and 89 connect two of those routes back to
 * onActivityResult. A night mode change rebuilds the screen by running init again, or by
 * recreating the activity on older platforms.
 */
package com.zalravia.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.fragment.YQShareDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.batch.YQProcessPendingDataModel;
import com.zalravia.map.home.viewmodel.YQHomeViewModel;

import app.abtest.AbTestManager;
import app.core.ApiUrls;
import app.albedor.ActiveLogHelper;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.CacheManager;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.core2.error.ApiError;

import java.text.DecimalFormat;

@Route(path = "/setting/setting")
public class YQSettingActivity extends YQBaseActivity {

    /**
     * Night mode switch built by createNightModeSwitch. It is held in a field so that a tap on the
     * switch_layout row can toggle it from onClick; the other switches are local only.
     */
    private CompoundButton switchBtn;
    /**
     * Assigned in onCreate before init runs, because observeUserData inside init subscribes
     * through it.
     */
    private YQHomeViewModel viewModel;

    /**
     * Builds the whole screen and is also run again by reinitView after a night mode change.
     * setContentView replaces the view tree, so every switch and label is created and filled
     * afresh on each call.
     */
    private void init() {
        setContentView(R.layout.activity_setting_plan_b);
        initToolbar();
        showHomeAsUp();
        // Null when the launching intent carries no such extra.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        // isVisitor comes from the base activity; visitors lose the logout row, the visitor_gone
        // group and the nickname.
        if (isVisitor) {
            findViewById(R.id.logout_layout).setVisibility(View.GONE);
            findViewById(R.id.visitor_gone).setVisibility(View.GONE);
            findViewById(com.zalravia.R.id.nickname).setVisibility(View.GONE);
        } else {
            TextView userName = findViewById(com.zalravia.R.id.nickname);
            userName.setText(UserSession.getInstance().getUsername());
        }
        setupNightModeSwitch();
        observeUserData();
        refreshCacheSize();
        refreshVersionText();
    }

    private void openMyAddress() {
        ARouter.getInstance().build("/myaddress/my_address")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .navigation();
    }

    private void openRedeemCode() {
        ARouter.getInstance().build("/mine/redeem_code").navigation();
    }

    /**
     * Called with each value the A/B test LiveData emits: the value is stored through
     * setTextModel, and then the video auto-play switch is built.
     */
    private void onVideoAutoPlayChanged(Integer inbInt) {
        AppConfig.getInstance().setTextModel(inbInt);
        refreshVideoAutoPlaySwitch();
    }

    @SuppressLint("SetTextI18n")
    private void refreshCacheSize() {
        // Sizes are handled as double, so dividing by 1024 twice keeps the fraction: 5,767,168
        // bytes gives 5.5, shown as "5.5 MB" with the "0.0" pattern.
        double cacheSize = CacheManager.getInstance().getCacheSize();
        DecimalFormat format = new DecimalFormat("0.0");
        String showText = format.format(cacheSize / 1024 / 1024) + " MB";
        TextView cacheSizeTextView = findViewById(R.id.text_cache_size);
        cacheSizeTextView.setText(showText);
        cacheSize = CacheManager.getInstance().getTotalStorageUsed();
        showText = format.format(cacheSize / 1024 / 1024) + " MB";

        // Download map size is read as a long with a default of 0, so a missing entry shows "0.0
        // MB".
        cacheSize = LocalStore.getInstance().getLong2("PREFERENCE_DOWNLOAD_MAP_SIZE", 0L);
        TextView questionSize = findViewById(R.id.text_question_size);
        questionSize.setText(format.format(cacheSize / 1024 / 1024) + " MB");
    }

    private void setupNightModeSwitch() {
        createNightModeSwitch();
        // The checked state is set before the listener is attached, so the initial value does not
        // trigger a theme rebuild.
        switchBtn.setChecked(isNightMode);
        RelativeLayout swithLayout = findViewById(R.id.switch_layout);
        swithLayout.addView(switchBtn);
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the choice and applies it through the base activity, then sets the stored
                // flags and the theme-check flag before the screen is rebuilt.
                AppSettings.getInstance().setNightMode(isChecked);
                setNightMode(YQSettingActivity.this, isChecked);
                LocalStore.getInstance().putBoolean("IS_NIGHT_MODE", true);
                LocalStore.getInstance().putBoolean("IS_NIGHT_MODE_FREE_VIP", true);
                AppStateUtils.getInstance().setCheckThemeMode(true);
                // On API 21+ the views are rebuilt in place by re-running init and then
                // recoloured; older versions recreate the activity, which goes through onCreate
                // again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    reinitView(YQSettingActivity.this);
                    onNightModeApplied(YQSettingActivity.this);
                } else {
                    YQSettingActivity.this.recreate();
                }
            }
        });
    }

    /**
     * Shows notice_switch_layout and adds a switch that mirrors IS_NOTICE_ARROW, which is false
     * when never stored. Toggling it only writes the new value back.
     */
    private void setupNoticeSwitch() {
        // 用户通知下面 公告小箭头设置
        RelativeLayout swithLayout = findViewById(R.id.notice_switch_layout);
        swithLayout.setVisibility(View.VISIBLE);
        CompoundButton noticeSwitchBtn;
        // Right-aligned and vertically centred in the row, with a 10 dp right margin converted to
        // pixels.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnParams.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(10.0F);
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The platform Switch is used from API 21; earlier versions get SwitchCompat with a
        // transparent background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            noticeSwitchBtn = new Switch(this);
        } else {
            noticeSwitchBtn = new SwitchCompat(this);
            noticeSwitchBtn.setBackgroundColor(Color.TRANSPARENT);
        }
        noticeSwitchBtn.setLayoutParams(btnParams);
        noticeSwitchBtn.setChecked(LocalStore.getInstance().getBoolean2("IS_NOTICE_ARROW", false));
        swithLayout.addView(noticeSwitchBtn);
        noticeSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LocalStore.getInstance().putBoolean("IS_NOTICE_ARROW", isChecked);
            }
        });
    }

    /**
     * Only creates and positions the night mode switch; the caller sets its state and adds it to a
     * parent.
     */
    private void createNightModeSwitch() {
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnParams.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(10.0F);
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switchBtn = new Switch(this);
        } else {
            switchBtn = new SwitchCompat(this);
            switchBtn.setBackgroundColor(Color.TRANSPARENT);
        }

        switchBtn.setLayoutParams(btnParams);
    }

    /**
     * The positive button opens the change-phone input; the negative listener is null, so cancel
     * only closes the dialog.
     */
    private void showChangePhoneDialog() {
        showAlertDialog(0,
                getString(R.string.change_phone_number_dialog_title),
                R.string.ok,
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // checkFastClick returns true for a tap that comes too soon after the last
                        // one, and that tap is ignored.
                        if (checkFastClick()) return;
                        openChangePhoneInput();
                    }
                }, null);
    }

    /**
     * On confirm, all cached data is cleared, then the size labels are re-read so they show the
     * new totals, then a success message appears.
     */
    private void showClearCacheDialog() {
        showAlertDialog(0,
                getString(R.string.clear_cache_message),
                R.string.clear_now,
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkFastClick()) return;
                        CacheManager.getInstance().clearAllData();
                        updateCacheInfo(YQSettingActivity.this);
                        showMessage(R.string.clear_cache_success);
                    }
                }, null);

    }

    /**
     * Same flow as the cache dialog, but only the download state is reset before the labels are
     * refreshed.
     */
    private void showClearQuestionDialog() {
        showAlertDialog(0,
                getString(R.string.clear_question_message),
                R.string.clear_now,
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkFastClick()) return;
                        CacheManager.getInstance().resetDownloadState();
                        updateCacheInfo(YQSettingActivity.this);
                        showMessage(R.string.clear_question_success);
                    }
                }, null);

    }

    /**
     * Does nothing but show a toast when offline. When online it adds the share dialog fragment in
     * a transaction; the forward tag argument is set only for logged-in users.
     */
    private void showShareDialog() {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        try {
            Bundle args = new Bundle();
            if (!isVisitor)
                args.putString("INTENT_FORWARD_TAG", "YQMineActivity");
            Fragment dialog = YQShareDialog.newInstance().attachActivity(this).initWeiboApi();
            dialog.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dialog, "shareDialog");
            // Allows the commit even after the activity state has been saved; the added dialog may
            // then be lost on restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure while building or adding the dialog is printed and swallowed, so the tap
            // simply shows nothing.
            e.printStackTrace();
        }
    }

    /**
     * Compares the version code published in the app config with the installed one. With config
     * 120 and installed 118, find_new_version is shown with the config's version name. With equal
     * codes, or a null config (treated as 0), setting_version is shown with the installed version
     * name.
     */
    private void refreshVersionText() {
        AppConfig appConfig = AppConfig.getInstance();
        int newVer = appConfig == null ? 0 : appConfig.getCurrentVersion();
        String verName = appConfig == null ? "" : appConfig.getCurrentVersionName();
        int curVer = DeviceInfo.getInstance().getVersionCode();
        String version = DeviceInfo.getInstance().getVersionName();
        TextView verTextView = findViewById(R.id.version);
        // A newer version published in the config is shown instead of the installed one
        if (newVer > curVer) {
            verTextView.setText(getString(R.string.find_new_version, verName));
        } else {
            verTextView.setText(getString(R.string.setting_version, version));
        }
    }

    private void observeUserData() {
        // Observes with this activity as lifecycle owner, so values arrive only while it is
        // started and the observer is removed on destroy.
        viewModel.fetchSingleSceneAbTest(7).observe(this,
                integer -> onVideoAutoPlayChanged(integer));
    }

    /**
     * Visitors get the auto-play row and its divider hidden. Others get a new switch added to the
     * container, seeded from IS_AUTO_PLAY_VIDEO (true when never stored), and each toggle writes
     * that key.
     */
    private void refreshVideoAutoPlaySwitch() {
        RelativeLayout container = findViewById(R.id.video_auto_play_layout);
        ImageView line = findViewById(R.id.iv_video_auto_play_line);
        if (isVisitor) {
            container.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            // This local variable shadows the field, so the night mode switch is left untouched.
            CompoundButton switchBtn;
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            btnParams.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(10.0F);
            btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                switchBtn = new Switch(this);
            } else {
                switchBtn = new SwitchCompat(this);
                switchBtn.setBackgroundColor(Color.TRANSPARENT);
            }
            switchBtn.setLayoutParams(btnParams);

            boolean videoAutoPlay;
            videoAutoPlay = LocalStore.getInstance().getBoolean2("IS_AUTO_PLAY_VIDEO", true);
            switchBtn.setChecked(videoAutoPlay);
            container.addView(switchBtn);

            switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LocalStore.getInstance().putBoolean("IS_AUTO_PLAY_VIDEO", isChecked);
                }
            });
        }
    }

    /**
     * When online, pending data is processed before the dialog appears, whatever the user then
     * answers. Confirming marks the login track state and then logs out to tour mode.
     */
    public void showLogoutConfirm() {
        if (NetworkHelper.isNetworkAvailable()) {
            new YQProcessPendingDataModel().processPendingData();
        }
        showAlertDialog(0,
                getString(R.string.confirm_logout),
                R.string.yes,
                R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkFastClick()) return;
                        setLogoutState(YQSettingActivity.this, true);
                        logoutToTour();
                    }
                }, null);

    }

    /**
     * The static helpers from here down forward to instance methods, so anonymous listeners can
     * call them with the activity passed in.
     */
    public static void setLogoutState(YQSettingActivity activity, boolean logout) {
        activity.setRegisterLoginTrack(logout);
    }

    public static void setNightMode(YQSettingActivity activity, boolean nightMode) {
        activity.setNightMode(nightMode);
    }

    public static void reinitView(YQSettingActivity activity) {
        activity.init();
    }

    public static void onNightModeApplied(YQSettingActivity activity) {
        activity.applyThemeColor();
    }

    public void openChangePassword() {
        ARouter.getInstance().build("/setting/change_password").navigation();
    }

    public void openChangePhoneInput() {
        // Request code 23 is matched in onActivityResult, where an OK result refreshes the size
        // labels.
        ARouter.getInstance().build("/setting/change_phonum_input_psd").navigation(this, 23);
    }

    public void openRegisterComplete() {
        // Request code 89 is matched in onActivityResult, where an OK result shows the phone
        // number.
        ARouter.getInstance().build("/login/register_complete").navigation(this, 89);
    }

    /**
     * Picks the web view title by exact string match on the URL. Any URL not listed, such as the
     * legal statement address passed from onClick, gets the legal_notices title.
     */
    public void openPolicy(String url) {
        String title;
        switch (url) {
            case "https://www.agreements.example/agreement/sdkPolicy.html":
                title = getString(R.string.third_party_share_sheet);
                break;
            case "https://www.agreements.example/agreement/loginPolicy.html":
                title = getString(R.string.title_activity_policy_login);
                break;
            case "https://www.agreements.example/agreement/userAgreement.html":
                title = getString(R.string.title_activity_policy_person);
                break;
            case "https://www.agreements.example/agreement/privacyPolicy.html":
                title = getString(R.string.title_activity_policy);
                break;
            default: title = getString(R.string.legal_notices);
        }
        ARouter.getInstance().build("/login/policy")
                .withString("INTENT_FORWARD_TAG", "YQSettingActivity")
                .withString("URL", url)
                .withString("INTENT_WEBVIEW_TITLE", title)
                .navigation();
    }

    public void openPrivacyPolicy() {
        ARouter.getInstance().build("/setting/privacy_policy").navigation();
    }

    /**
     * Opens the market link through ACTION_VIEW. The share is reported only after startActivity
     * returns, and a report failure goes to handleApiError. If startActivity throws, for example
     * when no app handles the market scheme, the catch shows the no-market toast instead.
     */
    public void openAppStore(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl()));
            context.startActivity(intent);
            Injection.provideUserRepository().userShare("app_store", new YQResponseCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(ApiError error) {
                    handleApiError(YQSettingActivity.this, error);
                }
            });
        } catch (Exception e) {
            String noMarketTip;
            // Decoding the fixed bytes as UTF-8 has its own try, because the String constructor
            // that takes a charset name declares UnsupportedEncodingException.
            try {
                byte[] bs = {-16, -97, -104, -126};
                noMarketTip = new String(bs, "UTF-8");
                Toast.makeText(this, getString(R.string.no_market_installed) + noMarketTip, Toast.LENGTH_LONG).show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public String getMarketUrl() {
        return "market://details?id=com.example.civilserviceexam";
    }

    /**
     * Re-reads both stored sizes into their labels; the clear dialogs call this after changing the
     * data.
     */
    public static void updateCacheInfo(YQSettingActivity activity) {
        activity.refreshCacheSize();
    }

    public void openAbout() {
        ARouter.getInstance().build("/setting/about").navigation();
    }

    public void openFeedback(boolean isFeedback) {
        ARouter.getInstance().build("/setting/feed_back")
                .withString("INTENT_FORWARD_TAG", "YQSettingActivity")
                .withBoolean("INTENT_IS_FEEDBACK", isFeedback)
                .navigation();
    }

    public void openAccountSecurity() {
        ARouter.getInstance().build("/setting/account_security").navigation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracking parameter is set before init. The view model must exist before init,
        // because observeUserData uses it.
        setTrackParam("page_id", 7800);
        viewModel = ViewModelProviders.of(this).get(YQHomeViewModel.class);
        init();
    }

    @Override
    public void startServiceChatWithoutSeat(String extraInfo) {
        Postcard navigate = ARouter.getInstance().build("/service/chat")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .withString("extra_queue_info", extraInfo)
                .withString("INTENT_CODE_COURSE_NAME", customerServiceName)
                .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true);
        if (isDebugAccount) navigate.withBoolean("IS_CAN_INTENT_TO_CHOOSE_CONSULT_ACTIVITY", true);
        navigate.navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are applied only for RESULT_OK; cancelled screens leave the labels unchanged.
        if (requestCode == 23) {
            if (resultCode == RESULT_OK) {
                refreshCacheSize();
            }
        } else if (requestCode == 89) { // 填完手机密码回到设置且已登陆的状态
            if (resultCode == RESULT_OK) {
                // Shows the phone row with the session's number and retitles change_psw as the
                // modify-password action.
                findViewById(com.zalravia.R.id.phone_number).setVisibility(View.VISIBLE);
                TextView phoneNumber = findViewById(com.zalravia.R.id.phone_number);
                phoneNumber.setText(UserSession.getInstance().getPhone());
                TextView changPsw = findViewById(R.id.change_psw);
                changPsw.setText(getString(R.string.title_activity_modify_password));
            }
        }
        // Called last so the base activity still receives every result, including 23 and 89.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches row taps by view id. The fast-click guard runs first, so it covers every row.
     */
    public void onClick(View view) {
        if (checkFastClick()) return;
        int viewId = view.getId();
        if (viewId == R.id.about_layout) {
            openAbout();
        } else if (viewId == R.id.version_check_layout) {
                checkAppUpgrade(this, true);
        } else if (viewId == R.id.logout_layout) {
            showLogoutConfirm();
        } else if (viewId == R.id.give_review_layout) {
            if (isVisitor) {
                // Visitors are stopped with the base activity's interception, using code 997,
                // instead of reaching the app store.
                interceptFunctionFromActivity(this, 997);
                return;
            }
            openAppStore(this);
        } else if (viewId == R.id.switch_layout) {
            // Toggling from code fires the same listener as a direct tap on the switch.
            switchBtn.toggle();
        } else if (viewId == R.id.clear_cache_layout) {
            showClearCacheDialog();
        } else if (viewId == R.id.account_layout) {
            openAccountSecurity();
        } else if (viewId == R.id.clear_question) {
            showClearQuestionDialog();
        } else if (viewId == R.id.change_phone_number_layout) {
            // Rows that need the network show a toast and stop when offline.
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            openMyAddress();
        } else if (viewId == R.id.personal_layout) {
            openPolicy("https://www.agreements.example/agreement/userAgreement.html");
        } else if (viewId == R.id.private_layout) {
            openPrivacyPolicy();
        } else if (viewId == R.id.legal_notices_layout) {
            openPolicy("https://agreements.example/agreement/legalStatement.html");
        } else if (viewId == R.id.redeem_code_layout) {
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            openRedeemCode();
        } else if (viewId == R.id.app_recommend_layout) {
            showShareDialog();
            // The operation is logged even when showShareDialog returned early for lack of
            // network.
            java.util.Map<String, String> params = getTrackParams();
            ActiveLogHelper.logOperation(8223, params);
        } else if (viewId == R.id.private_collection) {
            // This row builds the policy route itself, because the personal-info URL comes from
            // ApiUrls and its title is not among those in openPolicy.
            ARouter.getInstance().build("/login/policy")
                    .withString("INTENT_FORWARD_TAG", "YQSettingActivity")
                    .withString("URL", ApiUrls.getPersonalInfoListUrl())
                    .withString("INTENT_WEBVIEW_TITLE", getString(R.string.personal_info_collection_sheet))
                    .navigation();
        } else if (viewId == R.id.private_share) {
            openPolicy("https://www.agreements.example/agreement/sdkPolicy.html");
        } else if (viewId == R.id.notice_switch_layout) {
            ARouter.getInstance().build("/setting/notice_setting").navigation();
        }
    }
}
