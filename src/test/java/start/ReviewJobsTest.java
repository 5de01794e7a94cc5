package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.AppStart.follow;
import static start.AppStart.run;
import static start.AppStart.signInKnownUser;
import static start.AppStart.start;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.assess.YQAssessDetailActivity;
import com.zalravia.assess.YQAssessHistoryActivity;
import com.zalravia.assess.YQSpecialAssessActivity;
import com.zalravia.homeactivity.YQHomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.List;

/**
 * The review jobs (issue 22), each run from the start: a known user reaches home, opens the mine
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
        home.findViewById(R.id.tab_activity).performClick();
        run(3000);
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
        assertTrue(view.performClick());
        follow(screens, 3);
        Activity shown = last();
        AppStart.layOut(shown);
        return shown;
    }

    /** The view a tap on the given view reaches: itself or the nearest parent that takes clicks. */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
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
        System.out.println("SENT " + sent("/user/get_assess_detail"));
        assertTrue(sent("/user/get_assess_detail").get(0).contains("ua-202"));
        // the groups from the server; a group opens to its special assessments
        TextView group = text(detail, "教育知识与能力");
        assertTrue(clickable(group).performClick());
        run(500);
        AppStart.savePicture(detail, "assessment-detail");
        Activity special = tap(rowOf(text(detail, "学生指导")));
        assertEquals(YQSpecialAssessActivity.class, special.getClass());
        text(special, "巩固心理学知识");
        AppStart.savePicture(special, "special-assessment");
        special.finish();
        Activity history = tap(detail.findViewById(R.id.tv_assess_detail_history));
        assertEquals(YQAssessHistoryActivity.class, history.getClass());
        assertEquals(1, sent("/user/assess_history").size());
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
}
