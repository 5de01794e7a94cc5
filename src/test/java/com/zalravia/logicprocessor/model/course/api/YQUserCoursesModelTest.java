package com.zalravia.logicprocessor.model.course.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.zalravia.logicprocessor.model.course.YQUserCourse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.util.AppRuntime;

/** The user's courses as my courses lists them, and a course the user deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YQUserCoursesModelTest {

    @Before
    public void setUp() {
        AppRuntime.getInstance().setContext(RuntimeEnvironment.getApplication());
        AppContext.getInstance().setAppContext(RuntimeEnvironment.getApplication());
    }

    private static List<Integer> ids(List<YQUserCourse> courses) {
        List<Integer> ids = new ArrayList<>();
        for (YQUserCourse course : courses) ids.add(course.getCourseData().getId());
        return ids;
    }

    @Test
    public void aDeletedCourseLeavesTheListShownAfterTheDelete() {
        // the server's user/courses answer: two bought courses of the user's exam
        String json = "{\"courses\":["
                + "{\"course_data\":{\"id\":501,\"name\":\"小学综合素质精讲班\",\"exam\":\"教师资格证\",\"test_type\":[\"笔试\"]},"
                + "\"progress\":{\"is_bought\":1,\"expiration\":4102444800}},"
                + "{\"course_data\":{\"id\":502,\"name\":\"结构化面试特训班\",\"exam\":\"教师资格证\",\"test_type\":[\"面试\"]},"
                + "\"progress\":{\"is_bought\":1,\"expiration\":4102444800}}]}";
        YQUserCoursesModel model = new Gson().fromJson(json, YQUserCoursesModel.class);
        // my courses lists all of them, then the user deletes course 502
        assertEquals(List.of(501, 502), ids(model.getCourse("全部考试")));
        model.deleteCourseById(502);
        // the list rebuilt after the delete (YQMyCourseFragment.onCourseDeleted) no longer holds it
        assertEquals(List.of(501), ids(model.getCourse("全部考试")));
        assertEquals(List.of(), ids(model.getCourse("教师资格证面试")));
    }
}
