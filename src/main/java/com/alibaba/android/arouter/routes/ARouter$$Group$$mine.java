/*
 * Fills the supplied map with the twenty-three activity routes of the "mine" group, keyed by path
 * in alphabetical order. The destination classes are spread across helper-center, redeem, user,
 * notebook, export-record and plan packages, yet each is filed under group "mine" with the same
 * trailing arguments, so entries differ only in path and class. The method only writes into atlas
 * and never reads from it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.mine.modulehelpercenter.YQRoastDetailsActivity;
import com.zalravia.mine.modulehelpercenter.YQUserFeedQuestionTypeActivity;
import com.zalravia.mine.modulehelpercenter.YQUserFeedRecordListActivity;
import com.zalravia.mine.modulehelpercenter.YQUserFeedSuccessActivity;
import com.zalravia.mine.modulehelpercenter.YQUserHelperCenterActivity;
import com.zalravia.mine.modulehelpercenter.YQUserQuestionDetailsActivity;
import com.zalravia.mine.moduleredeem.YQRedeemCodeActivity;
import com.zalravia.mine.moduleredeem.YQRedeemCodeSuccessActivity;
import com.zalravia.mine.moduleredeem.YQRedeemRecordActivity;
import com.zalravia.mine.moduleuser.YQSimpleInputActivity;
import com.zalravia.mine.moduleuser.YQTestUserInfoActivity;
import com.zalravia.mine.moduleuser.YQUserCourseWithLightVideoWatchLogActivity;
import com.zalravia.mine.moduleuser.YQUserErrorKnowledgeActivity;
import com.zalravia.mine.moduleuser.YQUserErrorKnowledgePlanBActivity;
import com.zalravia.mine.moduleuser.YQUserFavoriteKnowledgeActivity;
import com.zalravia.mine.moduleuser.YQUserInfoActivity;
import com.zalravia.mine.moduleuser.exportrecord.YQErrorExportRecordActivity;
import com.zalravia.mine.moduleuser.notebook.YQNoteBookActivity;
import com.zalravia.mine.moduleuser.notebook.YQNoteBookDetailActivity;
import com.zalravia.mine.moduleuser.notebook.YQNoteBookEditActivity;
import com.zalravia.mine.moduleuser.notebook.YQNoteBookListActivity;
import com.zalravia.mine.moduleuser.notebook.YQQuestionDetailActivity;
import com.zalravia.mine.myplan.YQMyPlanActivity;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The plan_b entry on the next line is a separate activity class under its own path.
        // Nothing in these entries chooses between the two; that choice depends on which path the
        // caller asks for.
        atlas.put("/mine/error_knowledge_set", RouteMeta.build(RouteType.ACTIVITY, YQUserErrorKnowledgeActivity.class, "/mine/error_knowledge_set", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/error_knowledge_set_plan_b", RouteMeta.build(RouteType.ACTIVITY, YQUserErrorKnowledgePlanBActivity.class, "/mine/error_knowledge_set_plan_b", "mine", null, -1, Integer.MIN_VALUE));
        // export_record maps to the error export record activity even though the path has no
        // "error" in it, so trace this route by its path string, not by the class name.
        atlas.put("/mine/export_record", RouteMeta.build(RouteType.ACTIVITY, YQErrorExportRecordActivity.class, "/mine/export_record", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/favorite", RouteMeta.build(RouteType.ACTIVITY, YQUserFavoriteKnowledgeActivity.class, "/mine/favorite", "mine", null, -1, Integer.MIN_VALUE));
        // feed_success and the four help_* routes below all come from modulehelpercenter;
        // /mine/roast further down comes from the same package.
        atlas.put("/mine/feed_success", RouteMeta.build(RouteType.ACTIVITY, YQUserFeedSuccessActivity.class, "/mine/feed_success", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/help_center", RouteMeta.build(RouteType.ACTIVITY, YQUserHelperCenterActivity.class, "/mine/help_center", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/help_details", RouteMeta.build(RouteType.ACTIVITY, YQUserQuestionDetailsActivity.class, "/mine/help_details", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/help_feed_record", RouteMeta.build(RouteType.ACTIVITY, YQUserFeedRecordListActivity.class, "/mine/help_feed_record", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/help_feed_type", RouteMeta.build(RouteType.ACTIVITY, YQUserFeedQuestionTypeActivity.class, "/mine/help_feed_type", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/my_plan", RouteMeta.build(RouteType.ACTIVITY, YQMyPlanActivity.class, "/mine/my_plan", "mine", null, -1, Integer.MIN_VALUE));
        // The five notebook entries share the notebook subpackage. The question detail entry is
        // keyed note_nook_question_detail, and because keys are matched as exact strings, a caller
        // must pass that spelling.
        atlas.put("/mine/note_book", RouteMeta.build(RouteType.ACTIVITY, YQNoteBookActivity.class, "/mine/note_book", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/note_book_detail", RouteMeta.build(RouteType.ACTIVITY, YQNoteBookDetailActivity.class, "/mine/note_book_detail", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/note_book_edit", RouteMeta.build(RouteType.ACTIVITY, YQNoteBookEditActivity.class, "/mine/note_book_edit", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/note_book_list", RouteMeta.build(RouteType.ACTIVITY, YQNoteBookListActivity.class, "/mine/note_book_list", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/note_nook_question_detail", RouteMeta.build(RouteType.ACTIVITY, YQQuestionDetailActivity.class, "/mine/note_nook_question_detail", "mine", null, -1, Integer.MIN_VALUE));
        // redeem_code, redeem_code_success and redeem_record come from moduleredeem, and each is
        // its own activity class under its own path.
        atlas.put("/mine/redeem_code", RouteMeta.build(RouteType.ACTIVITY, YQRedeemCodeActivity.class, "/mine/redeem_code", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/redeem_code_success", RouteMeta.build(RouteType.ACTIVITY, YQRedeemCodeSuccessActivity.class, "/mine/redeem_code_success", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/redeem_record", RouteMeta.build(RouteType.ACTIVITY, YQRedeemRecordActivity.class, "/mine/redeem_record", "mine", null, -1, Integer.MIN_VALUE));
        // /mine/roast opens the helper-center roast details activity, a different class from the
        // one registered for /lessonlist/roast in the lessonlist group.
        atlas.put("/mine/roast", RouteMeta.build(RouteType.ACTIVITY, YQRoastDetailsActivity.class, "/mine/roast", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/simple_input", RouteMeta.build(RouteType.ACTIVITY, YQSimpleInputActivity.class, "/mine/simple_input", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/user_info", RouteMeta.build(RouteType.ACTIVITY, YQUserInfoActivity.class, "/mine/user_info", "mine", null, -1, Integer.MIN_VALUE));
        // user_info_test is a separate path and class from user_info. Both sit in moduleuser and
        // are put into the map on every call, with no condition on either.
        atlas.put("/mine/user_info_test", RouteMeta.build(RouteType.ACTIVITY, YQTestUserInfoActivity.class, "/mine/user_info_test", "mine", null, -1, Integer.MIN_VALUE));
        // video_watch_log opens the course-with-light-video watch log activity; the path is much
        // shorter than the class name, so search for the path string to find callers.
        atlas.put("/mine/video_watch_log", RouteMeta.build(RouteType.ACTIVITY, YQUserCourseWithLightVideoWatchLogActivity.class, "/mine/video_watch_log", "mine", null, -1, Integer.MIN_VALUE));
    }
}
