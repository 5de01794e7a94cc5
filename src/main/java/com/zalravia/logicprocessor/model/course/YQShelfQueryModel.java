/*
 * Wraps a single YQShelf behind a getter only.
 */
package com.zalravia.logicprocessor.model.course;

import com.zalravia.logicprocessor.model.course.shelf.YQShelf;

public class YQShelfQueryModel {

    private YQShelf shelf;

    public YQShelf getShelf() {
        return shelf;
    }
}
