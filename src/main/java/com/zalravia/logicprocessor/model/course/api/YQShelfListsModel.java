/*
 * Orders a list of shelves for display each time getShelves is called, working on the stored list
 * itself rather than a copy. It first sorts by power from high to low. It then moves shelves whose
 * province, course and segment all match the current user ahead of the rest, and finally moves
 * shelves matching the user's privilege ahead of all others. Each split keeps the prior order, so
 * privilege is the first key, the three-field match the second and power the third.
 */
package com.zalravia.logicprocessor.model.course.api;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.course.shelf.YQShelf;
import com.zalravia.logicprocessor.model.user.YQUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQShelfListsModel {

    private List<YQShelf> shelves;

    public List<YQShelf> getShelves() {
        // A null field yields a new empty list that is not stored, so the next call returns
        // another new list.
        if (shelves == null) {
            return new ArrayList<>();
        }

        //按遍历按权重（power) 从大到小排序
        Collections.sort(shelves, new Comparator<YQShelf>() {
            @Override
            public int compare(YQShelf shelf, YQShelf other) {
                Integer power = shelf.getPower();
                // Comparing other to shelf gives descending power; Collections.sort is stable, so
                // equal powers keep their input order.
                int powerCompare = Integer.valueOf(other.getPower()).compareTo(power);
                return powerCompare;
            }
        });

        //将符合的放在前面
        ArrayList<YQShelf> sortedShelfMast = new ArrayList<>();
        ArrayList<YQShelf> sortedShelfNotMust = new ArrayList<>();

        boolean isMatchProvince, isMatchCourse, isMatchSegment;
        // User info is read once before the loop, so every shelf is judged against the same
        // province, course and segment.
        String province = YQUserInfo.getInstance().getProvince();
        String course = YQUserInfo.getInstance().getCourse();
        String segment = YQUserInfo.getInstance().getSegment();
        // A field matches when it contains the user's non-empty value as a substring or contains
        // any of its wildcard words. The wildcard checks run even when the user's value is empty,
        // and each shelf's province, course and segment must be non-null.
        for (YQShelf shelf : shelves) {

            // 判断用户信息是否在书包地区内
            if ((!TextUtils.isEmpty(province) && !shelf.getProvince().isEmpty() && shelf.getProvince().contains(province))
                    || shelf.getProvince().contains("全国") || shelf.getProvince().contains("全部地区")) {
                isMatchProvince = true;
            } else {
                isMatchProvince = false;
            }

            // 判断用户科目是否在书包科目内
            if ((!TextUtils.isEmpty(course) && !shelf.getCourse().isEmpty() && shelf.getCourse().contains(course))
                    || shelf.getCourse().contains("通用版") || shelf.getCourse().contains("全部")) {
                isMatchCourse = true;
            } else {
                isMatchCourse = false;
            }

            // 判断用户学段是否在书包学段内
            if ((!TextUtils.isEmpty(segment) && !shelf.getSegment().isEmpty() && shelf.getSegment().contains(segment))
                    || shelf.getSegment().contains("全部") || shelf.getSegment().contains("全部学段")) {
                isMatchSegment = true;
            } else {
                isMatchSegment = false;
            }

            //地区，科目，学段都匹配的优先展示
            if (isMatchProvince && isMatchCourse && isMatchSegment) {
                sortedShelfMast.add(shelf);
            } else {
                sortedShelfNotMust.add(shelf);
            }
        }

        //清空原列表，并按地区、科目、学段排序后的顺序重装列表
        shelves.clear();

        // Clearing the field earlier is safe because the two partitions already hold every shelf.
        ArrayList<YQShelf> sortedShelves = new ArrayList<>();
        sortedShelves.addAll(sortedShelfMast);
        sortedShelves.addAll(sortedShelfNotMust);

        //将符合privilege等级的书包提前
        ArrayList<YQShelf> privilegeMustShelves = new ArrayList<>();
        ArrayList<YQShelf> privilegeNotMustShelves = new ArrayList<>();
        // Example: A has power 5 and matches all three fields, B has power 9 and matches none but
        // has privilege, C has power 1, matches all and has privilege. Power order is B, A, C; the
        // match split gives A, C, B; the privilege split gives C, B, A.
        for (YQShelf shelf : sortedShelves) {
            if (shelf.isMatchUserPrivilege()) {
                privilegeMustShelves.add(shelf);
            } else {
                privilegeNotMustShelves.add(shelf);
            }
        }
        shelves.addAll(privilegeMustShelves);
        shelves.addAll(privilegeNotMustShelves);

        return shelves;
    }

}
