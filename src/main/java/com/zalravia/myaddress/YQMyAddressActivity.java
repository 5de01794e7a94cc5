/*
 * Lists the user's saved addresses and lets the user pick one, set a default, edit an entry or add
 * a new one. loadAddresses fetches the list, and CompareTask marks each entry as usable in the
 * background before the list reaches the adapter. The incoming forward tag decides whether tapping
 * an item returns it to the caller and which combined tag is passed on to the change address page.
 * That page's result either carries an address, which is returned straight to this page's caller,
 * or triggers a reload.
 */
package com.zalravia.myaddress;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQMyAddress;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.util.AppStateUtils;
import app.user.UserSession;
import app.core2.error.ApiError;

import java.util.List;

@Route(path = "/myaddress/my_address")
public class YQMyAddressActivity extends YQBaseActivity implements YQRecyclerViewAdapter.OnItemClickListener<YQExpress>,
        YQRecyclerViewAdapter.OnChildClickListener, View.OnClickListener {

    private YQUserRepository userRepository;
    /**
     * Current list, replaced on each successful load and read by position in the default update
     * and in child clicks.
     */
    private List<YQExpress> expressList;
    private YQBaseRecyclerView recyclerView;
    private YQMyAddressListAdapter listAdapter;
    /**
     * Set on any RESULT_OK from the change page.
     */
    private boolean hasChanged;

    private RelativeLayout addLayout;

    /**
     * Edit and add share request code 64; onActivityResult does not check the request code.
     */
    private void openEditPage(YQExpress express) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_CHANGE_ADDRESS_EXPRESS", express);

        ARouter.getInstance().build("/myaddress/change_address")
                .with(bundle)
                .withString("INTENT_FORWARD_TAG", resolveForwardTag())
                .navigation(this, 64);
    }

    /**
     * isFirst is true from the add_address text and false from the bottom add row.
     */
    private void openAddPage(boolean isFirst) {
        ARouter.getInstance().build("/myaddress/change_address")
                .withBoolean("INTENT_ADD_FIRST_ADDRESS_TO_CHANGE_ADDRESS", isFirst)
                .withString("INTENT_FORWARD_TAG", resolveForwardTag())
                .navigation(this, 64);
    }

    /**
     * Mirrors the server change locally without a reload, so only the given position is default:
     * three entries and position 1 give flags 0, 1, 0.
     */
    private void updateDefaultFlags(int position) {
        for (int i = 0; i < expressList.size(); i++) {
            if (i == position) {
                expressList.get(i).setIsDefault(1);
            } else {
                expressList.get(i).setIsDefault(0);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * The list is updated only after the server call succeeds.
     */
    private void setDefaultAddress(int id, final int position) {
        showLoading();
        userRepository.userSetDefaultAddress(id, new YQResponseCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                showToastText(getString(R.string.set_address_success));
                updateDefaultFlags(position);
            }

            @Override
            public void onFailure(ApiError i) {
                handleError(YQMyAddressActivity.this, i);
            }
        });
    }

    /**
     * A null address is ignored and the page stays open.
     */
    private void returnSelectedAddress(YQExpress express) {
        if (express != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("INTENT_CHANGE_ADDRESS_EXPRESS", express);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void init() {
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        // The adapter flag is true for every tag except YQMineActivity; the same tag also picks a
        // 10 dp top padding instead of 1 dp below.
        listAdapter = new YQMyAddressListAdapter(this, !emptyText.equals("YQMineActivity"));
        listAdapter.setItemClickListener(this);
        listAdapter.setChildClickListener(this);
        recyclerView = findViewById(R.id.list);
        recyclerView.setAdapter(listAdapter);
        TextView addTextView = findViewById(R.id.add_address);
        addLayout = findViewById(R.id.bottom_add_address);
        addTextView.setOnClickListener(this);
        addLayout.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        int lp = emptyText.equals("YQMineActivity") ?
                AppStateUtils.getInstance().dpToPxFromApp(10f) : AppStateUtils.getInstance().dpToPxFromApp(1f);
        recyclerView.setPadding(0, lp, 0, 0);

        loadAddresses();
    }

    /**
     * Joins the caller's tag with this page's name for the change page, whose init maps the
     * result. "YQConfirmActivity" becomes "YQConfirmActivity_YQMyAddressActivity", which there
     * means forward type 1 and choose mode. An unknown tag becomes the YQMineActivity form, type 4
     * there, which is a plain edit.
     */
    private String resolveForwardTag() {
        String forwardTag;
        switch (emptyText) {
            case "YQConfirmActivity":
                forwardTag = "YQConfirmActivity_YQMyAddressActivity";
                break;
            case "YQOrderDetailsActivity":
                forwardTag = "YQOrderDetailsActivity_YQMyAddressActivity";
                break;
            case "查看物流页":
                forwardTag = "查看物流页_我的地址列表页";
                break;
            default:
                forwardTag = "YQMineActivity_YQMyAddressActivity";
                break;
        }
        return forwardTag;
    }

    private void loadAddresses() {
        showLoading();
        // Old entries are cleared before the request is sent.
        if (expressList != null) expressList.clear();
        userRepository = Injection.provideUserRepository();
        userRepository.userMyAddress(new YQICourseCallback<YQMyAddress>() {
            @Override
            public void onSuccess(YQMyAddress model) {
                expressList = model.getExpress();
                // The list is shown only after CompareTask has set each entry's compare flag.
                new CompareTask().execute();
            }

            @Override
            public void onFailure(ApiError i) {
                recyclerView.setEmptyView(findViewById(R.id.address_empty));
                handleError(YQMyAddressActivity.this, i);
            }
        });
    }

    @Override
    public void onItemClick2(YQExpress data, int position) {
        // Entries CompareTask marked as incomplete cannot be picked, and in the YQMineActivity
        // flow items are never returned.
        if (!data.isCompare()) {
            return;
        }
        if (emptyText.equals("YQMineActivity")) {
            return;
        }
        returnSelectedAddress(data);
        finish();
    }

    @Override
    public boolean onChildClick(View view, int position) {
        if (checkFastClick()) {
            return false;
        }

        // Returns true only for the edit and default buttons; fast repeat taps return false.
        YQExpress express = expressList.get(position);
        int id = view.getId();
        if (id == R.id.redact) {
            openEditPage(express);
            return true;
        }
        if (id == R.id.check_default) {
            setDefaultAddress(express.getId(), position);
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK counts: data from choose mode is passed up to this page's caller, and a
        // result without data reloads the list.
        if (resultCode == RESULT_OK) {
            hasChanged = true;
            if (data != null) {
                returnSelectedAddress((YQExpress) data.getParcelableExtra("INTENT_CHANGE_ADDRESS_EXPRESS"));
            } else {
                loadAddresses();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add_address) {
            openAddPage(true);
        } else if (id == R.id.bottom_add_address) {
            openAddPage(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 10200);
        setContentView(R.layout.activity_my_address);
        initToolbar();
        showHomeAsUp();
        init();
    }
//    查询比对
    @SuppressLint("StaticFieldLeak")
    public class CompareTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public final Boolean doInBackground(Void... voids) {
            try {
                // An entry is usable only if UserSession accepts it and its recipient and address
                // are not blank after trimming. If any step throws, the loop stops and later
                // entries keep their old flag; onPostExecute does not read the false result.
                for (YQExpress express : expressList) {
                    boolean can = UserSession.getInstance()
                            .isAddressValid(express) &&
                            !TextUtils.isEmpty(express.getRecipient().trim()) &&
                            !TextUtils.isEmpty(express.getAddress().trim());

                    express.setCompare(can);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            hideLoading();
//            获取收获地址列表
            listAdapter.setDataList(expressList);
            listAdapter.notifyDataSetChanged();
            // The bottom add row shows only when there is at least one address; an empty list
            // leaves only the empty view.
            if (expressList.size() != 0) {
                addLayout.setVisibility(View.VISIBLE);
                recyclerView.scrollToPosition(0);
            }else {
                addLayout.setVisibility(View.GONE);
            }

            recyclerView.setEmptyView(findViewById(R.id.address_empty));
        }
    }

}
