/*
 * Mutable pair of a tab type and an exam id; it does not override equals or hashCode, so two pairs
 * with the same values are still different map keys.
 */
package app.model.exam;

public class TabExamPair {

    private int tabType;         //TabType
    private int examId;

    public TabExamPair(int tabType, int examId) {
        this.tabType = tabType;
        this.examId = examId;
    }

    public int getExamId() {
        return examId;
    }

    public int getTabType() {
        return tabType;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }
}
