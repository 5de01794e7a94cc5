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
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalravia.R;
import com.zalravia.assess.YQAssessDetailActivity;
import com.zalravia.assess.YQAssessHistoryActivity;
import com.zalravia.assess.YQSpecialAssessActivity;
import com.zalravia.activity.mock.YQMockSubmitSuccessActivity;
import com.zalravia.activity.mock.YQMockWaitingActivity;
import com.zalravia.base.adapter.YQPagerAdapter;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.homeactivity.learncard.YQCardSetActivity;
import com.zalravia.homeactivity.learncard.YQLibraryCardDetailPlanBActivity;
import com.zalravia.map.entry.YQEntryChallengeActivity;
import com.zalravia.map.entry.YQEntryFavoriteActivity;
import com.zalravia.map.entry.detection.YQEntryDetectionActivity;
import com.zalravia.map.error.YQMistakeChallengeActivity;
import com.zalravia.map.error.YQMistakeExplainActivity;
import com.zalravia.map.error.YQMistakeResultActivity;
import com.zalravia.map.error.mistakedetail.YQMistakeExplainDetailActivity;
import com.zalravia.mine.moduleuser.YQUserErrorKnowledgeActivity;
import com.zalravia.mine.moduleuser.YQUserFavoriteKnowledgeActivity;
import com.zalravia.mine.moduleuser.notebook.YQNoteBookActivity;
import com.zalravia.mine.moduleuser.notebook.YQNoteBookEditActivity;
import com.zalravia.mine.moduleuser.notebook.YQQuestionDetailActivity;
import com.zalravia.mine.moduleuser.exportrecord.YQErrorExportRecordActivity;
import com.zalravia.map.explain.YQAnswerSheetVarietyActivity;
import com.zalravia.map.exam.YQExamExerciseTestActivity;
import com.zalravia.map.explain.YQBigFavoriteExplainActivity;
import com.zalravia.mock.view.YQKnowledgeInputActivity;
import com.zalravia.mock.view.YQMockCompetitionActivity;
import com.zalravia.mock.view.YQMockDetailsActivity;
import com.zalravia.mock.view.YQMockExamActivity;
import com.zalravia.mock.view.YQMockExamPdfListActivity;
import com.zalravia.mock.view.YQScoreActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.List;

