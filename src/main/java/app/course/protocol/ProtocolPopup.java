/*
 * Shows a full-screen popup that lists course protocol entries and lets the user pick one. Tapping
 * an entry passes its position to the SelectListener, marks every entry with that entry's name as
 * selected and the rest as not selected, redraws the list and closes the popup. Tapping the
 * backdrop or the close icon only closes it. setSelectListener has to be called before any entry
 * can be tapped, because onItemClick calls the listener directly.
 */
package app.course.protocol;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.coursedetails.adapter.YQProtocolAdapter;
import com.zalravia.logicprocessor.model.course.YQCourseProtocolData;

import app.util.AppStateUtils;

import java.util.List;

public class ProtocolPopup extends PopupWindow implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private View rootView;
    private YQProtocolAdapter adapter;
    private Context context;
    private List<YQCourseProtocolData> protocolData;
    private SelectListener listener;

    public ProtocolPopup(Context context, View view, List<YQCourseProtocolData> lists) {
        // The given view becomes the window's content, and the window matches its parent in both
        // width and height.
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        this.rootView = view;
        this.protocolData = lists;
        initViews();
    }

    private void initViews() {
        LinearLayout llPopContent = (LinearLayout) rootView.findViewById(R.id.ll_pop_content);
        RecyclerView rvProtocol = (RecyclerView) rootView.findViewById(R.id.rv_protocol);
        rootView.findViewById(R.id.rl_pop).setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        // The content panel gets its own listener, whose case does nothing. This makes the panel
        // consume taps, so a tap inside it never reaches the backdrop's dismiss.
        llPopContent.setOnClickListener(this);
        adapter = new YQProtocolAdapter(protocolData);
        rvProtocol.setLayoutManager(new LinearLayoutManager(context));
        rvProtocol.setAdapter(adapter);
        // With five or more entries, the panel is pinned at 375dp and the list scrolls inside it.
        // With fewer, the layout keeps its own height.
        if (protocolData.size() >= 5) {
            ViewGroup.LayoutParams params = llPopContent.getLayoutParams();
            params.height = AppStateUtils.getInstance().dpToPx(context, 375);
            llPopContent.setLayoutParams(params);
        }
        adapter.setOnItemClickListener(this);
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pop:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_pop_content:
                break;
        }

    }

    /**
     * recyclerview的itemclick 刷新
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is reported before the selection flags change, so the listener still sees
        // the previous selection state.
        listener.onSelected(position);
        YQCourseProtocolData data = protocolData.get(position);
        // Selection is matched by name, so all entries that share the tapped entry's name end up
        // selected.
        for (YQCourseProtocolData data1 : protocolData) {
            if (data1.getName().equals(data.getName())) {
                data1.setSelected(true);
            } else {
                data1.setSelected(false);
            }
        }
        this.adapter.notifyDataSetChanged();
        dismiss();
    }

    public interface SelectListener {
        void onSelected(int postion);
    }
}
