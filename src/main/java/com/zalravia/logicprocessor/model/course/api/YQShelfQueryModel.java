/*
 * Wraps one shelf exposed by getShelf; this class has no setter for it.
 */
package com.zalravia.logicprocessor.model.course.api;

import com.zalravia.logicprocessor.model.course.shelf.YQShelf;

public class YQShelfQueryModel {

    private YQShelf shelf;

    public YQShelf getShelf() {
        return shelf;
    }
}
