/*
 * Process-wide holder of the signed-in user's VIP state. The status model and VIP list are kept in
 * memory and mirrored to storage, the status under a user-id-prefixed key in LocalStore and the
 * list under one fixed MMKV key; their getters reload from storage when the memory copy is null.
 * Goods models live only in memory per VIP id and are filled by the repository. clear empties
 * memory, so later reads go back to storage.
 */
package com.zalravia.logicprocessor.model.privilege;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.user.UserSession;
import app.util.LocalStore;
import app.util.MmkvPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class YQUserPrivilege {

    /**
     * Never persisted, so it is empty after a process restart or a clear.
     */
    private Map<Integer, YQVipGoodsModel> goodsModel = new HashMap<>();

    private YQVIPStatusModel model;
    private YQVipListModel vipListModel;

    private YQVIPStatusModel.VIPBean oldVipBean;

    public static YQUserPrivilege getInstance() {
        return UserPrivilegeHolder.instance;
    }

    /**
     * Drops everything held for the current user (on sign-out); the stored JSON stays under the
     * old user's id.
     */
    public void clear() {
        model = null;
        oldVipBean = null;
        vipListModel = null;
        vipIsConsent = -1;
        vipSignId = 0;
        cleanGoodsModel();
    }

    /**
     * Names of the privileges the signed-in user holds, read from the user's "privileges" list.
     */
    public List<String> getValidPrivilegesList() {
        List<String> validList = new ArrayList<>();
        JSONObject user = UserSession.getInstance().getUserObject();
        // A missing user object or a missing array both give an empty list; entries that are not
        // objects are skipped, and an object without "name" adds an empty string through
        // optString.
        JSONArray privileges = user == null ? null : user.optJSONArray("privileges");
        if (privileges != null) {
            for (int i = 0; i < privileges.length(); i++) {
                JSONObject privilege = privileges.optJSONObject(i);
                if (privilege != null) {
                    validList.add(privilege.optString("name"));
                }
            }
        }
        return validList;
    }

    public void cleanGoodsModel() {
        if (goodsModel != null) {
            goodsModel.clear();
        }
    }

    public void setGoodsModel(int vipId, YQVipGoodsModel model) {
        if (goodsModel != null) {
            goodsModel.put(vipId, model);
        }
    }

    public YQVipGoodsModel getGoodsModelByVipId(int id) {
        if (goodsModel != null) {
            return goodsModel.get(id);
        }

        return null;
    }

    public YQVIPStatusModel getModel() {
        if (model == null) {
            // The key starts with the current user id, so after a user switch a different stored
            // entry is read. Example: user id 42 reads "42PREFERENCE_VIP_STATUS".
            String mJsonStr = LocalStore.getInstance().getString2(UserSession.getInstance().getId() + "PREFERENCE_VIP_STATUS", "");
            if (!TextUtils.isEmpty(mJsonStr)) {
                model = YQGsonUtils.fromJson(mJsonStr, YQVIPStatusModel.class);
            }
        }

        // Falls back to an empty model when nothing is stored or parsing gave null, so callers
        // never receive null.
        if (model == null) {
            model = new YQVIPStatusModel();
        }
        return model;
    }

    public void setModel(YQVIPStatusModel model) {
        // A null model is not written, so setModel(null) clears only memory and the next getModel
        // reloads the last stored JSON.
        if (model != null) {
            String mJsonStr = YQGsonUtils.toJson(model);
            LocalStore.getInstance().putString(UserSession.getInstance().getId() + "PREFERENCE_VIP_STATUS", mJsonStr);
        }
        this.model = model;
    }

    /**
     * The instance is built when this holder class is first loaded, on the first getInstance call;
     * class initialization runs once, so only one instance exists.
     */
    public static class UserPrivilegeHolder {

        public static final YQUserPrivilege instance = new YQUserPrivilege();

        private UserPrivilegeHolder() {
        }

    }

    public YQVIPStatusModel.VIPBean getOldVipBean() {
        return oldVipBean;
    }

    public void setOldVipBean(YQVIPStatusModel.VIPBean oldVipBean) {
        this.oldVipBean = oldVipBean;
    }

    /**
     * -1 is the starting value and the one clear restores.
     */
    private  int vipIsConsent = -1; //是否同意协议
    private int vipSignId = 0;

    public  void setVipIsConsent(int vipIsConsent) {
        this.vipIsConsent = vipIsConsent;
    }
    public  int getVipIsConsent(){
        return vipIsConsent;
    }

    public void setVipSignId(int id) {
        this.vipSignId = id;
    }
    public int getVipSignId() {
        return vipSignId;
    }

    private YQUserPrivilege() {
    }

    /**
     * The MMKV key has no user id, so one stored list is shared by every user on the device;
     * storage is read only while the memory copy is null.
     */
    public YQVipListModel getVipListModel() {
        if(vipListModel == null){
            String json = MmkvPrefs.getInstance().getStringOrDefault("KEY_VIP_LIST_DATA", "");
            vipListModel = YQGsonUtils.fromJson(json, YQVipListModel.class);
        }
        return vipListModel;
    }

    /**
     * Written to storage first and then kept in memory, so both copies match after the call.
     */
    public void setVipListModel(YQVipListModel vipListModel) {
        String data = YQGsonUtils.toJson(vipListModel);
        MmkvPrefs.getInstance().putString("KEY_VIP_LIST_DATA", data);
        this.vipListModel = vipListModel;
    }
}
