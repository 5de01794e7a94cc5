/*
 * Supplies one reusable page per filtered tab of the maps model, and each page holds a
 * RecyclerView driven by a YQMissionPlanBSubTabAdapter for that tab. Pages are inflated once in
 * the constructor; instantiateItem attaches the page for a position, records the owning position
 * in positionMap and binds the tab's data, and destroyItem detaches it only if that record
 * matches. Callers set currentPosition, which picks the page that exposeCurrent, setEditMode,
 * refreshMaps and showNewPlanHint work on. Every sub-tab adapter callback is passed on to the one
 * MissionOnItemClickListener.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapTab;
import com.zalravia.logicprocessor.model.mission.YQUserMapsModel;
import com.zalravia.logicprocessor.model.mission.api.YQNewMapsModel;

import app.util.AppStateUtils;
import app.core.common.util.ConfigManager;
import app.mission.adapter.MissionPlanAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YQMissionPlanBPagerAdapter extends PagerAdapter {
    private static final int PAGE_LIMIT=3;
    private List<View> views;
    private YQUserMapsModel mapModel;
    private List<YQMapTab> tabs;
    private MissionOnItemClickListener listener;
    /**
     * The constructor casts its Context to this type, so passing any other Context throws
     * ClassCastException.
     */
    private final YQHomeActivity activity;
    private int currentPosition=0;
    public boolean editMode;
    private String testType;
    private Map<Integer,Integer> vouchMap;
    /**
     * For each tab slot, the pager position whose item currently owns that page, or -1 if the slot
     * has never been instantiated.
     */
    private int[] positionMap;

    public YQMissionPlanBPagerAdapter(Context context, YQUserMapsModel mapModel, String testType, Map<Integer,Integer> vouchMap){
        activity= (YQHomeActivity) context;
        this.mapModel=mapModel;
        // The tab list is fixed here, and positionMap and the page list below are sized from it,
        // so both must exist before any paging call.
        tabs=mapModel.getTabsByFilter();
        this.testType=testType;
        this.vouchMap=vouchMap;
        initPositionMap();
        views=new ArrayList<View>();
        for(int i=0;i<getTabCount();i++){
            views.add(LayoutInflater.from(context).inflate(R.layout.item_mission_plan_b_view,null));
        }
    }

    private void initPositionMap() {
        positionMap=new int[tabs.size()];
        for(int i=0;i<tabs.size();i++){
            positionMap[i]=-1;
        }
    }

    public void exposeCurrent(){
        if(views==null||currentPosition>=views.size()){
            return;
        }
        // Only the page at currentPosition is reached; its RecyclerView adapter is null when
        // bindTabView found no maps for the tab.
        RecyclerView rvLevels=views.get(currentPosition%getTabCount()).findViewById(R.id.rv_mission_plan_b);
        YQMissionPlanBSubTabAdapter adapter= (YQMissionPlanBSubTabAdapter) rvLevels.getAdapter();
        if(adapter!=null){
            adapter.exposeVisibleItems(rvLevels);
        }
    }

    public boolean isEditMode(){
        return editMode;
    }

    public int getTabCount(){
        return tabs!=null?tabs.size():0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes ViewPager treat every item as changed on
        // notifyDataSetChanged, so each page is destroyed, instantiated again and rebound.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view==o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page is detached only when this position is the recorded owner of the slot; with the
        // initial -1 entries, a slot that was never instantiated is never removed.
        if(getTabCount()>0&&positionMap[position%getTabCount()]==position){
            container.removeView((View)object);
        }
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        try{
            // The modulo maps a pager position onto a tab slot; with no tabs it divides by zero,
            // and the catch below turns that into a null item.
            View layout=views.get(position%getTabCount());
            positionMap[position%getTabCount()]=position;
            // A View can have only one parent, so it is detached from any earlier container first,
            // or addView would throw IllegalStateException.
            if(layout.getParent()!=null){
                collection.removeView(layout);
            }
            collection.addView(layout,0);
            // Binding runs on every instantiation, so each reattached page gets a fresh sub-tab
            // adapter built from the current model.
            bindTab(position);
            return layout;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabs==null?0:tabs.size();
    }

    public List<View> getViews(){
        return views;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition=position;
    }

    public void setEditMode(boolean mode){
        this.editMode=mode;
        // The flag is stored even when the early return skips the page update, so pages bound
        // later still read it through isEditMode.
        if(views==null||currentPosition>=views.size()){
            return;
        }
        RecyclerView rvLevels=views.get(currentPosition%getTabCount()).findViewById(R.id.rv_mission_plan_b);
        YQMissionPlanBSubTabAdapter adapter= (YQMissionPlanBSubTabAdapter) rvLevels.getAdapter();
        if(adapter!=null){
            // Only the current page's adapter gets the new edit status; the other pages keep
            // theirs until they are rebound.
            adapter.setEditStatus(mode);
            adapter.notifyDataSetChanged();
        }
    }

    public void setMapModel(YQUserMapsModel mapsModel) {
        this.mapModel=mapsModel;
    }

    public void setListener(MissionOnItemClickListener listener) {
        this.listener=listener;
    }

    public void refreshMaps(final YQUserMapsModel mapsModel) {
        if(views==null||currentPosition>=views.size()){
            return;
        }
        RecyclerView rvLevels = views.get(currentPosition%getTabCount()).findViewById(R.id.rv_mission_plan_b);
        // Maps are filtered with edit status false, matching the setEditStatus(false) call that
        // follows.
        List<YQMap> tabMaps=mapModel.filterTabData(tabs.get(currentPosition).getId(),false);
        YQMissionPlanBSubTabAdapter adapter= (YQMissionPlanBSubTabAdapter) rvLevels.getAdapter();
        if(adapter!=null){
            // Refreshing the current page also leaves edit mode on that sub-tab adapter and swaps
            // in the new sub-tab list and model.
            adapter.setEditStatus(false);
            adapter.setNewData(tabs.get(currentPosition).getSubTabByFilter(tabMaps));
            adapter.setMapsModel(mapsModel);
            adapter.notifyDataSetChanged();
        }
        // The other pages keep their existing data and are only redrawn through
        // notifyDataSetChanged.
        for(int i=0;i<views.size();i++){
            if(i!=currentPosition){
                rvLevels = views.get(i).findViewById(R.id.rv_mission_plan_b);
                YQMissionPlanBSubTabAdapter subTabAdapter= (YQMissionPlanBSubTabAdapter) rvLevels.getAdapter();
                if(subTabAdapter!=null){
                    subTabAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void removeViewAt(int position){
        if(views!=null){
            // Only the page list shrinks; tabs and positionMap keep their sizes.
            views.remove(position);
        }
    }

    public void showNewPlanHint(final int position, final YQNewMapsModel newMapsModel, boolean show) {
        if(views==null||currentPosition>=views.size()){
            return;
        }
        View page = views.get(currentPosition%getTabCount());
        final RelativeLayout rlReciteNew = page.findViewById(R.id.rl_recite_new);
        if(!show){
            rlReciteNew.setVisibility(View.GONE);
            return;
        }else{
            rlReciteNew.setVisibility(View.VISIBLE);
        }
        TextView tvReciteNew = page.findViewById(R.id.tv_recite_new);
        final int screenWidth = ConfigManager.getInstance().getScreenShortSidePixels();
        // The new map's name is formatted into a string resource; the width limit is the screen's
        // short side less 74dp.
        String text = this.activity.getString(R.string.click_new_plan, newMapsModel.getName());
        float textWidth = tvReciteNew.getPaint().measureText(text);
        float maxWidth = screenWidth - AppStateUtils.getInstance().dpToPx(this.activity, 74.0F);
        // If the text measures zero width, the hint stays visible but gets no new text and no
        // click listener.
        if (textWidth != 0) {
            if(textWidth>maxWidth){
                //从末尾开始截断文字
                int index = text.lastIndexOf("》");
                // Example: a width limit of 300px, a text measured at 360px and a tail from the
                // last "》" (with "..." in front) measured at 80px means the head is cut one char
                // at a time until it measures no more than 220px.
                if(index != -1) {
                    String keep = text.substring(0, index);
                    String others = "..." + text.substring(index);
                    textWidth = tvReciteNew.getPaint().measureText(keep);
                    float availableWidth = tvReciteNew.getPaint().measureText(others);
                    while (maxWidth - textWidth < availableWidth) {
                        keep = keep.substring(0, keep.length()-1);
                        textWidth = tvReciteNew.getPaint().measureText(keep);
                    }
                    tvReciteNew.setText(keep + others);
                } else {
                    tvReciteNew.setText(text);
                }
            }else{
                tvReciteNew.setText(text);
            }

            rlReciteNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click hides the hint before the listener is told, so it shows only once
                    // until showNewPlanHint is called again with show true.
                    rlReciteNew.setVisibility(View.GONE);
                    if(listener!=null){
                        // The arguments are the page position given to this method, then the new
                        // map model's tab id and id.
                        listener.onNewPlanClick(position, newMapsModel.getTabId(), newMapsModel.getId());
                    }
                }
            });
        }
    }

    /**
     * Callbacks raised by the pages; onViewAttached is declared here but nothing in this adapter
     * calls it.
     */
    public interface MissionOnItemClickListener {
        void onViewAttached(View view);

        void onMapClick(YQMap map);

        void onMapSelected(YQMap map,MissionPlanAdapter adapter,boolean selectNone, int tabId, int currentSubTabId);

        void onCheckAll(boolean isCheckAll, List<YQMap> tabMaps);

        void onNewPlanClick(int tabId, int subTabId, int mapId);

        void onMapLongClick();
    }

    public void setTabs(List<YQMapTab> tabs) {
        this.tabs=tabs;
    }

    public void bindTab(int position) {
        // Out-of-range positions and an empty tab list are ignored, so the page is left unbound.
        if(tabs!=null&&position<tabs.size()&&position>=0&&getTabCount()!=0){
            bindTabView(views.get(position%getTabCount()),position);
        }
    }

    public void bindTabView(View view, final int position) {
        if(tabs!=null&&position<tabs.size()) {
            // With no maps for the tab, the method returns before any adapter is set, so the
            // RecyclerView keeps whatever adapter it had.
            final List<YQMap> tabMaps=mapModel.filterTabData(tabs.get(position).getId(),false);
            if(tabMaps.size()==0){
                return;
            }
            RecyclerView rvSubTabs = view.findViewById(R.id.rv_mission_plan_b);
            rvSubTabs.setLayoutManager(new LinearLayoutManager(activity));
            // Each bind creates a new sub-tab adapter that shares this pager's model, test type
            // and vouchMap.
            YQMissionPlanBSubTabAdapter subTabAdapter=new YQMissionPlanBSubTabAdapter(tabs.get(position).getSubTabByFilter(tabMaps),tabs.get(position).getId(),mapModel,testType,vouchMap);
            subTabAdapter.setActionListener(new YQMissionPlanBSubTabAdapter.SubTabActionListener() {
                @Override
                public void onMapClick(YQMap map) {
                    if(listener!=null){
                        listener.onMapClick(map);
                    }
                }

                @Override
                public void onCheckChanged(boolean isCheck) {
                    if(listener!=null){
                        // The tab's full filtered map list is captured here, so a check change
                        // reports the whole tab's maps rather than one sub-tab's.
                        listener.onCheckAll(isCheck,tabMaps);
                    }
                }

                @Override
                public void onMapSelected(YQMap map, MissionPlanAdapter adapter, boolean selectNone, int tabId, int subTabId) {
                    if(listener!=null){
                        listener.onMapSelected(map,adapter,selectNone,tabId,subTabId);
                    }
                }

                @Override
                public void onMapLongClick() {
                    if(listener!=null){
                        listener.onMapLongClick();
                    }
                }
            });
            rvSubTabs.setAdapter(subTabAdapter);
            subTabAdapter.notifyDataSetChanged();
        }
    }
}
