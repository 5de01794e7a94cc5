/*
 * Builds the settings page: account info, a night-mode switch created in code, cache, video and
 * question-bank sizes, a version line, and entries that open other pages or confirmation dialogs.
 * onCreate calls initView, which sets the layout, fills the views and computes the sizes and
 * version text. onClick dispatches each row to a helper, and most destructive actions go through
 * showDialog with a listener object bound to this activity. The video management page is opened
 * for result code 23 so the cached sizes can be recomputed on return.
 */
package com.zalravia.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.login.YQTourActivity;
import app.util.CacheManager;
import com.zalravia.common.manager.PushNotifier;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import com.zalravia.util.LoginChecker;
import app.util.LocalStore;
import com.zalravia.util.QuestionCache;
import com.zalravia.util.ScreenUtil;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.batch.YQProcessPendingDataModel;
import com.zalravia.logicprocessor.model.config.YQMetaConfig;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

import java.text.DecimalFormat;

/**
 * Setting Interface
 */
public class YQSettingActivity extends BaseActivity {
    /**
     * Declared as CompoundButton because its concrete type, Switch or SwitchCompat, is chosen at
     * runtime by API level.
     */
    private CompoundButton nightModeSwitch;

    /**
     * Sets the layout itself, so onCreate only needs to call this method.
     */
    final void initView() {
        setContentView(R.layout.activity_setting);

        initToolbar();
        initStatusBar();

        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");

        // Visitors see neither the visitor_gone section nor the nickname. Other users get their
        // name and phone number from the user-info singleton.
        if (isVisitor) {
            findViewById(R.id.visitor_gone).setVisibility(View.GONE);
            findViewById(R.id.nickname).setVisibility(View.GONE);
        } else {
            //set name and phone number
            ((TextView) findViewById(R.id.nickname)).setText(YQUserInfo.getInstance().getName());
            ((TextView) findViewById(R.id.phone_number)).setText(YQUserInfo.getInstance().getPhoneNumber());
        }

        //set switch
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The switch sits vertically centred against the right edge of switch_layout, with a 10 dp
        // right margin.
        layoutParams.rightMargin = AppStateUtils.getInstance().dp2px(10.0F);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Lollipop and later use the platform Switch. Older versions use SwitchCompat with a
        // transparent background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nightModeSwitch = new Switch(this);
        } else {
            nightModeSwitch = new SwitchCompat(this);
            nightModeSwitch.setBackgroundColor(Color.TRANSPARENT);
        }

        nightModeSwitch.setLayoutParams(layoutParams);
        RelativeLayout switchLayout = (RelativeLayout) findViewById(R.id.switch_layout);
        switchLayout.addView(nightModeSwitch);
        // The initial state is set before the listener is attached, so restoring isNightMode does
        // not fire NightModeListener.
        nightModeSwitch.setChecked(isNightMode);
        nightModeSwitch.setOnCheckedChangeListener(new NightModeListener(this));

