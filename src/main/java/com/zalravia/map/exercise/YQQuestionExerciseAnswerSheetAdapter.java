/*
 * Binds answer-sheet cells for a grid or list of question numbers, colouring each cell correct,
 * wrong or empty. The caller sets page, startCount, answerStats and wrongMode before binding.
 * convert then derives each cell's lookup key and label from its adapter position and ignores the
 * Integer item itself. In slider mode, cells get fixed sizes and margins.
 */
package com.zalravia.map.exercise;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;

import app.util.AppRuntime;

import app.logging.interceptor.Logger;

import java.util.List;

import org.json.JSONObject;

public class YQQuestionExerciseAnswerSheetAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Codes matching the values stored in answerStats: 1 is correct, 2 is wrong.
     */
    private static final int STATE_CORRECT = 1;
    private static final int STATE_WRONG = 2;
    private static final int TYPE_GRID = 1;
    private boolean slider;
    private int sheetType;
    public JSONObject answerStats;
    private boolean wrongMode;
    public int startCount=0;
    public int page;
    private int totalCount;
    public YQQuestionExerciseAnswerSheetAdapter(List<Integer> data, int type, boolean isSlider) {
        // TYPE_GRID picks item_answer_sheet2; any other type uses item_answer_sheet1.
        super(type== TYPE_GRID ?R.layout.item_answer_sheet2:R.layout.item_answer_sheet1, data);
        sheetType=type;
        slider=isSlider;

    }

    /**
     * Only the two state codes resolve an attribute; any other value returns a TypedValue with
     * resourceId 0, which setBackgroundResource treats as removing the background.
     */
    private TypedValue resolveStateDrawable(int state, Context context) {
        TypedValue typedValue=new TypedValue();
        switch (state) {
            case STATE_CORRECT:
                context.getTheme().resolveAttribute(R.attr.act_common_answer_sheet_item_correct_drawable, typedValue, true);
                break;
            case STATE_WRONG:
                context.getTheme().resolveAttribute(R.attr.act_common_answer_sheet_item_wrong_drawable, typedValue, true);
                break;
        }
        return typedValue;
    }

    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        TypedValue typedValue=new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable,typedValue,true);
        helper.getView(R.id.answer).setBackgroundResource(typedValue.resourceId);
        // In wrong mode every cell is marked wrong without reading answerStats; otherwise
        // answerStats must be set, since it is read with no null check.
        if (wrongMode){
            typedValue = resolveStateDrawable(STATE_WRONG, mContext);
        } else {
            // The key is position plus start offset, without the page; e.g. position 4 with
            // startCount 11 gives key 14.
            String key = String.valueOf(helper.getAdapterPosition() + getStartOffset());
            if (!answerStats.has(key)){
                mContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable,typedValue,true);
            }else {
                if(answerStats.optInt(key) == 1){
                    typedValue = resolveStateDrawable(STATE_CORRECT, mContext);
                } else if(answerStats.optInt(key) == 2) {
                    typedValue = resolveStateDrawable(STATE_WRONG, mContext);
                } else {
                    mContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable,typedValue,true);
                }
            }
        }
        helper.getView(R.id.answer).setBackgroundResource(typedValue.resourceId);
        if(sheetType==TYPE_GRID){
            // Grid labels add the offset and list labels do not: page 1, position 4 and startCount
            // 11 show 115 in the grid and 105 in the list.
            helper.setText(R.id.answer,String.valueOf(page*100+helper.getAdapterPosition()+getStartOffset()+1));
        }else {
            helper.setText(R.id.answer,String.valueOf(page*100+helper.getAdapterPosition()+1));
        }
        if(slider){
            ViewGroup linear=helper.getView(R.id.ll_anser_sheet_parent);
            // The cast requires the cell's parent to be a RecyclerView laid out by a
            // GridLayoutManager.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams)linear.getLayoutParams();
            if(helper.getAbsoluteAdapterPosition()==0){
                // The first cell gets a larger top gap, 21dp against 14dp for the rest.
                lp.topMargin= AppRuntime.getInstance().dpToPx(21);
            }else {
                lp.topMargin= AppRuntime.getInstance().dpToPx(14);
            }
            linear.setLayoutParams(lp);
            TextView textView = (TextView) helper.getView(R.id.answer);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = AppRuntime.getInstance().dpToPx(30);
            params.height= AppRuntime.getInstance().dpToPx(30);
            textView.setLayoutParams(params);
            // setTextSize(float) takes scaled pixels, so this is 15sp.
            textView.setTextSize(15);
        }
    }
    public  int getStartOffset(){
        // startCount counts from 1: 0 and 1 both give offset 0, and 11 gives 10.
        if(startCount == 0){
            return 0;
        }else {
            return startCount-1;
        }
    }
    public JSONObject getAnswerStats() {
        return answerStats;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPage() {
        return page;
    }

    public boolean isWrongMode() {
        return wrongMode;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void setAnswerStats(JSONObject answerStats) {
        this.answerStats = answerStats;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setWrongMode(boolean wrongMode) {
        this.wrongMode = wrongMode;
    }

    public void setPage(int page) {
        Logger.logInfo("setmPage" + page);
        this.page = page;
    }
}
