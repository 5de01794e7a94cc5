/*
 * Drives the course shop's user journeys under Robolectric, starting from a signed-in launch and
 * tapping through real screens while a local server answers from JSON files. Each test first calls
 * home(), or a helper built on it. home() signs in, records how many requests the server has
 * logged so far, starts the app and keeps the reached activities in screens. sent() then uses that
 * count to return only the bodies this test's start and taps produced. Tests that need other
 * server data override an endpoint's answer before the request happens and set it back in a
 * finally block, so later tests in the class see the file answers again. Static view helpers
 * search the laid-out tree: allViews, allTexts, rowOf and orderRow find rows, and tags and top
 * read labels and positions.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import android.widget.Button;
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
import com.zalravia.order.YQOrderRefundDetailsActivity;
import com.zalravia.order.YQUserInfoRefundActivity;
import com.zalravia.mine.moduleredeem.YQRedeemRecordActivity;
import com.zalravia.coursedetails.view.YQCanTryAuditionListActivity;
import com.calvivo.civilserviceexam.wxapi.WXPayEntryActivity;
import com.pingplusplus.android.PaymentActivity;
import com.zalravia.myaddress.YQChangeAddressActivity;
import com.zalravia.myaddress.YQMyAddressActivity;
import com.zalravia.myaddress.YQOrderSetAddressActivity;
import com.zalravia.myaddress.YQOrderSetChangeAddressActivity;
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
    /**
     * Every activity reached since this test's start, oldest first; follow appends to it and
     * last() reads its end, so it is null until home() has run.
     */
    private List<Activity> screens;
    /**
     * Size of the server's request log just before this test's start() call. The log keeps growing
     * across the tests of the class, so this count marks where this test's own requests begin.
     */
    private int requestsBefore;

    /**
     * Runs once for the class, before any test starts the app, so the server is already answering
     * when the Application makes its first calls.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        AppStart.server();
    }

    /**
     * Runs after each test, whether it passed or failed, so every test's home() call begins from
     * AppStart.endProcess rather than from the previous test's screens.
     */
    @After
    public void endProcess() throws Exception {
        AppStart.endProcess();
    }

    /**
     * Signs in the known user, starts the app and checks that the start lands on the home screen.
     * Nearly every test goes through this method, directly or through myAddresses and myOrders,
     * because it also sets screens and requestsBefore, which last() and sent() depend on.
     */
    private FragmentActivity home() throws Exception {
        signInKnownUser();
        // The baseline is taken after signing in but before start(), so the start-up requests
        // themselves count as this test's requests in sent().
        requestsBefore = AppStart.server().paths().size();
        screens = start();
        Activity home = last();
        assertEquals(YQHomeActivity.class, home.getClass());
        // The home screen is laid out before it is returned, because later checks such as isShown,
        // getLocationInWindow and taps on list rows read a measured view tree.
        AppStart.layOut(home);
        return (FragmentActivity) home;
    }

    /**
     * Newest screen reached. It throws IndexOutOfBoundsException if screens is empty, and a
     * NullPointerException if home() has not run yet.
     */
    private Activity last() {
        return screens.get(screens.size() - 1);
    }

    /** The bodies the app sent to the path since this test's start. */
    private List<String> sent(String path) throws Exception {
        // All bodies ever sent to this path, from every test in this run, oldest first.
        List<String> all = AppStart.server().bodies(path);
        int before = 0;
        List<String> paths = AppStart.server().paths();
        // Counts how many of the requests logged before this test's start went to the same path.
        // That count is how many of the oldest bodies belong to earlier tests. Example: with
        // requestsBefore 3 and an earlier log of [/a, /b, /a], before becomes 2; if bodies("/a")
        // now holds 4 entries, only the last 2 are returned. The method counts on the server
        // keeping one body per logged request, in log order.
        for (int i = 0; i < requestsBefore; i++) if (paths.get(i).equals(path)) before++;
        // An empty list means the app sent nothing to the path since the start; tests use
        // isEmpty() to check that a request was refused before it reached the server.
        return all.subList(before, all.size());
    }

    /**
     * Taps a bottom tab and returns the page fragment it shows in R.id.container, failing the test
     * if none is visible.
     */
    private Fragment openTab(FragmentActivity home, int tab) {
        AppStart.tap(home.findViewById(tab));
        // A wait, then layout, then a second wait: the page gets time to load, and then it is
        // measured before any of its views are searched or tapped.
        run(5000);
        AppStart.layOut(home);
        run(1000);
        Fragment shown = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            // Pages of other tabs can still sit in the fragment manager; only one that is both in
            // the container and visible counts. If several matched, the last one in getFragments()
            // order would win.
            if (page.getId() == R.id.container && page.isVisible()) shown = page;
        }
        assertNotNull(shown);
        return shown;
    }

    /**
     * Climbs from a view to the item view of the list that holds it: the ancestor whose parent is
     * a RecyclerView or an AbsListView. Example: a TextView inside a LinearLayout inside a
     * RecyclerView item returns that item. With no list above it, the climb stops at the topmost
     * View, whose parent is not a View.
     */
    private static View rowOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Vertical position of the view in its window, in pixels; tests compare these values to check
     * the top-to-bottom order of views.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * Lays the activity out, then returns its decor view, so text searches started from it see
     * measured, current views, including rows a list has only just bound.
     */
    private static View root(Activity activity) {
        AppStart.layOut(activity);
        return activity.getWindow().getDecorView();
    }

    /**
     * Searches from the course tab's search box, then opens the course found, checking that the
     * search request carries the typed word.
     */
    @Test
    public void searchFromTheCourseTabFindsACourseAndOpensIt() throws Exception {
        FragmentActivity home = home();
        Fragment page = openTab(home, R.id.tab_course);
        AppStart.tap(page.requireView().findViewById(R.id.search));
        follow(screens, 3);
        Activity search = last();
        assertEquals(YQCourseSearchActivity.class, search.getClass());
        // the hot words from the server
        assertNotNull(findText(root(search), "教育知识与能力"));
        ((EditText) search.findViewById(R.id.search_edit)).setText("精讲");
        // a typed word turns the search button on
        assertTrue(search.findViewById(R.id.search).isEnabled());
        AppStart.tap(search.findViewById(R.id.search));
        run(3000);
        // get(0) is the first search body this test sent; it has to hold the typed word.
        assertTrue(sent("/course/search_course_list").get(0).contains("精讲"));
        TextView course = findText(root(search), "中学教育知识冲刺班");
        assertNotNull(course);
        AppStart.tap(course);
        follow(screens, 3);
        assertEquals(YQCourseDetailsActivity.class, last().getClass());
        // 502 is the id the server's data gives the course whose name was tapped; the course
        // details read it from this intent extra.
        assertEquals(502, last().getIntent().getIntExtra("INTENT_COURSE_ID", 0));
    }

    /**
     * Follows a commodity voucher to its commodities, one commodity's details, checkout and
     * payment, and ends with the unpaid answer that makes the app cancel the order.
     */
    @Test
    public void aCommodityVoucherOpensItsCommoditiesAndACommodity() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.my_voucher));
        follow(screens, 3);
        Activity vouchers = last();
        assertEquals(YQMyVoucherActivity.class, vouchers.getClass());
        TextView voucher = findText(root(vouchers), "教材可用");
        assertNotNull(voucher);
        AppStart.tap(voucher);
        follow(screens, 3);
        // The commodity list is asked for by the voucher's allowed ids, sent here as the array
        // [801,802].
        assertTrue(sent("/commodity/lists").get(0).contains("[801,802]"));
        Activity commodities = last();
        assertEquals(YQVoucherCommodityActivity.class, commodities.getClass());
        TextView commodity = findText(root(commodities), "教育知识真题卷");
        assertNotNull(commodity);
        AppStart.tap(commodity);
        follow(screens, 3);
        // The details screen asks for commodity 802, the one whose name was tapped.
        assertTrue(sent("/commodity/query").get(0).contains("802"));
        Activity details = last();
        assertEquals(YQCommodityDetailsActivity.class, details.getClass());
        assertNotNull(findText(root(details), "教育知识真题卷"));
        // buying it goes to the order confirmation with the user's default address
        AppStart.tap(details.findViewById(R.id.button_add));
        follow(screens, 3);
        Activity confirm = last();
        assertEquals(YQConfirmActivity.class, confirm.getClass());
        ((TextView) confirm.findViewById(R.id.phone)).setText("13800000001");
        AppStart.tap(confirm.findViewById(R.id.pay));
        run(1000);
        // a pay channel, then the payment SDK's grant: agreeing makes the order and its charge
        android.app.DialogFragment channels = (android.app.DialogFragment) confirm.getFragmentManager().findFragmentByTag("dialog");
        AppStart.tap(channels.getView().findViewById(R.id.go_to_pay));
        run(1000);
        // The grant dialog lives in the support manager, under its own tag.
        androidx.fragment.app.DialogFragment grant = (androidx.fragment.app.DialogFragment)
                ((FragmentActivity) confirm).getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
        // (asked once: a grant given in an earlier start of this run is kept)
        if (grant != null) AppStart.tap(grant.requireDialog().findViewById(R.id.agree));
        follow(screens, 3);
        assertTrue(sent("/user/buy").get(0).contains("802"));
        // charged with the voucher taken off
        String charge = sent("/order/charge").get(0);
        // The charge body has to name order 9901 together with voucher 72 and a price of 500, the
        // amount left once the voucher is taken off.
        assertTrue(charge, charge.contains("9901") && charge.contains("\"voucher_id\":72") && charge.contains("\"price\":500"));
        // the payment stand-in answers unpaid; the app checks the order, cancels it and says so
        Activity payment = last();
        assertEquals(PaymentActivity.class, payment.getClass());
        // Robolectric does not hand a finished activity's result back by itself. The intent the
        // confirmation started for a result is popped, and the payment screen's result code and
        // intent are delivered to the confirmation through receiveResult.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        run(3000);
        // The app asks the server to check the order and reports that the client saw no payment.
        assertTrue(sent("/order/check").get(0).contains("\"client_status\":false"));
        assertTrue(sent("/order/cancel").get(0).contains("9901"));
        // The toast is the message the app shows after it cancels the unpaid order.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the voucher choice of an order that no held voucher fits, and checks that pressing
     * back leaves it without choosing a voucher.
     */
    @Test
    public void theVoucherChoiceWithNoneForTheOrderIsLeftByBack() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.my_voucher));
        follow(screens, 3);
        AppStart.tap(findText(root(last()), "教材可用"));
        follow(screens, 3);
        AppStart.tap(findText(root(last()), "教育知识真题卷"));
        follow(screens, 3);
        Activity details = last();
        assertEquals(YQCommodityDetailsActivity.class, details.getClass());
        // by now the user holds only the question-bank voucher, which the commodity can't take
        String vouchers = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/voucher.my.json")), "UTF-8");
        // The user now holds one voucher, of object_type 7, whose allowed ids are 9001 and 9002;
        // commodity 802 is not among them, so the choice should list nothing usable.
        AppStart.server().answer("/voucher/my", "{\"vouchers\":[{\"id\":73,\"voucher_id\":703,\"name\":\"题库立减券\",\"desc\":\"题库可用\",\"deduct_value\":1000,"
                + "\"object_type\":7,\"status\":0,\"end_time\":0,\"is_available\":1,\"allowed_object_ids\":[9001,9002]}]}");
        Activity confirm;
        try {
            AppStart.tap(details.findViewById(R.id.button_add));
            follow(screens, 3);
            confirm = last();
            assertEquals(YQConfirmActivity.class, confirm.getClass());
            // root(confirm) lays the confirmation out first, so the voucher row is found in a
            // measured tree.
            AppStart.tap(root(confirm).findViewById(R.id.layout_voucher));
            follow(screens, 3);
        } finally {
            // The override is undone as soon as the choice screen has loaded its list, so a
            // failing assertion below cannot leave it in place for later tests.
            AppStart.server().answer("/voucher/my", vouchers);
        }
        // the choice lists none for this order; back leaves it, and the order keeps no voucher
        Activity choice = last();
        assertEquals(com.zalravia.voucher.view.YQVoucherConfirmActivity.class, choice.getClass());
        // The empty-list view is shown because the single voucher does not fit the order.
        assertTrue(root(choice).findViewById(R.id.tv_empty).isShown());
        choice.onBackPressed();
        assertTrue(choice.isFinishing());
        // RESULT_CANCELED means no voucher is handed back, so the confirmation keeps no voucher
        // for the order.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(choice).getResultCode());
    }

    /**
     * Follows a course voucher to the courses it allows, then to one course's details.
     */
    @Test
    public void aCourseVoucherOpensItsCoursesAndACourse() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.my_voucher));
        follow(screens, 3);
        AppStart.tap(findText(root(last()), "精讲班可用"));
        follow(screens, 3);
        Activity courses = last();
        assertEquals(YQCourseListActivity.class, courses.getClass());
        // The course list is asked for by the voucher's allowed course ids, sent as [501,502].
        assertTrue(sent("/course/lists").get(0).contains("[501,502]"));
        TextView course = findText(root(courses), "中学教育知识冲刺班");
        assertNotNull(course);
        AppStart.tap(course);
        follow(screens, 3);
        assertEquals(YQCourseDetailsActivity.class, last().getClass());
        assertEquals(502, last().getIntent().getIntExtra("INTENT_COURSE_ID", 0));
    }

    /**
     * Checks that a course sold as two combined courses shows a price range on a voucher's course
     * list, built from the lowest and highest of the combined prices.
     */
    @Test
    public void aCombinedCourseOnAVouchersListShowsItsPriceRange() throws Exception {
        // this run's sprint class is sold as two combined courses: one free, one at 19 yuan
        String lists = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/course.lists.json")), "UTF-8");
        // The replacement adds, after course 502's id, a current price of 9900 and two combined
        // courses priced 0 and 1900. The rest of the file answer is kept as it was.
        AppStart.server().answer("/course/lists", lists.replace("\"id\":502,", "\"id\":502,\"current_price\":9900,"
                + "\"combine_courses_data\":[{\"id\":5021,\"current_price\":0},{\"id\":5022,\"current_price\":1900}],"));
        Activity courses;
        try {
            // home() runs inside the try, so the overridden list is what the app receives for
            // every request made during the whole path.
            Fragment mine = openTab(home(), R.id.tab_activity);
            AppStart.tap(mine.requireView().findViewById(R.id.my_voucher));
            follow(screens, 3);
            AppStart.tap(findText(root(last()), "精讲班可用"));
            follow(screens, 3);
            courses = last();
        } finally {
            AppStart.server().answer("/course/lists", lists);
        }
        assertEquals(YQCourseListActivity.class, courses.getClass());
        TextView course = findText(root(courses), "中学教育知识冲刺班");
        assertNotNull(course);
        // its price runs from the free course to the dearer one
        TextView price = rowOf(course).findViewById(R.id.course_price);
        // Prices are in hundredths of a yuan: 0 is shown as "0" and 1900 as "19". The expected
        // text is built with the app's own format string, so the test does not depend on its
        // wording.
        assertEquals(courses.getString(R.string.combine_price_spacing, "0", "19"), price.getText().toString());
    }

    /**
     * Edits a stored address: a phone number that starts with 2 is not saved, while a valid number
     * is saved with the stored area kept.
     */
    @Test
    public void aStoredAddressIsEditedAndAWrongPhoneIsRefused() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.my_address));
        follow(screens, 3);
        Activity addresses = last();
        assertEquals(YQMyAddressActivity.class, addresses.getClass());
        // The stored address is found by its recipient's name, which comes from the server's
        // address list.
        TextView stored = findText(root(addresses), "林二");
        assertNotNull(stored);
        // the row's edit and default entries carry their words
        TextView redact = rowOf(stored).findViewById(R.id.redact);
        assertEquals(addresses.getString(R.string.edit_address), redact.getText().toString());
        assertEquals(addresses.getString(R.string.set_default_address), ((TextView) rowOf(stored).findViewById(R.id.check_default)).getText().toString());
        AppStart.tap(redact);
        follow(screens, 3);
        Activity edit = last();
        assertEquals(YQChangeAddressActivity.class, edit.getClass());
        // the stored area is found in the area lists, so it stands filled in
        assertEquals("广东深圳市南山区", ((TextView) edit.findViewById(R.id.local_area)).getText().toString());
        ((EditText) edit.findViewById(R.id.phone)).setText("23800000002");
        AppStart.tap(edit.findViewById(R.id.save_address));
        // After the wait, no save request has been sent: the app refused the number before calling
        // the server.
        run(2400);
        assertTrue(sent("/user/save_express").isEmpty());
        ((EditText) edit.findViewById(R.id.phone)).setText("13900000002");
        AppStart.tap(edit.findViewById(R.id.save_address));
        run(2400);
        String body = sent("/user/save_express").get(0);
        // The saved body keeps the address's id 32, carries the new number and keeps the stored
        // section.
        assertTrue(body.contains("\"id\":32") && body.contains("13900000002") && body.contains("\"section\":\"南山区\""));
        // A successful save finishes the edit screen.
        assertTrue(edit.isFinishing());
    }

    /**
     * Opens an unpaid order's details from my orders, checks the after-sale chat entry, then
     * cancels the order through its confirmation dialog.
     */
    @Test
    public void myOrdersOpenAnUnpaidOrdersDetailsWhereItIsCancelled() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_my_express));
        follow(screens, 3);
        Activity orders = last();
        assertEquals(YQMyExpressActivity.class, orders.getClass());
        // orderRow scrolls the list until the row is bound, so orders lower down the list are
        // found as well.
        assertNotNull(orderRow(orders, "小学综合素质精讲班"));
        // an unpaid order shows none of the refund and result actions
        View unpaid = orderRow(orders, "中学教育知识冲刺班");
        // None of these actions may be shown on an unpaid order's row, whether or not they exist
        // in the layout.
        for (int action : new int[] {R.id.reapply, R.id.reapply2, R.id.submit_result2, R.id.express_number, R.id.express_number2, R.id.buy_again}) {
            assertFalse(unpaid.findViewById(action).isShown());
        }
        // the unpaid order's details (this run's server answers with the order asked for)
        String paid = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/order.get.json")), "UTF-8");
        // The override describes order 9803 with status 0 and an empty extra_info, so the details
        // screen shows it as unpaid.
        AppStart.server().answer("/order/get", "{\"order\":{\"id\":9803,\"object_type\":1,\"object_id\":502,\"subject\":\"中学教育知识冲刺班\","
                + "\"price\":9900,\"original_price\":9900,\"status\":0,\"create_time\":1700002000,\"expire_time\":4102444800,\"client_type\":\"app\",\"extra_info\":{}},\"price\":9900}");
        Activity details;
        try {
            AppStart.tap(orderRow(orders, "中学教育知识冲刺班").findViewById(R.id.see_order_detail));
            follow(screens, 3);
            details = last();
            assertEquals(YQOrderDetailsActivity.class, details.getClass());
            // The details are opened for the tapped row's order id, passed in the intent.
            assertEquals(9803, details.getIntent().getIntExtra("INTENT_ORDER_ID", 0));
            assertTrue(sent("/order/get").get(0).contains("9803"));
        } finally {
            AppStart.server().answer("/order/get", paid);
        }
        // customer consulting: the after-sale dialog's contact word opens the chat once, with the
        // order details' own extras (back on the details when it is closed)
        AppStart.tap(details.findViewById(R.id.consult));
        run(500);
        androidx.fragment.app.DialogFragment afterSale = (androidx.fragment.app.DialogFragment) ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("YQOrderAfterDialog");
        TextView contact = findText(afterSale.getDialog().getWindow().getDecorView(), details.getString(R.string.click_to_contact_customer_service));
        assertNotNull(contact);
        // Screens reached after this point are the ones the contact tap opened; the test counts
        // the chat screens among them to make sure exactly one was started.
        int before = screens.size();
        AppStart.tap(contact);
        follow(screens, 3);
        List<Activity> chats = new java.util.ArrayList<>();
        for (Activity screen : screens.subList(before, screens.size())) {
            if (screen instanceof com.zalravia.chat.view.YQChatActivity) chats.add(screen);
        }
        assertEquals(1, chats.size());
        // the order's queue, which the chat hands to after-sale complaints
        assertEquals("售后投诉", ((com.zalravia.chat.view.YQChatActivity) chats.get(0)).queueInfo);
        android.content.Intent chat = chats.get(0).getIntent();
        assertEquals("YQMyExpressActivity", chat.getStringExtra("INTENT_FORWARD_TAG"));
        assertTrue(chat.getBooleanExtra("IS_FROM_CHOOSE", false) && chat.getBooleanExtra("IS_HAS_EXTRA_QUEUE_INFO", false));
        // The chat is finished so the order details are the screen in front again.
        chats.get(0).finish();
        // unpaid: its cancel entry is shown; cancelling, once confirmed, cancels the order and closes its details
        View cancel = details.findViewById(R.id.cancle_pay);
        // The details are laid out before isShown is read, because the cancel entry's visibility
        // is set once the order is loaded.
        root(details);
        assertTrue(cancel.isShown());
        AppStart.tap(cancel);
        run(500);
        // The cancel confirmation is an androidx AlertDialog, taken from Robolectric's record of
        // the latest dialog shown.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Tapping cancel alone sends nothing; the request waits for the positive button.
        assertTrue(sent("/order/cancel").isEmpty());
        AppStart.tap(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        run(2000);
        // The cancel body names the order by its id 9803, after which the details screen finishes.
        assertTrue(sent("/order/cancel").get(0).contains("\"order_id\":9803"));
        assertTrue(details.isFinishing());
    }

    /**
     * Pays an order that the server marks as signed for withholding: the channel dialog offers
     * that channel alone, on its first row, and the charge goes out on it.
     */
    @Test
    public void aSignedOrderIsChargedOnAlipayFromItsOnlyRow() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_my_express));
        follow(screens, 3);
        Activity orders = last();
        // the unpaid order's details, signed for Alipay's withholding (this run's server answers with it)
        String paid = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/order.get.json")), "UTF-8");
        // The only difference from the plain unpaid order is extra_info.is_sign set to true.
        AppStart.server().answer("/order/get", "{\"order\":{\"id\":9803,\"object_type\":1,\"object_id\":502,\"subject\":\"中学教育知识冲刺班\","
                + "\"price\":9900,\"original_price\":9900,\"status\":0,\"create_time\":1700002000,\"expire_time\":4102444800,\"client_type\":\"app\",\"extra_info\":{\"is_sign\":true}},\"price\":9900}");
        Activity details;
        try {
            AppStart.tap(orderRow(orders, "中学教育知识冲刺班").findViewById(R.id.see_order_detail));
            follow(screens, 3);
            details = last();
            assertEquals(YQOrderDetailsActivity.class, details.getClass());
        } finally {
            AppStart.server().answer("/order/get", paid);
        }
        // paying offers Alipay's withholding alone, on the first row; its mark picks it
        AppStart.tap(details.findViewById(R.id.re_alipy_time));
        run(1000);
        androidx.fragment.app.DialogFragment grant = (androidx.fragment.app.DialogFragment)
                ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
        if (grant != null) AppStart.tap(grant.requireDialog().findViewById(R.id.agree));
        run(1000);
        android.app.DialogFragment channels = (android.app.DialogFragment) details.getFragmentManager().findFragmentByTag("dialog");
        View dialog = channels.getView();
        // The first row's label names the withholding channel.
        assertEquals("支付宝授权扣款", ((TextView) dialog.findViewById(R.id.tv_pay_channel_1)).getText().toString());
        // Tapping the row's mark picks it, then the pay button sends the charge.
        AppStart.tap(dialog.findViewById(R.id.ic_pay_select_1));
        AppStart.tap(dialog.findViewById(R.id.go_to_pay));
        follow(screens, 3);
        // the order is charged on Alipay, the channel its row shows
        assertTrue(sent("/order/charge").get(0).contains("\"channel\":\"alipay\""));
    }

    /**
     * A redeem code is typed into four boxes; the button stays off until every box is full, and
     * the request sends the four parts joined together.
     */
    @Test
    public void aRedeemCodeIsRedeemedOnceAllFourPartsAreIn() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.redeem_code));
        follow(screens, 3);
        Activity redeem = last();
        int[] parts = {R.id.edit_text_one, R.id.edit_text_two, R.id.edit_text_three, R.id.edit_text_four};
        // The first three parts get four characters and the last only three, so the code is one
        // character short.
        for (int i = 0; i < parts.length; i++) ((EditText) redeem.findViewById(parts[i])).setText(i < 3 ? "AB12" : "AB1");
        // a short code keeps the button off
        assertFalse(redeem.findViewById(R.id.redeem_code_button).isEnabled());
        ((EditText) redeem.findViewById(R.id.edit_text_four)).setText("AB12");
        assertTrue(redeem.findViewById(R.id.redeem_code_button).isEnabled());
        AppStart.tap(redeem.findViewById(R.id.redeem_code_button));
        follow(screens, 3);
        // The four parts are sent as one 16-character string, joined in box order.
        assertTrue(sent("/card/exchange").get(0).contains("AB12AB12AB12AB12"));
        Activity success = last();
        assertEquals(YQRedeemCodeSuccessActivity.class, success.getClass());
        // The success screen names the course the server says the code gave.
        assertNotNull(findText(root(success), "小学综合素质精讲班"));
    }

    /**
     * A code the server refuses leaves the app on the redeem screen with an error dialog, which
     * has to come back with the same title and content after the activity is recreated.
     */
    @Test
    public void aRefusedRedeemCodesErrorDialogKeepsItsWordsWhenTheScreenIsRecreated() throws Exception {
        Fragment mine = openTab(home(), R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.redeem_code));
        follow(screens, 3);
        Activity redeem = last();
        for (int part : new int[] {R.id.edit_text_one, R.id.edit_text_two, R.id.edit_text_three, R.id.edit_text_four}) {
            ((EditText) redeem.findViewById(part)).setText("ZX98");
        }
        // the server refuses the code as not valid
        AppStart.server().failNext("/card/exchange", 633);
        AppStart.tap(redeem.findViewById(R.id.redeem_code_button));
        follow(screens, 3);
        assertTrue(sent("/card/exchange").get(0).contains("ZX98ZX98ZX98ZX98"));
        // The failure keeps the app on the redeem screen; no new screen is started.
        assertSame(redeem, last());
        // The error is a platform android.app.DialogFragment, found by its tag.
        android.app.DialogFragment error = (android.app.DialogFragment) redeem.getFragmentManager().findFragmentByTag("redeemCodeDialog");
        assertTrue(error instanceof com.zalravia.mine.moduleredeem.YQSimpleHaveButtonDialog && error.getDialog().isShowing());
        assertEquals(redeem.getString(R.string.redeem_code_error), ((TextView) error.getView().findViewById(R.id.have_button_title)).getText().toString());
        // the screen is recreated, as on a rotation: the restored dialog still reads
        org.robolectric.android.controller.ActivityController<?> controller = org.robolectric.util.ReflectionHelpers.getField(shadowOf(redeem), "controller");
        redeem.recreate();
        run(1000);
        Activity recreated = controller.get();
        assertNotSame(redeem, recreated);
        // The dialog is looked up again in the new activity's fragment manager, where the restored
        // fragment lives.
        error = (android.app.DialogFragment) recreated.getFragmentManager().findFragmentByTag("redeemCodeDialog");
        assertTrue(error instanceof com.zalravia.mine.moduleredeem.YQSimpleHaveButtonDialog && error.getDialog().isShowing());
        assertEquals(recreated.getString(R.string.redeem_code_error), ((TextView) error.getView().findViewById(R.id.have_button_title)).getText().toString());
        assertEquals(recreated.getString(R.string.redeem_code_error_content), ((TextView) error.getView().findViewById(R.id.have_button_content)).getText().toString());
    }

    /**
     * Builds the payment callback screen on its own, with no intent extras, and checks that it
     * creates its window.
     */
    @Test
    public void theWeChatPayCallbackScreenOpens() throws Exception {
        // home() runs first only to have a signed-in, started app around the callback screen.
        home();
        // WeChat opens it after a WeChat payment, with its answer in the intent
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertNotNull(callback.getWindow().getDecorView());
    }

    /**
     * Opens the mall, taps a banner ad that leads to a commodity, then switches to the second
     * category and opens a course on its shelf.
     */
    @Test
    public void theMallShowsACategorysShelfAndOpensACourse() throws Exception {
        // the mall's banner: two commodities' ads
        AppStart.server().answer("/meta/ads_targets", "{\"ads\":{\"course_mall\":["
                + "{\"id\":5201,\"version\":1,\"title\":\"真题卷\",\"jump_type\":\"link\",\"link\":\"https://m.example.com/ads.html?commodity_id=802\",\"target\":\"course_mall\"},"
                + "{\"id\":5202,\"version\":1,\"title\":\"真题集\",\"jump_type\":\"link\",\"link\":\"https://m.example.com/ads.html?commodity_id=801\",\"target\":\"course_mall\"}]}}");
        FragmentActivity home;
        Fragment page;
        try {
            home = home();
            page = openTab(home, R.id.tab_course);
        } finally {
            // Passing null to answer() is how the test drops the override once the mall has
            // loaded.
            AppStart.server().answer("/meta/ads_targets", null);
        }
        // the banner's commodity opens its details
        com.zalravia.base.view.YQLifecycleBanner banner = null;
        // Each category may have its own page and banner. The shown banner that has an adapter is
        // the one that got the ads; if several matched, the last one in tree order would be kept.
        for (View found : allViews(page.requireView())) {
            // (the shown category's page: the one whose banner holds the ads)
            if (found instanceof com.zalravia.base.view.YQLifecycleBanner && found.isShown() && ((com.zalravia.base.view.YQLifecycleBanner) found).getAdapter() != null) {
                banner = (com.zalravia.base.view.YQLifecycleBanner) found;
            }
        }
        assertNotNull(banner);
        // Layout, a wait, then layout again: the banner's pages are added after the first pass and
        // measured in the second.
        AppStart.layOut(home);
        run(500);
        AppStart.layOut(home);
        // A ViewPager2's only direct child is its internal RecyclerView, whose children are the ad
        // pages.
        RecyclerView ads = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The failure message reports the banner's height and page count, to show whether the
        // banner was simply never measured.
        assertTrue("banner " + banner.getHeight() + " pages " + ads.getChildCount(), ads.getChildCount() > 0);
        // The current item's view is tapped if the layout manager has it; otherwise the first page
        // present is used.
        View ad = ads.getLayoutManager().findViewByPosition(banner.getViewPager2().getCurrentItem());
        AppStart.tap(ad != null ? ad : ads.getChildAt(0));
        follow(screens, 3);
        // Either commodity may be asked for, depending on which ad was current when tapped, so the
        // body may hold 801 or 802.
        assertTrue(sent("/commodity/query").get(0).matches(".*80[12].*"));
        assertEquals(YQCommodityDetailsActivity.class, last().getClass());
        assertNotNull(findText(root(last()), "教育知识真题卷"));
        // the server's categories, highest power first; the second one shows its own shelf
        View second = findText(page.requireView(), "中学");
        assertNotNull(findText(page.requireView(), "小学"));
        assertNotNull(second);
        AppStart.tap(second);
        run(3000);
        AppStart.layOut(home);
        // Switching category asks for that category's list with pid 12.
        assertTrue(sent("/course_store/category_list").stream().anyMatch(body -> body.contains("\"pid\":12")));
        TextView course = null;
        // The same course can appear on several category pages; only a shown copy is kept, and the
        // last shown copy in tree order is the one tapped.
        for (View found : allTexts(page.requireView(), "中学教育知识冲刺班")) if (found.isShown()) course = (TextView) found;
        assertNotNull(course);
        AppStart.tap(course);
        follow(screens, 3);
        assertEquals(YQCourseDetailsActivity.class, last().getClass());
        assertEquals(502, last().getIntent().getIntExtra("INTENT_COURSE_ID", 0));
    }

    /**
     * Builds five categories so that the chip row runs past the screen, swipes it to the end and
     * back, and checks that the first chip is still checked after its view was recycled and bound
     * again.
     */
    @Test
    public void theShelfsChosenCategoryStaysCheckedWhenItsChipsAreSwipedBack() throws Exception {
        // five categories with a course each: the shelf's category chips run past the screen
        String[] names = {"小学", "中学", "高中", "幼儿园", "中职"};
        StringBuilder categories = new StringBuilder();
        StringBuilder courses = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // Category ids run from 21 to 25 and powers from 50 down to 46, so a
            // highest-power-first order keeps the names in array order.
            categories.append(i == 0 ? "" : ",").append("{\"id\":").append(21 + i).append(",\"name\":\"").append(names[i])
                    .append("\",\"pid\":0,\"power\":").append(50 - i).append(",\"is_ios_visitor\":0,\"type\":0,\"exam\":\"教师资格证\",\"test_type\":\"笔试\"}");
            // Each category gets one course, with ids 511 to 515, named after the category and
            // marked with that category's name.
            courses.append(i == 0 ? "" : ",").append("{\"course_data\":{\"id\":").append(511 + i).append(",\"name\":\"").append(names[i])
                    .append("精讲班\",\"store_category_name\":\"").append(names[i]).append("\",\"power\":1,\"exam\":\"教师资格证\",\"test_type\":[\"笔试\"],\"stats\":{\"buy_count\":1,\"view_count\":2}}}");
        }
        java.nio.file.Path categoryFile = java.nio.file.Paths.get("src/test/resources/server/course_store.category_list.json");
        java.nio.file.Path courseFile = java.nio.file.Paths.get("src/test/resources/server/course_store.course_list.json");
        AppStart.server().answer("/course_store/category_list", "{\"category_list\":[" + categories + "]}");
        AppStart.server().answer("/course_store/course_list", "{\"courses\":[" + courses + "]}");
        FragmentActivity home;
        Fragment page;
        try {
            home = home();
            page = openTab(home, R.id.tab_course);
        } finally {
            // The two files are read again here, so the finally block can restore the file answers
            // without keeping copies from before the override.
            AppStart.server().answer("/course_store/category_list", new String(java.nio.file.Files.readAllBytes(categoryFile), "UTF-8"));
            AppStart.server().answer("/course_store/course_list", new String(java.nio.file.Files.readAllBytes(courseFile), "UTF-8"));
        }
        RecyclerView chips = null;
        // Only a shown chip row counts, since other category pages may also hold one.
        for (View found : allViews(page.requireView())) if (found.getId() == R.id.flow_second_class && found.isShown()) chips = (RecyclerView) found;
        assertNotNull(chips);
        // One chip for each category.
        assertEquals(names.length, chips.getAdapter().getItemCount());
        // the first is chosen; the user swipes the chips to the end and back again
        for (int i = 1; i < names.length; i++) {
            chips.scrollBy(chips.getWidth(), 0);
            AppStart.layOut(home);
        }
        for (int i = 1; i < names.length; i++) {
            chips.scrollBy(-chips.getWidth(), 0);
            AppStart.layOut(home);
        }
        // The holder for position 0 is the rebound first chip, now on screen again after the
        // swipes back.
        View first = chips.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(names[0], ((android.widget.RadioButton) first.findViewById(R.id.tv_name)).getText().toString());
        // The checked state has to follow the chosen category, not whichever view the recycler
        // reused.
        assertTrue(((android.widget.RadioButton) first.findViewById(R.id.tv_name)).isChecked());
    }

    /**
     * Collects the root and every view beneath it, depth first, parent before its children.
     * Visibility is not checked, so callers filter with isShown.
     */
    private static List<View> allViews(View root) {
        List<View> found = new java.util.ArrayList<>();
        found.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(allViews(group.getChildAt(i)));
        }
        return found;
    }

    /**
     * Collects every TextView in the subtree whose text equals the given string; with null, every
     * TextView matches. Subclasses such as Button and EditText are TextViews too, which is how the
     * refund test finds its inputs.
     */
    private static List<View> allTexts(View root, String text) {
        List<View> found = new java.util.ArrayList<>();
        // contentEquals compares the characters of the CharSequence, so styled text with the same
        // characters still matches.
        if (root instanceof TextView && (text == null || text.contentEquals(((TextView) root).getText()))) found.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(allTexts(group.getChildAt(i), text));
        }
        return found;
    }

    /**
     * Opens a course's details from the mall and checks its three pager pages, its voucher count,
     * and claiming a voucher that is still unclaimed.
     */
    @Test
    public void courseDetailsShowTheCourseWithItsThreePages() throws Exception {
        FragmentActivity home = home();
        Fragment page = openTab(home, R.id.tab_course);
        // this run's vouchers for the course: the first one is still to be claimed
        String vouchers = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/voucher.my.json")), "UTF-8");
        // user_not_receive is added to voucher 701 only, so that voucher is shown as one still to
        // be claimed.
        AppStart.server().answer("/voucher/my", vouchers.replace("\"voucher_id\":701,", "\"voucher_id\":701,\"user_not_receive\":true,"));
        FragmentActivity details;
        try {
            AppStart.tap(findText(page.requireView(), "小学综合素质精讲班"));
            follow(screens, 3);
            details = (FragmentActivity) last();
            assertEquals(YQCourseDetailsActivity.class, details.getClass());
            // The details ask for course 501, the one whose name was tapped.
            assertTrue(sent("/course/query").get(0).contains("501"));
            AppStart.layOut(details);
            run(1000);
        } finally {
            AppStart.server().answer("/voucher/my", vouchers);
        }
        // the server's course, with its detail, lesson list and teacher pages in the pager
        assertNotNull(findText(root(details), "中学教育知识冲刺班"));
        androidx.viewpager.widget.ViewPager pager = details.findViewById(R.id.detail_viewpager);
        // The pager's adapter has three pages, and each of them has to be an added fragment in the
        // pager.
        assertEquals(3, pager.getAdapter().getCount());
        int pages = 0;
        // Pager fragments carry the pager's id, which is how the added pages are counted here.
        for (Fragment shown : details.getSupportFragmentManager().getFragments()) if (shown.getId() == R.id.detail_viewpager && shown.isAdded()) pages++;
        assertEquals(3, pages);
        // the voucher row opens the course's vouchers, where the unclaimed one is claimed
        assertEquals("3", ((TextView) details.findViewById(R.id.voucher_use_count)).getText().toString());
        AppStart.tap(details.findViewById(R.id.layout_course_voucher));
        run(1000);
        // The course's vouchers open in a support dialog fragment tagged "vouchers".
        View dialog = ((androidx.fragment.app.DialogFragment) details.getSupportFragmentManager().findFragmentByTag("vouchers")).requireView();
        assertNotNull(findText(dialog, "教材立减券"));
        assertNotNull(findText(dialog, "题库立减券"));
        // The claim button is looked up in the row of the course voucher, the unclaimed one.
        TextView claim = rowOf(findText(dialog, "课程立减券")).findViewById(R.id.tv_collect_immediately);
        assertEquals(details.getString(R.string.collect_immediately), claim.getText().toString());
        AppStart.tap(claim);
        run(2000);
        // Claiming sends the voucher's template id 701 in a list.
        assertTrue(sent("/user/add_voucher").get(0).contains("\"voucher_ids\":[701]"));
        assertEquals(details.getString(R.string.claim_success_go_and_use_it), ShadowToast.getTextOfLatestToast());
        // After the claim, the row's claim button is no longer shown.
        assertFalse(claim.isShown());
    }

    /**
     * Pays a pending order from my orders, with no new order being made, and shows the unpaid
     * result.
     */
    @Test
    public void anUnpaidOrderIsPaidFromMyOrdersAndTheUnpaidAnswerShows() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_my_express));
        follow(screens, 3);
        FragmentActivity orders = (FragmentActivity) last();
        TextView order = null;
        // The subject is matched with contains, since the row text may hold more than the subject.
        for (View text : allTexts(root(orders), null)) {
            if (((TextView) text).getText().toString().contains("中学教育知识冲刺班")) order = (TextView) text;
        }
        // The pay entry is looked up in the row that holds the order's subject.
        AppStart.tap(rowOf(order).findViewById(R.id.now_go_pay));
        run(1000);
        android.app.DialogFragment channels = (android.app.DialogFragment) orders.getFragmentManager().findFragmentByTag("dialog");
        AppStart.tap(channels.getView().findViewById(R.id.go_to_pay));
        run(1000);
        androidx.fragment.app.DialogFragment grant = (androidx.fragment.app.DialogFragment)
                orders.getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
        // (asked once: a grant given in an earlier start of this run is kept)
        if (grant != null) AppStart.tap(grant.requireDialog().findViewById(R.id.agree));
        follow(screens, 3);
        // the pending order is charged as it is, then the stand-in answers unpaid
        assertTrue(sent("/order/charge").get(0).contains("\"order_id\":9803"));
        Activity payment = last();
        assertEquals(PaymentActivity.class, payment.getClass());
        // As in the voucher test, the payment result is handed back to the orders screen through
        // receiveResult.
        shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent,
                shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        run(3000);
        // The cancel body carries order id 9901.
        assertTrue(sent("/order/cancel").get(0).contains("9901"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens an order's parcels, checks the chat entry on that screen, then opens the second
     * parcel's tracking.
     */
    @Test
    public void anOrdersDeliveryIsChecked() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_my_express));
        follow(screens, 3);
        Activity orders = last();
        TextView order = null;
        for (View text : allTexts(root(orders), null)) {
            if (((TextView) text).getText().toString().contains("教育知识真题卷")) order = (TextView) text;
        }
        // The see-parcels entry is looked up in the row of the order whose subject matched.
        AppStart.tap(rowOf(order).findViewById(R.id.see_express));
        follow(screens, 3);
        Activity parcels = last();
        assertEquals(YQSeeExpressActivity.class, parcels.getClass());
        // The parcel list is asked for by the order's id 9802.
        assertTrue(sent("/order/order_express_list").get(0).contains("9802"));
        // customer service: a tap opens the chat once, with the parcels page's own extras
        int before = screens.size();
        AppStart.tap(parcels.findViewById(R.id.batch_download));
        follow(screens, 3);
        List<Activity> chats = new java.util.ArrayList<>();
        for (Activity screen : screens.subList(before, screens.size())) {
            if (screen instanceof com.zalravia.chat.view.YQChatActivity) chats.add(screen);
        }
        assertEquals(1, chats.size());
        android.content.Intent chat = chats.get(0).getIntent();
        assertEquals("查看物流页", chat.getStringExtra("INTENT_FORWARD_TAG"));
        // The chat receives the order id as a string extra, not an int.
        assertEquals("9802", chat.getStringExtra("INTENT_CODE_ORDER_ID"));
        assertEquals("售后投诉", ((com.zalravia.chat.view.YQChatActivity) chats.get(0)).queueInfo);
        assertTrue(chat.getBooleanExtra("IS_HAS_EXTRA_QUEUE_INFO", false));
        // The chat is finished so the parcels screen is in front again.
        chats.get(0).finish();
        // the order's two parcels; the second one opens its delivery
        TextView second = null;
        for (View text : allTexts(root(parcels), null)) {
            // The second parcel's address ends with the matched street; if more than one text
            // matched, the last in tree order would be kept.
            if (((TextView) text).getText().toString().endsWith("知春路1号")) second = (TextView) text;
        }
        assertNotNull(second);
        AppStart.tap(rowOf(second).findViewById(R.id.see_detail));
        follow(screens, 3);
        Activity delivery = last();
        assertEquals(YQCheckExpressActivity.class, delivery.getClass());
        // its carrier's tracking entries are listed
        assertNotNull(findText(root(delivery), "已签收"));
        assertNotNull(findText(root(delivery), "派送中"));
    }

    /**
     * Follows a question-bank voucher to its two maps, checks the price shown after the voucher,
     * then opens one map's details.
     */
    @Test
    public void aMapVoucherOpensItsMapsAndAMapsPurchase() throws Exception {
        FragmentActivity home = home();
        Fragment mine = openTab(home, R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.my_voucher));
        follow(screens, 3);
        // the voucher's two maps (map/lists is the question bank's: this run answers with the voucher's)
        AppStart.server().answer("/map/lists", "{\"maps\":["
                + "{\"id\":9001,\"name\":\"教育知识 真题精练\",\"exam\":\"教师资格证\",\"type\":1,\"level_count\":4,\"price\":2900,\"is_bought\":0,\"tags\":[\"真题\"],\"test_type\":[\"笔试\"],\"stats\":{\"people\":100,\"finished\":1}},"
                + "{\"id\":9002,\"name\":\"综合素质 真题精练\",\"exam\":\"教师资格证\",\"type\":1,\"level_count\":4,\"price\":3900,\"is_bought\":0,\"tags\":[\"真题\"],\"test_type\":[\"笔试\"],\"stats\":{\"people\":100,\"finished\":1}}]}");
        Activity maps;
        try {
            AppStart.tap(findText(root(last()), "题库可用"));
            follow(screens, 3);
            maps = last();
        } finally {
            AppStart.server().answer("/map/lists", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/map.lists.json")), "UTF-8"));
        }
        assertEquals(YQVoucherMissionListActivity.class, maps.getClass());
        // A single list request names both allowed map ids.
        assertTrue(sent("/map/lists").get(0).contains("9001") && sent("/map/lists").get(0).contains("9002"));
        // each map with its price after the voucher's 10 off
        View map = rowOf(findText(root(maps), "教育知识 真题精练"));
        assertNotNull(findText(root(maps), "综合素质 真题精练"));
        // The price after the voucher: 2900 minus the 1000 the voucher takes off leaves 1900,
        // shown as "19".
        assertEquals(maps.getString(R.string.coupon_after_the_price, "19"), ((TextView) map.findViewById(R.id.tv_voucher_price)).getText().toString());
        // a map opens its details, where it is bought
        AppStart.tap(map);
        follow(screens, 3);
        assertEquals(com.zalravia.map.paymapdetail.YQPayMapDetailsActivity.class, last().getClass());
        assertTrue(sent("/map/query").get(0).contains("9001"));
    }

    /** The course details opened from a course of the mall, as a user taps it. */
    private FragmentActivity openCourseDetails(FragmentActivity home) {
        Fragment page = openTab(home, R.id.tab_course);
        AppStart.tap(findText(page.requireView(), "小学综合素质精讲班"));
        follow(screens, 3);
        FragmentActivity details = (FragmentActivity) last();
        assertEquals(YQCourseDetailsActivity.class, details.getClass());
        AppStart.layOut(details);
        run(1000);
        return details;
    }

    /**
     * Adds a free course from its details and checks the whole order flow, from adding the course
     * and charging it to checking the order, after which the page reloads the course as owned.
     */
    @Test
    public void aFreeCourseIsAddedFromItsDetails() throws Exception {
        FragmentActivity home = home();
        // the course tapped (501), as the server answers it
        String free = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/course.query.json")), "UTF-8");
        // The file answer describes course 502; renaming it as 501 makes the answer match the
        // course that was tapped.
        String course = free.replace("\"id\":502,\"name\":\"中学教育知识冲刺班\"", "\"id\":501,\"name\":\"小学综合素质精讲班\"");
        AppStart.server().answer("/course/query", course);
        try {
            FragmentActivity details = openCourseDetails(home);
            // Queries made while opening the details; a higher count later shows that the page
            // asked again.
            int queries = sent("/course/query").size();
            TextView button = details.findViewById(R.id.no_vip_button);
            assertEquals(details.getString(R.string.free), button.getText().toString());
            // once added, the server answers the course as the user's
            AppStart.server().answer("/course/query", course.replace("\"server_ts\"", "\"progress\":{\"is_bought\":1,\"status\":0,\"expiration\":4102444800},\"server_ts\""));
            // The order check succeeds only while the button's work runs; it is set back to
            // failure afterwards, since the answer stays in place for later tests.
            AppStart.server().answer("/order/check", "{\"order_success\":true}");
            try {
                AppStart.tap(button);
                run(3000);
            } finally {
                AppStart.server().answer("/order/check", "{\"order_success\":false}");
            }
            // The flow goes through adding the course, charging order 9901, and a check that
            // reports the client saw success.
            assertTrue(sent("/user/add_course").get(0).contains("\"course_id\":501"));
            assertTrue(sent("/order/charge").get(0).contains("\"order_id\":9901"));
            assertTrue(sent("/order/check").get(0).contains("\"client_status\":true"));
            // added: the app says so and reloads the course from the server, now the user's
            assertEquals(details.getString(R.string.course_buy_success), ShadowToast.getTextOfLatestToast());
            List<String> queried = sent("/course/query");
            // The page reloads the course after the purchase, asking for 501 again as its newest
            // query.
            assertTrue(queried.size() > queries);
            assertTrue(queried.get(queried.size() - 1).contains("501"));
            AppStart.layOut(details);
            // Once the course is owned, the free button is hidden and the main button invites the
            // user to study.
            assertFalse(button.isShown());
            assertEquals(details.getString(R.string.immediately_study), ((TextView) details.findViewById(R.id.button_add)).getText().toString());
        } finally {
            AppStart.server().answer("/course/query", free);
        }
    }

    /**
     * Buys a paid course from its details: checkout shows the default address and validity,
     * diamonds take part of the price off, channels are picked by their marks, and payment ends
     * unpaid.
     */
    @Test
    public void aPaidCourseGoesFromItsDetailsToCheckoutWithTheDefaultAddress() throws Exception {
        FragmentActivity home = home();
        // the user holds 300 diamonds, as the session keeps them (task/my's count)
        app.user.UserSession.getInstance().setCrystals(300);
        // this run's course is a paid one with course books (which need a delivery address), valid
        // for 200 days, of which up to 500 diamonds may be paid
        String free = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/course.query.json")), "UTF-8");
        // The course becomes paid at 1900 with a list price of 2900. It carries course books and
        // is valid for 200 days, and up to 500 diamonds may be used to pay.
        AppStart.server().answer("/course/query", free.replace("\"price\":0,\"current_price\":0", "\"price\":2900,\"current_price\":1900,\"has_attachment\":1,"
                + "\"validate_days\":200,\"max_crystals_pay\":500"));
        FragmentActivity details;
        try {
            details = openCourseDetails(home);
        } finally {
            AppStart.server().answer("/course/query", free);
        }
        TextView buy = details.findViewById(R.id.no_vip_button);
        assertEquals(details.getString(R.string.to_buy), buy.getText().toString());
        AppStart.tap(buy);
        follow(screens, 3);
        // Books need a delivery address, so checkout asks for the user's addresses.
        assertFalse(sent("/user/my_address").isEmpty());
        Activity confirm = last();
        assertEquals(YQConfirmActivity.class, confirm.getClass());
        View shown = root(confirm);
        // the course, its price and the default address
        assertTrue(allTexts(shown, null).stream().anyMatch(text -> ((TextView) text).getText().toString().endsWith("中学教育知识冲刺班")));
        // The price shown is 1900 formatted as "19", matched through the app's price string.
        assertTrue(allTexts(shown, null).stream().anyMatch(text -> ((TextView) text).getText().toString().equals(confirm.getString(R.string.rmb_price, "19"))));
        assertNotNull(findText(shown, "林一"));
        assertEquals(confirm.getString(R.string.course_validity, 200), ((TextView) confirm.findViewById(R.id.validate_days)).getText().toString());
        // using diamonds: nothing typed can't be submitted; 200 of them take ¥2 off
        AppStart.tap(confirm.findViewById(R.id.layout_convert));
        follow(screens, 3);
        Activity diamonds = last();
        assertEquals(com.zalravia.base.YQDiamondConvertActivity.class, diamonds.getClass());
        View submit = diamonds.findViewById(R.id.button_submit);
        // Submitting with nothing typed neither enables the button nor finishes the screen.
        AppStart.tap(submit);
        assertFalse(submit.isEnabled() || diamonds.isFinishing());
        ((EditText) diamonds.findViewById(R.id.convert_diamond_count)).setText("200");
        AppStart.tap(submit);
        assertTrue(diamonds.isFinishing());
        // The diamond screen's result goes back to the confirmation, as the payment result does
        // elsewhere.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(diamonds).getResultCode(), shadowOf(diamonds).getResultIntent());
        // 200 diamonds take ¥2 off, so 1900 becomes 1700, shown as "17".
        assertEquals(confirm.getString(R.string.rmb_price, "17"), ((TextView) confirm.findViewById(R.id.diamond_amount)).getText().toString());
        // paying makes the course's order
        AppStart.tap(confirm.findViewById(R.id.pay));
        run(1000);
        android.app.DialogFragment channels = (android.app.DialogFragment) confirm.getFragmentManager().findFragmentByTag("dialog");
        TextView pay = channels.getView().findViewById(R.id.go_to_pay);
        assertEquals(confirm.getString(R.string.now_go_pay), pay.getText().toString());
        // either channel is picked by its mark, which shows the pick
        View dialog = channels.getView(), wechat = dialog.findViewById(R.id.ic_pay_select_1), alipay = dialog.findViewById(R.id.ic_pay_select_2);
        // Each mark selects its own channel and clears the other one.
        AppStart.tap(alipay);
        assertTrue(alipay.isSelected() && !wechat.isSelected());
        AppStart.tap(wechat);
        assertTrue(wechat.isSelected() && !alipay.isSelected());
        // the title, WeChat's row, then Alipay's row (in rl_bottom_pay, which hides with it), then the pay button
        assertTrue(top(dialog.findViewById(R.id.tv_title)) < top(wechat) && top(wechat) < top(alipay) && top(alipay) < top(pay));
        View bottom = dialog.findViewById(R.id.rl_bottom_pay);
        // The bottom block holds the second channel's mark and label, but not the first channel's
        // mark.
        assertTrue(bottom.findViewById(R.id.ic_pay_select_2) == alipay && bottom.findViewById(R.id.tv_pay_channel_2) != null && bottom.findViewById(R.id.ic_pay_select_1) == null);
        AppStart.tap(pay);
        run(1000);
        androidx.fragment.app.DialogFragment grant = (androidx.fragment.app.DialogFragment)
                ((FragmentActivity) confirm).getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
        if (grant != null) AppStart.tap(grant.requireDialog().findViewById(R.id.agree));
        follow(screens, 3);
        // the course's order with the address shown, charged on the chosen channel (WeChat, preselected)
        String order = sent("/user/add_course").get(0);
        assertTrue(order.contains("\"course_id\":502") && order.contains("\"recipient\":\"林一\"") && order.contains("知春路1号"));
        // The first channel was tapped last, so the charge goes out as "wx".
        assertTrue(sent("/order/charge").get(0).contains("\"channel\":\"wx\""));
        // the payment stand-in answers unpaid, which the app shows
        Activity payment = last();
        assertEquals(PaymentActivity.class, payment.getClass());
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        run(3000);
        assertTrue(sent("/order/check").get(0).contains("\"client_status\":false"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Labels of the shown direct children of a tag layout, in child order. A shown child that is
     * not a TextView would throw ClassCastException.
     */
    private static List<String> tags(View flow) {
        List<String> shown = new java.util.ArrayList<>();
        android.view.ViewGroup group = (android.view.ViewGroup) flow;
        for (int i = 0; i < group.getChildCount(); i++) if (group.getChildAt(i).isShown()) shown.add(((TextView) group.getChildAt(i)).getText().toString());
        return shown;
    }

    /**
     * Puts the user in the landing-page groups and opens a landing-page course, which leads to a
     * web page and then an order sheet asking for segment and subject. It also checks that the
     * browse history lists the course.
     */
    @Test
    public void aLandingPageCoursesCheckoutOffersTheSubjectsOfTheUsersSegment() throws Exception {
        // the server puts the user in the groups that open a landing-page course (scene 49) on its web page
        // and check it out on the order sheet (scene 48); course 501 is a landing-page course, a paid one
        // (with its pictures) for primary (小学) and middle school (中学) teachers of three subjects
        String models = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/common.ab_model_list.json")), "UTF-8");
        String configs = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/meta.configs.json")), "UTF-8");
        String course = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/course.query.json")), "UTF-8");
        // Scenes 49 and 48 both get model 1.
        AppStart.server().answer("/common/ab_model_list", "{\"models\":[{\"scene_id\":49,\"model\":1},{\"scene_id\":48,\"model\":1}]}");
        // Course ids 501 and 503 are added to the config as landing-page courses.
        AppStart.server().answer("/meta/configs", configs.replace("{\"configs\":{", "{\"configs\":{\"join_landing_page_course_ids\":[501,503],"));
        // Course 501 is made paid, with two pictures and target_info listing two segments and
        // three subjects.
        AppStart.server().answer("/course/query", course.replace("\"id\":502,\"name\":\"中学教育知识冲刺班\"", "\"id\":501,\"name\":\"小学综合素质精讲班\"")
                .replace("\"price\":0,\"current_price\":0", "\"price\":2900,\"current_price\":1900,\"bg_urls\":[\"https://example.com/c1.png\",\"https://example.com/c2.png\"],\"target_info\":{\"segments\":[\"小学\",\"中学\"],\"courses\":[\"语文\",\"音乐\",\"物理\"]}"));
        try {
            FragmentActivity home = home();
            AppStart.tap(findText(openTab(home, R.id.tab_course).requireView(), "小学综合素质精讲班"));
            follow(screens, 3);
            FragmentActivity details = (FragmentActivity) last();
            assertEquals(com.zalravia.coursedetails.view.YQCourseDetailWebViewActivity.class, details.getClass());
            // the web page's buy button loads its buy link, which the page's client opens the order sheet for
            android.webkit.WebView web = details.findViewById(R.id.course_webview);
            // The page's client takes over the buy link, returning true, and opens the order
            // sheet.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.edu-platform.example/course?t=buyCourse"));
            run(1000);
            View sheet = ((androidx.fragment.app.DialogFragment) details.getSupportFragmentManager().findFragmentByTag("orderConfirmationDialog")).requireView();
            View segments = sheet.findViewById(R.id.segments), subjects = sheet.findViewById(R.id.courses);
            // the user's segment (小学) is picked, and only its subjects are offered: not middle school's 物理
            assertEquals(java.util.Arrays.asList("小学", "中学"), tags(segments));
            assertTrue(findText(segments, "小学").isSelected());
            // With the first segment picked, only two of the three subjects are offered.
            assertEquals(java.util.Arrays.asList("语文", "音乐"), tags(subjects));
            // picking 中学 offers middle school's subjects instead
            AppStart.tap(findText(segments, "中学"));
            // Picking the second segment swaps the offered subjects.
            assertEquals(java.util.Arrays.asList("语文", "物理"), tags(subjects));
            // the tags' words have a colour, the picked one's apart from the others'
            int picked = findText(segments, "中学").getCurrentTextColor(), other = findText(segments, "小学").getCurrentTextColor();
            // Both colours have a non-zero alpha, and the picked tag's colour differs from the
            // other tag's.
            assertTrue(android.graphics.Color.alpha(picked) > 0 && android.graphics.Color.alpha(other) > 0 && picked != other);
            // paying with no subject picked asks for one and sends no order
            TextView pay = sheet.findViewById(R.id.tv_go_pay);
            AppStart.tap(pay);
            run(1000);
            // Paying with no subject picked only shows a toast; no order is sent.
            assertEquals(details.getString(R.string.choose_subject), ShadowToast.getTextOfLatestToast());
            assertTrue(sent("/user/add_course").isEmpty());
            // with 物理 picked the order is made (the course has no provinces to ask for) with both picks
            AppStart.tap(findText(subjects, "物理"));
            AppStart.tap(pay);
            run(1000);
            androidx.fragment.app.DialogFragment grant = (androidx.fragment.app.DialogFragment) details.getSupportFragmentManager().findFragmentByTag("SDKGrantRequestDialog");
            if (grant != null) AppStart.tap(grant.requireDialog().findViewById(R.id.agree));
            follow(screens, 3);
            String order = sent("/user/add_course").get(0);
            // The order carries the picked segment and subject.
            assertTrue(order.contains("\"course_id\":501") && order.contains("\"segment\":\"中学\"") && order.contains("\"course\":\"物理\""));
            // the mall's browse history opens and lists the course seen
            AppStart.tap(openTab(home, R.id.tab_course).requireView().findViewById(R.id.iv_history));
            follow(screens, 3);
            Activity history = last();
            assertEquals(com.zalravia.courseshop.view.YQCourseWatchBrowseActivity.class, history.getClass());
            assertNotNull(findText(root(history), "小学综合素质精讲班"));
        } finally {
            AppStart.server().answer("/common/ab_model_list", models);
            AppStart.server().answer("/meta/configs", configs);
            AppStart.server().answer("/course/query", course);
            // The app keeps the group picks in MMKV; removing them keeps later tests from starting
            // in these groups.
            app.util.MmkvPrefs.getInstance().remove("KEY_AB_TEST49");
            app.util.MmkvPrefs.getInstance().remove("KEY_AB_TEST48");
        }
    }

    /**
     * Opens the address list from the mine tab, starting from home(); the address tests share this
     * path.
     */
    private Activity myAddresses() throws Exception {
        Fragment mine = openTab(home(), R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.my_address));
        follow(screens, 3);
        Activity addresses = last();
        assertEquals(YQMyAddressActivity.class, addresses.getClass());
        return addresses;
    }

    /**
     * Adds an address through the area picker: a ten-digit phone number is refused with a toast,
     * and an eleven-digit number saves the address.
     */
    @Test
    public void anAddressIsAddedWithTheAreaPickerAndAShortPhoneIsRefused() throws Exception {
        Activity addresses = myAddresses();
        AppStart.tap(addresses.findViewById(R.id.bottom_add_address));
        follow(screens, 3);
        FragmentActivity add = (FragmentActivity) last();
        assertEquals(YQChangeAddressActivity.class, add.getClass());
        // a new address has nothing to delete: the title's side text (delete, in edit mode) is not shown
        assertFalse(((TextView) add.findViewById(R.id.side_text_title)).isShown());
        ((EditText) add.findViewById(R.id.recipient)).setText("林三");
        ((EditText) add.findViewById(R.id.phone)).setText("1390000000");
        ((EditText) add.findViewById(R.id.detail_address)).setText("学院路3号");
        // the area picker: province, city, section, then the section's street
        AppStart.tap(add.findViewById(R.id.local_area));
        run(1000);
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) add.getSupportFragmentManager().findFragmentByTag("address");
        // Each pick moves the picker to the next level. The list is looked up again and laid out
        // before every search, so rows bound after the previous pick are found.
        for (String area : new String[] {"北京", "北京市", "海淀区", "学院路街道"}) {
            View list = picker.requireDialog().findViewById(R.id.list);
            AppStart.layOut(add);
            TextView row = findText(list, area);
            assertNotNull(area, row);
            AppStart.tap(row);
            run(1000);
        }
        // The four picks are joined with no separator in the area field.
        assertEquals("北京北京市海淀区学院路街道", ((TextView) add.findViewById(R.id.local_area)).getText().toString());
        AppStart.tap(add.findViewById(R.id.save_address));
        run(2400);
        // The refused number sends no insert request and shows the phone error toast.
        assertTrue(sent("/user/insert_address").isEmpty());
        assertEquals(add.getString(R.string.error_phone_number), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.phone)).setText("13900000003");
        AppStart.tap(add.findViewById(R.id.save_address));
        run(2400);
        String body = sent("/user/insert_address").get(0);
        // The insert body carries the recipient, phone number, section, street and detail line.
        assertTrue(body, body.contains("林三") && body.contains("13900000003") && body.contains("\"section\":\"海淀区\"")
                && body.contains("学院路街道") && body.contains("学院路3号"));
        assertTrue(add.isFinishing());
    }

    /**
     * Deletes a stored address from its edit page and checks that the list screen loads the
     * addresses again once the result comes back.
     */
    @Test
    public void anAddressIsDeletedFromItsEditPage() throws Exception {
        Activity addresses = myAddresses();
        AppStart.tap(rowOf(findText(root(addresses), "林二")).findViewById(R.id.redact));
        follow(screens, 3);
        Activity edit = last();
        // List requests so far; the reload after deleting has to add to this count.
        int lists = sent("/user/my_address").size();
        TextView delete = edit.findViewById(R.id.side_text_title);
        assertEquals(edit.getString(R.string.delete), delete.getText().toString());
        AppStart.tap(delete);
        run(2400);
        // The delete request names the address id 32, and the edit page finishes.
        assertTrue(sent("/user/del_address").get(0).contains("\"id\":32"));
        assertTrue(edit.isFinishing());
        // back on the list, which loads the addresses again
        shadowOf(addresses).receiveResult(shadowOf(addresses).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        run(2000);
        assertTrue(sent("/user/my_address").size() > lists);
    }

    /**
     * Runs the book-receiving flow with two orders waiting for an address; the private method runs
     * entirely inside the try, so the finally always undoes both overrides.
     */
    @Test
    public void anOrdersBooksAreReceivedAtAnAddressEditedIntoAnotherRegion() throws Exception {
        // this run's book order waits for its address: the server lists it among the address orders
        String orders = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/order.my.json")), "UTF-8");
        // Only address_status is added, next to each occurrence of delivered_status 1.
        AppStart.server().answer("/order/my", orders.replace("\"delivered_status\":1", "\"delivered_status\":1,\"address_status\":1"));
        AppStart.server().answer("/order/get_address_state", "{\"address_orders\":[{\"order_id\":9802,\"object_id\":802,\"object_type\":4,"
                + "\"subject\":\"教育知识真题卷\",\"pay_time\":1700001100},{\"order_id\":9801,\"object_id\":501,\"object_type\":1,\"subject\":\"小学综合素质精讲班\",\"pay_time\":1700000100}]}");
        try {
            booksAreReceivedAtAnAddressEditedIntoAnotherRegion();
        } finally {
            AppStart.server().answer("/order/my", orders);
            AppStart.server().answer("/order/get_address_state", null);
        }
    }

    /**
     * Receives an order's books at an address, edits a stored address into another province, and
     * saves it.
     */
    private void booksAreReceivedAtAnAddressEditedIntoAnotherRegion() throws Exception {
        Activity orders = myOrders();
        TextView receive = orderRow(orders, "教育知识真题卷").findViewById(R.id.get_textbooks);
        assertEquals(orders.getString(R.string.receive_book), receive.getText().toString());
        AppStart.tap(receive);
        follow(screens, 3);
        Activity addresses = last();
        assertEquals(YQOrderSetAddressActivity.class, addresses.getClass());
        // the list page names itself at the top and shows its second row of buttons, not the first
        View shown = root(addresses);
        // The shipping-address title stands above the address list.
        assertTrue(top(findText(shown, addresses.getString(R.string.shipping_address))) < top(addresses.findViewById(R.id.address_list_view)));
        // The list page shows the add and receive buttons, and not the save button.
        assertTrue(addresses.findViewById(R.id.btn_add_address).isShown() && addresses.findViewById(R.id.btn_receive_book).isShown());
        assertFalse(addresses.findViewById(R.id.btn_save).isShown());
        // the stored address's pencil opens it for editing, with the save button
        TextView stored = null;
        TextView picked = null;
        for (View text : allTexts(shown, null)) {
            // The rows are told apart by the start of their text, the recipient's name; the last
            // match of each wins.
            if (((TextView) text).getText().toString().startsWith("林二")) stored = (TextView) text;
            if (((TextView) text).getText().toString().startsWith("林一")) picked = (TextView) text;
        }
        // the default address's row shows its pick mark, which looks unlike the other row's
        android.widget.ImageView mark = rowOf(picked).findViewById(R.id.iv_check);
        android.widget.ImageView other = rowOf(stored).findViewById(R.id.iv_check);
        // The pick mark has a real size and is shown, and the other row's mark also has height.
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 1 && other.getHeight() > 1);
        // Different constant states mean the two marks use different drawables.
        assertTrue(mark.getDrawable().getConstantState() != other.getDrawable().getConstantState());
        AppStart.tap(rowOf(stored).findViewById(R.id.iv_redact));
        follow(screens, 3);
        FragmentActivity edit = (FragmentActivity) last();
        assertEquals(YQOrderSetChangeAddressActivity.class, edit.getClass());
        root(edit);
        assertTrue(edit.findViewById(R.id.btn_save).isShown());
        assertFalse(edit.findViewById(R.id.btn_add_address).isShown());
        // the area picker opens at the stored area; the address moves to a region of its own
        AppStart.tap(edit.findViewById(R.id.local_area));
        run(1000);
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("address");
        // The province tab returns the picker to the province level, since it opens at the stored
        // area.
        AppStart.tap(picker.requireDialog().findViewById(R.id.rb_province));
        run(1000);
        for (String area : new String[] {"江苏", "苏州市", "姑苏区"}) {
            RecyclerView list = picker.requireDialog().findViewById(R.id.list);
            // The list is scrolled one position at a time until the area's row is bound or the
            // positions run out.
            for (int position = 0; findText(list, area) == null && position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                run(100);
            }
            AppStart.tap(findText(list, area));
            run(1000);
        }
        // The three new picks are joined in the area field.
        assertEquals("江苏苏州市姑苏区", ((TextView) edit.findViewById(R.id.local_area)).getText().toString());
        AppStart.tap(edit.findViewById(R.id.btn_save));
        run(2400);
        String body = sent("/user/save_express").get(0);
        // The save keeps id 32 and sends the new province, city and section.
        assertTrue(body, body.contains("\"id\":32") && body.contains("\"province\":\"江苏\"") && body.contains("\"city\":\"苏州市\"")
                && body.contains("\"section\":\"姑苏区\""));
    }

    /**
     * Opens my orders from the mine tab, starting from home().
     */
    private Activity myOrders() throws Exception {
        Fragment mine = openTab(home(), R.id.tab_activity);
        AppStart.tap(mine.requireView().findViewById(R.id.layout_my_express));
        follow(screens, 3);
        Activity orders = last();
        assertEquals(YQMyExpressActivity.class, orders.getClass());
        return orders;
    }

    /** The row of my orders that shows the order's subject, scrolled to. */
    private View orderRow(Activity orders, String subject) {
        RecyclerView list = null;
        for (int position = 0; ; position++) {
            for (View text : allTexts(root(orders), null)) {
                if (((TextView) text).getText().toString().contains(subject)) return rowOf(text);
                if (list == null && rowOf(text).getParent() instanceof RecyclerView) list = (RecyclerView) rowOf(text).getParent();
            }
            assertTrue(subject, list != null && position < list.getAdapter().getItemCount());
            list.scrollToPosition(position);
        }
    }

    /**
     * Applies for a refund from my orders on the server's form: an ID number one digit short is
     * refused, then a full one sends the application with the picked reason's key.
     */
    @Test
    public void aRefundIsAppliedForFromMyOrdersWithTheServersForm() throws Exception {
        Activity orders = myOrders();
        Button apply = orderRow(orders, "教资笔试协议班").findViewById(R.id.submit_result);
        assertTrue(apply.isShown() && apply.isEnabled());
        // this run's form also asks for the reason, picked from the server's options
        String collect = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/order.refund_form_collect.json")), "UTF-8");
        // A fourth field, refund_reason, is spliced in just before the closing brackets, as type 3
        // with two options keyed 11 and 12.
        AppStart.server().answer("/order/refund_form_collect", collect.replace("]}]}", "]},{\"id\":4,\"field\":\"refund_reason\",\"name\":\"退款原因\",\"type\":3,\"sort\":4,"
                + "\"options\":[{\"key\":\"11\",\"value\":\"课程不合适\"},{\"key\":\"12\",\"value\":\"时间冲突\"}]}]}"));
        Activity form;
        try {
            AppStart.tap(apply);
            follow(screens, 3);
            form = last();
        } finally {
            AppStart.server().answer("/order/refund_form_collect", collect);
        }
        assertEquals(YQUserInfoRefundActivity.class, form.getClass());
        // The form is asked for by its collect id 71.
        assertTrue(sent("/order/refund_form_collect").get(0).contains("\"form_collect_id\":71"));
        // the server's form: name, ID card number, the refund-or-continue choice and the reason
        View shown = root(form);
        assertNotNull(findText(shown, "退款原因"));
        List<View> inputs = new java.util.ArrayList<>();
        for (View text : allTexts(shown, null)) if (text instanceof EditText) inputs.add(text);
        // The name and the ID number are the form's only text inputs; the other fields are
        // choices.
        assertEquals(2, inputs.size());
        ((EditText) inputs.get(0)).setText("林四");
        ((EditText) inputs.get(1)).setText("11010119900101123");
        assertEquals("退款", ((TextView) form.findViewById(R.id.tv_check_left)).getText().toString());
        // The left choice is picked.
        AppStart.tap(form.findViewById(R.id.ll_check_left));
        // the reason is picked in its list
        AppStart.tap(form.findViewById(R.id.choose_exam));
        run(1000);
        android.app.DialogFragment reasons = (android.app.DialogFragment) form.getFragmentManager().findFragmentByTag("chooseExamDialog");
        AppStart.tap(findText(reasons.getView(), "时间冲突"));
        run(500);
        // The picked option's value fills the field.
        assertEquals("时间冲突", ((TextView) form.findViewById(R.id.choose_exam)).getText().toString());
        TextView submit = form.findViewById(R.id.side_text_title);
        assertTrue(submit.isEnabled());
        // an ID card number one digit short is refused
        AppStart.tap(submit);
        run(2400);
        assertTrue(sent("/order/save_refund_apply").isEmpty());
        // The short ID number sends nothing and shows this toast.
        assertEquals("请输入正确的18位身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) inputs.get(1)).setText("110101199001011234");
        AppStart.tap(submit);
        run(2000);
        String body = sent("/order/save_refund_apply").get(0);
        assertTrue(body, body.contains("\"order_id\":9805") && body.contains("\"object_id\":504") && body.contains("\"user_name\":\"林四\"")
                && body.contains("110101199001011234") && body.contains("\"refund_apply_type\":\"2\""));
        // the picked reason goes as its key
        assertTrue(body, body.contains("\"refund_reason\":\"12\""));
        assertTrue(form.isFinishing());
    }

    /**
     * Opens a refund's progress from its order row and checks which step is shown and the time of
     * that step.
     */
    @Test
    public void aRefundsProgressOpensFromMyOrders() throws Exception {
        Activity orders = myOrders();
        TextView status = orderRow(orders, "综合素质退费班").findViewById(R.id.express_order_status);
        assertTrue(status.isEnabled());
        AppStart.tap(status);
        follow(screens, 3);
        Activity details = last();
        assertEquals(YQOrderRefundDetailsActivity.class, details.getClass());
        // the refund is with the treasurer: its note and the step's time are shown
        View shown = root(details);
        assertNotNull(findText(shown, "退款将原路退回"));
        // The second step's block is shown and the third is not.
        assertTrue(details.findViewById(R.id.layout_2).isShown());
        assertFalse(details.findViewById(R.id.layout_3).isShown());
        // The expected time comes from the app's own formatter, so the check does not depend on
        // the time zone or the format.
        assertEquals(app.util.TimeUtils.getInstance().formatTime(1700200000), ((TextView) details.findViewById(R.id.tv_year_month_data2)).getText().toString());
    }

    /**
     * Submits the return tracking number that a refund asks for, from its order row.
     */
    @Test
    public void aRefundsReturnTrackingNumberIsSubmittedFromMyOrders() throws Exception {
        // this run's refund asks for the returned parcel's tracking number
        String my = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/order.my.json")), "UTF-8");
        // refund_attachment is added next to refund_status 2, so the row offers the tracking
        // number entry.
        AppStart.server().answer("/order/my", my.replace("\"refund_status\":2,", "\"refund_status\":2,\"refund_attachment\":1,"));
        // An empty object is enough of an answer for the submit.
        AppStart.server().answer("/order/set_user_receive_data", "{}");
        Activity orders;
        try {
            orders = myOrders();
        } finally {
            AppStart.server().answer("/order/my", my);
        }
        AppStart.tap(orderRow(orders, "综合素质退费班").findViewById(R.id.express_number));
        follow(screens, 3);
        Activity form = last();
        assertEquals(com.zalravia.order.YQRefundInfoSubmitActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.fill_number)).setText("SF1234567890");
        AppStart.tap(form.findViewById(R.id.tv_express_submit));
        run(3000);
        String body = sent("/order/set_user_receive_data").get(0);
        // The body names refund 61 and the typed number.
        assertTrue(body, body.contains("\"refund_id\":61") && body.contains("\"courier_number\":\"SF1234567890\""));
        assertTrue(form.isFinishing());
    }

    /**
     * Lists the redeemed codes, including a code whose status has no word, which shows an empty
     * status.
     */
    @Test
    public void theRedeemRecordListsTheRedeemedCodes() throws Exception {
        // this run's record also holds a code in a state that has no status word (neither 1 nor 2)
        String logs = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/card.logs.json")), "UTF-8");
        // The record is inserted at the first "},{", after the first entry, with status 0.
        AppStart.server().answer("/card/logs", logs.replace("},{", "},{\"name\":\"教资面试结构化班\",\"number\":\"EF56EF56EF56EF56\",\"active_time\":1700050000,\"status\":0},{"));
        try {
            Fragment mine = openTab(home(), R.id.tab_activity);
            AppStart.tap(mine.requireView().findViewById(R.id.redeem_code));
            follow(screens, 3);
            AppStart.tap(last().findViewById(R.id.redeem_code_look));
            follow(screens, 3);
        } finally {
            AppStart.server().answer("/card/logs", logs);
        }
        assertFalse(sent("/card/logs").isEmpty());
        Activity record = last();
        assertEquals(YQRedeemRecordActivity.class, record.getClass());
        View shown = root(record);
        assertNotNull(findText(shown, "小学综合素质精讲班"));
        assertNotNull(findText(shown, "中学教育知识冲刺班"));
        // The words for the two known states each appear in the list.
        assertNotNull(findText(shown, record.getString(R.string.convertibility)));
        assertNotNull(findText(shown, record.getString(R.string.retire_from_class)));
        // that code is listed too, with an empty status
        TextView other = findText(shown, "教资面试结构化班");
        assertNotNull(other);
        // Status 0 gives an empty text, not a missing view.
        assertEquals("", ((TextView) rowOf(other).findViewById(R.id.redeem_record_item_exchange_status)).getText().toString());
    }

    /**
     * Opens a course's audition list from its details, which asks for the lessons that can be
     * tried.
     */
    @Test
    public void aCoursesAuditionListOpensFromItsDetails() throws Exception {
        FragmentActivity home = home();
        // this run's course has lessons to try
        String course = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/course.query.json")), "UTF-8");
        // has_can_try and a try count of 0 are added after the hours field, so the listen entry
        // shows.
        AppStart.server().answer("/course/query", course.replace("\"hours\":12,", "\"hours\":12,\"has_can_try\":true,\"metadata\":{\"course_try_count\":0},"));
        FragmentActivity details;
        try {
            details = openCourseDetails(home);
        } finally {
            AppStart.server().answer("/course/query", course);
        }
        View listen = details.findViewById(R.id.listen_test);
        assertTrue(listen.isShown());
        AppStart.tap(listen);
        follow(screens, 3);
        // The lessons request asks for triable lessons of course 502, the id the file answer
        // carries.
        assertTrue(sent("/course/query_lessons").stream().anyMatch(body -> body.contains("\"is_can_try\":1") && body.contains("\"course_id\":502")));
        Activity auditions = last();
        assertEquals(YQCanTryAuditionListActivity.class, auditions.getClass());
        View shown = root(auditions);
        assertNotNull(findText(shown, "教育学基础试听"));
        assertNotNull(findText(shown, "心理学概论试听"));
    }

    /**
     * Opens a protocol class's agreement from the course details, then goes through agreeing, the
     * signer's details and their confirmation, to checkout with the course's validity.
     */
    @Test
    public void aProtocolClassShowsItsAgreementFromTheCoursesDetails() throws Exception {
        FragmentActivity home = home();
        // this run's course is also sold as a protocol class
        String course = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/course.query.json")), "UTF-8");
        // One protocol, id 88, is added together with a validity of 200 days.
        AppStart.server().answer("/course/query", course.replace("\"hours\":12,", "\"hours\":12,\"validate_days\":200,\"protocol_buy_flag\":0,"
                + "\"protocol_data\":[{\"id\":88,\"name\":\"冲刺班笔试协议\",\"price\":50000,\"type\":0}],"));
        FragmentActivity details;
        try {
            details = openCourseDetails(home);
        } finally {
            AppStart.server().answer("/course/query", course);
        }
        // Choosing the protocol class shows the entry to see the agreement.
        AppStart.tap(details.findViewById(R.id.protocol_class));
        run(500);
        View see = details.findViewById(R.id.see_protocol_re);
        assertTrue(see.isShown());
        AppStart.tap(see);
        follow(screens, 3);
        Activity agreement = last();
        assertEquals(com.zalravia.coursedetails.protocol.YQCourseAgreementActivity.class, agreement.getClass());
        // the agreement of the course bought with it, with the user's default address for the books
        String asked = sent("/course/protocol_query").get(0);
        // The agreement is asked for by protocol 88 and course 502, with upgrade_protocol 0.
        assertTrue(asked, asked.contains("\"protocol_id\":88") && asked.contains("\"course_id\":502") && asked.contains("\"upgrade_protocol\":0"));
        // The default address reaches the agreement screen as a parcelable extra.
        assertEquals("林一", ((com.zalravia.logicprocessor.model.common.YQExpress) agreement.getIntent().getParcelableExtra("INTENT_USER_EXPRESS")).getRecipient());
        assertTrue(agreement.findViewById(R.id.web_view).isShown());
        // agreeing needs the box ticked
        View agree = agreement.findViewById(R.id.agreement_immediately);
        // Agreeing stays off until the box is ticked.
        assertFalse(agree.isEnabled());
        AppStart.tap(agreement.findViewById(R.id.check_box));
        assertTrue(agree.isEnabled());
        // agreeing asks for the signer, whose details are saved; their confirmation goes on to
        // checkout, which reads the course's validity
        AppStart.tap(agree);
        run(500);
        Fragment privacy = ((FragmentActivity) agreement).getSupportFragmentManager().findFragmentByTag("yqsdkPrivacyDialog");
        // A privacy dialog may come first; it is agreed to only when shown.
        if (privacy != null) AppStart.tap(privacy.requireView().findViewById(R.id.agree));
        follow(screens, 3);
        Activity signer = last();
        assertEquals(com.zalravia.activity.course.YQPerfectAgreementPersonActivity.class, signer.getClass());
        ((EditText) signer.findViewById(R.id.edit_person_name)).setText("林一");
        ((EditText) signer.findViewById(R.id.edit_person_card)).setText("110101199001011234");
        ((EditText) signer.findViewById(R.id.edit_person_phone)).setText("13800000000");
        // The save gets an empty answer only while the signer's details are submitted.
        AppStart.server().answer("/user/save_protocol_data", "{}");
        try {
            AppStart.tap(signer.findViewById(R.id.agreement_save));
            follow(screens, 3);
        } finally {
            AppStart.server().answer("/user/save_protocol_data", null);
        }
        assertTrue(sent("/user/save_protocol_data").get(0).contains("110101199001011234"));
        Activity signed = last();
        assertEquals(com.zalravia.coursedetails.protocol.YQConfirmAgreementPersonActivity.class, signed.getClass());
        AppStart.tap(signed.findViewById(R.id.agreement_confirm));
        follow(screens, 3);
        Activity confirm = last();
        assertEquals(YQConfirmActivity.class, confirm.getClass());
        // Checkout reads the course's validity of 200 days.
        assertEquals(confirm.getString(R.string.course_validity, 200), ((TextView) confirm.findViewById(R.id.validate_days)).getText().toString());
    }

    /**
     * A signed VIP sees the renewing status and keeps auto-renewal when asked; its courses show it
     * as a member, with no offer to join.
     */
    @Test
    public void aVipIsShownAsOneOnTheVipCoursesAndManagesItsAutoRenewal() throws Exception {
        // the server knows the user as a VIP of the teacher certificate, signed for auto-renewal
        String none = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/test/resources/server/user.get_vip.json")), "UTF-8");
        // One VIP entry, signed, with an end time and two exam types.
        AppStart.server().answer("/user/get_vip", "{\"vip\":[{\"vid\":51,\"end_time\":4102444800,\"is_sign\":1,\"vip_name\":\"教资VIP\","
                + "\"exam_test_type\":[\"教师资格证笔试\",\"教师资格证面试\"]}]}");
        // One signed renewal, used by the renewal page.
        AppStart.server().answer("/vip/sign_detail", "{\"sign\":[{\"id\":61,\"goods_name\":\"教资VIP月卡\",\"price\":2800,\"next_deduction_date\":\"2099-01-01\",\"type\":1}]}");
        // Two courses in group 1, used both as the course list and as the group's courses.
        String courses = "[{\"course_data\":{\"id\":91,\"name\":\"Education system course\",\"exam\":\"教师资格证\",\"test_type\":[\"笔试\"],\"courses_groups\":[1]}},"
                + "{\"course_data\":{\"id\":92,\"name\":\"Psychology system course\",\"exam\":\"教师资格证\",\"test_type\":[\"笔试\"],\"courses_groups\":[1]}}]";
        AppStart.server().answer("/course/together", "{\"courses\":" + courses + ",\"courses_groups\":[{\"id\":1,\"name\":\"System replays\",\"exam\":\"教师资格证\",\"courses\":" + courses + "}]}");
        try {
            Fragment mine = openTab(home(), R.id.tab_activity);
            AppStart.tap(mine.requireView().findViewById(R.id.rl_go_vip));
            follow(screens, 3);
            Activity vip = last();
            assertEquals(com.zalravia.privilege.YQVipPrivilegeDetailActivity.class, vip.getClass());
            // the status line tells a signed VIP that the membership renews
            assertEquals(vip.getString(R.string.privilege_vip_end_time1, app.util.TimeUtils.getInstance().formatChineseFullDateTime(4102444800L)),
                    ((TextView) vip.findViewById(R.id.tv_user_vip_status)).getText().toString());
            // managing the auto-renewal opens its page, which asks for the signed renewal
            AppStart.tap(vip.findViewById(R.id.tv_user_vip_status_manager));
            follow(screens, 3);
            Activity renewal = last();
            assertEquals(com.zalravia.privilege.vipprivilegedetail.YQPayPrivilegeDetailActivity.class, renewal.getClass());
            assertFalse(renewal.isFinishing());
            assertFalse(sent("/vip/sign_detail").isEmpty());
            assertEquals(renewal.getString(R.string.automatic_renewal_activated), ((TextView) renewal.findViewById(R.id.tv_user_vip_status)).getText().toString());
            // turning it off asks first, with a word on each button: turn off, or keep
            AppStart.tap(renewal.findViewById(R.id.tv_cancel_pay));
            run(300);
            androidx.fragment.app.DialogFragment ask = null;
            // The ask dialog is found by its class among the support fragments.
            for (Fragment shown : ((FragmentActivity) renewal).getSupportFragmentManager().getFragments()) {
                if (shown instanceof com.zalravia.privilege.vipprivilegedetail.YQCancelPayDialog) ask = (androidx.fragment.app.DialogFragment) shown;
            }
            assertNotNull(ask);
            assertEquals("Turn off auto-renewal", ((TextView) ask.requireView().findViewById(R.id.tv_close)).getText().toString());
            assertEquals("Keep auto-renewal", ((TextView) ask.requireView().findViewById(R.id.tv_know)).getText().toString());
            // Keeping removes the dialog and sends no unsign request.
            AppStart.tap(ask.requireView().findViewById(R.id.tv_know));
            run(300);
            assertFalse(ask.isAdded());
            assertTrue(sent("/user/unsign").isEmpty());
            renewal.finish();
            // the VIP's courses show the VIP as one, with no offer to join
            AppStart.tap(((RecyclerView) vip.findViewById(R.id.rv_privilege_list)).getChildAt(0));
            follow(screens, 3);
            AppStart.tap(findText(root(last()), "查看系统课回放"));
            follow(screens, 3);
            Activity all = last();
            assertEquals(com.zalravia.privilege.vipprivilegedetail.YQVipAllCoursesActivity.class, all.getClass());
            View shown = root(all);
            assertNotNull(findText(shown, all.getString(R.string.watch_the_following_playback)));
            // The join offer's text is absent.
            assertNull(findText(shown, all.getString(R.string.for_membership)));
        } finally {
            AppStart.server().answer("/user/get_vip", none);
            AppStart.server().answer("/vip/sign_detail", null);
            AppStart.server().answer("/course/together", null);
            // The privilege singleton gets a fresh status model, so the VIP state does not carry
            // into later tests.
            com.zalravia.logicprocessor.model.privilege.YQUserPrivilege.getInstance().setModel(new com.zalravia.logicprocessor.model.user.YQVIPStatusModel());
        }
    }

    /**
     * Fills the browse log so the second page continues yesterday's courses, and checks that they
     * stay in yesterday's group with every day open.
     */
    @Test
    public void theBrowseHistorysNextPageKeepsYesterdaysCoursesUnderYesterday() throws Exception {
        FragmentActivity home = home();
        // none seen today: 31 courses seen yesterday, then one on each of three earlier days; a page holds 30
        long today = app.util.TimeUtils.getInstance().getDayStartSeconds();
        android.database.sqlite.SQLiteDatabase db = app.cache.DatabaseCleaner.getInstance().getDbHelper().getWritableDatabase();
        // Old rows are cleared so only these 34 are listed.
        db.delete("TABLE_COURSE_BROWSE_LOG", null, null);
        for (int i = 0; i < 34; i++) {
            android.content.ContentValues row = new android.content.ContentValues();
            row.put("_id", 700 + i);
            row.put("COURSE_DATA_JSON", "{\"course_data\":{\"id\":" + (700 + i) + ",\"name\":\"浏览课程" + i + "\",\"price\":0,\"current_price\":0,\"status\":0}}");
            // Rows 0 to 30 fall an hour and some seconds before today, which is yesterday. Rows 31
            // to 33 fall at the start of the days 3, 4 and 5 days back. Example: i 31 gives today
            // minus 3 times 86400.
            row.put("UPDATE_TIME", i < 31 ? today - 3600 - i : today - (i - 28) * 86400L);
            row.put("USER_ID", app.user.UserSession.getInstance().getId());
            db.insert("TABLE_COURSE_BROWSE_LOG", null, row);
        }
        AppStart.tap(openTab(home, R.id.tab_course).requireView().findViewById(R.id.iv_history));
        follow(screens, 3);
        Activity history = last();
        assertEquals(com.zalravia.courseshop.view.YQCourseWatchBrowseActivity.class, history.getClass());
        AppStart.layOut(history);
        // the user scrolls on to the second page
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) history.findViewById(R.id.refresh_view)).autoLoadMore();
        run(3000);
        android.widget.ExpandableListAdapter days = ((android.widget.ExpandableListView) history.findViewById(R.id.lesson_list_folder)).getExpandableListAdapter();
        assertEquals(4, days.getGroupCount());
        // Thirty of yesterday's courses fill the first page and the 31st comes on the second,
        // joining the same group instead of starting a new one.
        assertEquals(31, days.getChildrenCount(0));
        assertEquals(1, days.getChildrenCount(1));
        // each day's courses show: the days first seen on this page are open too
        for (int day = 0; day < 4; day++) assertTrue(((android.widget.ExpandableListView) history.findViewById(R.id.lesson_list_folder)).isGroupExpanded(day));
    }
}
