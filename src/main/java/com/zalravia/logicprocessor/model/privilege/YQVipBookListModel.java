/*
 * Gson model of the VIP book list read from "list", with views that mark the user's last-read book
 * found through EBookLastReadDao. The filtered view also moves that book to the front, while
 * getEBookList only marks it.
 */
package com.zalravia.logicprocessor.model.privilege;

import com.google.gson.annotations.SerializedName;

import app.cache.EBookLastReadDao;

import java.util.ArrayList;
import java.util.List;

public class YQVipBookListModel {

    @SerializedName("list")
    private List<YQVipEBook> vipBooks;

    public List<YQVipEBook> getVipBooks() {
        if (vipBooks == null) {
            vipBooks = new ArrayList<>();
        }
        return vipBooks;
    }

    /**
     * Keeps books whose exam-test types contain exam joined with testType and lifts the last-read
     * one to index 0. Example: exam "A" and testType "1" give the key "A1". The flag is set on the
     * shared book objects, so it stays in the raw list too; an empty raw list is returned itself,
     * not a copy.
     */
    public List<YQVipEBook> getVipBooks(String exam,
                                        String testType,
                                        int uid) {
        int lastReadId = EBookLastReadDao.getInstance().getLastRead(uid);
        String examTestKey = exam + testType;
        List<YQVipEBook> rawData = getVipBooks();
        if(rawData.isEmpty()){
            return rawData;
        }
        List<YQVipEBook> data = new ArrayList<>();
        YQVipEBook top = null;
        for (YQVipEBook book : rawData) {
            if (book.getExamTestTypes() == null || !book.getExamTestTypes().contains(examTestKey)) {
                continue;
            }
            if(book.getId() == lastReadId){
                book.setLastWatch(true);
                top = book;
            }else {
                data.add(book);
            }
        }

        // the last read book goes first
        if(top != null){
            data.add(0, top);
        }
        return data;
    }

    /**
     * Returns the raw list itself, so marks and caller changes affect the stored list; flags are
     * only ever set to true here, never cleared on other books.
     */
    public List<YQVipEBook> getEBookList(int uid) {
        int lastReadId = EBookLastReadDao.getInstance().getLastRead(uid);
        List<YQVipEBook> rawData = getVipBooks();
        if(rawData.isEmpty()){
            return rawData;
        }

        for (YQVipEBook book : rawData) {
            if(book.getId() == lastReadId){
                book.setLastWatch(true);
            }
        }
        return rawData;
    }


}
