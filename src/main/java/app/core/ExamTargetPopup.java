/*
 * Shows a full-screen popup about the user's exam target, filling four text views with either
 * province or city wording, and reacts to taps on its controls. The constructor hands rootView to
 * PopupWindow as its content and wires text and click listeners through initViews right away, so
 * rootView must already contain every id looked up there. A close tap counts manual dismissals in
 * LocalStore. A change tap routes to the exam-target chooser, dismisses the popup, then notifies
 * the optional OnChangeListener.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalravia.R;

import app.util.ExamUrls;
import app.util.LocalStore;

public class ExamTargetPopup extends PopupWindow implements View.OnClickListener{

    private Context context;
    /**
     * Chooses the wording set: true uses the province strings and false the city strings. It is
     * read only once, in initViews.
     */
    private boolean province;
    private View rootView;
    /**
     * Optional callback. While it is null, a change tap still navigates and dismisses.
     */
    private OnChangeListener listener;

    public ExamTargetPopup(Context context, View rootView, boolean province) {
        // Width and height of MATCH_PARENT make the popup cover the whole window.
        super(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        this.rootView = rootView;
        this.province = province;
        initViews();
    }

    private void initViews() {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        TextView tvDesc1 = rootView.findViewById(R.id.tv_desc1);
        TextView tvDesc2 = rootView.findViewById(R.id.tv_desc2);

        if (province) {
            tvTitle.setText(ExamUrls.fromHtml(context.getResources().getString(R.string.want_to_exam_target, context.getResources().getString(R.string.province))));
            tvContent.setText(ExamUrls.fromHtml(context.getResources().getString(R.string.pop_exam_target_content, context.getResources().getString(R.string.province))));
            // The first description gets the province1 variant as its argument, while the title,
            // content and second description get province. Each formatted string goes through
            // ExamUrls.fromHtml before it is set.
            tvDesc1.setText(ExamUrls.fromHtml(context.getResources().getString(R.string.pop_exam_target_desc1, context.getResources().getString(R.string.province1))));
            tvDesc2.setText(ExamUrls.fromHtml(context.getResources().getString(R.string.pop_exam_target_desc2, context.getResources().getString(R.string.province))));
        }else {
            tvTitle.setText(ExamUrls.fromHtml(context.getResources().getString(R.string.want_to_exam_target, context.getResources().getString(R.string.city))));
            tvContent.setText(ExamUrls.fromHtml(context.getResources().getString(R.string.pop_exam_target_content, context.getResources().getString(R.string.city))));
            // Mirrors the province branch: city1 for the first description and city everywhere
            // else.
            tvDesc1.setText(ExamUrls.fromHtml(context.getResources().getString(R.string.pop_exam_target_desc1, context.getResources().getString(R.string.city1))));
            tvDesc2.setText(ExamUrls.fromHtml(context.getResources().getString(R.string.pop_exam_target_desc2, context.getResources().getString(R.string.city))));
        }


        // 全屏背景
        rootView.findViewById(R.id.rl_pop).setOnClickListener(this);
        // 取消
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        // 取消
        rootView.findViewById(R.id.tv_close).setOnClickListener(this);
        // 内容
        rootView.findViewById(com.hyphenate.helpdesk.R.id.rl_content).setOnClickListener(this);
        // 修改
        rootView.findViewById(R.id.tv_change).setOnClickListener(this);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two close ids and tv_change have cases here. Taps on rl_pop and rl_content
        // reach this method but match nothing, so they leave the popup open.
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_close:
                // 主动点击关闭的次数
                int clickCount = LocalStore.getInstance().getInt2("KEY_CLICK_EXAM_TARGET", 0);
                // The stored count stops growing once it passes 3. A stored 3 becomes 4, and from
                // 4 on nothing more is written, so the value never exceeds 4.
                if (clickCount <= 3) {
                    LocalStore.getInstance().putInt("KEY_CLICK_EXAM_TARGET", clickCount + 1);
                }
                dismiss();
                break;
            case R.id.tv_change:
                // The three boolean extras travel with the route to /login/choose_exam_target.
                // dismiss runs before the listener, so the callback fires after the popup has been
                // asked to close.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/choose_exam_target")
                        .withBoolean("INTENT_FROM_HOME", false)
                        .withBoolean("KEY_POP_CHOOSE_EXAM_TARGET", true)
                        .withBoolean("KEY_CHOOSE_EXAM_TARGET", true)
                        .navigation();
                dismiss();
                if (listener != null) {
                    listener.onChange();
                }
                break;
        }
    }

    public interface OnChangeListener {
        void onChange();
    }
}
