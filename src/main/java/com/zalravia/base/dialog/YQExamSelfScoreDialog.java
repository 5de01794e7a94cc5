/*
 * Lists self-assessed exam scores from 0 up to a total, with the current score checked; tapping a
 * row reports that score to the listener and closes the dialog. The chainable setters must be
 * called before bindViews, which builds the list and passes the selected score to the adapter.
 * Later calls to the setters do not reach the adapter.
 */
package com.zalravia.base.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class YQExamSelfScoreDialog extends YQBaseDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Highest score offered; zero leaves a single row, for 0.
     */
    private int totalScore = 0;//总分数
    private int selectedScore = 0;//选中的分数

    private YQExamSelfScoreAdapter scoreAdapter;
    private SelfScoreListener listener;

    /**
     * 创建Dialog展示实例
     */
    public static YQExamSelfScoreDialog newInstance() {
        return new YQExamSelfScoreDialog();
    }

    /**
     * 设置Dialog布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_exam_self_score;
    }

    /**
     * 绑定控件
     */
    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {

        setMargin(30);
        setOutCancel(false);

        RecyclerView scoreRecyclerView = holder.findView(R.id.score_recycler_view);
        scoreRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        scoreAdapter = new YQExamSelfScoreAdapter();

        // The selected score reaches the adapter before the data does, so the first bind checks
        // the right row.
        scoreAdapter.setSelectedScore(selectedScore);
        scoreAdapter.setOnItemClickListener(this);
        scoreRecyclerView.setAdapter(scoreAdapter);

        List<Integer> scoreList = new ArrayList<>();

        // Row 0 is always present, followed by 1 to totalScore; a total of 5 gives six rows, 0 to
        // 5.
        scoreList.add(0);
        for (int index = 0; index < totalScore; index++) {
            scoreList.add(index + 1);
        }

        scoreAdapter.setNewData(scoreList);
    }

    public YQExamSelfScoreDialog setSelectedScore(int selectedScore) {
        this.selectedScore = selectedScore;
        return this;
    }

    public YQExamSelfScoreDialog setListener(SelfScoreListener examSelfScoreListener) {
        this.listener = examSelfScoreListener;
        return this;
    }

    public YQExamSelfScoreDialog setTotalScore(int totalScore) {
        this.totalScore = totalScore;
        return this;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The score is read from the adapter at the tapped position. The dialog closes even when
        // no listener is set.
        if (listener != null && scoreAdapter != null) {
            listener.onScoreSelected(scoreAdapter.getItem(position));
        }
        dismiss();
    }

    public interface SelfScoreListener {

        void onScoreSelected(int score);
    }

    /**
     * Binds each score as a number followed by 分 and checks the box of the row equal to
     * selectedScore.
     */
    public static class YQExamSelfScoreAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        private int selectedScore = 0;

        public YQExamSelfScoreAdapter() {
            super(R.layout.item_self_score_selected);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, Integer score) {
            CheckBox checkBox = baseViewHolder.getView(R.id.cb_score_check_box);
            baseViewHolder.setText(R.id.tv_score_number, score+"分");

            // Both branches set the box, because recycled rows keep their last checked state.
            if (selectedScore == score) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        public void setSelectedScore(int selectedScore) {
            this.selectedScore = selectedScore;
        }
    }
}
