package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zalravia.R;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.login.moduleSplash.YQSplashActivity;
import com.zalravia.login.moduleSplash.YQTourActivity;

import app.user.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import server.ApiStandInServer;

/**
 * The start, as a device does it: the Application, the launcher, then each activity that the app
 * itself starts. It prints the screens reached and saves a picture of the last one
 * (target/start-screen.png). The app's server is the stand-in, answering from
 * src/test/resources/server (file name = endpoint path with '.' for '/', e.g. user.get.json).
 */
@RunWith(RobolectricTestRunner.class)

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private static final ApiStandInServer server = new ApiStandInServer();

    @BeforeClass
    public static void startServer() throws IOException {
        // The run's own transport key for the native stand-in and the server: not the app's.
        System.setProperty("yqencryption.key", randomKey());
        System.setProperty("yqencryption.iv", randomKey());
        Path answers = Paths.get("src/test/resources/server");
        if (Files.isDirectory(answers)) {
            try (Stream<Path> files = Files.list(answers)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = file.getFileName().toString();
                    server.answer("/" + name.substring(0, name.length() - 5).replace('.', '/'), new String(Files.readAllBytes(file), "UTF-8"));
                }
            }
        }
        server.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.stop();
    }

    /**
     * On a device each start is a new process; here the tests share one, so ARouter's process-wide
     * state (initialised once, bound to the first test's Application) goes with each test.
     */
    @After
    public void endProcess() throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "clear");
    }

    private static String randomKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append(Integer.toHexString(random.nextInt(16)));
        return key.toString();
    }

    /** Runs the main looper (and the app's background threads) for the given time. */
    static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * An installed app always carries its signing certificate, which the app's own signature check
     * (FakeAppGuard) reads; the host's package has none, so it gets the run's own (random, not the app's).
     */
    static void signInstalledPackage() {
        byte[] certificate = new byte[64];
        new SecureRandom().nextBytes(certificate);
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName).signatures = new Signature[] {new Signature(certificate)};
    }

    /** Starts the launcher and follows each activity the app starts; returns the screens reached. */
    static List<Activity> start() {
        signInstalledPackage();
        List<Activity> screens = new ArrayList<>();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), YQSplashActivity.class.getName());
        screens.add(Robolectric.buildActivity(YQSplashActivity.class, launch).setup().get());
        System.out.println("screen: " + YQSplashActivity.class.getName());
        follow(screens);
        return screens;
    }

    /** Follows each activity the app starts, adding it to the screens reached. */
    static void follow(List<Activity> screens) {
        // The app's own delays run on the main looper's clock; its network calls take real time, so
        // the clock moves a second at a time until ten seconds pass with no new screen.
        for (int i = 0, idle = 0; i < 60 && idle < 10; i++) {
            run(1000);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                idle++;
                continue;
            }
            idle = 0;
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(type, next).setup().get());
                System.out.println("screen: " + type.getName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void savePicture(Activity activity) throws IOException {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }

    @Test
    public void firstStartShowsThePrivacyDialog() throws IOException {
        UserSession.getInstance().clear();
        List<Activity> screens = start();
        FragmentActivity splash = (FragmentActivity) screens.get(0);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("personalDialog");
        assertNotNull(dialog);
        // The downloader's service (a separate process on a device) answers its binding here.
        Intent bind = new Intent(splash, FileDownloadService.SeparateProcessService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        // Agreeing: one-key sign-in finds no phone number here, so the splash goes on to the tour.
        dialog.requireView().findViewById(R.id.agree).performClick();
        follow(screens);
        assertEquals(YQTourActivity.class, screens.get(screens.size() - 1).getClass());
        savePicture(screens.get(screens.size() - 1));
    }

    @Test
    public void knownUserReachesHomeWithItsTabs() throws Exception {
        // A user signed in before: the session the app keeps after a login (token, user with a phone).
        JSONObject user = new JSONObject().put("id", 1001).put("phone", "13800000000").put("nickname", "Lin").put("status", 1);
        UserSession.getInstance().applyJson(new JSONObject().put("token", randomKey()).put("user", user), false);
        UserSession.getInstance().save();
        List<Activity> screens = start();
        Activity home = screens.get(screens.size() - 1);
        assertEquals(YQHomeActivity.class, home.getClass());
        for (int tab : new int[] {R.id.tab_mission, R.id.tab_live, R.id.tab_course, R.id.tab_light_learn, R.id.tab_activity}) {
            assertEquals(View.VISIBLE, home.findViewById(tab).getVisibility());
        }
        // the first tab's page is in place
        assertNotNull(((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container));
        savePicture(home);
    }
}
