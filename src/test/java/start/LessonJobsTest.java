package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.AppStart.findText;
import static start.AppStart.follow;
import static start.AppStart.run;
import static start.AppStart.signInKnownUser;
import static start.AppStart.start;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.homeactivity.YQHomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of my courses and lessons, run from the start: my courses and lesson lists, playing a
 * lesson, the free live lessons, offline downloads and homework.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonJobsTest {
    private List<Activity> screens;
    private int requestsBefore;
    private final List<String> answered = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        AppStart.server();
    }

    /** Answers the path for this test; the run's own answer (if any) comes back afterwards. */
    private void answer(String path, String json) throws IOException {
        answered.add(path);
        AppStart.server().answer(path, json);
    }

    @After
    public void endProcess() throws Exception {
        for (String path : answered) {
            Path file = Paths.get("src/test/resources/server", path.substring(1).replace('/', '.') + ".json");
            AppStart.server().answer(path, Files.exists(file) ? new String(Files.readAllBytes(file), "UTF-8") : "{\"code\":404}");
        }
        AppStart.endProcess();
    }

    private FragmentActivity home() throws Exception {
        signInKnownUser();
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        Activity home = screens.get(screens.size() - 1);
        assertEquals(YQHomeActivity.class, home.getClass());
        AppStart.layOut(home);
        return (FragmentActivity) home;
    }

    private List<String> requests() throws Exception {
        List<String> paths = AppStart.server().paths();
        return paths.subList(requestsBefore, paths.size());
    }

    private Fragment openTab(FragmentActivity home, int tab) {
        home.findViewById(tab).performClick();
        run(5000);
        AppStart.layOut(home);
        run(1000);
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.container && page.isVisible()) return page;
        }
        throw new AssertionError("no page shown");
    }

    private Activity last() {
        return screens.get(screens.size() - 1);
    }

    private static View rowOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int count(View root, String text) {
        int n = 0;
        if (root instanceof android.widget.TextView && root.isShown() && text.contentEquals(((android.widget.TextView) root).getText())) n++;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) n += count(group.getChildAt(i), text);
        }
        return n;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Course 502 as the lesson list reads it: two recorded lessons, bought. */
    private static final String COURSE_502 = "{\"course_data\":{\"id\":502,\"name\":\"结构化面试特训班\",\"exam\":\"教师资格证\","
            + "\"test_type\":[\"面试\"],\"lessons\":["
            + "{\"id\":8001,\"course_id\":502,\"name\":\"第一讲 结构化面试概述\",\"start_time\":1700000000,\"end_time\":1700003600,\"length\":3600,\"sequence\":1},"
            + "{\"id\":8002,\"course_id\":502,\"name\":\"第二讲 答题思路\",\"start_time\":1700090000,\"end_time\":1700093600,\"length\":3600,\"sequence\":2}]},"
            + "\"progress\":{\"is_bought\":1,\"expiration\":4102444800}}";

    @Test
    public void myCoursesListsEachCourseOnceAndOpensItsLessons() throws Exception {
        answer("/user/check_my_pending", "{\"course_show_status\":{\"user_course_count\":2}}");
        answer("/course/query", COURSE_502);
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        mine.requireView().findViewById(R.id.my_course).performClick();
        follow(screens, 3);
        Activity myCourses = last();
        AppStart.layOut(myCourses);
        run(500);
        AppStart.savePicture(myCourses, "my-courses");
        assertTrue(requests().contains("/user/courses"));
        assertEquals(1, count(myCourses.getWindow().getDecorView(), "小学综合素质精讲班"));
        assertEquals(1, count(myCourses.getWindow().getDecorView(), "结构化面试特训班"));
        rowOf(findText(myCourses.getWindow().getDecorView(), "结构化面试特训班")).performClick();
        follow(screens, 3);
        Activity lessons = last();
        AppStart.layOut(lessons);
        run(500);
        AppStart.savePicture(lessons, "lesson-list");
        assertTrue(lastBody("/course/query").contains("\"course_id\":502"));
        assertNotNull(findText(lessons.getWindow().getDecorView(), "第一讲 结构化面试概述"));
    }

    /** Home, mine, my courses, course 502: its lesson list. */
    private Activity lessonListOf502() throws Exception {
        answer("/user/check_my_pending", "{\"course_show_status\":{\"user_course_count\":2}}");
        answer("/course/query", COURSE_502);
        FragmentActivity home = home();
        openTab(home, R.id.tab_activity).requireView().findViewById(R.id.my_course).performClick();
        follow(screens, 3);
        AppStart.layOut(last());
        rowOf(findText(last().getWindow().getDecorView(), "结构化面试特训班")).performClick();
        follow(screens, 3);
        AppStart.layOut(last());
        run(500);
        return last();
    }

    @Test
    public void aRecordedLessonPlaysWithItsTabs() throws Exception {
        Activity lessons = lessonListOf502();
        rowOf(findText(lessons.getWindow().getDecorView(), "第一讲 结构化面试概述")).performClick();
        follow(screens, 3);
        Activity player = last();
        AppStart.layOut(player);
        run(500);
        AppStart.savePicture(player, "player");
        // the lesson's classroom is asked for, its notes are loaded, the player opens on its chat tab
        assertTrue(lastBody("/course/classrooms").contains("\"lesson_id\":8001"));
        assertTrue(lastBody("/course/notes").contains("20240001"));
        assertEquals(com.zalravia.base.play.view.gensee.YQVideoPlanBActivity.class, player.getClass());
        assertEquals(8001, ((com.zalravia.base.play.view.gensee.YQVideoPlanBActivity) player).getLessonId());
        assertNotNull(findText(player.getWindow().getDecorView(), "聊天"));
    }

    @Test
    public void aPortraitLiveLessonOpensTheLiveSalePlayer() throws Exception {
        Activity lessons = lessonListOf502();
        // the second lesson's classroom is live now, in the portrait (pure video) template
        answer("/course/classrooms", "{\"classrooms\":[{\"id\":3002,\"type\":0,\"live_template\":2,\"live_id\":\"20240002\","
                + "\"course_id\":502,\"lesson_id\":8002,\"room_id\":\"room8002\"}]}");
        rowOf(findText(lessons.getWindow().getDecorView(), "第二讲 答题思路")).performClick();
        follow(screens, 3);
        Activity player = last();
        AppStart.layOut(player);
        run(500);
        AppStart.savePicture(player, "live-sale");
        assertEquals(com.zalravia.base.play.view.sale.YQLiveSaleActivity.class, player.getClass());
        com.zalravia.base.model.YQVideoIntentMessage message = player.getIntent().getParcelableExtra("INTENT_VIDEO_MESSAGE");
        assertEquals(8002, message.getLesson().getId());
        assertTrue(message.getRoom().isLive());
        assertNotNull(findText(player.getWindow().getDecorView(), "第二讲 答题思路"));
    }

    private static String lastBody(String path) throws IOException {
        List<String> bodies = AppStart.server().bodies(path);
        assertTrue(path + " was not asked for", !bodies.isEmpty());
        return bodies.get(bodies.size() - 1);
    }
}
