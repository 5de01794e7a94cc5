// Stand-in for the selection listener of the FlowTagLayout library (hanhailong's FlowTagLayout),
// which the app ships under renamed packages and no registry serves.
package app.flow;

import com.zalravia.base.flow.FlowTagLayout;

import java.util.List;

public interface TagSelectListener {
    /** Called with the positions selected after each tap, in ascending order. */
    void onTagSelected(FlowTagLayout parent, List<Integer> selectedList);
}
