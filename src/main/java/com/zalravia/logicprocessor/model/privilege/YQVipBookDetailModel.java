/*
 * Gson model holding the single book returned by the book-detail request.
 */
package com.zalravia.logicprocessor.model.privilege;

public class YQVipBookDetailModel {

    private YQVipEBook book;

    public YQVipEBook getBook() {
        return book;
    }
}
