/*
 * A deprecated two-option dialog that lets the user pick a test mode or a practice mode and
 * reports the pick when the start button is tapped. bindViews wires the views and highlights the
 * test row, and onClick keeps the row highlights and selectedType in step. The start tap passes
 * selectedType to the optional StartClickListener and then dismisses.
 */
package com.zalravia.map.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;

@Deprecated
public class YQChooseMockTypeDialog extends YQBaseDialogFragment implements View.OnClickListener {

    public static final int TYPE_PRACTICE = 1;
    public static final int TYPE_TEST = 2; // 测试

    /**
     * The test pair and the practice pair are always toggled together, so exactly one row shows as
     * selected after bindViews or any row tap.
     */
    private ImageView testImage, testDesc, practiceImage, practiceDesc;
    private StartClickListener startClickListener;
    private int selectedType = 2;//默认选中测试题

    public static YQChooseMockTypeDialog newInstance() {
        YQChooseMockTypeDialog dialog = new YQChooseMockTypeDialog();
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_mock_type;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
        ImageView close = (ImageView) holder.findView(R.id.iv_close);
        TextView start = (TextView) holder.findView(R.id.tv_start);

        RelativeLayout layoutTest = (RelativeLayout) holder.findView(R.id.rl_choose_test);
        testImage = (ImageView) holder.findView(R.id.iv_choose_type_img);
        testDesc = (ImageView) holder.findView(R.id.iv_choose_type_desc);

        RelativeLayout layoutPractice = (RelativeLayout) holder.findView(R.id.rl_choose_practice);
        practiceImage = (ImageView) holder.findView(R.id.iv_choose_type_test_img);
        practiceDesc = (ImageView) holder.findView(R.id.iv_choose_type_test_desc);

        testImage.setSelected(true);
        testDesc.setSelected(true);
        practiceImage.setSelected(false);
        practiceDesc.setSelected(false);

        close.setOnClickListener(this);
        layoutTest.setOnClickListener(this);
        layoutPractice.setOnClickListener(this);
        start.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A row tap only changes the highlight and selectedType (2 for the test row, 1 for the
        // practice row, matching TYPE_TEST and TYPE_PRACTICE); nothing is reported until start is
        // tapped.
        int id = v.getId();
        if (id == R.id.rl_choose_test) {
            testImage.setSelected(true);
            testDesc.setSelected(true);
            practiceImage.setSelected(false);
            practiceDesc.setSelected(false);
            selectedType = 2;
        } else if (id == R.id.rl_choose_practice) {
            testImage.setSelected(false);
            testDesc.setSelected(false);
            practiceImage.setSelected(true);
            practiceDesc.setSelected(true);
            selectedType = 1;
        } else if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_start) {
            // With no listener set, start just closes the dialog and the choice is dropped.
            if (null != startClickListener) {
                startClickListener.onMockTypeSelected(selectedType);
            }
            dismiss();
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public YQChooseMockTypeDialog setStartClickListener(StartClickListener startClickListener) {
        this.startClickListener = startClickListener;
        return this;
    }

    public interface StartClickListener {
        void onMockTypeSelected(int selectedType);
    }
}
