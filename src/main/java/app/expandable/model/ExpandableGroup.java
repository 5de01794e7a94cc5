/*
 * Mutable holder pairing one parent value of type G with a list of children of type S, plus
 * expanded and clicked flags that both start false. children stays null until setChildren is
 * called, and the list passed in is kept by reference, so later changes to it show through
 * getChildren.
 */
package app.expandable.model;

import java.util.List;

/**
 * A group holding a parent item, its children and its expanded and clicked state.
 */
public class ExpandableGroup<G, S> {

    private G parent;
    private List<S> children;
    private boolean expanded;
    private boolean clicked = false;

    public List<S> getChildren() {
        return children;
    }

    public G getParent() {
        return parent;
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setChildren(List<S> children) {
        this.children = children;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setParent(G parent) {
        this.parent = parent;
    }
}
