package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.AppStart.follow;
import static start.AppStart.run;
import static start.AppStart.signInKnownUser;
import static start.AppStart.start;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalravia.R;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.base.video.YQLevelPlayerController;
import com.zalravia.base.video.YQLevelPlayerView;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQKnowledgeRandomSetBean;
import com.zalravia.map.challenge.YQQuestionChallengeResultActivity;
import com.zalravia.map.card.YQLearnCardDetailsActivityPlanB;
import com.zalravia.map.card.YQStudyCardListActivityPlanB;
import com.zalravia.homeactivity.learncard.YQCardSetActivity;
import com.zalravia.homeactivity.learncard.YQLearnCardListDetailActivity;
import com.zalravia.base.YQLearnCardFavoriteDetailActivity;
import com.zalravia.map.YQRecruitmentFeedBackActivity;
import com.zalravia.map.error.mistakedetail.YQMistakeExplainDetailActivity;
import com.zalravia.map.exam.YQExamResultPlanBActivity;
import com.zalravia.map.exam.YQMapExamExerciseTestActivity;
import com.zalravia.map.explain.YQAnswerSheetActivity;
import com.zalravia.map.explain.YQAnswerSheetVarietyActivity;
import com.zalravia.map.paymission.paymissiontest.YQPayMissionTestActivity;
import com.zalravia.map.paymission.paymissiontest.YQPayMissionTestResultActivity;
import com.zalravia.map.paymission.paymissiontest.YQLevelRankingListActivity;
import com.zalravia.map.paymission.paymissiontest.YQLevelVideoListActivity;
import com.zalravia.map.paymission.paymissiontest.YQLevelVideoPlayerActivity;
import com.zalravia.map.plan.YQExamWaitingActivity;
import com.zalravia.map.plan.YQQuestionBankPlanActivity;
import com.zalravia.mine.myplan.YQMyPlanActivity;
import com.pingplusplus.android.PaymentActivity;
import com.gensee.media.GSOLPlayer;
import com.zalravia.map.exercise.YQExerciseActivity;
import com.zalravia.map.missionmap.YQKnowledgeRandomExerciseActivity;
import com.zalravia.map.missionmap.YQRandomExerciseTestActivity;
import com.zalravia.map.missionmap.YQRandomResultPlanBActivity;
import com.zalravia.map.missionmap.YQRandomRangeSetActivity;
import com.zalravia.map.exercise.YQExerciseAnswerSheetActivity;
import com.zalravia.map.challenge.YQQuestionLevelListPlanBActivity;
import com.zalravia.map.challenge.YQRankingListActivity;
import com.zalravia.map.challenge.challengedetail.YQChallengeDetailActivity;
import com.zalravia.map.log.YQLogListActivity;
import com.zalravia.map.home.YQContainerFragment;
import com.zalravia.map.home.YQLearningDashboardActivity;
import com.zalravia.map.longterm.YQLongTermPlanActivity;
import com.zalravia.map.mapadd.YQMissionDetailsActivity;
import com.zalravia.map.mapadd.YQMissionTypeActivity;
import com.zalravia.map.missionmap.YQQuestionMissionMapActivity;
import com.zalravia.map.paymapdetail.YQPayMapDetailsActivity;
import com.zalravia.homeactivity.YQHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import app.abtest.AbTestManager;
import app.cache.QuestionDatabase;
import app.util.ExamUrls;
import app.util.MissionSession;
import app.util.MmkvPrefs;

