/*
 * Wraps the voucher list returned by the my-vouchers call and derives views of it: available
 * vouchers, vouchers filtered by object type, and a three-way split by display status. The
 * filtered views sort by deductValue from largest to smallest, and one also orders equal amounts
 * by earliest end time. Each call builds new result lists from the vouchers field, which is only
 * read here; getSortVouchers does sort the list it shares with singleVouchers.
 */
package com.zalravia.logicprocessor.model.voucher;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQVoucherMyModel {
    /**
     * Positions of the three buckets inside the list returned by getVouchers.
     */
    private static final int INDEX_UNUSED = 0;
    private static final int INDEX_PAST = 1;
    private static final int INDEX_USED = 2;

    private static final int SIZE = 3;

    private ArrayList<YQVoucher> vouchers;

    /**
     * 判断当前优惠券是否可用，过滤掉不可用优惠券
     */
    private ArrayList<YQVoucher> singleVouchers;
    /**
     * Rebuilds singleVouchers from scratch on every call with only vouchers whose isAvailable code
     * is 1; it iterates vouchers directly, so vouchers must be non-null.
     */
    public ArrayList<YQVoucher> getSingleVouchers() {
        singleVouchers = new ArrayList<>();
        for (YQVoucher couponCode : vouchers) {
            if (couponCode.isAvailable()) {
                singleVouchers.add(couponCode);
            }
        }
        return singleVouchers;
    }

    /**
     * 降序排序
     */
    public ArrayList<YQVoucher> getSortVouchers() {
        // Sorts the same list object singleVouchers now refers to, so that field is left sorted
        // too; amounts 500 and 1000 come out as 1000, 500.
        ArrayList<YQVoucher> yqVouchers = getSingleVouchers();
        Collections.sort(yqVouchers, new Comparator<YQVoucher>() {
            @Override
            public int compare(YQVoucher lhs, YQVoucher rhs) {
                // 降序排列
                return rhs.getDeductValue() - lhs.getDeductValue();

            }

        });

        return yqVouchers;
    }


    /**
     * 降序排序
     */
    public ArrayList<YQVoucher> getSortVouchersByMap(int voucherType) {
        ArrayList<YQVoucher> yqVouchers = new ArrayList<>();
        if (vouchers == null) return yqVouchers;

        // Server time is read once so every voucher is judged against the same instant.
        long serverTime = TimeUtils.getInstance().getCurrentServerTime();
        for (YQVoucher voucher : vouchers) {
            // Filters on raw status 0 and the end time, not isAvailable; unlike isUnUsed, an end
            // time equal to server time still qualifies.
            if (voucher.getStatus() == YQVoucher.STATUS_UNUSED && voucher.getObjectType() == voucherType && ((voucher.getEndTime() == 0 || (voucher.getEndTime() >= serverTime)))) {
                yqVouchers.add(voucher);
            }
        }
        //按优惠券额度排序  从大到小
        Collections.sort(yqVouchers, new Comparator<YQVoucher>() {
            @Override
            public int compare(YQVoucher lhs, YQVoucher rhs) {
                return rhs.getDeductValue() - lhs.getDeductValue();

            }
        });

        return yqVouchers;
    }

    /**
     * 降序排序
     */
    public ArrayList<YQVoucher> getSortVouchersByMapFilter(int voucherType) {
        ArrayList<YQVoucher> yqVouchers = new ArrayList<>();
        if (vouchers == null) return yqVouchers;
        for (YQVoucher couponCode : vouchers) {
            if (couponCode.isAvailable()) {
                if (couponCode.getObjectType() == voucherType) {
                    yqVouchers.add(couponCode);
                }
            }
        }

        //按优惠券额度排序  从大到小
        Collections.sort(yqVouchers, new Comparator<YQVoucher>() {
            @Override
            public int compare(YQVoucher lhs, YQVoucher rhs) {
                return rhs.getDeductValue() - lhs.getDeductValue();
            }
        });

        //按额度排序后 再按到期时间从前往后接排
        ArrayList<YQVoucher> conpes = new ArrayList<>();
        ArrayList<YQVoucher> resultvoucher = new ArrayList<>();
        // score 0 stands for no current group; a group of equal amounts is closed when the amount
        // changes or the list ends, and each closed group is sorted by end time ascending before
        // being appended.
        int score = 0;
        // Trace with amount/end pairs 1000/50, 1000/20, 500/30: indexes 0 and 1 join the 1000
        // group; index 2 differs, so that group is appended as 1000/20, 1000/50, then 500/30
        // starts a group and, being last, is appended. Result: 1000/20, 1000/50, 500/30.
        for (int i = 0; i < yqVouchers.size(); i++) {
            YQVoucher voucher = yqVouchers.get(i);
            if (score == 0) score = voucher.getDeductValue();
            if (score == voucher.getDeductValue()) {
                score = voucher.getDeductValue();
                conpes.add(voucher);
                // Appending on the last index is needed because no later element would close this
                // group.
                if (i == yqVouchers.size() - 1) {
                    Collections.sort(conpes, (o1, o2) -> Long.compare(o1.getEndTime(), o2.getEndTime()));
                    resultvoucher.addAll(conpes);
                    conpes.clear();

                }
            } else {
                Collections.sort(conpes, (o1, o2) -> Long.compare(o1.getEndTime(), o2.getEndTime()));

                resultvoucher.addAll(conpes);
                conpes.clear();
                score = voucher.getDeductValue();
                conpes.add(voucher);
                if (i == yqVouchers.size() - 1) {
                    Collections.sort(conpes, (o1, o2) -> Long.compare(o1.getEndTime(), o2.getEndTime()));
                    resultvoucher.addAll(conpes);
                    conpes.clear();

                }
            }
        }


        return resultvoucher;
    }

    /**
     * 获取集合的集合
     */
    public List<ArrayList<YQVoucher>> getVouchers() {
        // Pre-fills three empty lists so every INDEX_ slot exists even when a bucket gets no
        // vouchers.
        List<ArrayList<YQVoucher>> vouchersList = new ArrayList<>(SIZE);
        for (int i = 0; i < SIZE; i++) {
            vouchersList.add(new ArrayList<YQVoucher>());
        }
        for (YQVoucher yqVoucher : vouchers) {
            // STATUS_DEFAULT vouchers land in no bucket; the used case runs on into default, which
            // adds nothing. vouchers must be non-null here.
            switch (yqVoucher.getVoucherStatus()) {
                case YQVoucher.STATUS_NORMAL:
                    vouchersList.get(INDEX_UNUSED).add(yqVoucher);
                    break;
                case YQVoucher.STATUS_PAST:
                    vouchersList.get(INDEX_PAST).add(yqVoucher);
                    break;
                case YQVoucher.STATUS_USED:
                    vouchersList.get(INDEX_USED).add(yqVoucher);
                default:
                    break;
            }
        }

        return vouchersList;
    }

    /**
     * 降序排序
     */
    public ArrayList<YQVoucher> getSortVouchers(int type) {
        // Same filter as getSortVouchersByMapFilter without the end-time ordering;
        // Collections.sort is stable, so equal amounts keep their server order.
        ArrayList<YQVoucher> yqVouchers = new ArrayList<>();
        if (vouchers == null) return yqVouchers;
        for (YQVoucher couponCode : vouchers) {
            if (couponCode.isAvailable()) {
                if (couponCode.getObjectType() == type) {
                    yqVouchers.add(couponCode);
                }
            }
        }
        Collections.sort(yqVouchers, new Comparator<YQVoucher>() {
            @Override
            public int compare(YQVoucher lhs, YQVoucher rhs) {
                // 降序排列
                return rhs.getDeductValue() - lhs.getDeductValue();
            }
        });
        return yqVouchers;
    }
}
