package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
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
import com.zalravia.base.YQConfirmActivity;
import com.zalravia.commodity.YQCommodityDetailsActivity;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.courselist.YQCourseListActivity;
import com.zalravia.mine.moduleredeem.YQRedeemCodeSuccessActivity;
import com.zalravia.order.YQCheckExpressActivity;
import com.zalravia.order.YQMyExpressActivity;
import com.zalravia.order.YQSeeExpressActivity;
import com.zalravia.order.YQOrderDetailsActivity;
import com.calvivo.civilserviceexam.wxapi.WXPayEntryActivity;
import com.pingplusplus.android.PaymentActivity;
import com.zalravia.myaddress.YQChangeAddressActivity;
import com.zalravia.myaddress.YQMyAddressActivity;
import com.zalravia.voucher.view.YQMyVoucherActivity;
import com.zalravia.voucher.view.YQVoucherCommodityActivity;
import com.zalravia.voucher.view.YQVoucherMissionListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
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

    @Test
    public void aCommodityVoucherOpensItsCommoditiesAndACommodity() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        mine.requireView().findViewById(R.id.my_voucher).performClick();
        follow(screens, 3);
        Activity vouchers = last();
        assertEquals(YQMyVoucherActivity.class, vouchers.getClass());
        TextView voucher = findText(root(vouchers), "教材可用");
        assertNotNull(voucher);
        rowOf(voucher).performClick();
        follow(screens, 3);
        assertTrue(sent("/commodity/lists").get(0).contains("[801,802]"));
        Activity commodities = last();
        assertEquals(YQVoucherCommodityActivity.class, commodities.getClass());
        TextView commodity = findText(root(commodities), "教育知识真题卷");
        assertNotNull(commodity);
        rowOf(commodity).performClick();
        follow(screens, 3);
        assertTrue(sent("/commodity/query").get(0).contains("802"));
        Activity details = last();
        assertEquals(YQCommodityDetailsActivity.class, details.getClass());
        assertNotNull(findText(root(details), "教育知识真题卷"));
        // buying it goes to the order confirmation with the user's default address
        details.findViewById(R.id.button_add).performClick();
        follow(screens, 3);
        Activity confirm = last();
        assertEquals(YQConfirmActivity.class, confirm.getClass());
        ((TextView) confirm.findViewById(R.id.phone)).setText("13800000001");
        confirm.findViewById(R.id.pay).performClick();
        run(1000);
        // a pay channel, then the payment SDK's grant: agreeing makes the order and its charge
        android.app.DialogFragment channels = (android.app.DialogFragment) confirm.getFragmentManager().findFragmentByTag("dialog");
        channels.getView().findViewById(R.id.go_to_pay).performClick();
        run(1000);
        androidx.fragment.app.DialogFragment grant = (androidx.fragment.app.DialogFragment)
                ((FragmentActivity) confirm).getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
        // (asked once: a grant given in an earlier start of this run is kept)
        if (grant != null) grant.requireDialog().findViewById(R.id.agree).performClick();
        follow(screens, 3);
        assertTrue(sent("/user/buy").get(0).contains("802"));
        assertTrue(sent("/order/charge").get(0).contains("9901"));
        // the payment stand-in answers unpaid; the app checks the order, cancels it and says so
        Activity payment = last();
        assertEquals(PaymentActivity.class, payment.getClass());
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        run(3000);
        assertTrue(sent("/order/check").get(0).contains("\"client_status\":false"));
        assertTrue(sent("/order/cancel").get(0).contains("9901"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCourseVoucherOpensItsCoursesAndACourse() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        mine.requireView().findViewById(R.id.my_voucher).performClick();
        follow(screens, 3);
        rowOf(findText(root(last()), "精讲班可用")).performClick();
        follow(screens, 3);
        Activity courses = last();
        assertEquals(YQCourseListActivity.class, courses.getClass());
        assertTrue(sent("/course/lists").get(0).contains("[501,502]"));
        TextView course = findText(root(courses), "中学教育知识冲刺班");
        assertNotNull(course);
        rowOf(course).performClick();
        follow(screens, 3);
        assertEquals(YQCourseDetailsActivity.class, last().getClass());
        assertEquals(502, last().getIntent().getIntExtra("INTENT_COURSE_ID", 0));
    }

    @Test
    public void aStoredAddressIsEditedAndAWrongPhoneIsRefused() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        mine.requireView().findViewById(R.id.my_address).performClick();
        follow(screens, 3);
        Activity addresses = last();
        assertEquals(YQMyAddressActivity.class, addresses.getClass());
        TextView stored = findText(root(addresses), "林二");
        assertNotNull(stored);
        rowOf(stored).findViewById(R.id.redact).performClick();
        follow(screens, 3);
        Activity edit = last();
        assertEquals(YQChangeAddressActivity.class, edit.getClass());
        // the stored area is found in the area lists, so it stands filled in
        assertEquals("广东省深圳市南山区", ((TextView) edit.findViewById(R.id.local_area)).getText().toString());
        ((EditText) edit.findViewById(R.id.phone)).setText("23800000002");
        edit.findViewById(R.id.save_address).performClick();
        run(2400);
        assertTrue(sent("/user/save_express").isEmpty());
        ((EditText) edit.findViewById(R.id.phone)).setText("13900000002");
        edit.findViewById(R.id.save_address).performClick();
        run(2400);
        String body = sent("/user/save_express").get(0);
        assertTrue(body.contains("\"id\":32") && body.contains("13900000002") && body.contains("\"section\":\"南山区\""));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void myOrdersListTheOrdersAndOpenAnOrdersDetails() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        mine.requireView().findViewById(R.id.layout_my_express).performClick();
        follow(screens, 3);
        Activity orders = last();
        assertEquals(YQMyExpressActivity.class, orders.getClass());
        TextView order = null;
        for (View text : allTexts(root(orders), null)) {
            if (((TextView) text).getText().toString().contains("小学综合素质精讲班")) order = (TextView) text;
        }
        assertNotNull(order);
        rowOf(order).findViewById(R.id.see_order_detail).performClick();
        follow(screens, 3);
        Activity details = last();
        assertEquals(YQOrderDetailsActivity.class, details.getClass());
        assertEquals(9801, details.getIntent().getIntExtra("INTENT_ORDER_ID", 0));
        assertTrue(sent("/order/get").get(0).contains("9801"));
    }

    @Test
    public void aRedeemCodeIsRedeemedOnceAllFourPartsAreIn() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        mine.requireView().findViewById(R.id.redeem_code).performClick();
        follow(screens, 3);
        Activity redeem = last();
        int[] parts = {R.id.edit_text_one, R.id.edit_text_two, R.id.edit_text_three, R.id.edit_text_four};
        for (int i = 0; i < parts.length; i++) ((EditText) redeem.findViewById(parts[i])).setText(i < 3 ? "AB12" : "AB1");
        // a short code keeps the button off
        assertFalse(redeem.findViewById(R.id.redeem_code_button).isEnabled());
        ((EditText) redeem.findViewById(R.id.edit_text_four)).setText("AB12");
        assertTrue(redeem.findViewById(R.id.redeem_code_button).isEnabled());
        redeem.findViewById(R.id.redeem_code_button).performClick();
        follow(screens, 3);
        assertTrue(sent("/card/exchange").get(0).contains("AB12AB12AB12AB12"));
        Activity success = last();
        assertEquals(YQRedeemCodeSuccessActivity.class, success.getClass());
        assertNotNull(findText(root(success), "小学综合素质精讲班"));
    }

    @Test
    public void theWeChatPayCallbackScreenOpens() throws Exception {
        home();
        // WeChat opens it after a WeChat payment, with its answer in the intent
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertNotNull(callback.getWindow().getDecorView());
    }

    @Test
    public void theMallShowsACategorysShelfAndOpensACourse() throws Exception {
        FragmentActivity home = home();
        Fragment page = openTab(home, R.id.tab_course);
        // the server's categories, highest power first; the second one shows its own shelf
        View second = findText(page.requireView(), "中学");
        assertNotNull(findText(page.requireView(), "小学"));
        assertNotNull(second);
        rowOf(second).performClick();
        run(3000);
        AppStart.layOut(home);
        assertTrue(sent("/course_store/category_list").stream().anyMatch(body -> body.contains("\"pid\":12")));
        TextView course = null;
        for (View found : allTexts(page.requireView(), "中学教育知识冲刺班")) if (found.isShown()) course = (TextView) found;
        assertNotNull(course);
        View row = rowOf(course);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        follow(screens, 3);
        assertEquals(YQCourseDetailsActivity.class, last().getClass());
        assertEquals(502, last().getIntent().getIntExtra("INTENT_COURSE_ID", 0));
    }

    private static List<View> allTexts(View root, String text) {
        List<View> found = new java.util.ArrayList<>();
        if (root instanceof TextView && (text == null || text.contentEquals(((TextView) root).getText()))) found.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(allTexts(group.getChildAt(i), text));
        }
        return found;
    }

    @Test
    public void courseDetailsShowTheCourseWithItsThreePages() throws Exception {
        FragmentActivity home = home();
        Fragment page = openTab(home, R.id.tab_course);
        TextView course = findText(page.requireView(), "小学综合素质精讲班");
        View row = rowOf(course);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        follow(screens, 3);
        FragmentActivity details = (FragmentActivity) last();
        assertEquals(YQCourseDetailsActivity.class, details.getClass());
        assertTrue(sent("/course/query").get(0).contains("501"));
        AppStart.layOut(details);
        run(1000);
        // the server's course, with its detail, lesson list and teacher pages in the pager
        assertNotNull(findText(root(details), "中学教育知识冲刺班"));
        androidx.viewpager.widget.ViewPager pager = details.findViewById(R.id.detail_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        int pages = 0;
        for (Fragment shown : details.getSupportFragmentManager().getFragments()) if (shown.getId() == R.id.detail_viewpager && shown.isAdded()) pages++;
        assertEquals(3, pages);
    }

    @Test
    public void anUnpaidOrderIsPaidFromMyOrdersAndTheUnpaidAnswerShows() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        mine.requireView().findViewById(R.id.layout_my_express).performClick();
        follow(screens, 3);
        FragmentActivity orders = (FragmentActivity) last();
        TextView order = null;
        for (View text : allTexts(root(orders), null)) {
            if (((TextView) text).getText().toString().contains("中学教育知识冲刺班")) order = (TextView) text;
        }
        rowOf(order).findViewById(R.id.now_go_pay).performClick();
        run(1000);
        android.app.DialogFragment channels = (android.app.DialogFragment) orders.getFragmentManager().findFragmentByTag("dialog");
        channels.getView().findViewById(R.id.go_to_pay).performClick();
        run(1000);
        androidx.fragment.app.DialogFragment grant = (androidx.fragment.app.DialogFragment)
                orders.getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
        // (asked once: a grant given in an earlier start of this run is kept)
        if (grant != null) grant.requireDialog().findViewById(R.id.agree).performClick();
        follow(screens, 3);
        // the pending order is charged as it is, then the stand-in answers unpaid
        assertTrue(sent("/order/charge").get(0).contains("\"order_id\":9803"));
        Activity payment = last();
        assertEquals(PaymentActivity.class, payment.getClass());
        shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent,
                shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        run(3000);
        assertTrue(sent("/order/cancel").get(0).contains("9901"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrdersDeliveryIsChecked() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        mine.requireView().findViewById(R.id.layout_my_express).performClick();
        follow(screens, 3);
        Activity orders = last();
        TextView order = null;
        for (View text : allTexts(root(orders), null)) {
            if (((TextView) text).getText().toString().contains("教育知识真题卷")) order = (TextView) text;
        }
        rowOf(order).findViewById(R.id.see_express).performClick();
        follow(screens, 3);
        Activity parcels = last();
        assertEquals(YQSeeExpressActivity.class, parcels.getClass());
        assertTrue(sent("/order/order_express_list").get(0).contains("9802"));
        // the order's two parcels; the second one opens its delivery
        TextView second = null;
        for (View text : allTexts(root(parcels), null)) {
            if (((TextView) text).getText().toString().endsWith("知春路1号")) second = (TextView) text;
        }
        assertNotNull(second);
        rowOf(second).findViewById(R.id.see_detail).performClick();
        follow(screens, 3);
        Activity delivery = last();
        assertEquals(YQCheckExpressActivity.class, delivery.getClass());
        // its carrier's tracking entries are listed
        assertNotNull(findText(root(delivery), "已签收"));
        assertNotNull(findText(root(delivery), "派送中"));
    }

    @Test
    public void aMapVoucherOpensItsQuestionBankMaps() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        mine.requireView().findViewById(R.id.my_voucher).performClick();
        follow(screens, 3);
        rowOf(findText(root(last()), "题库可用")).performClick();
        follow(screens, 3);
        Activity maps = last();
        assertEquals(YQVoucherMissionListActivity.class, maps.getClass());
        assertEquals(java.util.Arrays.asList(9001, 9002), maps.getIntent().getIntegerArrayListExtra("INTENT_MAP_IDS"));
        // the list asks for the voucher's maps (map/lists is the question bank's, answered there)
        assertTrue(sent("/map/lists").get(0).contains("9001") && sent("/map/lists").get(0).contains("9002"));
    }
}
