/*
 * Pairs an integer position with a list of strings, both given to the constructor and replaceable
 * through setters; the list reference is stored as given, not copied.
 */
package com.zalravia.logicprocessor.model.course;

import java.util.List;

public class CourseChoiceResultModel {
    private int position;
    private List<String> result;

    public CourseChoiceResultModel(int position, List<String> result) {
        this.position = position;
        this.result = result;
    }

    public int getPosition() {
        return position;
    }

    public List<String> getResult() {
        return result;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }
}
