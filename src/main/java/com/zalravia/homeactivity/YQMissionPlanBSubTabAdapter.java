/*
 * Renders one row per sub-tab of a single tab, each with a title, an expand/collapse toggle and a
 * GridView of that sub-tab's maps taken from the shared YQUserMapsModel. Each convert builds a new
 * MissionPlanAdapter and ExposureTracker for the row's grid. Clicks, long clicks, check changes
 * and exposures are sent to the SubTabActionListener. editMode, set by the pager, changes both the
 * map filter and the blank padding. exposeVisibleItems lets the pager bind exposure tracking again
 * on rows already laid out.
 */
package com.zalravia.homeactivity;

import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapTab;
import com.zalravia.logicprocessor.model.mission.YQUserMapsModel;

import app.util.ExposureTracker;
import app.mission.adapter.MissionPlanAdapter;

import java.util.List;
import java.util.Map;

public class YQMissionPlanBSubTabAdapter extends BaseQuickAdapter<YQMapTab.SubTab,BaseViewHolder> {
    private SubTabActionListener actionListener;
    public boolean editMode;
    /**
     * One TypedValue is reused by every row to resolve the theme's arrow icon attribute; only its
     * resourceId is read right after each resolve.
     */
    private final TypedValue tmpValue;
    private final int tabId;
    private YQUserMapsModel mapsModel;
    private final String testType;
    private final Map<Integer,Integer> vouchMap;

    public YQMissionPlanBSubTabAdapter(@Nullable List<YQMapTab.SubTab> data, int tabId, YQUserMapsModel mapsModel, String testType, Map<Integer,Integer> vouchMap) {
        super(R.layout.item_mission_plan_b_sub_tab,data);
        this.mapsModel=mapsModel;
        this.tabId =tabId;
        this.testType=testType;
        this.vouchMap=vouchMap;
        tmpValue=new TypedValue();
    }

    @Override
    public void convert(final BaseViewHolder helper, final YQMapTab.SubTab subTab) {
        helper.setText(R.id.tv_sub_title,subTab.getName());
        final RelativeLayout rlFlowOpen = helper.getView(R.id.rl_flow_open);
        final TextView tvFlowOpen = helper.getView(R.id.tv_flow_open);
        final GridView rvMap = helper.getView(R.id.rv_map);
        // Rows are recycled, so the toggle and the grid adapter are reset first; a row that
        // returns early keeps its title with an empty grid.
        rlFlowOpen.setVisibility(View.GONE);
        rvMap.setAdapter(null);

        // The maps are filtered again from the model on every bind, so changes to the model or to
        // editMode show on the next convert.
        final List<YQMap> tabMaps=mapsModel.filterTabData(tabId,editMode);
        if(tabMaps.size()==0){
            return;
        }

        final List<YQMap> subTabMaps=mapsModel.filterSubTabData(tabMaps,subTab.getId());
        if(subTabMaps.size()==0){
            return;
        }
        final MissionPlanAdapter planAdapter=new MissionPlanAdapter(mContext,testType,vouchMap);
        // Rows with more than 3 maps get the toggle, whose label and arrow icon follow the
        // sub-tab's expand flag.
        if (subTabMaps.size() > 3) {
            rlFlowOpen.setVisibility(View.VISIBLE);
            if (subTab.isExpand()) {
                tvFlowOpen.setText("收起");
                mContext.getTheme().resolveAttribute(R.attr.icon_corner_up, tmpValue, true);
            } else {
                tvFlowOpen.setText("展开");
                mContext.getTheme().resolveAttribute(R.attr.icon_corner_down, tmpValue, true);
            }
            tvFlowOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, tmpValue.resourceId, 0);
            subTabMaps.subList(0, 3);
        } else {
            rlFlowOpen.setVisibility(View.GONE);
        }
        // At most one blank item is added, so 5 maps become 6 items but 4 maps become 5.
        if(subTabMaps.size()%3!=0){//非编辑状态下数量不是3的倍数时补一个空白项
            YQMap blankMap=new YQMap();
            if(!editMode){
                subTabMaps.add(blankMap);
            }
        }
        // A collapsed row with more than 3 items shows the first 3; for example 5 maps plus the
        // blank give 6, with 3 shown collapsed and 6 expanded.
        planAdapter.setItems(subTabMaps.size()>3&&!subTab.isExpand()?subTabMaps.subList(0,3):subTabMaps);
        rvMap.setAdapter(planAdapter);
        planAdapter.setEditMode(editMode);
        planAdapter.notifyDataSetChanged();
        int first = rvMap.getFirstVisiblePosition();
        int last = rvMap.getLastVisiblePosition();