/**
 * The review jobs, each run from the start: a known user reaches home, opens the mine
 * tab and taps on: mock exams, assessment, error book, favourites and notebook, memory entries and
 * learn cards. The server is the stand-in, answering from src/test/resources/server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewJobsTest {
    private List<Activity> screens;
    private int requestsBefore;

    @BeforeClass
    public static void startServer() throws IOException {
        AppStart.server();
    }

    /** Answers that a test gave for the run's shared server, put back after the test. */
    private final java.util.Map<String, String> answered = new java.util.HashMap<>();

    @After
    public void endProcess() throws Exception {
        AppStart.endProcess();
        for (java.util.Map.Entry<String, String> answer : answered.entrySet()) {
            AppStart.server().answer(answer.getKey(), answer.getValue());
        }
    }

    /** The server answers the path so for this test (the answer file's again afterwards). */
    private void answer(String path, String json) throws Exception {
        java.nio.file.Path file = java.nio.file.Paths.get("src/test/resources/server", path.substring(1).replace('/', '.') + ".json");
        if (java.nio.file.Files.exists(file)) answered.put(path, new String(java.nio.file.Files.readAllBytes(file), "UTF-8"));
        AppStart.server().answer(path, json);
    }

    /** A known user's start, up to home's mine tab. */
    private Fragment mine() throws Exception {
        signInKnownUser();
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        FragmentActivity home = (FragmentActivity) last();
        assertEquals(YQHomeActivity.class, home.getClass());
        AppStart.layOut(home);
        AppStart.tap(home.findViewById(R.id.tab_activity));
        run(1000);
        AppStart.layOut(home);
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.container && page.isVisible()) return page;
        }
        throw new AssertionError("no mine page");
    }

    private Activity last() {
        return screens.get(screens.size() - 1);
    }

    /** Taps the view and follows the screens it opens; returns the last one. */
    private Activity tap(View view) {
        assertNotNull(view);
        int before = screens.size();
        AppStart.tap(view);
        settle(before);
        Activity shown = last();
        AppStart.layOut(shown);
        return shown;
    }

    /** Follows the screens the app opens: until one opens or three idle seconds pass, then a second more. */
    private void settle(int before) {
        for (int idle = 0; idle < 3 && screens.size() == before; idle++) {
            follow(screens, 1);
        }
    }

    /** Taps the option at the index in the screen's answer view, as a user taps its text. */
    private static void chooseOption(Activity screen, int index) {
        AppStart.layOut(screen);
        View answers = screen.findViewById(R.id.gap_answer_selected);
        RecyclerView options = findChild(answers, RecyclerView.class);
        assertNotNull(options);
        AppStart.tap(options.getChildAt(index).findViewById(R.id.tv_answer_option_info));
    }

    private static <T extends View> T findChild(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = findChild(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The parts of the text that its colour spans cover, in order. */
    private static List<String> coloured(TextView view) {
        android.text.Spanned line = (android.text.Spanned) view.getText();
        List<String> parts = new java.util.ArrayList<>();
        for (android.text.style.ForegroundColorSpan colour : line.getSpans(0, line.length(), android.text.style.ForegroundColorSpan.class)) {
            parts.add(line.subSequence(line.getSpanStart(colour), line.getSpanEnd(colour)).toString());
        }
        return parts;
    }

    /** A finger finds no view to tap there: AppStart.tap fails for it. */
    private static void untappable(View view) {
        try {
            AppStart.tap(view);
        } catch (AssertionError notShown) {
            return;
        }
        throw new AssertionError("a finger can tap " + view);
    }

    /** Whether the view stands inside the group. */
    private static boolean inside(View view, View group) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == group) return true;
        }
        return false;
    }

    /** The requests the app sent to the path since this test's start. */
    private List<String> sent(String path) throws Exception {
        List<String> paths = AppStart.server().paths();
        List<String> bodies = AppStart.server().bodies(path);
        long since = paths.subList(0, requestsBefore).stream().filter(path::equals).count();
        return bodies.subList((int) since, bodies.size());
    }

    /** The row of a list (RecyclerView, ListView) that holds the view. */
    private static View rowOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown text view whose text holds the given text. */
    private static TextView shown(Activity screen, String part) {
        AppStart.layOut(screen);
        TextView found = shown(screen.getWindow().getDecorView(), part);
        assertNotNull("shows " + part, found);
        return found;
    }

    private static TextView shown(View root, String part) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((android.view.ViewGroup) root).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the app until the screen shows one of the texts (ten seconds at most); returns its view. */
    private static TextView await(Activity screen, String... texts) {
        for (int i = 0; i < 20; i++) {
            AppStart.layOut(screen);
            for (String text : texts) {
                TextView found = AppStart.findText(screen.getWindow().getDecorView(), text);
                if (found != null) return found;
            }
            run(500);
        }
        return text(screen, texts[0]);
    }

    private static TextView text(Activity screen, String text) {
        AppStart.layOut(screen);
        TextView found = AppStart.findText(screen.getWindow().getDecorView(), text);
        assertNotNull("shows " + text, found);
        return found;
    }

    @Test
    public void assessmentShowsItsGroupsASpecialAssessmentAndTheHistory() throws Exception {
        Fragment mine = mine();
        Activity detail = tap(mine.requireView().findViewById(R.id.rl_mine_assess));
        assertEquals(YQAssessDetailActivity.class, detail.getClass());
        assertTrue(sent("/user/get_assess_detail").get(0).contains("ua-202"));
        // the groups from the server; a group opens to its special assessments
        TextView group = text(detail, "教育知识与能力");
        AppStart.tap(group);
        run(500);
        AppStart.savePicture(detail, "assessment-detail");
        Activity special = tap(text(detail, "学生指导"));
        assertEquals(YQSpecialAssessActivity.class, special.getClass());
        text(special, "巩固心理学知识");
        AppStart.savePicture(special, "special-assessment");
        special.finish();
        Activity history = tap(detail.findViewById(R.id.tv_assess_detail_history));
        assertEquals(YQAssessHistoryActivity.class, history.getClass());
        assertEquals(1, sent("/user/assess_history").size());
        // a history row (its time, accuracy and speed) opens that assessment's details
        int before = screens.size();
        AppStart.tap(history.findViewById(R.id.layout_content));
        settle(before);
        assertTrue(screens.size() > before);
        assertEquals(YQAssessDetailActivity.class, last().getClass());
        // the list shows the newest first
        assertEquals("ua-202", last().getIntent().getStringExtra("USER_ASSESS_ID"));
    }

    @Test
    public void anAssessmentWhoseRecommendationNamesNoMapsOpensItsGroup() throws Exception {
        // the first group's recommendation names activities only: the server leaves out its map ids
        String full = "{\"level_id\":\"L1\",\"recommend_course_ids\":[],\"recommend_map_ids\":[],";
        String detailJson = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/user.get_assess_detail.json")), "UTF-8");
        assertTrue(detailJson.contains(full));
        answer("/user/get_assess_detail", detailJson.replace(full, "{\"level_id\":\"L1\",\"recommend_course_ids\":[],"));
        Fragment mine = mine();
        Activity detail = tap(mine.requireView().findViewById(R.id.rl_mine_assess));
        assertEquals(YQAssessDetailActivity.class, detail.getClass());
        assertTrue(sent("/user/get_assess_detail").get(0).contains("ua-202"));
        // the group opens on its special assessments
        AppStart.tap(text(detail, "教育知识与能力"));
        run(500);
        text(detail, "学生指导");
    }

    @Test
    public void aUserWithNoAssessmentStartsAFirstOneForTheirExam() throws Exception {
        answer("/user/my_assess", "{\"assess_flag\":6,\"assess_id\":0,\"assess_history\":[]}");
        Fragment mine = mine();
        Activity detail = tap(mine.requireView().findViewById(R.id.rl_mine_assess));
        assertEquals(YQAssessDetailActivity.class, detail.getClass());
        // the first assessment starts for the user's exam and shows its result
        String started = sent("/user/start_assess").get(0);
        assertTrue(started, started.contains("\"exam\":\"教师资格证\"") && started.contains("\"test_type\":\"笔试\""));
        assertTrue(sent("/user/get_assess_detail").get(0).contains("ua-202"));
        text(detail, "综合素质");
    }

    /** A mock group whose exams began a minute after start; joined or not, submitted or not. */
    private static String mockGroup(long now, int joined, int submitted, String... courses) {
        StringBuilder exams = new StringBuilder();
        for (int i = 0; i < courses.length; i++) {
            exams.append(i == 0 ? "" : ",").append("{\"id\":").append(51 + i).append(",\"course\":\"").append(courses[i])
                    .append("\",\"start_time\":").append(now - 60).append(",\"end_time\":").append(now + 7200)
                    .append(",\"answer_length\":120,\"score_length\":0,\"question_count\":2,\"submit_status\":").append(submitted)
                    .append(",\"question_types\":[\"单选题\"],\"notice\":\"请独立完成\",\"pdfs\":[{\"name\":\"").append(courses[i])
                    .append("解析\",\"pdf_url\":\"").append(System.getProperty("api.url")).append("files/mock-").append(51 + i).append(".pdf\"}]}");
        }
        return "{\"id\":41,\"activity_id\":31,\"name\":\"第一期全国模考\",\"category\":\"教资笔试\",\"join_status\":" + joined
                + ",\"user_join_count\":1234,\"start_time\":" + (now - 60) + ",\"end_time\":" + (now + 7200) + ",\"exams\":[" + exams + "]}";
    }

    /** The mock exam's two questions. */
    private static final String MOCK_QUESTIONS = "{\"id\":6001,\"type\":\"单选题\",\"subjective\":0,\"render_mode\":1,\"question_trunk\":\"教育的本质属性是什么？\",\"selections\":[{\"mark\":\"A\",\"value\":\"培养人\"},{\"mark\":\"B\",\"value\":\"传递知识\"}],\"answer\":{\"answer\":\"A\"},\"score\":\"2\"},"
            + "{\"id\":6002,\"type\":\"单选题\",\"subjective\":0,\"render_mode\":1,\"question_trunk\":\"最早的教育学著作是哪一部？\",\"selections\":[{\"mark\":\"A\",\"value\":\"学记\"},{\"mark\":\"B\",\"value\":\"大教学论\"}],\"answer\":{\"answer\":\"A\"},\"score\":\"2\"}";

    /** The category's mocks: the group shown and two earlier ones, the older with an exam the user sat. */
    private static String mockLists(long now) {
        return "{\"groups\":[" + mockGroup(now, 0, 0, "综合素质") + ",{\"id\":40,\"activity_id\":31,\"name\":\"第零期全国模考\",\"category\":\"教资笔试\",\"join_status\":1,\"start_time\":"
                + (now - 86400 * 30) + ",\"end_time\":" + (now - 86400 * 29) + ",\"exams\":[]},{\"id\":39,\"activity_id\":31,\"name\":\"春季全国模考\",\"category\":\"教资笔试\",\"join_status\":1,"
                + "\"user_join_count\":876,\"start_time\":" + (now - 86400 * 60) + ",\"end_time\":" + (now - 86400 * 59) + ",\"exams\":[{\"id\":3901,\"course\":\"综合素质\",\"start_time\":"
                + (now - 86400 * 60) + ",\"end_time\":" + (now - 86400 * 60 + 7200) + ",\"submit_status\":1}]}]}";
    }

    /** A known user's start, from mine's assessment card to the assessment's mocks and one mock's details. */
    private Activity mockDetails() throws Exception {
        Fragment mine = mine();
        Activity detail = tap(mine.requireView().findViewById(R.id.rl_mine_assess));
        Activity competition = tap(detail.findViewById(R.id.tv_assess_detail_go_to_the_mold_test));
        assertEquals(YQMockCompetitionActivity.class, competition.getClass());
        Activity details = tap(rowOf(text(competition, "教资笔试冲刺模考")).findViewById(R.id.sing_up));
        assertEquals(YQMockDetailsActivity.class, details.getClass());
        return details;
    }

    @Test
    public void mockExamRunsFromTheAssessmentToItsSubmission() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        answer("/meta/time", "{\"server_ts\":" + now + "}");
        answer("/mock/details", "{\"groups\":[" + mockGroup(now, 0, 0, "综合素质") + "]}");
        answer("/mock/lists", mockLists(now));
        answer("/mock/join", "{}");
        answer("/mock/enter", "{\"exam\":{\"id\":51,\"course\":\"综合素质\",\"start_time\":" + (now - 60) + ",\"end_time\":" + (now + 7200)
                + ",\"answer_length\":120,\"score_length\":0,\"question_count\":2,\"question_types\":[\"单选题\",\"判断题\"],\"notice\":\"请独立完成\",\"questions\":["
                + MOCK_QUESTIONS + "]}}");
        answer("/mock/submit", "{}");
        // the assessment's mocks; one opens its details
        Activity details = mockDetails();
        text(details, "第一期全国模考");
        // the start of the first exam: its date and its time of day
        java.util.Date begins = new java.util.Date((now - 60) * 1000);
        text(details, details.getString(R.string.mock_start_time, new java.text.SimpleDateFormat("M月d日").format(begins), new java.text.SimpleDateFormat("HH:mm").format(begins)));
        // the mock's history: the category's earlier mocks (mock/lists), with the exams the user sat
        assertTrue(sent("/mock/lists").get(0).contains("\"category\":\"教资笔试\""));
        text(details, "第零期全国模考");
        text(details, "春季全国模考");
        text(details, RuntimeEnvironment.getApplication().getString(R.string.past_mock_join_times, 1, 1));
        AppStart.savePicture(details, "mock-details");
        // signing up sends the group; the group then shows the user joined
        answer("/mock/details", "{\"groups\":[" + mockGroup(now, 1, 0, "综合素质") + "]}");
        int asked = sent("/mock/details").size();
        long joined = System.currentTimeMillis();
        AppStart.tap(details.findViewById(R.id.button_status));
        for (int i = 0; i < 40 && sent("/mock/details").size() == asked; i++) run(100);
        waitPast(joined);
        assertTrue(sent("/mock/join").get(0).contains("\"group_id\":41"));
        Activity waiting = tap(details.findViewById(R.id.button_status));
        assertEquals(YQMockWaitingActivity.class, waiting.getClass());
        AppStart.savePicture(waiting, "mock-waiting");
        // the paper's question types read as a list of Chinese type names
        text(waiting, "120 minutes to answer 2 questions (单选题、判断题)");
        long entered = System.currentTimeMillis();
        Activity exam = tap(waiting.findViewById(R.id.btn_start));
        assertEquals(YQMockExamActivity.class, exam.getClass());
        AppStart.savePicture(exam, "mock-exam");
        // each question page is the exam page, which hands the answer back through a prompt
        ViewPager pager = exam.findViewById(R.id.pager_mock_exam);
        assertEquals(2, pager.getAdapter().getCount());
        answerOnPage(pager, "{\"id\":6001,\"answer\":\"A\",\"correct\":1,\"user_score\":2}");
        run(1000);
        assertEquals(1, pager.getCurrentItem());
        int before = screens.size();
        answerOnPage(pager, "{\"id\":6002,\"answer\":\"B\",\"correct\":0,\"user_score\":0}");
        settle(before);
        Activity sheet = last();
        assertEquals(YQAnswerSheetVarietyActivity.class, sheet.getClass());
        AppStart.savePicture(sheet, "mock-answer-sheet");
        // submitting sends both answers; the success screen follows
        answer("/mock/finish", "{}");
        waitPast(System.currentTimeMillis());
        tap(sheet.findViewById(R.id.submit));
        confirm();
        String submitted = sent("/mock/submit").get(0);
        assertTrue(submitted, submitted.contains("\"exam_id\":51") && submitted.contains("6001") && submitted.contains("6002"));
        // the time used is the few seconds since the exam opened, not the ~7140 left of it
        long used = Long.parseLong(submitted.replaceAll("(?s).*use_time\\W*(\\d+).*", "$1"));
        assertTrue(submitted, used >= 1 && used <= (System.currentTimeMillis() - entered) / 1000 + 2);
        confirm();
        assertEquals(YQMockSubmitSuccessActivity.class, last().getClass());
    }

    @Test
    public void aMockExamClosedWhileItsClockRunsStopsTheClock() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        answer("/meta/time", "{\"server_ts\":" + now + "}");
        answer("/mock/details", "{\"groups\":[" + mockGroup(now, 1, 0, "综合素质") + "]}");
        answer("/mock/lists", mockLists(now));
        answer("/mock/enter", "{\"exam\":{\"id\":51,\"course\":\"综合素质\",\"start_time\":" + (now - 60) + ",\"end_time\":" + (now + 7200)
                + ",\"answer_length\":120,\"score_length\":0,\"question_count\":2,\"question_types\":[\"单选题\"],\"notice\":\"请独立完成\",\"questions\":[" + MOCK_QUESTIONS + "]}}");
        Activity waiting = tap(mockDetails().findViewById(R.id.button_status));
        Activity exam = tap(waiting.findViewById(R.id.btn_start));
        assertEquals(YQMockExamActivity.class, exam.getClass());
        // the system ends the exam's screen while its clock runs: the clock stops with it
        org.robolectric.android.controller.ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(exam), "controller");
        controller.pause().stop().destroy();
        run(1000);
        TextView clock = exam.findViewById(R.id.text_title);
        String shown = clock.getText().toString();
        run(3000);
        assertEquals(shown, clock.getText().toString());
    }

    @Test
    public void aMocksSheetButtonOpensTheScoreCardInTheSelfScoringPhase() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        answer("/meta/time", "{\"server_ts\":" + now + "}");
        answer("/mock/details", "{\"groups\":[" + mockGroup(now, 1, 0, "综合素质") + "]}");
        answer("/mock/lists", mockLists(now));
        // an essay, then a choice; the exam has a self-scoring period after the answers
        String essay = "{\"id\":6009,\"type\":\"材料分析题\",\"subjective\":1,\"render_mode\":1,\"question_trunk\":\"谈谈教师的职业道德。\",\"selections\":[],\"answer\":{\"answer\":\"爱岗敬业\"},\"score\":\"10\"}";
        answer("/mock/enter", "{\"exam\":{\"id\":51,\"course\":\"综合素质\",\"start_time\":" + (now - 60) + ",\"end_time\":" + (now + 7200)
                + ",\"answer_length\":120,\"score_length\":30,\"question_count\":2,\"question_types\":[\"材料分析题\",\"单选题\"],\"notice\":\"请独立完成\",\"questions\":["
                + essay + "," + MOCK_QUESTIONS.substring(0, MOCK_QUESTIONS.indexOf(",{\"id\":6002")) + "]}}");
        answer("/mock/submit", "{}");
        Activity waiting = tap(mockDetails().findViewById(R.id.button_status));
        Activity exam = tap(waiting.findViewById(R.id.btn_start));
        ViewPager pager = exam.findViewById(R.id.pager_mock_exam);
        answerOnPage(pager, "{\"id\":6009,\"answer\":\"爱岗敬业\",\"correct\":0,\"user_score\":0}");
        run(1000);
        Activity sheet = tap(exam.findViewById(R.id.sheet));
        assertEquals(YQAnswerSheetVarietyActivity.class, sheet.getClass());
        // the answers are handed in, and the exam goes on to score the essay
        tap(sheet.findViewById(R.id.submit));
        confirm();
        assertTrue(sheet.isFinishing());
        shadowOf(exam).receiveResult(sheet.getIntent(), shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        run(500);
        assertEquals(1, pager.getAdapter().getCount());
        // on the essay's page the sheet button opens the score card
        waitPast(System.currentTimeMillis());
        Activity card = tap(exam.findViewById(R.id.sheet));
        assertTrue(card != sheet && card instanceof YQAnswerSheetVarietyActivity);
        assertTrue(card.getIntent().getBooleanExtra("SUBJECTIVE_FINISHED", false));
    }

    @Test
    public void anEndedMockOpensItsScoreKnowledgeSummaryAndPapers() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        answer("/meta/time", "{\"server_ts\":" + now + "}");
        answer("/mock/lists", mockLists(now));
        // the user's exams of the mock have ended: the score opens from the mock's details with the chart
        answer("/mock/details", "{\"groups\":[" + mockGroup(now - 7300, 1, 1, "综合素质", "教育知识与能力") + "]}");
        Activity details = mockDetails();
        Activity score = tap(text(details, getString(R.string.score_result)));
        assertEquals(YQScoreActivity.class, score.getClass());
        assertTrue(sent("/mock/score").get(0).contains("\"exam_id\":51"));
        text(score, "106");
        // the highest and the average score read with their unit
        assertEquals("138.5 points", ((TextView) score.findViewById(R.id.exam_max_score)).getText().toString());
        assertEquals("92.5 points", ((TextView) score.findViewById(R.id.exam_average_score)).getText().toString());
        assertEquals(View.VISIBLE, score.findViewById(R.id.chartview).getVisibility());
        text(score, "My score");
        AppStart.savePicture(score, "mock-score");
        // with no comments on the exam yet, its knowledge summary opens
        answer("/exam/comments", "{\"comments\":[]}");
        assertEquals(YQKnowledgeInputActivity.class, tap(score.findViewById(R.id.knowledge_summary)).getClass());
        // the explanation of the exam's questions shows the question's text
        answer("/mock/log", "{\"questions\":[" + MOCK_QUESTIONS + "],\"user_answer\":[{\"question_id\":6001,\"answer\":\"A\",\"score\":\"2\",\"correct\":1},"
                + "{\"question_id\":6002,\"answer\":\"B\",\"score\":\"0\",\"correct\":0}],\"statistics\":[{\"question_id\":\"6001\",\"answer_count\":\"1234\",\"correct_count\":\"1000\"},"
                + "{\"question_id\":\"6002\",\"answer_count\":\"1234\",\"correct_count\":\"600\",\"fallibility_selection\":\"B\"}]}");
        Activity explain = tap(score.findViewById(R.id.see_explain));
        assertEquals(YQMistakeExplainDetailActivity.class, explain.getClass());
        assertTrue(sent("/mock/log").get(0).contains("\"exam_id\":51"));
        shown(explain, "教育的本质属性是什么？");
        text(explain, "Correct");
        AppStart.savePicture(explain, "mock-explanation");
        explain.finish();
        // the mock's papers with their explanations
        Activity pdfs = tap(details.findViewById(R.id.see_pdf));
        assertEquals(YQMockExamPdfListActivity.class, pdfs.getClass());
        text(pdfs, "综合素质解析");
        text(pdfs, "教育知识与能力解析");
    }

    @Test
    public void aScoresTabsRedrawTheirScaleOnceForAnObjectiveOnlyExamWithAHalfPointTotal() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        answer("/meta/time", "{\"server_ts\":" + now + "}");
        answer("/mock/lists", mockLists(now));
        answer("/mock/details", "{\"groups\":[" + mockGroup(now - 7300, 1, 1, "综合素质", "教育知识与能力") + "]}");
        // the exam has objective questions only, and its full score is a half point
        String score = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/mock.score.json")), "UTF-8");
        answer("/mock/score", score.replace("\"total_score\":\"150\"", "\"total_score\":\"119.5\"")
                .replace("[{\"type\":\"客观题\",\"score\":\"100\"},{\"type\":\"主观题\",\"score\":\"50\"}]", "[{\"type\":\"客观题\",\"score\":\"119.5\"}]")
                .replace("\"totalScore\":\"150\",\"objectiveScore\":\"74\",\"subjectiveScore\":\"32\"", "\"totalScore\":\"119.5\",\"objectiveScore\":\"106\",\"subjectiveScore\":\"0\""));
        Activity details = mockDetails();
        Activity shown = tap(text(details, getString(R.string.score_result)));
        assertEquals(YQScoreActivity.class, shown.getClass());
        // the user goes through the tabs: total, subjective, objective, then total again
        for (int tab : new int[]{R.id.all_score_switch, R.id.subjective_score_switch, R.id.objective_score_switch, R.id.all_score_switch}) {
            AppStart.tap(shown.findViewById(tab));
            run(200);
        }
        assertEquals(shown, last());
        assertFalse(shown.isFinishing());
        // the total's scale: six ticks from 0 to 120, each with one dotted line
        android.view.ViewGroup ticks = shown.findViewById(R.id.value_line_chart_x_ll);
        assertEquals(6, ticks.getChildCount());
        assertEquals("120", ((TextView) ticks.getChildAt(5)).getText().toString());
        assertEquals(6, ((android.view.ViewGroup) shown.findViewById(R.id.dotted_line_ll)).getChildCount());
        AppStart.savePicture(shown, "mock-score-tabs");
    }

    @Test
    public void aScoreWhoseLatestSittingHasNoTypeDataIsBuiltToItsEndAndAFailedScoreStillOpensTheExplanation() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        answer("/meta/time", "{\"server_ts\":" + now + "}");
        answer("/mock/lists", mockLists(now));
        answer("/mock/details", "{\"groups\":[" + mockGroup(now - 7300, 1, 1, "综合素质", "教育知识与能力") + "]}");
        // the latest sitting in the score's history (the last one) comes without its per-type data
        String score = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/mock.score.json")), "UTF-8");
        int latest = score.lastIndexOf("\"type_data\":");
        answer("/mock/score", score.substring(0, latest) + score.substring(score.indexOf("],", latest) + 2));
        Activity details = mockDetails();
        Activity shown = tap(text(details, getString(R.string.score_result)));
        assertEquals(YQScoreActivity.class, shown.getClass());
        text(shown, "106");
        // the page is built past its table: the recommendation below it reads
        text(shown, getString(R.string.subjective_question_high_scoring_loss_rate));
        shown.finish();
        // the score request fails; the user still opens the explanation of the exam's questions
        AppStart.server().failNext("/mock/score", 500);
        answer("/mock/log", "{\"questions\":[" + MOCK_QUESTIONS + "],\"user_answer\":[{\"question_id\":6001,\"answer\":\"A\",\"score\":\"2\",\"correct\":1},"
                + "{\"question_id\":6002,\"answer\":\"B\",\"score\":\"0\",\"correct\":0}],\"statistics\":[{\"question_id\":\"6001\",\"answer_count\":\"1234\",\"correct_count\":\"1000\"},"
                + "{\"question_id\":\"6002\",\"answer_count\":\"1234\",\"correct_count\":\"600\",\"fallibility_selection\":\"B\"}]}");
        waitPast(System.currentTimeMillis());
        Activity failed = tap(text(details, getString(R.string.score_result)));
        assertEquals(YQScoreActivity.class, failed.getClass());
        Activity explain = tap(failed.findViewById(R.id.see_explain));
        assertEquals(YQMistakeExplainDetailActivity.class, explain.getClass());
        assertTrue(sent("/mock/log").get(0).contains("\"exam_id\":51"));
    }

    @Test
    public void aMissedMocksFreeRetestShowsItsFirstQuestionAndIsSubmitted() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        answer("/meta/time", "{\"server_ts\":" + now + "}");
        answer("/mock/lists", mockLists(now));
        // the user joined the mock but sat none of its ended exam, which the server lets them retake for free
        answer("/mock/details", "{\"groups\":[" + mockGroup(now - 7300, 1, 0, "综合素质").replace("\"submit_status\":0", "\"submit_status\":0,\"make_up\":1") + "]}");
        answer("/mock/enter", "{\"exam\":{\"id\":51,\"course\":\"综合素质\",\"start_time\":" + (now - 7360) + ",\"end_time\":" + (now - 100)
                + ",\"answer_length\":120,\"score_length\":0,\"question_count\":2,\"questions\":[" + MOCK_QUESTIONS + "]}}");
        answer("/mock/submit", "{}");
        Activity details = mockDetails();
        Activity test = tap(text(details, getString(R.string.go_retest)));
        assertTrue(sent("/mock/enter").get(0).contains("\"exam_id\":51"));
        assertEquals(YQExamExerciseTestActivity.class, test.getClass());
        // the first question shows its text and options in the page's groups; an answer moves on
        shown(test, "教育的本质属性是什么？");
        AppStart.savePicture(test, "mock-retest");
        AppStart.tap(text(test, "培养人"));
        run(2000);
        AppStart.tap(text(test, "大教学论"));
        int before = screens.size();
        settle(before);
        Activity sheet = last();
        assertEquals(YQAnswerSheetVarietyActivity.class, sheet.getClass());
        assertEquals(12, sheet.getIntent().getIntExtra("FROM_TYPE", 0));
        // the free retest's Submit has its word
        assertEquals(getString(R.string.immediately_submit), ((TextView) sheet.findViewById(R.id.submit)).getText().toString());
        waitPast(System.currentTimeMillis());
        tap(sheet.findViewById(R.id.submit));
        confirm();
        String submitted = sent("/mock/submit").get(0);
        assertTrue(submitted, submitted.contains("\"exam_id\":51") && submitted.contains("6001") && submitted.contains("6002"));
    }

    /** Runs the app until a second of the wall clock has passed since then: the app ignores a tap within a second of the last. */
    private static void waitPast(long then) {
        while (System.currentTimeMillis() - then < 1100) run(100);
    }

    /** Taps the positive button of the dialog shown. */
    private void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        int before = screens.size();
        AppStart.tap(((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        settle(before);
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** What the exam page does when the user answers: a prompt with the answer. */
    private static void answerOnPage(ViewPager pager, String answer) throws Exception {
        String page = new String(readAsset("html/new_exam.html"), "UTF-8");
        assertTrue(page.contains("function init(") && page.contains("prompt("));
        YQPagerAdapter adapter = (YQPagerAdapter) pager.getAdapter();
        WebView web = adapter.pageViews.get(pager.getCurrentItem() % adapter.getPageCount()).findViewById(R.id.original_web);
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object done = java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver}, (proxy, method, args) -> null);
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ReflectionHelpers.ClassParameter.from(receiver, done));
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///android_asset/html/new_exam.html", "", answer, result);
    }

    private static byte[] readAsset(String name) throws IOException {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    /** Three questions as question/query_by_ids answers them. */
    private static final String QUESTIONS = "{\"questions\":["
            + "{\"id\":6001,\"type\":\"单选题\",\"subjective\":0,\"render_mode\":1,\"question_trunk\":\"教育的本质属性是什么？\",\"selections\":[{\"mark\":\"A\",\"value\":\"培养人\"},{\"mark\":\"B\",\"value\":\"传递知识\"}],\"answer\":{\"answer\":\"A\",\"parse\":\"教育是培养人的社会活动。\"},\"score\":\"2\"},"
            + "{\"id\":6002,\"type\":\"单选题\",\"subjective\":0,\"render_mode\":1,\"question_trunk\":\"教师职业的最大特点是什么？\",\"selections\":[{\"mark\":\"A\",\"value\":\"职业角色的多样化\"},{\"mark\":\"B\",\"value\":\"职业的专业化\"}],\"answer\":{\"answer\":\"A\",\"parse\":\"教师扮演多种角色。\"},\"score\":\"2\"},"
            + "{\"id\":6003,\"type\":\"单选题\",\"subjective\":0,\"render_mode\":1,\"question_trunk\":\"我国最早提出教育目的的是？\",\"selections\":[{\"mark\":\"A\",\"value\":\"孔子\"},{\"mark\":\"B\",\"value\":\"孟子\"}],\"answer\":{\"answer\":\"A\",\"parse\":\"孔子提出培养君子。\"},\"score\":\"2\"}]}";

    /** The same, the first a fill-in whose one blank the user filled wrongly. */
    private static final String FILL_IN_QUESTIONS = QUESTIONS.replace("\"type\":\"单选题\",\"subjective\":0,\"render_mode\":1,\"question_trunk\":\"教育的本质属性是什么？\",\"selections\":[{\"mark\":\"A\",\"value\":\"培养人\"},{\"mark\":\"B\",\"value\":\"传递知识\"}],\"answer\":{\"answer\":\"A\",",
            "\"type\":\"填空题(客观)\",\"subjective\":0,\"render_mode\":5,\"question_trunk\":\"教育的本质属性是____。\",\"user_answer\":{\"answer\":\"[\\\"传递知识\\\"]\"},\"answer\":{\"answer\":\"[[\\\"培养人\\\",\\\"育人\\\"]]\",");

    /** The user's error book: two subjects, a knowledge tree and three wrong questions. */
    private static String errorTree(long now) {
        return "{\"knowledge_root_list\":[{\"id\":1,\"name\":\"教育知识与能力\"},{\"id\":2,\"name\":\"综合素质\"}],"
                + "\"knowledge_list\":[{\"id\":101,\"name\":\"教育基础\",\"parent_id\":0,\"root_id\":1,\"sort\":2},"
                + "{\"id\":102,\"name\":\"教育目的\",\"parent_id\":101,\"root_id\":1,\"sort\":1},"
                + "{\"id\":201,\"name\":\"职业理念\",\"parent_id\":0,\"root_id\":2,\"sort\":1}],"
                + "\"error_questions\":[{\"question_id\":6001,\"knowledge_id\":102,\"error_time\":" + (now - 3600) + ",\"mistake_count\":2,\"is_favorite\":1},"
                + "{\"question_id\":6003,\"knowledge_id\":102,\"error_time\":" + (now - 7200) + ",\"mistake_count\":1,\"is_favorite\":0},"
                + "{\"question_id\":6002,\"knowledge_id\":201,\"error_time\":" + (now - 86400 * 10) + ",\"mistake_count\":1,\"is_favorite\":0}]}";
    }

    @Test
    public void errorBookShowsAPointsQuestionsRemovesAnErrorAndListsTheExports() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        answer("/user/error_knowledge_tree", errorTree(now));
        Fragment mine = mine();
        Activity book = tap(mine.requireView().findViewById(R.id.layout_error_set));
        assertEquals(YQUserErrorKnowledgeActivity.class, book.getClass());
        // this week's errors: the subject opens to its knowledge points, a point to its questions
        AppStart.tap(text(book, "教育知识与能力"));
        run(500);
        AppStart.savePicture(book, "error-book");
        // the fill-in has ten blanks, the tenth's number two digits long; the first is wrong, the last right
        answer("/question/query_by_ids", FILL_IN_QUESTIONS.replace("育人\\\"]]", "育人\\\"]" + String.join("", java.util.Collections.nCopies(8, ",[\\\"甲\\\"]")) + ",[\\\"社会活动\\\"]]")
                .replace("[\\\"传递知识\\\"]", "[\\\"传递知识\\\"" + String.join("", java.util.Collections.nCopies(8, ",\\\"甲\\\"")) + ",\\\"社会活动\\\"]").replace("\"user_answer\":{", "\"user_answer\":{\"correct\":0,"));
        Activity questions = tap(text(book, "教育基础"));
        String asked = sent("/question/query_by_ids").get(0);
        assertTrue(asked, asked.contains("6001") && asked.contains("6003") && !asked.contains("6002"));
        AppStart.savePicture(questions, "error-questions");
        assertEquals(YQMistakeExplainDetailActivity.class, questions.getClass());
        // the question shown, its text above its options
        TextView question = shown(questions, "我国最早提出教育目的的是？");
        int[] at = new int[2];
        int[] option = new int[2];
        question.getLocationInWindow(at);
        shown(questions, "孟子").getLocationInWindow(option);
        assertTrue(at[1] < option[1]);
        // removing the question shown deletes that error
        answer("/user/delete_error", "{}");
        AppStart.tap(questions.findViewById(R.id.remove_error));
        confirm();
        String deleted = sent("/user/delete_error").get(0);
        assertTrue(deleted, deleted.contains("\"question_ids\":[6003]"));
        // the point's other error, a fill-in, explains its blank: the right answers and the user's in their colours
        run(1000);
        assertEquals(java.util.Arrays.asList("培养人 或 育人", "传递知识"), coloured(shown(questions, "培养人 或 育人")));
        assertEquals(java.util.Arrays.asList("社会活动", "社会活动"), coloured(shown(questions, "#10 ")));
        // sent as wrong, with a wrong blank before its right last one, it is not marked as now right
        assertEquals(null, shown(questions.getWindow().getDecorView(), getString(R.string.question_correct_update)));
        // several at once: the manage control has its word, and the answer toggle reads the state it shows
        Activity multiple = tap(questions.findViewById(R.id.multiple_questions));
        assertEquals(getString(R.string.manage), ((TextView) multiple.findViewById(R.id.tv_manager)).getText().toString());
        AppStart.tap(multiple.findViewById(R.id.tv_answer_function));
        AppStart.savePicture(multiple, "error-multiple");
        multiple.finish();
        questions.finish();
        // the records of the book's exports
        answer("/user/question_export_log", "{\"list\":[{\"id\":\"71\",\"title\":\"教育知识与能力错题\",\"url\":\"\",\"file_size\":\"1.2M\",\"question_count\":\"12\",\"create_time\":\"2026-12-01\"},"
                + "{\"id\":\"72\",\"title\":\"综合素质错题\",\"url\":\"\",\"file_size\":\"0.8M\",\"question_count\":\"6\",\"create_time\":\"2026-12-05\"}]}");
        AppStart.tap(book.findViewById(R.id.side_text));
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Activity records = tap(menu.getContentView().findViewById(R.id.error_question_record));
        assertEquals(YQErrorExportRecordActivity.class, records.getClass());
        text(records, "综合素质错题");
    }

    @Test
    public void errorBookRemovesAnErrorOnASecondTryAfterTheServerRefusedTheFirst() throws Exception {
        answer("/user/error_knowledge_tree", errorTree(System.currentTimeMillis() / 1000));
        answer("/question/query_by_ids", FILL_IN_QUESTIONS);
        Fragment mine = mine();
        Activity book = tap(mine.requireView().findViewById(R.id.layout_error_set));
        AppStart.tap(text(book, "教育知识与能力"));
        run(500);
        Activity questions = tap(text(book, "教育基础"));
        assertEquals(YQMistakeExplainDetailActivity.class, questions.getClass());
        shown(questions, "我国最早提出教育目的的是？");
        // the first removal reaches a server that fails it: the app says so, and the user closes its message
        AppStart.server().failNext("/user/delete_error", 500);
        AppStart.tap(questions.findViewById(R.id.remove_error));
        confirm();
        run(1000);
        assertEquals(1, sent("/user/delete_error").size());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof androidx.appcompat.app.AlertDialog && error.isShowing());
        AppStart.tap(((androidx.appcompat.app.AlertDialog) error).getButton(DialogInterface.BUTTON_POSITIVE));
        run(500);
        assertFalse(error.isShowing());
        // a second try removes the same question
        answer("/user/delete_error", "{}");
        AppStart.tap(questions.findViewById(R.id.remove_error));
        confirm();
        run(1000);
        List<String> deleted = sent("/user/delete_error");
        assertEquals(2, deleted.size());
        assertTrue(deleted.get(1), deleted.get(1).contains("\"question_ids\":[6003]"));
        assertEquals(getString(R.string.remove_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorBookOpensAPointsQuestionsOnTheListedDevicesExplanation() throws Exception {
        // a device that the server's config lists opens a point's errors on the plain explanation screen
        String configs = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/meta.configs.json")), "UTF-8");
        answer("/meta/configs", configs.replace("{\"configs\":{", "{\"configs\":{\"android_question_render_type_h5\":[\"" + android.os.Build.MODEL + "\"],"));
        answer("/user/error_knowledge_tree", errorTree(System.currentTimeMillis() / 1000));
        // the point's other error is of a type that this version cannot show (render mode 0)
        answer("/question/query_by_ids", QUESTIONS.replace("\"id\":6001,\"type\":\"单选题\",\"subjective\":0,\"render_mode\":1", "\"id\":6001,\"type\":\"单选题\",\"subjective\":0,\"render_mode\":0"));
        Fragment mine = mine();
        Activity book = tap(mine.requireView().findViewById(R.id.layout_error_set));
        AppStart.tap(text(book, "教育知识与能力"));
        run(500);
        Activity questions = tap(text(book, "教育基础"));
        assertEquals(YQMistakeExplainActivity.class, questions.getClass());
        AppStart.savePicture(questions, "error-explain");
        // a choice question is no plain one: the new-topic buttons stay hidden in their group
        shown(questions, "我国最早提出教育目的的是？");
        assertFalse(questions.findViewById(R.id.rl_challenge_new_topic).isShown());
        assertFalse(questions.findViewById(R.id.btn_challenge_new_topic).isShown());
        assertFalse(questions.findViewById(R.id.btn_challenge_new_topic_continue).isShown());
        // swiped on to the new type, the screen offers its update check, which answers here that none is newer
        ((ViewPager) questions.findViewById(R.id.view_pager)).setCurrentItem(1);
        run(500);
        AppStart.tap(questions.findViewById(R.id.btn_challenge_new_topic));
        assertEquals(getString(R.string.no_new_version), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorBookRedoesASubjectsErrorsToItsResult() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        answer("/user/error_knowledge_tree", errorTree(now));
        answer("/question/query_by_ids", FILL_IN_QUESTIONS);
        Fragment mine = mine();
        Activity book = tap(mine.requireView().findViewById(R.id.layout_error_set));
        TextView subject = text(book, "教育知识与能力");
        AppStart.tap(subject);
        run(500);
        Activity challenge = tap(rowOf(subject).findViewById(R.id.button_practice));
        assertEquals(YQMistakeChallengeActivity.class, challenge.getClass());
        text(challenge, "教育知识与能力");
        // the fill-ins' submit shows neither on the cover nor under a choice question
        untappable(challenge.findViewById(R.id.btn_commit));
        AppStart.tap(challenge.findViewById(R.id.button_challenge));
        run(2000);
        AppStart.savePicture(challenge, "error-challenge");
        answer("/user/scene_submit", "{}");
        // the two errors in the order drawn: the choice answered wrongly, the fill-in rightly by its
        // submit, which shows under it alone and hides once it has sent the answer
        for (int question = 0; question < 2; question++) {
            AppStart.layOut(challenge);
            View commit = challenge.findViewById(R.id.btn_commit);
            // before an answer neither the explanation nor the new-topic buttons show
            assertFalse(challenge.findViewById(R.id.gap_explain_your_answer).isShown());
            assertFalse(challenge.findViewById(R.id.btn_challenge_new_topic).isShown());
            assertFalse(challenge.findViewById(R.id.btn_challenge_new_topic_continue).isShown());
            if (challenge.findViewById(R.id.gap_answer_selected).isShown()) {
                untappable(commit);
                // the question's options show on the screen, not squeezed out by the hidden submit's bar
                assertTrue(shown(challenge, "孟子").getGlobalVisibleRect(new android.graphics.Rect()));
                chooseOption(challenge, 1);
            } else {
                assertFalse(commit.isEnabled());
                ((TextView) challenge.findViewById(R.id.gap_fill).findViewById(R.id.edit_your_answer)).setText("育人");
                AppStart.tap(commit);
                assertFalse(commit.isShown());
            }
            if (question == 0) run(2000);
        }
        follow(screens, 3);
        Activity result = last();
        assertEquals(YQMistakeResultActivity.class, result.getClass());
        String submitted = sent("/user/scene_submit").get(0);
        assertTrue(submitted, submitted.contains("\"knowledge_id\"") && submitted.contains("6003") && submitted.contains("6001") && submitted.contains("育人"));
        AppStart.savePicture(result, "error-result");
        // the explanations of the error made
        Activity explained = tap(result.findViewById(R.id.button1));
        assertEquals(YQMistakeExplainDetailActivity.class, explained.getClass());
        // a choice question's explanation offers no fill-in submit; its answer sheet, which no
        // result asked for a jump to the first question, offers none
        await(explained, "教育是培养人的社会活动。", "孔子提出培养君子。");
        assertEquals(null, AppStart.findText(explained.getWindow().getDecorView(), getString(R.string.submit)));
        Activity sheet = tap(explained.findViewById(R.id.btn_answer_sheet));
        assertEquals(com.zalravia.map.explain.YQAnswerSheetActivity.class, sheet.getClass());
        assertFalse(sheet.findViewById(R.id.jump_to_first_problem).isShown());
    }

    @Test
    public void favouritesOpenAPointsQuestionsInTheBigExplanation() throws Exception {
        answer("/user/write_favorite_tree", "{\"knowledge_root_list\":[{\"id\":1,\"name\":\"教育知识与能力\"},{\"id\":2,\"name\":\"综合素质\"}],"
                + "\"knowledge_list\":[{\"id\":101,\"name\":\"教育基础\",\"parent_id\":0,\"root_id\":1,\"sort\":2},"
                + "{\"id\":102,\"name\":\"教育目的\",\"parent_id\":101,\"root_id\":1,\"sort\":1},"
                + "{\"id\":201,\"name\":\"职业理念\",\"parent_id\":0,\"root_id\":2,\"sort\":1}],"
                + "\"favorite_questions\":[{\"question_id\":6001,\"knowledge_id\":102,\"update_time\":1765000000},"
                + "{\"question_id\":6003,\"knowledge_id\":102,\"update_time\":1765100000},"
                + "{\"question_id\":6002,\"knowledge_id\":201,\"update_time\":1765200000}]}");
        answer("/question/query_by_ids", QUESTIONS);
        Fragment mine = mine();
        Activity favourites = tap(mine.requireView().findViewById(R.id.layout_favorite));
        assertEquals(YQUserFavoriteKnowledgeActivity.class, favourites.getClass());
        AppStart.savePicture(favourites, "favourites");
        // a subject opens to its knowledge points; a point's questions open in the big explanation
        TextView root = text(favourites, "教育知识与能力");
        AppStart.tap(rowOf(root).findViewById(R.id.layout_image));
        run(500);
        AppStart.savePicture(favourites, "favourites2");
        Activity explain = tap(text(favourites, "教育基础"));
        String asked = sent("/question/query_by_ids").get(0);
        assertTrue(asked, asked.contains("6001") && asked.contains("6003") && !asked.contains("6002"));
        assertEquals(YQBigFavoriteExplainActivity.class, explain.getClass());
        AppStart.savePicture(explain, "favourite-explain");
        // unfavouriting the question shown
        answer("/user/delete_favorite_scene", "{}");
        AppStart.tap(explain.findViewById(R.id.button_favorite));
        run(1000);
        String removed = sent("/user/delete_favorite_scene").get(0);
        assertTrue(removed, removed.contains("\"question_id\":6003"));
    }

    @Test
    public void aNoteAddedToAQuestionShowsNewestFirstInTheNotebook() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        answer("/user/error_knowledge_tree", errorTree(now));
        answer("/question/query_by_ids", QUESTIONS);
        Fragment mine = mine();
        Activity book = tap(mine.requireView().findViewById(R.id.layout_error_set));
        AppStart.tap(text(book, "教育知识与能力"));
        run(500);
        Activity questions = tap(text(book, "教育基础"));
        // the question shown is answered, which opens its explanation with the note's button
        AppStart.tap(text(questions, "孔子"));
        run(1000);
        // a note on the question shown
        Activity edit = tap(text(questions, getString(R.string.add_note_book)));
        assertEquals(YQNoteBookEditActivity.class, edit.getClass());
        answer("/question/add_note", "{\"note\":{\"id\":801,\"question_id\":6003,\"note\":\"孔子：学而优则仕\",\"update_time\":" + now + ",\"knowledge_id\":102}}");
        ((TextView) edit.findViewById(R.id.et_content)).setText("孔子：学而优则仕");
        AppStart.tap(edit.findViewById(R.id.side_text_title));
        run(1000);
        String added = sent("/question/add_note").get(0);
        assertTrue(added, added.contains("\"question_id\":6003") && added.contains("孔子：学而优则仕"));
        assertTrue(edit.isFinishing());
        // the notebook lists the notes newest first, the new one on top
        answer("/question/get_note_time_desc", "{\"notes\":[{\"id\":801,\"question_id\":6003,\"note\":\"孔子：学而优则仕\",\"update_time\":" + now + ",\"knowledge_id\":102},"
                + "{\"id\":790,\"question_id\":6002,\"note\":\"教师角色多样\",\"update_time\":" + (now - 86400 * 3) + ",\"knowledge_id\":201}]}");
        Activity notebook = tap(mine.requireView().findViewById(R.id.layout_notebook));
        assertEquals(YQNoteBookActivity.class, notebook.getClass());
        TextView newest = text(notebook, "孔子：学而优则仕");
        TextView older = text(notebook, "教师角色多样");
        int[] first = new int[2];
        int[] second = new int[2];
        newest.getLocationInWindow(first);
        older.getLocationInWindow(second);
        assertTrue(first[1] < second[1]);
        AppStart.savePicture(notebook, "notebook");
        // the note's question opens on its explanation screen, the explanation shown at once in its group
        answer("/question/query_by_ids", "{\"questions\":[{\"id\":6003,\"type\":\"单选题\",\"subjective\":0,\"render_mode\":1,\"question_trunk\":\"我国最早提出教育目的的是？\","
                + "\"selections\":[{\"mark\":\"A\",\"value\":\"孔子\"},{\"mark\":\"B\",\"value\":\"孟子\"}],\"answer\":{\"answer\":\"A\",\"parse\":\"孔子提出培养君子。\"},\"score\":\"2\","
                + "\"question_note\":{\"id\":801,\"question_id\":6003,\"note\":\"孔子：学而优则仕\",\"image_url\":[]}}]}");
        Activity detail = tap(rowOf(newest).findViewById(R.id.tv_next));
        assertEquals(YQQuestionDetailActivity.class, detail.getClass());
        AppStart.savePicture(detail, "note-question");
        TextView explanation = shown(detail, "孔子提出培养君子。");
        assertTrue(inside(explanation, detail.findViewById(R.id.explain_parent)));
        assertTrue(inside(shown(detail, "孔子：学而优则仕"), detail.findViewById(R.id.note_parent)));
        // the user taps Understood under the explanation: the feedback tells the server so
        answer("/question/parse_feedback", "{}");
        AppStart.tap(detail.findViewById(R.id.tv_derstand));
        run(1000);
        List<String> feedback = sent("/question/parse_feedback");
        String understood = feedback.get(feedback.size() - 1);
        assertTrue(understood, understood.contains("\"qid\":6003") && understood.contains("\"is_clear\":true"));
    }

    /** The entries of one group: two folders, each with two entries, one learnt. */
    private static final String ENTRIES = "{\"entries\":["
            + "{\"id\":1,\"title\":\"教育学基本概念\",\"parent_id\":-1,\"group_id\":61,\"type\":1,\"sort\":1},"
            + "{\"id\":11,\"title\":\"教育\",\"parent_id\":1,\"group_id\":61,\"type\":0,\"sort\":1,\"content\":\"培养人的社会活动\",\"learnt\":1},"
            + "{\"id\":12,\"title\":\"教育目的\",\"parent_id\":1,\"group_id\":61,\"type\":0,\"sort\":2,\"content\":\"培养什么样的人\",\"learnt\":0},"
            + "{\"id\":2,\"title\":\"教育心理学\",\"parent_id\":-1,\"group_id\":61,\"type\":1,\"sort\":2},"
            + "{\"id\":21,\"title\":\"学习动机\",\"parent_id\":2,\"group_id\":61,\"type\":0,\"sort\":1,\"content\":\"推动学习的内部动力\",\"learnt\":0},"
            + "{\"id\":22,\"title\":\"迁移\",\"parent_id\":2,\"group_id\":61,\"type\":0,\"sort\":2,\"content\":\"一种学习对另一种学习的影响\",\"learnt\":0}]}";

    /** A known user's start, up to a map's entries tab with its two entry groups; returns the map. */
    private Activity entriesTab() throws Exception {
        answer("/map/entry_groups", "{\"entry_groups\":[{\"id\":61,\"name\":\"教育学词条\",\"type\":1,\"mid\":9001,\"sort\":1,\"progress\":{\"entry_count\":4,\"learnt_count\":1,\"favorite_count\":1}},"
                + "{\"id\":62,\"name\":\"心理学词条\",\"type\":1,\"mid\":9001,\"sort\":2,\"progress\":{\"entry_count\":6,\"learnt_count\":3,\"favorite_count\":0}}]}");
        answer("/entry/lists", ENTRIES);
        signInKnownUser();
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        FragmentActivity home = (FragmentActivity) last();
        AppStart.layOut(home);
        AppStart.tap(home.findViewById(R.id.tab_mission));
        TextView map = await(home, "综合素质 真题闯关", "结构化面试 每日一练");
        Activity mission = tap(map);
        com.google.android.material.tabs.TabLayout tabs = mission.findViewById(R.id.tabs);
        AppStart.tap(tabs.getTabAt(2).view);
        await(mission, "心理学词条");
        return mission;
    }

    @Test
    public void entriesTabOpensAGroupsEntriesAndTheirChallenge() throws Exception {
        Activity mission = entriesTab();
        AppStart.savePicture(mission, "entries-tab");
        // a group opens to its entries
        tap(text(mission, "教育学词条"));
        run(1000);
        assertTrue(sent("/entry/lists").get(0).contains("\"group_id\":61"));
        AppStart.savePicture(mission, "entries-group");
        // an entry opens the challenge over its folder's entries
        answer("/entry/query", "{\"entry_data\":[{\"id\":21,\"title\":\"学习动机\",\"parent_id\":2,\"group_id\":61,\"type\":0,\"content\":\"推动学习的内部动力\",\"learnt\":0},"
                + "{\"id\":22,\"title\":\"迁移\",\"parent_id\":2,\"group_id\":61,\"type\":0,\"content\":\"一种学习对另一种学习的影响\",\"learnt\":0}]}");
        Activity challenge = tap(text(mission, "学习动机"));
        String asked = sent("/entry/query").get(0);
        assertTrue(asked, asked.contains("21") && asked.contains("22"));
        assertEquals(YQEntryChallengeActivity.class, challenge.getClass());
        AppStart.savePicture(challenge, "entry-challenge");
        challenge.finish();
        // the favourite entries of the map
        Activity favourites = tap(mission.findViewById(R.id.layout_favorite_count));
        assertEquals(YQEntryFavoriteActivity.class, favourites.getClass());
        AppStart.savePicture(favourites, "entry-favourites");
    }

    @Test
    public void anEntrysDetectionChecksItsKeyWordsAndItsChallengeGoesOnToTheNext() throws Exception {
        Activity mission = entriesTab();
        tap(text(mission, "教育学词条"));
        run(1000);
        // the folder's entries, their key words marked
        String folder = "{\"entry_data\":[{\"id\":21,\"title\":\"学习动机\",\"parent_id\":2,\"group_id\":61,\"type\":0,\"content\":\"推动学习的<lkey>内部动力</lkey>\",\"learnt\":%d},"
                + "{\"id\":22,\"title\":\"迁移\",\"parent_id\":2,\"group_id\":61,\"type\":0,\"content\":\"一种学习对另一种学习的<lkey>影响</lkey>\",\"learnt\":0}]}";
        answer("/entry/query", String.format(folder, 0));
        FragmentActivity challenge = (FragmentActivity) tap(text(mission, "学习动机"));
        assertEquals(YQEntryChallengeActivity.class, challenge.getClass());
        // the challenge asks how to check the entry; checking by words opens its detection
        AppStart.tap(challenge.findViewById(R.id.tv_entry_detection));
        run(500);
        Dialog chooser = ((androidx.fragment.app.DialogFragment) challenge.getSupportFragmentManager().findFragmentByTag("chooseDialog")).getDialog();
        Activity detection = tap(chooser.findViewById(R.id.layout_words));
        assertEquals(YQEntryDetectionActivity.class, detection.getClass());
        text(detection, "学习动机");
        // the key word fills the blank; the right answer marks the entry learnt
        answer("/user/update_entries", "{}");
        TextView word = text(detection, "内部动力");
        assertEquals(R.id.mTvKey, word.getId());
        AppStart.tap(word);
        AppStart.tap(detection.findViewById(R.id.tv_submit));
        run(1000);
        AppStart.savePicture(detection, "entry-detection");
        String updated = sent("/user/update_entries").get(0);
        assertTrue(updated, updated.contains("\"entry_id\":21") && updated.contains("\"learnt\":1"));
        // on to the next entry: the challenge reads the learnt state again and asks how to check the next one
        answer("/entry/query", String.format(folder, 1));
        AppStart.tap(detection.findViewById(R.id.tv_next_or_again));
        shadowOf(challenge).receiveResult(detection.getIntent(), shadowOf(detection).getResultCode(), shadowOf(detection).getResultIntent());
        run(1000);
        assertEquals(2, sent("/entry/query").size());
        assertEquals(1, ((ViewPager) challenge.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(challenge.getSupportFragmentManager().findFragmentByTag("chooseDialog").isAdded());
    }

    @Test
    public void learnCardsShowTheCardSetsAndASetsCards() throws Exception {
        answer("/library/tabs", "{\"tabs\":[{\"id\":31,\"name\":\"备考资料\",\"type\":1,\"sort\":1},{\"id\":34,\"name\":\"学习卡片\",\"type\":3,\"sort\":2}]}");
        answer("/library/my_materials", "{\"materials\":[{\"id\":71,\"name\":\"教育知识卡\",\"title\":\"教育知识卡\",\"tabSort\":0},{\"id\":72,\"name\":\"综合素质卡\",\"title\":\"综合素质卡\",\"tabSort\":1}]}");
        answer("/library/material_query", "{\"id\":71,\"name\":\"教育知识卡\",\"chapter_data\":[{\"id\":81,\"name\":\"教育与教育学\",\"levels\":[{\"id\":91,\"name\":\"教育的概念\",\"material_group_id\":95,"
                + "\"material_list\":[{\"id\":101,\"name\":\"教育的本质\",\"material_group_id\":95,\"hot_score\":3},{\"id\":102,\"name\":\"教育的要素\",\"material_group_id\":95,\"hot_score\":1}]}]}]}");
        answer("/library/material_list", "{\"added_list\":[{\"id\":71,\"name\":\"教育知识卡\",\"title\":\"教育知识卡\",\"sub_title\":\"120张\"},{\"id\":72,\"name\":\"综合素质卡\",\"title\":\"综合素质卡\",\"sub_title\":\"80张\"}],"
                + "\"list\":[{\"id\":73,\"name\":\"教学设计卡\",\"title\":\"教学设计卡\",\"sub_title\":\"60张\"},{\"id\":74,\"name\":\"心理学卡\",\"title\":\"心理学卡\",\"sub_title\":\"90张\"}]}");
        signInKnownUser();
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        FragmentActivity home = (FragmentActivity) last();
        AppStart.layOut(home);
        AppStart.tap(home.findViewById(R.id.tab_light_learn));
        AppStart.tap(await(home, "学习卡片"));
        await(home, "第一章 教育与教育学");
        run(500);
        AppStart.savePicture(home, "learn-cards");
        // the pager loads the shown set's cards and its neighbour's, at once (so in either order)
        List<String> queried = sent("/library/material_query");
        assertTrue(queried.toString(), queried.size() == 2 && queried.stream().anyMatch(body -> body.contains("\"id\":71")) && queried.stream().anyMatch(body -> body.contains("\"id\":72")));
        // a chapter opens to its levels, a level to its cards, a card to its detail
        AppStart.tap(text(home, "第一章 教育与教育学"));
        run(500);
        AppStart.layOut(home);
        AppStart.tap(text(home, "1 教育的概念"));
        run(500);
        answer("/material/query", "{\"material\":{\"id\":102,\"name\":\"教育的要素\",\"version\":1,\"documentContentList\":[{\"id\":1,\"type\":1,"
                + "\"contentElementList\":[{\"elementType\":1,\"content\":[{\"unitType\":1,\"text\":\"教育者、受教育者和教育影响\"}]}]}]}}");
        Activity card = tap(text(home, "1.2 教育的要素"));
        assertEquals(YQLibraryCardDetailPlanBActivity.class, card.getClass());
        assertTrue(sent("/material/query").get(0).contains("\"material_id\":102"));
        // the card's material shows in its page, which the app fills once the page has loaded
        text(card, "教育的要素");
        WebView page = findChild(card.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/html/material-new.html"));
        assertTrue(new String(readAsset("html/material-new.html"), "UTF-8").contains("function init(material"));
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:init(") && shadowOf(page).getLastLoadedUrl().contains("教育者、受教育者和教育影响"));
        AppStart.savePicture(card, "learn-card");
        card.finish();
        // the card sets
        Activity sets = tap(home.findViewById(R.id.ll_card_set));
        assertEquals(YQCardSetActivity.class, sets.getClass());
        text(sets, "综合素质卡");
        text(sets, "心理学卡");
        AppStart.savePicture(sets, "learn-card-sets");
    }
}
