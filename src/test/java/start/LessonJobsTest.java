/*
 * Robolectric tests that start the app as a signed-in user and walk it through courses, lesson
 * lists, players, free live lessons, offline downloads, homework and class booking, checking both
 * what appears on screen and what the app sends. Each test sets the local server's answers with
 * answer() before the screen that asks for them opens, and endProcess puts back the run's own
 * answers afterwards. home() notes how many requests came before the app starts, so requests()
 * reads only later ones, while lastBody() reads the newest body sent to a path. Helpers build
 * course 502's JSON and its homework, and start local object-storage servers that the app reaches
 * through system properties.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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
    /**
     * The screens start() returned, handed on to follow() after each tap; last() reads its final
     * entry as the screen on top, and a few tests index back from the end to reach earlier
     * screens.
     */
    private List<Activity> screens;
    /**
     * How many paths the server had recorded just before start(), set by home(); requests() drops
     * that many from the front of the path list.
     */
    private int requestsBefore;
    /**
     * Paths this test re-answered through answer(), in order and with repeats. JUnit 4 builds a
     * new instance for each test method, so the list starts empty for every test and endProcess
     * restores only that test's paths.
     */
    private final List<String> answered = new ArrayList<>();

    /**
     * Calls AppStart.server() once before any test of the class runs; every helper reaches the
     * server through the same call.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        AppStart.server();
    }

    /** Answers the path for this test; the run's own answer (if any) comes back afterwards. */
    private void answer(String path, String json) throws IOException {
        // The path is recorded before the server is told, so endProcess restores it even if a
        // later step fails; a path answered twice is recorded twice, and restoring it twice gives
        // the same result.
        answered.add(path);
        AppStart.server().answer(path, json);
    }

    /**
     * Runs after each test, passing or failing: it restores every re-answered path, resets the
     * grouped scene if this test set one, then ends the app's process.
     */
    @After
    public void endProcess() throws Exception {
        for (String path : answered) {
            // A path maps to a resource file by dropping its leading slash and turning slashes
            // into dots, e.g. /course/query becomes src/test/resources/server/course.query.json,
            // relative to the directory the tests run in.
            Path file = Paths.get("src/test/resources/server", path.substring(1).replace('/', '.') + ".json");
            // A path with no resource file is answered with null rather than left with this test's
            // JSON.
            AppStart.server().answer(path, Files.exists(file) ? new String(Files.readAllBytes(file), "UTF-8") : null);
        }
        // the grouped mine was a test's own scene: the app keeps scenes until the server says otherwise
        if (answered.contains("/common/ab_model_list")) {
            // Only the tests that answer /common/ab_model_list set model 1 for scene 19; writing
            // model 0 for scene 19 here keeps the next test from opening the grouped mine page.
            app.abtest.AbTestManager.saveModels(java.util.Collections.singletonList(
                    new com.zalravia.logicprocessor.model.commodity.YQABTestModels(0, 19)), false);
        }
        // Ended last, after the server's answers and the saved scene have been reset.
        AppStart.endProcess();
    }

    /**
     * Signs in the known user, starts the app and asserts that the screen on top is the home
     * screen, then lays it out so its tabs can be tapped. Tests set their answers before calling
     * this.
     */
    private FragmentActivity home() throws Exception {
        signInKnownUser();
        // Taken after sign-in and right before start(), so requests() lists only what was asked
        // for from start() on.
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        Activity home = screens.get(screens.size() - 1);
        // Fails here, naming the class that did show, if start() ended on any other screen.
        assertEquals(YQHomeActivity.class, home.getClass());
        AppStart.layOut(home);
        return (FragmentActivity) home;
    }

    /**
     * A subList over the server's path list from requestsBefore to its end: with 12 paths before
     * start and 20 now, the last 8 are returned.
     */
    private List<String> requests() throws Exception {
        List<String> paths = AppStart.server().paths();
        return paths.subList(requestsBefore, paths.size());
    }

    /**
     * Taps a bottom tab and returns the fragment shown in the home's container. Between the tap
     * and the search it runs the scheduler for 5 s, lays out and runs 1 s more, so the tab's page
     * is attached and visible.
     */
    private Fragment openTab(FragmentActivity home, int tab) {
        AppStart.tap(home.findViewById(tab));
        run(5000);
        AppStart.layOut(home);
        run(1000);
        // The first fragment in R.id.container that is visible is taken; pages of other tabs that
        // are hidden fail isVisible().
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.container && page.isVisible()) return page;
        }
        // Reached when no visible fragment sits in the container, e.g. when the tab did not
        // switch.
        throw new AssertionError("no page shown");
    }

    /** Lays the screen out, lets it take in what that started, and lays it out again. */
    private static void settle(Activity screen) {
        AppStart.layOut(screen);
        run(500);
        AppStart.layOut(screen);
    }

    /** The question page the pager shows answers through its page script's prompt. */
    private static void answerOnShownPage(Activity test, androidx.viewpager.widget.ViewPager pager, String answer) {
        // Laid out first so each page's left edge matches where the pager shows it.
        settle(test);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            android.webkit.WebView web = page.findViewById(R.id.original_web);
            // The shown page is the child whose left edge equals the pager's scroll offset; pages
            // kept beside it for paging have other lefts. A page without the web view is passed
            // over.
            if (page.getLeft() == pager.getScrollX() && web != null) {
                // Calls the web view's chrome client as a page script's prompt would, with message
                // "answer" and the answer JSON as its default value; the JsPromptResult's receiver
                // ignores whatever the app confirms.
                org.robolectric.Shadows.shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///android_asset/html/index.html", "answer", answer, new android.webkit.JsPromptResult(result -> { }));
                // Returns after the first matching page, once 2.2 s of scheduler time let the app
                // act on the answer.
                run(2200);
                return;
            }
        }
        // Reached only when no child with the web view sits at the scroll offset.
        fail("no question page is shown");
    }

    /**
     * The screen opened most recently as far as screens holds it; call it only after follow() for
     * the tap that opened it.
     */
    private Activity last() {
        return screens.get(screens.size() - 1);
    }

    /**
     * Climbs from a view to the child that sits directly in the nearest RecyclerView or
     * AbsListView above it, i.e. its row, so a tap can target another view of the same row.
     */
    private static View rowOf(View view) {
        // Stops at the first parent that is a list or is not a View; with no list above, the
        // result is the top of the view tree.
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The user taps the screen's toolbar back. */
    private static void back(Activity screen) {
        // Throws if the screen has no R.id.tool_bar.
        androidx.appcompat.widget.Toolbar bar = screen.findViewById(R.id.tool_bar);
        ArrayList<View> up = new ArrayList<>();
        // The toolbar's navigation button is found through its content description, the handle the
        // toolbar gives on it; when several views match, the first is tapped.
        bar.findViewsWithText(up, bar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // up.get(0) throws when no view carries the description, e.g. a toolbar with no navigation
        // icon.
        AppStart.tap(up.get(0));
    }

    /**
     * Counts shown TextViews under root whose text equals the given text exactly, so a title
     * listed twice counts 2.
     */
    private static int count(View root, String text) {
        int n = 0;
        // isShown() leaves out views that are gone, invisible or under a hidden parent;
        // contentEquals compares the characters of any CharSequence, such as a Spanned, without
        // toString().
        if (root instanceof android.widget.TextView && root.isShown() && text.contentEquals(((android.widget.TextView) root).getText())) n++;
        // A ViewGroup is searched child by child whether or not it is itself a TextView.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) n += count(group.getChildAt(i), text);
        }
        return n;
    }

    /**
     * Seconds since the epoch, the unit of the start_time, end_time and expiration fields these
     * tests send; integer division drops the milliseconds.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Course 502 as the lesson list reads it: two recorded lessons, bought. */
    private static final String COURSE_502 = "{\"course_data\":{\"id\":502,\"name\":\"结构化面试特训班\",\"exam\":\"教师资格证\","
            + "\"test_type\":[\"面试\"],\"lessons\":["
            + "{\"id\":8001,\"course_id\":502,\"name\":\"第一讲 结构化面试概述\",\"start_time\":1700000000,\"end_time\":1700003600,\"length\":3600,\"sequence\":1},"
            + "{\"id\":8002,\"course_id\":502,\"name\":\"第二讲 答题思路\",\"start_time\":1700090000,\"end_time\":1700093600,\"length\":3600,\"sequence\":2}]},"
            + "\"progress\":{\"is_bought\":1,\"expiration\":4102444800}}";

    /**
     * Checks that the new-user gift banner sits above the course list, that each course is listed
     * once, and that a course opens its lessons and its notice.
     */
    @Test
    public void myCoursesListsEachCourseOnceAndOpensItsLessons() throws Exception {
        // the server offers the new-user gift
        answer("/user/check_my_pending", "{\"course_show_status\":{\"show_pack\":true,\"user_course_count\":2}}");
        // Only the course query is answered here; the second course name counted below is not set
        // by this test.
        answer("/course/query", COURSE_502);
        // Two notices that the notice screen must both show.
        answer("/course/messages", "{\"messages\":[{\"id\":91,\"type\":1,\"content\":\"本周六晚八点加开答疑直播\",\"create_time\":1700000000},"
                + "{\"id\":92,\"type\":1,\"content\":\"讲义已更新到第二讲\",\"create_time\":1700090000}]}");
        // All answers are in place before home() starts the app.
        FragmentActivity home = home();
        // R.id.tab_activity leads to the mine page, whose my-course entry is tapped next.
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.my_course));
        follow(screens, 3);
        Activity myCourses = last();
        AppStart.layOut(myCourses);
        run(500);
        AppStart.savePicture(myCourses, "my-courses");
        // requests() leaves out anything asked before start(), so this shows /user/courses was
        // asked for after the app started.
        assertTrue(requests().contains("/user/courses"));
        // the gift banner is shown with a size, above the courses
        View gift = myCourses.findViewById(R.id.image_gift);
        // A zero width or height would still pass isShown(), so the size is checked too.
        assertTrue(gift.isShown() && gift.getWidth() > 0 && gift.getHeight() > 0);
        int[] giftAt = new int[2];
        int[] listAt = new int[2];
        gift.getLocationInWindow(giftAt);
        myCourses.findViewById(R.id.mission_list).getLocationInWindow(listAt);
        // The list's window y must be at or below the banner's bottom edge: with the banner at y
        // 200 and 150 px high, the list may start no higher than 350.
        assertTrue(listAt[1] >= giftAt[1] + gift.getHeight());
        // Exactly one each: a list that repeats a course would count 2.
        assertEquals(1, count(myCourses.getWindow().getDecorView(), "小学综合素质精讲班"));
        assertEquals(1, count(myCourses.getWindow().getDecorView(), "结构化面试特训班"));
        AppStart.tap(findText(myCourses.getWindow().getDecorView(), "结构化面试特训班"));
        follow(screens, 3);
        Activity lessons = last();
        AppStart.layOut(lessons);
        run(500);
        AppStart.savePicture(lessons, "lesson-list");
        // The lesson list's query for course 502 is the newest body sent to /course/query.
        assertTrue(lastBody("/course/query").contains("\"course_id\":502"));
        assertNotNull(findText(lessons.getWindow().getDecorView(), "第一讲 结构化面试概述"));
        // the lesson list leads to the course's notice
        AppStart.tap(lessons.findViewById(R.id.notice_text));
        follow(screens, 3);
        Activity notice = last();
        settle(notice);
        AppStart.savePicture(notice, "course-notice");
        assertEquals(com.zalravia.lessonlist.lessonlist.view.YQCourseNoticeActivity.class, notice.getClass());
        // The notice screen's request names course 502, the course whose list it came from.
        assertTrue(lastBody("/course/messages").contains("\"course_id\":502"));
        assertNotNull(findText(notice.getWindow().getDecorView(), "本周六晚八点加开答疑直播"));
        assertNotNull(findText(notice.getWindow().getDecorView(), "讲义已更新到第二讲"));
    }

    /**
     * With scene 19 answered as model 1, the mine tab must be the grouped fragment, list courses
     * that belong to no group, and open a course's lessons from there.
     */
    @Test
    public void groupedMineListsTheUngroupedCourses() throws Exception {
        // the grouped variant of mine (scene 19); the user's courses are in no group
        answer("/common/ab_model_list", "{\"models\":[{\"model\":1,\"scene_id\":19}]}");
        // Course 502's answer, so the lesson list reached through the grouped page shows its
        // lessons.
        answer("/course/query", COURSE_502);
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        // Settled once more before the picture and the text searches below read the page.
        settle(home);
        AppStart.savePicture(home, "mine-grouped");
        // The class of the fragment openTab found shows which variant the scene answer picked.
        assertEquals(com.zalravia.homeactivity.YQMinePlanBFragment.class, mine.getClass());
        // The user's courses are not answered in this test, so this name comes from the server's
        // other answers.
        assertNotNull(findText(mine.requireView(), "小学综合素质精讲班"));
        AppStart.tap(findText(mine.requireView(), "结构化面试特训班"));
        follow(screens, 3);
        settle(last());
        AppStart.savePicture(last(), "mine-grouped-lessons");
        assertNotNull(findText(last().getWindow().getDecorView(), "第一讲 结构化面试概述"));
    }

    /**
     * A course with is_learn_analysis 1 opens the personal lesson list from the grouped mine page;
     * its top row must keep five words apart above the plan's name line, and a batch download of
     * one chosen lesson must end on the app's error dialog for that lesson.
     */
    @Test
    public void personalLessonListBatchDownloadsAChosenLesson() throws Exception {
        // a course with a study plan opens its personal lesson list from the grouped mine
        answer("/common/ab_model_list", "{\"models\":[{\"model\":1,\"scene_id\":19}]}");
        // Both courses are answered; 502 carries is_learn_analysis 1 and 501 does not.
        answer("/user/courses", "{\"courses\":[{\"course_data\":{\"id\":502,\"name\":\"结构化面试特训班\",\"exam\":\"教师资格证\",\"test_type\":[\"面试\"],\"is_learn_analysis\":1},"
                + "\"progress\":{\"is_bought\":1,\"expiration\":4102444800}},{\"course_data\":{\"id\":501,\"name\":\"小学综合素质精讲班\",\"exam\":\"教师资格证\",\"test_type\":[\"笔试\"]},"
                + "\"progress\":{\"is_bought\":1,\"expiration\":4102444800}}]}");
        // its course has a customer service, a QQ group and a WeChat number: the top row shows all five words
        answer("/course/query", COURSE_502.replace("\"test_type\":[\"面试\"],", "\"test_type\":[\"面试\"],\"contacts\":["
                + "{\"consult_type\":1,\"front_back\":2,\"contact_key\":\"在线客服\",\"contact_value\":\"kf502\"},"
                + "{\"consult_type\":3,\"front_back\":2,\"contact_key\":\"QQ群\",\"contact_value\":\"502502\",\"qq_key_android\":\"qq502\"}],")
                .replace("\"progress\":{", "\"progress\":{\"class\":{\"wx_number\":\"kaobao502\"},"));
        // Empty calendar and task lists answer the personal list's plan requests.
        answer("/study_plan/calendar", "{\"calendar\":[]}");
        answer("/study_plan/tasks", "{\"tasks\":[]}");
        // The plan's own lessons, each naming driver 2 and a video id; the batch sheet lists these
        // two.
        answer("/study_plan/lessons", "{\"lessons\":["
                + "{\"id\":8001,\"course_id\":502,\"name\":\"第一讲 结构化面试概述\",\"start_time\":1700000000,\"end_time\":1700003600,\"task_type\":1,\"study_phase\":1,\"videos\":{\"driver\":2,\"video_id\":\"v8001\"}},"
                + "{\"id\":8002,\"course_id\":502,\"name\":\"第二讲 答题思路\",\"start_time\":1700090000,\"end_time\":1700093600,\"task_type\":1,\"study_phase\":1,\"videos\":{\"driver\":2,\"video_id\":\"v8002\"}}]}");
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        settle(home);
        AppStart.tap(findText(mine.requireView(), "结构化面试特训班"));
        follow(screens, 3);
        Activity personal = last();
        settle(personal);
        AppStart.savePicture(personal, "personal-list");
        // The personal list has its own activity class, unlike the lesson list other tests reach
        // through my courses.
        assertEquals(com.zalravia.lessonlist.lessonlist.view.YQLessonPersonalListActivityKotlin.class, personal.getClass());
        // the top row's words stand apart on the screen, and the plan's name line shows below the row
        int[] at = new int[2];
        // Right edge of the previous word's text on screen; -1 lets the first word pass wherever
        // it sits.
        int wordEnd = -1;
        // The five top-row words in left-to-right order; each must be shown, which needs the
        // contacts and class number answered above.
        for (int id : new int[] {R.id.roast, R.id.customer_service, R.id.qq_service, R.id.wx_service, R.id.batch_download}) {
            android.widget.TextView word = personal.findViewById(id);
            assertTrue(word.isShown());
            word.getLocationOnScreen(at);
            // A word's text starts at its left plus its left padding and drawable, and must start
            // past the end of the previous word's text: a word at x 300 with 12 px of padding
            // starts at 312, so the word before must end by 311.
            assertTrue(word.getText() + " stands apart from the word before it", at[0] + word.getTotalPaddingLeft() > wordEnd);
            // The text's end: left plus width, less the right padding and any right drawable.
            wordEnd = at[0] + word.getWidth() - word.getTotalPaddingRight();
        }
        android.widget.TextView name = personal.findViewById(R.id.tv_user_name);
        assertTrue(name.isShown() && name.getHeight() > 0 && name.getText().length() > 0);
        name.getLocationOnScreen(at);
        int nameTop = at[1];
        View row = personal.findViewById(R.id.options);
        row.getLocationOnScreen(at);
        // The name line's top is compared with the row's bottom on screen, so a name drawn under
        // the row fails.
        assertTrue("the name line starts below the top row", nameTop >= at[1] + row.getHeight());
        // The sheet's request is checked through its body, the newest sent to /study_plan/lessons.
        AppStart.tap(personal.findViewById(R.id.batch_download));
        run(2000);
        assertTrue(lastBody("/study_plan/lessons").contains("\"course_id\":502"));
        // the sheet lists the plan's lessons; the first is chosen and downloaded
        androidx.fragment.app.DialogFragment batch = (androidx.fragment.app.DialogFragment) ((FragmentActivity) personal).getSupportFragmentManager().findFragmentByTag("target");
        // Searched in the dialog's own window, which is not under the activity's decor view.
        View sheet = batch.requireDialog().getWindow().getDecorView();
        // Half a second more before the sheet's text is searched.
        run(500);
        assertNotNull(findText(sheet, "第二讲 答题思路"));
        // Tapping the first lesson chooses it; the second is only checked to be listed.
        AppStart.tap(findText(sheet, "第一讲 结构化面试概述"));
        // the storage it needs was granted before on this device
        org.robolectric.Shadows.shadowOf(personal.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES);
        // The download starts with the storage permissions already granted just above.
        AppStart.tap(sheet.findViewById(R.id.image_download));
        run(1000);
        // the course's offline-download switch: the user agrees to turn it on
        agreeToScene(personal);
        run(2000);
        // the chosen lesson goes to the video service (a stand-in that can't be reached): the app says so
        android.app.Dialog answer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // getLatestDialog gives the newest dialog created in the run; it must still be showing.
        assertTrue(answer.isShowing());
        // Matched on the app's own error string, so the text, not the layout, is what is checked.
        assertNotNull(findText(answer.getWindow().getDecorView(), personal.getString(R.string.batch_download_all_error_lesson)));
    }

    /** Home, mine, my courses, course 502: its lesson list. */
    private Activity lessonListOf502() throws Exception {
        // The common case: course 502 exactly as COURSE_502 gives it.
        return lessonListOf502(COURSE_502);
    }

    /** Home, mine, my courses, course 502 (as the query gives it): its lesson list. */
    private Activity lessonListOf502(String query) throws Exception {
        // Answered without show_pack, unlike the gift test.
        answer("/user/check_my_pending", "{\"course_show_status\":{\"user_course_count\":2}}");
        answer("/course/query", query);
        FragmentActivity home = home();
        // The mine tab is tapped directly rather than through openTab, and its my-course entry is
        // then found through the home screen's own view tree.
        AppStart.tap(home.findViewById(R.id.tab_activity));
        run(2000);
        AppStart.layOut(home);
        AppStart.tap(home.findViewById(R.id.my_course));
        follow(screens, 2);
        AppStart.layOut(last());
        // The course is found by its name among the my-courses rows.
        AppStart.tap(findText(last().getWindow().getDecorView(), "结构化面试特训班"));
        follow(screens, 2);
        AppStart.layOut(last());
        run(500);
        // The lesson list as last() reads it after a layout and half a second.
        return last();
    }

    /**
     * A recorded lesson of course 502 opens in the player on its chat tab without a chat log-in
     * prompt, and leaving the player sends one watch-time log under the log id the server gave.
     */
    @Test
    public void aRecordedLessonPlaysWithItsTabs() throws Exception {
        // Log id 77, which the upload must carry back.
        answer("/lesson/get_watch_time_log_id", "{\"log_id\":77}");
        // Answered before the lesson list opens, so it is in place when the player asks.
        Activity lessons = lessonListOf502();
        AppStart.tap(findText(lessons.getWindow().getDecorView(), "第一讲 结构化面试概述"));
        follow(screens, 3);
        Activity player = last();
        AppStart.layOut(player);
        run(500);
        AppStart.savePicture(player, "player");
        // the lesson's classroom is asked for, its notes are loaded, the player opens on its chat tab
        assertTrue(lastBody("/course/classrooms").contains("\"lesson_id\":8001"));
        // The notes request carries 20240001, a live id this test does not answer itself.
        assertTrue(lastBody("/course/notes").contains("20240001"));
        assertEquals(com.zalravia.base.play.view.gensee.YQVideoPlanBActivity.class, player.getClass());
        // getLessonId() must give the tapped lesson's id, 8001.
        assertEquals(8001, ((com.zalravia.base.play.view.gensee.YQVideoPlanBActivity) player).getLessonId());
        assertNotNull(findText(player.getWindow().getDecorView(), "聊天"));
        // the signed-in user on a recorded lesson is not asked to log in to chat
        View banTourists = player.findViewById(R.id.ban_tourists);
        // The prompt view exists but is not shown; a missing view fails assertNotNull rather than
        // passing the isShown check.
        assertNotNull(banTourists);
        assertFalse(banTourists.isShown());
        // the watch time: a log id for the lesson while it plays, then the time watched under it when the user leaves
        assertTrue(lastBody("/lesson/get_watch_time_log_id").contains("\"lesson_id\":8001"));
        // Pause and destroy are called on the activity directly, as leaving the screen would.
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(player);
        instrumentation.callActivityOnDestroy(player);
        // Time for the upload that leaving starts.
        run(1000);
        assertTrue(lastBody("/lesson/watch_time_by_log_id").contains("\"log_id\":77"));
        // one log of the one stretch watched
        org.json.JSONArray logs = new org.json.JSONObject(lastBody("/lesson/watch_time_by_log_id")).getJSONArray("logs");
        // One log, with one entry in its times, for the single stretch between opening and
        // leaving.
        assertEquals(1, logs.length());
        assertEquals(1, logs.getJSONObject(0).getJSONArray("times").length());
    }

    @Test
    public void aLongPressOnALiveChatMessageOpensItsReportMenu() throws Exception {
        Activity lessons = lessonListOf502();
        // Answered after the lesson list is open, so only requests from the tap on get this
        // classroom for lesson 8002.
        answer("/course/classrooms", "{\"classrooms\":[{\"id\":3002,\"type\":0,\"live_id\":\"20240002\","
                + "\"course_id\":502,\"lesson_id\":8002,\"room_id\":\"room8002\"}]}");
        AppStart.tap(findText(lessons.getWindow().getDecorView(), "第二讲 答题思路"));
        follow(screens, 3);
        FragmentActivity player = (FragmentActivity) last();
        assertEquals(com.zalravia.base.play.view.gensee.YQVideoPlanBActivity.class, player.getClass());
        // The chat fragment is found by class among the player's fragments; the last match wins if
        // there are several.
        com.zalravia.base.play.fragment.YQVideoChatPlanBFragment chat = null;
        for (Fragment page : player.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.zalravia.base.play.fragment.YQVideoChatPlanBFragment) chat = (com.zalravia.base.play.fragment.YQVideoChatPlanBFragment) page;
        }
        assertNotNull(chat);
        // the user sends a message in the live chat, then long-presses it: the report menu opens
        chat.sendChatMessage("老师好");
        // Settled so the sent message's row is laid out in the chat list.
        settle(player);
        RecyclerView list = chat.requireView().findViewById(R.id.recycler_view);
        // The newest message is the list's last child, the one just sent; a long click on its text
        // opens the menu.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tvContent).performLongClick();
        run(500);
        // Set when any attached fragment is the comments dialog.
        boolean menuShown = false;
        for (Fragment shown : player.getSupportFragmentManager().getFragments()) {
            menuShown |= shown instanceof com.zalravia.base.view.discussview.YQCommentsMoreDialog;
        }
        assertTrue(menuShown);
    }

    /**
     * Three stretches of watching: the first uploads, the second's upload fails while the first's
     * answer is still unhandled, and the third upload must carry the second and third but not the
     * first again.
     */
    @Test
    public void aWatchLogAddedWhileAnUploadIsInFlightIsSentLater() throws Exception {
        answer("/lesson/get_watch_time_log_id", "{\"log_id\":77}");
        // An empty JSON object answers each watch-time upload.
        answer("/lesson/watch_time_by_log_id", "{}");
        Activity lessons = lessonListOf502();
        AppStart.tap(findText(lessons.getWindow().getDecorView(), "第一讲 结构化面试概述"));
        follow(screens, 3);
        Activity player = last();
        assertEquals(com.zalravia.base.play.view.gensee.YQVideoPlanBActivity.class, player.getClass());
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // the user leaves: the first stretch goes up, and reaches the server before its answer is taken in
        int sentBefore = AppStart.server().bodies("/lesson/watch_time_by_log_id").size();
        // Pausing starts the first upload.
        instrumentation.callActivityOnPause(player);
        // Waiting with Thread.sleep, not run(), lets the request reach the server while the app's
        // handling of its answer stays queued; polling stops after 50 steps of 100 ms.
        for (int i = 0; i < 50 && AppStart.server().bodies("/lesson/watch_time_by_log_id").size() == sentBefore; i++) {
            Thread.sleep(100);
        }
        // Exactly one new body: e.g. 4 before, 5 now.
        assertEquals(sentBefore + 1, AppStart.server().bodies("/lesson/watch_time_by_log_id").size());
        Thread.sleep(300);
        // comes back and leaves again while that upload is in flight; the second upload fails
        AppStart.server().failNext("/lesson/watch_time_by_log_id", 500);
        // Resume then pause adds a second stretch, whose upload is the one failNext turns into a
        // 500.
        instrumentation.callActivityOnResume(player);
        instrumentation.callActivityOnPause(player);
        run(2000);
        // the next upload carries the second stretch, whose upload failed, and the third; not the first again
        instrumentation.callActivityOnResume(player);
        instrumentation.callActivityOnPause(player);
        run(2000);
        // Three new bodies in all, the first, the failed second and the third; the failed upload
        // is still recorded as a body.
        assertEquals(sentBefore + 3, AppStart.server().bodies("/lesson/watch_time_by_log_id").size());
        org.json.JSONArray logs = new org.json.JSONObject(lastBody("/lesson/watch_time_by_log_id")).getJSONArray("logs");
        // Two logs: the failed second stretch and the third. Three would mean the first was sent
        // again; one would mean the failed stretch was lost.
        assertEquals(2, logs.length());
        // Destroyed last so the activity ends; what that sends is not checked.
        instrumentation.callActivityOnDestroy(player);
    }

    /**
     * On a 360 by 640 dp xxhdpi screen, three pixels per dp, a live lesson in live_template 2
     * opens the live sale player with its video filling 1080 by 1920 px.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aPortraitLiveLessonOpensTheLiveSalePlayer() throws Exception {
        // a phone of 1080x1920 px: the app measures its display anew, as a new process does
        app.util.DeviceInfo.getInstance().refresh();
        // The refresh in finally runs whether or not the steps below fail.
        try {
            portraitLiveLesson();
        } finally {
            app.util.DeviceInfo.getInstance().refresh();
        }
    }

    private void portraitLiveLesson() throws Exception {
        // The lesson list opens first with the run's own classrooms answer.
        Activity lessons = lessonListOf502();
        // the second lesson's classroom is live now, in the portrait (pure video) template
        answer("/course/classrooms", "{\"classrooms\":[{\"id\":3002,\"type\":0,\"live_template\":2,\"live_id\":\"20240002\","
                + "\"course_id\":502,\"lesson_id\":8002,\"room_id\":\"room8002\"}]}");
        // Tapping the second lesson makes the player ask for its classrooms, now answered as a
        // live room with live_template 2.
        AppStart.tap(findText(lessons.getWindow().getDecorView(), "第二讲 答题思路"));
        follow(screens, 3);
        Activity player = last();
        AppStart.layOut(player);
        run(500);
        AppStart.savePicture(player, "live-sale");
        // live_template 2 picks this player rather than the plan-B player other tests see.
        assertEquals(com.zalravia.base.play.view.sale.YQLiveSaleActivity.class, player.getClass());
        // The intent's video message must name lesson 8002 and a live room.
        com.zalravia.base.model.YQVideoIntentMessage message = player.getIntent().getParcelableExtra("INTENT_VIDEO_MESSAGE");
        assertEquals(8002, message.getLesson().getId());
        assertTrue(message.getRoom().isLive());
        assertNotNull(findText(player.getWindow().getDecorView(), "第二讲 答题思路"));
        // the pure video fills the portrait screen: its width and its height, in pixels
        View video = ((android.view.ViewGroup) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // 1080 by 1920 are 360 by 640 dp at xxhdpi's three pixels per dp; the video must fill
        // both.
        assertEquals(1080, video.getWidth());
        assertEquals(1920, video.getHeight());
    }

    /** Today's free lessons of the page: one live now, one later today, one ended. */
    private static String schedule() {
        // Built from the current time: 711 began 600 s ago and ends in 3000 s, so it is live; 712
        // begins in 7200 s and ends in 10800 s; 713 ended 7200 s ago.
        long now = now();
        // together_recommend 0; all three lessons belong to free course 71.
        return "{\"together_recommend\":0,\"lessons\":["
                + "{\"id\":711,\"name\":\"教育学原理直播课\",\"course_id\":71,\"course_name\":\"免费直播课\",\"start_time\":" + (now - 600) + ",\"end_time\":" + (now + 3000) + "},"
                + "{\"id\":712,\"name\":\"心理学晚间课\",\"course_id\":71,\"course_name\":\"免费直播课\",\"start_time\":" + (now + 7200) + ",\"end_time\":" + (now + 10800) + "},"
                + "{\"id\":713,\"name\":\"综合素质早课\",\"course_id\":71,\"course_name\":\"免费直播课\",\"start_time\":" + (now - 10800) + ",\"end_time\":" + (now - 7200) + "}]}";
    }

    /**
     * The live tab lists the exam's free lessons, its group headings reach a 4.5 contrast against
     * their bands, and tapping the live lesson opens the player for lesson 711 of course 71.
     */
    @Test
    public void liveTabShowsTheExamsFreeLessonsAndALiveOneOpensThePlayer() throws Exception {
        answer("/course/free_lesson_schedule", schedule());
        // Course 71 with is_live 2, queried by the player of the live lesson.
        answer("/course/query", "{\"course_data\":{\"id\":71,\"name\":\"免费直播课\",\"exam\":\"教师资格证\",\"test_type\":[\"笔试\"],\"is_live\":2}}");
        // The classroom for lesson 711.
        answer("/course/classrooms", "{\"classrooms\":[{\"id\":3711,\"type\":0,\"live_id\":\"20240711\",\"course_id\":71,\"lesson_id\":711,\"room_id\":\"room711\"}]}");
        FragmentActivity home = home();
        Fragment page = openTab(home, R.id.tab_live);
        AppStart.savePicture(home, "live-tab");
        // The schedule request names the user's exam.
        assertTrue(lastBody("/course/free_lesson_schedule").contains("\"exam\":\"教师资格证\""));
        assertNotNull(findText(page.requireView(), "心理学晚间课"));
        // the groups' words (lessons to come, today's replays) read against their bands
        for (int word : new int[]{R.string.coming_living, R.string.today_replay}) {
            // The group headings are found by the app's own strings.
            android.widget.TextView label = findText(page.requireView(), home.getString(word));
            assertNotNull(home.getString(word), label);
            // 4.5 is the WCAG level for normal text; the message shows the computed ratio.
            assertTrue(home.getString(word) + " has a contrast of " + contrast(label), contrast(label) >= 4.5);
        }
        // the lesson live now stands at the top; a tap opens it in the player
        assertNotNull(findText(page.requireView(), "教育学原理直播课"));
        // R.id.view_click is the first such view in the page, taken as the top row, the lesson
        // live now.
        AppStart.tap(page.requireView().findViewById(R.id.view_click));
        follow(screens, 3);
        // Both the lesson and its course go in the classroom request.
        assertTrue(lastBody("/course/classrooms").contains("\"lesson_id\":711"));
        assertTrue(lastBody("/course/classrooms").contains("\"course_id\":71"));
        assertEquals(com.zalravia.base.play.view.gensee.YQVideoPlanBActivity.class, last().getClass());
        assertEquals(711, ((com.zalravia.base.play.view.gensee.YQVideoPlanBActivity) last()).getLessonId());
    }

    /** How far a label's text colour stands from its band's (WCAG contrast: 1 when alike, 21 black on white). */
    private static double contrast(android.widget.TextView label) {
        // The background is read as a ColorDrawable; any other background throws
        // ClassCastException, and none throws NullPointerException.
        return contrast(label.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) label.getBackground()).getColor());
    }

    /**
     * WCAG contrast ratio of two colours; the order of the arguments does not matter.
     */
    private static double contrast(int textColor, int bandColor) {
        double text = luminance(textColor);
        double band = luminance(bandColor);
        // (lighter + 0.05) / (darker + 0.05): white against black gives 1.05 / 0.05 = 21, equal
        // colours give 1.
        return (Math.max(text, band) + 0.05) / (Math.min(text, band) + 0.05);
    }

    /**
     * WCAG relative luminance of a colour; alpha is ignored.
     */
    private static double luminance(int color) {
        double[] rgb = {android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            // rgb holds doubles, so this is not integer division: 128 gives about 0.502.
            double c = rgb[i] / 255;
            // Undoes the sRGB curve: small values are scaled linearly, larger ones raised to 2.4,
            // e.g. 0.502 becomes about 0.216.
            rgb[i] = c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
        }
        // Weighted sum of the linear channels: white gives 0.2126 + 0.7152 + 0.0722 = 1, black
        // gives 0.
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    /**
     * Subscribing a later free lesson marks it as subscribed; the interview page asks for its own
     * exam and opens the free-course list, whose lower group stays clear of the VIP bar and opens
     * course 71's free lessons; back on the live tab the written page is tapped.
     */
    @Test
    public void aFreeLessonIsSubscribedAndAllFreeCoursesOpen() throws Exception {
        answer("/course/free_lesson_schedule", schedule());
        // Each course names its group through courses_groups.
        String course71 = "{\"course_data\":{\"id\":71,\"name\":\"免费直播课\",\"exam\":\"教师资格证\",\"test_type\":[\"笔试\"],\"courses_groups\":[1]}}";
        String course72 = "{\"course_data\":{\"id\":72,\"name\":\"教材精读营\",\"exam\":\"教师资格证\",\"test_type\":[\"笔试\"],\"courses_groups\":[2]}}";
        // Group 2 is listed before group 1; the test later treats group 1 as the lower one.
        answer("/course/together", "{\"courses\":[" + course71 + "," + course72 + "],\"courses_groups\":["
                + "{\"id\":2,\"name\":\"笔试冲刺\",\"exam\":\"教师资格证\",\"power\":2,\"courses\":[" + course72 + "]},"
                + "{\"id\":1,\"name\":\"名师精讲\",\"exam\":\"教师资格证\",\"power\":1,\"courses\":[" + course71 + "]}]}");
        // An empty answer for the notices request of the push service.
        answer("/mob_push/user_notices", "{}");
        FragmentActivity home = home();
        Fragment page = openTab(home, R.id.tab_live);
        // Settled so the schedule's rows exist before the subscribe word is looked up.
        settle(home);
        // the lesson later today is subscribed
        View evening = rowOf(findText(page.requireView(), "心理学晚间课"));
        // The subscribe word is looked for inside lesson 712's row, not the whole page, where
        // other rows may show it too.
        AppStart.tap(findText(evening, home.getString(R.string.subscribe_live)));
        run(1000);
        // reminders go through the push service, which the user agrees to start (unless agreed before)
        Fragment grant = home.getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
        // The grant dialog is tapped only when present; a run where it was agreed before goes
        // straight on.
        if (grant != null) AppStart.tap(((androidx.fragment.app.DialogFragment) grant).requireDialog().findViewById(R.id.agree));
        run(2000);
        // The body must hold lesson_id 712 and is_subscribe 1 side by side, in that key order.
        assertTrue(lastBody("/course/subscribe").contains("\"lesson_id\":712,\"is_subscribe\":1"));
        settle(home);
        // The row is looked up again after settling and must now read the has-noticed string.
        assertNotNull(findText(rowOf(findText(page.requireView(), "心理学晚间课")), home.getString(R.string.has_notice_me)));
        // the interview page asks for its own exam's lessons; its "all" lists the free courses of that exam
        AppStart.tap(findText(page.requireView(), "教师资格证面试"));
        run(3000);
        // The exam and the interview test type must sit side by side in the body.
        assertTrue(lastBody("/course/free_lesson_schedule").contains("\"exam\":\"教师资格证\",\"test_type\":\"面试\""));
        settle(home);
        // Of the page's child fragments, only one with a true user-visible hint, the interview
        // page, gets its all button tapped.
        for (Fragment exam : page.getChildFragmentManager().getFragments()) {
            if (exam.getUserVisibleHint()) AppStart.tap(exam.requireView().findViewById(R.id.all));
        }
        follow(screens, 3);
        Activity all = last();
        settle(all);
        AppStart.savePicture(all, "free-all");
        // The free-course request names the exam and the interview test type.
        assertTrue(lastBody("/course/together").contains("教师资格证"));
        assertTrue(lastBody("/course/together").contains("面试"));
        // The upper group's name is shown.
        assertNotNull(findText(all.getWindow().getDecorView(), "笔试冲刺"));
        // the group below the first is shown, not under the VIP bar, and its course opens its free lessons
        View lower = rowOf(findText(all.getWindow().getDecorView(), "名师精讲"));
        // R.id.rl_vip_status must be the app's VIP status view.
        View bar = all.findViewById(R.id.rl_vip_status);
        assertTrue(bar instanceof com.zalravia.base.view.YQVipStatusViewNew);
        View words = bar.findViewById(R.id.tv_vip_text);
        // The bar shows some status text.
        assertTrue(((android.widget.TextView) words).getText().length() > 0);
        // the bar is its panel (with the status's colour), no higher
        View panel = (View) words.getParent();
        assertNotNull(panel.getBackground());
        // The bar is exactly as tall as the panel holding its text, e.g. a 56 px panel in a 56 px
        // bar; more height would be empty bar over the list.
        assertEquals(panel.getHeight(), bar.getHeight());
        // overlap() counts only shared area, so a bar ending exactly where the row starts passes.
        assertTrue(bar.isShown() && !overlap(bar, lower));
        // Course 71's name is tapped inside the lower group's row.
        AppStart.tap(findText(lower, "免费直播课"));
        follow(screens, 3);
        assertEquals(com.zalravia.togethercourse.YQWelfareLessonActivity.class, last().getClass());
        // The welfare lesson screen gets the tapped course's id in its intent; 0 is the default
        // when the extra is missing.
        assertEquals(71, last().getIntent().getIntExtra("WELFARE_LESSON_COURSE", 0));
        // Back from the free lessons, then back from the free-course list to the live tab.
        back(last());
        run(1000);
        // back on the live tab, the user returns to the written page (the page is remembered)
        back(all);
        // The written page is tapped; the test ends without checking what it shows.
        AppStart.tap(findText(page.requireView(), "教师资格证笔试"));
        run(1000);
    }

    /** Whether two views, as laid out on the screen, draw over one another. */
    private static boolean overlap(View one, View other) {
        // Screen positions of both views' top-left corners.
        int[] a = new int[2];
        int[] b = new int[2];
        one.getLocationOnScreen(a);
        other.getLocationOnScreen(b);
        // Rect.intersect is true only when the rectangles share area; rectangles that touch along
        // an edge, e.g. one ending at y 300 and the other starting there, do not count.
        return new android.graphics.Rect(a[0], a[1], a[0] + one.getWidth(), a[1] + one.getHeight())
                .intersect(new android.graphics.Rect(b[0], b[1], b[0] + other.getWidth(), b[1] + other.getHeight()));
    }

    /**
     * A lesson's lecture button opens a PDF list; a lecture not yet downloaded asks before
     * downloading on a data network, is fetched from the server, and opens the scanner on the
     * local copy.
     */
    @Test
    public void aLessonsLecturesAreListedAndOneIsDownloadedAndOpens() throws Exception {
        // Lecture URLs are api.url followed by lecture/<id>.pdf, so the local server, answered for
        // /lecture/61.pdf, can serve the first one.
        String url = AppStart.server() == null ? null : System.getProperty("api.url");
        // Two downloadable lectures of 2048 and 1024 bytes.
        String pdfs = "\"pdf_info\":[{\"id\":61,\"name\":\"结构化面试讲义\",\"type\":1,\"url\":\"" + url + "lecture/61.pdf" + "\",\"file_size\":2048,\"can_download\":1},"
                + "{\"id\":62,\"name\":\"答题模板讲义\",\"type\":1,\"url\":\"" + url + "lecture/62.pdf" + "\",\"file_size\":1024,\"can_download\":1}],";
        // A short text body starting with a PDF header line.
        answer("/lecture/61.pdf", "%PDF-1.4 结构化面试讲义");
        // Bound before any screen opens, so the lecture's download can reach the download service.
        bindDownloadService();
        // pdf_info is put into the first lesson only, right after its id.
        Activity lessons = lessonListOf502(COURSE_502.replace("{\"id\":8001,", "{\"id\":8001," + pdfs));
        // The lecture button in the first lesson's row.
        AppStart.tap(rowOf(findText(lessons.getWindow().getDecorView(), "第一讲 结构化面试概述")).findViewById(R.id.lesson_lecture));
        follow(screens, 3);
        Activity list = last();
        settle(list);
        AppStart.savePicture(list, "pdf-list");
        assertEquals(com.zalravia.lessonlist.pdf.YQPDFListActivity.class, list.getClass());
        assertNotNull(findText(list.getWindow().getDecorView(), "答题模板讲义"));
        // one is opened: not downloaded yet, on the phone's data network the app first asks to download it
        AppStart.tap(findText(list.getWindow().getDecorView(), "结构化面试讲义"));
        run(2500);
        // The newest dialog must be the app's AlertDialog; its positive button reads the
        // continue-download string.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.continue_download), ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        AppStart.tap(ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Five seconds for the download and the screen it opens.
        run(5000);
        follow(screens, 3);
        AppStart.savePicture(last(), "lecture-open");
        // paths() covers the whole run, so this shows the PDF was fetched from the local server.
        assertTrue(AppStart.server().paths().contains("/lecture/61.pdf"));
        assertEquals(com.zalravia.lessonlist.pdf.YQPDFScannerActivity.class, last().getClass());
        // the scanner opens the downloaded copy (which it drops again: the stand-in's file is no real PDF)
        String local = last().getIntent().getStringExtra("URL");
        // The URL extra is an absolute local path ending in /61.pdf; the message shows it when
        // not.
        assertTrue(local, local.startsWith("/") && local.endsWith("/61.pdf"));
    }

    /** Course 502 with its lessons played by the recorded-lesson service (gensee). */
    private static final String COURSE_502_GENSEE = COURSE_502.replace("\"course_id\":502,\"name\"", "\"course_id\":502,\"driver\":\"gensee\",\"name\"");

    /**
     * Batch-downloading a lesson sends its id to /course/classrooms2; the mine page's downloads
     * then list it under the downloaded tab, where its type tag reads on a light ground and a tap
     * opens the player offline.
     */
    @Test
    public void aChosenLessonIsDownloadedAndListedInMineDownloads() throws Exception {
        // A nested array holding lesson 8001's classroom.
        answer("/course/classrooms2", "{\"classrooms\":[[{\"id\":3001,\"type\":1,\"live_id\":\"20240001\",\"course_id\":502,\"lesson_id\":8001,\"room_id\":\"room8001\"}]]}");
        // COURSE_502_GENSEE adds a driver to both lessons: the replaced text appears once in each
        // lesson, and String.replace changes every occurrence.
        Activity lessons = lessonListOf502(COURSE_502_GENSEE);
        AppStart.tap(lessons.findViewById(R.id.batch_download));
        run(1000);
        // The batch sheet is the dialog fragment tagged target.
        androidx.fragment.app.DialogFragment batch = (androidx.fragment.app.DialogFragment) ((FragmentActivity) lessons).getSupportFragmentManager().findFragmentByTag("target");
        View sheet = batch.requireDialog().getWindow().getDecorView();
        run(500);
        AppStart.tap(findText(sheet, "第一讲 结构化面试概述"));
        // Storage and image permissions granted before the download tap.
        org.robolectric.Shadows.shadowOf(lessons.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES);
        AppStart.tap(sheet.findViewById(R.id.image_download));
        run(1000);
        // The scene dialog appears only once a run; agreeToScene taps it only if present.
        agreeToScene(lessons);
        run(1000);
        // on the phone's data network the app asks first: the user confirms
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirmed through the dialog's confirm-download text.
        AppStart.tap(findText(ask.getWindow().getDecorView(), lessons.getString(R.string.confirm_download)));
        run(1000);
        AppStart.savePicture(lessons, "batch-download");
        // The chosen lesson's id goes as a one-element lesson_ids array.
        assertTrue(lastBody("/course/classrooms2").contains("\"lesson_ids\":[8001]"));
        // mine's downloads list the lesson
        lessons.onBackPressed();
        // Back from the lessons by system back, then the toolbar back of my courses, now second
        // from the end of screens; home is taken as third from the end.
        back(screens.get(screens.size() - 2));
        Activity home = screens.get(screens.size() - 3);
        run(500);
        settle(home);
        // The mine page's offline-download entry, found through the home screen's tree.
        AppStart.tap(home.findViewById(R.id.layout_offline_download));
        follow(screens, 1);
        Activity downloads = last();
        settle(downloads);
        AppStart.savePicture(downloads, "my-downloads");
        assertEquals(com.zalravia.setting.modulemanager.YQPelroViaActivity.class, downloads.getClass());
        // the downloaded tab is chosen and its lesson tapped: the player opens it offline
        View root = downloads.getWindow().getDecorView();
        // The downloads pager opens on page 1.
        androidx.viewpager.widget.ViewPager pages = downloads.findViewById(R.id.video_management_view_pager);
        assertEquals(1, pages.getCurrentItem());
        AppStart.tap(findText(root, downloads.getString(R.string.downloading)));
        run(2200);
        // Tapping downloading moves to page 0; the already-downloaded word then brings it back to
        // 1.
        assertEquals(0, pages.getCurrentItem());
        AppStart.tap(findText(root, downloads.getString(R.string.already_download)));
        run(2200);
        settle(downloads);
        assertEquals(1, pages.getCurrentItem());
        android.widget.ExpandableListView list = null;
        // The downloaded tab's list belongs to the manager fragment whose type argument is 1; if
        // none matches, list stays null.
        for (Fragment tab : ((FragmentActivity) downloads).getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.zalravia.setting.modulemanager.YQVideoManagerFragment && tab.requireArguments().getInt("type") == 1) list = ((com.zalravia.setting.modulemanager.YQVideoManagerFragment) tab).getListView();
        }
        // its type tag reads on its own light ground
        android.widget.TextView label = findText(list, downloads.getString(R.string.course));
        // Color.luminance gives 0 to 1; the background must be more than 0.3 lighter than the
        // text, e.g. 0.9 against 0.5.
        assertTrue(android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) label.getBackground()).getColor()) - android.graphics.Color.luminance(label.getCurrentTextColor()) > 0.3f);
        AppStart.tap(findText(list, "第一讲 结构化面试概述"));
        follow(screens, 1);
        assertEquals(com.zalravia.base.play.view.gensee.YQVideoPlanBActivity.class, last().getClass());
        assertEquals(8001, ((com.zalravia.base.play.view.gensee.YQVideoPlanBActivity) last()).getLessonId());
        com.zalravia.base.model.YQVideoIntentMessage message = last().getIntent().getParcelableExtra("INTENT_VIDEO_MESSAGE");
        // The player's video message must be marked offline.
        assertTrue(message.isOffline());
    }

    /**
     * A download left running while the phone is offline is paused when the downloads screen
     * opens: every record set to status 200 must read 300 afterwards.
     */
    @Test
    public void aDownloadLeftRunningIsPausedWhenMineDownloadsOpensOffline() throws Exception {
        answer("/course/classrooms2", "{\"classrooms\":[[{\"id\":3001,\"type\":1,\"live_id\":\"20240001\",\"course_id\":502,\"lesson_id\":8001,\"room_id\":\"room8001\"}]]}");
        Activity lessons = lessonListOf502(COURSE_502_GENSEE);
        AppStart.tap(lessons.findViewById(R.id.batch_download));
        run(1000);
        View sheet = ((androidx.fragment.app.DialogFragment) ((FragmentActivity) lessons).getSupportFragmentManager().findFragmentByTag("target")).requireDialog().getWindow().getDecorView();
        run(500);
        AppStart.tap(findText(sheet, "第一讲 结构化面试概述"));
        org.robolectric.Shadows.shadowOf(lessons.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES);
        AppStart.tap(sheet.findViewById(R.id.image_download));
        run(1000);
        agreeToScene(lessons);
        run(1000);
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppStart.tap(findText(ask.getWindow().getDecorView(), lessons.getString(R.string.confirm_download)));
        run(1000);
        // The same way back to the home screen as in the test before.
        lessons.onBackPressed();
        back(screens.get(screens.size() - 2));
        Activity home = screens.get(screens.size() - 3);
        run(500);
        // the lesson is left downloading and the phone goes offline: opening mine's downloads pauses it
        List<app.download.playback.DownloadInfo> downloads = app.download.playback.DownloadDatabase.getAllDownloads();
        // At least one record must exist, otherwise the final loop checks nothing.
        assertFalse(downloads.isEmpty());
        // Every record is written with status 200 straight into the download database.
        for (app.download.playback.DownloadInfo info : downloads) app.download.playback.DownloadDatabase.updateDownloadStatus(info.getRecordId(), 200);
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) home.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network is kept so finally can put it back.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(null);
        try {
            settle(home);
            AppStart.tap(home.findViewById(R.id.layout_offline_download));
            follow(screens, 1);
            settle(last());
            run(1000);
        } finally {
            // Restored before the asserts, whether or not the screen steps throw.
            org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(online);
        }
        assertEquals(com.zalravia.setting.modulemanager.YQPelroViaActivity.class, last().getClass());
        // Each record, read afresh, must now carry 300.
        for (app.download.playback.DownloadInfo info : app.download.playback.DownloadDatabase.getAllDownloads()) assertEquals(300, info.getStatus());
    }

    /**
     * Homework splits into to-do and finished tabs, a homework not begun yet is refused with a
     * toast, and a written answer with a gallery picture uploads the picture to local object
     * storage and submits its key with the text.
     */
    @Test
    public void homeworkIsListedRefusedBeforeItsStartAndAnsweredWithAPicture() throws Exception {
        // the object storage: a stand-in on this machine that keeps what is put to it
        List<okhttp3.mockwebserver.RecordedRequest> stored = new java.util.concurrent.CopyOnWriteArrayList<>();
        // A local MockWebServer takes every request meant for the object storage.
        okhttp3.mockwebserver.MockWebServer storage = new okhttp3.mockwebserver.MockWebServer();
        // Each request is recorded and answered with an ETag from its body's hash in hex and a
        // request id equal to the count so far.
        storage.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                stored.add(request);
                return new okhttp3.mockwebserver.MockResponse().addHeader("ETag", "\"" + Integer.toHexString(request.getBody().hashCode()) + "\"")
                        .addHeader("x-oss-request-id", String.valueOf(stored.size()));
            }
        });
        // Port 0 lets the system pick a free port on the loopback address.
        storage.start(java.net.InetAddress.getLoopbackAddress(), 0);
        // The app is pointed at that server through these two properties; finally clears them.
        System.setProperty("oss.endpoint", "http://127.0.0.1:" + storage.getPort());
        System.setProperty("oss.bucket", "homework-store");
        try {
            long now = now();
            // Started a day ago, ends in a day, not finished: open now.
            String todo = homework(601, "教学设计作业", 0, now - 86400, now + 86400, 0);
            // Starts in 7 days, so it is listed as to do but cannot be opened yet.
            String later = homework(602, "下周说课作业", 0, now + 86400 * 7, now + 86400 * 9, 0);
            // Ended a day ago and finished.
            String done = homework(603, "教育学简答作业", 0, now - 86400 * 3, now - 86400, 1);
            // The homeworks array is put at the top level, just before progress.
            Activity lessons = lessonListOf502(COURSE_502.replace("\"progress\":", "\"homeworks\":[" + todo + "," + later + "," + done + "],\"progress\":"));
            // homework/query answers with 601 for the details screen.
            answer("/homework/query", "{\"homework_data\":" + todo + "}");
            // A storage token valid for an hour with random keys, asked for before the upload.
            answer("/common/sts_image_token", "{\"StatusCode\":200,\"AccessKeyId\":\"STS.run\",\"AccessKeySecret\":\"" + AppStart.randomKey()
                    + "\",\"Expiration\":" + (now + 3600) + ",\"SecurityToken\":\"" + AppStart.randomKey() + "\"}");
            AppStart.tap(findText(lessons.getWindow().getDecorView(), lessons.getString(R.string.my_homework)));
            run(1000);
            settle(lessons);
            // to do: the two not finished; the one not begun yet is refused
            View root = lessons.getWindow().getDecorView();
            // The to-do tab shows unfinished 601 and not finished 603.
            assertNotNull(findText(root, "教学设计作业"));
            assertNull(findText(root, "教育学简答作业"));
            AppStart.tap(findText(root, "下周说课作业"));
            run(500);
            // The toast must be the app's not-begun string.
            assertEquals(lessons.getString(R.string.homework_not_begin), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // finished: the finished one
            AppStart.tap(root.findViewById(R.id.rb_homework_finish));
            settle(lessons);
            assertNotNull(findText(root, "教育学简答作业"));
            // The finished tab swaps the two.
            assertNull(findText(root, "教学设计作业"));
            // to do again: a homework opens its details
            AppStart.tap(root.findViewById(R.id.rb_homework_to_do));
            settle(lessons);
            AppStart.tap(findText(root, "教学设计作业"));
            follow(screens, 3);
            Activity details = last();
            settle(details);
            AppStart.savePicture(details, "homework-details");
            // The details screen asked for homework 601.
            assertTrue(lastBody("/homework/query").contains("\"homework_id\":601"));
            assertEquals(com.zalravia.lessonlist.homework.YQHomeworkDetailsActivity.class, details.getClass());
            // it is answered in words and a picture
            AppStart.tap(details.findViewById(R.id.homework_see));
            follow(screens, 3);
            Activity answer = last();
            settle(answer);
            ((android.widget.EditText) answer.findViewById(R.id.edit_text)).setText("导入环节的板书设计见图");
            // a picture from the gallery: the user allows reading pictures and picks one
            org.robolectric.Shadows.shadowOf(answer.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The photo list's first item holds the add button.
            RecyclerView photos = answer.findViewById(R.id.photo_recycler_view);
            AppStart.tap(photos.getChildAt(0).findViewById(R.id.iv_add_photo));
            run(500);
            // Agreeing to the scene lets the app start the gallery.
            agreeToScene(answer);
            // The gallery intent is taken from the started activities so its result can be sent
            // back.
            android.content.Intent gallery = org.robolectric.Shadows.shadowOf(answer).getNextStartedActivity();
            assertNotNull(gallery);
            // A 40 by 30 green JPEG at quality 90 in the app's cache, the picture the gallery
            // returns.
            java.io.File picture = new java.io.File(answer.getCacheDir(), "blackboard.jpg");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(android.graphics.Color.GREEN);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
                // try-with-resources closes the stream once the picture is written.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Path and compressed path both point at the file, and it is marked compressed with
            // the JPEG type.
            com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
            media.setPath(picture.getPath());
            media.setCompressPath(picture.getPath());
            media.setCompressed(true);
            media.setMimeType("image/jpeg");
            // Delivered as the gallery's OK result in the picture library's own result format.
            org.robolectric.Shadows.shadowOf(answer).receiveResult(gallery, Activity.RESULT_OK,
                    com.luck.picture.lib.PictureSelector.putIntentResult(new ArrayList<>(java.util.Collections.singletonList(media))));
            settle(answer);
            // side_text is the toolbar's submit; its confirmation is answered with the positive
            // button.
            AppStart.tap(answer.findViewById(R.id.side_text));
            run(500);
            AppStart.tap(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            run(2000);
            // A second scene request during the upload.
            agreeToScene(answer);
            run(3000);
            AppStart.savePicture(answer, "homework-picture");
            assertTrue(requests().contains("/common/sts_image_token"));
            // Exactly one object was put to the storage.
            assertEquals(1, stored.size());
            String object = stored.get(0).getPath();
            // The object key contains homework/1001_601_, 601 being the homework's id.
            assertTrue(object, object.contains("homework/1001_601_"));
            // JSON may write a slash as \/, so those are undone before the submitted body is
            // searched for the key from homework/ on.
            String submitted = lastBody("/homework/submit");
            assertTrue(submitted, submitted.contains("导入环节的板书设计见图"));
            assertTrue(submitted, submitted.replace("\\/", "/").contains(object.substring(object.indexOf("homework/"))));
        } finally {
            // Cleared even on failure, so no later test inherits this storage address.
            System.clearProperty("oss.endpoint");
            System.clearProperty("oss.bucket");
            storage.shutdown();
        }
    }

    /**
     * A lesson with several homeworks opens a list with to-do and finished tabs, while a lesson
     * with one homework opens its details directly.
     */
    @Test
    public void aLessonsHomeworkButtonOpensItsHomeworkListOrItsOneHomework() throws Exception {
        // four lessons with homework (the rows show their homework from more than three): the first has three (two to do), the second one
        long now = now();
        // Four lessons, each with has_homework 1, go into lessons, and one homework per lesson
        // into homeworks.
        StringBuilder lessons = new StringBuilder();
        StringBuilder homeworks = new StringBuilder();
        String[] names = {"第一讲 结构化面试概述", "第二讲 答题思路", "第三讲 综合分析", "第四讲 组织管理"};
        for (int i = 0; i < names.length; i++) {
            lessons.append(i == 0 ? "" : ",").append("{\"id\":").append(8001 + i).append(",\"course_id\":502,\"name\":\"").append(names[i])
                    .append("\",\"has_homework\":1,\"start_time\":1700000000,\"end_time\":1700003600,\"length\":3600,\"sequence\":").append(i + 1).append("}");
            // homework() always gives lesson_id 8001, so replacing 8001 gives lesson 8001 + i;
            // e.g. i 1 gives homework 612 on lesson 8002. The ids 611 to 614 hold no 8001, so only
            // the lesson id changes.
            homeworks.append(i == 0 ? "" : ",").append(homework(611 + i, names[i] + "作业", 0, now - 86400, now + 86400, 0).replace("8001", String.valueOf(8001 + i)));
        }
        // Two more on lesson 8001, 610 finished and 609 to do, so 8001 has three with two to do,
        // while 8002 has only 612.
        homeworks.append(",").append(homework(610, "第一讲 试讲作业", 0, now - 86400 * 3, now - 86400, 1));
        homeworks.append(",").append(homework(609, "第一讲 板书作业", 0, now - 86400, now + 86400, 0));
        // The details answer for 612 on lesson 8002.
        String one = homework(612, names[1] + "作业", 0, now - 86400, now + 86400, 0).replace("8001", "8002");
        answer("/homework/query", "{\"homework_data\":" + one + "}");
        // The greedy regex spans from "lessons":[ to the last ]}, in COURSE_502, which closes the
        // lessons and course_data; it becomes the four lessons, the close of course_data and a
        // top-level homeworks array.
        Activity list = lessonListOf502(COURSE_502.replaceFirst("\"lessons\":\\[.*\\]\\},", "\"lessons\":[" + lessons + "]},\"homeworks\":[" + homeworks + "],"));
        View root = list.getWindow().getDecorView();
        // The homework button in the first lesson's row.
        AppStart.tap(rowOf(findText(root, names[0])).findViewById(R.id.lesson_homeworks));
        follow(screens, 3);
        Activity listed = last();
        settle(listed);
        AppStart.savePicture(listed, "lesson-homework-list");
        assertEquals(com.zalravia.lessonlist.homework.YQHomeworkListActivity.class, listed.getClass());
        // its tabs: the one to do and the one finished
        assertTrue(listed.findViewById(R.id.tabs).isShown());
        assertNotNull(findText(listed.getWindow().getDecorView(), "第一讲 结构化面试概述作业"));
        // to the finished page and back: the to-do page fills the space below the tabs and shows both
        AppStart.tap(findText(listed.findViewById(R.id.tabs), listed.getString(R.string.past_mock_finished, 1)));
        settle(listed);
        // Tab labels carry their counts: 1 finished and 2 to do for lesson 8001.
        AppStart.tap(findText(listed.findViewById(R.id.tabs), listed.getString(R.string.wait_homework, 2)));
        settle(listed);
        // Both to-do homeworks of lesson 8001 must be found after returning to the tab.
        assertNotNull(findText(listed.getWindow().getDecorView(), "第一讲 结构化面试概述作业"));
        assertNotNull(findText(listed.getWindow().getDecorView(), "第一讲 板书作业"));
        // Back to the lesson list, whose root is used again below.
        back(listed);
        run(1500);
        // The second lesson's button; that lesson has only homework 612.
        AppStart.tap(rowOf(findText(root, names[1])).findViewById(R.id.lesson_homeworks));
        run(1000);
        follow(screens, 3);
        // The details screen opened straight away, asking for 612.
        assertTrue(lastBody("/homework/query").contains("\"homework_id\":612"));
        assertEquals(com.zalravia.lessonlist.homework.YQHomeworkDetailsActivity.class, last().getClass());
    }

    /**
     * A recorded video homework is uploaded to local storage and submitted with its key; the
     * submit screen then reads the finished string.
     */
    @Test
    public void aVideoHomeworkIsRecordedPreviewedAndSubmitted() throws Exception {
        // Keys of completed uploads, added from the server's own threads, hence a copy-on-write
        // list.
        List<String> stored = new java.util.concurrent.CopyOnWriteArrayList<>();
        okhttp3.mockwebserver.MockWebServer storage = objectStorage(stored);
        try {
            Activity submit = videoHomework605SubmitScreen();
            submitVideo(submit);
            AppStart.savePicture(submit, "video-homework-submitted");
            // One completed multipart upload.
            assertEquals(1, stored.size());
            String submitted = lastBody("/homework/submit");
            assertTrue(submitted, submitted.contains("\"homework_id\":605"));
            // The status line reads the app's finished-commit string.
            assertEquals(submit.getString(R.string.finsh_commit_homework_video), ((android.widget.TextView) submit.findViewById(R.id.upload_text)).getText().toString());
            // The submitted JSON, with \/ undone, carries the uploaded key from homework/ on.
            assertTrue(submitted, submitted.replace("\\/", "/").contains(stored.get(0).substring(stored.get(0).indexOf("homework/"))));
        } finally {
            // Cleared even when the test fails.
            System.clearProperty("oss.endpoint");
            System.clearProperty("oss.bucket");
            storage.shutdown();
        }
    }

    /**
     * When the server refuses the submit after the video has reached storage, the submit screen
     * offers to continue the upload.
     */
    @Test
    public void aVideoHomeworkTheServerRefusesOffersToContinueTheUpload() throws Exception {
        List<String> stored = new java.util.concurrent.CopyOnWriteArrayList<>();
        okhttp3.mockwebserver.MockWebServer storage = objectStorage(stored);
        try {
            Activity submit = videoHomework605SubmitScreen();
            // the video reaches the storage, but the server refuses the homework that names it
            AppStart.server().failNext("/homework/submit", 500);
            // failNext answers the next /homework/submit with a 500.
            submitVideo(submit);
            AppStart.savePicture(submit, "video-homework-refused");
            // The video is still stored once; only the submit failed.
            assertEquals(1, stored.size());
            assertTrue(lastBody("/homework/submit").contains("\"homework_id\":605"));
            // The status line reads the continue-upload string instead of the finished one.
            assertEquals(submit.getString(R.string.continue_upload), ((android.widget.TextView) submit.findViewById(R.id.upload_text)).getText().toString());
        } finally {
            System.clearProperty("oss.endpoint");
            System.clearProperty("oss.bucket");
            storage.shutdown();
        }
    }

    /** The object storage: a stand-in on this machine that takes a video in parts and keeps it (its keys in stored); the app is pointed at it. */
    private static okhttp3.mockwebserver.MockWebServer objectStorage(List<String> stored) throws IOException {
        // Handles a multipart upload: initiating it, putting its parts and completing it.
        okhttp3.mockwebserver.MockWebServer storage = new okhttp3.mockwebserver.MockWebServer();
        storage.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                String path = request.getPath();
                // The object key is the path without its leading slash and query:
                // /homework/1001_605.mp4?uploads gives homework/1001_605.mp4.
                String key = path.substring(1, path.contains("?") ? path.indexOf('?') : path.length());
                // Every answer carries a request id counting completed uploads, and an XML type.
                okhttp3.mockwebserver.MockResponse answer = new okhttp3.mockwebserver.MockResponse().addHeader("x-oss-request-id", "r" + stored.size())
                        .addHeader("Content-Type", "application/xml");
                // The uploads query marks initiation; it is checked first because initiation is
                // also a POST, which the branch below would record as a completed upload.
                if (path.endsWith("?uploads") || path.contains("?uploads&") || path.contains("&uploads")) {
                    return answer.setBody("<InitiateMultipartUploadResult><Bucket>homework-store</Bucket><Key>" + key + "</Key><UploadId>up1</UploadId></InitiateMultipartUploadResult>");
                }
                // Each part is answered with an ETag from its body's hash.
                if ("PUT".equals(request.getMethod())) {
                    return answer.addHeader("ETag", "\"" + Integer.toHexString(request.getBody().hashCode()) + "\"");
                }
                // Any other POST completes the upload: its key is recorded and the completion
                // result returned.
                if ("POST".equals(request.getMethod())) {
                    stored.add(key);
                    return answer.setBody("<CompleteMultipartUploadResult><Location>" + key + "</Location><Bucket>homework-store</Bucket><Key>" + key
                            + "</Key><ETag>\"done\"</ETag></CompleteMultipartUploadResult>");
                }
                // Any other request, such as a GET, gets 404.
                return answer.setResponseCode(404);
            }
        });
        // Started on a free loopback port; the caller must clear the two properties and shut the
        // server down.
        storage.start(java.net.InetAddress.getLoopbackAddress(), 0);
        System.setProperty("oss.endpoint", "http://127.0.0.1:" + storage.getPort());
        System.setProperty("oss.bucket", "homework-store");
        return storage;
    }

    /** Course 502's video homework 605, opened from its lesson list, recorded and previewed: its submit screen. */
    private Activity videoHomework605SubmitScreen() throws Exception {
        // Opens the video homework's details, records a clip and previews it, ending on the submit
        // screen with the uploader allowed to run.
        long now = now();
        // Type 1, the video homework.
        String video = homework(605, "试讲视频作业", 1, now - 86400, now + 86400, 0);
        Activity lessons = lessonListOf502(COURSE_502.replace("\"progress\":", "\"homeworks\":[" + video + "],\"progress\":"));
        // Details and a storage token answer the screens that follow.
        answer("/homework/query", "{\"homework_data\":" + video + "}");
        answer("/common/sts_image_token", "{\"StatusCode\":200,\"AccessKeyId\":\"STS.run\",\"AccessKeySecret\":\"" + AppStart.randomKey()
                + "\",\"Expiration\":" + (now + 3600) + ",\"SecurityToken\":\"" + AppStart.randomKey() + "\"}");
        AppStart.tap(findText(lessons.getWindow().getDecorView(), lessons.getString(R.string.my_homework)));
        run(1000);
        settle(lessons);
        // The homework is found by name on the to-do tab.
        AppStart.tap(findText(lessons.getWindow().getDecorView(), "试讲视频作业"));
        follow(screens, 2);
        Activity details = last();
        settle(details);
        AppStart.savePicture(details, "video-homework-details");
        assertEquals(com.zalravia.lessonlist.homework.YQHomeworkDetailsActivity.class, details.getClass());
        // the phone has room for a recording, and the user allows the camera, the microphone and storage
        String dir = app.homework.cache.LocalStorage.getInstance().getHomeworkStorageDir();
        // ShadowStatFs reports 1000000 blocks in all, free and available for the homework folder,
        // so the recording has room.
        org.robolectric.shadows.ShadowStatFs.registerStats(dir, 1000000, 1000000, 1000000);
        // Camera, microphone, video and storage permissions are all granted up front.
        org.robolectric.Shadows.shadowOf(details.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStart.tap(details.findViewById(R.id.homework_do));
        run(500);
        // the upload choice opens on recording now; the user goes on with it
        Fragment choice = ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("YQHomeworkUploadTypeDialog");
        // The upload-choice dialog, tagged YQHomeworkUploadTypeDialog, goes on through its
        // ll_upload view.
        AppStart.tap(choice.requireView().findViewById(R.id.ll_upload));
        run(500);
        // the camera, the microphone and the storage: the app asks about each in turn
        for (int i = 0; i < 3; i++) agreeToScene(details);
        // The recording screen opens.
        follow(screens, 1);
        Activity record = last();
        assertEquals(com.zalravia.lessonlist.homework.video.YQMediaRecordActivity.class, record.getClass());
        settle(record);
        android.view.SurfaceView surface = record.findViewById(R.id.surface_view);
        // Each surface callback is called by hand with the view's own holder, so the recorder sees
        // its surface created.
        for (android.view.SurfaceHolder.Callback callback : org.robolectric.Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Recording starts, then 2.2 s pass.
        AppStart.tap(record.findViewById(R.id.btn_start));
        run(2200);
        AppStart.savePicture(record, "video-homework-record");
        // the camera records the answer (a portrait clip of a minute) into the file the app gave it
        java.io.File clip = new java.io.File(dir, "1001_605.mp4");
        // 300 KiB of zero bytes are written as the recorded file.
        Files.write(clip.toPath(), new byte[300 * 1024]);
        // The media player and metadata shadows report a length of 60000 ms for that path.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(clip.getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        // A 48 by 64 frame, taller than wide, answered for frame reads at times 1 and 0.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(48, 64, android.graphics.Bitmap.Config.ARGB_8888);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, frame);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 0, frame);
        // Stopping the recording opens the preview.
        AppStart.tap(record.findViewById(R.id.btn_stop));
        follow(screens, 1);
        Activity preview = last();
        settle(preview);
        // its surface comes up: the clip plays
        android.view.SurfaceView screen = preview.findViewById(R.id.video_view);
        // The preview's surface comes up the same way as the recorder's.
        for (android.view.SurfaceHolder.Callback callback : org.robolectric.Shadows.shadowOf(screen).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(screen.getHolder());
        }
        run(2000);
        AppStart.savePicture(preview, "video-homework-preview");
        assertEquals(com.zalravia.lessonlist.homework.video.YQMediaPreviewActivity.class, preview.getClass());
        // side_commit_title moves on to the submit screen.
        AppStart.tap(preview.findViewById(R.id.side_commit_title));
        run(1000);
        follow(screens, 1);
        Activity submit = last();
        settle(submit);
        AppStart.savePicture(submit, "video-homework-submit");
        assertEquals(com.zalravia.lessonlist.homework.video.YQHomeworkSubmitActivity.class, submit.getClass());
        // on a device the uploader finds it runs in the app's main process by reading /proc/<pid>/cmdline, which the host lacks
        org.robolectric.util.ReflectionHelpers.setField(app.homework.cache.HomeworkUploader.getInstance(), "isMainProcess", true);
        // 2.2 s more once the uploader's field is set.
        run(2200);
        // The caller submits from here.
        return submit;
    }

    /** The user taps submit on the video's submit screen and goes on through what the app asks; the upload runs. */
    private void submitVideo(Activity submit) {
        // re_bottom is the submit area of the screen.
        AppStart.tap(submit.findViewById(R.id.re_bottom));
        run(1000);
        // the upload goes through the object storage, which the user agrees to start (unless agreed before)
        Fragment grant = ((FragmentActivity) submit).getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
        // Tapped only when the storage grant dialog shows in this run.
        if (grant != null) AppStart.tap(((androidx.fragment.app.DialogFragment) grant).requireDialog().findViewById(R.id.agree));
        // the app asks before copying to the phone and before using the phone's data network: the user goes on
        for (int i = 0; i < 2; i++) {
            // Each round waits 2.2 s, then taps the positive button of the newest dialog if it is
            // an AlertDialog still showing; a round with no dialog showing taps nothing.
            run(2200);
            android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (ask instanceof androidx.appcompat.app.AlertDialog && ask.isShowing()) AppStart.tap(((androidx.appcompat.app.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        }
        // Three seconds for the upload and the submit.
        run(3000);
    }

    /** Course 502's question homework 606 (two single-choice questions, its clock counting the time used), opened from its lesson list: its details. */
    private Activity questionHomework606(long now) throws Exception {
        // Type 2, a question homework.
        String todo = homework(606, "教育学单选作业", 2, now - 86400, now + 86400, 0);
        Activity lessons = lessonListOf502(COURSE_502.replace("\"progress\":", "\"homeworks\":[" + todo + "],\"progress\":"));
        // homework() JSON has a single closing brace, so replacing "}" adds time_limit 2 and two
        // single-choice questions, answered A and B, before it.
        answer("/homework/query", "{\"homework_data\":" + todo.replace("}", ",\"metadata\":{\"time_limit\":2},\"questions\":["
                + "{\"id\":9201,\"type\":\"单选题\",\"render_mode\":1,\"question_trunk\":\"学生发展的不平衡性要求教育要\",\"selections\":[{\"mark\":\"A\",\"value\":\"抓住关键期\"},{\"mark\":\"B\",\"value\":\"循序渐进\"}],\"answer\":{\"answer\":\"A\",\"parse\":\"抓住关键期。\"}},"
                + "{\"id\":9202,\"type\":\"单选题\",\"render_mode\":1,\"question_trunk\":\"学生的本质属性是\",\"selections\":[{\"mark\":\"A\",\"value\":\"具有主观能动性\"},{\"mark\":\"B\",\"value\":\"以学习为主要任务\"}],\"answer\":{\"answer\":\"B\",\"parse\":\"以学习为主。\"}}]}") + "}");
        // My homework on the lesson list, then the homework by name.
        AppStart.tap(findText(lessons.getWindow().getDecorView(), lessons.getString(R.string.my_homework)));
        run(1000);
        settle(lessons);
        AppStart.tap(findText(lessons.getWindow().getDecorView(), "教育学单选作业"));
        follow(screens, 2);
        Activity details = last();
        settle(details);
        // The details screen, settled.
        return details;
    }

    /** A finger's touch (down, then up) at a point of the screen laid out at a phone's size, as the window hands it to its views. */
    private static void touch(Activity screen, float x, float y) {
        // Laid out first so the coordinates match where the views now sit.
        AppStart.layOut(screen);
        // One timestamp serves as down time and event time for both events.
        long time = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // x and y are window coordinates, with no meta state.
            android.view.MotionEvent event = android.view.MotionEvent.obtain(time, time, action, x, y, 0);
            // Handed to the decor view as the window would, so views above the target, such as the
            // pause panel, can take it first.
            screen.getWindow().getDecorView().dispatchTouchEvent(event);
            // recycle() returns each event to the pool once dispatched.
            event.recycle();
        }
    }

    /**
     * The question screen's pause: the pause panel covers the question page, which a finger's touch on its
     * options no longer reaches, and the clock stands still; continue resumes it.
     */
    private static void pauseCoversTheShownQuestion(Activity test) {
        // The question pager of either exercise screen.
        androidx.viewpager.widget.ViewPager pager = test.findViewById(R.id.pager_exam_exercise);
        settle(test);
        View page = null;
        // The shown page is the child whose left equals the scroll offset; if several match, the
        // last wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        assertNotNull("no question page is shown", page);
        boolean[] touched = {false};
        // The page's own listener is kept so the wrapper can pass events on.
        View.OnTouchListener own = org.robolectric.Shadows.shadowOf(page).getOnTouchListener();
        // Records that a touch reached the page, then hands it to the page's own listener,
        // returning false when there is none.
        page.setOnTouchListener((view, event) -> {
            touched[0] = true;
            return own != null && own.onTouch(view, event);
        });
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // The middle of the page in window coordinates: a page at x 0, y 200, 1080 by 1400 gives
        // 540, 900.
        float x = at[0] + page.getWidth() / 2f, y = at[1] + page.getHeight() / 2f;
        // Before pausing, a touch there must reach the page.
        touch(test, x, y);
        assertTrue("a touch on the question reaches it", touched[0]);
        android.widget.TextView clock = test.findViewById(R.id.text_time);
        // Pause shows the panel with its continue button.
        AppStart.tap(test.findViewById(R.id.button_pause));
        settle(test);
        assertTrue(test.findViewById(R.id.continue_challenge).isShown());
        // Reset so only the touch made while paused is checked.
        touched[0] = false;
        touch(test, x, y);
        assertFalse("the paused question takes a touch", touched[0]);
        // The clock text at the pause must not change through 2.5 s.
        String paused = clock.getText().toString();
        run(2500);
        assertEquals(paused, clock.getText().toString());
        // Continue hides the pause panel at once.
        AppStart.tap(test.findViewById(R.id.continue_challenge));
        assertFalse(test.findViewById(R.id.layout_pause_info).isShown());
        // Up to 40 steps of 100 ms run until the clock's text changes.
        for (int i = 0; i < 40 && paused.contentEquals(clock.getText()); i++) run(100);
        assertTrue(!paused.contentEquals(clock.getText()));
        touch(test, x, y);
        // touched is still false from the paused touch, so only this touch can set it.
        assertTrue("the resumed question takes a touch", touched[0]);
    }

    /**
     * A two-question homework is paused and resumed, answered right then wrong through the page
     * script's prompt, submitted from the answer sheet with the page's 0 and 1 sent as correct 1
     * and 2, and shows its 50 result.
     */
    @Test
    public void aQuestionHomeworkIsAnsweredSubmittedAndShowsItsResult() throws Exception {
        long now = now();
        Activity details = questionHomework606(now);
        AppStart.savePicture(details, "question-homework");
        assertEquals(com.zalravia.lessonlist.homework.object.YQObjectHomeWorkActivity.class, details.getClass());
        // 2.2 s before the start tap.
        run(2200);
        AppStart.tap(details.findViewById(R.id.start));
        follow(screens, 2);
        Activity test = last();
        settle(test);
        AppStart.savePicture(test, "question-homework-test");
        assertEquals(com.zalravia.lessonlist.homework.YQHomeworkExamExerciseTestActivity.class, test.getClass());
        // The pause check runs on the first question.
        pauseCoversTheShownQuestion(test);
        // each question is answered on its page (the page's script prompts the app with the option tapped, 0 for right):
        // the first right; then the pager moves on and the second is answered wrong, which opens the answer sheet
        androidx.viewpager.widget.ViewPager pager = test.findViewById(R.id.pager_exam_exercise);
        // a question shows no new-topic buttons before its answer
        assertTrue(!test.findViewById(R.id.btn_challenge_new_topic).isShown() && !test.findViewById(R.id.btn_challenge_new_topic_continue).isShown());
        // Answer A, reported right, on the first page.
        answerOnShownPage(test, pager, "{\"answer\":\"A\",\"correct\":0}");
        // The pager must reach page 1 within 40 steps of 100 ms.
        for (int i = 0; i < 40 && pager.getCurrentItem() != 1; i++) run(100);
        assertEquals(1, pager.getCurrentItem());
        // The new-topic buttons stay hidden on the second question as well before its answer.
        assertTrue(!test.findViewById(R.id.btn_challenge_new_topic).isShown() && !test.findViewById(R.id.btn_challenge_new_topic_continue).isShown());
        // Wrong on the last question: the answer sheet opens.
        answerOnShownPage(test, pager, "{\"answer\":\"A\",\"correct\":1}");
        follow(screens, 2);
        Activity sheet = last();
        settle(sheet);
        assertEquals(com.zalravia.map.explain.YQAnswerSheetVarietyActivity.class, sheet.getClass());
        AppStart.savePicture(sheet, "question-homework-sheet");
        // Server time and the submit answer are set now, after the sheet opens and before submit
        // is tapped.
        answer("/meta/time", "{\"server_ts\":" + now() + "}");
        // The submit answer marks 606 finished with accuracy 50, one of two right.
        answer("/homework/submit", "{\"homework_data\":" + homework(606, "教育学单选作业", 2, now - 86400, now + 86400, 1).replace("}", ",\"submit_result\":{\"accuracy\":\"50\",\"total_count\":2,\"success_count\":1,\"fail_count\":1,"
                + "\"finish_time\":\"" + now() + "\",\"elapsed_time\":\"30\",\"questions\":[{\"question_id\":9201,\"user_answer\":\"A\",\"correct\":1},{\"question_id\":9202,\"user_answer\":\"A\",\"correct\":0}]}}") + "}");
        run(1500);
        AppStart.tap(sheet.findViewById(R.id.submit));
        run(1000);
        follow(screens, 2);
        // the answers are submitted and the result opens
        String submitted = lastBody("/homework/submit");
        assertTrue(submitted, submitted.contains("\"homework_id\":606"));
        // The page's correct 0 was sent as correct 1 for 9201.
        assertTrue(submitted, submitted.contains("\"user_answer\":\"A\",\"correct\":1,\"question_id\":9201"));
        // The page's correct 1 was sent as correct 2 for 9202; the key order user_answer, correct,
        // question_id is part of the match.
        assertTrue(submitted, submitted.contains("\"user_answer\":\"A\",\"correct\":2,\"question_id\":9202"));
        // accuracy goes as the string 50.
        assertTrue(submitted, submitted.contains("\"accuracy\":\"50\""));
        Activity result = last();
        settle(result);
        AppStart.savePicture(result, "question-homework-result");
        assertEquals(com.zalravia.lessonlist.homework.object.YQHomeWorkResultActivity.class, result.getClass());
        assertNotNull(findText(result.getWindow().getDecorView(), "教育学单选作业"));
        // Only the digits of the progress text are compared, so 50% and 50 % both give 50.
        assertEquals("50", ((android.widget.TextView) result.findViewById(R.id.progress)).getText().toString().replaceAll("\\D", ""));
    }

    /**
     * When the server config lists this device's model, the homework opens the plain exercise
     * screen; its pause covers the question, its sheet jumps to the second question, and night
     * mode keeps the sheet button readable.
     */
    @Test
    public void aQuestionHomeworkOnAListedDeviceIsPausedAndItsSheetOpens() throws Exception {
        // a device that the server's config lists does its question homework on the plain exercise
        String configs = new String(Files.readAllBytes(Paths.get("src/test/resources/server/meta.configs.json")), "UTF-8");
        // The run's own configs file is read, and a key listing Build.MODEL is put first in its
        // configs object, leaving the rest as it was.
        answer("/meta/configs", configs.replace("{\"configs\":{", "{\"configs\":{\"android_question_render_type_h5\":[\"" + android.os.Build.MODEL + "\"],"));
        Activity details = questionHomework606(now());
        run(2200);
        AppStart.tap(details.findViewById(R.id.start));
        follow(screens, 2);
        Activity exercise = last();
        settle(exercise);
        // The plain exercise class, not the test screen of the test before.
        assertEquals(com.zalravia.lessonlist.homework.YQHomeworkExamExerciseActivity.class, exercise.getClass());
        pauseCoversTheShownQuestion(exercise);
        // its sheet button, below the question pages, opens the answer sheet, which lists both questions; a tap on the second jumps to it
        AppStart.tap(exercise.findViewById(R.id.sheet));
        follow(screens, 2);
        Activity sheet = last();
        assertEquals(com.zalravia.map.explain.YQAnswerSheetVarietyActivity.class, sheet.getClass());
        settle(sheet);
        android.widget.GridView questions = sheet.findViewById(R.id.add_grid);
        // Two cells, one per question.
        assertEquals(2, questions.getChildCount());
        // The cell reading 2 is the second question.
        AppStart.tap(findText(questions, "2"));
        // The sheet's result code and intent are handed to the exercise by hand, as the system
        // would on return.
        org.robolectric.Shadows.shadowOf(exercise).receiveResult(sheet.getIntent(), org.robolectric.Shadows.shadowOf(sheet).getResultCode(), org.robolectric.Shadows.shadowOf(sheet).getResultIntent());
        settle(exercise);
        // Index 1, the second question.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) exercise.findViewById(R.id.pager_exam_exercise)).getCurrentItem());
        // night mode, from the pause panel: the screen's words (the clock, Sheet) read on its night background
        AppStart.tap(exercise.findViewById(R.id.button_pause));
        // Night mode is switched on from the pause panel.
        AppStart.tap(exercise.findViewById(R.id.night_mode));
        settle(exercise);
        // The content root, whose own background must hold the night colour.
        View screen = ((android.view.ViewGroup) exercise.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull("the screen has no background of its own", screen.getBackground());
        // A ColorDrawable background is required here.
        int night = ((android.graphics.drawable.ColorDrawable) screen.getBackground()).getColor();
        // The sheet button's text must reach 4.5 against that colour.
        assertTrue(contrast(((android.widget.TextView) exercise.findViewById(R.id.sheet)).getCurrentTextColor(), night) >= 4.5);
    }

    /**
     * A finished question homework opens its result screen straight from the finished tab, showing
     * 50.
     */
    @Test
    public void aSubmittedQuestionHomeworkShowsItsResult() throws Exception {
        // a question homework the user submitted: from the finished tab it opens its result
        long now = now();
        // Finished 604; unfinished 606 sits on the to-do tab.
        String done = homework(604, "教育心理学选择题作业", 2, now - 86400 * 3, now + 86400, 1);
        String todo = homework(606, "教育学单选作业", 2, now - 86400, now + 86400, 0);
        Activity lessons = lessonListOf502(COURSE_502.replace("\"progress\":", "\"homeworks\":[" + todo + "," + done + "],\"progress\":"));
        // Its query gives the questions and a submit_result of 50, one of two right.
        answer("/homework/query", "{\"homework_data\":" + done.replace("}", ",\"questions\":["
                + "{\"id\":9101,\"type\":\"single\",\"answer\":{\"answer\":\"A\"}},"
                + "{\"id\":9102,\"type\":\"single\",\"answer\":{\"answer\":\"B\"}}],"
                + "\"submit_result\":{\"accuracy\":\"50\",\"total_count\":2,\"success_count\":1,\"fail_count\":1,\"finish_time\":\"" + (now - 3600) + "\",\"elapsed_time\":\"95\",\"questions\":["
                + "{\"question_id\":9101,\"user_answer\":\"A\",\"correct\":1},{\"question_id\":9102,\"user_answer\":\"A\",\"correct\":0}]}}") + "}");
        AppStart.tap(findText(lessons.getWindow().getDecorView(), lessons.getString(R.string.my_homework)));
        run(1000);
        settle(lessons);
        View root = lessons.getWindow().getDecorView();
        AppStart.tap(root.findViewById(R.id.rb_homework_finish));
        settle(lessons);
        AppStart.tap(findText(root, "教育心理学选择题作业"));
        follow(screens, 3);
        Activity result = last();
        settle(result);
        AppStart.savePicture(result, "homework-result");
        // The result screen asked for 604.
        assertTrue(lastBody("/homework/query").contains("\"homework_id\":604"));
        assertEquals(com.zalravia.lessonlist.homework.object.YQHomeWorkResultActivity.class, result.getClass());
        assertNotNull(findText(result.getWindow().getDecorView(), "教育心理学选择题作业"));
        assertEquals("50", ((android.widget.TextView) result.findViewById(R.id.progress)).getText().toString().replaceAll("\\D", ""));
    }

    /**
     * A finished, commented video homework plays with the video above the download control and the
     * teacher's comments below it; offline download fetches the video once from the local storage.
     */
    @Test
    public void aCommentedVideoHomeworkPlaysWithItsCommentsAndIsDownloadedFromTheStorage() throws Exception {
        // the object storage: a stand-in on this machine that holds the homework's video
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Every request is recorded as method and path and answered with 64 KiB of zero bytes.
        okhttp3.mockwebserver.MockWebServer storage = new okhttp3.mockwebserver.MockWebServer();
        storage.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                asked.add(request.getMethod() + " " + request.getPath());
                return new okhttp3.mockwebserver.MockResponse().addHeader("x-oss-request-id", "r" + asked.size())
                        .setBody(new okio.Buffer().write(new byte[64 * 1024]));
            }
        });
        storage.start(java.net.InetAddress.getLoopbackAddress(), 0);
        System.setProperty("oss.endpoint", "http://127.0.0.1:" + storage.getPort());
        System.setProperty("oss.bucket", "homework-store");
        try {
            long now = now();
            // The stored URL's host is not the local server; the assert below requires the
            // download to reach the local endpoint for the same key.
            String url = "https://homework-store.oss.example/homework/1001_607.mp4";
            // homework() has one closing brace, so this adds the comment flags and the URL as
            // contents.
            String video = homework(607, "试讲视频作业", 1, now - 86400 * 3, now + 86400, 1).replace("}", ",\"is_comment\":1,\"is_commented\":1,\"contents\":\"" + url + "\"}");
            String todo = homework(606, "教育学单选作业", 2, now - 86400, now + 86400, 0);
            Activity lessons = lessonListOf502(COURSE_502.replace("\"progress\":", "\"homeworks\":[" + todo + "," + video + "],\"progress\":"));
            // Two comments, at times 3 and 12.
            answer("/homework/query", "{\"homework_data\":" + video.replace("}", ",\"comments\":[{\"comment\":\"导入自然，语速稍快\",\"time\":3},{\"comment\":\"板书清晰\",\"time\":12}]}") + "}");
            // a storage token the app kept from before (it asks anew only once the token expires)
            app.util.MmkvPrefs.getInstance().putString("LOCAL_OSS_INFO", "{\"StatusCode\":200,\"AccessKeyId\":\"STS.run\",\"AccessKeySecret\":\"" + AppStart.randomKey()
                    + "\",\"Expiration\":" + (now + 3600) + ",\"SecurityToken\":\"" + AppStart.randomKey() + "\"}");
            // The player shadow reports a 60000 ms length for the URL.
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
            View root = lessons.getWindow().getDecorView();
            AppStart.tap(findText(root, lessons.getString(R.string.my_homework)));
            run(1000);
            settle(lessons);
            // The finished tab holds 607.
            AppStart.tap(root.findViewById(R.id.rb_homework_finish));
            settle(lessons);
            AppStart.tap(findText(root, "试讲视频作业"));
            follow(screens, 2);
            Activity details = last();
            settle(details);
            // The details screen's my-homework entry opens the player.
            AppStart.tap(findText(details.getWindow().getDecorView(), "我的作业"));
            follow(screens, 2);
            Activity player = last();
            settle(player);
            AppStart.savePicture(player, "video-homework-player");
            assertEquals(com.zalravia.lessonlist.homework.video.YQMediaPlayerActivity.class, player.getClass());
            // the video at the top, the download control under it, then the teacher's comments
            View shown = player.findViewById(R.id.video_view);
            View download = player.findViewById(R.id.download_status);
            int[] videoAt = new int[2];
            int[] downloadAt = new int[2];
            int[] commentAt = new int[2];
            shown.getLocationInWindow(videoAt);
            download.getLocationInWindow(downloadAt);
            View comment = findText(player.findViewById(R.id.list_view), "板书清晰");
            assertNotNull(comment);
            comment.getLocationInWindow(commentAt);
            assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
            // Top to bottom in window coordinates: the control starts at or below the video's
            // bottom, the comment at or below the control's bottom.
            assertTrue(downloadAt[1] >= videoAt[1] + shown.getHeight() && commentAt[1] >= downloadAt[1] + download.getHeight());
            // offline download: the user allows the object storage and, on the phone's data network, goes on
            org.robolectric.shadows.ShadowStatFs.registerStats(app.homework.cache.LocalStorage.getInstance().getHomeworkStorageDir(), 1000000, 1000000, 1000000);
            // Room is registered for the homework folder before offline download is tapped.
            AppStart.tap(findText(player.getWindow().getDecorView(), player.getString(R.string.offline_download)));
            run(1000);
            // The storage grant, tapped if it shows.
            Fragment grant = ((FragmentActivity) player).getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
            if (grant != null) AppStart.tap(((androidx.fragment.app.DialogFragment) grant).requireDialog().findViewById(R.id.agree));
            run(1000);
            // The data-network question, answered yes if showing.
            android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (ask instanceof androidx.appcompat.app.AlertDialog && ask.isShowing()) AppStart.tap(((androidx.appcompat.app.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            // Up to 30 steps of 100 ms for the first request, then 2 s for the download to finish.
            for (int i = 0; i < 30 && asked.isEmpty(); i++) run(100);
            run(2000);
            settle(player);
            // Exactly one request, a GET for the video's key; two would mean it was fetched twice.
            assertEquals(1, asked.size());
            assertTrue(asked.get(0), asked.get(0).startsWith("GET ") && asked.get(0).endsWith("/homework/1001_607.mp4"));
            assertNotNull(findText(player.getWindow().getDecorView(), player.getString(R.string.already_offline)));
        } finally {
            // The kept token is blanked so no later test starts with it.
            app.util.MmkvPrefs.getInstance().putString("LOCAL_OSS_INFO", "");
            System.clearProperty("oss.endpoint");
            System.clearProperty("oss.bucket");
            storage.shutdown();
        }
    }

    /**
     * A finished exam homework's result puts its name bar above the score, the unit on the score's
     * line and three buttons below; wrong answers opens the mistake screen with only the question
     * answered wrong.
     */
    @Test
    public void anExamHomeworksResultReadsItsScoreAndButtonsAndOpensTheWrongAnswers() throws Exception {
        long now = now();
        // Type 3, an exam homework, finished.
        String exam = homework(608, "教育学模考作业", 3, now - 86400 * 3, now + 86400, 1);
        String todo = homework(606, "教育学单选作业", 2, now - 86400, now + 86400, 0);
        Activity lessons = lessonListOf502(COURSE_502.replace("\"progress\":", "\"homeworks\":[" + todo + "," + exam + "],\"progress\":"));
        // myScore 63.5 of 100; 9302 is the one answered wrong.
        answer("/homework/query", "{\"homework_data\":" + exam.replace("}", ",\"questions\":["
                + "{\"id\":9301,\"type\":\"single\",\"render_mode\":1,\"answer\":{\"answer\":\"A\"}},{\"id\":9302,\"type\":\"single\",\"render_mode\":1,\"answer\":{\"answer\":\"B\"}}],"
                + "\"submit_result\":{\"myScore\":63.5,\"totalScore\":100,\"finish_time\":\"" + (now - 3600) + "\",\"elapsed_time\":\"95\","
                + "\"questions\":[{\"question_id\":9301,\"user_answer\":\"A\",\"correct\":1},{\"question_id\":9302,\"user_answer\":\"A\",\"correct\":0}],"
                + "\"exam_stats\":{\"type_score_detail\":[{\"type\":\"单选题\",\"score\":\"63.5\",\"totalScore\":\"100\"},{\"type\":\"简答题\",\"score\":\"0\",\"totalScore\":\"0\"}],"
                + "\"knowledge_list\":[],\"knowledge_root_list\":[]}},"
                + "\"user_submit_log\":{\"questions\":[{\"question_id\":\"9301\",\"answer\":\"A\",\"correct\":1},{\"question_id\":\"9302\",\"answer\":\"A\",\"correct\":0}]}}") + "}");
        View root = lessons.getWindow().getDecorView();
        AppStart.tap(findText(root, lessons.getString(R.string.my_homework)));
        run(1000);
        settle(lessons);
        AppStart.tap(root.findViewById(R.id.rb_homework_finish));
        settle(lessons);
        AppStart.tap(findText(root, "教育学模考作业"));
        follow(screens, 2);
        Activity result = last();
        settle(result);
        AppStart.savePicture(result, "exam-homework-result");
        assertEquals(com.zalravia.lessonlist.homework.object.YQExamHomeworkResultActivity.class, result.getClass());
        // the bar with the homework's name, then the score on one line: 63.5p
        View name = findText(result.getWindow().getDecorView(), "教育学模考作业");
        View ten = result.findViewById(R.id.tv_score_ten);
        View unit = result.findViewById(R.id.tv_score_unit);
        int[] nameAt = new int[2];
        int[] tenAt = new int[2];
        int[] unitAt = new int[2];
        name.getLocationInWindow(nameAt);
        ten.getLocationInWindow(tenAt);
        unit.getLocationInWindow(unitAt);
        // The score starts at or below the name's bottom.
        assertTrue(tenAt[1] >= nameAt[1] + name.getHeight());
        // The unit is right of the score and its top is above the score's bottom, so both share a
        // line.
        assertTrue(unitAt[0] > tenAt[0] && unitAt[1] < tenAt[1] + ten.getHeight());
        // its three buttons read their words; wrong answers opens the one answered wrong
        for (int word : new int[] {R.string.do_again, R.string.exam_result_wrong_parsing, R.string.exam_result_all_analytical}) {
            assertNotNull(result.getString(word), findText(result.getWindow().getDecorView(), result.getString(word)));
        }
        AppStart.tap(findText(result.getWindow().getDecorView(), result.getString(R.string.exam_result_wrong_parsing)));
        follow(screens, 2);
        assertEquals(com.zalravia.map.error.mistakedetail.YQMistakeExplainDetailActivity.class, last().getClass());
        // mistakeQuestions is read by reflection from the mistake screen.
        List<com.zalravia.logicprocessor.model.mission.YQQuestion> wrong = org.robolectric.util.ReflectionHelpers.getField(last(), "mistakeQuestions");
        // One question, 9302, the only one with correct 0.
        assertEquals(1, wrong.size());
        assertEquals(9302, wrong.get(0).getId());
    }

    /**
     * On a course that collects booking info, a homework tap asks the user to book first; the
     * form's Submit stays off until a region is chosen, and its month wheel keeps the chosen month
     * and February's day count.
     */
    @Test
    public void theBookingFormAClassHomeworkAsksForKeepsSubmitOffUntilARegionIsChosen() throws Exception {
        // a class-interview course that collects booking info; the user has booked nothing yet
        long now = now();
        String todo = homework(601, "教学设计作业", 0, now - 86400, now + 86400, 0);
        // is_assign_classroom, oversold_classroom_num and is_collect_reserve_info go on the
        // course, and class 77 on its progress.
        Activity lessons = lessonListOf502(COURSE_502.replace("\"test_type\":[\"面试\"],", "\"test_type\":[\"面试\"],\"is_assign_classroom\":1,\"oversold_classroom_num\":1,\"metadata\":{\"is_collect_reserve_info\":1},")
                .replace("\"progress\":{", "\"homeworks\":[" + todo + "],\"progress\":{\"class\":{\"id\":77},"));
        // An empty booking: nothing booked yet.
        answer("/user/get_user_appoint", "{}");
        View root = lessons.getWindow().getDecorView();
        AppStart.tap(findText(root, lessons.getString(R.string.my_homework)));
        run(1000);
        settle(lessons);
        AppStart.tap(findText(root, "教学设计作业"));
        run(1500);
        // The booking request names class 77.
        assertTrue(lastBody("/user/get_user_appoint").contains("77"));
        // the app asks the user to book first: the user goes to the form
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The positive button leads to the form.
        AppStart.tap(ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        follow(screens, 2);
        Activity form = last();
        settle(form);
        AppStart.savePicture(form, "booking-form");
        assertEquals(com.zalravia.lessonlist.lessonlist.view.YQReserveInformationActivity.class, form.getClass());
        // nothing typed yet: Submit is off
        assertFalse(form.findViewById(R.id.side_text).isEnabled());
        // name, phone, QQ and no exam date yet: Submit stays off while the region reads Please select
        ((android.widget.EditText) form.findViewById(R.id.edit_person_name)).setText("林晓");
        ((android.widget.EditText) form.findViewById(R.id.edit_person_phone)).setText("13800000000");
        ((android.widget.EditText) form.findViewById(R.id.edit_person_qq)).setText("50250250");
        run(2200);
        // time_check marks no exam date; the date field then reads the no-time notice.
        AppStart.tap(form.findViewById(R.id.time_check));
        settle(form);
        View submit = form.findViewById(R.id.side_text);
        android.widget.TextView region = form.findViewById(R.id.exam_address_select);
        assertEquals(form.getString(R.string.reservel_none_time_attention), ((android.widget.TextView) form.findViewById(R.id.exam_time_select)).getText().toString());
        assertFalse(submit.isEnabled());
        // The region still reads please-choose.
        assertEquals(form.getString(R.string.please_chose), region.getText().toString());
        // a region is chosen: Submit is on
        run(2200);
        AppStart.tap(region);
        run(1000);
        // The region dialog is tagged address.
        androidx.fragment.app.DialogFragment regions = (androidx.fragment.app.DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("address");
        AppStart.tap(findText(regions.requireDialog().getWindow().getDecorView(), "广东"));
        run(500);
        assertEquals("广东", region.getText().toString());
        // With a region chosen, Submit is on.
        assertTrue(submit.isEnabled());
        // an exam date in January is chosen on the wheels; the picker opens again on that month
        run(2200);
        // time_check is tapped again before the date field is used.
        AppStart.tap(form.findViewById(R.id.time_check));
        android.widget.TextView examTime = form.findViewById(R.id.exam_time_select);
        run(2200);
        AppStart.tap(examTime);
        run(500);
        // The date picker fragment, tagged date dialog.
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("date dialog");
        ((cn.carbswang.android.numberpickerview.library.NumberPickerView) picker.requireDialog().findViewById(R.id.month_picker)).setValue(1);
        // OK on the picker's AlertDialog.
        AppStart.tap(((androidx.appcompat.app.AlertDialog) picker.requireDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        run(500);
        // Read as yyyy-01-dd.
        assertTrue(examTime.getText().toString(), examTime.getText().toString().matches("\\d{4}-01-\\d{2}"));
        run(2200);
        AppStart.tap(examTime);
        run(500);
        picker = (androidx.fragment.app.DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("date dialog");
        // Reopened, the month wheel is still on 1.
        assertEquals(1, ((cn.carbswang.android.numberpickerview.library.NumberPickerView) picker.requireDialog().findViewById(R.id.month_picker)).getValue());
        // February is turned to on the wheel: the picker opens again on February, with February's days only
        ((cn.carbswang.android.numberpickerview.library.NumberPickerView) picker.requireDialog().findViewById(R.id.month_picker)).scrollByRows(1);
        // One row on is month 2, confirmed with OK.
        AppStart.tap(((androidx.appcompat.app.AlertDialog) picker.requireDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        run(500);
        assertTrue(examTime.getText().toString(), examTime.getText().toString().matches("\\d{4}-02-\\d{2}"));
        run(2200);
        AppStart.tap(examTime);
        run(500);
        picker = (androidx.fragment.app.DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("date dialog");
        // The year the wheel shows, used for February's length.
        int year = ((cn.carbswang.android.numberpickerview.library.NumberPickerView) picker.requireDialog().findViewById(R.id.year_picker)).getValue();
        assertEquals(2, ((cn.carbswang.android.numberpickerview.library.NumberPickerView) picker.requireDialog().findViewById(R.id.month_picker)).getValue());
        // The day wheel's maximum must equal February's last day in that year: 29 in a leap year
        // such as one divisible by 4 and not by 100, otherwise 28.
        assertEquals(new java.util.GregorianCalendar(year, java.util.Calendar.FEBRUARY, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH),
                ((cn.carbswang.android.numberpickerview.library.NumberPickerView) picker.requireDialog().findViewById(R.id.day_picker)).getMaxValue());
    }

    /**
     * A stored booking's exam date is shown by the form in ISO form and sent back unchanged, as a
     * number, when the booking is submitted again.
     */
    @Test
    public void changingABookingSendsTheStoredExamDateTheFormShows() throws Exception {
        // the user booked this class-interview course before, with an exam date three months ahead
        long examTime = now() + 86400 * 90;
        // exam_time is a string of seconds 90 days ahead: 90 times 86400 = 7776000 s from now.
        answer("/user/get_user_appoint", "{\"user_data\":{\"name\":\"林晓\",\"phone\":\"13800000000\",\"qq_number\":\"50250250\","
                + "\"exam_time\":\"" + examTime + "\",\"is_notice\":0,\"province\":\"广东\"}}");
        // The rebooking request gets an empty answer.
        answer("/user/appoint_user_class", "{}");
        Activity lessons = lessonListOf502(COURSE_502.replace("\"test_type\":[\"面试\"],", "\"test_type\":[\"面试\"],\"is_assign_classroom\":1,\"oversold_classroom_num\":1,\"metadata\":{\"is_collect_reserve_info\":1},")
                .replace("\"progress\":{", "\"progress\":{\"class\":{\"id\":77},"));
        settle(lessons);
        // the lesson page offers to change the booking; the user agrees to the notice and reaches the form
        AppStart.tap(lessons.findViewById(R.id.reserve_submit));
        run(500);
        // A notice dialog, tagged yqsdkPrivacyDialog, is agreed to if it shows.
        Fragment notice = ((FragmentActivity) lessons).getSupportFragmentManager().findFragmentByTag("yqsdkPrivacyDialog");
        if (notice != null) AppStart.tap(notice.requireView().findViewById(R.id.agree));
        follow(screens, 2);
        Activity form = last();
        settle(form);
        assertEquals(com.zalravia.lessonlist.lessonlist.view.YQReserveInformationActivity.class, form.getClass());
        // The form must show the stored time in the app's own ISO date format.
        assertEquals(app.util.TimeUtils.getInstance().formatIsoDate(examTime),
                ((android.widget.TextView) form.findViewById(R.id.exam_time_select)).getText().toString());
        // the date is left as shown: Submit, and yes to booking again
        run(2200);
        AppStart.tap(form.findViewById(R.id.side_text));
        run(500);
        // Submitting asks whether to book again, in a fragment tagged repeatDialog.
        Fragment again = ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("repeatDialog");
        AppStart.tap(again.requireView().findViewById(R.id.tv_reserve_repeat_confirm));
        run(1000);
        // exam_time goes as a bare number, the same seconds the server gave as a string.
        assertTrue(lastBody("/user/appoint_user_class").contains("\"exam_time\":" + examTime));
    }

    /**
     * With every homework finished, the homework page shows an ad below its pages; tapping it
     * opens the QR scanner, and a frame showing a code sends that code to /course/scan_qr.
     */
    @Test
    public void theHomeworkAdOpensTheQrScannerWhichSendsTheScannedCode() throws Exception {
        long now = now();
        // The only homework is finished.
        String done = homework(603, "教育学简答作业", 0, now - 86400 * 3, now - 86400, 1);
        // An ad whose image is given inline and whose link carries t=scanQR.
        answer("/product/ad", "{\"ads\":[{\"id\":77,\"bg_url\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAABCAIAAAB2XpiaAAAADUlEQVR4nGNQP7QJjgAnnwZtBxJt8wAAAABJRU5ErkJggg==\",\"link\":\"https://m.example/ads.html?t=scanQR&type=0\"}]}");
        answer("/course/scan_qr", "{}");
        Activity lessons = lessonListOf502(COURSE_502.replace("\"progress\":", "\"homeworks\":[" + done + "],\"progress\":"));
        AppStart.tap(findText(lessons.getWindow().getDecorView(), lessons.getString(R.string.my_homework)));
        run(1000);
        settle(lessons);
        AppStart.savePicture(lessons, "homework-ad");
        // The ad request names course 502 as object_id.
        assertTrue(lastBody("/product/ad").contains("\"object_id\":502"));
        // every homework is finished: the ad stands under the pages; the user taps it
        android.view.ViewGroup pages = (android.view.ViewGroup) ((android.view.ViewGroup) lessons.findViewById(R.id.detail_layout)).getChildAt(0);
        // The ad is the last child of the first child of detail_layout.
        View ad = pages.getChildAt(pages.getChildCount() - 1);
        assertTrue(ad.isShown());
        // Camera permission is granted before the tap.
        org.robolectric.Shadows.shadowOf(lessons.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AppStart.tap(ad);
        run(1000);
        agreeToScene(lessons);
        follow(screens, 3);
        Activity scanner = last();
        settle(scanner);
        AppStart.savePicture(scanner, "qr-scanner");
        assertEquals(com.zalravia.base.play.view.YQQRScannerActivity.class, scanner.getClass());
        // its bar, with its name, stands at the top above the camera
        View bar = scanner.findViewById(R.id.tool_bar);
        assertNotNull(findText(bar, scanner.getString(R.string.computer_login)));
        // The bar has height and ends at or above the camera view's top.
        assertTrue(bar.getHeight() > 0 && bar.getBottom() <= scanner.findViewById(R.id.sfv_camera).getTop());
        // the camera's surface comes up and the camera shows a code on the PC's screen
        android.view.SurfaceView surface = scanner.findViewById(R.id.sfv_camera);
        android.view.SurfaceHolder holder = surface.getHolder();
        // The camera surface comes up by calling its callbacks by hand.
        for (android.view.SurfaceHolder.Callback callback : org.robolectric.Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        run(500);
        // The camera is read from the scanner's cameraPreview field.
        android.hardware.Camera camera = ((app.util.CameraPreview) org.robolectric.util.ReflectionHelpers.getField(scanner, "cameraPreview")).getCamera();
        // The preview size sets the frame's size.
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // a fixed ticket: ZXing's reader misses about 1 in 90 random codes drawn this way; this one it reads
        String code = "https://pc.example/live/login?ticket=3f9a1c07e2b84d56";
        // One preview frame showing the code.
        org.robolectric.Shadows.shadowOf(camera).invokePreviewCallback(frameShowing(code, size.width, size.height));
        // Polled in 200 ms runs for up to 20000 ms of scheduler time until the scan request is
        // sent.
        for (int waited = 0; waited < 20000 && AppStart.server().bodies("/course/scan_qr").isEmpty(); waited += 200) run(200);
        // \/ is undone before the code is looked for.
        assertTrue(lastBody("/course/scan_qr").replace("\\/", "/").contains(code));
    }

    /** A camera frame (its luminance plane) showing the code in the square the scanner reads. */
    private static byte[] frameShowing(String code, int width, int height) throws Exception {
        // The code's square is 6 px shorter than the frame: a 640 by 480 preview gives a 474 px
        // square.
        int side = height - 6;
        // ZXing draws the code as a side by side BitMatrix, quiet zone included.
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(code, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
        // A YUV 4:2:0 frame: a full luminance plane of width times height bytes plus half that
        // again for colour, e.g. 460800 bytes for 640 by 480.
        byte[] frame = new byte[width * height * 3 / 2];
        // 255 everywhere makes the luminance white; the colour bytes are left at 255 too.
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Dark modules set luminance 0, two rows down and centred across: for 640 by 480
                // the left offset is (640 - 480) / 2 = 80.
                if (matrix.get(x, y)) frame[(y + 2) * width + (width - height) / 2 + x] = 0;
            }
        }
        return frame;
    }

    /** A homework of course 502, as the query and homework/query give it. */
    private static String homework(int id, String name, int type, long start, long end, int finished) {
        // Every homework built here has lesson_id 8001 and a single closing brace, which callers
        // rely on to change the lesson or add fields through String.replace.
        return "{\"id\":" + id + ",\"course_id\":502,\"lesson_id\":8001,\"name\":\"" + name + "\",\"type\":" + type
                + ",\"start_time\":" + start + ",\"end_time\":" + end + ",\"is_finished\":" + finished + "}";
    }

    /**
     * The download service the app declares (FileDownloader's, in its own process on a device): the
     * host binds the app to it as the system does, which Robolectric leaves to the test.
     */
    private static void bindDownloadService() {
        // The download library's service for its separate process.
        Class<? extends android.app.Service> service = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent intent = new android.content.Intent(app, service);
        // The service is created with Robolectric and its binder taken from onBind.
        android.os.IBinder binder = org.robolectric.Robolectric.buildService(service, intent).create().get().onBind(intent);
        // Binding that intent now returns the binder, so the app's bindService reaches the
        // service.
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** The user agrees to the permission scene the app asks about (once a run: later the scene is on). */
    private static void agreeToScene(Activity screen) {
        // The scene dialog, tagged yqSceneDialog.
        Fragment scene = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("yqSceneDialog");
        // Tapped only when present with a view; otherwise the call only runs the scheduler.
        if (scene != null && scene.getView() != null) AppStart.tap(scene.requireView().findViewById(R.id.agree));
        // One second runs either way.
        run(1000);
    }

    /**
     * The newest body the app sent to the path over the whole run, not only since start().
     */
    private static String lastBody(String path) throws IOException {
        List<String> bodies = AppStart.server().bodies(path);
        // Fails with the path named when nothing was sent to it.
        assertTrue(path + " was not asked for", !bodies.isEmpty());
        return bodies.get(bodies.size() - 1);
    }

    /**
     * The group dialog opened from the personal lesson list keeps its key and page after the
     * screen is recreated, with the course and class ids added to the page.
     */
    @Test
    public void personalLessonListsWechatGroupDialogKeepsItsGroupWhenTheScreenIsRecreated() throws Exception {
        // course 502 has an assigned class with a WeChat group (a mini program key and its page)
        answer("/common/ab_model_list", "{\"models\":[{\"model\":1,\"scene_id\":19}]}");
        answer("/user/courses", "{\"courses\":[{\"course_data\":{\"id\":502,\"name\":\"结构化面试特训班\",\"exam\":\"教师资格证\",\"test_type\":[\"面试\"],\"is_learn_analysis\":1},"
                + "\"progress\":{\"is_bought\":1,\"expiration\":4102444800}},{\"course_data\":{\"id\":501,\"name\":\"小学综合素质精讲班\",\"exam\":\"教师资格证\",\"test_type\":[\"笔试\"]},"
                + "\"progress\":{\"is_bought\":1,\"expiration\":4102444800}}]}");
        // Class 71 with its group key and page.
        answer("/course/query", COURSE_502.replace("\"test_type\":[\"面试\"],", "\"test_type\":[\"面试\"],\"is_assign_classroom\":1,")
                .replace("\"progress\":{", "\"progress\":{\"class\":{\"id\":71,\"wx_key\":\"gh_class502\",\"wx_link\":\"pages/class\"},"));
        answer("/study_plan/calendar", "{\"calendar\":[]}");
        answer("/study_plan/tasks", "{\"tasks\":[]}");
        // No plan lessons.
        answer("/study_plan/lessons", "{\"lessons\":[]}");
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        settle(home);
        AppStart.tap(findText(mine.requireView(), "结构化面试特训班"));
        follow(screens, 3);
        Activity personal = last();
        settle(personal);
        assertEquals(com.zalravia.lessonlist.lessonlist.view.YQLessonPersonalListActivityKotlin.class, personal.getClass());
        // the WeChat group word opens the group's dialog
        AppStart.tap(personal.findViewById(R.id.wx_service));
        run(1000);
        // The dialog is a platform fragment, tagged wechat, in the platform fragment manager.
        assertNotNull(personal.getFragmentManager().findFragmentByTag("wechat"));
        // the screen is recreated, as on a rotation: the restored dialog still opens the class's group
        org.robolectric.android.controller.ActivityController<?> controller = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.Shadows.shadowOf(personal), "controller");
        // The controller was read by reflection before recreate(); controller.get() then gives the
        // activity shown after it.
        personal.recreate();
        run(1000);
        android.app.Fragment wechat = controller.get().getFragmentManager().findFragmentByTag("wechat");
        assertNotNull(wechat);
        // wxKey keeps the class's key as given.
        assertEquals("gh_class502", org.robolectric.util.ReflectionHelpers.<String>getField(wechat, "wxKey"));
        // path is wx_link with courseId 502 and classId 71 added as a query.
        assertEquals("pages/class?courseId=502&classId=71", org.robolectric.util.ReflectionHelpers.<String>getField(wechat, "path"));
    }
}