        // Each item the tracker reports as exposed is passed on to actionListener.onMapClick,
        // wrapped so that an exception thrown by the listener is only printed.
        ExposureTracker<YQMap> expose=new ExposureTracker<>(R.id.tag_mission_plan_b_expose);
        expose.setBatchListener(new ExposureTracker.ExposureListener<YQMap>() {
            @Override
            public void onItemExposed(YQMap item) {
                try{
                    if(actionListener!=null){
                        actionListener.onMapClick(item);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        expose.bindGrid(rvMap);

        planAdapter.setCheckListener(new MissionPlanAdapter.CheckListener() {
            @Override
            public void onCheckChanged(boolean isCheck) {
                try{
                    if(actionListener!=null){
                        actionListener.onCheckChanged(isCheck);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        rvMap.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    if(parent==null||parent.getAdapter()==null){
                        return true;
                    }
                    YQMap map= (YQMap) parent.getAdapter().getItem(position);
                    if(map!=null&&map.getId()!=0){
                        if(actionListener!=null){
                            actionListener.onMapLongClick();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        });

        helper.setOnClickListener(R.id.tv_flow_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the holder has no adapter position, or when that
                // position is not below the tab's map count.
                if (mData == null || helper.getAdapterPosition() < 0 || helper.getAdapterPosition() >= tabMaps.size()) {
                    return;
                }
                try {
                    // Flipping the flag and calling notifyItemChanged makes convert run again for
                    // this row, which rebuilds the grid with 3 or all items.
                    subTab.setExpand(!subTab.isExpand());
                    notifyItemChanged(helper.getAdapterPosition());
                    planAdapter.notifyDataSetChanged();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        rvMap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent == null || actionListener == null) {
                    return;
                }
                // The item is read from the list shown in the grid, so the position is checked
                // against that list rather than the full sub-tab list.
                if(position>=planAdapter.getItems().size()){
                    return;
                }
                YQMap map= (YQMap) planAdapter.getItems().get(position);
                if(map==null){
                    return;
                }

                try{
                    // A map with a non-zero id that is still flagged new is reported to the maps
                    // repository once and then marked not new; the type check leads to the same
                    // step in both branches.
                    if(map.getId()!=0){
                        if(map.getType()<=3){
                            if(map.isNew()){
                                Injection.provideMapsRepository().mapUsed(map);
                                map.setNew(false);
                            }
                        }
                        else{
                            if(map.isNew()){
                                Injection.provideMapsRepository().mapUsed(map);//标记查看
                                map.setNew(false);
                            }
                        }
                    }

                    // selectNone is true when the clicked item has id 0.
                    actionListener.onMapSelected(map,planAdapter,map.getId()==0,tabId,subTab.getId());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Walks the rows in data order and stops at the first one with no laid-out view, so only the
     * leading on-screen rows are handled.
     */
    public void exposeVisibleItems(RecyclerView rvLevels) {
        if(mData==null){
            return;
        }
        if(rvLevels == null) {
            return;
        }
        final LinearLayoutManager layoutManager = (LinearLayoutManager) rvLevels.getLayoutManager();
        if(layoutManager==null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            // A layout manager with no items ends the walk right away.
            if(layoutManager.getItemCount() < 1) {
                return;
            }
            RelativeLayout layout = (RelativeLayout) layoutManager.findViewByPosition(i);
            if(layout == null) {
                return;
            }

            // The row's GridView is found as child index 1 of the row's root RelativeLayout, so
            // this depends on the order of views in item_mission_plan_b_sub_tab.
            final GridView rvMap = (GridView) layout.getChildAt(1);
            if(rvMap == null) {
                continue;
            }

            // Each grid gets a new tracker bound 300 ms later on the grid's handler, and as in
            // convert its exposures go to onMapClick.
            rvMap.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ExposureTracker<YQMap> expose=new ExposureTracker<>(R.id.tag_mission_plan_b_expose);
                    expose.setBatchListener(new ExposureTracker.ExposureListener<YQMap>(){
                        @Override
                        public void onItemExposed(YQMap item) {
                            if(actionListener!=null){
                                actionListener.onMapClick(item);
                            }
                        }
                    });
                    expose.bindGrid(rvMap);
                }
            },300);
        }
    }

    public void setEditStatus(boolean editStatus) {
        // The new status takes effect only when rows are bound again, since convert reads editMode
        // when filtering and padding.
        this.editMode=editStatus;
    }

    public void setMapsModel(YQUserMapsModel mapsModel) {
        this.mapsModel=mapsModel;
    }

    public void setActionListener(SubTabActionListener listener) {
        this.actionListener=listener;
    }

    public interface SubTabActionListener {
        void onMapClick(YQMap map);

        void onCheckChanged(boolean isCheckAll);

        void onMapSelected(YQMap map,MissionPlanAdapter adapter,boolean selectNone,int tabId,int currentSubTabId);

        void onMapLongClick();
    }
}
