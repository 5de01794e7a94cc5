/*
 * Orders shelves for display: first by power from high to low, then with the shelves that fit the
 * current user's province, course and segment from UserSession moved ahead of the rest. getShelves
 * reorders the stored list in place on each call and returns it.
 */
package com.zalravia.logicprocessor.model.course;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.course.shelf.YQShelf;

import app.user.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQShelfListsModel {

    private List<YQShelf> shelves;

    public List<YQShelf> getShelves() {
        // With no shelves, a new empty list is returned and nothing is stored.
        if(this.shelves == null)
            return new ArrayList<>();

        Collections.sort(this.shelves, new Comparator<YQShelf>() {
            @Override
            public int compare(YQShelf lhs, YQShelf rhs) {
                // Comparing rhs before lhs gives descending power, so powers 2, 9, 4 become 9, 4,
                // 2.
                return Integer.valueOf(rhs.getPower()).compareTo(Integer.valueOf(lhs.getPower()));
            }
        });

        List<YQShelf> vipShelfs = new ArrayList<>();
        List<YQShelf> normalShelfs = new ArrayList<>();

        String province = UserSession.getInstance().getProvince();
        String course = UserSession.getInstance().getCourse();
        String segment = UserSession.getInstance().getSegment();
        for(YQShelf shelf : this.shelves) {
            // A shelf fits a dimension when the user's value is non-empty and contained in the
            // shelf's value, or when the shelf contains one of the listed wildcard values. An
            // empty user value fits only through a wildcard.
            boolean vipProvince = (!TextUtils.isEmpty(province) && !shelf.getProvince().isEmpty() && shelf.getProvince().contains(province)) || shelf.getProvince().contains("全国") || shelf.getProvince().contains("全部地区");
            boolean vipCourse = (!TextUtils.isEmpty(course) && !shelf.getCourse().isEmpty() && shelf.getCourse().contains(course)) || shelf.getCourse().contains("通用版") || shelf.getCourse().contains("全部");
            boolean vipSegment = (!TextUtils.isEmpty(segment) && !shelf.getSegment().isEmpty() && shelf.getSegment().contains(segment)) || shelf.getSegment().contains("全部") || shelf.getSegment().contains("全部学段");
            // Only a shelf that fits all three dimensions goes first. Iterating the sorted list
            // keeps power order within each group, so a fitting shelf of power 3 comes before a
            // non-fitting one of power 5.
            if(!vipProvince || !vipCourse || !vipSegment)
                normalShelfs.add(shelf);
            else
                vipShelfs.add(shelf);
        }

        // The stored list is rebuilt in place, so anyone holding a reference to it sees the new
        // order.
        this.shelves.clear();
        List<YQShelf> list = new ArrayList<>();
        list.addAll(vipShelfs);
        list.addAll(normalShelfs);
        List<YQShelf> shelfList = new ArrayList<>(list);
        this.shelves.addAll(shelfList);

        return this.shelves;
    }
}
