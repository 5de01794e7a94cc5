package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.AppStart.follow;
import static start.AppStart.run;
import static start.AppStart.signInKnownUser;
import static start.AppStart.start;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.homeactivity.YQNoticeActivity;
import com.zalravia.homeactivity.belvabex.YQLibraryArticleActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.List;

/**
 * The jobs of messages and ads, the library, community, VIP and e-books, diamonds, help and
 * feedback, web pages and sharing, each run from the start: a known user reaches home, then taps
 * what a user taps. The server is the stand-in, answering from src/test/resources/server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreJobsTest {
    private List<Activity> screens;
    private int requestsBefore;

    @BeforeClass
    public static void startServer() throws IOException {
        AppStart.server();
    }

    /** Paths this test answers differently from the run's shared answers, put back after it. */
    private final java.util.Set<String> ownAnswers = new java.util.HashSet<>();

    @After
    public void endProcess() throws Exception {
        AppStart.endProcess();
        if (ownStore) {
            app.util.LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_MISSION", false);
            app.util.SharedPrefsHelper.putValue("flutter.ai_course_tomorrow_free_record_1001", "");
        }
        java.util.Map<String, String> answers = org.robolectric.util.ReflectionHelpers.getField(AppStart.server(), "answers");
        for (String path : ownAnswers) {
            java.nio.file.Path shared = java.nio.file.Paths.get("src/test/resources/server/" + path.substring(1).replace('/', '.') + ".json");
            if (java.nio.file.Files.exists(shared)) {
                answers.put(path, new String(java.nio.file.Files.readAllBytes(shared), "UTF-8"));
            } else {
                answers.remove(path);
            }
        }
    }

    /** Answers the path for this test only. */
    private void answer(String path, String json) throws IOException {
        ownAnswers.add(path);
        AppStart.server().answer(path, json);
    }

    /** A user who has been through home's guide before, so home goes on to its popups. */
    private void guideSeen() {
        app.util.LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_MISSION", true);
        ownStore = true;
    }

    /** The app's stores outlive a test here (they keep the first Application); set ones are put back. */
    private boolean ownStore;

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

    /** The requests the server received for the path since this test's start, decrypted. */
    private List<String> sent(String path) throws Exception {
        List<String> all = AppStart.server().bodies(path);
        int before = 0;
        for (String earlier : AppStart.server().paths().subList(0, requestsBefore)) {
            if (earlier.equals(path)) before++;
        }
        return all.subList(before, all.size());
    }

    /** Clicks a tab of home and returns the page shown in home's container. */
    private Fragment openTab(FragmentActivity home, int tab) {
        AppStart.tap(home.findViewById(tab));
        run(3000);
        AppStart.layOut(home);
        run(1000);
        Fragment shown = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.container && page.isVisible()) shown = page;
        }
        assertNotNull(shown);
        return shown;
    }

    /** The screen the app opened last. */
    private Activity top() {
        return screens.get(screens.size() - 1);
    }

    /** The row of a list (RecyclerView, ListView) that holds the view. */
    private static View rowOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The back button of the screen's toolbar. */
    private static View toolbarBack(Activity screen) {
        android.view.ViewGroup toolbar = screen.findViewById(R.id.tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) return toolbar.getChildAt(i);
        }
        return null;
    }

    /** The shown view under root whose text holds the given part. */
    private static TextView containing(View root, String part) {
        TextView found = find(root, part);
        assertNotNull("shown: " + part, found);
        return found;
    }

    private static TextView find(View root, String part) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Fails unless the view is shown with a size inside the outer view's bounds on screen. */
    private static void assertWithin(View outer, View inner) {
        int[] o = new int[2];
        int[] i = new int[2];
        outer.getLocationOnScreen(o);
        inner.getLocationOnScreen(i);
        assertTrue(inner + " shown with a size", inner.isShown() && inner.getWidth() > 0 && inner.getHeight() > 0);
        assertTrue(inner + " within " + outer, i[0] >= o[0] && i[1] >= o[1] && i[0] + inner.getWidth() <= o[0] + outer.getWidth()
                && i[1] + inner.getHeight() <= o[1] + outer.getHeight());
    }

    /** Fails unless the word reads in a light colour, shown within the player. */
    private static void assertLightWithin(View player, TextView word) {
        int colour = word.getCurrentTextColor();
        assertTrue(word.getText() + " reads light", android.graphics.Color.alpha(colour) > 200 && android.graphics.Color.luminance(colour) > 0.7f);
        assertWithin(player, word);
    }

    private static TextView shown(View root, String text) {
        TextView view = AppStart.findText(root, text);
        assertNotNull("shown: " + text, view);
        return view;
    }

    @Test
    public void messagesListOpensAndMarksMessagesRead() throws Exception {
        // the server tells mine that two messages wait
        answer("/user/check_my_pending", "{\"message_count\":2,\"task_count\":0,\"is_signin\":false}");
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        TextView unread = mine.requireView().findViewById(R.id.message_count);
        assertTrue(unread.isShown());
        assertEquals("2", unread.getText().toString());
        AppStart.tap(mine.requireView().findViewById(R.id.message));
        follow(screens, 3);
        assertEquals(2, sent("/user/messages").size());
        Activity notice = top();
        assertEquals(YQNoticeActivity.class, notice.getClass());
        AppStart.layOut(notice);
        View root = notice.getWindow().getDecorView();
        // the server's messages, newest first, both unread
        TextView newest = shown(root, "Mock exam scores are out");
        shown(root, "New lessons this week");
        ListView list = notice.findViewById(R.id.message_listview);
        assertEquals(2, list.getAdapter().getCount());
        AppStart.savePicture(notice, "messages");
        // a message opens its page
        AppStart.tap(newest);
        follow(screens, 3);
        assertEquals(YQWebViewActivity.class, top().getClass());
        assertEquals("https://example.com/notice/802", top().getIntent().getStringExtra("URL"));
        assertTrue(sent("/user/read_messages").get(0).contains("802"));
        // "all read" tells the server every message
        AppStart.tap(notice.findViewById(R.id.all_read));
        run(1000);
        assertTrue(sent("/user/read_messages").get(1).contains("801"));
    }

    @Test
    public void libraryMaterialOpensItsArticleAndIsLiked() throws Exception {
        // the recently seen record is of the first library group's subject (1); the second group is of another
        answer("/library/records", "{\"list\":[{\"id\":611,\"object_id\":6011,\"object_type\":2,\"subject_id\":1,\"name\":\"最近看过\",\"sum\":12,"
                + "\"info\":{\"id\":6011,\"name\":\"Recently read notes\",\"docInArticleResp\":{\"docName\":\"Recently read notes\"},\"likeCount\":3}}]}");
        answer("/library/lists", "{\"list\":[{\"id\":621,\"object_id\":6021,\"object_type\":2,\"subject_id\":1,\"name\":\"教育知识与能力\",\"sum\":120,"
                + "\"info\":{\"id\":6021,\"name\":\"Education law in ten points\",\"docInArticleResp\":{\"docName\":\"Education law in ten points\"},\"likeCount\":40}},"
                + "{\"id\":622,\"object_id\":6022,\"object_type\":2,\"subject_id\":7,\"name\":\"综合素质\",\"sum\":80,"
                + "\"info\":{\"id\":6022,\"name\":\"Writing the essay\",\"docInArticleResp\":{\"docName\":\"Writing the essay\"},\"likeCount\":15}}]}");
        // the article has two comments
        answer("/library/article_comment", "{\"comments\":["
                + "{\"comment_id\":8101,\"comment\":\"Point one is the one to learn first\",\"comment_time\":1767225600,\"like_count\":2,\"is_like\":0,\"reply_count\":0,\"article_id\":6021,\"comment_root_id\":8101,\"user\":{\"name\":\"Mei\",\"photo\":\"\",\"user_id\":2001,\"is_vip\":0}},"
                + "{\"comment_id\":8102,\"comment\":\"Short and clear\",\"comment_time\":1767229200,\"like_count\":0,\"is_like\":0,\"reply_count\":0,\"article_id\":6021,\"comment_root_id\":8102,\"user\":{\"name\":\"Tao\",\"photo\":\"\",\"user_id\":2002,\"is_vip\":0}}]}");
        FragmentActivity home = home();
        Fragment library = openTab(home, R.id.tab_light_learn);
        AppStart.tap(shown(library.requireView(), "备考资料"));
        run(2000);
        AppStart.layOut(home);
        TextView title = shown(library.requireView(), "Education law in ten points");
        // each library group shows its heading, the first one too, under the recently seen record
        shown(rowOf(title), "教育知识与能力");
        shown(rowOf(shown(library.requireView(), "Writing the essay")), "综合素质");
        AppStart.savePicture(home, "library-materials");
        AppStart.tap(rowOf(title).findViewById(R.id.material_parent));
        follow(screens, 3);
        Activity article = top();
        assertEquals(YQLibraryArticleActivity.class, article.getClass());
        assertTrue(sent("/library/report").get(0).contains("621"));
        assertTrue(sent("/library/article_query").get(0).contains("6021"));
        AppStart.layOut(article);
        View root = article.getWindow().getDecorView();
        // the article names itself once, at the top: its title line in the toolbar, no bar title beside it
        android.view.ViewGroup bar = article.findViewById(R.id.tool_bar);
        TextView name = article.findViewById(R.id.text_title);
        assertEquals("Education law in ten points", name.getText().toString());
        assertWithin(bar, name);
        assertEquals(0, bar.getTop());
        int words = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && child.isShown() && ((TextView) child).getText().length() > 0) words++;
        }
        assertEquals(1, words);
        assertNull(AppStart.findText(root, article.getString(R.string.app_name)));
        shown(root, "Teacher Wang");
        assertNotNull(AppStart.findText(root, "Teachers have the right to carry out education and teaching."));
        // its comments are listed, and the line inviting the first comment is not shown beside them
        shown(root, "Point one is the one to learn first");
        assertTrue(!article.findViewById(R.id.tv_comment_click).isShown());
        AppStart.savePicture(article, "library-article");
        // liking it tells the server and counts the user in
        TextView like = article.findViewById(R.id.tv_thumbs_up);
        assertEquals("40", like.getText().toString());
        AppStart.tap(like);
        run(1000);
        assertTrue(sent("/library/article_like").get(0).contains("\"is_like\":1"));
        assertEquals("41", like.getText().toString());
        assertTrue(like.isSelected());
        // the recently seen records head the materials list; their "see all" opens the page
        AppStart.tap(toolbarBack(article));
        run(1000);
        assertTrue(article.isFinishing());
        AppStart.layOut(home);
        View seeAll = rowOf(shown(library.requireView(), "Recently read notes")).findViewById(R.id.see_all);
        assertTrue(seeAll.isShown());
        AppStart.tap(seeAll);
        follow(screens, 3);
        Activity recent = top();
        assertEquals(com.zalravia.homeactivity.belvabex.YQRecentlySeenActivity.class, recent.getClass());
        assertTrue(sent("/library/records").get(sent("/library/records").size() - 1).contains("\"library_id\":31"));
        AppStart.layOut(recent);
        shown(recent.getWindow().getDecorView(), "Recently read notes");
    }

    @Test
    public void libraryArticleOpensWhenItsReadCountCannotBeHad() throws Exception {
        FragmentActivity home = home();
        Fragment library = openTab(home, R.id.tab_light_learn);
        AppStart.tap(shown(library.requireView(), "备考资料"));
        run(2000);
        AppStart.layOut(home);
        TextView title = shown(library.requireView(), "Education law in ten points");
        // the read-count request fails: the article is still asked for and shown
        AppStart.server().failNext("/library/report", 500);
        AppStart.tap(rowOf(title).findViewById(R.id.material_parent));
        follow(screens, 3);
        Activity article = top();
        assertEquals(YQLibraryArticleActivity.class, article.getClass());
        assertTrue(sent("/library/report").get(0).contains("621"));
        assertTrue(sent("/library/article_query").toString().contains("6021"));
        AppStart.layOut(article);
        assertNotNull(AppStart.findText(article.getWindow().getDecorView(), "Teachers have the right to carry out education and teaching."));
    }

    @Test
    public void vipDetailShowsItsGoodsAndBuysThroughThePayment() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.rl_go_vip));
        follow(screens, 3);
        Activity vip = top();
        assertEquals(com.zalravia.privilege.YQVipPrivilegeDetailActivity.class, vip.getClass());
        AppStart.layOut(vip);
        AppStart.savePicture(vip, "vip-detail");
        // the server's goods and the VIP's books
        assertEquals(2, ((RecyclerView) vip.findViewById(R.id.rv_goods_list)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) vip.findViewById(R.id.rv_book_list)).getAdapter().getItemCount());
        // agree, then pay for the first goods
        AppStart.tap(vip.findViewById(R.id.rl_check_agreement));
        AppStart.tap(vip.findViewById(R.id.tv_to_pay));
        run(2000);
        assertTrue(sent("/user/add_vip").get(0).contains("71"));
        // the order is paid through a channel: the payment service answers unpaid, the app checks
        // the order with the server and tells the user
        answer("/order/charge", "{\"order\":{\"id\":9101,\"charge\":\"{\\\"id\\\":\\\"ch_9101\\\"}\"}}");
        answer("/order/check", "{\"order_success\":false}");
        answer("/order/cancel", "{}");
        android.app.DialogFragment channels = (android.app.DialogFragment) vip.getFragmentManager().findFragmentByTag("dialog");
        assertNotNull(channels);
        AppStart.tap(channels.getView().findViewById(R.id.go_to_pay));
        run(1000);
        // the payment service's use is agreed to, when asked (once per process)
        Fragment grant = ((FragmentActivity) vip).getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
        if (grant != null) AppStart.tap(grant.requireView().findViewById(R.id.agree));
        follow(screens, 3);
        Activity payment = top();
        assertEquals(com.pingplusplus.android.PaymentActivity.class, payment.getClass());
        assertTrue(sent("/order/charge").get(0).contains("9101"));
        org.robolectric.shadows.ShadowActivity paid = org.robolectric.Shadows.shadowOf(payment);
        org.robolectric.Shadows.shadowOf(vip).receiveResult(payment.getIntent(), paid.getResultCode(), paid.getResultIntent());
        run(2000);
        assertTrue(sent("/order/check").get(0).contains("\"client_status\":false"));
        assertTrue(sent("/order/cancel").get(0).contains("9101"));
        assertEquals("支付失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the first privilege, system-course replays, opens its page and from there all VIP courses
        String courses = "[{\"course_data\":{\"id\":91,\"name\":\"Education system course\",\"exam\":\"教师资格证\",\"test_type\":[\"笔试\"],\"courses_groups\":[1]}},"
                + "{\"course_data\":{\"id\":92,\"name\":\"Psychology system course\",\"exam\":\"教师资格证\",\"test_type\":[\"笔试\"],\"courses_groups\":[1]}}]";
        answer("/course/together", "{\"courses\":" + courses + ",\"courses_groups\":[{\"id\":1,\"name\":\"System replays\",\"exam\":\"教师资格证\",\"courses\":" + courses + "}]}");
        // the first load fails: the page shows its failure with a reload
        AppStart.server().failNext("/course/together", 500);
        AppStart.tap(((RecyclerView) vip.findViewById(R.id.rv_privilege_list)).getChildAt(0));
        follow(screens, 3);
        Activity privilege = top();
        assertEquals(com.zalravia.privilege.vipprivilegedetail.YQVipPrivilegeListDetailActivity.class, privilege.getClass());
        assertEquals(1, sent("/vip/privilege").size());
        AppStart.layOut(privilege);
        shown(privilege.getWindow().getDecorView(), "Watch the replays of every system course");
        AppStart.tap(shown(privilege.getWindow().getDecorView(), "查看系统课回放"));
        follow(screens, 3);
        Activity all = top();
        assertEquals(com.zalravia.privilege.vipprivilegedetail.YQVipAllCoursesActivity.class, all.getClass());
        AppStart.layOut(all);
        assertEquals(1, sent("/course/together").size());
        AppStart.savePicture(all, "vip-all-courses-failed");
        // a tap on the reload asks the server again, which now answers the courses
        AppStart.tap(shown(all.getWindow().getDecorView(), all.getString(R.string.reload)));
        run(2000);
        AppStart.layOut(all);
        AppStart.savePicture(all, "vip-all-courses");
        assertEquals(2, sent("/course/together").size());
        assertTrue(sent("/course/together").get(1).contains("教师资格证"));
        containing(all.getWindow().getDecorView(), "Education system course");
        // the courses came: the failure's reload stays hidden
        org.junit.Assert.assertNull(find(all.getWindow().getDecorView(), all.getString(R.string.reload)));
    }

    @Test
    public void communityPagesOpenOnFlutterAndTheNativeSideAnswers() throws Exception {
        FragmentActivity home = home();
        Fragment library = openTab(home, R.id.tab_light_learn);
        AppStart.tap(shown(library.requireView(), "社区"));
        run(1000);
        AppStart.layOut(home);
        run(1000);
        com.zalravia.homeactivity.belvabex.YQCommunityFragment square = null;
        for (Fragment page : library.getChildFragmentManager().getFragments()) {
            if (page instanceof com.zalravia.homeactivity.belvabex.YQCommunityFragment) square = (com.zalravia.homeactivity.belvabex.YQCommunityFragment) page;
        }
        assertNotNull(square);
        // the Dart side of the square asks for more topics: the topic list opens
        final Object[] answer = new Object[1];
        square.engineBinding.getEngine().getDartExecutor().send("square_community_list", new io.flutter.plugin.common.MethodCall("click_more_topic", null), result(answer));
        follow(screens, 3);
        FragmentActivity topics = (FragmentActivity) top();
        assertEquals(com.zalravia.homeactivity.belvabex.YQCommunityBaseActivity.class, topics.getClass());
        assertEquals("INTENT_COMMUNITY_TOPIC", topics.getIntent().getStringExtra("TYPE"));
        com.zalravia.flutterBinding.base.YQBaseFlutterFragment page = (com.zalravia.flutterBinding.base.YQBaseFlutterFragment) topics.getSupportFragmentManager().findFragmentById(R.id.container);
        io.flutter.embedding.engine.dart.DartExecutor dart = page.engineBinding.getEngine().getDartExecutor();
        // its Dart side has a request body encrypted for the server
        dart.send("yq_application_channel", new io.flutter.plugin.common.MethodCall("encrypt", "{\"topic_id\":5}"), result(answer));
        assertTrue(String.valueOf(answer[0]).startsWith("{\"body\":"));
        dart.send("yq_application_channel", new io.flutter.plugin.common.MethodCall("decrypt", answer[0]), result(answer));
        assertTrue(String.valueOf(answer[0]).contains("\"topic_id\":5"));
        // and closes the page
        dart.send("yq_application_channel", new io.flutter.plugin.common.MethodCall("pop_navi", null), result(answer));
        assertTrue(topics.isFinishing());
        // the square's Dart side opens a post, whose Dart side asks for the comment input
        java.util.HashMap<String, Object> post = new java.util.HashMap<>();
        post.put("community_id", 5);
        post.put("click_comment", true);
        square.engineBinding.getEngine().getDartExecutor().send("square_community_list", new io.flutter.plugin.common.MethodCall("push_posts_detail", post), result(answer));
        follow(screens, 3);
        FragmentActivity detail = (FragmentActivity) top();
        assertEquals("INTENT_COMMUNITY_DETAIL", detail.getIntent().getStringExtra("TYPE"));
        com.zalravia.flutterBinding.base.YQBaseFlutterFragment postPage = (com.zalravia.flutterBinding.base.YQBaseFlutterFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container);
        postPage.engineBinding.getEngine().getDartExecutor().send("community_posts_detail", new io.flutter.plugin.common.MethodCall("show_input_comment_view", null), result(answer));
        run(500);
        android.app.Dialog comment = ((app.community.flutter.CommunityPostChannel) postPage.engineBinding).getCommentDialog().getDialog();
        // the user types a comment; the send button reads "Send", shown with a size, and is ready
        AppStart.tap(comment.findViewById(R.id.ed_comment_content));
        ((TextView) comment.findViewById(R.id.ed_comment_content)).setText("Clear notes, thank you");
        TextView send = comment.findViewById(R.id.tv_send);
        assertEquals("Send", send.getText().toString());
        assertWithin(comment.getWindow().getDecorView(), send);
        assertTrue(send.isSelected());
    }

    @Test
    public void aClockIsSharedFromItsDataPage() throws Exception {
        FragmentActivity home = home();
        Fragment library = openTab(home, R.id.tab_light_learn);
        AppStart.tap(shown(library.requireView(), "社区"));
        run(1000);
        AppStart.layOut(home);
        run(1000);
        com.zalravia.homeactivity.belvabex.YQCommunityFragment square = null;
        for (Fragment page : library.getChildFragmentManager().getFragments()) {
            if (page instanceof com.zalravia.homeactivity.belvabex.YQCommunityFragment) square = (com.zalravia.homeactivity.belvabex.YQCommunityFragment) page;
        }
        assertNotNull(square);
        // the square's Dart side opens the user's clock data, whose Dart side shares the day's clock
        final Object[] answer = new Object[1];
        square.engineBinding.getEngine().getDartExecutor().send("square_community_list", new io.flutter.plugin.common.MethodCall("push_to_user_clock", null), result(answer));
        follow(screens, 3);
        FragmentActivity data = (FragmentActivity) top();
        assertEquals("INTENT_COMMUNITY_CLOCK_DATA", data.getIntent().getStringExtra("TYPE"));
        com.zalravia.flutterBinding.base.YQBaseFlutterFragment dataPage = (com.zalravia.flutterBinding.base.YQBaseFlutterFragment) data.getSupportFragmentManager().findFragmentById(R.id.container);
        java.util.HashMap<String, Object> clock = new java.util.HashMap<>();
        clock.put("clock_days", 12);
        dataPage.engineBinding.getEngine().getDartExecutor().send("clock_data_channel", new io.flutter.plugin.common.MethodCall("push_to_clock_share", clock), result(answer));
        follow(screens, 3);
        // the share page opens with the clock, and its Dart side shares the picture to WeChat, which is not installed here
        FragmentActivity share = (FragmentActivity) top();
        assertEquals(com.zalravia.homeactivity.belvabex.YQCommunityBaseActivity.class, share.getClass());
        assertEquals("INTENT_COMMUNITY_CLOCK_SHARE", share.getIntent().getStringExtra("TYPE"));
        assertEquals(clock, share.getIntent().getSerializableExtra("INTENT_CLOCK_SHARE_MAP"));
        com.zalravia.flutterBinding.base.YQBaseFlutterFragment sharePage = (com.zalravia.flutterBinding.base.YQBaseFlutterFragment) share.getSupportFragmentManager().findFragmentById(R.id.container);
        java.util.HashMap<String, Object> picture = new java.util.HashMap<>();
        picture.put("index", 1);
        picture.put("img_path", "/sdcard/clock.png");
        sharePage.engineBinding.getEngine().getDartExecutor().send("clock_share_channel", new io.flutter.plugin.common.MethodCall("click_share_channel", picture), result(answer));
        run(500);
        assertEquals(share.getString(R.string.please_install_wechat), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static io.flutter.plugin.common.MethodChannel.Result result(final Object[] answer) {
        return new io.flutter.plugin.common.MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answer[0] = value;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = "error " + code + " " + message;
            }

            @Override
            public void notImplemented() {
                answer[0] = "not implemented";
            }
        };
    }

    @Test
    public void signInMarksTodayAndAddsDiamonds() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        AppStart.server().answer("/sign_in/get_calendar", "{\"calendar\":[\"" + today + "\"]}");
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.rl_sign_in));
        follow(screens, 3);
        FragmentActivity signIn = (FragmentActivity) top();
        assertEquals(com.zalravia.diamond.YQSignInActivity.class, signIn.getClass());
        assertEquals(1, sent("/sign_in/get_activity").size());
        AppStart.layOut(signIn);
        AppStart.savePicture(signIn, "sign-in");
        assertEquals("110", ((TextView) signIn.findViewById(R.id.tv_total_diamond)).getText().toString());
        // signing in today is acknowledged with its rewards
        Fragment receive = signIn.getSupportFragmentManager().findFragmentByTag("signInReceiveDialog");
        assertNotNull(receive);
        // receiving them opens the poster, which is shared to Weibo (a stand-in API that keeps what
        // it is given) with the poster's picture
        List<com.sina.weibo.sdk.api.WeiboMultiMessage> toWeibo = new java.util.ArrayList<>();
        com.sina.weibo.sdk.openapi.IWBAPI weibo = app.util.AppRuntime.getInstance().getWeiboApi();
        app.util.AppRuntime.getInstance().setWeiboApi((com.sina.weibo.sdk.openapi.IWBAPI) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {com.sina.weibo.sdk.openapi.IWBAPI.class}, (api, method, args) -> {
                    if (method.getName().equals("shareMessage")) toWeibo.add((com.sina.weibo.sdk.api.WeiboMultiMessage) args[1]);
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        try {
            AppStart.tap(receive.requireView().findViewById(R.id.tv_continuous_day));
            run(1000);
            View poster = signIn.getFragmentManager().findFragmentByTag("YQSignInReceiveShareDialog").getView();
            shown(poster, signIn.getString(R.string.receive_diamond, 5));
            shown(poster, signIn.getString(R.string.we_chat));
            shown(poster, signIn.getString(R.string.wechat_friends));
            AppStart.tap(shown(poster, signIn.getString(R.string.sina)));
            run(1000);
            Fragment grant = signIn.getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
            if (grant != null) AppStart.tap(grant.requireView().findViewById(R.id.agree));
            run(1000);
        } finally {
            app.util.AppRuntime.getInstance().setWeiboApi(weibo);
        }
        assertEquals(1, toWeibo.size());
        assertTrue(toWeibo.get(0).imageObject.imageData != null && toWeibo.get(0).imageObject.imageData.length > 0);
        // a finished task's reward is claimed: the diamonds grow to the server's count
        String tasks = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/task.my.json")), "UTF-8");
        answer("/task/my", tasks.replace("\"crystals\":100", "\"crystals\":115").replace("\"rewards\":3,\"status\":0", "\"rewards\":3,\"status\":1"));
        AppStart.tap(rowOf(containing(signIn.getWindow().getDecorView(), "Watch a light video")).findViewById(R.id.tv_get_the_rewards));
        run(2000);
        assertTrue(sent("/task/get").get(0).contains("302"));
        assertEquals("115", ((TextView) signIn.findViewById(R.id.tv_total_diamond)).getText().toString());
        // the month calendar marks today as signed in
        AppStart.tap(signIn.findViewById(R.id.tv_my_sign_in_data));
        run(2000);
        String month = new java.text.SimpleDateFormat("yyyy-M", java.util.Locale.US).format(new java.util.Date());
        assertTrue(sent("/sign_in/get_calendar").get(0).contains("\"month\":\"" + month + "\""));
        Fragment calendar = signIn.getSupportFragmentManager().findFragmentByTag("calendarViewDialog");
        java.util.Map<String, app.main.core.ui.calendar.CalendarDate> marked = org.robolectric.util.ReflectionHelpers.getField(
                ((com.zalravia.diamond.YQCalendarViewDialog) calendar).calendarView, "schemeDates");
        app.main.core.ui.calendar.CalendarDate day = marked.values().iterator().next();
        assertEquals(today, String.format(java.util.Locale.US, "%04d-%02d-%02d", day.getYear(), day.getMonth(), day.getDay()));
        // the diamond details list the server's log
        AppStart.tap(signIn.findViewById(R.id.tv_total_diamond));
        follow(screens, 3);
        Activity details = top();
        assertEquals(com.zalravia.diamond.YQDiamondDetailsActivity.class, details.getClass());
        AppStart.layOut(details);
        shown(details.getWindow().getDecorView(), "Daily sign-in");
    }

    @Test
    public void aFailedChatSignInEndsTheLoadingWithItsMessage() throws Exception {
        FragmentActivity home = home();
        com.hyphenate.chat.ChatClient.getInstance().logout(false, null);
        answer("/user/get_hx_user", "{\"hx_user\":{\"hx_id\":\"\",\"hx_password\":\"\"}}");
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_help_center));
        follow(screens, 3);
        com.zalravia.base.YQBaseActivity help = (com.zalravia.base.YQBaseActivity) top();
        AppStart.layOut(help);
        AppStart.tap(help.findViewById(R.id.side_text_title));
        follow(screens, 3);
        assertEquals(1, sent("/user/get_hx_user").size());
        assertFalse(help.progressDialog.isShowing());
        assertEquals("no account name or password", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpCenterAndFeedbackReachTheServer() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_help_center));
        follow(screens, 3);
        Activity help = top();
        assertEquals(com.zalravia.mine.modulehelpercenter.YQUserHelperCenterActivity.class, help.getClass());
        AppStart.layOut(help);
        AppStart.savePicture(help, "help-center");
        // a question of a group opens its answer
        AppStart.tap(shown(help.getWindow().getDecorView(), "Courses"));
        run(500);
        AppStart.layOut(help);
        AppStart.tap(shown(help.getWindow().getDecorView(), "1.How do I watch a bought course?"));
        follow(screens, 3);
        assertEquals(com.zalravia.mine.modulehelpercenter.YQUserQuestionDetailsActivity.class, top().getClass());
        assertTrue(sent("/user/instructions_detail").get(0).contains("11"));
        AppStart.layOut(top());
        shown(top().getWindow().getDecorView(), "Open Mine, then My courses.");
        // customer service: the chat account is fetched and handed to the chat service, which
        // signs it in; the chat opens once, with the help centre's extras
        int before = screens.size();
        AppStart.tap(help.findViewById(R.id.side_text_title));
        follow(screens, 3);
        assertEquals(1, sent("/user/get_hx_user").size());
        assertTrue(com.hyphenate.chat.ChatClient.getInstance().isLoggedInBefore());
        List<Activity> chats = new java.util.ArrayList<>();
        for (Activity screen : screens.subList(before, screens.size())) {
            if (screen instanceof com.zalravia.chat.view.YQChatActivity) chats.add(screen);
        }
        assertEquals(1, chats.size());
        com.zalravia.chat.view.YQChatActivity chat = (com.zalravia.chat.view.YQChatActivity) top();
        assertEquals(chats.get(0), chat);
        assertEquals("YQMineActivity", chat.getIntent().getStringExtra("INTENT_FORWARD_TAG"));
        assertEquals("售后投诉", chat.queueInfo);
        assertTrue(chat.getIntent().getBooleanExtra("IS_HAS_EXTRA_QUEUE_INFO", false));
        AppStart.layOut(chat);
        AppStart.savePicture(chat, "service-chat");
        // the feedback types are scene 3 of special/configs, a list (the exam-target scene 1 answers an object)
        AppStart.server().answer("/special/configs", "{\"special_configs\":[{\"name\":\"Course problems\",\"desc\":\"Playback, handouts and lessons\",\"sort\":1,\"scenes_id\":31,\"metadata\":{\"list\":[\"Cannot play\",\"Handout missing\"]}},"
                + "{\"name\":\"App suggestions\",\"desc\":\"Tell us what to improve\",\"sort\":2,\"scenes_id\":32,\"metadata\":{\"list\":[\"Design\",\"Speed\"]}}]}");
        try {
            AppStart.tap(help.findViewById(R.id.rl_feed_save));
            follow(screens, 3);
        } finally {
            AppStart.server().answer("/special/configs", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/special.configs.json")), "UTF-8"));
        }
        Activity types = top();
        AppStart.layOut(types);
        assertWithin(types.findViewById(R.id.tool_bar), types.findViewById(R.id.text_title));
        AppStart.tap(shown(types.getWindow().getDecorView(), "App suggestions"));
        follow(screens, 3);
        Activity roast = top();
        assertEquals(com.zalravia.mine.modulehelpercenter.YQRoastDetailsActivity.class, roast.getClass());
        AppStart.layOut(roast);
        AppStart.savePicture(roast, "feedback");
        // the form has its bar at the top, its name and its Submit in it
        View bar = roast.findViewById(R.id.tool_bar);
        assertEquals(0, bar.getTop());
        assertWithin(bar, shown(bar, "Help center"));
        assertWithin(bar, shown(bar, "Submit"));
        android.widget.EditText text = roast.findViewById(R.id.feed_edit);
        // the empty box tells what goes in it and how much
        assertTrue(text.isShown() && text.getText().length() == 0);
        assertEquals("Describe your problem or suggestion (at least 3 characters)", text.getHint().toString());
        // the add-a-screenshot cell takes the tap and opens the picture choice; a chosen picture
        // shows in its cell, whose Delete takes it off again
        org.robolectric.Shadows.shadowOf(roast.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView shots = roast.findViewById(R.id.recycler_image);
        AppStart.tap(shots.getChildAt(0).findViewById(R.id.fiv));
        run(500);
        Fragment scene = ((FragmentActivity) roast).getSupportFragmentManager().findFragmentByTag("yqSceneDialog");
        if (scene != null && scene.getView() != null) AppStart.tap(scene.requireView().findViewById(R.id.agree));
        run(500);
        android.content.Intent gallery = org.robolectric.Shadows.shadowOf(roast).getNextStartedActivity();
        assertEquals(com.luck.picture.lib.PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        java.io.File picture = new java.io.File(roast.getCacheDir(), "screenshot.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(picture.getPath());
        media.setMimeType("image/jpeg");
        org.robolectric.Shadows.shadowOf(roast).receiveResult(gallery, Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.Collections.singletonList(media))));
        run(1000);
        AppStart.layOut(roast);
        assertEquals(2, shots.getChildCount());
        assertNotNull(((android.widget.ImageView) shots.getChildAt(0).findViewById(R.id.fiv)).getDrawable());
        AppStart.tap(shots.getChildAt(0).findViewById(R.id.ll_del));
        run(500);
        AppStart.layOut(roast);
        assertEquals(1, shots.getChildCount());
        // the feedback types stand apart, the second's word right of the first's
        android.view.ViewGroup tags = roast.findViewById(R.id.flow_layout);
        assertTrue(tags.getChildAt(1).getLeft() + tags.getChildAt(1).findViewById(R.id.tv_tag).getLeft() > tags.getChildAt(0).getLeft() + tags.getChildAt(0).findViewById(R.id.tv_tag).getRight());
        AppStart.tap(tags.getChildAt(0));
        text.setText("ok");
        assertFalse(roast.findViewById(R.id.feed_commit).isEnabled());
        text.setText("The night mode is too dark");
        assertTrue(roast.findViewById(R.id.feed_commit).isEnabled());
        AppStart.tap(roast.findViewById(R.id.feed_commit));
        follow(screens, 3);
        String body = sent("/user/send_feedback").get(0);
        assertTrue(body, body.contains("The night mode is too dark") && body.contains("Design"));
        // the success dialog: its second word opens the feedback just sent (id 9901), its first
        // opens the help center and closes the dialog and the feedback page
        android.app.DialogFragment success = (android.app.DialogFragment) roast.getFragmentManager().findFragmentByTag("feedSuccessDialog");
        View words = success.getDialog().getWindow().getDecorView();
        AppStart.tap(shown(words, "See your feedback"));
        follow(screens, 3);
        assertEquals(YQWebViewActivity.class, top().getClass());
        assertTrue(top().getIntent().getStringExtra("URL").contains("id=9901"));
        // the page is closed; the dialog, which this word leaves open, is closed by its other word
        top().finish();
        AppStart.tap(shown(words, "Back"));
        follow(screens, 3);
        assertEquals(com.zalravia.mine.modulehelpercenter.YQUserHelperCenterActivity.class, top().getClass());
        assertTrue(success.getDialog() == null || !success.getDialog().isShowing());
        assertTrue(roast.isFinishing());
    }

    @Test
    public void shareDialogSharesToWechatAndWeibo() throws Exception {
        FragmentActivity home = home();
        // Weibo stands in as an API that keeps the messages it is given (its SDK starts only with
        // an answer from Weibo's server)
        List<com.sina.weibo.sdk.api.WeiboMultiMessage> toWeibo = new java.util.ArrayList<>();
        com.sina.weibo.sdk.openapi.IWBAPI before = app.util.AppRuntime.getInstance().getWeiboApi();
        app.util.AppRuntime.getInstance().setWeiboApi((com.sina.weibo.sdk.openapi.IWBAPI) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {com.sina.weibo.sdk.openapi.IWBAPI.class}, (api, method, args) -> {
                    if (method.getName().equals("shareMessage")) toWeibo.add((com.sina.weibo.sdk.api.WeiboMultiMessage) args[1]);
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        try {
            shareToWechatAndWeibo(home);
        } finally {
            app.util.AppRuntime.getInstance().setWeiboApi(before);
        }
        // Weibo gets the card with the app's logo as its image and as the card's thumbnail
        assertEquals(1, toWeibo.size());
        assertTrue(toWeibo.get(0).imageObject.imageData != null && toWeibo.get(0).imageObject.imageData.length > 0);
        byte[] thumb = ((com.sina.weibo.sdk.api.WebpageObject) toWeibo.get(0).mediaObject).thumbData;
        assertTrue(thumb != null && thumb.length > 0);
    }

    @Test
    public void commentShareDialogTellsItsCallerWhenItCloses() throws Exception {
        FragmentActivity home = home();
        // a comment is shared (as the article, video and exercise screens share one), with a listener for the close
        com.zalravia.logicprocessor.model.common.YQCommentShareBean comment = new com.zalravia.logicprocessor.model.common.YQCommentShareBean();
        comment.setComment("Point one is the one to learn first");
        int[] closed = new int[1];
        ((com.zalravia.base.ShareBaseActivity) home).showCommentsShareDialog("Education law in ten points", comment,
                (success, platform, type, code) -> {}, () -> closed[0]++);
        run(1000);
        androidx.fragment.app.DialogFragment share = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("YQCommentsShareDialog");
        assertNotNull(share);
        assertTrue(share.requireDialog().isShowing());
        // the user closes it with back: the caller is told, once
        share.requireDialog().onBackPressed();
        run(1000);
        assertEquals(1, closed[0]);
    }

    private void shareToWechatAndWeibo(FragmentActivity home) throws Exception {
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.app_recommend));
        run(2000);
        androidx.fragment.app.DialogFragment share = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zalravia.base.fragment.YQShareDialog) share = (androidx.fragment.app.DialogFragment) f;
        }
        assertNotNull(share);
        AppStart.tap(share.requireView().findViewById(R.id.wechat));
        run(2000);
        assertTrue(sent("/user/share").get(0).contains("weixin"));
        // the dialog opens again and shares to Weibo
        AppStart.tap(mine.requireView().findViewById(R.id.app_recommend));
        run(2000);
        share = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zalravia.base.fragment.YQShareDialog && f.isAdded()) share = (androidx.fragment.app.DialogFragment) f;
        }
        assertNotNull(share);
        AppStart.tap(share.requireView().findViewById(R.id.sina));
        run(2000);
        assertEquals(2, sent("/user/share").size());
        assertTrue(sent("/user/share").get(1).contains("weibo"));
    }

    @Test
    public void webPageMessageOpensTheScreenItNames() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.message));
        follow(screens, 3);
        Activity notice = top();
        AppStart.layOut(notice);
        AppStart.tap(shown(notice.getWindow().getDecorView(), "New lessons this week"));
        follow(screens, 3);
        Activity web = top();
        assertEquals(YQWebViewActivity.class, web.getClass());
        android.webkit.WebView page = web.findViewById(R.id.webview);
        android.webkit.WebChromeClient chrome = org.robolectric.Shadows.shadowOf(page).getWebChromeClient();
        // the page's share button opens the share dialog, then the bottom one; each names its
        // third channel Weibo's (新浪微博) and shares there
        chrome.onJsPrompt(page, "https://example.com/notice/801", "share_config", "{\"title\":\"New lessons\",\"url\":\"https://example.com/notice/801\"}", promptResult());
        chrome.onJsPrompt(page, "https://example.com/notice/801", "share_button", "", promptResult());
        run(3000);
        View weibo = null;
        for (Fragment f : ((FragmentActivity) web).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zalravia.base.fragment.YQWebViewShareDialog) weibo = shareIcon(f.requireView(), "新浪微博");
        }
        assertNotNull(weibo);
        AppStart.tap(weibo);
        run(3000);
        assertTrue(sent("/user/share").get(0).contains("weibo"));
        chrome.onJsPrompt(page, "https://example.com/notice/801", "share_button", "{\"bottom\":1}", promptResult());
        run(3000);
        android.app.DialogFragment bottom = (android.app.DialogFragment) web.getFragmentManager().findFragmentByTag("YQBottomShareDialog");
        AppStart.tap(shareIcon(bottom.getDialog().getWindow().getDecorView(), "新浪微博"));
        run(3000);
        assertTrue(sent("/user/share").get(1).contains("weibo"));
        // the page's script asks for a course: its details open
        chrome.onJsPrompt(page, "https://example.com/notice/801", "course", "{\"id\":501}", promptResult());
        follow(screens, 3);
        assertEquals(com.zalravia.activity.course.YQCourseDetailsActivity.class, top().getClass());
        assertEquals(501, top().getIntent().getIntExtra("INTENT_COURSE_ID", 0));
        // the newcomer page and the Flutter ad page open as their handlers open them (a new
        // teacher-exam user's WeChat guide, a comment's answer medal), which a start here can't reach
        ARouter.getInstance().build("/base/new_comer_web_view").withString("FROM_TYPE", "INTENT_TYPE_JOIN_WECHAT")
                .withString("URL", "https://m.example.com/newcomer").navigation(top());
        follow(screens, 3);
        assertEquals(com.zalravia.base.YQNewcomerWebViewActivity.class, top().getClass());
        ARouter.getInstance().build("/flutter/ad").withString("TYPE", "INTENT_FROM_COMMENT").navigation(top());
        follow(screens, 3);
        assertEquals(com.zalravia.base.flutterad.YQADFlutterActivity.class, top().getClass());
    }

    @Test
    public void newcomerPageHandsTheUserOnlyToTheAppsOwnPages() throws Exception {
        FragmentActivity home = home();
        // an ad opens the newcomer page on the app's own host (as openNewComerWebView does)
        ARouter.getInstance().build("/base/new_comer_web_view").withString("URL", "https://www.exampractice.example/qbweb/newcomer").navigation(home);
        follow(screens, 3);
        Activity newcomer = top();
        assertEquals(com.zalravia.base.YQNewcomerWebViewActivity.class, newcomer.getClass());
        android.webkit.WebView page = newcomer.findViewById(R.id.webview);
        org.robolectric.shadows.ShadowWebView shadow = org.robolectric.Shadows.shadowOf(page);
        android.webkit.WebChromeClient chrome = shadow.getWebChromeClient();
        // a page on another host that the web view was led to asks for the user: it gets nothing
        chrome.onJsPrompt(page, "https://elsewhere.example/newcomer", "user_info", "", promptResult());
        assertFalse(String.valueOf(shadow.getLastLoadedUrl()).startsWith("javascript:set_user_info"));
        // the app's own page gets the signed-in user
        chrome.onJsPrompt(page, "https://www.exampractice.example/qbweb/newcomer", "user_info", "", promptResult());
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:set_user_info("));
        assertTrue(shadow.getLastLoadedUrl().contains(app.user.UserSession.getInstance().getToken()));
    }

    /** The icon a finger taps of the share grid's tile named so (the title is shown beside it). */
    private static View shareIcon(View root, String name) {
        return ((View) shown(root, name).getParent()).findViewById(R.id.iv_share_image);
    }

    /** The prompt's answer channel, as the WebView hands one to its chrome client. */
    private static android.webkit.JsPromptResult promptResult() throws Exception {
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object ignore = java.lang.reflect.Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver}, (proxy, method, args) -> null);
        java.lang.reflect.Constructor<android.webkit.JsPromptResult> make = android.webkit.JsPromptResult.class.getDeclaredConstructor(receiver);
        make.setAccessible(true);
        return make.newInstance(ignore);
    }

    @Test
    public void aiTipOnHomeOpensTheAiCourse() throws Exception {
        long yesterday = System.currentTimeMillis() / 1000 - 86400;
        // the AI course page (Flutter) stored yesterday's "free tomorrow" record
        app.util.SharedPrefsHelper.putValue("flutter.ai_course_tomorrow_free_record_1001", "{\"time\":" + yesterday + ",\"level_name\":\"Reading comprehension\"}");
        // no popup ad today: home goes on to its tips
        answer("/meta/ads_targets", "{\"ads\":{}}");
        signInKnownUser();
        guideSeen();
        FragmentActivity home = home();
        View tip = home.findViewById(R.id.ai_tip_view);
        assertTrue(tip.isShown());
        shown(tip, "Reading comprehension");
        AppStart.savePicture(home, "ai-tip");
        AppStart.tap(tip);
        follow(screens, 3);
        assertEquals(com.zalravia.flutterBinding.aicourse.YQBaseAiCourseActivity.class, top().getClass());
        assertTrue(top().getIntent().getStringExtra("INTENT_AI_DATA").contains("Reading comprehension"));
    }

    @Test
    public void lightVideoPlaysInTheListAndIsLogged() throws Exception {
        FragmentActivity home = home();
        Fragment library = openTab(home, R.id.tab_light_learn);
        AppStart.tap(shown(library.requireView(), "轻学视频"));
        run(3000);
        AppStart.layOut(home);
        // the server's tabs and the videos of the first one
        assertTrue(sent("/video/video_group_list").get(0).contains("41"));
        View row = rowOf(shown(library.requireView(), "Three steps of a trial lesson"));
        AppStart.savePicture(home, "light-videos");
        // a tap plays it in the list through the video service (a stand-in that reaches no
        // recording)
        AppStart.tap(row.findViewById(R.id.rl_video_mask));
        run(2000);
        // the player's share panels show only at the end of play
        AppStart.layOut(home);
        assertNull(AppStart.findText(library.requireView(), home.getString(R.string.wechat_friends)));
        // played to its end (the stand-in answers as a recording does), the list's finish panel
        // shows the share targets in light words within the player
        View listPlayer = row.findViewById(R.id.light_video_view);
        com.gensee.media.GSOLPlayer.OnOLPlayListener listRecording = org.robolectric.util.ReflectionHelpers.getField(listPlayer, "mediaPlayer");
        listRecording.onInit(0, true, 3000, null);
        listRecording.onPosition(2000);
        run(3000);
        AppStart.layOut(home);
        View listFinish = listPlayer.findViewById(R.id.layout_light_play_finish);
        for (int word : new int[] {R.string.share_to, R.string.wechat_friends, R.string.wechat, R.string.qq_zone, R.string.qq}) {
            assertLightWithin(listPlayer, shown(listFinish, home.getString(word)));
        }
        // its teacher's name opens the video's details: the group's videos, the video's extras
        AppStart.tap(row.findViewById(R.id.tv_group_name));
        follow(screens, 3);
        Activity details = top();
        assertEquals(com.zalravia.belvabex.details.view.YQBelvaBexDetailsActivity.class, details.getClass());
        assertTrue(sent("/video/get_video_by_groupid").get(0).contains("\"group_id\":71"));
        assertTrue(sent("/video/get_video_extra_info").get(0).contains("\"video_id\":711"));
        AppStart.layOut(details);
        AppStart.savePicture(details, "light-video-details");
        assertNull(AppStart.findText(details.getWindow().getDecorView(), details.getString(R.string.wechat_friends)));
        View header = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) details.findViewById(R.id.comment_recycler_view)).getAdapter()).getHeaderLayout();
        assertEquals("Teacher Zhao", ((TextView) header.findViewById(R.id.tv_light_title)).getText().toString());
        assertEquals(2, ((RecyclerView) header.findViewById(R.id.anthology_play_recycler_view)).getAdapter().getItemCount());
        // the video's comments are fetched and shown under the details
        assertTrue(sent("/video/comments").get(0).contains("\"video_id\":711"));
        shown(details.findViewById(R.id.comment_recycler_view), "The second step made it click for me");
        shown(details.findViewById(R.id.comment_recycler_view), "Clear and short, thank you");
        // the video plays to its end: the video service (a stand-in that reaches no recording)
        // answers as a recording does, 3 s long, then at its last second
        View player = details.findViewById(R.id.light_video_view);
        com.gensee.media.GSOLPlayer.OnOLPlayListener recording = org.robolectric.util.ReflectionHelpers.getField(player, "mediaPlayer");
        recording.onInit(0, true, 3000, null);
        recording.onPosition(2000);
        run(3000);
        // the finish panel: replay, the share targets and the next video, in light words on it,
        // all within the player
        View finish = details.findViewById(R.id.layout_light_play_finish);
        AppStart.layOut(details);
        assertTrue(finish.isShown());
        for (TextView word : new TextView[] {shown(finish, details.getString(R.string.rebroadcast)), shown(finish, details.getString(R.string.wechat_friends)),
                shown(finish, details.getString(R.string.wechat)), shown(finish, details.getString(R.string.qq_zone)), shown(finish, details.getString(R.string.qq)),
                containing(finish, "Answering"), shown(finish, details.getString(R.string.next_video))}) {
            assertLightWithin(player, word);
        }
        for (int part : new int[] {R.id.iv_play_share_wechat_friends, R.id.iv_play_share_wechat, R.id.iv_play_share_qq_zone, R.id.iv_play_share_qq}) {
            android.widget.ImageView icon = finish.findViewById(R.id.layout_play_share_exercise).findViewById(part);
            assertWithin(player, icon);
            assertNotNull("a placeholder drawn", icon.getDrawable());
        }
        assertWithin(player, finish.findViewById(R.id.rl_light_finish_next));
        // the next video's card plays it, and the details show the next video's extras
        AppStart.tap(finish.findViewById(R.id.rl_light_finish_next));
        run(3000);
        assertTrue(sent("/video/get_video_extra_info").get(1).contains("\"video_id\":712"));
        // the watch log of mine lists the video that was played
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_my_record));
        follow(screens, 3);
        FragmentActivity log = (FragmentActivity) top();
        assertEquals(com.zalravia.mine.moduleuser.YQUserCourseWithLightVideoWatchLogActivity.class, log.getClass());
        AppStart.layOut(log);
        AppStart.tap(shown(log.getWindow().getDecorView(), "Short video"));
        run(2000);
        AppStart.layOut(log);
        AppStart.savePicture(log, "watch-log");
        shown(log.getWindow().getDecorView(), "Three steps of a trial lesson");
    }

    @Test
    public void theLightVideosPageStopsHearingTheAppsEventsOnceHomeCloses() throws Exception {
        FragmentActivity home = home();
        Fragment library = openTab(home, R.id.tab_light_learn);
        AppStart.tap(shown(library.requireView(), "轻学视频"));
        run(3000);
        Fragment videos = null;
        for (Fragment page : library.getChildFragmentManager().getFragments()) {
            if (page instanceof com.zalravia.homeactivity.belvabex.YQBelvaBexHomeFragment) videos = page;
        }
        assertNotNull(videos);
        List<?> listeners = org.robolectric.util.ReflectionHelpers.getField(com.hyphenate.helpdesk.easeui.util.ListenerManagerEase.getInstance(), "iListenerList");
        assertTrue(listeners.contains(videos));
        // the user leaves the app: home and its pages are destroyed, and the page is let go
        org.robolectric.android.controller.ActivityController<?> controller = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.Shadows.shadowOf(home), "controller");
        controller.pause().stop().destroy();
        assertFalse(listeners.contains(videos));
    }

    @Test
    public void lightVideoWithoutExtrasStillListsItsComments() throws Exception {
        // the video has no extras (no practice, handout or score): the server sends none
        answer("/video/get_video_extra_info", "{}");
        FragmentActivity home = home();
        Fragment library = openTab(home, R.id.tab_light_learn);
        AppStart.tap(shown(library.requireView(), "轻学视频"));
        run(3000);
        AppStart.layOut(home);
        View row = rowOf(shown(library.requireView(), "Three steps of a trial lesson"));
        // its teacher's name opens the video's details
        AppStart.tap(row.findViewById(R.id.tv_group_name));
        follow(screens, 3);
        Activity details = top();
        assertEquals(com.zalravia.belvabex.details.view.YQBelvaBexDetailsActivity.class, details.getClass());
        assertTrue(sent("/video/get_video_extra_info").get(0).contains("\"video_id\":711"));
        AppStart.layOut(details);
        // the video's comments are fetched and shown under the details all the same
        List<String> comments = sent("/video/comments");
        assertFalse(comments.isEmpty());
        assertTrue(comments.get(0).contains("\"video_id\":711"));
        shown(details.findViewById(R.id.comment_recycler_view), "The second step made it click for me");
    }

    @Test
    public void popupAdShowsOnHomeAndOpensItsLink() throws Exception {
        // an activated user (the server's user carries its activation) with two main ads
        String user = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/user.get.json")), "UTF-8");
        answer("/user/get", user.replace("\"phone\":", "\"activate_id\":\"act-1001\",\"phone\":"));
        answer("/meta/ads_targets", "{\"ads\":{\"main\":["
                + "{\"id\":5101,\"version\":1,\"title\":\"Spring course\",\"content\":\"The spring written-exam course starts now\",\"link\":\"https://m.example.com/ads.html?course_id=501\",\"target\":\"main\"},"
                + "{\"id\":5102,\"version\":1,\"title\":\"Mock exam\",\"content\":\"Join this week's mock exam\",\"link\":\"https://m.example.com/mock\",\"target\":\"main\"}]}}");
        signInKnownUser();
        guideSeen();
        FragmentActivity home = home();
        androidx.fragment.app.DialogFragment ad = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ads");
        assertNotNull(ad);
        assertTrue(sent("/meta/ads_targets").toString().contains("\"main\""));
        shown(ad.requireView(), "The spring written-exam course starts now");
        // the card the dialog animates holds the ad's text and its buttons
        View confirm = ad.requireView().findViewById(R.id.ads_button_confirm);
        assertEquals(ad.requireView().findViewById(R.id.layout_ad), confirm.getParent());
        AppStart.tap(confirm);
        follow(screens, 3);
        assertEquals(com.zalravia.activity.course.YQCourseDetailsActivity.class, top().getClass());
        assertEquals(501, top().getIntent().getIntExtra("INTENT_COURSE_ID", 0));
    }

    @Test
    public void popupAdWithAnAssistantCodeOpensItsCourseWithTheCode() throws Exception {
        String user = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/user.get.json")), "UTF-8");
        answer("/user/get", user.replace("\"phone\":", "\"activate_id\":\"act-1001\",\"phone\":"));
        answer("/meta/ads_targets", "{\"ads\":{\"main\":["
                + "{\"id\":5101,\"version\":1,\"title\":\"Spring course\",\"content\":\"Your assistant's spring course\",\"link\":\"https://m.example.com/ads.html?course_id=501&assistant_code=ab1\",\"target\":\"main\"},"
                + "{\"id\":5102,\"version\":1,\"title\":\"Mock exam\",\"content\":\"Join this week's mock exam\",\"link\":\"https://m.example.com/mock\",\"target\":\"main\"}]}}");
        signInKnownUser();
        guideSeen();
        FragmentActivity home = home();
        Fragment ad = home.getSupportFragmentManager().findFragmentByTag("ads");
        AppStart.tap(ad.requireView().findViewById(R.id.ads_button_confirm));
        follow(screens, 3);
        // the course and the assistant's code both reach the course page
        assertEquals(501, top().getIntent().getIntExtra("INTENT_COURSE_ID", 0));
        assertEquals("ab1", top().getIntent().getStringExtra("INTENT_COURSE_DETAIL_ASSISTANT_CODE"));
    }

    @Test
    public void eBookOpensInTheReaderAtTheLastPageRead() throws Exception {
        // the config shows the books
        String configs = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/meta.configs.json")), "UTF-8");
        answer("/meta/configs", configs.replace("{\"configs\":{", "{\"configs\":{\"book_show\":1,"));
        FragmentActivity home = home();
        // the book was downloaded before (the reader opens the stored file)
        java.io.File book = new java.io.File(home.getCacheDir(), "pdf_book/book81.pdf");
        book.getParentFile().mkdirs();
        java.nio.file.Files.write(book.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.rl_go_vip));
        follow(screens, 3);
        Activity vip = top();
        AppStart.layOut(vip);
        AppStart.tap(vip.findViewById(R.id.tv_book_more));
        follow(screens, 3);
        Activity list = top();
        assertEquals(com.zalravia.privilege.view.YQVipEBookListActivity.class, list.getClass());
        AppStart.layOut(list);
        AppStart.savePicture(list, "ebook-list");
        AppStart.tap(shown(list.getWindow().getDecorView(), "Comprehensive quality handbook"));
        follow(screens, 3);
        Activity details = top();
        assertEquals(com.zalravia.privilege.view.YQVipEBookDetailsActivity.class, details.getClass());
        AppStart.layOut(details);
        AppStart.savePicture(details, "ebook-details");
        AppStart.tap(details.findViewById(R.id.tv_continue_read));
        follow(screens, 3);
        Activity reader = top();
        assertEquals(com.zalravia.privilege.view.YQVipEBookReaderActivity.class, reader.getClass());
        assertEquals(3, reader.getIntent().getIntExtra("INTENT_TO_CURRENT_PAGE", 0));
        reader.onBackPressed();
        run(1000);
        assertTrue(sent("/vip/save_book_info").get(0).contains("81"));
    }

    @Test
    public void diamondShopExchangesGoodsForDiamonds() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_diamond_count));
        follow(screens, 3);
        FragmentActivity shop = (FragmentActivity) top();
        assertEquals(com.zalravia.diamond.YQConsumptionDiamondActivity.class, shop.getClass());
        AppStart.layOut(shop);
        AppStart.savePicture(shop, "diamond-shop");
        // the balance is enlarged from its number on
        android.text.Spanned balance = (android.text.Spanned) ((TextView) shop.findViewById(R.id.tv_diamond_balance)).getText();
        Object[] enlarged = balance.getSpans(0, balance.length(), android.text.style.RelativeSizeSpan.class);
        assertEquals(balance.toString().indexOf(String.valueOf(app.user.UserSession.getInstance().getCrystals())), balance.getSpanStart(enlarged[0]));
        TextView goods = shown(shop.getWindow().getDecorView(), "VIP for three days");
        AppStart.tap(goods);
        run(1000);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("exchangeDialog");
        assertNotNull(dialog);
        AppStart.tap(dialog.requireView().findViewById(R.id.tv_confirm_the_change));
        run(1000);
        assertTrue(sent("/crystal_goods/exchange").get(0).contains("601"));
        assertEquals(60, app.user.UserSession.getInstance().getCrystals());
        // the decoration page opens on Flutter; its Dart side asks for a signed request body
        AppStart.tap(mine.requireView().findViewById(R.id.layout_decoration));
        follow(screens, 3);
        FragmentActivity decoration = (FragmentActivity) top();
        assertEquals(com.zalravia.flutterBinding.decoration.YQDecorationActivity.class, decoration.getClass());
        com.zalravia.flutterBinding.base.YQBaseFlutterFragment page = (com.zalravia.flutterBinding.base.YQBaseFlutterFragment) decoration.getSupportFragmentManager().findFragmentById(R.id.container);
        final Object[] answer = new Object[1];
        page.engineBinding.getEngine().getDartExecutor().send("yq_application_channel", new io.flutter.plugin.common.MethodCall("encrypt", "{\"goods_id\":601}"), result(answer));
        assertTrue(String.valueOf(answer[0]).startsWith("{\"body\":"));
    }
    @Test
    public void serviceChatOpensOnceAndItsInvitationOpensTheSatisfactionScreen() throws Exception {
        // the agent ended an earlier session with an invitation to rate it, kept in the chat's history
        com.hyphenate.chat.Message invitation = com.hyphenate.chat.Message.createReceiveMessage(com.hyphenate.chat.Message.Type.TXT);
        invitation.setMsgId("invite-71");
        invitation.setFrom("YOUR_KEFU_CHANNEL_IM_ID");
        invitation.addBody(new com.hyphenate.chat.EMTextMessageBody("Please rate our service"));
        invitation.setAttribute("weichat", new org.json.JSONObject("{\"ctrlType\":\"inviteEnquiry\",\"agent\":{\"userNickname\":\"Agent Chen\"},"
                + "\"ctrlArgs\":{\"resolutionParams\":[\"resolved\",\"unresolved\"],\"evaluationDegree\":[{\"id\":1,\"name\":\"Satisfied\",\"level\":5},{\"id\":2,\"name\":\"Poor\",\"level\":1}]}}"));
        com.hyphenate.chat.ChatClient.getInstance().chatManager().saveMessage(invitation);
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_help_center));
        follow(screens, 3);
        AppStart.tap(top().findViewById(R.id.side_text_title));
        follow(screens, 3);
        // the chat opens once, with the help centre's extras
        Activity chat = null;
        for (Activity screen : screens) {
            if (screen instanceof com.zalravia.chat.view.YQChatActivity && "YQMineActivity".equals(screen.getIntent().getStringExtra("INTENT_FORWARD_TAG"))) chat = screen;
        }
        assertNotNull(chat);
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, chat.getPackageManager().getActivityInfo(chat.getComponentName(), 0).launchMode);
        AppStart.layOut(chat);
        AppStart.savePicture(chat, "service-chat-once");
        // no course card without a course; the title bar holds leaving a message and a person, side by side
        assertFalse(chat.findViewById(R.id.course_price).isShown());
        View leave = chat.findViewById(R.id.middle_text_title);
        View person = chat.findViewById(R.id.side_text_title);
        assertTrue(leave.isShown() && person.isShown());
        assertEquals(chat.findViewById(R.id.tool_bar), ((View) leave.getParent()).getParent());
        assertEquals(leave.getTop(), person.getTop());
        // the visitor writes to the service: the message is sent and kept in the conversation
        com.hyphenate.chat.Conversation conversation = com.hyphenate.chat.ChatClient.getInstance().chatManager().getConversation(invitation.getUserName());
        com.hyphenate.helpdesk.easeui.widget.InputMenu input = inputMenu(chat.getWindow().getDecorView());
        input.getEditText().setText("When does the course start?");
        AppStart.tap(shown(input, chat.getString(android.R.string.ok)));
        run(500);
        com.hyphenate.chat.Message written = conversation.getLastMessage();
        assertEquals("When does the course start?", ((com.hyphenate.chat.EMTextMessageBody) written.body()).getMessage());
        assertEquals(com.hyphenate.chat.Message.Status.SUCCESS, written.status());
        // (the app also lists the chat among the user's messages; this run's later starts begin without it)
        new app.cache.MessageStore().deleteUserMessage(177777777);
        // the invitation's button opens the satisfaction screen for that message
        AppStart.tap(chat.findViewById(R.id.btn_eval));
        follow(screens, 3);
        FragmentActivity rating = (FragmentActivity) top();
        assertEquals(com.zalravia.chat.view.YQHxChatBaseActivity.class, rating.getClass());
        assertEquals("invite-71", rating.getIntent().getStringExtra("msgId"));
        assertEquals("Agent Chen", rating.getIntent().getStringExtra("nickname"));
        // its Dart side submits five stars with a text: the chat service takes the rating, and the screen closes
        com.zalravia.flutterBinding.base.YQBaseFlutterFragment page = (com.zalravia.flutterBinding.base.YQBaseFlutterFragment) rating.getSupportFragmentManager().findFragmentById(R.id.container);
        java.util.HashMap<String, Object> stars = new java.util.HashMap<>();
        stars.put("is_resolve", true);
        stars.put("star_count", 5);
        stars.put("content", "Quick answers");
        page.engineBinding.getEngine().getDartExecutor().send("hxSatisfactionChannel", new io.flutter.plugin.common.MethodCall("submit_action", stars), result(new Object[1]));
        run(1000);
        assertTrue(rating.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(rating).getResultCode());
        org.json.JSONObject rated = conversation.getLastMessage().getJSONObjectAttribute("weichat");
        assertEquals("enquiry", rated.getString("ctrlType"));
        org.json.JSONObject args = rated.getJSONObject("ctrlArgs");
        assertEquals(5, args.getInt("summary"));
        assertEquals(1, args.getInt("evaluationDegreeId"));
        assertEquals("Quick answers", args.getString("detail"));
        assertEquals(0, args.getJSONArray("appraiseTags").length());
        assertEquals("resolved", args.getJSONArray("resolutionParams").getString(0));
        assertEquals(com.hyphenate.chat.Message.Status.SUCCESS, conversation.getLastMessage().status());
    }

    @Test
    public void serviceChatShowsAReceivedTrackMessageAsItsText() throws Exception {
        // the agent sent a visitor-track message, kept in the chat's history
        com.hyphenate.chat.Message track = com.hyphenate.chat.Message.createReceiveMessage(com.hyphenate.chat.Message.Type.TXT);
        track.setFrom("YOUR_KEFU_CHANNEL_IM_ID");
        track.addBody(new com.hyphenate.chat.EMTextMessageBody("The course you looked at"));
        track.setAttribute("msgtype", new org.json.JSONObject("{\"track\":{\"title\":\"Essay course\"}}"));
        com.hyphenate.chat.ChatClient.getInstance().chatManager().saveMessage(track);
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_help_center));
        follow(screens, 3);
        AppStart.tap(top().findViewById(R.id.side_text_title));
        follow(screens, 3);
        Activity chat = null;
        for (Activity screen : screens) {
            if (screen instanceof com.zalravia.chat.view.YQChatActivity) chat = screen;
        }
        assertNotNull(chat);
        // the received row shows the message's text
        AppStart.layOut(chat);
        assertNotNull(AppStart.findText(chat.getWindow().getDecorView(), "The course you looked at"));
        com.hyphenate.chat.ChatClient.getInstance().chatManager().getConversation(track.getUserName()).removeMessage(track.getMsgId());
    }

    @Test
    public void serviceChatLinkCarriesTheTokenOnlyToTheAppsOwnBuyPage() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_help_center));
        follow(screens, 3);
        AppStart.tap(top().findViewById(R.id.side_text_title));
        follow(screens, 3);
        com.zalravia.chat.view.YQChatActivity chat = null;
        for (Activity screen : screens) {
            if (screen instanceof com.zalravia.chat.view.YQChatActivity) chat = (com.zalravia.chat.view.YQChatActivity) screen;
        }
        assertNotNull(chat);
        // the user taps a link in a message (the chat service tells the screen so): a link on
        // another host that only names the buy page's path opens as it is, without the token
        chat.notifyEvent("ClickUrlEvent", "https://elsewhere.example/App/aiBuyPage?map_id=3");
        follow(screens, 3);
        assertEquals(YQWebViewActivity.class, top().getClass());
        assertEquals("https://elsewhere.example/App/aiBuyPage?map_id=3", top().getIntent().getStringExtra("URL"));
        // the app's own buy page gets the user's token
        chat.notifyEvent("ClickUrlEvent", app.core.ApiUrls.PROD_AI_BUY_URL + "3");
        follow(screens, 3);
        assertEquals(YQWebViewActivity.class, top().getClass());
        assertEquals(app.core.ApiUrls.PROD_AI_BUY_URL + "3&token=" + app.user.UserSession.getInstance().getToken(), top().getIntent().getStringExtra("URL"));
    }

    @Test
    public void serviceChatsHumanAgentListsItsTopicsAndAMessageLeftIsListed() throws Exception {
        // the service's hours hold the server's time, every day
        String hours = "{\"start_time\":0,\"end_time\":0,\"work_start_time\":1767200000,\"work_end_time\":1767300000,\"label\":\"9:00-21:00\"}";
        answer("/common/work_time", "{\"server_ts\":1767225600,\"work_time_list\":[" + String.join(",", java.util.Collections.nCopies(6, hours)) + "]}");
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_help_center));
        follow(screens, 3);
        AppStart.tap(top().findViewById(R.id.side_text_title));
        follow(screens, 3);
        // "Human agent" lists the six topics, each worded; one opens its chat
        AppStart.tap(top().findViewById(R.id.side_text_title));
        follow(screens, 3);
        Activity topics = top();
        assertEquals(com.zalravia.chat.view.YQChooseConsultActivity.class, topics.getClass());
        AppStart.layOut(topics);
        AppStart.savePicture(topics, "service-topics");
        for (String topic : new String[] {"Before you buy", "Orders and after-sales", "Technical support", "Complaints", "Delivery tracking", "Appeals"}) {
            shown(topics.getWindow().getDecorView(), topic);
        }
        AppStart.tap(shown(topics.getWindow().getDecorView(), "Technical support"));
        follow(screens, 3);
        assertTrue(topics.isFinishing());
        com.zalravia.chat.view.YQChatActivity chat = (com.zalravia.chat.view.YQChatActivity) top();
        assertEquals("YQChooseConsultActivity", chat.getIntent().getStringExtra("INTENT_FORWARD_TAG"));
        assertEquals("技术支持", chat.queueInfo);
        // leaving a message: the list of the user's messages, then the form, which refuses an empty one
        AppStart.layOut(chat);
        AppStart.tap(chat.findViewById(R.id.middle_text_title));
        follow(screens, 3);
        Activity tickets = top();
        assertEquals(com.zalravia.chat.view.YQTicketListActivity.class, tickets.getClass());
        AppStart.layOut(tickets);
        AppStart.tap(tickets.findViewById(R.id.side_text_title));
        follow(screens, 3);
        Activity form = top();
        assertEquals(com.zalravia.chat.view.YQNewLeaveMessageActivity.class, form.getClass());
        AppStart.tap(form.findViewById(R.id.rl_send));
        assertEquals("Please enter your message", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) form.findViewById(R.id.et_new_leave_content)).setText("My book has not arrived");
        // (the app drops a tap within a second of the last; a user's are further apart)
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(app.common.click.FastClickChecker.class, "lastClickTimes").clear();
        AppStart.tap(form.findViewById(R.id.rl_send));
        follow(screens, 3);
        // the message is sent and listed on the ticket list
        assertTrue(form.isFinishing());
        Activity listed = top();
        assertEquals(com.zalravia.chat.view.YQTicketListActivity.class, listed.getClass());
        AppStart.layOut(listed);
        AppStart.savePicture(listed, "service-tickets");
        shown(listed.getWindow().getDecorView(), "My book has not arrived");
    }

    /** The chat's input menu under the root. */
    private static com.hyphenate.helpdesk.easeui.widget.InputMenu inputMenu(View root) {
        if (root instanceof com.hyphenate.helpdesk.easeui.widget.InputMenu) return (com.hyphenate.helpdesk.easeui.widget.InputMenu) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                com.hyphenate.helpdesk.easeui.widget.InputMenu found = inputMenu(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theMessagesPagesStopHearingTheAppsEventsOnceTheMessagesScreenCloses() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.message));
        follow(screens, 3);
        FragmentActivity notice = (FragmentActivity) top();
        assertEquals(YQNoticeActivity.class, notice.getClass());
        List<?> listeners = org.robolectric.util.ReflectionHelpers.getField(com.hyphenate.helpdesk.easeui.util.ListenerManagerEase.getInstance(), "iListenerList");
        Fragment messages = null;
        for (Fragment page : notice.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.zalravia.homeactivity.YQRecommendFragment) messages = page;
        }
        assertNotNull(messages);
        assertTrue(listeners.contains(messages));
        // the user leaves the messages: the screen and its pages are destroyed, and the pages are let go
        org.robolectric.android.controller.ActivityController<?> controller = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.Shadows.shadowOf(notice), "controller");
        controller.pause().stop().destroy();
        assertFalse(listeners.contains(messages));
    }
}
