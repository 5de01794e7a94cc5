/*
 * Shows a popup offering two choices, homework files or all files, and reports the choice through
 * one of three listener interfaces. The constructor marks the current choice from currentItem,
 * then wires the radio buttons, their rows and the outer layout to onClick. Each click dismisses
 * the popup and then calls the matching listener. All three listeners must therefore be set before
 * the popup can be tapped, since an unset one throws when called.
 */
package app.file.picker.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.zalravia.R;

public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private RadioButton homeworkRadio;
    private RadioButton allFileRadio;
    private View contentView;
    private LinearLayout popupLayout;
    private RlClickListener rlListener;
    private WorkFileClickListener workFileListener;
    private AllFileClickListener allFileListener;
    private int currentItem;

    /**
     * currentItem 0 preselects the homework choice; any other value preselects all files.
     */
    public FilterPopupWindow(Context context, int currentItem, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = context;
        this.contentView = contentView;
        this.currentItem = currentItem;
        bindViews();
    }

    private void bindViews() {
        popupLayout = contentView.findViewById(R.id.rl_pop);
        homeworkRadio = contentView.findViewById(R.id.tv_homework_file);
        allFileRadio = contentView.findViewById(R.id.tv_all_file);
        ImageView iv_all_homework_file = contentView.findViewById(R.id.iv_all_homework_file);
        ImageView iv_homework_file = contentView.findViewById(R.id.iv_homework_file);

        // Besides the radio state, the two indicator icons swap. A value of 0 shows
        // iv_all_homework_file and hides iv_homework_file, and other values do the reverse.
        // INVISIBLE rather than GONE keeps each icon's space, so the rows don't shift.
        if (currentItem == 0) {
            homeworkRadio.setChecked(true);
            allFileRadio.setChecked(false);
            iv_all_homework_file.setVisibility(View.VISIBLE);
            iv_homework_file.setVisibility(View.INVISIBLE);
        } else {
            allFileRadio.setChecked(true);
            homeworkRadio.setChecked(false);
            iv_all_homework_file.setVisibility(View.INVISIBLE);
            iv_homework_file.setVisibility(View.VISIBLE);
        }

        popupLayout.setOnClickListener(this);
        homeworkRadio.setOnClickListener(this);
        allFileRadio.setOnClickListener(this);
        // Whole rows are clickable too, so tapping beside a radio button works like tapping the
        // button itself.
        contentView.findViewById(R.id.ll_homework_file).setOnClickListener(this);
        contentView.findViewById(R.id.ll_all_file).setOnClickListener(this);
    }


    public void setAllFileClickListener(AllFileClickListener allFileClickListener) {
        this.allFileListener = allFileClickListener;
    }

    public void setRlClickListener(RlClickListener rlClickListener) {
        this.rlListener = rlClickListener;
    }

    public void setWorkFileClickListener(WorkFileClickListener workFileClickListener) {
        this.workFileListener = workFileClickListener;
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses before calling its listener. An id not listed here does nothing
        // and leaves the popup open.
        int id = v.getId();
        if (id == R.id.rl_pop) {
            dismiss();
            // Tapping the outer layout closes the popup and fires its own callback, separate from
            // either choice.
            rlListener.onRlClick();
        } else if (id == R.id.tv_homework_file) {
            dismiss();
            workFileListener.onWorkFileClick();
        } else if (id == R.id.tv_all_file) {
            dismiss();
            allFileListener.onAllFileClick();
        } else if (id == R.id.ll_homework_file) {
            dismiss();
            workFileListener.onWorkFileClick();
        } else if (id == R.id.ll_all_file) {
            dismiss();
            allFileListener.onAllFileClick();
        }
    }

    public interface AllFileClickListener {
        void onAllFileClick();
    }

    public interface RlClickListener {
        void onRlClick();
    }

    public interface WorkFileClickListener {
        void onWorkFileClick();
    }
}
