/*
 * Lists the knowledge-card materials of a mission level and opens a chosen card, charging diamonds
 * when it is neither free nor already paid. initViews reads the mission, course and level ids and
 * requests the list. A tap stores selectedPosition and price, then either goes straight to
 * loadAdOrStart or fetches user info. The diamond dialog's positive action buys the card, starts
 * login, or opens the diamond-earning screen, depending on the balance and session. startStudy
 * logs the choice and opens the card detail with any ad JSON, and the return from that screen
 * redraws the list.
 */
package com.zalravia.activity.questions;

import com.zalravia.homeactivity.learncard.YQCardDetailActivity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.diamond.YQMakeDiamondActivity;
import com.zalravia.adapter.MaterialListAdapter;
import com.zalravia.base.fragment.YQUseDiamondDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMapLevelRepository;
import com.zalravia.logicprocessor.model.mission.YQMaterial;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import app.user.UserSession;
import com.zalravia.R;

import org.json.JSONArray;

public class YQCardStudyActivity extends YQBaseActivity
        implements AdapterView.OnItemClickListener,
        YQUseDiamondDialog.DiamondListener
{
    ListView listView;
    MaterialListAdapter adapter;

    private int missionId;
    private int courseId;
    private int realLevelId;
    /**
     * Ad JSON handed to the card detail; while it is empty and the user is logged in,
     * loadAdOrStart requests ads instead of opening the card.
     */
    String adData;
    /**
     * Set on each item tap and read by startStudy and onDiamondUsed, so both act on the last
     * tapped card.
     */
    int selectedPosition;

    private YQUseDiamondDialog diamondDialog;
    /**
     * Snapshot taken when the dialog is shown; onDiamondUsed uses it and does not read the balance
     * again.
     */
    private boolean hasEnoughDiamond;
    private YQMapLevelRepository levelRepository;
    /**
     * Price of the last tapped card, used for the balance check and the dialog text.
     */
    private int price;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_study_card);
        initViews();
    }

    /**
     * 加载广告或开始学习
     */
    final void loadAdOrStart()
    {
        // Ads are requested only when no ad data is held yet and the user is logged in; otherwise
        // the card opens at once, possibly with empty adData.
        if (TextUtils.isEmpty(adData) && UserSession.getInstance().isLoggedIn())
        {
            Injection.provideMessageRepository()
                    .metaAds("material_new", new CardAdsCallback(this));

        }
        else
        {
            startStudy();
        }
    }

    /**
     * 请求卡片列表
     */
    private void loadMaterialList()
    {
        showLoading();

        // Asynchronous; the MaterialListCallback is handed this activity.
        levelRepository.getMaterialList(
                courseId, missionId, realLevelId, new MaterialListCallback(this));
    }

    /**
     * 初始化界面
     */
    private void initViews()
    {
        initTitleBar();
        initStatusViews();
        levelRepository = Injection.provideMapLevelRepository();

        // Missing extras default to 0 and are sent as they are in the list request.
        missionId = this.getIntent().getIntExtra("MISSION_ID", 0);
        courseId = this.getIntent().getIntExtra("INTENT_COURSE_ID", 0);
        realLevelId = this.getIntent().getIntExtra("REAL_LEVEL_ID", 0);

        listView = findViewById(R.id.listview);
        adapter = new MaterialListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadMaterialList();
    }

    /**
     * 展示钻石提示框
     */
    final void showDiamondDialog()
    {
        int diamond = YQUserInfo.getInstance().getDiamond();
        // For example, a price of 5 with 5 diamonds counts as enough, while 4 diamonds does not.
        hasEnoughDiamond = (diamond >= price);

        FragmentManager fragmentManager = getFragmentManager();
        // An existing fragment tagged dialog blocks a second one, so repeated calls show one
        // dialog and diamondDialog keeps the earlier instance.
        if (fragmentManager.findFragmentByTag("dialog") == null)
        {
            diamondDialog = new YQUseDiamondDialog();
            Bundle args = new Bundle();
            args.putString("TITLE_RES_ID", "");

            // With enough balance the positive button offers buying; otherwise it leads to earning
            // diamonds.
            if (hasEnoughDiamond)
            {
                args.putString("MESSAGE_RES_ID",
                        getString(R.string.achieve_study_card, price, diamond));
                args.putInt("NEG_RES_ID", R.string.to_next_time);
                args.putInt("POS_RES_ID", R.string.to_buy);
            }
            else
            {
                args.putString("MESSAGE_RES_ID",
                        getString(R.string.achieve_is_not_enough, price));
                args.putInt("NEG_RES_ID", R.string.to_next_time);
                args.putInt("POS_RES_ID", R.string.to_make_diamond);
            }

            diamondDialog.setArguments(args);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(diamondDialog, "dialog");
            // commitAllowingStateLoss lets the dialog be added even after the state is saved,
            // where commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 开始学习
     */
    final void startStudy()
    {
        MobclickAgent.onEvent(YQCardStudyActivity.this, "click_knowledge_card_break_a_blockade");
        // Event type 25 with the mission id followed by the material id.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(String.valueOf(missionId));
        jsonArray.put(String.valueOf(adapter.getItem(selectedPosition).getId()));
        logEvent(25, jsonArray);

        openCardDetail(adapter.getItem(selectedPosition), adData);
    }

    /**
     * 购买卡片
     *
     * @param materialId 素材ID
     */
    private void buyMaterial(int materialId)
    {
        showLoading();
        // Asynchronous; the MaterialBuyCallback is handed this activity.
        levelRepository.getMaterialBuy(materialId, new MaterialBuyCallback(this));
    }

    /**
     * 跳转到获取钻石页面
     */
    protected void openMakeDiamond()
    {
        Intent intent = new Intent(YQCardStudyActivity.this, YQMakeDiamondActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCardStudyActivity");
        startActivity(intent);
    }

    @Override
    public void onDiamondUsed()
    {
        // Ignores the click when isClickBlocked reports it blocked.
        if (isClickBlocked()) { return; }

        if (this.hasEnoughDiamond)
        {
            // Buying needs a session: without one the dialog is closed and login starts instead of
            // the purchase.
            if (!UserSession.getInstance().isLoggedIn())
            {
                diamondDialog.dismiss();
                startLogin();
                return;
            }

            buyMaterial(adapter.getItem(selectedPosition).getId());
        }
        else
        {
            // With too few diamonds the positive button leads to the diamond-earning screen.
            openMakeDiamond();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 10 from the card detail redraws the list, whatever the result code;
        // the data itself is not requested again.
        if (requestCode == 10)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @SensorsDataInstrumented
    public void onClick(View v)
    {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);

        switch (v.getId())
        {
            case R.id.button_reload:
                loadMaterialList();
                break;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // Taps that come too fast only show a toast and change no state.
        if (FastClickChecker.isFastClick())
        {
            showToast(R.string.fast_text);
        }
        else
        {
            ClickTracker.getInstance().trackItemClick(position);
            // Position and price are stored first because the later steps, possibly after the
            // asynchronous user fetch, read them.
            selectedPosition = position;
            YQMaterial material = adapter.getItem(position);
            price = material.getPrice();

            // 判定是否可以直接打开
            if (price == 0 || material.getPaid() > 0)
            {
                // Free cards (price 0) and cards whose paid value is above 0 skip the diamond
                // flow.
                loadAdOrStart();
            }
            else
            {
                showLoading();

                // The user info is fetched before any charge; the UserInfoCallback is handed this
                // activity.
                Injection.provideUserRepository().userGet(new UserInfoCallback(this));
            }
        }
    }

    /**
     * 打开卡片详情界面
     *
     * @param material YQMaterial
     * @param adJson   JSON格式的广告信息
     */
    protected void openCardDetail(YQMaterial material, String adJson)
    {
        // Request code 10 is what onActivityResult checks before redrawing the list.
        Intent intent = new Intent(
                YQCardStudyActivity.this, YQCardDetailActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCardStudyActivity");
        // The material goes as a parcelable under MATERIAL_ID, with the ad JSON under INTENT_AD.
        intent.putExtra("MATERIAL_ID", material);
        intent.putExtra("INTENT_AD", adJson);
        startActivityForResult(intent, 10);
    }
}