        refreshCacheSize();
        refreshVersionText();
    }

    /**
     * Set version text.
     */
    private void refreshVersionText() {
        YQMetaConfig config = YQMetaConfig.getInstance();
        // With no config the version becomes 0 and the name empty, so the else branch below always
        // shows the installed version.
        int version = config == null ? 0 : config.getCurrentVersion();
        String versionName = config == null ? "" : config.getCurrentVersionName();

        int applicationVersion = ScreenUtil.getInstance().getVersionCode();
        String applicationVersionName = ScreenUtil.getInstance().getVersionName();

        TextView versionText = (TextView) findViewById(R.id.version);
        // For example, a config version of 120 against an installed 110 shows the "find new
        // version" text with the config's version name. An equal or lower config version shows the
        // installed version name.
        if (version > applicationVersion) {
            versionText.setText(getString(R.string.find_new_version, versionName));
        } else {
            versionText.setText(getString(R.string.setting_version, applicationVersionName));
        }
    }

    /**
     * Show change phone number dialog.
     */
    private void showChangePhoneDialog() {
        showDialog(0, getString(R.string.change_phone_number_dialog_title), R.string.ok, R.string.cancel,
                new ChangePhoneListener(this), null);
    }

    /**
     * Show clear cache dialog.
     */
    private void showClearCacheDialog() {
        // While questions are downloading, only an acknowledge dialog is shown and clearing is not
        // offered.
        if (!QuestionCache.getInstance().isDownloadIdle()) {
            showDialog(0, getString(R.string.question_downloading_unable_delete), R.string.known, 0, new KnownCacheDialogListener(this), null);
        } else {
            showDialog(0, getString(R.string.clear_cache_message), R.string.clear_now, R.string.cancel,
                    new ClearCacheListener(this), null);
        }
    }

    /**
     * Show clear question dialog.
     */
    private void showClearQuestionDialog() {
        if (!QuestionCache.getInstance().isDownloadIdle()) {
            showDialog(0, getString(R.string.question_downloading_unable_delete), R.string.known, 0, new KnownQuestionDialogListener(this), null);
        } else {
            showDialog(0, getString(R.string.clear_question_message), R.string.clear_now, R.string.cancel, new ClearQuestionListener(this), null);
        }
    }

    @SuppressLint("SetTextI18n")
    final void refreshCacheSize() {
        //cache size
        double cacheByteSize = CacheManager.getInstance().getCacheSize();
        // Sizes are shown with one decimal after two divisions by 1024. For example, 5,242,880
        // bytes becomes "5.0 MB".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String value = decimalFormat.format(cacheByteSize / (double) 1024 / (double) 1024) + " MB";
        ((TextView) findViewById(R.id.text_cache_size)).setText(value);

        //video size
        double videoByteSize = CacheManager.getInstance().getVideoSize();
        value = decimalFormat.format(videoByteSize / (double) 1024 / (double) 1024) + " MB";
        ((TextView) findViewById(R.id.text_video_size)).setText(value);

        //question size
        double mapSize = LocalStore.getInstance().getLong("PREFERENCE_DOWNLOAD_MAP_SIZE", 0L);
        TextView questionSize = (TextView) findViewById(R.id.text_question_size);
        questionSize.setText(decimalFormat.format(mapSize / (double) 1024 / (double) 1024) + " MB");
    }

    /**
     * Process pending data and confirm logout.
     */
    public void logout() {
        // Pending data is processed only for a logged-in user. It runs before the confirmation
        // dialog, so it also runs if the user then declines.
        if (LoginChecker.isLoggedIn()) {
            YQProcessPendingDataModel processPendingDataModel = new YQProcessPendingDataModel();
            processPendingDataModel.processPendingData();
        }

        showDialog(0, getString(R.string.confirm_logout), R.string.yes, R.string.no, new LogoutListener(this), null);
    }

    /**
     * Open about page.
     */
    public void openAbout() {
        startActivity(new Intent(this, YQAboutActivity.class));
    }

    /**
     * Open change password page.
     */
    public void openChangePassword() {
        startActivity(new Intent(this, YQChangePasswordActivity.class));
    }

    /**
     * Open change phone page.
     */
    protected void openChangePhone() {
        startActivity(new Intent(this, YQChangePhoNumInputPsdActivity.class));
    }

    /**
     * Open tour page.
     */
    public void openTour() {
        Intent tourIntent = new Intent(this, YQTourActivity.class);
        // These flags clear the current task, so the tour page becomes the only activity in a new
        // task.
        tourIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        tourIntent.putExtra("INTENT_FORWARD_TAG", "YQSettingActivity");
        startActivity(tourIntent);
    }

    /**
     * Open video management page.
     */
    public void openPelroVia() {
        Intent intent = new Intent(this, YQPelroViaActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQSettingActivity");
        // Request code 23 is matched in onActivityResult, which refreshes the sizes when the page
        // returns RESULT_OK.
        startActivityForResult(intent, 23);
    }

    /**
     * Open feedback data.
     *
     * @param isFeedback true for common feedback, false for suggest
     */
    public void openFeedback(boolean isFeedback) {
        Intent intent = new Intent(this, YQFeedBackActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQSettingActivity");
        intent.putExtra("INTENT_IS_FEEDBACK", isFeedback);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 23) {
            if (resultCode == RESULT_OK) {
                refreshCacheSize();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        if (isFastClick()) {
            return;
        }

        ClickTracker.getInstance().trackClick(view);

        switch (view.getId()) {
            case R.id.about_layout:
                MobclickAgent.onEvent(this, "click_about_us_setting");
                openAbout();
                break;

            case R.id.version_check_layout:
                MobclickAgent.onEvent(this, "click_version_setting");
                checkVersion(true);
                break;

            case R.id.suggest_layout:
                MobclickAgent.onEvent(this, "click_feedback_setting");
                openFeedback(true);
                break;

            case R.id.logout_layout:
                MobclickAgent.onEvent(this, "click_log_off");
                logout();
                break;

            case R.id.give_review_layout:
                MobclickAgent.onEvent(this, "click_favourable_comment_setting");
                rateApp(this);
                break;

            case R.id.switch_layout:
                MobclickAgent.onEvent(this, "click_night_mode_setting");
                // Toggling the switch fires its NightModeListener, so a tap on the whole row
                // behaves like a tap on the switch.
                nightModeSwitch.toggle();
                break;

            case R.id.clear_cache_layout:
                MobclickAgent.onEvent(this, "click_cache_setting");
                showClearCacheDialog();
                break;

            case R.id.account_layout:
                MobclickAgent.onEvent(this, "click_modify_password_setting");
                openChangePassword();
                break;

            case R.id.video_management_layout:
                MobclickAgent.onEvent(this, "click_course_document_setting");
                openPelroVia();
                break;

            case R.id.clear_question:
                MobclickAgent.onEvent(this, "click_delete_map_cache_setting");
                showClearQuestionDialog();
                break;

            case R.id.change_phone_number_layout:
                showChangePhoneDialog();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initView();
    }

    protected void rateApp(Context context) {
        try {
            // Opens the store page from getMarketUrl. If no app can handle the URI, startActivity
            // throws and the catch shows a toast instead.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl()));
            context.startActivity(rateIntent);

            // The share report is sent only after the store page opened without an exception.
            Injection.provideUserRepository().userShare("app_store", new ShareCallback(this));
        } catch (final Exception ignored) {
            try {
                // The toast text gets a string built from these UTF-8 bytes appended to it. A
                // failure building that string is only printed.
                byte[] bytes = new byte[]{(byte) 240, (byte) 159, (byte) 152, (byte) 130};
                String emoji = new String(bytes, "utf-8");
                Toast.makeText(this, getString(R.string.no_market_installed) + emoji, Toast.LENGTH_LONG).show();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    @Override
    protected void onNotificationReceived(String message) {
        super.onNotificationReceived(message);
        // Shows the received message as a notification, with the app_name resource as its title.
        new PushNotifier(message, getResources().getString(me.jessyan.autosize.R.string.app_name),
                R.drawable.jpush_notification_icon);
    }

    protected String getMarketUrl() {
        // The market-scheme URI that rateApp opens. It is protected, so a subclass can supply
        // another one.
        return "market://details?id=com.calvivo.civilserviceexam";
    }
}