/**
 * The question bank's jobs, run from the start: a known user reaches home, opens the mission tab
 * and goes on by the taps a user makes. The server is the stand-in, answering from
 * src/test/resources/server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionBankJobsTest {
    private List<Activity> screens;
    private int requestsBefore;

    @BeforeClass
    public static void startServer() throws IOException {
        AppStart.server();
    }

    @After
    public void endProcess() throws Exception {
        // the mission tab opens next time on the tab the user left it on (stored for the process)
        app.util.LocalStore.getInstance().putInt("PREFERENCE_MISSION_PLAN_A_TAB教师资格证笔试", 0);
        AppStart.endProcess();
    }

    /** A known user's start, up to home, with the mission tab open; returns its page. */
    private Fragment missionTab() throws Exception {
        // the map pages' default group (scene 30, group 0), which another test of the run may change
        AbTestManager.INSTANCE.resetLocalModel(30);
        MmkvPrefs.getInstance().putInt("KEY_AB_TEST30", 0);
        signInKnownUser();
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        FragmentActivity home = (FragmentActivity) screens.get(screens.size() - 1);
        assertEquals(YQHomeActivity.class, home.getClass());
        AppStart.tap(home.findViewById(R.id.tab_mission));
        run(5000);
        AppStart.layOut(home);
        run(1000);
        Fragment shown = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.container && page.isVisible()) shown = page;
        }
        assertEquals(YQContainerFragment.class, shown.getClass());
        return shown;
    }

    private Activity last() {
        return screens.get(screens.size() - 1);
    }

    /** Whether the server received a request for the path since this test's start. */
    private boolean requested(String path) throws Exception {
        List<String> paths = AppStart.server().paths();
        return paths.subList(requestsBefore, paths.size()).contains(path);
    }

    /** The last body that the app sent to the path. */
    private static String lastBody(String path) throws IOException {
        List<String> bodies = AppStart.server().bodies(path);
        assertTrue("no request to " + path, bodies.size() > 0);
        return bodies.get(bodies.size() - 1);
    }

    /** The row of a list (RecyclerView, ListView) that holds the view. */
    private static View rowOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** How many shown views under root have the text. */
    private static int timesShown(View root, String text) {
        int times = root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText()) ? 1 : 0;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            times += timesShown(((android.view.ViewGroup) root).getChildAt(i), text);
        }
        return times;
    }

    /** A finger's touch (down, then up) at the middle of the view, dispatched to its window. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A finger's drag along the view, from one fraction of its width to another, dispatched to its window. */
    private static void drag(View view, float from, float to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        float y = at[1] + view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {at[0] + view.getWidth() * from, at[0] + view.getWidth() * to, at[0] + view.getWidth() * to};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 100 * i, actions[i], xs[i], y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Asserts that the shown panel lies over the whole view, so a finger on the view touches the panel. */
    private static void assertCovers(View panel, View view) {
        int[] panelAt = new int[2];
        int[] viewAt = new int[2];
        panel.getLocationInWindow(panelAt);
        view.getLocationInWindow(viewAt);
        assertTrue(panel.isShown() && panelAt[0] <= viewAt[0] && panelAt[1] <= viewAt[1]
                && viewAt[0] + view.getWidth() <= panelAt[0] + panel.getWidth() && viewAt[1] + view.getHeight() <= panelAt[1] + panel.getHeight());
    }

    @Test
    public void levelChallengeIsPlayedAndSubmitted() throws Exception {
        Fragment page = missionTab();
        AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
        follow(screens, 3);
        Activity map = last();
        // a chapter opens its levels
        AppStart.tap(AppStart.findText(map.getWindow().getDecorView(), "第一章 职业理念"));
        follow(screens, 3);
        Activity levels = last();
        assertEquals(YQQuestionLevelListPlanBActivity.class, levels.getClass());
        View root = levels.getWindow().getDecorView();
        // a level behind the next one to play is refused
        AppStart.tap(rowOf(AppStart.findText(root, "职业道德")).findViewById(R.id.tv_challenge));
        assertEquals(levels.getString(R.string.unlock_need_last_level_pass), ShadowToast.getTextOfLatestToast());

        // the next level's challenge: its questions, answered, then submitted
        AppStart.tap(rowOf(AppStart.findText(root, "学生观")).findViewById(R.id.tv_challenge));
        follow(screens, 3);
        Activity challenge = last();
        assertEquals(YQChallengeDetailActivity.class, challenge.getClass());
        assertEquals(9001, new JSONObject(lastBody("/map/round_level_question")).getInt("map_id"));
        run(5000);
        // the choice question's text shows on screen before an answer
        AppStart.layOut(challenge);
        TextView trunk = challenge.findViewById(R.id.question_trunk);
        int[] at = new int[2];
        trunk.getLocationInWindow(at);
        assertTrue(trunk.isShown() && trunk.getWidth() > 0 && trunk.getHeight() > 0 && at[1] >= 0 && at[1] + trunk.getHeight() <= 1920);
        assertTrue(trunk.getText().toString().contains("学生是发展中的人"));
        // the pause button pauses the level: the pause screen names it, and its continue button resumes
        AppStart.tap(challenge.findViewById(R.id.button_pause));
        assertEquals(challenge.getString(R.string.level_name, 402, "学生观"),
                ((TextView) challenge.findViewById(R.id.pause_level_name)).getText().toString());
        assertTrue(challenge.findViewById(R.id.pause_level_name).isShown() && challenge.findViewById(R.id.restart).isShown());
        // while paused the pause panel covers the question: a finger on an option touches the panel,
        // and the option is not chosen
        AppStart.layOut(challenge);
        TextView option = AppStart.findText(challenge.getWindow().getDecorView(), "学生具有发展的潜能");
        View panel = challenge.findViewById(R.id.layout_pause_info);
        int[] optionAt = new int[2];
        int[] panelAt = new int[2];
        option.getLocationInWindow(optionAt);
        panel.getLocationInWindow(panelAt);
        assertTrue(panelAt[1] <= optionAt[1] && optionAt[1] + option.getHeight() <= panelAt[1] + panel.getHeight());
        touch(option);
        run(1000);
        for (YQQuestion.Selections choice : ((YQSelectedAnswerView) challenge.findViewById(R.id.gap_answer_selected)).getmAnswerAdapter().getData()) {
            assertEquals(0, choice.getStatus());
        }
        AppStart.tap(challenge.findViewById(R.id.continue_challenge));
        assertFalse(challenge.findViewById(R.id.layout_pause_info).isShown());
        // the settings open the more menu with its decoration, font and night-mode buttons, and close it
        AppStart.tap(challenge.findViewById(R.id.tv_setting));
        for (int id : new int[]{R.id.tv_my_attire_inlet_normal, R.id.more_font, R.id.more_mode}) {
            assertTrue(challenge.findViewById(id).isShown());
        }
        AppStart.tap(challenge.findViewById(R.id.tv_setting));
        assertFalse(challenge.findViewById(R.id.more_layout).isShown());
        // the question shows neither its explanation nor the new-topic button before an answer; the
        // level judges each answer and moves on, its explanation still hidden
        assertFalse(challenge.findViewById(R.id.explain_parent).isShown());
        assertFalse(challenge.findViewById(R.id.btn_challenge_new_topic).isShown());
        AppStart.tap(AppStart.findText(challenge.getWindow().getDecorView(), "学生具有发展的潜能"));
        assertFalse(challenge.findViewById(R.id.explain_parent).isShown());
        run(3000);
        AppStart.tap(AppStart.findText(challenge.getWindow().getDecorView(), "培养创新精神和实践能力"));
        run(3000);
        // the fill-in question shows one box per blank; Submit waits for both
        ViewGroup blanks = challenge.findViewById(R.id.gap_fill);
        assertEquals(2, blanks.getChildCount());
        for (int i = 0; i < 2; i++) {
            ViewGroup blank = (ViewGroup) blanks.getChildAt(i);
            assertEquals(1, blank.getChildCount());
            AppStart.tap(blank.getChildAt(0));
            assertFalse(challenge.findViewById(R.id.btn_commit).isEnabled());
            ((EditText) blank.getChildAt(0)).setText(i == 0 ? "社会" : "身心");
        }
        AppStart.tap(challenge.findViewById(R.id.btn_commit));
        follow(screens, 3);
        JSONObject submitted = new JSONObject(lastBody("/user/submit2"));
        assertEquals(7001, submitted.getInt("submit_id"));
        assertEquals(3, submitted.getJSONObject("data").getInt("star"));
        assertEquals("A", submitted.getJSONObject("data").getJSONArray("questions").getJSONObject(1).getString("answer"));
        assertEquals("[\"社会\",\"身心\"]", submitted.getJSONObject("data").getJSONArray("questions").getJSONObject(2).getString("answer"));
        // the result screen shows the user's score
        Activity result = last();
        assertEquals(YQQuestionChallengeResultActivity.class, result.getClass());
        assertEquals(result.getString(R.string.object_homework_result_without_missed, 3, 3, 0),
                ((TextView) result.findViewById(R.id.correct_ratio)).getText().toString());

        // the map's pass record lists the user's challenges
        AppStart.tap(map.findViewById(R.id.pass_record));
        follow(screens, 3);
        Activity log = last();
        assertEquals(YQLogListActivity.class, log.getClass());
        assertEquals(2, ((ListView) log.findViewById(R.id.pass_listview)).getAdapter().getCount());

        // the chapter's ranking level shows the rank
        AppStart.tap(rowOf(AppStart.findText(root, "教师观")).findViewById(R.id.tv_learn));
        follow(screens, 3);
        Activity rank = last();
        assertEquals(YQRankingListActivity.class, rank.getClass());
        assertTrue(requested("/map/chapter_rank"));
        assertNotNull(AppStart.findText(rank.getWindow().getDecorView(), "周老师"));
    }

    @Test
    public void levelChallengesFillInWithAWrongFirstBlankIsCountedWrong() throws Exception {
        Fragment page = missionTab();
        AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
        follow(screens, 3);
        Activity map = last();
        AppStart.tap(AppStart.findText(map.getWindow().getDecorView(), "第一章 职业理念"));
        follow(screens, 3);
        View root = last().getWindow().getDecorView();
        AppStart.tap(rowOf(AppStart.findText(root, "学生观")).findViewById(R.id.tv_challenge));
        follow(screens, 3);
        Activity challenge = last();
        assertEquals(YQChallengeDetailActivity.class, challenge.getClass());
        run(5000);
        AppStart.layOut(challenge);
        AppStart.tap(AppStart.findText(challenge.getWindow().getDecorView(), "学生具有发展的潜能"));
        run(3000);
        AppStart.tap(AppStart.findText(challenge.getWindow().getDecorView(), "培养创新精神和实践能力"));
        run(3000);
        // the first blank is wrong, the last one typed is right: the question is wrong
        ViewGroup blanks = challenge.findViewById(R.id.gap_fill);
        for (int i = 0; i < 2; i++) {
            EditText blank = (EditText) ((ViewGroup) blanks.getChildAt(i)).getChildAt(0);
            AppStart.tap(blank);
            blank.setText(i == 0 ? "学校" : "身心");
        }
        AppStart.tap(challenge.findViewById(R.id.btn_commit));
        follow(screens, 3);
        JSONObject filled = new JSONObject(lastBody("/user/submit2")).getJSONObject("data").getJSONArray("questions").getJSONObject(2);
        assertEquals("[\"学校\",\"身心\"]", filled.getString("answer"));
        assertFalse(filled.getBoolean("correct"));
        Activity result = last();
        assertEquals(YQQuestionChallengeResultActivity.class, result.getClass());
        assertEquals(result.getString(R.string.object_homework_result_without_missed, 3, 2, 1),
                ((TextView) result.findViewById(R.id.correct_ratio)).getText().toString());
    }

    @Test
    public void levelChallengeSubmittedWithoutProgressInTheAnswerOpensTheResult() throws Exception {
        // the server takes the submit but sends no progress back
        AppStart.server().answer("/user/submit2", "{}");
        try {
            Fragment page = missionTab();
            AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
            follow(screens, 3);
            AppStart.tap(AppStart.findText(last().getWindow().getDecorView(), "第一章 职业理念"));
            follow(screens, 3);
            AppStart.tap(rowOf(AppStart.findText(last().getWindow().getDecorView(), "学生观")).findViewById(R.id.tv_challenge));
            follow(screens, 3);
            Activity challenge = last();
            assertEquals(YQChallengeDetailActivity.class, challenge.getClass());
            run(5000);
            AppStart.layOut(challenge);
            AppStart.tap(AppStart.findText(challenge.getWindow().getDecorView(), "学生具有发展的潜能"));
            run(3000);
            AppStart.tap(AppStart.findText(challenge.getWindow().getDecorView(), "培养创新精神和实践能力"));
            run(3000);
            ViewGroup blanks = challenge.findViewById(R.id.gap_fill);
            for (int i = 0; i < 2; i++) {
                EditText blank = (EditText) ((ViewGroup) blanks.getChildAt(i)).getChildAt(0);
                AppStart.tap(blank);
                blank.setText(i == 0 ? "社会" : "身心");
            }
            AppStart.tap(challenge.findViewById(R.id.btn_commit));
            follow(screens, 3);
            assertEquals(YQQuestionChallengeResultActivity.class, last().getClass());
        } finally {
            AppStart.server().answer("/user/submit2", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/user.submit2.json")), "UTF-8"));
        }
    }

    @Test
    public void aChaptersLastLevelPassedGoesOnToTheNextChaptersFirstLevel() throws Exception {
        // the first chapter's last level, 职业道德 (406), is open to the user; the next chapter begins with level 404
        String maps = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/user.my_maps.json")), "UTF-8");
        String lastLevel = "\"name\": \"职业道德\", \"type\": 0, \"questions\": 2, \"star\": 0, \"unlocked\": 0";
        assertTrue(maps.contains(lastLevel));
        AppStart.server().answer("/user/my_maps", maps.replace(lastLevel, lastLevel.replace("\"unlocked\": 0", "\"unlocked\": 1")));
        Fragment page;
        try {
            page = missionTab();
        } finally {
            AppStart.server().answer("/user/my_maps", maps);
        }
        AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
        follow(screens, 3);
        AppStart.tap(AppStart.findText(last().getWindow().getDecorView(), "第一章 职业理念"));
        follow(screens, 3);
        AppStart.tap(rowOf(AppStart.findText(last().getWindow().getDecorView(), "职业道德")).findViewById(R.id.tv_challenge));
        follow(screens, 3);
        Activity challenge = last();
        assertEquals(YQChallengeDetailActivity.class, challenge.getClass());
        run(5000);
        AppStart.layOut(challenge);
        AppStart.tap(AppStart.findText(challenge.getWindow().getDecorView(), "学生具有发展的潜能"));
        run(3000);
        AppStart.tap(AppStart.findText(challenge.getWindow().getDecorView(), "培养创新精神和实践能力"));
        run(3000);
        ViewGroup blanks = challenge.findViewById(R.id.gap_fill);
        for (int i = 0; i < 2; i++) {
            EditText blank = (EditText) ((ViewGroup) blanks.getChildAt(i)).getChildAt(0);
            AppStart.tap(blank);
            blank.setText(i == 0 ? "社会" : "身心");
        }
        AppStart.tap(challenge.findViewById(R.id.btn_commit));
        follow(screens, 3);
        Activity result = last();
        assertEquals(YQQuestionChallengeResultActivity.class, result.getClass());
        // the passed level's next level is the next chapter's first, whose challenge opens
        AppStart.tap(result.findViewById(R.id.btn_retry));
        follow(screens, 3);
        assertEquals(YQChallengeDetailActivity.class, last().getClass());
        assertEquals(404, last().getIntent().getIntExtra("LEVEL_ID", 0));
    }

    @Test
    public void aMapsLastChallengeContinuesFromTheMissionTab() throws Exception {
        // the user left level 学生观 (chapter 301, level 402) of the first map; its row offers to go on there
        app.util.LocalStore.getInstance().putString("10019001KEY_CHALLENGE_QUESTION_BEFORE", "301,402");
        AppStart.server().answer("/question/query", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/map.round_level_question.json")), "UTF-8"));
        try {
            Fragment page = missionTab();
            AppStart.tap(rowOf(AppStart.findText(page.requireView(), "综合素质 真题闯关")).findViewById(R.id.tv_speediness_exercise));
            follow(screens, 3);
            assertEquals(YQChallengeDetailActivity.class, last().getClass());
            assertEquals(402, last().getIntent().getIntExtra("LEVEL_ID", 0));
        } finally {
            AppStart.server().answer("/question/query", null);
        }
    }

    /** A level's two study cards, each with its material. */
    private static final String STUDY_CARDS = "{\"material_group_id\":95,\"materials\":["
            + "{\"id\":101,\"subject\":\"教育的本质\",\"material\":{\"id\":101,\"name\":\"教育的本质\",\"version\":1,\"documentContentList\":[{\"id\":1,\"type\":1,"
            + "\"contentElementList\":[{\"elementType\":1,\"content\":[{\"unitType\":1,\"text\":\"培养人的社会活动\"}]}]}]}},"
            + "{\"id\":102,\"subject\":\"教育的要素\",\"material\":{\"id\":102,\"name\":\"教育的要素\",\"version\":2,\"documentContentList\":[{\"id\":2,\"type\":1,"
            + "\"contentElementList\":[{\"elementType\":1,\"content\":[{\"unitType\":1,\"text\":\"教育者、受教育者和教育影响\"}]}]}]}}]}";

    @Test
    public void levelStudyCardsOpenACardThatIsRatedAndASavedCard() throws Exception {
        AppStart.server().answer("/material/lists", STUDY_CARDS);
        AppStart.server().answer("/material/my_favorite", "{\"count\":2," + STUDY_CARDS.substring(STUDY_CARDS.indexOf("\"materials\"")));
        AppStart.server().answer("/textbook/textbook_feedback", "{}");
        // the level has its study cards (a material group), and so has the next level
        String maps = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/user.my_maps.json")), "UTF-8");
        String level = "\"name\": \"教育观\", \"type\": 0,";
        String next = "\"name\": \"学生观\", \"type\": 0,";
        assertTrue(maps.contains(level) && maps.contains(next));
        AppStart.server().answer("/user/my_maps", maps.replace(level, level + " \"data_center_material_group_id\": 95,").replace(next, next + " \"data_center_material_group_id\": 96,"));
        Fragment page;
        try {
            page = missionTab();
        } finally {
            AppStart.server().answer("/user/my_maps", maps);
        }
        AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
        follow(screens, 3);
        AppStart.tap(AppStart.findText(last().getWindow().getDecorView(), "第一章 职业理念"));
        follow(screens, 3);
        // a level's "Learning" lists its cards under a bar with the level's name and the saved cards
        AppStart.tap(rowOf(AppStart.findText(last().getWindow().getDecorView(), "教育观")).findViewById(R.id.tv_learn));
        follow(screens, 3);
        Activity cards = last();
        assertEquals(YQStudyCardListActivityPlanB.class, cards.getClass());
        assertEquals(4401, new JSONObject(lastBody("/material/lists")).getInt("real_level_id"));
        AppStart.layOut(cards);
        View bar = cards.findViewById(R.id.tool_bar);
        assertTrue(top(bar) == 0 && ((androidx.appcompat.widget.Toolbar) bar).getNavigationIcon() != null);
        assertEquals(bar, AppStart.findText(cards.getWindow().getDecorView(), cards.getString(R.string.title_activity_study_card)).getParent());
        assertEquals(bar, AppStart.findText(cards.getWindow().getDecorView(), cards.getString(R.string.mine_collections)).getParent());
        // a card opens its page, the card in its content
        AppStart.tap(AppStart.findText(cards.getWindow().getDecorView(), "教育的要素"));
        follow(screens, 3);
        Activity card = last();
        assertEquals(YQLearnCardDetailsActivityPlanB.class, card.getClass());
        AppStart.layOut(card);
        // a new user first sees the guide over the card, with its words; Got it closes it
        View guide = card.findViewById(R.id.layout_guide);
        assertTrue(guide.isShown() && top(guide) == 0 && bottom(guide) >= bottom(card.findViewById(R.id.view_pager)));
        AppStart.tap(AppStart.findText(guide, card.getString(R.string.i_know)));
        assertFalse(guide.isShown());
        TextView name = AppStart.findText(card.getWindow().getDecorView(), "教育的要素");
        assertEquals(R.id.rl_content, ((View) name.getParent()).getId());
        // one row at the top, in the bar: back, the counter, listen, favourite and settings; the card below it
        View row = card.findViewById(R.id.tool_bar);
        for (int id : new int[] {R.id.tv_back, R.id.tv_index, R.id.tv_total_count, R.id.iv_listen, R.id.tv_collection, R.id.tv_setting}) {
            View control = card.findViewById(id);
            assertTrue(control.isShown() && top(control) >= top(row) && bottom(control) <= bottom(row));
        }
        assertTrue(top(row) == 0 && top(card.findViewById(R.id.view_pager)) >= bottom(row));
        // the card's comments found no answer: the card says the load failed
        assertEquals(R.id.ll_try_again, ((View) AppStart.findText(card.getWindow().getDecorView(), card.getString(R.string.fail_message)).getParent()).getId());
        AppStart.tap(card.findViewById(R.id.tv_setting));
        android.widget.PopupWindow settings = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(settings.isShowing());
        settings.dismiss();
        // the card is rated helpful (score 5), then the feedback page sends a suggestion with that score
        View cardPage = rowOf(name);
        AppStart.savePicture(card, "study-card");
        AppStart.tap(cardPage.findViewById(R.id.ll_good_for_help));
        run(1000);
        JSONObject rated = new JSONObject(lastBody("/textbook/textbook_feedback")).getJSONArray("textbook_feedback").getJSONObject(0);
        assertEquals(102, rated.getInt("material_id"));
        assertEquals(5, rated.getInt("score"));
        AppStart.tap(cardPage.findViewById(R.id.tv_more_suggestion));
        follow(screens, 3);
        Activity feedback = last();
        assertEquals(YQRecruitmentFeedBackActivity.class, feedback.getClass());
        ((TextView) feedback.findViewById(R.id.feedback)).setText("要素再举个例子");
        AppStart.tap(feedback.findViewById(R.id.button_submit));
        assertTrue(top(feedback.findViewById(R.id.button_submit)) >= bottom(feedback.findViewById(R.id.feedback)));
        AppStart.savePicture(feedback, "card-feedback");
        run(1000);
        JSONObject suggested = new JSONObject(lastBody("/textbook/textbook_feedback")).getJSONArray("textbook_feedback").getJSONObject(0);
        assertEquals(5, suggested.getInt("score"));
        assertEquals("要素再举个例子", suggested.getString("content"));
        // the bottom row's Challenge lays the challenge overlay over the card, under the top row, with its words and the
        // level's name; the level's challenge then opens and the overlay goes
        AppStart.server().answer("/question/query", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/map.round_level_question.json")), "UTF-8"));
        AppStart.tap(card.findViewById(R.id.layout_bottom).findViewById(R.id.layout_challenge));
        run(100);
        AppStart.layOut(card);
        View overlay = card.findViewById(R.id.layout_material_challenge);
        assertCovers(overlay, card.findViewById(R.id.view_pager));
        assertTrue(top(overlay) >= bottom(row) && AppStart.findText(overlay, card.getString(R.string.start_challenge)).isShown());
        assertEquals("教育观", ((TextView) overlay.findViewById(R.id.tv_level_name)).getText().toString());
        follow(screens, 3);
        assertEquals(YQChallengeDetailActivity.class, last().getClass());
        assertFalse(overlay.isShown());
        // past the level's last card, the card that leads to the next level shows (a page that fills the pager)
        androidx.viewpager2.widget.ViewPager2 pager = card.findViewById(R.id.view_pager);
        pager.setCurrentItem(2, false);
        run(1000);
        AppStart.layOut(card);
        assertTrue(AppStart.findText(pager, card.getString(R.string.layout_continue)).isShown());
        AppStart.tap(card.findViewById(R.id.tv_back));
        assertTrue(card.isFinishing());
        // the saved cards open from the list's bar; a saved card opens its page
        AppStart.tap(cards.findViewById(R.id.side_text_title));
        follow(screens, 3);
        Activity saved = last();
        AppStart.layOut(saved);
        AppStart.tap(AppStart.findText(saved.getWindow().getDecorView(), "教育的本质"));
        follow(screens, 3);
        Activity savedCard = last();
        assertEquals(YQLearnCardFavoriteDetailActivity.class, savedCard.getClass());
        AppStart.layOut(savedCard);
        assertEquals(R.id.rl_content, ((View) AppStart.findText(savedCard.getWindow().getDecorView(), "教育的本质").getParent()).getId());
        AppStart.savePicture(savedCard, "saved-card");
    }

    @Test
    public void aCardSetOpenedFromTheMissionTabsStudyCardsListsItsChaptersAndStaysOpen() throws Exception {
        AppStart.server().answer("/library/material_list", "{\"added_list\":[{\"id\":71,\"name\":\"教育知识卡\",\"title\":\"教育知识卡\",\"sub_title\":\"120张\"},"
                + "{\"id\":72,\"name\":\"综合素质卡\",\"title\":\"综合素质卡\",\"sub_title\":\"80张\"}],\"list\":[{\"id\":73,\"name\":\"教学设计卡\",\"title\":\"教学设计卡\",\"sub_title\":\"60张\"}]}");
        // the set's first chapter holds ten popular cards, which the popular filter needs; its second one a card
        StringBuilder hot = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            hot.append(i > 1 ? "," : "").append("{\"id\":").append(100 + i).append(",\"name\":\"考点").append(i).append("\",\"material_group_id\":95,\"hot_score\":3}");
        }
        AppStart.server().answer("/library/material_query", "{\"id\":71,\"name\":\"教育知识卡\",\"title\":\"教育知识卡\",\"sub_title\":\"120张\",\"desc\":\"教育学的要点\","
                + "\"chapter_data\":[{\"id\":81,\"name\":\"教育与教育学\",\"levels\":[{\"id\":91,\"name\":\"教育的概念\",\"material_group_id\":95,\"material_list\":[" + hot + "]}]},"
                + "{\"id\":82,\"name\":\"教育目的\",\"levels\":[{\"id\":92,\"name\":\"教育目的的层次\",\"material_group_id\":96,\"material_list\":[{\"id\":111,\"name\":\"教育方针\",\"material_group_id\":96}]}]}]}");
        // a user whom the server put in the study-card tab's group (scene 36, group 1), who has not seen the card set's guide
        MmkvPrefs.getInstance().putInt("KEY_AB_TEST36", 1);
        MmkvPrefs.getInstance().putBoolean("KEY_LOCAL_LEARN_CARD_GUIDE", false);
        try {
            Fragment page = missionTab();
            AppStart.tap(page.requireView().findViewById(R.id.rb_study_card));
            run(1000);
            AppStart.tap(page.requireView().findViewById(R.id.tv_study_card_add));
            follow(screens, 3);
            Activity sets = last();
            assertEquals(YQCardSetActivity.class, sets.getClass());
            AppStart.layOut(sets);
            AppStart.tap(AppStart.findText(sets.getWindow().getDecorView(), "教育知识卡"));
            follow(screens, 3);
            Activity set = last();
            assertEquals(YQLearnCardListDetailActivity.class, set.getClass());
            // the set lists its chapters; its guide plays, ends and is not shown again, and the set stays open
            run(4000);
            AppStart.layOut(set);
            assertNotNull(AppStart.findText(set.getWindow().getDecorView(), "第一章 教育与教育学"));
            assertNotNull(AppStart.findText(set.getWindow().getDecorView(), "第二章 教育目的"));
            assertTrue(MmkvPrefs.getInstance().getBoolean("KEY_LOCAL_LEARN_CARD_GUIDE"));
            assertFalse(set.isFinishing());
            AppStart.savePicture(set, "card-set");
            // the popular filter keeps the hot cards and says so
            AppStart.tap(set.findViewById(R.id.tv_filter_by_hot));
            assertEquals(set.getString(R.string.screened_by_heat_toast), ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        } finally {
            MmkvPrefs.getInstance().putInt("KEY_AB_TEST36", 0);
        }
    }

    @Test
    public void chapterPracticeIsAnsweredAndSubmitted() throws Exception {
        Fragment page = missionTab();
        AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
        follow(screens, 3);
        Activity map = last();
        // the practice tab lists the chapters with the counts from map/practice
        AppStart.tap(AppStart.findText(map.findViewById(R.id.tabs), map.getString(R.string.practice)));
        run(2000);
        AppStart.layOut(map);
        assertTrue(requested("/map/practice"));
        View list = map.findViewById(R.id.exercise_list_view);
        View chapter = rowOf(AppStart.findText(list, "第一章 职业理念"));
        assertEquals(map.getString(R.string.rank_correct, 3, 8), ((TextView) chapter.findViewById(R.id.count)).getText().toString());
        assertNotNull(AppStart.findText(list, "第二章 教育法律法规"));
        // a chapter opens to its levels, a level to its practice
        AppStart.tap(chapter);
        run(1000);
        AppStart.layOut(map);
        AppStart.tap(AppStart.findText(list, "学生观"));
        follow(screens, 3);
        Activity practice = last();
        assertEquals(YQExerciseActivity.class, practice.getClass());
        assertEquals(4402, new JSONObject(lastBody("/user/practice_level_question")).getInt("real_level_id"));
        assertEquals(2, MissionSession.getInstance().copyQuestions().size());
        // an option answers the first question; the answer sheet saves the answers (user/exercise)
        AppStart.layOut(practice);
        AppStart.tap(AppStart.findText(practice.getWindow().getDecorView(), "抓住关键期"));
        run(2000);
        AppStart.server().answer("/user/exercise", "{}");
        AppStart.tap(practice.findViewById(R.id.sheet));
        follow(screens, 3);
        JSONObject saved = new JSONObject(lastBody("/user/exercise"));
        assertEquals(4402, saved.getInt("real_level_id"));
        assertEquals(50011, saved.getJSONArray("increment_data").getJSONObject(0).getInt("id"));
        assertEquals("A", saved.getJSONArray("data").getJSONObject(0).getString("answer"));
        assertEquals(1, saved.getJSONObject("stats").getInt("correct"));
        Activity sheet = last();
        assertEquals(YQExerciseAnswerSheetActivity.class, sheet.getClass());
        assertEquals(sheet.getString(R.string.stats_objective, 1, 0, 1), ((TextView) sheet.findViewById(R.id.text_stats)).getText().toString());
    }

    @Test
    public void aNewUsersPracticeTabListsTheChaptersWithNothingDone() throws Exception {
        // a user who has practised nothing on the map: map/practice gives the question counts and no exercise_data
        String practice = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/map.practice.json")), "UTF-8");
        String done = ",\"exercise_data\":[{\"real_level_id\":4401,\"type\":\"单选题\",\"correct\":2,\"wrong\":1,\"subjective\":0}]";
        assertTrue(practice.contains(done));
        AppStart.server().answer("/map/practice", practice.replace(done, ""));
        try {
            Fragment page = missionTab();
            AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
            follow(screens, 3);
            Activity map = last();
            AppStart.tap(AppStart.findText(map.findViewById(R.id.tabs), map.getString(R.string.practice)));
            run(2000);
            AppStart.layOut(map);
            assertTrue(requested("/map/practice"));
            // the practice tab lists the chapters with their counts, none of the questions done yet
            View list = map.findViewById(R.id.exercise_list_view);
            assertNotNull("the practice tab shows no chapter list", list);
            View chapter = rowOf(AppStart.findText(list, "第一章 职业理念"));
            assertEquals(map.getString(R.string.rank_correct, 0, 8), ((TextView) chapter.findViewById(R.id.count)).getText().toString());
            assertNotNull(AppStart.findText(list, "第二章 教育法律法规"));
        } finally {
            AppStart.server().answer("/map/practice", practice);
        }
    }

    /** Once the test's pager shows the page, a finger taps the option of the given text there. */
    private static void answerOnPage(Activity test, int page, String option) {
        androidx.viewpager.widget.ViewPager pager = test.findViewById(R.id.pager_exam_exercise);
        for (int i = 0; i < 40 && pager.getCurrentItem() != page; i++) run(100);
        assertEquals(page, pager.getCurrentItem());
        AppStart.layOut(test);
        AppStart.tap(AppStart.findText(test.getWindow().getDecorView(), option));
        run(2000);
    }

    /** The explanation view (tv_question_analyze) of the pager's page that shows the option of the given text. */
    private static TextView explanationBeside(Activity test, String option) {
        AppStart.layOut(test);
        View view = AppStart.findText(test.getWindow().getDecorView(), option);
        while (!(view.getParent() instanceof ViewPager)) view = (View) view.getParent();
        return view.findViewById(R.id.tv_question_analyze);
    }

    @Test
    public void randomPracticeIsAnsweredAndSubmitted() throws Exception {
        AppStart.server().answer("/map/random_exercise_chapter_statistics", "{\"chapter_statistics\":{\"count\":3,\"total\":8,\"rate\":37}}");
        AppStart.server().answer("/map/random_exercise_today_log", "{\"today_log\":{\"answer_count\":2,\"correct_count\":1,\"correct_rate\":50}}");
        AppStart.server().answer("/map/random_exercise_history_log", "{\"submit_logs\":[],\"total_answer_count\":0}");
        String questions = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/question.query_by_ids.json")), "UTF-8");
        AppStart.server().answer("/map/exercise_random_question", "{\"submit_id\":7301," + questions.substring(1));
        AppStart.server().answer("/user/random_practice_submit", "{}");
        Fragment page = missionTab();
        AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
        follow(screens, 3);
        Activity map = last();
        // the practice tab's random practice opens its page, whose start loads random questions
        AppStart.tap(AppStart.findText(map.findViewById(R.id.tabs), map.getString(R.string.practice)));
        run(2000);
        AppStart.tap(map.findViewById(R.id.rl_random_exercise));
        follow(screens, 3);
        Activity random = last();
        assertEquals(YQKnowledgeRandomExerciseActivity.class, random.getClass());
        AppStart.tap(random.findViewById(R.id.tv_do_random_exercise));
        follow(screens, 3);
        // the random questions open in the test; an option answers the first
        Activity test = last();
        assertEquals(YQRandomExerciseTestActivity.class, test.getClass());
        // before an answer the question shows neither its explanation nor the new-topic buttons
        TextView explanation = explanationBeside(test, "抓住关键期");
        assertEquals("不平衡性要求抓住发展的关键期。", explanation.getText().toString());
        assertFalse(explanation.isShown());
        assertFalse(test.findViewById(R.id.btn_challenge_new_topic).isShown());
        assertFalse(test.findViewById(R.id.btn_challenge_new_topic_continue).isShown());
        // its pause button pauses the practice: the pause panel covers the question pages, a finger on
        // an option answers nothing (an answer moves on), and the clock stands still until continue resumes it
        assertFalse(test.findViewById(R.id.layout_pause_info).isShown());
        AppStart.tap(test.findViewById(R.id.button_pause));
        assertTrue(test.findViewById(R.id.exit).isShown());
        AppStart.layOut(test);
        assertCovers(test.findViewById(R.id.layout_pause_info), test.findViewById(R.id.pager_exam_exercise));
        touch(AppStart.findText(test.getWindow().getDecorView(), "抓住关键期"));
        run(300);
        String clock = ((TextView) test.findViewById(R.id.text_time)).getText().toString();
        run(1500);
        assertEquals(clock, ((TextView) test.findViewById(R.id.text_time)).getText().toString());
        AppStart.tap(test.findViewById(R.id.continue_challenge));
        assertFalse(test.findViewById(R.id.layout_pause_info).isShown());
        answerOnPage(test, 0, "抓住关键期");
        // the practice judges its answers at the end: an answer moves on to the next question, the
        // explanations stay hidden (they open from the result)
        assertFalse(explanation.isShown());
        TextView next = explanationBeside(test, "具有主观能动性");
        assertEquals("学生以学习为主要任务。", next.getText().toString());
        assertFalse(next.isShown());
        // the last answer opens the answer sheet, which submits and opens the result
        answerOnPage(test, 1, "具有主观能动性");
        follow(screens, 3);
        Activity sheet = last();
        assertEquals(YQAnswerSheetVarietyActivity.class, sheet.getClass());
        // the result screen asks for its ad (the random practice page's) as it opens
        AppStart.server().answer("/meta/ads_targets", "{\"ads\":{\"random_exercise_page\":["
                + "{\"id\":8101,\"content\":\"Crash course for the written exam\",\"link\":\"https://example.com/8101\"},"
                + "{\"id\":8102,\"content\":\"Interview class\",\"link\":\"https://example.com/8102\"}]}}");
        try {
            AppStart.tap(sheet.findViewById(R.id.submit));
            follow(screens, 3);
        } finally {
            AppStart.server().answer("/meta/ads_targets", null);
        }
        JSONObject submitted = new JSONObject(lastBody("/user/random_practice_submit")).getJSONArray("batch").getJSONObject(0);
        assertEquals(7301, submitted.getInt("submit_id"));
        assertEquals(50011, submitted.getJSONArray("data").getJSONObject(0).getInt("id"));
        assertEquals("A", submitted.getJSONArray("data").getJSONObject(0).getString("answer"));
        assertEquals(YQRandomResultPlanBActivity.class, last().getClass());
        // the result tells the seconds the answers took, and the seconds a question of the two
        Activity result = last();
        int seconds = result.getIntent().getIntExtra("use_time", -1);
        assertTrue("seconds: " + seconds, seconds >= 1 && seconds <= 10);
        assertEquals(result.getString(R.string.random_result_use_time, seconds, String.valueOf(Math.max(1, Math.round(seconds / 2.0)))),
                shownOnScreen(result, R.id.tv_result_use_time).getText().toString());
        // the figures of the two answers (one right, one wrong) and the ad from the server are on the
        // screen, one below another, with the buttons' words
        assertEquals("50%", shownOnScreen(result, R.id.tv_answer_accuracy).getText().toString());
        assertEquals(result.getString(R.string.random_result_correct_rate, "2", "1", "1"),
                shownOnScreen(result, R.id.tv_result_correct_rate).getText().toString());
        assertEquals(result.getString(R.string.random_type, result.getString(R.string.all_knowledges), result.getString(R.string.knowledge_all_question)),
                shownOnScreen(result, R.id.tv_result_type).getText().toString());
        assertEquals("Crash course for the written exam", shownOnScreen(result, R.id.tv_ad_content).getText().toString());
        // (from the accuracy's label on: the ad's arrival pulls the label up into its figure's box)
        int[] order = {R.id.tv_accuracy_txt, R.id.tv_result_correct_rate, R.id.tv_result_use_time,
                R.id.tv_result_type, R.id.tv_wrong_parsing, R.id.tv_all_analytical, R.id.tv_practice_again, R.id.ll_ad_view};
        for (int i = 1; i < order.length; i++) {
            assertTrue("drawn over the one above: " + i, top(result.findViewById(order[i])) >= bottom(result.findViewById(order[i - 1])));
        }
        assertEquals(result.getString(R.string.exam_result_wrong_parsing), shownOnScreen(result, R.id.tv_wrong_parsing).getText().toString());
        assertEquals(result.getString(R.string.random_result_practice_again), shownOnScreen(result, R.id.tv_practice_again).getText().toString());
        // the ad opens its link
        AppStart.tap(shownOnScreen(result, R.id.tv_ad_content));
        follow(screens, 3);
        assertEquals(com.zalravia.base.YQWebViewActivity.class, last().getClass());
        assertEquals("https://example.com/8101", last().getIntent().getStringExtra("URL"));
        last().finish();
        run(1000);
        // all the explanations open in the answer sheet, whose second question (answered wrong) opens
        // its explanation: the page shows it now that the answers are in
        AppStart.tap(AppStart.findText(result.getWindow().getDecorView(), result.getString(R.string.exam_result_all_analytical)));
        follow(screens, 3);
        Activity answers = last();
        assertEquals(YQAnswerSheetActivity.class, answers.getClass());
        AppStart.layOut(answers);
        // the result asks the answer sheet for its jump to the first question
        assertTrue(answers.findViewById(R.id.jump_to_first_problem).isShown());
        AppStart.tap(((android.widget.GridView) answers.findViewById(R.id.grid_view)).getChildAt(1));
        follow(screens, 3);
        Activity explained = last();
        assertEquals(com.zalravia.map.error.mistakedetail.YQMistakeExplainDetailActivity.class, explained.getClass());
        AppStart.layOut(explained);
        TextView analysis = AppStart.findText(explained.getWindow().getDecorView(), "学生以学习为主要任务。");
        assertNotNull(analysis);
        assertEquals(R.id.tv_question_analyze, analysis.getId());
        assertTrue(analysis.getWidth() > 0 && analysis.getHeight() > 0);
        View group = analysis;
        while (group.getId() != R.id.explain_parent) group = (View) group.getParent();
        assertTrue(group.isShown() && group.getHeight() >= analysis.getHeight());
        // a choice question's explanation offers no fill-in submit
        assertEquals(null, AppStart.findText(explained.getWindow().getDecorView(), explained.getString(R.string.submit)));
    }

    /** The view, shown with a size inside the phone's screen. */
    private static TextView shownOnScreen(Activity activity, int id) {
        AppStart.layOut(activity);
        TextView view = activity.findViewById(id);
        assertTrue(view + " not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " below the screen", bottom(view) <= 1920);
        return view;
    }

    /** How far a text colour stands from a background's (WCAG contrast: 1 when alike, 21 black on white). */
    private static double contrast(int text, int band) {
        double a = luminance(text), b = luminance(band);
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int color) {
        double sum = 0;
        int[] shifts = {16, 8, 0};
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = ((color >> shifts[i]) & 0xff) / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }

    @Test
    public void pastPaperOpensAsATest() throws Exception {
        // among the papers, a practice paper that is not a past exam's (is_real false)
        String papers = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/exam.lists.json")), "UTF-8");
        AppStart.server().answer("/exam/lists", papers.replace("]}", ",{\"id\":800,\"name\":\"2023年 综合素质（小学）模拟卷\",\"year\":\"2023\",\"area\":\"全国\","
                + "\"total_score\":150,\"length\":120,\"course\":\"综合素质\",\"is_real\":false,\"exam_time\":7200}]}"));
        Fragment page = missionTab();
        AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
        follow(screens, 3);
        Activity map = last();
        // the papers tab lists the server's papers under their years
        AppStart.tap(AppStart.findText(map.findViewById(R.id.tabs), map.getString(R.string.exam_papers)));
        run(2000);
        AppStart.layOut(map);
        assertTrue(requested("/exam/lists"));
        AppStart.server().answer("/exam/lists", papers);
        View list = map.findViewById(R.id.pinned_header_recycler_view);
        assertNotNull(AppStart.findText(list, "2022年上半年 综合素质（小学）真题"));
        // the practice paper is listed, and its row opens first, before any past exam's
        AppStart.tap(rowOf(AppStart.findText(list, "2023年 综合素质（小学）模拟卷")));
        run(1000);
        AppStart.layOut(map);
        assertTrue(rowOf(AppStart.findText(list, "2023年 综合素质（小学）模拟卷")).findViewById(R.id.layout_hidden).isShown());
        View paper = rowOf(AppStart.findText(list, "2023年下半年 综合素质（小学）真题"));
        // a paper opens its modes; "practice by test" loads its questions into the test screen
        AppStart.tap(paper);
        run(1000);
        AppStart.layOut(map);
        AppStart.tap(rowOf(AppStart.findText(list, "2023年下半年 综合素质（小学）真题")).findViewById(R.id.tv_exam_test));
        follow(screens, 3);
        Activity test = last();
        assertEquals(YQMapExamExerciseTestActivity.class, test.getClass());
        assertEquals(801, new JSONObject(lastBody("/exam/query")).getInt("exam_id"));
        assertEquals(801, test.getIntent().getIntExtra("MOCK_EXAM_ID", 0));
        assertEquals(60001, MissionSession.getInstance().copyQuestions().get(0).getId());
        TextView trunk = test.findViewById(R.id.question_trunk);
        assertTrue(trunk.getText().toString().contains("教师职业道德的核心是"));
        // the bar's pause shows the pause panel over the question pages, whose continue hides it; the more menu opens the draft paper
        AppStart.tap(test.findViewById(R.id.button_pause));
        AppStart.layOut(test);
        assertCovers(test.findViewById(R.id.layout_pause_info), test.findViewById(R.id.pager_exam_exercise));
        // night mode, from the pause panel, lays the screen out again: its words (Sheet) read on its night background
        AppStart.tap(test.findViewById(R.id.night_mode));
        AppStart.layOut(test);
        View screen = ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull("the screen has no background of its own", screen.getBackground());
        assertTrue(contrast(((TextView) test.findViewById(R.id.sheet)).getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) screen.getBackground()).getColor()) >= 4.5);
        AppStart.tap(test.findViewById(R.id.continue_challenge));
        assertFalse(test.findViewById(R.id.layout_pause_info).isShown());
        AppStart.tap(test.findViewById(R.id.iv_more));
        assertNotNull(AppStart.findText(test.findViewById(R.id.rl_feed_back_view), test.getString(R.string.decoration)));
        AppStart.tap(test.findViewById(R.id.draft_paper));
        assertTrue(ShadowDialog.getLatestDialog() instanceof YQDraftDialog && ShadowDialog.getLatestDialog().isShowing());
        // its bar's buttons carry words; delete with nothing drawn keeps it open, minimize closes it
        YQDraftDialog draft = (YQDraftDialog) ShadowDialog.getLatestDialog();
        // a first open shows the guide, which its "I know" hides
        AppStart.tap(draft.findViewById(R.id.tv_draft_guide_know));
        assertFalse(draft.findViewById(R.id.fl_layout_draft_guide).isShown());
        TextView delete = draft.findViewById(R.id.tv_draft_delete);
        assertEquals(test.getString(R.string.delete), delete.getText().toString());
        AppStart.tap(delete);
        assertTrue(draft.isShowing());
        AppStart.tap(draft.findViewById(R.id.iv_draft_minimize));
        assertFalse(draft.isShowing());
        // an option answers the question; the answer sheet submits the paper and opens the result
        AppStart.layOut(test);
        TextView option = AppStart.findText(test.getWindow().getDecorView(), "爱岗敬业");
        View question = option;
        while (question.getParent() != test.findViewById(R.id.pager_exam_exercise)) question = (View) question.getParent();
        // a test shows neither the explanation nor the new-topic buttons, before the answer or after it;
        // a choice question has no fill-in "Submit"
        assertTrue(!question.findViewById(R.id.tv_question_analyze).isShown());
        assertTrue(!question.findViewById(R.id.btn_commit).isShown());
        assertTrue(!test.findViewById(R.id.btn_challenge_new_topic).isShown() && !test.findViewById(R.id.btn_challenge_new_topic_continue).isShown());
        AppStart.tap(option);
        run(2000);
        AppStart.layOut(test);
        assertTrue(!question.findViewById(R.id.tv_question_analyze).isShown());
        assertTrue(!test.findViewById(R.id.btn_challenge_new_topic).isShown());
        AppStart.tap(test.findViewById(R.id.sheet));
        follow(screens, 3);
        Activity sheet = last();
        assertEquals(YQAnswerSheetVarietyActivity.class, sheet.getClass());
        AppStart.tap(sheet.findViewById(R.id.submit));
        follow(screens, 3);
        JSONObject answer = new JSONObject(lastBody("/exam/submit")).getJSONObject("data").getJSONArray("user_answer").getJSONObject(0);
        assertEquals(60001, answer.getInt("question_id"));
        assertEquals("A", answer.getString("answer"));
        assertEquals(YQExamResultPlanBActivity.class, last().getClass());
        // the paper's log gives the result its figures: the title, the score, the time, the average, the share surpassed and the full score
        assertTrue(requested("/exam/log"));
        Activity result = last();
        AppStart.layOut(result);
        assertEquals("2023年下半年 综合素质（小学）真题", ((TextView) result.findViewById(R.id.exam_name)).getText().toString());
        assertEquals("2", ((TextView) result.findViewById(R.id.tv_score_the_unit)).getText().toString());
        assertEquals(result.getString(R.string.answer_time, result.getString(R.string.amount_minute_amount_second_retain, 1, "15")),
                ((TextView) result.findViewById(R.id.answer_time)).getText().toString());
        assertEquals(result.getString(R.string.exam_result_my_score2, "3"), ((TextView) result.findViewById(R.id.tv_average_score_of_station)).getText().toString());
        assertEquals(result.getString(R.string.assess_correct_rate2, "60"), ((TextView) result.findViewById(R.id.tv_more_than_the_total)).getText().toString());
        assertEquals(result.getString(R.string.exam_result_my_score2, "4"), ((TextView) result.findViewById(R.id.tv_exam_total_score)).getText().toString());
        // all the explanations: the answer sheet lists the paper's two questions, and its first opens their explanations
        AppStart.tap(result.findViewById(R.id.tv_all_analytical));
        follow(screens, 3);
        Activity answers = last();
        assertEquals(YQAnswerSheetVarietyActivity.class, answers.getClass());
        AppStart.layOut(answers);
        GridView grid = answers.findViewById(R.id.add_grid);
        assertEquals(2, grid.getCount());
        AppStart.tap(grid.getChildAt(0));
        follow(screens, 3);
        assertEquals(YQMistakeExplainDetailActivity.class, last().getClass());
        assertEquals(2, ((ViewPager) last().findViewById(R.id.view_pager)).getAdapter().getCount());
        // the wrong ones: the unanswered second question alone
        AppStart.tap(result.findViewById(R.id.tv_wrong_parsing));
        follow(screens, 3);
        Activity wrong = last();
        assertEquals(YQMistakeExplainDetailActivity.class, wrong.getClass());
        assertEquals(1, ((ViewPager) wrong.findViewById(R.id.view_pager)).getAdapter().getCount());
        AppStart.layOut(wrong);
        assertNotNull(AppStart.findText(wrong.getWindow().getDecorView(), "《教师法》于1993年颁布。"));
    }

    @Test
    public void aPastPapersHalfPointScoreShowsItsHalfOnTheResult() throws Exception {
        // the paper's log gives the user 80.5 of 150 points
        String log = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/exam.log.json")), "UTF-8");
        String stats = "\"total_score\": 4, \"myScore\": \"2\"";
        assertTrue(log.contains(stats));
        AppStart.server().answer("/exam/log", log.replace(stats, "\"total_score\": 150, \"myScore\": \"80.5\""));
        try {
            Fragment page = missionTab();
            AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
            follow(screens, 3);
            Activity map = last();
            AppStart.tap(AppStart.findText(map.findViewById(R.id.tabs), map.getString(R.string.exam_papers)));
            run(2000);
            AppStart.layOut(map);
            View list = map.findViewById(R.id.pinned_header_recycler_view);
            AppStart.tap(rowOf(AppStart.findText(list, "2023年下半年 综合素质（小学）真题")));
            run(1000);
            AppStart.layOut(map);
            AppStart.tap(rowOf(AppStart.findText(list, "2023年下半年 综合素质（小学）真题")).findViewById(R.id.tv_exam_test));
            follow(screens, 3);
            Activity test = last();
            assertEquals(YQMapExamExerciseTestActivity.class, test.getClass());
            // an answer, then the answer sheet submits the paper and opens the result
            AppStart.layOut(test);
            AppStart.tap(AppStart.findText(test.getWindow().getDecorView(), "爱岗敬业"));
            run(2000);
            AppStart.tap(test.findViewById(R.id.sheet));
            follow(screens, 3);
            Activity sheet = last();
            assertEquals(YQAnswerSheetVarietyActivity.class, sheet.getClass());
            AppStart.tap(sheet.findViewById(R.id.submit));
            follow(screens, 3);
            Activity result = last();
            assertEquals(YQExamResultPlanBActivity.class, result.getClass());
            AppStart.layOut(result);
            // the score reads 80 with its half: the digits, then ".5" before the points
            assertEquals("8", ((TextView) result.findViewById(R.id.tv_score_ten)).getText().toString());
            assertEquals("0", ((TextView) result.findViewById(R.id.tv_score_the_unit)).getText().toString());
            assertEquals(result.getString(R.string.exam_result_my_score, ".5"), ((TextView) result.findViewById(R.id.tv_score_unit)).getText().toString());
        } finally {
            AppStart.server().answer("/exam/log", log);
        }
    }

    @Test
    public void paidMapIsOrderedAndThePaymentStandInAnswersUnpaid() throws Exception {
        Fragment page = missionTab();
        AppStart.tap(page.requireView().findViewById(R.id.tv_right_menu));
        follow(screens, 3);
        FragmentActivity types = (FragmentActivity) last();
        // the mission types' plan tab offers the paid map, whose details show the price from map/query
        AppStart.tap(AppStart.findText(types.findViewById(R.id.tabs), types.getString(R.string.learn_to_practice_plan)));
        run(1500);
        AppStart.layOut(types);
        View plans = types.getSupportFragmentManager().getFragments().get(1).requireView();
        AppStart.tap(AppStart.findText(plans, "教资笔试 长期规划班"));
        follow(screens, 3);
        Activity details = last();
        assertEquals(YQPayMapDetailsActivity.class, details.getClass());
        assertEquals(9103, new JSONObject(lastBody("/map/query")).getInt("map_id"));
        assertTrue(((TextView) details.findViewById(R.id.price)).getText().toString().contains("199"));
        // the details' pages share the screen with the price, which shows below them
        AppStart.layOut(details);
        View price = details.findViewById(R.id.price);
        assertTrue(price.getHeight() > 0 && price.getBottom() <= ((View) price.getParent()).getHeight());
        // buying orders the map and offers the payment channels
        AppStart.tap(details.findViewById(R.id.buy_button));
        run(3000);
        assertEquals(9103, new JSONObject(lastBody("/user/buy_map")).getInt("map_id"));
        YQPayChannelDialog channels = (YQPayChannelDialog) details.getFragmentManager().findFragmentByTag("dialog");
        // paying charges the order; the payment stand-in answers unpaid, the app checks the order and says so
        AppStart.tap(channels.getView().findViewById(R.id.go_to_pay));
        follow(screens, 3);
        assertEquals(9902, new JSONObject(lastBody("/order/charge")).getInt("order_id"));
        Activity payment = last();
        assertEquals(PaymentActivity.class, payment.getClass());
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent,
                shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        run(3000);
        assertTrue(lastBody("/order/check").contains("\"client_status\":false"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /** A known user's start, up to the mission tab's plan tab, whose bought long-term map opens its plan. */
    private Activity longTermPlan() throws Exception {
        Fragment page = missionTab();
        AppStart.tap(page.requireView().findViewById(R.id.rb_learn_to_practice_plan));
        run(2000);
        AppStart.layOut(page.requireActivity());
        AppStart.tap(AppStart.findText(page.requireView(), "教资笔试 冲刺规划班"));
        follow(screens, 3);
        Activity plan = last();
        assertEquals(YQLongTermPlanActivity.class, plan.getClass());
        assertEquals(9003, plan.getIntent().getIntExtra("MISSION_ID", 0));
        AppStart.layOut(plan);
        assertNotNull(AppStart.findText(plan.getWindow().getDecorView(), "第一周 冲刺综合素质"));
        return plan;
    }

    @Test
    public void longTermPlanLevelShowsItsRankAndVideos() throws Exception {
        Activity plan = longTermPlan();
        View root = plan.getWindow().getDecorView();
        // a level's rank loads the level and lists the users of user/level_rank
        AppStart.tap(rowOf(AppStart.findText(root, "职业理念冲刺")).findViewById(R.id.rl_rank_child));
        follow(screens, 3);
        assertEquals(4451, new JSONObject(lastBody("/user/get_immerse_exercise_level")).getInt("real_level_id"));
        Activity rank = last();
        assertEquals(YQLevelRankingListActivity.class, rank.getClass());
        assertEquals(4451, new JSONObject(lastBody("/user/level_rank")).getInt("real_level_id"));
        assertNotNull(AppStart.findText(rank.getWindow().getDecorView(), "陈老师"));
        // a level's three videos fold into one row that opens the video list
        AppStart.tap(AppStart.findText(root, plan.getString(R.string.level_video_explain)));
        follow(screens, 3);
        Activity list = last();
        assertEquals(YQLevelVideoListActivity.class, list.getClass());
        AppStart.layOut(list);
        assertNotNull(AppStart.findText(list.getWindow().getDecorView(), "教师法讲解"));
        assertNotNull(AppStart.findText(list.getWindow().getDecorView(), "未成年人保护法讲解"));
        // a video opens the player, which shows its controls as it opens: the top bar at its top, the
        // play button and the progress (the video service, a stand-in, then fails to play)
        AppStart.tap(rowOf(AppStart.findText(list.getWindow().getDecorView(), "教师法讲解")).findViewById(R.id.start));
        android.content.Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YQLevelVideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<YQLevelVideoPlayerActivity> shown = org.robolectric.Robolectric.buildActivity(YQLevelVideoPlayerActivity.class, opened).setup();
        Activity player = shown.get();
        screens.add(player);
        AppStart.layOut(player);
        View top = player.findViewById(R.id.layout_top);
        assertEquals(top((View) top.getParent()), top(top));
        assertTrue(top.isShown() && player.findViewById(R.id.pause).isShown() && player.findViewById(R.id.seek_bar).isShown());
        // in full screen (where the player opens) the seek bar runs from the current time to the end time
        assertTrue(((YQLevelPlayerView) player.findViewById(R.id.play_view)).isFullScreen());
        SeekBar seek = player.findViewById(R.id.seek_bar);
        TextView now = player.findViewById(R.id.time_now);
        assertTrue(seek.getWidth() > 0 && seek.getLeft() >= now.getRight() && seek.getRight() <= player.findViewById(R.id.time_end).getLeft());
        // the sound switch shows once, in the top bar, not again in the bottom bar
        assertTrue(player.findViewById(R.id.iv_video_mute).isShown() && !player.findViewById(R.id.iv_vertical_video_mute).isShown() && !player.findViewById(R.id.void_slice).isShown());
        // the video SDK (a stand-in that decodes no media) opens a recording of 2:05, as its player
        // does; a drag on the seek bar to its middle moves the current time there
        GSOLPlayer.OnOLPlayListener sdk = ReflectionHelpers.getField(player.findViewById(R.id.play_view), "player");
        sdk.onInit(0, true, 125000, Collections.emptyList());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the progress clock (a timer thread) posts its first tick, which shows the length, before a finger drags
        TextView end = player.findViewById(R.id.time_end);
        for (long then = System.currentTimeMillis(); !YQLevelPlayerController.formatTime(125000L).contentEquals(end.getText()) && System.currentTimeMillis() - then < 10000; ) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        AppStart.layOut(player);
        drag(seek, 0.05f, 0.5f);
        assertEquals(125, seek.getMax());
        assertEquals(62, seek.getProgress(), 3);
        assertEquals(YQLevelPlayerController.formatTime(seek.getProgress() * 1000L), now.getText().toString());
        AppStart.savePicture(player, "level-video-player");
        // back leaves full screen: the bar keeps its seek bar, and the top bar's mute icon stays at its end
        player.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppStart.layOut(player);
        assertTrue(seek.getWidth() > 0 && player.findViewById(R.id.iv_video_mute).getRight() == top.getWidth());
        // back in full screen, the video's name shows once, on the top bar's back
        AppStart.tap(player.findViewById(R.id.zoom_record));
        AppStart.layOut(player);
        TextView name = player.findViewById(R.id.tv_play_back);
        TextView finishBack = player.findViewById(R.id.tv_share_back);
        assertTrue(name.isShown() && "教师法讲解".contentEquals(name.getText()) && !finishBack.isShown());
        // the video ends while offline (so it does not start again): the finish overlay names it at
        // its top, as its back, above Replay; its back leaves the player
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            drag(seek, 0.05f, 1.0f);
            AppStart.layOut(player);
            View finish = player.findViewById(R.id.layout_analysis_play_finish);
            assertTrue(finishBack.isShown() && "教师法讲解".contentEquals(finishBack.getText()) && top(finishBack) == top(finish));
            assertTrue(player.findViewById(R.id.ll_play_replay).isShown() && !name.isShown());
            AppStart.tap(finishBack);
            assertTrue(player.isFinishing());
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
        }
        // leaving the screen stops the player's progress clock
        shown.pause().stop().destroy();
    }

    @Test
    public void aLevelRankKeepsItsEightyUsersShownWhenTheNextPageIsEmpty() throws Exception {
        // the level's rank has exactly one full page: 80 users (the page the app asks for), the user 81st
        String file = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/user.level_rank.json")), "UTF-8");
        String userRank = "\"user_rank\":{\"uid\":1001,\"username\":\"Lin\",\"rank\":81,\"score\":0,\"correct_number\":0,\"elapsed_time\":0}";
        StringBuilder users = new StringBuilder();
        for (int i = 1; i <= 80; i++) {
            users.append(i > 1 ? "," : "").append("{\"uid\":").append(3000 + i).append(",\"username\":\"学员").append(i)
                    .append("\",\"rank\":").append(i).append(",\"score\":").append(100 - i).append(",\"correct_number\":2,\"elapsed_time\":").append(30 + i).append('}');
        }
        AppStart.server().answer("/user/level_rank", "{\"rank_users\":[" + users + "]," + userRank + "}");
        try {
            Activity plan = longTermPlan();
            AppStart.tap(rowOf(AppStart.findText(plan.getWindow().getDecorView(), "职业理念冲刺")).findViewById(R.id.rl_rank_child));
            follow(screens, 3);
            Activity rank = last();
            assertEquals(YQLevelRankingListActivity.class, rank.getClass());
            assertEquals(1, new JSONObject(lastBody("/user/level_rank")).getInt("from"));
            AppStart.layOut(rank);
            ListView list = rank.findViewById(R.id.pass_ranking_listview);
            assertNotNull(AppStart.findText(list, "学员1"));
            // no one ranks after them: the user scrolls the list to its end, which asks for the users from 81 on
            AppStart.server().answer("/user/level_rank", "{\"rank_users\":[]," + userRank + "}");
            for (int i = 0; i < 80 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
                list.scrollListBy(list.getHeight() / 2);
            }
            run(2000);
            assertEquals(81, new JSONObject(lastBody("/user/level_rank")).getInt("from"));
            // the 80 users stay on the screen, and the no-rank layout stays hidden
            AppStart.layOut(rank);
            assertTrue("the loaded users are hidden", list.isShown());
            assertEquals(View.GONE, rank.findViewById(R.id.rl_no_data).getVisibility());
            assertNotNull(AppStart.findText(list, "学员80"));
        } finally {
            AppStart.server().answer("/user/level_rank", file);
        }
    }

    @Test
    public void longTermPlanLevelTestIsAnsweredAndSubmitted() throws Exception {
        // the plan's map judges each answer and shows its explanation (the metadata's judge dimension 2)
        String maps = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/user.my_maps.json")), "UTF-8");
        String metadata = "\"metadata\": {\"unlock_pattern\": 1}, \"chapter_data\": [{\"id\": 341,";
        assertTrue(maps.contains(metadata));
        AppStart.server().answer("/user/my_maps", maps.replace(metadata, metadata.replace("1}", "1, \"judge_dimension\": 2}")));
        Activity plan;
        try {
            plan = longTermPlan();
        } finally {
            AppStart.server().answer("/user/my_maps", maps);
        }
        assertNotNull(AppStart.findText(plan.getWindow().getDecorView(), "第二周 冲刺教育知识"));
        // a level opens its waiting page, whose start opens the immersive test with the level's questions
        AppStart.tap(AppStart.findText(plan.getWindow().getDecorView(), "职业理念冲刺"));
        follow(screens, 3);
        assertEquals(YQExamWaitingActivity.class, last().getClass());
        AppStart.tap(last().findViewById(R.id.start));
        follow(screens, 3);
        Activity test = last();
        assertEquals(YQPayMissionTestActivity.class, test.getClass());
        // the timed test shows neither a question's explanation nor the new-topic buttons before an answer
        TextView explanation = explanationBeside(test, "培养创新精神和实践能力");
        assertEquals("素质教育以培养创新精神和实践能力为重点。", explanation.getText().toString());
        assertFalse(explanation.isShown());
        assertFalse(test.findViewById(R.id.btn_challenge_new_topic).isShown());
        assertFalse(test.findViewById(R.id.btn_challenge_new_topic_continue).isShown());
        AppStart.savePicture(test, "immersive-before-answer");
        answerOnPage(test, 0, "培养创新精神和实践能力");
        // the answer is judged with its explanation, shown in its group on the page that stays; the
        // next question's stays hidden until its answer
        AppStart.layOut(test);
        AppStart.savePicture(test, "immersive-after-answer");
        assertTrue(explanation.isShown() && explanation.getWidth() > 0 && explanation.getHeight() > 0);
        View group = explanation;
        while (group.getId() != R.id.explain_parent) group = (View) group.getParent();
        assertTrue(group.isShown());
        assertFalse(test.findViewById(R.id.btn_challenge_new_topic).isShown());
        // the pages leave the screen's foot to the timed test's clock
        View clock = test.findViewById(R.id.text_time);
        int[] at = new int[2];
        clock.getLocationInWindow(at);
        assertTrue(clock.isShown() && clock.getHeight() > 0 && at[1] + clock.getHeight() <= 1920);
        assertEquals(0, ((ViewPager) test.findViewById(R.id.pager_exam_exercise)).getCurrentItem());
        TextView next = explanationBeside(test, "管理班级");
        assertEquals("教书育人是教师的根本任务。", next.getText().toString());
        assertFalse(next.isShown());
        // a swipe to the next question, answered; the answer sheet submits the test and opens its result
        ((ViewPager) test.findViewById(R.id.pager_exam_exercise)).setCurrentItem(1, true);
        answerOnPage(test, 1, "管理班级");
        AppStart.layOut(test);
        assertTrue(next.isShown());
        AppStart.tap(test.findViewById(R.id.btn_answer_sheet));
        follow(screens, 3);
        Activity sheet = last();
        assertEquals(YQAnswerSheetVarietyActivity.class, sheet.getClass());
        AppStart.tap(sheet.findViewById(R.id.submit));
        follow(screens, 3);
        JSONObject submitted = new JSONObject(lastBody("/user/immerse_exercise_submit"));
        assertEquals(4451, submitted.getInt("real_level_id"));
        assertEquals("A", submitted.getJSONArray("data").getJSONObject(0).getString("answer"));
        assertEquals(1, submitted.getJSONObject("stats").getInt("correct"));
        assertEquals(YQPayMissionTestResultActivity.class, last().getClass());
    }

    @Test
    public void studyMapsAreAddedOpenedAndSummed() throws Exception {
        // a user whom the server put in the dashboard's group (scene 38, group 2)
        MmkvPrefs.getInstance().putInt("KEY_AB_TEST38", 2);
        try {
            Fragment page = missionTab();
            // "add mission" opens the mission types with the server's map list
            AppStart.tap(page.requireView().findViewById(R.id.tv_right_menu));
            follow(screens, 3);
            Activity types = last();
            assertEquals(YQMissionTypeActivity.class, types.getClass());
            assertTrue(requested("/map/lists"));
            TextView offered = AppStart.findText(types.getWindow().getDecorView(), "综合素质 高频考点");
            assertNotNull(AppStart.findText(types.getWindow().getDecorView(), "教育知识与能力 章节闯关"));
            // each offered map shows its tags
            assertNotNull(AppStart.findText(rowOf(offered).findViewById(R.id.layout_label), "考点"));
            // a map's details add it to the user's maps
            AppStart.tap(offered);
            follow(screens, 3);
            assertEquals(YQMissionDetailsActivity.class, last().getClass());
            AppStart.tap(last().findViewById(R.id.add_button));
            follow(screens, 3);
            assertEquals(9102, new JSONObject(lastBody("/user/add_map")).getInt("map_id"));
            assertTrue(YQUserMaps.getInstance().isMapAdded(9102));
            TextView status = rowOf(offered).findViewById(R.id.tv_map_status);
            assertEquals(types.getString(R.string.added), status.getText().toString());
            // back on the mission tab, the user's maps are fetched again
            Activity home = page.requireActivity();
            int mapsAsked = Collections.frequency(AppStart.server().paths(), "/user/my_maps");
            AppStart.tap(types.findViewById(R.id.iv_mission_back));
            ReflectionHelpers.callInstanceMethod(Activity.class, home, "performPause");
            ReflectionHelpers.callInstanceMethod(Activity.class, home, "performResume",
                    ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
            run(3000);
            assertTrue(Collections.frequency(AppStart.server().paths(), "/user/my_maps") > mapsAsked);

            // each row of the tab's maps shows its map's name once: the first row in its top part,
            // the others in their content part
            RecyclerView maps = (RecyclerView) rowOf(AppStart.findText(page.requireView(), "综合素质 真题闯关")).getParent();
            for (int i = 0; i < maps.getChildCount(); i++) {
                View row = maps.getChildAt(i);
                View top = row.findViewById(R.id.item_mission_list_plan_c_row_3);
                if (top == null) continue;
                TextView name = (TextView) (top.isShown() ? top : row.findViewById(R.id.item_mission_list_plan_c_row_10));
                assertEquals(1, timesShown(row, name.getText().toString()));
            }

            // a map of the tab opens its map: chapters with their levels passed, the progress
            AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
            follow(screens, 3);
            Activity map = last();
            assertEquals(YQQuestionMissionMapActivity.class, map.getClass());
            View chapter = rowOf(AppStart.findText(map.getWindow().getDecorView(), "第一章 职业理念"));
            assertEquals("1/4", ((TextView) chapter.findViewById(R.id.stats)).getText().toString());
            assertNotNull(AppStart.findText(map.getWindow().getDecorView(), "第二章 教育法律法规"));
            assertEquals("33", ((TextView) map.findViewById(R.id.tv_practice_progress_course)).getText().toString());

            // today's study opens the learning dashboard with the day's numbers
            AppStart.tap(page.requireView().findViewById(R.id.cl_today_study));
            follow(screens, 3);
            Activity dashboard = last();
            assertEquals(YQLearningDashboardActivity.class, dashboard.getClass());
            assertTrue(requested("/user/today_study_stats"));
            assertTrue(((TextView) dashboard.findViewById(R.id.tv_today_learning_count)).getText().toString().contains("36"));
        } finally {
            MmkvPrefs.getInstance().putInt("KEY_AB_TEST38", 0);
        }
    }

    @Test
    public void randomPracticeRangeIsSetAndAPastPracticeShowsItsDetails() throws Exception {
        AppStart.server().answer("/map/random_exercise_chapter_statistics", "{\"chapter_statistics\":{\"count\":3,\"total\":8,\"rate\":37}}");
        AppStart.server().answer("/map/random_exercise_today_log", "{\"today_log\":{\"answer_count\":2,\"correct_count\":1,\"correct_rate\":50}}");
        AppStart.server().answer("/map/random_exercise_history_log", "{\"total_answer_count\":5,\"submit_logs\":["
                + "{\"submit_id\":7311,\"answer_count\":2,\"correct_count\":1,\"correct_rate\":50,\"date\":\"2026-12-10 09:30\",\"only_new_question\":0,\"is_all_level\":\"1\",\"sum_cost_time\":40},"
                + "{\"submit_id\":7312,\"answer_count\":3,\"correct_count\":3,\"correct_rate\":100,\"date\":\"2026-12-11 20:15\",\"only_new_question\":1,\"is_all_level\":\"0\",\"sum_cost_time\":65}]}");
        AppStart.server().answer("/user/log_details", "{\"log\":{\"id\":7311,\"map_id\":9001,\"data\":{\"questions\":["
                + "{\"id\":50011,\"answer\":\"A\",\"correct\":true,\"elapsed_time\":15},{\"id\":50012,\"answer\":\"C\",\"correct\":false,\"elapsed_time\":25}]}}}");
        String questions = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/question.query_by_ids.json")), "UTF-8");
        AppStart.server().answer("/map/exercise_random_question", "{\"submit_id\":7302," + questions.substring(1));
        Fragment page = missionTab();
        AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
        follow(screens, 3);
        Activity map = last();
        AppStart.tap(AppStart.findText(map.findViewById(R.id.tabs), map.getString(R.string.practice)));
        run(2000);
        AppStart.tap(map.findViewById(R.id.rl_random_exercise));
        follow(screens, 3);
        Activity random = last();
        assertEquals(YQKnowledgeRandomExerciseActivity.class, random.getClass());
        AppStart.layOut(random);
        // the history lists the user's past random practices; one opens its details with the answers logged
        View history = random.findViewById(R.id.history_list_folder);
        String allQuestions = random.getString(R.string.knowledge_all_question);
        assertNotNull(AppStart.findText(history, random.getString(R.string.random_range, "20:15", random.getString(R.string.part_knowledge),
                random.getString(R.string.knowledge_only_question))));
        TextView past = AppStart.findText(history, random.getString(R.string.random_range, "09:30", random.getString(R.string.all_knowledge), allQuestions));
        // each past practice reads its accuracy and its number of questions
        TextView accuracy = rowOf(past).findViewById(R.id.tv_history_percent);
        assertEquals(ExamUrls.fromHtml(random.getString(R.string.random_correct_rate, 50, 2)).toString(), accuracy.getText().toString());
        assertTrue(accuracy.getText().toString().contains("50%") && accuracy.getText().toString().contains(" 2 "));
        AppStart.tap(past);
        follow(screens, 3);
        assertEquals(7311, new JSONObject(lastBody("/user/log_details")).getInt("log_id"));
        Activity details = last();
        assertEquals(YQRandomResultPlanBActivity.class, details.getClass());
        assertEquals("TYPE_RANDOM_HISTORY", details.getIntent().getStringExtra("FROM_TYPE"));
        assertEquals("50%", ((TextView) details.findViewById(R.id.tv_answer_accuracy)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.tv_practice_again).getVisibility());
        assertEquals("C", MissionSession.getInstance().getSortedQuestions().get(1).getUserAnswer());

        // the range setting: only new questions, of the first chapter's levels
        AppStart.tap(random.findViewById(R.id.rl_range_question));
        follow(screens, 3);
        Activity range = last();
        assertEquals(YQRandomRangeSetActivity.class, range.getClass());
        AppStart.tap(range.findViewById(R.id.rl_only_question_range));
        AppStart.tap(range.findViewById(R.id.rl_specified_knowledge_point_range));
        AppStart.layOut(range);
        AppStart.tap(rowOf(AppStart.findText(range.findViewById(R.id.rv_knowledge), "第一章 职业理念")).findViewById(R.id.ll_export_group));
        // leaving the setting keeps it; the random page shows it and its next practice asks for it
        AppStart.tap(range.findViewById(R.id.iv_title));
        ReflectionHelpers.callInstanceMethod(Activity.class, range, "performPause");
        run(1000);
        assertEquals(random.getString(R.string.random_type, random.getString(R.string.part_knowledge), random.getString(R.string.knowledge_only_question)),
                ((TextView) random.findViewById(R.id.tv_selected_questions_range)).getText().toString());
        try {
            // the server finds too few questions in the range (689), so no practice with its running question timers is left open
            AppStart.server().failNext("/map/exercise_random_question", 689);
            AppStart.tap(random.findViewById(R.id.tv_do_random_exercise));
            follow(screens, 3);
            JSONObject asked = new JSONObject(lastBody("/map/exercise_random_question"));
            assertEquals(1, asked.getInt("only_new_question"));
            assertEquals("[4401,4402]", asked.getJSONArray("real_level_ids").toString());
            assertEquals(range, last());
            assertEquals(random.getString(R.string.number_of_questions_is_insufficient), ShadowToast.getTextOfLatestToast());
        } finally {
            // the user's range stays in the app's database, which the tests share
            QuestionDatabase.getInstance().saveKnowledgeSet(9001, new YQKnowledgeRandomSetBean());
        }
    }

    @Test
    public void aPastRandomPracticeWithNoQuestionAnsweredOpensItsResultAtNoPercent() throws Exception {
        AppStart.server().answer("/map/random_exercise_chapter_statistics", "{\"chapter_statistics\":{\"count\":3,\"total\":8,\"rate\":37}}");
        AppStart.server().answer("/map/random_exercise_today_log", "{\"today_log\":{\"answer_count\":2,\"correct_count\":1,\"correct_rate\":50}}");
        // the first past practice was handed in with no question answered: it counts none and its log lists none
        AppStart.server().answer("/map/random_exercise_history_log", "{\"total_answer_count\":3,\"submit_logs\":["
                + "{\"submit_id\":7321,\"answer_count\":0,\"correct_count\":0,\"correct_rate\":0,\"date\":\"2026-12-10 09:30\",\"only_new_question\":0,\"is_all_level\":\"1\",\"sum_cost_time\":12},"
                + "{\"submit_id\":7322,\"answer_count\":3,\"correct_count\":3,\"correct_rate\":100,\"date\":\"2026-12-11 20:15\",\"only_new_question\":1,\"is_all_level\":\"0\",\"sum_cost_time\":65}]}");
        AppStart.server().answer("/user/log_details", "{\"log\":{\"id\":7321,\"map_id\":9001,\"data\":{\"questions\":[]}}}");
        try {
            Fragment page = missionTab();
            AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
            follow(screens, 3);
            Activity map = last();
            AppStart.tap(AppStart.findText(map.findViewById(R.id.tabs), map.getString(R.string.practice)));
            run(2000);
            AppStart.tap(map.findViewById(R.id.rl_random_exercise));
            follow(screens, 3);
            Activity random = last();
            assertEquals(YQKnowledgeRandomExerciseActivity.class, random.getClass());
            AppStart.layOut(random);
            // the past practice opens its result, which reads 0% for no question
            View history = random.findViewById(R.id.history_list_folder);
            AppStart.tap(AppStart.findText(history, random.getString(R.string.random_range, "09:30", random.getString(R.string.all_knowledge),
                    random.getString(R.string.knowledge_all_question))));
            follow(screens, 3);
            assertEquals(7321, new JSONObject(lastBody("/user/log_details")).getInt("log_id"));
            Activity result = last();
            assertEquals(YQRandomResultPlanBActivity.class, result.getClass());
            assertEquals("TYPE_RANDOM_HISTORY", result.getIntent().getStringExtra("FROM_TYPE"));
            assertEquals(0, result.getIntent().getIntExtra("QUESTION_COUNT", -1));
            assertEquals("0%", ((TextView) result.findViewById(R.id.tv_answer_accuracy)).getText().toString());
        } finally {
            AppStart.server().answer("/map/random_exercise_history_log", null);
            AppStart.server().answer("/user/log_details", null);
        }
    }

    @Test
    public void pastPaperIsPractisedQuestionByQuestion() throws Exception {
        Fragment page = missionTab();
        AppStart.tap(AppStart.findText(page.requireView(), "综合素质 真题闯关"));
        follow(screens, 3);
        Activity map = last();
        AppStart.tap(AppStart.findText(map.findViewById(R.id.tabs), map.getString(R.string.exam_papers)));
        run(2000);
        AppStart.layOut(map);
        View list = map.findViewById(R.id.pinned_header_recycler_view);
        AppStart.tap(AppStart.findText(list, "2023年下半年 综合素质（小学）真题"));
        run(1000);
        AppStart.layOut(map);
        // "practice by questions" opens the paper judging each answer at once
        AppStart.tap(rowOf(AppStart.findText(list, "2023年下半年 综合素质（小学）真题")).findViewById(R.id.tv_one_by_one));
        follow(screens, 3);
        Activity test = last();
        assertEquals(YQMapExamExerciseTestActivity.class, test.getClass());
        assertTrue(MissionSession.getInstance().isExamSingleJudge());
        assertEquals(801, test.getIntent().getIntExtra("MOCK_EXAM_ID", 0));
        // a right answer moves on to the next question; a wrong one stays on it
        ViewPager pager = test.findViewById(R.id.pager_exam_exercise);
        AppStart.layOut(test);
        TextView right = AppStart.findText(test.getWindow().getDecorView(), "爱岗敬业");
        View first = right;
        while (first.getParent() != pager) first = (View) first.getParent();
        // before its answer a question shows neither its explanation nor the new-topic buttons, nor the fill-in "Submit"
        assertTrue(!first.findViewById(R.id.tv_question_analyze).isShown());
        assertTrue(!first.findViewById(R.id.btn_commit).isShown());
        assertTrue(!test.findViewById(R.id.btn_challenge_new_topic).isShown() && !test.findViewById(R.id.btn_challenge_new_topic_continue).isShown());
        AppStart.tap(right);
        run(2000);
        assertEquals(1, pager.getCurrentItem());
        AppStart.layOut(test);
        TextView wrong = AppStart.findText(test.getWindow().getDecorView(), "《教育法》");
        View second = wrong;
        while (second.getParent() != pager) second = (View) second.getParent();
        assertTrue(!second.findViewById(R.id.tv_question_analyze).isShown());
        AppStart.tap(wrong);
        run(2000);
        assertEquals(1, pager.getCurrentItem());
        // the answer shows the question's explanation, under the options; the new-topic buttons stay hidden
        AppStart.layOut(test);
        TextView analysis = second.findViewById(R.id.tv_question_analyze);
        assertTrue(analysis.isShown() && analysis.getHeight() > 0);
        assertTrue(analysis.getText().toString(), analysis.getText().toString().contains("《教师法》于1993年颁布。"));
        assertTrue(top(analysis) >= bottom(wrong));
        assertTrue(!test.findViewById(R.id.btn_challenge_new_topic).isShown());
        assertTrue(!second.findViewById(R.id.btn_commit).isShown());
        // the explanation's parse-card button says what it does
        TextView parseCard = second.findViewById(R.id.tv_generate_parse_cards);
        assertTrue(parseCard.isShown() && parseCard.getHeight() > 0);
        assertEquals(test.getString(R.string.generate_parse_card), parseCard.getText().toString());
        AppStart.savePicture(test, "past-paper-explanation");
        // the answer sheet submits both answers and opens the result
        AppStart.tap(test.findViewById(R.id.sheet));
        follow(screens, 3);
        Activity sheet = last();
        assertEquals(YQAnswerSheetVarietyActivity.class, sheet.getClass());
        AppStart.tap(sheet.findViewById(R.id.submit));
        follow(screens, 3);
        JSONObject data = new JSONObject(lastBody("/exam/submit")).getJSONObject("data");
        assertEquals("A", data.getJSONArray("user_answer").getJSONObject(0).getString("answer"));
        assertEquals("A", data.getJSONArray("user_answer").getJSONObject(1).getString("answer"));
        assertEquals(60002, data.getJSONArray("user_answer").getJSONObject(1).getInt("question_id"));
        assertEquals(YQExamResultPlanBActivity.class, last().getClass());
    }

    @Test
    public void questionBankPlanOpensFromMyLearningPlans() throws Exception {
        Fragment page = missionTab();
        AppStart.tap(page.requireView().findViewById(R.id.rb_learn_to_practice_plan));
        run(1000);
        // the plan tab's menu opens the user's learning plans, the maps bought
        TextView menu = page.requireView().findViewById(R.id.tv_right_menu);
        assertEquals(page.getString(R.string.my_learning_plan), menu.getText().toString());
        AppStart.tap(menu);
        follow(screens, 3);
        Activity plans = last();
        assertEquals(YQMyPlanActivity.class, plans.getClass());
        AppStart.layOut(plans);
        assertNotNull(AppStart.findText(plans.getWindow().getDecorView(), "教资笔试 冲刺规划班"));
        // a bought question-bank plan opens its plan: a page per chapter with its levels
        AppStart.tap(AppStart.findText(plans.getWindow().getDecorView(), "教资笔试 题库规划班"));
        follow(screens, 3);
        Activity plan = last();
        assertEquals(YQQuestionBankPlanActivity.class, plan.getClass());
        assertEquals(9005, new JSONObject(lastBody("/user/get_immerse_exercise_progress")).getInt("map_id"));
        AppStart.layOut(plan);
        assertNotNull(AppStart.findText(plan.getWindow().getDecorView(), "第一阶段 刷综合素质"));
        assertNotNull(AppStart.findText(plan.getWindow().getDecorView(), "职业理念刷题"));
        assertNotNull(AppStart.findText(plan.getWindow().getDecorView(), "教育法律刷题"));
    }

    @Test
    public void missionTabOpensOnThePlanTabTheUserLeftItOn() throws Exception {
        // a user who left the mission tab on its plan tab starts the app again
        app.util.LocalStore.getInstance().putInt("PREFERENCE_MISSION_PLAN_A_TAB教师资格证笔试", 1);
        Fragment page = missionTab();
        assertTrue(((android.widget.RadioButton) page.requireView().findViewById(R.id.rb_learn_to_practice_plan)).isChecked());
        assertNotNull(AppStart.findText(page.requireView(), "教资笔试 冲刺规划班"));
        // the maps loaded, so the reload that a failure shows is hidden
        assertTrue(!page.requireView().findViewById(R.id.button_reload).isShown());
    }

    @Test
    public void aMissionTabWhoseMapsFailToLoadSaysSo() throws Exception {
        Fragment page = missionTab();
        Activity home = page.requireActivity();
        // back on home, the user's maps are fetched again, and the server fails them
        AppStart.server().failNext("/user/my_maps", 500);
        int mapsAsked = Collections.frequency(AppStart.server().paths(), "/user/my_maps");
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        run(3000);
        assertTrue(Collections.frequency(AppStart.server().paths(), "/user/my_maps") > mapsAsked);
        // the tab tells the user of the failure
        boolean told = false;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            told |= dialog.isShowing() && AppStart.findText(dialog.getWindow().getDecorView(), "HTTP 500 Server Error") != null;
        }
        assertTrue(told);
    }
}
