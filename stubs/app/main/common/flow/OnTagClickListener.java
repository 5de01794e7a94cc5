// Stand-in for the click listener of the FlowTagLayout library (hanhailong's FlowTagLayout), which
// the app ships under renamed packages and no registry serves.
package app.main.common.flow;

import android.view.View;

import com.zalravia.base.flow.FlowTagLayout;

public interface OnTagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
