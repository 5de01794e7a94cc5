/*
 * Checks YQCourseQuery.initTargetInfo, which matches the user's segment, course, province and city
 * from UserSession against the options in the course data. The result is stored as a
 * YQTargetInfoInProgress. matchTarget writes the session fields first, builds options with two
 * segments, two courses and one province with one city, then runs the match. Each call therefore
 * overwrites the session set by the previous one.
 */
package com.zalravia.logicprocessor.model.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import app.context.AppContext;
import app.user.UserSession;
import app.util.AppRuntime;

/** The exam target a course is bought for, matched from the user's own target. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YQCourseQueryTargetTest {

    @Before
    public void setUp() {
        // Both runtime holders get the application before any session or query call.
        AppRuntime.getInstance().setContext(RuntimeEnvironment.getApplication());
        AppContext.getInstance().setAppContext(RuntimeEnvironment.getApplication());
    }

    private static YQTargetInfoInProgress matchTarget(String segment, String course, String province, String city) {
        UserSession.getInstance().setSegment(segment);
        UserSession.getInstance().setCourse(course);
        UserSession.getInstance().setProvince(province);
        UserSession.getInstance().setCity(city);

        // 湖北 lists only 武汉, so a city is offered only under that province.
        YQProvinceCity hubei = new YQProvinceCity();
        hubei.setProvince("湖北");
        hubei.setCity(Collections.singletonList("武汉"));
        YQTargetInfo options = new YQTargetInfo();
        options.setSegments(Arrays.asList("小学", "初中"));
        options.setCourses(Arrays.asList("语文", "物理"));
        options.setProvinceCity(Collections.singletonList(hubei));
        YQCourseData data = new YQCourseData();
        data.setTargetInfo(options);

        YQCourseQuery query = new YQCourseQuery();
        query.setCourseData(data);
        // initTargetInfo runs after the session setters above, whose values it matches.
        query.initTargetInfo();
        return query.getTargetInfo();
    }

    @Test
    public void courseMustBelongToTheMatchedSegment() {
        // 小学 matches but 物理 is not kept for it, so the course is null while the city still
        // matches.
        YQTargetInfoInProgress primary = matchTarget("小学", "物理", "湖北", "武汉");
        assertEquals("小学", primary.getSegment());
        assertNull(primary.getCourse());
        assertEquals("武汉", primary.getCity());

        // Under 初中 the same course 物理 is kept.
        assertEquals("物理", matchTarget("初中", "物理", "湖北", "武汉").getCourse());
    }

    @Test
    public void cityMatchesOnlyWithinTheMatchedProvince() {
        // 广东 is not among the provinces, so the province is null, and 武汉, though listed under 湖北,
        // is not matched either.
        YQTargetInfoInProgress target = matchTarget("初中", "语文", "广东", "武汉");
        assertNull(target.getProvince());
        assertNull(target.getCity());
    }
}
