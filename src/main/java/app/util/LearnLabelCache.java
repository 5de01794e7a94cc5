/*
 * Keeps a list of recent-learning records in PreferenceStore as one JSON string under CACHE_KEY,
 * with at most one entry per card id when records go through addLastLearn. Every operation loads
 * and parses the whole list, changes it, and writes it all back; nothing is cached in memory.
 * addLastLearn removes any record with the same card id before appending the new one, so the most
 * recent record is at the end.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalravia.logicprocessor.model.learncard.YQLastLearnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：缓存卡片最近学习的信息
 */

public class LearnLabelCache {

    private static LearnLabelCache instance;
    private static final String CACHE_KEY = "CARD_LAST_LEARN_LABEL";

    private LearnLabelCache(){}

    public static LearnLabelCache getInstance(){
        if(instance == null){
            synchronized (LearnLabelCache.class){
                if(instance == null){
                    instance = new LearnLabelCache();
                }
            }
        }
        return instance;
    }

    private void saveList(List<YQLastLearnBean> learnLabelList){
        // A null list is not written; an empty list is stored as "[]".
        if(learnLabelList != null){
            String learnLabelListText = new Gson().toJson(learnLabelList);
            PreferenceStore.getInstance().putString(CACHE_KEY, learnLabelListText);
        }
    }

    public void removeByCardId(int cardId){
        List<YQLastLearnBean> learnLabelList = loadList();
        if(learnLabelList != null && learnLabelList.size() != 0){
            for(int i = 0; i < learnLabelList.size(); i++){
                if(learnLabelList.get(i).getCardId() == cardId){
                    // Only the first match is removed; the break avoids shifted indexes after
                    // remove.
                    learnLabelList.remove(i);
                    break;
                }
            }
            // Writes back even when no card matched, which leaves the stored content the same.
            saveList(learnLabelList);
        }
    }
    public YQLastLearnBean getByCardId(int cardId){
        List<YQLastLearnBean> learnLabelList = loadList();
        if(learnLabelList != null && learnLabelList.size() != 0){
            for(int i = 0; i < learnLabelList.size(); i++){
                YQLastLearnBean learnBean = learnLabelList.get(i);
                if(learnBean.getCardId() == cardId){
                    return learnBean;
                }
            }
        }
        return null;
    }

    public List<YQLastLearnBean> loadList(){
        List<YQLastLearnBean> learnLabelList = null;
        // A missing key yields the empty default, so this returns null, not an empty list; callers
        // must handle null.
        String json = PreferenceStore.getInstance().getString2(CACHE_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken keeps the generic element type so Gson builds YQLastLearnBean objects,
            // not maps.
            learnLabelList = new Gson().fromJson(json, new TypeToken<List<YQLastLearnBean>>() {
            }.getType());
        }
        return learnLabelList;
    }

    public void addLastLearn(YQLastLearnBean cardLocalEditBean){
        List<YQLastLearnBean> learnLabelList = loadList();
        if(learnLabelList == null){
            learnLabelList = new ArrayList<>();
        }
        // Example: with [card 3, card 5] stored, adding card 3 gives [card 5, new card 3].
        if(learnLabelList.size() != 0){
            for(int i = 0; i < learnLabelList.size(); i++){
                if(learnLabelList.get(i).getCardId() == cardLocalEditBean.getCardId()){
                    learnLabelList.remove(i);
                    break;
                }
            }
        }
        learnLabelList.add(cardLocalEditBean);
        saveList(learnLabelList);
    }



}
