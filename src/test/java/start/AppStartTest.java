package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppStart.follow;
import static start.AppStart.run;
import static start.AppStart.savePicture;
import static start.AppStart.signInKnownUser;
import static start.AppStart.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zalravia.R;
import com.zalravia.base.dialog.YQClauseDialog;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.login.moduleSplash.YQTourActivity;

import app.cache.WatchLogStore;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;


/**
 * The start, as a device does it: the Application, the launcher, then each activity that the app
 * itself starts. It prints the screens reached and saves a picture of the last one
 * (target/start-screen.png). The app's server is the stand-in, answering from
 * src/test/resources/server (file name = endpoint path with '.' for '/', e.g. user.get.json).
 */
@RunWith(RobolectricTestRunner.class)

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /** The server and the run's transport key come before the Application, which calls at once. */
    @BeforeClass
    public static void startServer() throws IOException {
        AppStart.server();
    }

    @After
    public void endProcess() throws ClassNotFoundException {
        AppStart.endProcess();
    }

    @Test
    public void newUserAgreesAndSignsInFromTheTour() throws Exception {
        UserSession.getInstance().clear();
        // a new process: the privacy box of the sign-in is not ticked yet
        AppStateUtils.getInstance().setUserSelectPrivacy(false);
        int requestsBefore = AppStart.server().paths().size();
        List<Activity> screens = start();
        FragmentActivity splash = (FragmentActivity) screens.get(0);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("personalDialog");
        assertNotNull(dialog);
        // The downloader's service (a separate process on a device) answers its binding here.
        Intent bind = new Intent(splash, FileDownloadService.SeparateProcessService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        // The privacy words stand on an opaque panel, not on the splash behind the transparent window.
        View panel = dialog.requireView().findViewById(R.id.agree);
        View decor = dialog.requireDialog().getWindow().getDecorView();
        while (panel != decor && !(panel.getBackground() instanceof ColorDrawable)) panel = (View) panel.getParent();
        assertNotSame(decor, panel);
        assertEquals(255, ((ColorDrawable) panel.getBackground()).getAlpha());
        // Agreeing: one-key sign-in finds no phone number here, so the splash goes on to the tour.
        AppStart.tap(dialog.requireView().findViewById(R.id.agree));
        follow(screens);
        FragmentActivity tour = (FragmentActivity) screens.get(screens.size() - 1);
        assertEquals(YQTourActivity.class, tour.getClass());
        // Signing in with phone and password: the login asks for the clause first, agreeing goes on.
        AppStart.tap(tour.findViewById(R.id.password_login));
        ((EditText) tour.findViewById(R.id.username)).setText("13800000000");
        ((EditText) tour.findViewById(R.id.password)).setText("secret1");
        AppStart.tap(tour.findViewById(R.id.text_login));
        run(500);
        DialogFragment clause = (DialogFragment) tour.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof YQClauseDialog).findFirst().orElse(null);
        assertNotNull(clause);
        AppStart.tap(clause.requireView().findViewById(R.id.agree));
        follow(screens);
        List<String> requests = AppStart.server().paths();
        assertTrue(requests.subList(requestsBefore, requests.size()).contains("/user/login"));
        assertTrue(AppStart.server().bodies("/user/login").stream().anyMatch(body -> body.contains("13800000000")));
        assertEquals(YQHomeActivity.class, screens.get(screens.size() - 1).getClass());
        assertEquals("13800000000", UserSession.getInstance().getPhone());
    }

    @Test
    public void aNewUsersStartEventBeforeTheEventTokenIsKeptWithItsOperation() throws Exception {
        UserSession.getInstance().clear();
        WatchLogStore.getInstance().clearPendingActiveLogs();
        // the server hands out no event token yet, so the start's events wait on the device
        AppStart.server().answer("/common/get_event_token", "{\"token\":\"\"}");
        try {
            start();
            JSONArray logs = WatchLogStore.getInstance().getPendingActiveLogs().getJSONArray("logs");
            List<String> operations = new ArrayList<>();
            for (int i = 0; i < logs.length(); i++) operations.add(logs.getJSONObject(i).optString("operationId"));
            assertTrue(operations.toString(), operations.contains("20200"));
        } finally {
            AppStart.server().answer("/common/get_event_token", "{\"token\":\"run-event-token\"}");
        }
    }

    @Test
    public void knownUserReachesHomeWithItsTabs() throws Exception {
        signInKnownUser();
        List<Activity> screens = start();
        Activity home = screens.get(screens.size() - 1);
        assertEquals(YQHomeActivity.class, home.getClass());
        for (int tab : new int[] {R.id.tab_mission, R.id.tab_live, R.id.tab_course, R.id.tab_light_learn, R.id.tab_activity}) {
            assertEquals(View.VISIBLE, home.findViewById(tab).getVisibility());
        }
        // the first tab's page is in place
        assertNotNull(((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container));
        savePicture(home, "start-screen");
        // the first-entry guide stands above the tabs with its words, and "next" passes its four steps
        View guide = home.findViewById(R.id.cl_guide_plan_b);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertTrue(guide.getBottom() <= home.findViewById(R.id.ll_bottom_view).getTop());
        TextView next = home.findViewById(R.id.tv_next);
        assertEquals(home.getString(R.string.next), next.getText().toString());
        for (int step = 0; step < 4; step++) AppStart.tap(next);
        assertEquals(View.GONE, home.findViewById(R.id.layer_full).getVisibility());
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void startRequestsCarryTheAppVersion() throws Exception {
        signInKnownUser();
        int requestsBefore = AppStart.server().paths().size();
        start();
        List<String> requests = AppStart.server().paths();
        List<String> versions = new ArrayList<>();
        for (String path : new HashSet<>(requests.subList(requestsBefore, requests.size()))) {
            for (String body : AppStart.server().bodies(path)) {
                if (body.startsWith("{") && new JSONObject(body).has("app_version")) versions.add(new JSONObject(body).getString("app_version"));
            }
        }
        // the common app_version parameter holds the app's version name, not the device id
        assertFalse(versions.isEmpty());
        for (String version : versions) assertEquals(DeviceInfo.getAppVersionName(), version);
    }
}
