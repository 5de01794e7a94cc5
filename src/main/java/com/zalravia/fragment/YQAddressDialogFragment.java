/*
 * Shows a bottom-anchored dialog in which the user picks an address one level at a time, from
 * province to city to section to village, through a single list whose contents are swapped for
 * each level. Each level's entries are parsed from an XML asset on a new background thread by one
 * of the four load tasks. The task stores the result in the matching list field and posts a
 * message number to the handler, which then shows that list or continues a restore on the main
 * thread. When the arguments hold a province, city and section, messages 1, 5, 6 and 7 chain to
 * re-select that saved path; otherwise taps drive messages 2, 3 and 4. The chosen names go to the
 * listener and the dialog closes once the choice ends at a village or a section.
 */
package com.zalravia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.adapter.YQProtocolAddressAdapter;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.order.YQAddress;
import com.zalravia.util.ClickTracker;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YQAddressDialogFragment extends DialogFragment implements YQRecyclerViewAdapter.OnItemClickListener<YQAddress>, View.OnClickListener {

    /**
     * Tab buttons, one per level. Each shows either the chosen name or the please_chose prompt,
     * and checking one swaps the list through checkedChangeListener.
     */
    private RadioButton provinceButton;
    private RadioButton cityButton;
    private RadioButton sectionButton;
    private RadioButton villageButton;

    /**
     * Entries of each level. The load tasks replace these lists whole from their background
     * threads, and the main thread reads them only after that task's message arrives. cities,
     * sections and villages hold only the children of the last chosen parent.
     */
    List<YQAddress> provinces;
    List<YQAddress> cities;
    List<YQAddress> sections;
    List<YQAddress> villages;
    /**
     * Created in initViews on the main thread, so the messages the load tasks send are handled on
     * that thread.
     */
    AddressHandler handler;
    YQProtocolAddressAdapter adapter;

    /**
     * Current path of choices. onItemClick2 compares ids against these so that tapping the already
     * selected entry does not reload the level below it.
     */
    private YQAddress selectedProvince;
    private YQAddress selectedCity;
    private YQAddress selectedSection;
    private YQAddress selectedVillage;

    /**
     * Optional: every call to it is guarded by a null check, so without a listener a finished
     * choice only dismisses the dialog.
     */
    private OnAddressSelectedListener listener;

    /**
     * Maps the checked tab to the list it shows. It fires both on user taps and when code calls
     * setChecked on a button and that changes the checked tab.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = (radioGroup, buttonId) -> {
        switch (buttonId) {
            case R.id.rb_province:
                showProvinceList();
                break;
            case R.id.rb_city:
                showCityList();
                break;
            case R.id.rb_section:
                showSectionList();
                break;
            case R.id.rb_villages:
                showVillageList();
                break;
            default:
                break;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features must be requested before the dialog's content is set, so this runs here,
        // before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //点击外部让Dialog消失
        getDialog().setCanceledOnTouchOutside(true);

        View view = View.inflate(getContext(), R.layout.fragment_bottom_sheet_address, null);
        initViews(view);
        // Loading starts only after initViews, because message 1 needs the handler and the adapter
        // created there.
        loadAddressData();
        ClickTracker.getInstance().trackPageStart("YQAddressDialogFragment");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Size and gravity are set in onStart, when the dialog window exists. They make it full
        // width, as tall as its content and pinned to the bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Provinces are parsed on a new thread. ProvinceLoadTask then sends message 1, which runs
     * restoreProvince.
     */
    private void loadAddressData() {
        new Thread(new ProvinceLoadTask(this)).start();
    }

    /**
     * Runs on message 1. A restore is tried only when the arguments hold non-empty province, city
     * and section names; village may be empty. A matching province loads its cities with message
     * 5, so restoreCity runs next. A miss, or any empty name, shows the plain province list. The
     * arguments bundle must be set, since it is read without a null check.
     */
    private void restoreProvince() {

        if(TextUtils.isEmpty(getArguments().getString("province"))
                || TextUtils.isEmpty(getArguments().getString("city"))
                || TextUtils.isEmpty(getArguments().getString("section"))){
            showProvinceList();
            return;
        }

        selectedProvince = findAddressByName(provinces,getArguments().getString("province"));
        if(selectedProvince != null){
            loadCities(selectedProvince.getId(),5);
            // setChecked comes before setText. If checking changes the tab, the group listener
            // runs showProvinceList, which writes the prompt text, and the saved name written
            // afterwards replaces it.
            provinceButton.setChecked(true);
            provinceButton.setText(getArguments().getString("province"));
            provinceButton.setVisibility(View.VISIBLE);
        }else{
            showProvinceList();
        }
    }

    /**
     * Runs on message 5, once the restored province's cities are loaded. A matching city continues
     * the chain with its sections and message 6. Otherwise the city list is shown for the user to
     * pick from.
     */
    private void restoreCity(){
        selectedCity = findAddressByName(cities,getArguments().getString("city"));
        if(selectedCity != null){
            cityButton.setChecked(true);
            cityButton.setText(getArguments().getString("city"));
            cityButton.setVisibility(View.VISIBLE);
            loadSections(selectedCity.getId(),6);
        }else{
            adapter.setDataList(cities);
            adapter.notifyDataSetChanged();
            cityButton.setText(R.string.please_chose);
            cityButton.setChecked(true);
            cityButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on message 6. As in restoreCity, a match loads villages with message 7 and a miss shows
     * the section list.
     */
    private void restoreSection(){

        selectedSection = findAddressByName(sections,getArguments().getString("section"));
        if(selectedSection != null){
            sectionButton.setChecked(true);
            sectionButton.setText(getArguments().getString("section"));
            sectionButton.setVisibility(View.VISIBLE);
            loadVillages(selectedSection.getId(),7);
        }else{
            adapter.setDataList(sections);
            adapter.notifyDataSetChanged();
            sectionButton.setText(R.string.please_chose);
            sectionButton.setChecked(true);
            sectionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last step of the restore, on message 7. A section with no villages leaves the section tab as
     * it is. Otherwise the village list and tab are shown, with the saved village name as the tab
     * text. selectedVillage stays null when that name is not in the list.
     */
    private void restoreVillage() {

        if(villages == null || villages.size() == 0){
            return;
        }

        selectedVillage = findAddressByName(villages,getArguments().getString("village"));
        adapter.setDataList(villages);
        adapter.notifyDataSetChanged();
        villageButton.setChecked(true);
        villageButton.setText(getArguments().getString("village"));
        villageButton.setVisibility(View.VISIBLE);

    }

    /**
     * Shown when no restore applies, when the saved province is not found, and whenever the
     * province tab is checked.
     */
    private void showProvinceList() {
        adapter.setDataList(provinces);
        adapter.notifyDataSetChanged();
        provinceButton.setText(R.string.please_chose);
        provinceButton.setChecked(true);
        provinceButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on message 2 after a province tap, and whenever the city tab is checked. The section
     * tab is hidden because a new city list starts the choice below it over.
     */
    private void showCityList() {
        adapter.setDataList(cities);
        adapter.notifyDataSetChanged();
        cityButton.setText(R.string.please_chose);
        cityButton.setChecked(true);
        cityButton.setVisibility(View.VISIBLE);
        sectionButton.setVisibility(View.GONE);
    }

    /**
     * Runs on message 3 after a city tap, and whenever the section tab is checked. The village tab
     * stays hidden until the section list is answered.
     */
    private void showSectionList() {
        adapter.setDataList(sections);
        adapter.notifyDataSetChanged();
        sectionButton.setChecked(true);
        sectionButton.setText(R.string.please_chose);
        sectionButton.setVisibility(View.VISIBLE);
        villageButton.setVisibility(View.GONE);
    }

    private void showVillageList() {
        adapter.setDataList(villages);
        adapter.notifyDataSetChanged();
        villageButton.setChecked(true);
        villageButton.setText(R.string.please_chose);
        villageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on message 4 after a new section is tapped. An empty village list ends the choice
     * there: the listener gets the three names with a null village and the dialog closes.
     * Otherwise the villages are shown for a last pick.
     */
    private void showVillageListOrFinish(){
        if(villages.size() == 0){
            if(listener != null){
                listener.onAddressSelected(selectedProvince.getName(),selectedCity.getName(),selectedSection.getName(),null);
            }

            dismiss();
        }else{
            adapter.setDataList(villages);
            adapter.notifyDataSetChanged();
            villageButton.setChecked(true);
            villageButton.setText(R.string.please_chose);
            villageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each load method starts a new thread per call. parentId picks which children are kept, and
     * message picks the handler step that follows.
     */
    private void loadCities(int parentId, int message){
        new Thread(new CityLoadTask(this,parentId,message)).start();
    }

    private void loadSections(int parentId,int message) {
        new Thread(new SectionLoadTask(this,parentId,message)).start();
    }



    private void loadVillages(int parentId,int message) {
        new Thread(new VillageLoadTask(this,parentId,message)).start();
    }

    /**
     * Reads an asset XML file and returns one YQAddress for each Address start tag. Attributes are
     * read by position: 0 id, 1 name, 2 parent id, 3 type, and the type later selects the case in
     * onItemClick2. With parentId 0 every entry is kept and its parent id is set to 0. Otherwise
     * only entries whose attribute 2 equals parentId are kept; for example, parentId 12 keeps a
     * tag whose attribute 2 is 12 and skips one with 13. A read or parse error is printed and the
     * entries collected so far are returned.
     */
    final List<YQAddress> parseAddressXml(String filename, int parentId) {
        List<YQAddress> addresses = new ArrayList<>();

        InputStream inputStream = null;
        try {
            // getActivity() runs on the loader thread. It is null if the fragment has already been
            // detached, and then an empty list is returned.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return addresses;
            }
            inputStream = activity.getAssets().open(filename);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");

            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("Address")) {
                            if (parentId == 0) {
                                YQAddress address = new YQAddress();
                                address.setId(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                                address.setName(xmlPullParser.getAttributeValue(1));
                                address.setpId(0);
                                address.setType(Integer.valueOf(xmlPullParser.getAttributeValue(3)));
                                addresses.add(address);
                            }else{
                                int pId = Integer.valueOf(xmlPullParser.getAttributeValue(2));
                                if(pId == parentId){
                                    YQAddress address = new YQAddress();
                                    address.setId(Integer.valueOf(xmlPullParser.getAttributeValue(0)));
                                    address.setName(xmlPullParser.getAttributeValue(1));
                                    address.setpId(Integer.valueOf(xmlPullParser.getAttributeValue(2)));
                                    address.setType(Integer.valueOf(xmlPullParser.getAttributeValue(3)));
                                    addresses.add(address);
                                }
                            }
                        }
                }
                // next() steps over every event, including tags other than Address, until
                // END_DOCUMENT ends the loop.
                eventType = xmlPullParser.next();
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path; it is still null after the early return for a
            // detached fragment.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return addresses;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The handler is created first so it exists before loadAddressData starts any task. The
     * adapter reports taps back to onItemClick2 through this fragment.
     */
    private void initViews(View view) {

        handler = new AddressHandler(this);

        RadioGroup group = (RadioGroup) view.findViewById(R.id.group);
        provinceButton = (RadioButton) view.findViewById(R.id.rb_province);
        cityButton = (RadioButton) view.findViewById(R.id.rb_city);
        sectionButton = (RadioButton) view.findViewById(R.id.rb_section);
        villageButton = (RadioButton) view.findViewById(R.id.rb_villages);

        group.setOnCheckedChangeListener(checkedChangeListener);

        YQBaseRecyclerView recyclerView = (YQBaseRecyclerView) view.findViewById(R.id.list);

        adapter = new YQProtocolAddressAdapter(getActivity());
        adapter.setItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped entry's type: 0 province, 1 city, 2 section, 3 village. A new entry
     * at levels 0 to 2 is stored, its name goes on its tab, and its children are loaded with
     * message 2, 3 or 4. Tapping the province or city that is already selected does nothing.
     */
    @Override
    public void onItemClick2(YQAddress item, int position) {
        ClickTracker.getInstance().trackItemClick(position);
        switch (item.getType()) {
            case 0:
                if(selectedProvince == null || selectedProvince.getId() != item.getId()){
                    loadCities(item.getId(),2);
                    selectedProvince = item;
                    provinceButton.setText(selectedProvince.getName());
                }
                break;
            case 1:
                if(selectedCity == null || selectedCity.getId() != item.getId()){
                    loadSections(item.getId(), 3);
                    selectedCity = item;
                    cityButton.setText(selectedCity.getName());
                }
                break;
            case 2:
                if(selectedSection == null || selectedSection.getId() != item.getId()){
                    loadVillages(item.getId(),4);
                    selectedSection = item;
                    sectionButton.setText(selectedSection.getName());
                }else{
                    selectedSection = item;
                    sectionButton.setText(selectedSection.getName());
                    if(listener != null && selectedVillage == null){
                        listener.onAddressSelected(selectedProvince.getName(),selectedCity.getName(),selectedSection.getName(),null);
                    }

                    dismiss();
                }

                break;
            // A village tap always finishes: all four names go to the listener and the dialog
            // closes.
            case 3:
                this.selectedVillage = item;
                villageButton.setText(selectedVillage.getName());
                if (listener != null) {
                    listener.onAddressSelected(selectedProvince.getName(),selectedCity.getName(),selectedSection.getName(),selectedVillage.getName());
                }
                dismiss();
                break;
        }
    }

    /**
     * Every click is reported to both trackers. Only the close button dismisses the dialog and
     * ends the page tracking started in onCreateView.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.getInstance().trackViewClick(view);
        if (view.getId() == R.id.close) {
            dismiss();
            ClickTracker.getInstance().trackPageEnd("YQAddressDialogFragment");
        }
    }

    /**
     * Receives the final names. village is null when the choice ended at a section.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(String province, String city, String section, String village);
    }

    /**
     * Linear search by exact, case-sensitive name. It returns the first match, or null when none
     * matches or name is null.
     */
    private YQAddress findAddressByName(List<YQAddress> addressList,String name){

        for(YQAddress address : addressList){

            if(address.getName().equals(name)){
                return address;
            }
        }

        return null;
    }

    /**
     * Holds the fragment through a WeakReference, so the handler itself does not keep the fragment
     * reachable while messages wait in the queue.
     */
    static class AddressHandler extends Handler {
        WeakReference<YQAddressDialogFragment> fragmentRef;

        AddressHandler(YQAddressDialogFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }

        // 1-4: restore province / show cities, sections, villages; 5-7: restore city, section, village
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    fragmentRef.get().restoreProvince();
                    break;
                case 2:
                    fragmentRef.get().showCityList();
                    break;
                case 3:
                    fragmentRef.get().showSectionList();
                    break;
                case 4:
                    fragmentRef.get().showVillageListOrFinish();
                    break;
                case 5:
                    fragmentRef.get().restoreCity();
                    break;
                case 6:
                    fragmentRef.get().restoreSection();
                    break;
                case 7:
                    fragmentRef.get().restoreVillage();
                    break;
            }
        }
    }

    /** Reads the province list (provinces.xml) off the main thread, then posts message 1. */
    static class ProvinceLoadTask implements Runnable {
        final YQAddressDialogFragment fragment;

        ProvinceLoadTask(YQAddressDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // The list is assigned before the message is sent, so the handler step reads the new
            // provinces.
            fragment.provinces = fragment.parseAddressXml("provinces.xml", 0);
            fragment.handler.sendEmptyMessage(1);
        }
    }

    /** Reads the cities of one province (cities.xml), then posts the given message. */
    static class CityLoadTask implements Runnable {
        final YQAddressDialogFragment fragment;
        /**
         * parentId is the chosen province's id. message is 2 after a tap or 5 during a restore.
         */
        final int parentId;
        final int message;

        CityLoadTask(YQAddressDialogFragment fragment, int parentId, int message) {
            this.fragment = fragment;
            this.parentId = parentId;
            this.message = message;
        }

        @Override
        public void run() {
            fragment.cities = fragment.parseAddressXml("cities.xml", parentId);
            fragment.handler.sendEmptyMessage(message);
        }
    }

    /** Reads the sections of one city (sections.xml), then posts the given message. */
    static class SectionLoadTask implements Runnable {
        final YQAddressDialogFragment fragment;
        /**
         * parentId is the chosen city's id. message is 3 after a tap or 6 during a restore.
         */
        final int parentId;
        final int message;

        SectionLoadTask(YQAddressDialogFragment fragment, int parentId, int message) {
            this.fragment = fragment;
            this.parentId = parentId;
            this.message = message;
        }

        @Override
        public void run() {
            fragment.sections = fragment.parseAddressXml("sections.xml", parentId);
            fragment.handler.sendEmptyMessage(message);
        }
    }

    /** Reads the villages of one section (villages.xml), then posts the given message. */
    static class VillageLoadTask implements Runnable {
        final YQAddressDialogFragment fragment;
        /**
         * parentId is the chosen section's id. message is 4 after a tap or 7 during a restore.
         */
        final int parentId;
        final int message;

        VillageLoadTask(YQAddressDialogFragment fragment, int parentId, int message) {
            this.fragment = fragment;
            this.parentId = parentId;
            this.message = message;
        }

        @Override
        public void run() {
            fragment.villages = fragment.parseAddressXml("villages.xml", parentId);
            fragment.handler.sendEmptyMessage(message);
        }
    }
}
