/*
 * Checks YQObjectVouchers, which holds vouchers a purchase page can still give out (object
 * vouchers) and those the user already has (user vouchers). handleVoucherList picks which to show
 * and sets a status code, and it also reorders the user list. initVouchers filters both lists, and
 * refreshVouch moves a received voucher across. YQVoucherMyModel, read with Gson, sorts vouchers
 * for a map and groups the user's own vouchers by state.
 */
package com.zalravia.logicprocessor.model.voucher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import app.util.TimeUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which vouchers a course/map purchase page offers, and in what order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoucherSelectionTest {

    /**
     * Only the id, value, object type and not-received flag are set, and the other voucher fields
     * keep their defaults.
     */
    private static YQVoucher voucher(int id, int value, int objectType, boolean notReceived) {
        YQVoucher v = new YQVoucher();
        v.setVoucherId(id);
        v.setDeductValue(value);
        v.setObjectType(objectType);
        v.setUserNotReceive(notReceived);
        return v;
    }

    private static YQObjectVouchers vouchers(int[] objectValues, int[] userValues) {
        YQObjectVouchers vouchers = new YQObjectVouchers();
        // Object vouchers are unreceived and user vouchers received, all with object type 1. Each
        // id equals its value, so lists can be compared by value.
        for (int value : objectValues) vouchers.getObjectVouchers().add(voucher(value, value, 1, true));
        for (int value : userValues) vouchers.getUserVouchers().add(voucher(value, value, 1, false));
        return vouchers;
    }

    private static List<Integer> values(List<YQVoucher> list) {
        List<Integer> values = new ArrayList<>();
        for (YQVoucher v : list) values.add(v.getDeductValue());
        return values;
    }

    @Test
    public void withoutUserVouchersTheBestObjectVoucherIsOffered() {
        // With no user vouchers, only the higher object voucher, 300, is offered.
        YQObjectVouchers v = vouchers(new int[]{100, 300}, new int[]{});
        assertEquals(List.of(300), values(v.handleVoucherList()));
        assertEquals(YQObjectVouchers.NO_USE_VOUCHERS_RECEIVE_COUPON, v.getVoucherStatus());
    }

    @Test
    public void userVouchersWinWhenNotWorseThanTheObjectVoucher() {
        // The user's 500 ties the object's 500, so the user vouchers are shown instead, sorted by
        // value, and each is marked as a user voucher.
        YQObjectVouchers v = vouchers(new int[]{500}, new int[]{200, 500});
        assertEquals(List.of(500, 200), values(v.handleVoucherList()));
        assertEquals(YQObjectVouchers.NO_RECEIVE_COUPON_OR_LOWER_THAN_CURRENT, v.getVoucherStatus());
        assertEquals(YQObjectVouchers.VOUCHER_TYPE_USER, v.getUserVouchers().get(0).getVoucherType());
    }

    @Test
    public void betterObjectVoucherComesFirstWithTwoBestUserVouchers() {
        // The object's 900 beats the user's best 50, so it leads, followed by the two highest user
        // vouchers, and 10 is left out.
        YQObjectVouchers v = vouchers(new int[]{900}, new int[]{10, 50, 30});
        assertEquals(List.of(900, 50, 30), values(v.handleVoucherList()));
        assertEquals(YQObjectVouchers.USE_VOUCHERS_RECEIVE_COUPON_EXCEED_CURRENT, v.getVoucherStatus());
    }

    @Test
    public void initDropsReceivedObjectVouchersAndProtocolVouchers() {
        YQObjectVouchers v = new YQObjectVouchers();
        v.getObjectVouchers().add(voucher(1, 100, 1, false));
        v.getObjectVouchers().add(voucher(2, 200, 6, true));
        v.getObjectVouchers().add(voucher(3, 300, 1, true));
        v.getUserVouchers().add(voucher(4, 400, 6, false));
        v.getUserVouchers().add(voucher(5, 50, 1, false));
        // initVouchers(true) removes the already received object voucher (id 1) and the
        // object-type-6 voucher from each list (ids 2 and 4).
        v.initVouchers(true);
        assertEquals(List.of(300), values(v.getObjectVouchers()));
        assertEquals(List.of(50), values(v.getUserVouchers()));
    }

    @Test
    public void receivedVoucherMovesToTheUsersList() {
        YQObjectVouchers v = vouchers(new int[]{100, 300}, new int[]{});
        // The voucher identified by 300 (its id and value alike) moves from the object list to the
        // user list.
        v.refreshVouch(300);
        assertEquals(List.of(100), values(v.getObjectVouchers()));
        assertEquals(List.of(300), values(v.getUserVouchers()));
    }

    @Test
    public void mapVouchersSortByValueThenEarliestExpiry() {
        // Map filter 2 drops the unavailable 900 and the object-type-1 800, leaving the three
        // available type-2 vouchers.
        YQVoucherMyModel model = new Gson().fromJson("{\"vouchers\":["
                + "{\"deduct_value\":500,\"end_time\":9,\"object_type\":2,\"is_available\":1},"
                + "{\"deduct_value\":300,\"end_time\":7,\"object_type\":2,\"is_available\":1},"
                + "{\"deduct_value\":500,\"end_time\":4,\"object_type\":2,\"is_available\":1},"
                + "{\"deduct_value\":900,\"end_time\":1,\"object_type\":2,\"is_available\":0},"
                + "{\"deduct_value\":800,\"end_time\":1,\"object_type\":1,\"is_available\":1}]}", YQVoucherMyModel.class);
        List<YQVoucher> sorted = model.getSortVouchersByMapFilter(2);
        // The vouchers are sorted by value descending, and the two 500s are ordered by end_time, 4
        // before 9.
        assertEquals(List.of(500, 500, 300), values(sorted));
        assertEquals(4, sorted.get(0).getEndTime());
        assertEquals(9, sorted.get(1).getEndTime());
    }

    @Test
    public void myVouchersGroupIntoUnusedPastAndUsed() {
        // End times are relative to the server clock, so the unexpired and expired cases hold
        // whenever the test runs.
        long now = TimeUtils.getInstance().getCurrentServerTime();
        YQVoucherMyModel model = new Gson().fromJson("{\"vouchers\":["
                + "{\"voucher_id\":1,\"status\":0,\"end_time\":0},"
                + "{\"voucher_id\":2,\"status\":0,\"end_time\":" + (now + 3600) + "},"
                + "{\"voucher_id\":3,\"status\":0,\"end_time\":" + (now - 3600) + "},"
                + "{\"voucher_id\":4,\"status\":1,\"end_time\":" + (now - 3600) + "}]}", YQVoucherMyModel.class);
        // There are three groups: unused, expired and used. Voucher 1 with end_time 0 shares the
        // first group with the unexpired voucher 2.
        List<ArrayList<YQVoucher>> groups = model.getVouchers();
        assertEquals(2, groups.get(0).size());
        // Voucher 3, unused but past its end, forms the second group, and voucher 4 with status 1
        // forms the third.
        assertEquals(3, groups.get(1).get(0).getVoucherId());
        assertEquals(4, groups.get(2).get(0).getVoucherId());
    }

    @Test
    public void filledVouchersSurviveAParcel() {
        YQObjectVouchers v = vouchers(new int[]{900}, new int[]{10, 50, 30});
        v.handleVoucherList();
        Parcel parcel = Parcel.obtain();
        // The voucher holder is written into a Parcel and read back from position 0 as a new
        // object.
        parcel.writeParcelable(v, 0);
        parcel.setDataPosition(0);
        YQObjectVouchers back = parcel.readParcelable(YQObjectVouchers.class.getClassLoader());
        parcel.recycle();
        // After handleVoucherList the object list holds just 900 and the user list runs high to
        // low with 10 still in it. Both lists and the status survive the parcel round trip.
        assertEquals(List.of(900), values(back.getObjectVouchers()));
        assertEquals(List.of(50, 30, 10), values(back.getUserVouchers()));
        assertEquals(YQObjectVouchers.USE_VOUCHERS_RECEIVE_COUPON_EXCEED_CURRENT, back.getVoucherStatus());
    }
}
