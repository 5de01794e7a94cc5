/*
 * Holds a list of course notes and can shift every note's time by an offset.
 */
package com.zalravia.logicprocessor.model.course.api;

import com.zalravia.logicprocessor.model.course.YQCourseNote;

import java.util.ArrayList;
import java.util.List;

public class YQCourseNotesModel {
    private List<YQCourseNote> notes;

    public List<YQCourseNote> getNotes() {
        return notes;
    }

    public void setNotes(List<YQCourseNote> notes) {
        this.notes = notes;
    }

    /**
     * Subtracts the offset from each note's time in place and returns the same list, so a second
     * call shifts the times again; a null list gives a new empty list.
     */
    public List<YQCourseNote> getNotes(long milliseconds) {
        if (notes == null) {
            return new ArrayList<>();
        }

        for (YQCourseNote note : notes) {
            note.setTime((int) (note.getTime() - milliseconds));
        }
        return notes;
    }
}
