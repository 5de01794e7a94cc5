/*
 * A dialog fragment anchored at the bottom of the screen with two actions, remove and pin to top.
 * Clicks on the two rows go to a MissionDialogCallback, and so does dismissal. onAttach stores the
 * context used for every color and icon lookup. onCreateView then finds the views and shows both
 * actions disabled, and onStart sizes the window. The host changes the shown state through
 * updateRemoveState and updateTopState, which do nothing until onCreateView has found the views.
 * Icons and colors come from theme attributes resolved through ViewStyler.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zalravia.R;

import app.util.AppStateUtils;
import app.util.ViewStyler;

import org.jetbrains.annotations.NotNull;

/**
 * 关卡编辑dialog
 */
@SuppressLint("ValidFragment") public class YQMissionDialog extends DialogFragment implements View.OnClickListener {

    private Context context;
    private View rootView;
    private MissionDialogCallback callback;
    private LinearLayout removeLayout;
    private LinearLayout topLayout;
    private ImageView removeErrorIcon;
    private TextView removeErrorText;
    private ImageView topIcon;
    private TextView topText;

    /**
     * A fragment needs a public no-argument constructor. Setting the style here applies it before
     * the dialog is built.
     */
    public YQMissionDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.mission_manager_dialog_style);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_mission_manager, container, false);
        initView();
        // Starts with remove disabled and the top action in state 0.
        updateRemoveState(false);
        updateTopState(0);
        return rootView;
    }

    private void initView() {
        //dialog删除、置顶布局
        removeLayout = rootView.findViewById(R.id.ll_remove);
        topLayout = rootView.findViewById(R.id.ll_top);

        removeLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);

        removeErrorIcon = rootView.findViewById(R.id.iv_remove_error);
        removeErrorText = rootView.findViewById(R.id.tv_remove_error);

        topIcon = rootView.findViewById(R.id.iv_tab_top);
        topText = rootView.findViewById(R.id.tv_tab_top);
    }

    /**
     * 对应实现dialgo回调方法
     *
     * @param callback
     */
    public void setCallback(MissionDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * true makes the remove row clickable, selects the icon and uses the enabled color. false
     * reverses all three.
     */
    public void updateRemoveState(boolean isCanRemove) {
        if (null != removeErrorIcon && null != removeErrorText && null != removeLayout) {
            if (isCanRemove) {
                removeLayout.setClickable(true);
                removeErrorIcon.setSelected(true);
                removeErrorText.setTextColor(ContextCompat.getColor(context, getRemoveEnabledColorRes()));
            } else {
                removeLayout.setClickable(false);
                removeErrorIcon.setSelected(false);
                removeErrorText.setTextColor(ContextCompat.getColor(context, getRemoveDisabledColorRes()));
            }
        }
    }

    /**
     * State 0 shows the set-top text disabled, and state 1 shows it enabled. State 2 shows the
     * cancel-top text with the activated icon and leaves the row clickable. Any other value leaves
     * the views unchanged.
     */
    public void updateTopState(int state) {
        if (null != topIcon && null != topText && null != topLayout) {
            switch (state) {
                case 0: {
                    topLayout.setClickable(false);
                    topIcon.setImageResource(getTopDisabledIconRes());
                    // Disabled top text reuses the remove action's disabled color.
                    topText.setTextColor(ContextCompat.getColor(context, getRemoveDisabledColorRes()));
                    topText.setText(R.string.set_top);
                    break;
                }
                case 1: {
                    topLayout.setClickable(true);
                    topIcon.setImageResource(getTopIconRes());
                    topText.setTextColor(ContextCompat.getColor(context, getTopTextColorRes()));
                    topText.setText(R.string.set_top);
                    break;
                }
                case 2: {
                    topLayout.setClickable(false);
                    topLayout.setClickable(true);
                    topText.setText(R.string.cancle_top);
                    topIcon.setImageResource(getTopActivatedIconRes());
                    topText.setTextColor(ContextCompat.getColor(context, getTopTextColorRes()));
                    break;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (null != dialogWindow) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            // Full width and 53 dp tall, converted to pixels for this context.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPx(context, 53.0F));
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it.
            // The flags field is assigned rather than combined, so this becomes the only flag set.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            getDialog().getWindow().setAttributes(lp);
        }
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The host learns of each dismissal, if a callback has been set.
        if (callback != null) {
            callback.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Rows made non-clickable by the update methods do not fire from touch, so each action
        // reaches the callback only while it is shown as enabled. With no callback set, clicks are
        // ignored.
        int id = v.getId();
        if (id == R.id.ll_remove) {
            if (null != callback)
                callback.remove();
        } else if (id == R.id.ll_top) {
            if (null != callback)
                callback.onTopClick();
        }
    }

    public interface MissionDialogCallback {
        void dismiss();

        void remove();

        void onTopClick();
    }

    /**
     * Each resource helper resolves a theme attribute with the context stored in onAttach and
     * returns its resource id, so the helpers depend on onAttach having run.
     */
    private int getTopActivatedIconRes() {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_topic_tab_top_activation_cancel).resourceId;
    }

    private int getTopDisabledIconRes() {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_topic_tab_top_disable).resourceId;
    }

    private int getRemoveDisabledColorRes() {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_d7d7d7_a0a0a0).resourceId;
    }

    private int getRemoveEnabledColorRes() {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_fd6060_fd6060).resourceId;
    }

    private int getTopIconRes() {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_topic_tab_top).resourceId;
    }

    private int getTopTextColorRes() {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_222222_e0e0e0).resourceId;
    }

}
