package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppStart.follow;
import static start.AppStart.run;
import static start.AppStart.signInKnownUser;
import static start.AppStart.start;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zalravia.R;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.base.dialog.YQOutsideBuyCourseTipDialog;
import com.zalravia.base.view.YQChartView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.homeactivity.YQLiveContainerFragment;
import com.zalravia.homeactivity.YQMineFragment;
import com.zalravia.homeactivity.belvabex.YQLibraryHomeFragment;
import com.zalravia.login.moduleExamTarget.YQChooseExamTargetActivity;
import com.zalravia.login.moduleExamTarget.YQChooseExamTargetFragment;
import com.zalravia.logicprocessor.model.message.YQUserMessagesModel;
import com.zalravia.map.home.YQContainerFragment;
import com.zalravia.map.home.YQStudyWeeklyActivity;
import com.zalravia.map.missionmap.YQQuestionMissionMapActivity;
import com.zalravia.map.mapadd.YQMissionTypeActivity;
import com.zalravia.mock.view.YQKnowledgeInputActivity;
import com.zalravia.mock.view.YQScoreActivity;
import com.zalravia.setting.YQSettingActivity;

import app.user.UserSession;
import app.util.MmkvPrefs;
import app.util.TimeUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Each of home's jobs, run from the start: a known user reaches home (launcher, splash, home), then
 * clicks what a user clicks. The server is the stand-in, answering from src/test/resources/server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    private List<Activity> screens;
    private int requestsBefore;

    /** The server and the run's transport key come before the Application, which calls at once. */
    @BeforeClass
    public static void startServer() throws IOException {
        AppStart.server();
    }

    @After
    public void endProcess() throws Exception {
        AppStart.endProcess();
    }

    /** A known user's start, up to home. */
    private FragmentActivity home() throws Exception {
        signInKnownUser();
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        Activity home = screens.get(screens.size() - 1);
        assertEquals(YQHomeActivity.class, home.getClass());
        AppStart.layOut(home);
        return (FragmentActivity) home;
    }

    /** Whether the server received a request for the path since this test's start. */
    private boolean requested(String path) throws Exception {
        List<String> paths = AppStart.server().paths();
        return paths.subList(requestsBefore, paths.size()).contains(path);
    }

    /** Clicks a tab and returns the page shown in home's container. */
    private Fragment openTab(FragmentActivity home, int tab) {
        AppStart.tap(home.findViewById(tab));
        run(5000);
        AppStart.layOut(home);
        run(1000);
        Fragment shown = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.container && page.isVisible()) shown = page;
        }
        assertNotNull(shown);
        return shown;
    }

    /**
     * The mission header's ads: six function tiles (two pages of five), a news line (running until
     * 2100) and two banner images.
     */
    private static String missionHeaderAds() {
        StringBuilder tiles = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            tiles.append(i > 1 ? "," : "").append("{\"id\":710").append(i).append(",\"target\":\"functional_domain_test\",\"content\":\"Tile ").append(i).append("\",\"bg_url\":\"https://example.com/").append(i).append(".png\",\"link\":\"https://example.com/").append(i).append("\"}");
        }
        return "{\"ads\":{\"functional_domain_test\":[" + tiles + "],"
                + "\"news\":[{\"id\":7201,\"target\":\"news\",\"content\":\"New exam dates are out\",\"link\":\"https://example.com/news\",\"end_time\":4102444800},{\"id\":7202,\"target\":\"news\",\"content\":\"Older news\",\"priority\":5}],"
                + "\"map_carousel\":[{\"id\":7301,\"target\":\"map_carousel\",\"bg_url\":\"https://example.com/1.png\"},{\"id\":7302,\"target\":\"map_carousel\",\"bg_url\":\"https://example.com/2.png\"}]}}";
    }

    @Test
    public void missionTabShowsTheQuestionBankMaps() throws Exception {
        AppStart.server().answer("/meta/ads_targets", missionHeaderAds());
        FragmentActivity home;
        Fragment page;
        try {
            home = home();
            page = openTab(home, R.id.tab_mission);
        } finally {
            AppStart.server().answer("/meta/ads_targets", null);
        }
        assertEquals(YQContainerFragment.class, page.getClass());
        assertTrue(requested("/user/my_maps"));
        // the plan A header lays out the server's ads: the banner, the function tiles (a page of five,
        // with the page control for the second page) and the first news line
        View header = page.requireView();
        assertTrue(shownView(header, R.id.banner).getHeight() > 0);
        assertTrue(AppStart.findText(header, "Tile 1").getHeight() > 0);
        assertTrue(shownView(header, R.id.view_controller).getHeight() > 0);
        assertTrue(AppStart.findText(header, "New exam dates are out").getHeight() > 0);
        AppStart.savePicture(home, "mission-plan-a-header");
        // a tap on the news words opens their link
        AppStart.tap(AppStart.findText(header, "New exam dates are out"));
        follow(screens, 3);
        Activity news = screens.get(screens.size() - 1);
        assertEquals(YQWebViewActivity.class, news.getClass());
        assertEquals("https://example.com/news", news.getIntent().getStringExtra("URL"));
        // the user's maps from the server are listed (the page shows its exam's: written or interview)
        TextView map = AppStart.findText(page.requireView(), "综合素质 真题闯关");
        int mapId = 9001;
        if (map == null) {
            map = AppStart.findText(page.requireView(), "结构化面试 每日一练");
            mapId = 9002;
        }
        assertNotNull(map);
        // a map opens its practice map
        AppStart.tap(map);
        follow(screens, 3);
        Activity practice = screens.get(screens.size() - 1);
        assertEquals(YQQuestionMissionMapActivity.class, practice.getClass());
        assertEquals(mapId, practice.getIntent().getIntExtra("MISSION_ID", 0));
    }

    /** The first shown view under root with the id, or null. */
    private static View shownView(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownView(((ViewGroup) root).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** A week's stats from its Monday (seconds), one day an entry. */
    private static String weekStats(String key, long monday) {
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            days.append(i > 0 ? "," : "").append("{\"time\":").append(monday + i * 86400L).append(",\"today_question_count\":").append(i)
                    .append(",\"today_correct_count\":0,\"past_question_count\":0,\"past_correct_count\":0,\"today_lesson_duration\":0}");
        }
        return "{\"" + key + "\":{\"learn_day_times\":[],\"weekly_learn_sum\":0,\"monthly_learn_sum\":0,\"daily_stats\":[" + days + "]}}";
    }

    @Test
    public void missionTabsTodayStudyCardOpensTheWeeklyReport() throws Exception {
        // on a Wednesday (2025-12-17, noon in China), whose week's Monday is 12-15
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        long monday = 1765728000L;
        AppStart.server().answer("/user/question_stats", weekStats("question_stats", monday));
        AppStart.server().answer("/user/lesson_stats", weekStats("lessons_stats", monday));
        try {
            FragmentActivity home = home();
            Fragment page = openTab(home, R.id.tab_mission);
            // the app's clock is the server's time, which reads the Wednesday
            ReflectionHelpers.setField(TimeUtils.getInstance(), "serverOffsetSeconds", monday + 2 * 86400L + 12 * 3600L - System.currentTimeMillis() / 1000L);
            // the card holds its title, counts and labels, so a finger reaches it
            AppStart.tap(page.requireView().findViewById(R.id.cl_today_study));
            follow(screens, 3);
            Activity weekly = screens.get(screens.size() - 1);
            assertEquals(YQStudyWeeklyActivity.class, weekly.getClass());
            // the report asks for the week from that Monday to its Sunday, and the previous arrow for the week before
            assertEquals("2025-12-15~2025-12-21", askedWeek("/user/question_stats"));
            assertEquals("2025-12-15~2025-12-21", askedWeek("/user/lesson_stats"));
            AppStart.savePicture(weekly, "weekly-report");
            AppStart.tap(weekly.findViewById(R.id.iv_previous));
            run(1000);
            assertEquals("2025-12-08~2025-12-14", askedWeek("/user/question_stats"));
        } finally {
            ReflectionHelpers.setField(TimeUtils.getInstance(), "serverOffsetSeconds", 0L);
            java.util.TimeZone.setDefault(zone);
            AppStart.server().answer("/user/question_stats", null);
            AppStart.server().answer("/user/lesson_stats", null);
        }
    }

    @Test
    public void theWeeklyReportShowsTensOfThousandsOnADeviceWritingDecimalsWithAComma() throws Exception {
        // a German device; on the Wednesday the user has done 12345 questions in 720000 seconds, 23456 before
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        long monday = 1765728000L;
        try {
            FragmentActivity home = home();
            Fragment page = openTab(home, R.id.tab_mission);
            ReflectionHelpers.setField(TimeUtils.getInstance(), "serverOffsetSeconds", monday + 2 * 86400L + 12 * 3600L - System.currentTimeMillis() / 1000L);
            AppStart.server().answer("/user/question_stats", weekStats("question_stats", monday).replace("\"today_question_count\":2,\"today_correct_count\":0,\"past_question_count\":0",
                    "\"today_question_count\":12345,\"today_correct_count\":12000,\"today_sum_cost_time\":720000,\"past_question_count\":23456"));
            AppStart.server().answer("/user/lesson_stats", weekStats("lessons_stats", monday));
            AppStart.tap(page.requireView().findViewById(R.id.cl_today_study));
            follow(screens, 3);
            Activity weekly = screens.get(screens.size() - 1);
            assertEquals(YQStudyWeeklyActivity.class, weekly.getClass());
            AppStart.layOut(weekly);
            // the counts in tens of thousands, with the app's own point
            assertEquals("1.2wQ", ((TextView) weekly.findViewById(R.id.tv_my_questions_total_count)).getText().toString());
            assertEquals("2.3wQ", ((TextView) weekly.findViewById(R.id.tv_average_questions_count)).getText().toString());
            assertEquals("1.2w m", ((TextView) weekly.findViewById(R.id.select_question_progress).findViewById(R.id.tv_cost_time)).getText().toString());
        } finally {
            ReflectionHelpers.setField(TimeUtils.getInstance(), "serverOffsetSeconds", 0L);
            java.util.Locale.setDefault(locale);
            java.util.TimeZone.setDefault(zone);
            AppStart.server().answer("/user/question_stats", null);
            AppStart.server().answer("/user/lesson_stats", null);
        }
    }

    @Test
    public void theWeeklyReportSharesTheWeekItWasPagedBackToAndStaysOnIt() throws Exception {
        // on the Wednesday 2025-12-17 (its week's Monday 12-15) the user pages back a week, then shares it
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        long monday = 1765728000L;
        AppStart.server().answer("/user/question_stats", weekStats("question_stats", monday));
        AppStart.server().answer("/user/lesson_stats", weekStats("lessons_stats", monday));
        try {
            FragmentActivity home = home();
            Fragment page = openTab(home, R.id.tab_mission);
            ReflectionHelpers.setField(TimeUtils.getInstance(), "serverOffsetSeconds", monday + 2 * 86400L + 12 * 3600L - System.currentTimeMillis() / 1000L);
            AppStart.tap(page.requireView().findViewById(R.id.cl_today_study));
            follow(screens, 3);
            FragmentActivity weekly = (FragmentActivity) screens.get(screens.size() - 1);
            assertEquals(YQStudyWeeklyActivity.class, weekly.getClass());
            AppStart.tap(weekly.findViewById(R.id.iv_previous));
            run(1000);
            assertEquals("2025-12-08~2025-12-14", askedWeek("/user/question_stats"));
            int asked = AppStart.server().bodies("/user/question_stats").size();
            // share offers the week shown, and the report stays on that week: no reload of the current one
            AppStart.tap(weekly.findViewById(R.id.tv_share));
            run(1000);
            Fragment share = weekly.getSupportFragmentManager().findFragmentByTag("YQGenerateParseCardDialog");
            assertNotNull(share);
            assertEquals("2025-12-08~2025-12-14", share.requireArguments().getString("INTENE_WEEKLY_RANGE"));
            assertEquals("2025-12-08~2025-12-14", askedWeek("/user/question_stats"));
            assertEquals(asked, AppStart.server().bodies("/user/question_stats").size());
        } finally {
            ReflectionHelpers.setField(TimeUtils.getInstance(), "serverOffsetSeconds", 0L);
            java.util.TimeZone.setDefault(zone);
            AppStart.server().answer("/user/question_stats", null);
            AppStart.server().answer("/user/lesson_stats", null);
        }
    }

    /** The week (start~end) that the app last asked the path for. */
    private static String askedWeek(String path) throws Exception {
        List<String> bodies = AppStart.server().bodies(path);
        org.json.JSONObject asked = new org.json.JSONObject(bodies.get(bodies.size() - 1));
        return asked.getString("start_time") + "~" + asked.getString("end_time");
    }

    @Test
    public void missionTabsCourseCardAsksAUserWithNoCourseToPickOneInTheCourseTab() throws Exception {
        AppStart.server().answer("/user/check_my_pending", "{\"course_show_status\":{\"show_pack\":false,\"user_course_count\":0}}");
        try {
            FragmentActivity home = home();
            Fragment page = openTab(home, R.id.tab_mission);
            // the card's "pick course" opens home again on the course mall
            TextView pick = page.requireView().findViewById(R.id.tv_go_course);
            assertEquals(home.getString(R.string.pick_course), pick.getText().toString());
            AppStart.tap(pick);
            follow(screens, 3);
            FragmentActivity mall = (FragmentActivity) screens.get(screens.size() - 1);
            assertEquals(YQHomeActivity.class, mall.getClass());
            assertTrue(mall != home);
            assertTrue(mall.getSupportFragmentManager().findFragmentByTag("TAG_COURSE").isVisible());
        } finally {
            AppStart.server().answer("/user/check_my_pending", null);
        }
    }

    @Test
    public void missionTabsManagerOffersMoreMissions() throws Exception {
        // an interview user whom the server puts in the manager's group (scene 30, group 1), which
        // shows the plan B header; its ads as plan A's
        String abModels = new String(Files.readAllBytes(Paths.get("src/test/resources/server/common.ab_model_list.json")), "UTF-8");
        AppStart.server().answer("/common/ab_model_list", "{\"models\":[{\"scene_id\":30,\"model\":1},{\"scene_id\":31,\"model\":0}]}");
        AppStart.server().answer("/meta/ads_targets", missionHeaderAds());
        String user = new String(Files.readAllBytes(Paths.get("src/test/resources/server/user.get.json")), "UTF-8");
        AppStart.server().answer("/user/get", user.replace("笔试", "面试"));
        try {
            signInKnownUser();
            UserSession.getInstance().setTestType("面试");
            screens = start();
            FragmentActivity home = (FragmentActivity) screens.get(screens.size() - 1);
            Fragment page = openTab(home, R.id.tab_mission);
            // the plan B header's banner sits below the exam's label, and its news words open their link
            View header = page.requireView();
            TextView label = AppStart.findText(header, "教师资格证-面试");
            View banner = shownView(header, R.id.lifecycle_banner);
            assertTrue(banner.getHeight() > 0);
            int[] labelAt = new int[2], bannerAt = new int[2];
            label.getLocationInWindow(labelAt);
            banner.getLocationInWindow(bannerAt);
            assertTrue(bannerAt[1] >= labelAt[1] + label.getHeight());
            // the header's background lies behind its top, so the function tiles follow the news line with no band between
            View background = shownView(header, R.id.view_bg);
            ViewGroup top = (ViewGroup) background.getParent();
            assertTrue(background.getHeight() > 0 && background.getTop() == 0 && top.indexOfChild(background) == 0);
            View news = top.findViewById(R.id.cl_headline), tiles = top.findViewById(R.id.view_pager);
            int[] newsAt = new int[2], tilesAt = new int[2];
            news.getLocationInWindow(newsAt);
            tiles.getLocationInWindow(tilesAt);
            assertTrue(tiles.getHeight() > 0 && tilesAt[1] >= newsAt[1] + news.getHeight() && tilesAt[1] - newsAt[1] - news.getHeight() < background.getHeight());
            AppStart.savePicture(home, "mission-plan-b-header");
            AppStart.tap(AppStart.findText(header, "New exam dates are out"));
            follow(screens, 3);
            assertEquals("https://example.com/news", screens.get(screens.size() - 1).getIntent().getStringExtra("URL"));
            AppStart.tap(page.requireView().findViewById(R.id.ll_plan_b_manager));
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(menu);
            AppStart.tap(AppStart.findText(menu.getContentView(), home.getString(R.string.more_mission)));
            follow(screens, 3);
            assertEquals(YQMissionTypeActivity.class, screens.get(screens.size() - 1).getClass());
        } finally {
            MmkvPrefs.getInstance().putInt("KEY_AB_TEST30", 0);
            AppStart.server().answer("/common/ab_model_list", abModels);
            AppStart.server().answer("/meta/ads_targets", null);
            AppStart.server().answer("/user/get", user);
        }
    }

    @Test
    public void liveTabShowsTheFreeLiveLessons() throws Exception {
        // the tab's banner: a live room's video first, then a picture
        AppStart.server().answer("/meta/ads_targets", "{\"ads\":{\"free_live_broadcast\":["
                + "{\"id\":5301,\"version\":1,\"title\":\"今晚直播间\",\"target\":\"course_store_live\",\"bg_url\":\"https://m.example.com/live-room.mp4\","
                + "\"course_store_live_image\":\"https://m.example.com/live-room.png\",\"link\":\"https://m.example.com/live\"},"
                + "{\"id\":5302,\"version\":1,\"title\":\"备考攻略\",\"target\":\"free_live_broadcast\",\"bg_url\":\"https://m.example.com/guide.png\",\"link\":\"https://m.example.com/guide\"}]}}");
        // the phone's player takes the room's clip, a 1280x720 video
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            org.robolectric.util.ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            org.robolectric.util.ReflectionHelpers.setField(shadow, "videoHeight", 720);
        });
        // today's lessons: the reading lesson and the numbers lesson are both live now, each in its classroom
        long now = System.currentTimeMillis() / 1000;
        AppStart.server().answer("/course/free_lesson_schedule", "{\"lessons\":["
                + "{\"id\":701,\"name\":\"阅读理解免费课\",\"course_id\":70,\"course_name\":\"免费直播课\",\"start_time\":" + (now - 600) + ",\"end_time\":" + (now + 3000) + "},"
                + "{\"id\":702,\"name\":\"数量关系晚课\",\"course_id\":70,\"course_name\":\"免费直播课\",\"start_time\":" + (now - 300) + ",\"end_time\":" + (now + 3600) + "}]}");
        AppStart.server().answer("/course/classrooms", "{\"classrooms\":[{\"id\":3701,\"type\":0,\"live_id\":\"20240701\",\"course_id\":70,\"lesson_id\":701,\"room_id\":\"room701\"},"
                + "{\"id\":3702,\"type\":0,\"live_id\":\"20240702\",\"course_id\":70,\"lesson_id\":702,\"room_id\":\"room702\"}]}");
        FragmentActivity home;
        Fragment page;
        try {
            home = home();
            page = openTab(home, R.id.tab_live);
        } finally {
            AppStart.server().answer("/meta/ads_targets", null);
            for (String path : new String[]{"/course/free_lesson_schedule", "/course/classrooms"}) {
                AppStart.server().answer(path, new String(Files.readAllBytes(Paths.get("src/test/resources/server", path.substring(1).replace('/', '.') + ".json")), "UTF-8"));
            }
        }
        assertEquals(YQLiveContainerFragment.class, page.getClass());
        assertTrue(requested("/course/free_lesson_schedule"));
        assertNotNull(AppStart.findText(page.requireView(), "阅读理解免费课"));
        // the video's card is shown, and the clip plays in it, covering the card
        AppStart.layOut(home);
        android.view.View card = shownCard(page.requireView());
        assertNotNull(card);
        assertTrue(card.getWidth() > 0 && card.getHeight() > 0);
        android.view.ViewGroup video = card.findViewById(R.id.ll_container);
        assertTrue(video.getChildAt(0) instanceof android.view.SurfaceView);
        assertTrue(video.getWidth() >= card.getWidth() && video.getHeight() >= card.getHeight());
        // today's live row loads its classroom and shows its player (the doc view) in the row
        AppStart.savePicture(home, "live-today");
        List<String> asked = AppStart.server().bodies("/course/classrooms");
        assertTrue(!asked.isEmpty() && asked.get(asked.size() - 1).contains("\"lesson_id\":701"));
        View row = shownView(page.requireView(), R.id.ll_container_view);
        assertNotNull(row);
        View player = shownView(row, R.id.free_live_horizontal_doc_view);
        assertNotNull(player);
        assertTrue(player.getWidth() > 0 && player.getHeight() > 0);
        // the stand-in live service turns the sign-in down: the failure words stand over the player's box
        TextView fail = player.findViewById(R.id.tv_loading_fail);
        int[] box = new int[2], words = new int[2];
        player.getLocationOnScreen(box);
        fail.getLocationOnScreen(words);
        assertTrue(fail.isShown() && words[0] >= box[0] && words[1] >= box[1]
                && words[0] + fail.getWidth() <= box[0] + player.getWidth() && words[1] + fail.getHeight() <= box[1] + player.getHeight());
        // the second lesson live today has its own tab on the screen beside the first; a tap on it loads its classroom
        View tabs = ((View) shownView(page.requireView(), R.id.today_live_view_pager).getParent()).findViewById(R.id.tabs);
        TextView second = AppStart.findText(tabs, "数量关系晚课");
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(second.getGlobalVisibleRect(seen) && seen.width() == second.getWidth() && seen.height() == second.getHeight());
        AppStart.tap(second);
        run(1000);
        asked = AppStart.server().bodies("/course/classrooms");
        assertTrue(asked.get(asked.size() - 1).contains("\"lesson_id\":702"));
    }

    /** The banner's video card that is shown on the screen (the page in view). */
    private static android.view.View shownCard(android.view.View root) {
        if (root.getId() == R.id.card_view && root.isShown() && root.getGlobalVisibleRect(new android.graphics.Rect())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = shownCard(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void courseTabShowsTheMallAndOpensACourse() throws Exception {
        FragmentActivity home = home();
        Fragment page = openTab(home, R.id.tab_course);
        assertEquals(YQContainerFragment.class, page.getClass());
        assertEquals("TAG_COURSE", page.getTag());
        // the course tab reads "Courses", the words its switch matches, and the library tab, now left, reads "Library"
        assertEquals("Courses", ((TextView) home.findViewById(R.id.tab_course)).getText().toString());
        assertEquals("Library", ((TextView) home.findViewById(R.id.tab_light_learn)).getText().toString());
        // each of the mall's requests names the tab's exam, as the server's exam names read
        List<String> asked = AppStart.server().bodies("/course_store/category_list");
        assertTrue(!asked.isEmpty() && asked.stream().allMatch(body -> body.contains("\"exam\":\"教师资格证\"") || body.contains("\"exam\":\"教师招聘\"")));
        // the mall lists the server's courses under their category; a course opens its details
        TextView course = AppStart.findText(page.requireView(), "小学综合素质精讲班");
        assertNotNull(course);
        AppStart.tap(course);
        follow(screens, 3);
        Activity details = screens.get(screens.size() - 1);
        assertEquals(YQCourseDetailsActivity.class, details.getClass());
        assertEquals(501, details.getIntent().getIntExtra("INTENT_COURSE_ID", 0));
    }

    @Test
    public void libraryTabShowsTheLibraryTabs() throws Exception {
        FragmentActivity home = home();
        Fragment page = openTab(home, R.id.tab_light_learn);
        assertEquals(YQLibraryHomeFragment.class, page.getClass());
        // the library's tabs are the server's: materials and light videos
        assertNotNull(AppStart.findText(page.requireView(), "备考资料"));
        assertNotNull(AppStart.findText(page.requireView(), "轻学视频"));
    }

    @Test
    public void mineTabShowsTheUserAndOpensTheSettings() throws Exception {
        FragmentActivity home = home();
        Fragment page = openTab(home, R.id.tab_activity);
        assertEquals(YQMineFragment.class, page.getClass());
        assertEquals("Lin", ((TextView) page.requireView().findViewById(R.id.mine_nick_name)).getText().toString());
        // without a recall message from the server, the recall row is hidden
        assertTrue(!page.requireView().findViewById(R.id.layout_recall).isShown());
        AppStart.tap(page.requireView().findViewById(R.id.setting));
        follow(screens, 3);
        Activity settings = screens.get(screens.size() - 1);
        assertEquals(YQSettingActivity.class, settings.getClass());
        // its title bar is the screen's toolbar, with the way back
        assertNotNull(((AppCompatActivity) settings).getSupportActionBar());
    }

    @Test
    public void mineTabsRecallRowShowsTheRecallMessageAndOpensItsLink() throws Exception {
        String url = "https://example.com/recall";
        AppStart.server().answer("/user/recall_message", "{\"recall_message\":[{\"id\":2,\"title\":\"回流福利\",\"other_info\":{\"url\":\"" + url + "\"}}]}");
        FragmentActivity home;
        Fragment page;
        try {
            home = home();
            page = openTab(home, R.id.tab_activity);
        } finally {
            AppStart.server().answer("/user/recall_message", null);
        }
        assertEquals("回流福利", ((TextView) page.requireView().findViewById(R.id.mine_recall)).getText().toString());
        // the title stands in the row that takes the tap
        AppStart.savePicture(home, "mine-recall");
        AppStart.tap(page.requireView().findViewById(R.id.mine_recall));
        follow(screens, 3);
        Activity recall = screens.get(screens.size() - 1);
        assertEquals(com.zalravia.base.YQWebViewActivity.class, recall.getClass());
        assertEquals(url, recall.getIntent().getStringExtra("URL"));
    }

    @Test
    public void theOutsidePurchaseTipReadsWhenTheFragmentManagerRestoresIt() throws Exception {
        FragmentActivity home = home();
        // after a rotation or a process restore the fragment manager makes the tip anew from its class
        // and arguments alone, so no host is set on it
        Bundle arguments = new Bundle();
        arguments.putParcelable("ARG_PARAM1", new Gson().fromJson(
                "{\"id\":31,\"title\":\"小学综合素质精讲班\",\"content\":\"https://example.com/partner\"}", YQUserMessagesModel.Message.class));
        YQOutsideBuyCourseTipDialog restored = new YQOutsideBuyCourseTipDialog();
        restored.setArguments(arguments);
        home.getSupportFragmentManager().beginTransaction().add(restored, "outsideBuyCourseTipDialog").commitNow();
        run(1000);
        assertTrue(restored.getDialog().isShowing());
        assertTrue(((TextView) restored.requireView().findViewById(R.id.content)).getText().toString().contains("小学综合素质精讲班"));
    }

    @Test
    public void mockScoreOpensWithItsChart() throws Exception {
        FragmentActivity home = home();
        // as the mock details' score button opens it
        ARouter.getInstance().build("/mock/score").withString("INTENT_FORWARD_TAG", "YQTogetherActivityGroup")
                .withInt("exam_id", 7).withInt("group_id", 3).navigation(home);
        follow(screens, 3);
        Activity score = screens.get(screens.size() - 1);
        assertEquals(YQScoreActivity.class, score.getClass());
        assertTrue(requested("/mock/score"));
        assertTrue(score.findViewById(R.id.chartview) instanceof YQChartView);
        // the chart draws in the theme's colours
        AppStart.savePicture(score, "score-screen");
        // its knowledge summary is a Flutter page, whose engine comes from the application
        ARouter.getInstance().build("/mock/knowledge_summary").withString("FROM_TYPE", "FROM_DETAIL")
                .withInt("INTENT_EXAM_ID", 7).navigation(score);
        follow(screens, 3);
        assertEquals(YQKnowledgeInputActivity.class, screens.get(screens.size() - 1).getClass());
    }

    @Test
    public void examTargetChooserOpensItsFirstStep() throws Exception {
        FragmentActivity home = home();
        // as the mine page's "change exam target" opens it
        ARouter.getInstance().build("/login/choose_exam_target").navigation(home);
        follow(screens, 3);
        FragmentActivity chooser = (FragmentActivity) screens.get(screens.size() - 1);
        assertEquals(YQChooseExamTargetActivity.class, chooser.getClass());
        boolean stepShown = false;
        for (Fragment step : chooser.getSupportFragmentManager().getFragments()) {
            stepShown |= step instanceof YQChooseExamTargetFragment && step.isVisible();
        }
        assertTrue(stepShown);
    }

    @Test
    public void missionTabsCourseCardPlaysTheLessonLastWatched() throws Exception {
        // a user with two courses who watched the first lesson of course 502 today
        AppStart.server().answer("/user/check_my_pending", "{\"course_show_status\":{\"user_course_count\":2}}");
        signInKnownUser();
        com.zalravia.logicprocessor.model.course.coursedata.YQLesson watched = com.zalravia.logicprocessor.model.utils.YQGsonUtils.fromJson(
                "{\"id\":8001,\"course_id\":502,\"name\":\"第一讲 结构化面试概述\",\"start_time\":1700000000,\"end_time\":1700003600,\"length\":3600}",
                com.zalravia.logicprocessor.model.course.coursedata.YQLesson.class);
        watched.setCourseQuery(com.zalravia.logicprocessor.model.utils.YQGsonUtils.fromJson("{\"course_data\":{\"id\":502,\"name\":\"结构化面试特训班\","
                + "\"exam\":\"教师资格证\",\"test_type\":[\"面试\"]},\"progress\":{\"is_bought\":1,\"expiration\":4102444800}}",
                com.zalravia.logicprocessor.model.course.YQMyCourseQuery.class));
        app.cache.CourseDatabase.getInstance().saveCourseLog(watched, "video");
        try {
            FragmentActivity home = home();
            Fragment page = openTab(home, R.id.tab_mission);
            // the course card offers to go on learning; a tap plays that lesson
            TextView go = page.requireView().findViewById(R.id.tv_go_course);
            assertEquals(home.getString(R.string.continue_learn), go.getText().toString());
            AppStart.tap(go);
            follow(screens, 3);
            Activity player = screens.get(screens.size() - 1);
            assertEquals(com.zalravia.base.play.view.gensee.YQVideoPlanBActivity.class, player.getClass());
            assertEquals(8001, ((com.zalravia.base.play.view.gensee.YQVideoPlanBActivity) player).getLessonId());
        } finally {
            AppStart.server().answer("/user/check_my_pending", null);
            app.cache.CourseDatabase.getInstance().deleteCourseLog(502);
        }
    }
}
