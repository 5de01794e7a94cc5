/*
 * Keeps two kinds of per-id state in shared preferences: the set of ids already entered, and each
 * id's saved card position. Every method opens a fresh SharedPrefsListStore, reads the whole list,
 * and for saves writes a rebuilt list back. Reading and saving therefore pair up only through the
 * same store name and key.
 */
package com.zalravia.map.plan;

import android.content.Context;

import app.model.exam.ExamProgress;
import app.util.SharedPrefsListStore;

import java.util.ArrayList;
import java.util.List;

public class YQQuestionBankSaveInfo {
    private Context context;

    public YQQuestionBankSaveInfo(Context mContext){
        this.context = mContext;
    }

    /**
     * 判断题库是否是第一次进入
     * */
    public boolean isFirstEnter(int id){
        // An empty or missing list returns true, so every id not yet stored, including the first
        // id ever checked, is reported as a first entry.
        SharedPrefsListStore store = new SharedPrefsListStore(context.getApplicationContext(), "QUESTION_BANK_FIRST_ENTER");
        List<Integer> firstList = store.getIntegerList("QUESTION_BANK_FIRST_ENTER_MAP_ID");
        if(firstList !=null && !firstList.isEmpty()){
            return !firstList.contains(id);
        }else {
            return true;
        }
    }

    /**
     * 记录题库进入的标识
     * */
    public void saveFirstEnter(int id){
        // Adds the id only if absent, so repeated saves keep the list free of duplicates; a
        // missing or empty list starts as just this id.
        SharedPrefsListStore store = new SharedPrefsListStore(context.getApplicationContext(), "QUESTION_BANK_FIRST_ENTER");
        List<Integer> firstList = store.getIntegerList("QUESTION_BANK_FIRST_ENTER_MAP_ID");
        List<Integer> saveList = new ArrayList<>();
        if(firstList!=null && !firstList.isEmpty()){
            if(!firstList.contains(id)){
                firstList.add(id);
            }
            saveList.addAll(firstList);
        }else {
            saveList.add(id);
        }
        store.saveIntegerList("QUESTION_BANK_FIRST_ENTER_MAP_ID", saveList);
    }

    /**
     * 从持久化文件中拿出当前题库浏览的位置
     * */
    public int getCardPosition(int id){
        SharedPrefsListStore store = new SharedPrefsListStore(context.getApplicationContext(), "QUESTION_BANK_PREFERENCE_CARD_POSITION");
        List<ExamProgress> cardPositionList = store.getList("QUESTION_BANK_CARD_POSITION");
        int position = 0;
        if(cardPositionList!= null && !cardPositionList.isEmpty()){
            for(int i = 0; i<cardPositionList.size(); i++){
                ExamProgress progress = cardPositionList.get(i);
                if(progress !=null && progress.getMapId() == id){
                    position = progress.getChapterCardPosition();
                }
            }
        }
        return position;
    }

    /**
     * 保存题库浏览位置
     * */
    public void saveCardPosition(int id, int position){
        // Every stored entry is copied in order, and each match has its position replaced. A new
        // entry is appended only when nothing matched. Example: from [{5,2}], saving id 7 at 4
        // gives [{5,2},{7,4}], and then saving id 5 at 9 gives [{5,9},{7,4}].
        SharedPrefsListStore store = new SharedPrefsListStore(context.getApplicationContext(), "QUESTION_BANK_PREFERENCE_CARD_POSITION");
        List<ExamProgress> cardPositionList = store.getList("QUESTION_BANK_CARD_POSITION");
        List<ExamProgress> saveList = new ArrayList<>();
        boolean needCreate = true;
        if(cardPositionList!= null && !cardPositionList.isEmpty()){
            for(int i = 0; i < cardPositionList.size(); i++){
                ExamProgress progress = cardPositionList.get(i);
                if(progress !=null && progress.getMapId() == id){
                    progress.setChapterCardPosition(position);
                    needCreate = false;
                }
                saveList.add(progress);
            }
        }
        if(needCreate){
            ExamProgress progress = new ExamProgress();
            progress.setMapId(id);
            progress.setChapterCardPosition(position);
            saveList.add(progress);
        }
        store.saveList("QUESTION_BANK_CARD_POSITION", saveList);
    }
}
