/*
 * Reads a user/log_details response with Gson into YQUserLogDetailsModel, then calls analysis. The
 * logged answers in log.data.questions belong to the full questions listed beside them with the
 * same ids. Afterwards each question carries the user's answer and correctness, and
 * getErrorQuestions lists only those logged with correct 0.
 */
package com.zalravia.logicprocessor.model.mission.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.util.AppRuntime;

/** A pass record's answers, as the log list reads them before it opens the wrong questions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YQUserLogDetailsModelTest {

    @Before
    public void setUp() {
        // AppRuntime gets the application before the model is parsed or analysed.
        AppRuntime.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a single-choice question with two options and a correct answer, and only the id and
     * answer differ between calls.
     */
    private static String question(int id, String answer) {
        return "{\"id\":" + id + ",\"type\":\"单选题\",\"render_mode\":1,\"question_trunk\":\"题干" + id + "\","
                + "\"selections\":[{\"mark\":\"A\",\"value\":\"甲\"},{\"mark\":\"B\",\"value\":\"乙\"}],"
                + "\"answer\":{\"answer\":\"" + answer + "\",\"parse\":\"解析\"}}";
    }

    private static List<Integer> ids(List<YQQuestion> questions) {
        List<Integer> ids = new ArrayList<>();
        for (YQQuestion question : questions) ids.add(question.getId());
        return ids;
    }

    @Test
    public void answersMarkedOneOrZeroGiveTheWrongQuestions() {
        // the server's user/log_details answer, read by the app's plain Gson (YQGsonConverterFactory):
        // each logged answer's correctness is the number 1 or 0
        String json = "{\"log\":{\"id\":9501,\"map_id\":9001,\"data\":{\"level_id\":401,\"questions\":["
                + "{\"id\":50011,\"answer\":\"A\",\"correct\":1,\"elapsed_time\":15},"
                + "{\"id\":50012,\"answer\":\"A\",\"correct\":0,\"elapsed_time\":25}]}},"
                + "\"questions\":[" + question(50011, "A") + "," + question(50012, "B") + "]}";
        // analysis is called after parsing, and the assertions below read the values it attaches
        // to each question.
        YQUserLogDetailsModel model = new Gson().fromJson(json, YQUserLogDetailsModel.class);
        // YQMapFunctionRepository.userLogDetails analyses it before the log list opens the explanation
        model.analysis();
        // Question order follows the questions array.
        assertEquals(List.of(50011, 50012), ids(model.getQuestions()));
        // Correctness comes from the log entry, where 50011 was logged as 1.
        assertEquals(1, model.getQuestions().get(0).getCorrect());
        // The user's answer A is attached to 50012 although its correct answer is B.
        assertEquals("A", model.getQuestions().get(1).getUserAnswer());
        // Only the question logged with correct 0 is an error question.
        assertEquals(List.of(50012), ids(model.getErrorQuestions()));
    }
}
