package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static start.AppStart.findText;
import static start.AppStart.follow;
import static start.AppStart.run;
import static start.AppStart.signInKnownUser;
import static start.AppStart.start;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.coursesearch.YQCourseSearchActivity;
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
 * The jobs of the course shop, run from the start: the mall, search, course details and enrolment,
 * checkout and pay, orders and addresses, vouchers and redeem codes. A known user reaches home,
 * then taps what a user taps; the server is the stand-in, answering from src/test/resources/server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseShopJobsTest {
    private List<Activity> screens;
    private int requestsBefore;

    @BeforeClass
    public static void startServer() throws IOException {
        AppStart.server();
    }

    @After
    public void endProcess() throws Exception {
        AppStart.endProcess();
    }

    private FragmentActivity home() throws Exception {
        signInKnownUser();
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        Activity home = last();
        assertEquals(YQHomeActivity.class, home.getClass());
        AppStart.layOut(home);
        return (FragmentActivity) home;
    }

    private Activity last() {
        return screens.get(screens.size() - 1);
    }

    /** The bodies the app sent to the path since this test's start. */
    private List<String> sent(String path) throws Exception {
        List<String> all = AppStart.server().bodies(path);
        int before = 0;
        List<String> paths = AppStart.server().paths();
        for (int i = 0; i < requestsBefore; i++) if (paths.get(i).equals(path)) before++;
        return all.subList(before, all.size());
    }

    private Fragment openTab(FragmentActivity home, int tab) {
        home.findViewById(tab).performClick();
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

    private static View rowOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View root(Activity activity) {
        AppStart.layOut(activity);
        return activity.getWindow().getDecorView();
    }

    @Test
    public void searchFromTheCourseTabFindsACourseAndOpensIt() throws Exception {
        FragmentActivity home = home();
        Fragment page = openTab(home, R.id.tab_course);
        page.requireView().findViewById(R.id.search).performClick();
        follow(screens, 3);
        Activity search = last();
        assertEquals(YQCourseSearchActivity.class, search.getClass());
        // the hot words from the server
        assertNotNull(findText(root(search), "教育知识与能力"));
        ((EditText) search.findViewById(R.id.search_edit)).setText("精讲");
        search.findViewById(R.id.search).performClick();
        run(3000);
        assertTrue(sent("/course/search_course_list").get(0).contains("精讲"));
        TextView course = findText(root(search), "中学教育知识冲刺班");
        assertNotNull(course);
        rowOf(course).performClick();
        follow(screens, 3);
        assertEquals(YQCourseDetailsActivity.class, last().getClass());
        assertEquals(502, last().getIntent().getIntExtra("INTENT_COURSE_ID", 0));
    }
}
