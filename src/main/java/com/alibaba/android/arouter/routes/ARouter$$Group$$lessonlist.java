/*
 * Registers the three activity routes of the "lessonlist" group by adding one RouteMeta per path
 * into the map handed to loadInto. Nothing else is read or kept, so the class holds no state and a
 * repeated call just puts the same entries again.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.lessonlist.lessonlist.view.YQHomeworkAndPdfActivity;
import com.zalravia.lessonlist.lessonlist.view.YQLessonPersonalListActivityKotlin;
import com.zalravia.lessonlist.lessonlist.view.YQLessonRoastDetailsActivity;

import java.util.Map;

public class ARouter$$Group$$lessonlist implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key uses uppercase LESSON_PERSONAL_LIST while the path stored inside the
        // RouteMeta is lowercase, so a lookup in atlas has to use the uppercase key exactly as
        // written.
        atlas.put("/lessonlist/LESSON_PERSONAL_LIST", RouteMeta.build(RouteType.ACTIVITY, YQLessonPersonalListActivityKotlin.class, "/lessonlist/lesson_personal_list", "lessonlist", null, -1, Integer.MIN_VALUE));
        atlas.put("/lessonlist/homework_and_pdf", RouteMeta.build(RouteType.ACTIVITY, YQHomeworkAndPdfActivity.class, "/lessonlist/homework_and_pdf", "lessonlist", null, -1, Integer.MIN_VALUE));
        atlas.put("/lessonlist/roast", RouteMeta.build(RouteType.ACTIVITY, YQLessonRoastDetailsActivity.class, "/lessonlist/roast", "lessonlist", null, -1, Integer.MIN_VALUE));
    }
}
