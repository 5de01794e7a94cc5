package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.login.moduleSplash.YQSplashActivity;

import app.user.UserSession;
import app.util.LocalStore;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
 * The start, as a device does it, shared by the tests in this package: the launcher, then each
 * activity that the app itself starts. The app's server is the stand-in, answering from
 * src/test/resources/server (file name = endpoint path with '.' for '/', e.g. user.get.json).
 */
final class AppStart {
    private AppStart() {
    }

    private static ApiStandInServer server;
    private static String serverUrl;

    /**
     * The stand-in server, answering from src/test/resources/server: one for the run, as the app's
     * repositories keep the services made for the first server they saw.
     */
    static synchronized ApiStandInServer server() throws IOException {
        if (server != null) {
            System.setProperty("api.url", serverUrl);
            return server;
        }
        // The run's own transport key for the native stand-in and the server: not the app's.
        System.setProperty("yqencryption.key", randomKey());
        System.setProperty("yqencryption.iv", randomKey());
        ApiStandInServer started = new ApiStandInServer();
        Path answers = Paths.get("src/test/resources/server");
        if (Files.isDirectory(answers)) {
            try (Stream<Path> files = Files.list(answers)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = file.getFileName().toString();
                    started.answer("/" + name.substring(0, name.length() - 5).replace('.', '/'), new String(Files.readAllBytes(file), "UTF-8"));
                }
            }
        }
        serverUrl = started.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                started.stop();
            } catch (IOException ignored) {
            }
        }));
        server = started;
        return server;
    }

    /**
     * On a device each start is a new process; here the tests share one, so the process-wide state
     * (ARouter's, initialised once and bound to the first test's Application) goes with each test.
     */
    static void endProcess() throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "clear");
    }

    static String randomKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) key.append(Integer.toHexString(random.nextInt(16)));
        return key.toString();
    }

    /**
     * A user signed in before: the session the app keeps after a login (token, user with a phone and
     * the exam target chosen), and the privacy agreement stored on the first start.
     */
    static void signInKnownUser() throws Exception {
        JSONObject extend = new JSONObject().put("exam_finish", 1).put("exam", "教师资格证").put("test_type", "笔试");
        JSONObject user = new JSONObject().put("id", 1001).put("phone", "13800000000").put("username", "Lin").put("status", 1)
                .put("extend", extend);
        UserSession.getInstance().applyJson(new JSONObject().put("token", randomKey()).put("user", user), false);
        UserSession.getInstance().save();
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", false);
        LocalStore.getInstance().putBoolean("SPLASH_IS_SHOW_PRIVACY_PROTOCOL_DIALOG", true);
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_AGREE_GOV", true);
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
    static List<Activity> start() throws IOException {
        server();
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
        follow(screens, 10);
    }

    /** As follow(screens), until the given seconds pass with no new screen. */
    static void follow(List<Activity> screens, int idleSeconds) {
        // The app's own delays run on the main looper's clock; its network calls take real time, so
        // the clock moves a second at a time until the idle seconds pass with no new screen.
        for (int i = 0, idle = 0; i < 60 && idle < idleSeconds; i++) {
            run(1000);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                idle++;
                continue;
            }
            idle = 0;
            if (next.getComponent() == null) {
                // another app's screen (camera, browser, store): not part of this app
                System.out.println("outside: " + next);
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(type, next).setup().get());
                System.out.println("screen: " + type.getName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The shown view under root whose text is the given text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the screen out at a phone's size, as a device does before the user sees it. */
    static void layOut(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Taps the view as a finger does: lays its window out at a phone's size, fails unless the view is
     * shown there with a width and a height, then clicks the view, or the nearest parent that takes
     * the click (a list's row is clicked through its list); a disabled view takes no tap.
     */
    static void tap(View view) {
        View root = view.getRootView();
        ViewGroup.LayoutParams window = root.getLayoutParams();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, window != null && window.width != ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, window != null && window.height != ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("a finger can't tap " + view + ": shown " + view.isShown() + ", " + view.getWidth() + "x" + view.getHeight());
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        if (!target.isEnabled()) return;
        if (!target.isClickable() && target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
    }

    static void savePicture(Activity activity, String name) throws IOException {
        layOut(activity);
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
