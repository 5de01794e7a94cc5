/*
 * Drives the app through whole account journeys under Robolectric, one test per journey. Each test
 * prepares the session and stored flags, calls start() to launch the app, then taps views and
 * types text, and uses follow() to add the screens the app opens to the screens list, whose last
 * entry is the screen in front. Requests are checked against the class-wide server held by
 * AppStart, which records paths and bodies and can be given answers or failures; requestsBefore
 * marks where this test's requests begin. apart() runs before taps that follow others closely, and
 * answers changed for one test are restored in finally blocks because the server outlives the
 * test.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppStart.follow;
import static start.AppStart.run;
import static start.AppStart.signInKnownUser;
import static start.AppStart.start;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalravia.R;
import com.zalravia.base.YQInterceptActivity;
import com.zalravia.base.YQMineImageActivity;
import com.zalravia.base.view.VerCodeInputView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.homeactivity.YQMineFragment;
import com.zalravia.logicprocessor.model.utils.YQAdDownloadHelper;
import com.zalravia.login.YQExamTargetActivity;
import com.zalravia.login.moduleExamTarget.YQChooseExamTargetActivity;
import com.zalravia.login.modulePasswordReset.YQPasswordResetActivity;
import com.zalravia.login.modulePhoneNumber.YQRegisterPhoneNumberActivity;
import com.zalravia.login.modulePunish.YQPunishActivity;
import com.zalravia.login.moduleRegisterComplete.YQRegisterCompleteActivity;
import com.zalravia.login.moduleRegisterComplete.YQScalePhotoActivity;
import com.zalravia.login.moduleSms.YQRegisterSmsVerifyActivity;
import com.zalravia.login.moduleSplash.YQPolicyActivity;
import com.zalravia.login.moduleSplash.YQSplashScreenActivity;
import com.zalravia.login.moduleSplash.YQTourActivity;
import com.zalravia.mine.moduleuser.YQSimpleInputActivity;
import com.zalravia.mine.moduleuser.YQUserInfoActivity;
import com.zalravia.setting.YQAccountCancellationActivity;
import com.zalravia.setting.YQAccountSecurityActivity;
import com.zalravia.setting.YQNoticeSettingActivity;
import com.zalravia.setting.YQPrivacyPolicyManagementActivity;
import com.zalravia.setting.YQSettingActivity;
import com.zalravia.setting.moduleabout.YQAboutActivity;
import com.zalravia.setting.moduleuserchange.YQChangePasswordActivity;
import com.zalravia.setting.moduleuserchange.YQChangePhoNumInputPsdActivity;

import app.common.click.FastClickChecker;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.LocalStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The account jobs, each run from the start: first start and privacy consent, sign-in and
 * registration, the exam target, profile, settings and the account. The server is the stand-in,
 * answering from src/test/resources/server and from the answers a test gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * The screens of the current start in launch order; set by start() in each setup helper and
     * grown by follow(), so last() is only meaningful after one of them.
     */
    private List<Activity> screens;
    /**
     * Index into the server's recorded paths, taken just before start(); requests() slices from
     * here, so requests of earlier tests on the shared server are left out.
     */
    private int requestsBefore;

    /** The server and the run's transport key come before the Application, which calls at once. */
    @BeforeClass
    public static void startServer() throws IOException {
        AppStart.server();
    }

    @After
    public void endProcess() throws Exception {
        // JUnit calls this after every test, whether it passed or failed, so the next test's
        // start() comes after it.
        AppStart.endProcess();
    }

    /** A known user's start, up to home. */
    private FragmentActivity home() throws Exception {
        signInKnownUser();
        // Taken before start(), so the requests the app makes while starting count as this test's.
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        Activity home = last();
        // A known user must land on home; any other last screen fails here, before the caller taps
        // anything.
        assertEquals(YQHomeActivity.class, home.getClass());
        AppStart.layOut(home);
        return (FragmentActivity) home;
    }

    /** A user who agreed on an earlier start and is signed out: the start goes on to the tour. */
    private YQTourActivity tour() throws Exception {
        UserSession.getInstance().clear();
        // The privacy choice is cleared while the consent dialog is marked as shown and not
        // disagreed, so the clause may still be asked for when a code is sent, which tapSendCode
        // handles.
        AppStateUtils.getInstance().setUserSelectPrivacy(false);
        LocalStore.getInstance().putBoolean("SPLASH_IS_SHOW_PRIVACY_PROTOCOL_DIALOG", true);
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", false);
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        return last(YQTourActivity.class);
    }

    private Activity last() {
        // Throws IndexOutOfBoundsException when no screen has started yet.
        return screens.get(screens.size() - 1);
    }

    private <T extends Activity> T last(Class<T> type) {
        // Exact class equality, not instanceof: a subclass of the expected screen fails the check.
        assertEquals(type, last().getClass());
        return type.cast(last());
    }

    /** The requests the app made since this test's start. */
    private List<String> requests() throws Exception {
        List<String> paths = AppStart.server().paths();
        // For example, with 12 paths recorded before start() and 15 now, this returns the last 3.
        return paths.subList(requestsBefore, paths.size());
    }

    /** The last body the app sent to the path (JSON, with its escaped slashes read as slashes). */
    private static String lastBody(String path) throws Exception {
        List<String> bodies = AppStart.server().bodies(path);
        // Fails with the path named when nothing was sent there, rather than with an index error
        // on an empty list.
        assertFalse(path + " was not requested", bodies.isEmpty());
        // The JSON encoder may write a slash as \/; a body holding profiles\/1001_a.png reads back
        // as profiles/1001_a.png, so callers can search for plain paths.
        return bodies.get(bodies.size() - 1).replace("\\/", "/");
    }

    /**
     * The app drops a tap that comes within a second (wall clock) of the last one; a user's taps
     * are further apart than the test's.
     */
    private static void apart() {
        // lastClickTimes is a static map of FastClickChecker reached by reflection; emptying it
        // makes the next tap count as the first, however close it is to the last one.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FastClickChecker.class, "lastClickTimes").clear();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the code into the verification screen's code input, which submits it when complete. */
    private static void typeCode(Activity verify, String code) {
        // The code goes into the view's first child, the EditText it wraps, all at once.
        VerCodeInputView input = verify.findViewById(R.id.verify_code);
        ((EditText) input.getChildAt(0)).setText(code);
        run(500);
    }

    /** The shown dialog fragment of the type, or null. */
    private static <T extends Fragment> T dialog(FragmentActivity screen, Class<T> type) {
        // The run comes first, so a dialog shown by the preceding tap is in the fragment manager
        // before the search; the first fragment of the type is returned.
        run(300);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        // Null is a normal answer: tapSendCode uses it to skip an absent clause dialog, while
        // other callers assert that a dialog was found.
        return null;
    }

    /** Taps the link span of a text view that covers the given text. */
    private static void clickLink(TextView view, String linkText) {
        Spanned text = (Spanned) view.getText();
        // Only the first occurrence of the text is used, and a span must cover its first
        // character, found with getSpans(at, at + 1).
        int at = text.toString().indexOf(linkText);
        assertTrue(linkText + " not in " + text, at >= 0);
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        assertTrue(spans.length > 0);
        apart();
        // The span's handler is called directly, as a tap on the link would, once the tap history
        // is cleared.
        spans[0].onClick(view);
        run(300);
    }

    /** Hands the screen's result back to the screen that asked for it, as the system does. */
    private static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished screen's starting intent tells Robolectric which of the caller's requests
        // is answered, with the result code and data that screen set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        run(500);
    }

    /** Confirms the app's alert dialog that is showing. */
    private static void confirmAlert() {
        // The cast fails when the latest dialog is not an AppCompat AlertDialog; its positive
        // button is then tapped like any other view.
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        apart();
        AppStart.tap(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        run(500);
    }

    // ---------------------------------------------------------------- first start and consent

    @Test
    public void newUserReadsThePolicyThenDisagreesTwiceAndEntersAsVisitor() throws Exception {
        UserSession.getInstance().clear();
        // With no session and the consent flag false, the start shows the consent dialog on the
        // splash screen, found below by its tag.
        LocalStore.getInstance().putBoolean("SPLASH_IS_SHOW_PRIVACY_PROTOCOL_DIALOG", false);
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        FragmentActivity splash = (FragmentActivity) screens.get(0);
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("personalDialog");
        assertNotNull(consent);
        // the privacy policy link opens the policy page with its address
        clickLink(consent.requireView().findViewById(R.id.message), "《隐私政策》");
        follow(screens, 2);
        YQPolicyActivity policy = last(YQPolicyActivity.class);
        assertEquals(splash.getString(R.string.title_activity_policy), ((TextView) policy.findViewById(R.id.text_title)).getText().toString());
        WebView page = policy.findViewById(R.id.policy_detail);
        // Checked by prefix, so anything after the page address, such as a query, is allowed.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://www.policy-host.example/agreement/privacyPolicy.html"));
        // disagreeing shows the basic-function dialog; disagreeing again enters as a visitor
        AppStart.tap(consent.requireView().findViewById(R.id.disagree));
        run(500);
        // The first disagree replaces consent with the basic-function dialog, also found by tag;
        // the second disagree goes on without an account.
        DialogFragment basic = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("experienceDialog");
        assertNotNull(basic);
        AppStart.tap(basic.requireView().findViewById(R.id.disagree));
        follow(screens, 3);
        // Entering as a visitor signs the device in, and the target sent to the server names 北京
        // although the user chose none.
        assertTrue(requests().contains("/device/login"));
        assertTrue(lastBody("/user/switch_target").contains("北京"));
        assertEquals(YQHomeActivity.class, last().getClass());
    }

    @Test
    public void knownUserSeesTheDownloadedSplashAdThenHome() throws Exception {
        signInKnownUser();
        // an ad downloaded on an earlier start, whose time has come
        File image = new File(YQAdDownloadHelper.getImagePathLocation(), "spring-ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalStore.getInstance().putString("PREFERENCE_SPLASH_SCREEN_AD_URL", "https://cdn.example/ads/spring-ad.png");
        // These stored start and end times, 1000 and 0, are what the app reads when deciding on
        // the ad; with them the ad screen must appear before home.
        LocalStore.getInstance().putLong("PREFERENCE_SPLASH_SCREEN_START_TIME", 1000L);
        LocalStore.getInstance().putLong("PREFERENCE_SPLASH_SCREEN_END_TIME", 0L);
        screens = start();
        try {
            // Home must be last, so the ad screen is looked for anywhere in the list.
            assertTrue(screens.stream().anyMatch(s -> s instanceof YQSplashScreenActivity));
            YQSplashScreenActivity ad = (YQSplashScreenActivity) screens.stream().filter(s -> s instanceof YQSplashScreenActivity).findFirst().get();
            assertEquals(image.getPath(), ad.getIntent().getStringExtra("IMAGE_PATH"));
            assertEquals(YQHomeActivity.class, last().getClass());
        } finally {
            // Cleared in finally, so the ad URL is not left set when an assertion fails.
            LocalStore.getInstance().putString("PREFERENCE_SPLASH_SCREEN_AD_URL", "");
        }
    }

    // ---------------------------------------------------------------- sign in and register

    /** In the tour: the phone, then "send code", agreeing to the clause it asks for first. */
    private static void tapSendCode(YQTourActivity tour, String phone) {
        type(tour, R.id.edit_phone_number, phone);
        apart();
        // The tap on send code comes after the phone is typed; the clause dialog, if the app shows
        // it, is agreed before anything is sent.
        AppStart.tap(tour.findViewById(R.id.text_sms));
        run(500);
        DialogFragment clause = dialog(tour, com.zalravia.base.dialog.YQClauseDialog.class);
        if (clause != null) {
            apart();
            AppStart.tap(clause.requireView().findViewById(R.id.agree));
            run(500);
        }
    }

    /** In the tour: the phone, then "send code": the code screen. */
    private YQRegisterSmsVerifyActivity sendCode(YQTourActivity tour, String phone) {
        tapSendCode(tour, phone);
        // After follow(), the code screen must be the last one.
        follow(screens, 2);
        return last(YQRegisterSmsVerifyActivity.class);
    }

    @Test
    public void signsInWithAnSmsCode() throws Exception {
        YQTourActivity tour = tour();
        AppStart.savePicture(tour, "tour-screen");
        YQRegisterSmsVerifyActivity verify = sendCode(tour, "13900000001");
        // The send-code request must carry the typed number before any code is entered.
        assertTrue(lastBody("/user/sms_send_code").contains("13900000001"));
        typeCode(verify, "246810");
        follow(screens, 3);
        String sent = lastBody("/user/sms_verify");
        assertTrue(sent.contains("13900000001") && sent.contains("246810"));
        assertEquals(YQHomeActivity.class, last().getClass());
        // The token comes from the server's answer to sms_verify, read from its answer file.
        assertEquals("sms-token", UserSession.getInstance().getToken());
    }

    @Test
    public void aWrongPhoneOrCodeOrShortPasswordIsRefused() throws Exception {
        YQTourActivity tour = tour();
        // a number that does not start with 1 sends nothing
        tapSendCode(tour, "23900000001");
        assertTrue(AppStateUtils.getInstance().isUserSelectPrivacy());
        assertFalse(requests().contains("/user/verify_phone"));
        // a password shorter than six characters is not sent
        apart();
        AppStart.tap(tour.findViewById(R.id.password_login));
        run(500);
        type(tour, R.id.username, "13900000001");
        type(tour, R.id.password, "abc12");
        // Five characters: the login button stays disabled, and the tap forced on it below must
        // send no /user/login either.
        assertFalse(tour.findViewById(R.id.text_login).isEnabled());
        apart();
        AppStart.tap(tour.findViewById(R.id.text_login));
        run(500);
        assertFalse(requests().contains("/user/login"));
        // a wrong code: the server refuses it and the input is cleared for another try
        apart();
        AppStart.tap(tour.findViewById(R.id.sms_login));
        run(500);
        YQRegisterSmsVerifyActivity verify = sendCode(tour, "13900000001");
        AppStart.server().failNext("/user/sms_verify", 605);
        typeCode(verify, "000000");
        // The longer run lets the refused answer arrive and the input be cleared before the
        // checks.
        run(2000);
        assertTrue(requests().contains("/user/sms_verify"));
        assertEquals("", ((VerCodeInputView) verify.findViewById(R.id.verify_code)).getCode());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void aNewNumberRegistersAndChoosesItsExamTarget() throws Exception {
        // The answer marks the number as first_register with an empty extend, so after the code
        // the app opens the exam-target steps instead of home.
        AppStart.server().answer("/user/sms_verify", "{\"token\":\"new-token\",\"first_register\":true,\"user\":{\"id\":1004,\"phone\":\"13900000002\",\"username\":\"\",\"status\":1,\"extend\":{}}}");
        // The server is shared by the whole class, so the answer file's text is put back in
        // finally for the later tests.
        try {
            registerAndChooseTarget();
        } finally {
            // the sign-in of a known number, as the answer file gives it to the other tests
            AppStart.server().answer("/user/sms_verify", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("src/test/resources/server/user.sms_verify.json")), "UTF-8"));
        }
    }

    private void registerAndChooseTarget() throws Exception {
        YQTourActivity tour = tour();
        YQRegisterSmsVerifyActivity verify = sendCode(tour, "13900000002");
        typeCode(verify, "135790");
        follow(screens, 2);
        // A device request must have been made on the way from the code to the target steps.
        assertTrue(requests().contains("/device/get"));
        // a user with no target chooses one: exam, type, subject, region, exam date
        YQExamTargetActivity target = last(YQExamTargetActivity.class);
        AppStart.savePicture(target, "exam-target-screen");
        chooseTarget(target);
        follow(screens, 3);
        String sent = lastBody("/user/switch_target");
        // The body is checked for the exam, 面试, 省考 and the region; the subject tapped in
        // chooseTarget is not checked.
        assertTrue(sent, sent.contains("教师资格证") && sent.contains("面试") && sent.contains("省考") && sent.contains("上海"));
        assertEquals(YQHomeActivity.class, last().getClass());
    }

    /** Taps through the exam-target steps: exam, type, subject, region, then the exam date. */
    private static void chooseTarget(YQChooseExamTargetActivity target) {
        // Each step is laid out again before its text is looked up, as each choice changes what
        // the pager shows; the runs after the subject and the region are the longest.
        AppStart.layOut(target);
        View page = target.findViewById(R.id.view_pager);
        apart();
        AppStart.tap(AppStart.findText(page, "教师资格证－面试"));
        run(800);
        AppStart.layOut(target);
        apart();
        AppStart.tap(AppStart.findText(page, "省考"));
        run(800);
        AppStart.layOut(target);
        apart();
        AppStart.tap(AppStart.findText(page, "数学"));
        run(1800);
        AppStart.layOut(target);
        apart();
        AppStart.tap(AppStart.findText(page, "上海"));
        run(1800);
        AppStart.layOut(target);
        apart();
        // The exam date is the last step; the caller then follows on to home.
        AppStart.tap(AppStart.findText(page, "2027-03"));
        run(800);
    }

    @Test
    public void signsInWithAPasswordAfterResettingIt() throws Exception {
        YQTourActivity tour = tour();
        apart();
        AppStart.tap(tour.findViewById(R.id.password_login));
        run(500);
        apart();
        AppStart.tap(tour.findViewById(R.id.forget_password));
        run(500);
        follow(screens, 2);
        YQRegisterPhoneNumberActivity phone = last(YQRegisterPhoneNumberActivity.class);
        type(phone, R.id.edit_phone_number, "13900000003");
        apart();
        AppStart.tap(phone.findViewById(R.id.button_next));
        run(500);
        follow(screens, 2);
        YQRegisterSmsVerifyActivity verify = last(YQRegisterSmsVerifyActivity.class);
        // The forgotten-password request carries the number typed on the phone screen before the
        // code screen opens.
        assertTrue(lastBody("/user/forget_password").contains("13900000003"));
        typeCode(verify, "112233");
        follow(screens, 2);
        YQPasswordResetActivity reset = last(YQPasswordResetActivity.class);
        type(reset, R.id.edit_password, "newpass88");
        type(reset, R.id.edit_repeat_password, "newpass88");
        apart();
        AppStart.tap(reset.findViewById(R.id.button_confirm));
        run(2500);
        String sent = lastBody("/user/forget_password_reset");
        // The reset body must hold the number, the new password and the code typed on the code
        // screen, so the code is carried across both screens.
        assertTrue(sent.contains("13900000003") && sent.contains("newpass88") && sent.contains("112233"));
        assertTrue(reset.isFinishing());
        // the phone screen closes with it, back to the sign-in
        assertTrue(phone.isFinishing());
    }

    @Test
    public void aGuestActionOpensTheLoginWall() throws Exception {
        // a visitor: signed in by device, with no phone, as the server also knows them
        AppStart.server().answer("/user/get", "{\"user\":{\"id\":2001,\"username\":\"Guest\",\"status\":1,\"extend\":{\"exam_finish\":1,\"exam\":\"教师资格证\",\"test_type\":\"笔试\"}}}");
        try {
            guestOpensTheLoginWall();
        } finally {
            AppStart.server().answer("/user/get", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("src/test/resources/server/user.get.json")), "UTF-8"));
        }
    }

    private void guestOpensTheLoginWall() throws Exception {
        FragmentActivity home = visitorHome();
        AppStart.tap(home.findViewById(R.id.tab_activity));
        run(3000);
        AppStart.layOut(home);
        YQMineFragment mine = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            // The last YQMineFragment found is kept, visible or not, unlike mineTab, which
            // requires a visible one.
            if (page instanceof YQMineFragment) mine = (YQMineFragment) page;
        }
        assertNotNull(mine);
        apart();
        AppStart.tap(mine.requireView().findViewById(R.id.my_voucher));
        follow(screens, 2);
        YQInterceptActivity wall = last(YQInterceptActivity.class);
        // The login wall is recognised by its phone number field.
        assertNotNull(wall.findViewById(R.id.edit_phone_number));
    }

    private FragmentActivity visitorHome() throws Exception {
        signInKnownUser();
        // A session with no phone: id, name, status and a finished exam target, with a random
        // token, saved before start() so the app starts with it.
        org.json.JSONObject user = new org.json.JSONObject().put("id", 2001).put("username", "Guest").put("status", 1)
                .put("extend", new org.json.JSONObject().put("exam_finish", 1).put("exam", "教师资格证").put("test_type", "笔试"));
        UserSession.getInstance().applyJson(new org.json.JSONObject().put("token", AppStart.randomKey()).put("user", user), false);
        UserSession.getInstance().save();
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        assertEquals(YQHomeActivity.class, last().getClass());
        AppStart.layOut(last());
        return (FragmentActivity) last();
    }

    @Test
    public void aClosedAccountSeesTheBanNotice() throws Exception {
        YQTourActivity tour = tour();
        // The phone check is refused with 686, which brings up the ban notice instead of the code
        // screen.
        AppStart.server().failNext("/user/verify_phone", 686);
        tapSendCode(tour, "13900000004");
        follow(screens, 2);
        YQPunishActivity notice = last(YQPunishActivity.class);
        TextView content = notice.findViewById(R.id.tv_punish_content);
        assertTrue(content.getText().toString().contains("《评论区发言规则及处罚说明》"));
        // its rule link opens the review rules; "sign in" goes back to the code
        clickLink(content, "《评论区发言规则及处罚说明》");
        follow(screens, 2);
        // The rules page is closed, so the notice is in front again for the sign-in tap.
        last(com.zalravia.base.YQWebViewActivity.class).finish();
        apart();
        AppStart.tap(notice.findViewById(R.id.tv_to_login));
        run(500);
        // The notice's result is handed back to the tour by hand, and the tour then opens the code
        // screen.
        returnResult(tour, notice);
        follow(screens, 2);
        assertEquals(YQRegisterSmsVerifyActivity.class, last().getClass());
    }

    // ---------------------------------------------------------------- exam target

    @Test
    public void mineChangesTheExamTarget() throws Exception {
        FragmentActivity home = home();
        YQMineFragment mine = mineTab(home);
        apart();
        AppStart.tap(mine.requireView().findViewById(R.id.change_target));
        run(500);
        // The confirmation, when shown, is a platform fragment found through getFragmentManager,
        // not through the support manager.
        android.app.Fragment confirm = home.getFragmentManager().findFragmentByTag("changeTargetDialog");
        if (confirm != null) {
            apart();
            AppStart.tap(confirm.getView().findViewById(R.id.yes));
        }
        follow(screens, 2);
        // A plain cast: a wrong screen fails here with ClassCastException rather than an
        // assertion.
        YQChooseExamTargetActivity target = (YQChooseExamTargetActivity) last();
        chooseTarget(target);
        follow(screens, 3);
        String sent = lastBody("/user/switch_target");
        assertTrue(sent, sent.contains("面试") && sent.contains("上海"));
        assertEquals(YQHomeActivity.class, last().getClass());
    }

    @Test
    public void mineChangesTheExamTargetToTeacherRecruitmentInACityOfTheRegion() throws Exception {
        // this run's server also lists 江苏, whose cities come from the app's own area lists
        String configs = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/meta.configs.json")), "UTF-8");
        // 江苏 is inserted right after 广东 in the region list; if the file has no 广东 followed by a
        // comma, replace changes nothing and the test fails when 江苏 is not found.
        AppStart.server().answer("/meta/configs", configs.replace("\"广东\",", "\"广东\",\"江苏\","));
        try {
            changesTheTargetToTeacherRecruitmentInJiangsu();
        } finally {
            AppStart.server().answer("/meta/configs", configs);
        }
    }

    private void changesTheTargetToTeacherRecruitmentInJiangsu() throws Exception {
        FragmentActivity home = home();
        apart();
        AppStart.tap(mineTab(home).requireView().findViewById(R.id.change_target));
        run(500);
        android.app.Fragment confirm = home.getFragmentManager().findFragmentByTag("changeTargetDialog");
        if (confirm != null) {
            apart();
            AppStart.tap(confirm.getView().findViewById(R.id.yes));
        }
        follow(screens, 2);
        YQChooseExamTargetActivity target = (YQChooseExamTargetActivity) last();
        View page = target.findViewById(R.id.view_pager);
        // Exam, type, subject and region are tapped in order, each on a page laid out afresh.
        for (String step : new String[] {"教师招聘－笔试", "省考", "数学", "江苏"}) {
            AppStart.layOut(target);
            apart();
            AppStart.tap(AppStart.findText(page, step));
            run(1800);
        }
        // the region's cities, then the exam date
        AppStart.layOut(target);
        // The region's city list must be shown, checked by one city, before another city is
        // chosen.
        assertNotNull(AppStart.findText(page, "南京市"));
        apart();
        AppStart.tap(AppStart.findText(page, "苏州市"));
        run(1800);
        AppStart.layOut(target);
        apart();
        AppStart.tap(AppStart.findText(page, "2027-03"));
        run(800);
        follow(screens, 3);
        String sent = lastBody("/user/switch_target");
        // The body must name the chosen city as well as the exam and the region.
        assertTrue(sent, sent.contains("教师招聘") && sent.contains("江苏") && sent.contains("苏州市"));
        assertEquals(YQHomeActivity.class, last().getClass());
    }

    private YQMineFragment mineTab(FragmentActivity home) {
        AppStart.tap(home.findViewById(R.id.tab_activity));
        run(3000);
        AppStart.layOut(home);
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            // Only a visible instance counts; without one the test fails with an assertion error
            // rather than a null.
            if (page instanceof YQMineFragment && page.isVisible()) return (YQMineFragment) page;
        }
        throw new AssertionError("mine is not shown");
    }

    // ---------------------------------------------------------------- profile

    /** Mine, "my information", agreeing to the personal-information notice: the profile. */
    private YQUserInfoActivity profile(FragmentActivity home) {
        YQMineFragment mine = mineTab(home);
        apart();
        AppStart.tap(mine.requireView().findViewById(R.id.my_information));
        run(500);
        // The personal-information notice may not show; when it does, its agree button is tapped
        // before following to the profile.
        DialogFragment notice = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("yqsdkPrivacyDialog");
        if (notice != null) AppStart.tap(notice.requireView().findViewById(R.id.agree));
        follow(screens, 2);
        return last(YQUserInfoActivity.class);
    }

    @Test
    public void changesTheNickname() throws Exception {
        FragmentActivity home = home();
        YQUserInfoActivity profile = profile(home);
        AppStart.savePicture(profile, "profile-screen");
        assertEquals("Lin", ((TextView) profile.findViewById(R.id.nickname)).getText().toString());
        apart();
        AppStart.tap(profile.findViewById(R.id.layout_nickname));
        run(500);
        follow(screens, 2);
        YQSimpleInputActivity editor = last(YQSimpleInputActivity.class);
        type(editor, R.id.edit_text, "Yun");
        apart();
        AppStart.tap(editor.findViewById(R.id.button_save));
        run(2000);
        // The update request must carry the new nickname before the editor's result is handed back
        // to the profile.
        assertTrue(lastBody("/user/update").contains("Yun"));
        returnResult(profile, editor);
        assertEquals("Yun", ((TextView) profile.findViewById(R.id.nickname)).getText().toString());
        // Both the profile and the session must hold the new name once the result is back.
        assertEquals("Yun", UserSession.getInstance().getUsername());
        profile.finish();
        YQMineFragment mine = mineTab(home);
        // After the profile is closed, the tab is resumed by hand before its nickname view is
        // read.
        mine.onResume();
        run(500);
        assertEquals("Yun", ((TextView) mine.requireView().findViewById(R.id.mine_nick_name)).getText().toString());
    }

    @Test
    public void changesThePhoto() throws Exception {
        // the object storage: a stand-in on this machine, at the address and bucket the run gives
        List<okhttp3.mockwebserver.RecordedRequest> stored = new java.util.concurrent.CopyOnWriteArrayList<>();
        okhttp3.mockwebserver.MockWebServer storage = new okhttp3.mockwebserver.MockWebServer();
        storage.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                stored.add(request);
                // Each answer carries an ETag made from the body's hash in hex, and a request id
                // that counts the stored requests: 1 for the first.
                return new okhttp3.mockwebserver.MockResponse().addHeader("ETag", "\"" + Integer.toHexString(request.getBody().hashCode()) + "\"")
                        .addHeader("x-oss-request-id", String.valueOf(stored.size()));
            }
        });
        // Port 0 lets the system pick a free port on the loopback address; the endpoint property
        // is built from the port it chose.
        storage.start(java.net.InetAddress.getLoopbackAddress(), 0);
        System.setProperty("oss.endpoint", "http://127.0.0.1:" + storage.getPort());
        System.setProperty("oss.bucket", "profile-store");
        // The token answer expires an hour from now, the current time in seconds plus 3600; the
        // secret and the security token are fresh random keys.
        AppStart.server().answer("/common/sts_image_token", "{\"StatusCode\":200,\"AccessKeyId\":\"STS.run\",\"AccessKeySecret\":\"" + AppStart.randomKey()
                + "\",\"Expiration\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"SecurityToken\":\"" + AppStart.randomKey() + "\"}");
        try {
            FragmentActivity home = home();
            YQUserInfoActivity profile = profile(home);
            apart();
            AppStart.tap(profile.findViewById(R.id.my_photo));
            run(500);
            follow(screens, 2);
            YQMineImageActivity header = last(YQMineImageActivity.class);
            apart();
            AppStart.tap(header.findViewById(R.id.iv_more));
            run(500);
            DialogFragment choose = dialog(header, com.zalravia.base.dialog.YQBottomChooseHeaderDialog.class);
            assertNotNull(choose);
            // The camera permission is granted before the photograph option is tapped.
            shadowOf(header.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
            apart();
            AppStart.tap(choose.requireView().findViewById(R.id.tv_picture_photograph));
            run(500);
            // the first time, the app explains why it uses the camera here
            DialogFragment why = (DialogFragment) header.getSupportFragmentManager().findFragmentByTag("yqSceneDialog");
            if (why != null) AppStart.tap(why.requireView().findViewById(R.id.agree));
            follow(screens, 2);
            YQScalePhotoActivity crop = last(YQScalePhotoActivity.class);
            // the camera hands back its picture
            Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
            // The camera's result reaches the crop screen as the answer to an ACTION_IMAGE_CAPTURE
            // request, with a 64 by 64 bitmap under the data extra.
            shadowOf(crop).receiveResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, photo);
            AppStart.layOut(crop);
            apart();
            AppStart.tap(crop.findViewById(R.id.select));
            run(3500);
            // the picture is put to the configured storage, and its name goes to the server
            assertEquals(1, stored.size());
            String object = stored.get(0).getPath();
            // There must be exactly one upload, whose path holds the bucket set above and an
            // object name beginning with profiles/1001_.
            assertTrue(object, object.contains("profile-store") && object.contains("profiles/1001_"));
            // The object name, from profiles/ on, must be both in the update_photo body and in the
            // session's photo URL.
            String name = object.substring(object.indexOf("profiles/"));
            assertTrue(lastBody("/user/update_photo").contains(name));
            assertEquals(name, UserSession.getInstance().getPhotoUrl());
            assertTrue(crop.isFinishing());
        } finally {
            // The properties are cleared and the storage server shut down even when a check fails,
            // so no later test sees them.
            System.clearProperty("oss.endpoint");
            System.clearProperty("oss.bucket");
            storage.shutdown();
        }
    }

    // ---------------------------------------------------------------- settings and account

    private YQSettingActivity settings(FragmentActivity home) {
        apart();
        AppStart.tap(mineTab(home).requireView().findViewById(R.id.setting));
        follow(screens, 2);
        return last(YQSettingActivity.class);
    }

    private YQAccountSecurityActivity accountSecurity(FragmentActivity home) {
        YQSettingActivity settings = settings(home);
        apart();
        AppStart.tap(settings.findViewById(R.id.account_layout));
        run(500);
        follow(screens, 2);
        return last(YQAccountSecurityActivity.class);
    }

    @Test
    public void changesThePassword() throws Exception {
        FragmentActivity home = home();
        // With the password marked finished, the account row opens the change-password screen;
        // completesTheProfile sets 0, and the same row opens the registration-complete screen.
        UserSession.getInstance().setPasswordFinished(1);
        YQAccountSecurityActivity security = accountSecurity(home);
        apart();
        AppStart.tap(security.findViewById(R.id.account_layout));
        run(500);
        follow(screens, 2);
        YQChangePasswordActivity change = last(YQChangePasswordActivity.class);
        type(change, R.id.edit_old_password, "oldpass1");
        type(change, R.id.edit_new_password, "newpass22");
        type(change, R.id.edit_repeat_password, "newpass22");
        apart();
        AppStart.tap(change.findViewById(R.id.button_submit));
        run(500);
        follow(screens, 2);
        String sent = lastBody("/user/update_password");
        assertTrue(sent.contains("oldpass1") && sent.contains("newpass22"));
        // The toast is checked word for word before the return to the tour.
        assertEquals("Changed. Please sign in again.", ShadowToast.getTextOfLatestToast());
        // signed out, back to the sign-in
        assertEquals(YQTourActivity.class, last().getClass());
    }

    @Test
    public void completesTheProfile() throws Exception {
        FragmentActivity home = home();
        UserSession.getInstance().setPasswordFinished(0);
        YQAccountSecurityActivity security = accountSecurity(home);
        apart();
        AppStart.tap(security.findViewById(R.id.account_layout));
        run(500);
        follow(screens, 2);
        YQRegisterCompleteActivity complete = last(YQRegisterCompleteActivity.class);
        type(complete, R.id.nick_name, "Qiu");
        type(complete, R.id.password, "secret123");
        // The gender is chosen by tapping female, which the body must carry as "gender":"f".
        AppStart.tap(complete.findViewById(R.id.female));
        apart();
        AppStart.tap(complete.findViewById(R.id.button_complete));
        run(2000);
        String sent = lastBody("/user/save_info");
        assertTrue(sent.contains("Qiu") && sent.contains("secret123") && sent.contains("\"gender\":\"f\""));
        assertEquals("Qiu", UserSession.getInstance().getUsername());
        // Saving must set the session's name and mark the password finished.
        assertTrue(UserSession.getInstance().isPasswordFinished());
    }

    @Test
    public void changesThePhoneNumber() throws Exception {
        FragmentActivity home = home();
        YQAccountSecurityActivity security = accountSecurity(home);
        apart();
        AppStart.tap(security.findViewById(R.id.change_phone_number_layout));
        run(500);
        // Changing the number asks for confirmation in an alert before the password screen opens.
        confirmAlert();
        follow(screens, 2);
        YQChangePhoNumInputPsdActivity password = last(YQChangePhoNumInputPsdActivity.class);
        type(password, R.id.change_phone_number_password, "secret1");
        apart();
        AppStart.tap(password.findViewById(R.id.button_next));
        run(500);
        follow(screens, 2);
        YQRegisterPhoneNumberActivity phone = last(YQRegisterPhoneNumberActivity.class);
        type(phone, R.id.edit_phone_number, "13900000005");
        apart();
        AppStart.tap(phone.findViewById(R.id.button_next));
        run(500);
        follow(screens, 2);
        YQRegisterSmsVerifyActivity verify = last(YQRegisterSmsVerifyActivity.class);
        typeCode(verify, "554433");
        follow(screens, 2);
        String sent = lastBody("/user/change_phone");
        assertTrue(sent.contains("13900000005") && sent.contains("554433"));
        // A changed number signs the user out, back to the tour.
        assertEquals(YQTourActivity.class, last().getClass());
    }

    @Test
    public void cancelsTheAccount() throws Exception {
        FragmentActivity home = home();
        YQAccountSecurityActivity security = accountSecurity(home);
        apart();
        AppStart.tap(security.findViewById(R.id.cancel_account_layout));
        run(500);
        follow(screens, 2);
        YQAccountCancellationActivity cancel = last(YQAccountCancellationActivity.class);
        apart();
        AppStart.tap(cancel.findViewById(R.id.iv_policy_selected));
        run(500);
        apart();
        AppStart.tap(cancel.findViewById(R.id.button_confirm_cancellation));
        run(500);
        DialogFragment confirm = dialog(cancel, com.zalravia.base.dialog.YQConfirmDialog.class);
        assertNotNull(confirm);
        // The confirmation dialog's title is checked before it is confirmed; confirming opens the
        // code screen.
        assertEquals("Close your account?", ((TextView) confirm.requireView().findViewById(R.id.tv_confirm_title)).getText().toString());
        apart();
        AppStart.tap(confirm.requireView().findViewById(R.id.tv_confirm));
        follow(screens, 2);
        YQRegisterSmsVerifyActivity verify = last(YQRegisterSmsVerifyActivity.class);
        typeCode(verify, "998877");
        follow(screens, 2);
        // The typed code goes to cancel_user_verify, after which the user is at the tour.
        assertTrue(lastBody("/user/cancel_user_verify").contains("998877"));
        assertEquals(YQTourActivity.class, last().getClass());
    }

    @Test
    public void settingsOpenNoticesPrivacyAndAbout() throws Exception {
        FragmentActivity home = home();
        YQSettingActivity settings = settings(home);
        AppStart.savePicture(settings, "settings-screen");
        // the rows read as words
        AppStart.layOut(settings);
        // the screen is titled with its own name, once, not with the app's
        assertEquals("Settings", settings.getSupportActionBar().getTitle().toString());
        ViewGroup bar = settings.findViewById(R.id.tool_bar);
        // Counts the shown toolbar TextViews that read Settings; exactly one must exist, so a
        // second visible title fails the check.
        int titles = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && child.isShown() && "Settings".contentEquals(((TextView) child).getText())) titles++;
        }
        assertEquals(1, titles);
        assertNotNull(AppStart.findText(settings.getWindow().getDecorView(), "Account and security"));
        assertNotNull(AppStart.findText(settings.getWindow().getDecorView(), "Notification settings"));
        // the "My address" row opens the address page
        assertEquals("My address", ((TextView) settings.findViewById(R.id.change_phone_number_layout)).getText().toString());
        apart();
        AppStart.tap(settings.findViewById(R.id.change_phone_number_layout));
        run(500);
        follow(screens, 2);
        last(com.zalravia.myaddress.YQMyAddressActivity.class).finish();
        assertTrue(requests().contains("/user/my_address"));
        // notices: the kinds of notice, each with the user's setting from the server
        apart();
        AppStart.tap(settings.findViewById(R.id.notice_switch_layout));
        run(500);
        follow(screens, 2);
        YQNoticeSettingActivity notices = last(YQNoticeSettingActivity.class);
        assertTrue(requests().contains("/mob_push/user_notices"));
        AppStart.layOut(notices);
        assertNotNull(AppStart.findText(notices.getWindow().getDecorView(), "学练计划刷题提醒"));
        // each switch shows the server's setting; a tap on an open one sends it closed, and the switch follows
        assertFalse(noticeSwitch(notices, "学练计划刷题提醒").isChecked());
        assertTrue(noticeSwitch(notices, "免费题库刷题提醒").isChecked());
        apart();
        // The tap goes to the switch's parent row, not to the switch itself.
        AppStart.tap((View) noticeSwitch(notices, "免费题库刷题提醒").getParent());
        run(1000);
        String sent = lastBody("/mob_push/user_set_notice");
        // The second kind is type 2 in the request, and the tap sends it closed.
        assertTrue(sent, sent.contains("\"notice_types\":[2]") && sent.contains("\"is_open\":false"));
        AppStart.layOut(notices);
        assertFalse(noticeSwitch(notices, "免费题库刷题提醒").isChecked());
        // opened again, the switches show what the server now holds
        String held = "{\"user_notices\":[{\"type\":1,\"status\":1},{\"type\":2,\"status\":1}]}";
        AppStart.server().answer("/mob_push/user_notices", held);
        try {
            notices.finish();
            apart();
            AppStart.tap(settings.findViewById(R.id.notice_switch_layout));
            run(500);
            follow(screens, 2);
            YQNoticeSettingActivity again = last(YQNoticeSettingActivity.class);
            assertFalse(noticeSwitch(again, "免费题库刷题提醒").isChecked());
        } finally {
            AppStart.server().answer("/mob_push/user_notices", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("src/test/resources/server/mob_push.user_notices.json")), "UTF-8"));
        }
        // privacy: its policies open on the policy page
        apart();
        AppStart.tap(settings.findViewById(R.id.private_layout));
        run(500);
        follow(screens, 2);
        YQPrivacyPolicyManagementActivity privacy = last(YQPrivacyPolicyManagementActivity.class);
        assertEquals("Privacy", privacy.getSupportActionBar().getTitle().toString());
        apart();
        AppStart.tap(privacy.findViewById(R.id.privacy_policy_summary_layout));
        run(500);
        follow(screens, 2);
        YQPolicyActivity policy = last(YQPolicyActivity.class);
        // The summary row must load a policy address that contains privacyPolicySummary.
        assertTrue(shadowOf((WebView) policy.findViewById(R.id.policy_detail)).getLastLoadedUrl().contains("privacyPolicySummary"));
        // marketing texts, off on the server, turned on: the status goes under status, the texts' type under type
        apart();
        AppStart.tap(privacy.findViewById(R.id.marketing_sms_layout));
        run(500);
        follow(screens, 2);
        com.zalravia.setting.YQMarketingSmsActivity texts = last(com.zalravia.setting.YQMarketingSmsActivity.class);
        AppStart.layOut(texts);
        assertFalse(((android.widget.Switch) texts.findViewById(R.id.switchSms)).isChecked());
        AppStart.tap(texts.findViewById(R.id.switchSms));
        AppStart.tap(texts.findViewById(R.id.iv_back));
        // performPause is called by reflection on the platform Activity after the back tap, before
        // the sent body is read.
        ReflectionHelpers.callInstanceMethod(Activity.class, texts, "performPause");
        run(1000);
        String set = lastBody("/user/set_message_sms");
        // Turning the switch on must send status 0 with type 1.
        assertTrue(set, set.contains("\"type\":1") && set.contains("\"status\":0"));
        // blocked users: an unblocked user's row leaves the list
        apart();
        AppStart.tap(privacy.findViewById(R.id.block_manager));
        run(500);
        follow(screens, 2);
        com.zalravia.setting.YQBlockManagerActivity blocked = last(com.zalravia.setting.YQBlockManagerActivity.class);
        AppStart.layOut(blocked);
        // The unblock button is found in the row that holds the blocked user's name.
        AppStart.tap(((View) AppStart.findText(blocked.getWindow().getDecorView(), "Chen").getParent()).findViewById(R.id.tv_no_block));
        run(1000);
        // The row's user is sent as block_user_id 501; afterwards its row must be gone while the
        // other listed user stays.
        assertTrue(lastBody("/user/set_block").contains("\"block_user_id\":501"));
        AppStart.layOut(blocked);
        AppStart.savePicture(blocked, "blocked-users");
        assertTrue(AppStart.findText(blocked.getWindow().getDecorView(), "Chen") == null);
        assertNotNull(AppStart.findText(blocked.getWindow().getDecorView(), "Wang"));
        // about: the app's version
        apart();
        AppStart.tap(settings.findViewById(R.id.about_layout));
        run(500);
        follow(screens, 2);
        YQAboutActivity about = last(YQAboutActivity.class);
        // Only that some version text is shown is checked, not its value.
        assertFalse(((TextView) about.findViewById(R.id.version)).getText().toString().isEmpty());
        // clearing the cache asks first, in words, and says when it is done
        apart();
        AppStart.tap(settings.findViewById(R.id.clear_cache_layout));
        run(500);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        // The cache prompt's message is compared word for word, then the alert is confirmed and
        // the toast announcing it is done is checked.
        assertEquals("Clear the cache? Downloaded videos, question data and images will be deleted.",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        confirmAlert();
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
    }

    /** The switch of the notice row with the given name, on the screen as a user sees it. */
    private static android.widget.Switch noticeSwitch(Activity notices, String name) {
        // The screen is laid out again at each lookup, so the row is searched in its current
        // state.
        AppStart.layOut(notices);
        TextView row = AppStart.findText(notices.getWindow().getDecorView(), name);
        assertNotNull(name, row);
        // The switch is looked up in the row's parent view, beside the name.
        return ((View) row.getParent()).findViewById(R.id.switch_scene_notice);
    }

    @Test
    public void logsOut() throws Exception {
        FragmentActivity home = home();
        YQSettingActivity settings = settings(home);
        apart();
        AppStart.tap(settings.findViewById(R.id.logout_layout));
        run(500);
        confirmAlert();
        follow(screens, 2);
        assertEquals(YQTourActivity.class, last().getClass());
        // After signing out, the session has no phone.
        assertTrue(UserSession.getInstance().hasNoPhone());
    }
}
