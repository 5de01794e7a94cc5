/*
 * Abstract base for a step that lets the user pick one string from a list and then animates away.
 * Subclasses supply the list in initContent, a title, and a type code that onCreateView and
 * showHintView branch on. A tap reaches onItemClick, which acts only while ready is true and the
 * user is logged in. It records the chosen text, the tapped view, its position and the screen
 * location of its background, then startHideAnimation fades the parent layout's children in order.
 * When that ends, hideListener hides them, places a hint view at the recorded location, reports
 * the choice to the SelectionListener, re-enables taps and starts an exit animation that hides the
 * root view.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravia.activity.login.BaseExamActivity;
import com.zalravia.adapter.BaseListAdapter;
import mission.error.listener.SelectionListener;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import app.util.AppStateUtils;
import com.zalravia.util.ClickTracker;
import app.user.UserSession;
import com.zalravia.util.ScreenUtil;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.Collections;

public abstract class YQTargetExchangeFragment extends YQBaseFragment
        implements BaseListAdapter.OnStringItemClickListener<String> {

    /**
     * FrameLayout that receives the hint view; showHintView adds to it and casts it to ViewGroup
     * for inflation.
     */
    FrameLayout container;
    protected YQBaseRecyclerView recyclerView;
    protected SelectionListener listener;
    /**
     * Gates onItemClick: subclasses set it to true at the end of initContent, onItemClick clears
     * it when a choice starts, and hideListener sets it again once the choice has been reported.
     */
    protected boolean ready = false;
    String targetText;
    int targetIndex;
    int markerIndex;
    View hintView;
    /**
     * Screen position of the tapped item's background view, written in onItemClick and used for
     * the hint view's left and top margins.
     */
    int[] location;
    private View rootView;
    private LinearLayout parentLayout;
    private View anchorView;
    /**
     * Filled by countVisibleChildren before any child is hidden; the value plus one is reported to
     * the listener.
     */
    int visibleCount;
    /**
     * Adapter position of the tapped item; for type 3 its parity chooses the hint's right margin.
     */
    private int position;

    protected abstract int getFragmentType();

    /**
     * Runs the disappear animation as a layout animation, so the parent layout's children fade in
     * order, each child starting 0.3 of the animation's duration after the previous one.
     * hideListener is attached to the layout and fires once the whole sequence ends.
     */
    private void startHideAnimation() {
        rootView.clearAnimation();
        visibleCount = countVisibleChildren();

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_item_animation_disappear);
        parentLayout.setLayoutAnimationListener(hideListener);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.3f);
        parentLayout.setLayoutAnimation(controller);
        parentLayout.startLayoutAnimation();
    }

    @SuppressLint("NewApi")
    private Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            //设置所有的为INVISIBLE 后面的施展动画
            for (int index = 0; index < parentLayout.getChildCount(); index++) {
                parentLayout.getChildAt(index).setVisibility(View.INVISIBLE);
            }
            // When the tapped view is a TextView its text turns white, and the swap between
            // center_text and target_text happens inside its background child instead of the view
            // itself.
            View targetView = anchorView;
            if (anchorView instanceof TextView) {
                ((TextView) anchorView).setTextColor(ContextCompat.getColor(getContext(), R.color.ffffff));
                targetView = anchorView.findViewById(R.id.background);
            }
            targetView.findViewById(R.id.center_text).setVisibility(View.INVISIBLE);
            targetView.findViewById(R.id.target_text).setVisibility(View.VISIBLE);
            // showHintView reads anchorView, location and position as set by onItemClick. The
            // listener is called before ready is reset, so no new tap is accepted while the choice
            // is being delivered.
            showHintView();
            listener.onTargetSelected(targetText, visibleCount + 1, true);
            ready = true;
            // The hide listener is removed before the second layout animation starts, so the end
            // of that animation does not run this block again.
            parentLayout.setLayoutAnimationListener(null);
            parentLayout.setLayoutAnimation(createExitAnimation());
            parentLayout.startLayoutAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Builds the same disappear animation, but with exitListener on the per-child animation, so
     * its end sets the whole root view to GONE.
     */
    final LayoutAnimationController createExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.guide_item_animation_disappear);
        animation.setAnimationListener(exitListener);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.3f);
        return controller;
    }

    private Animation.AnimationListener exitListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            rootView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Inflates the hint without attaching it, so its FrameLayout params can be set, and places it
     * over the tapped item. The left margin is location[0] and the top margin is location[1] minus
     * the status bar height, for example 600 − 72 = 528.
     */
    private void showHintView() {
        hintView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_animator_text, (ViewGroup) container, false);
        TextView textTarget = (TextView) hintView.findViewById(R.id.text_target);
        textTarget.setText(targetText);
        // The description line appears only for subclasses that override isRecruitmentItem; the
        // default returns false.
        if (isRecruitmentItem(targetText)) {
            hintView.findViewById(R.id.desc).setVisibility(View.VISIBLE);
            ((TextView) hintView.findViewById(R.id.desc)).setText(getDescription(getActivity()));
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hintView.getLayoutParams();
        int statusBarHeight = ScreenUtil.getInstance().getStatusBarHeight();
        // Type 3 is the two-column grid. Odd positions get a fixed 20 dp right margin. Even
        // positions get the space to the right of the tapped item: with a screen width of 1080, x
        // of 45 and a width of 480, the margin is 1080 − 45 − 480 = 555.
        if (getFragmentType() == 3) {
            if (position % 2 != 0) {
                layoutParams.setMargins(location[0],
                        location[1] - statusBarHeight, AppStateUtils.getInstance().dpToPx(20.0F), 0);
            } else {
                layoutParams.setMargins(location[0],
                        location[1] - statusBarHeight, ScreenUtil.getInstance().getScreenWidth() - location[0] - anchorView.getWidth(), 0);
            }
        } else {

            layoutParams.setMargins(location[0],
                    location[1] - statusBarHeight, AppStateUtils.getInstance().dpToPx(20.0F), 0);
        }
        container.addView(hintView);
    }

    /**
     * Adds one to visibleCount for each child of the parent layout that is VISIBLE, then returns
     * the field.
     */
    private int countVisibleChildren() {
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            if (parentLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                visibleCount++;
            }
        }
        return visibleCount;
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_target_exchange,
                container, false);
        // The host must be a BaseExamActivity. For type 1 on first launch the two tour titles are
        // shown. When no phone number is stored they are filled with the tour strings and the
        // header is shown; otherwise the header is hidden. Every other path shows the divider.
        if (getFragmentType() == 1) {

            if (((BaseExamActivity) getActivity()).isFirstLaunch()) {
                TextView title1 = (TextView) rootView.findViewById(R.id.title1);
                TextView title2 = (TextView) rootView.findViewById(R.id.title2);
                title1.setVisibility(View.VISIBLE);
                title2.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(YQUserInfo.getInstance().getPhoneNumber())) {
                    title1.setText(getString(R.string.tour_cause));
                    title1.setTextSize(14);
                    title2.setText(getString(R.string.tour_target));
                    title2.setTextSize(31);
                    ((BaseExamActivity) getActivity()).setHeaderVisible(true);

                } else
                    ((BaseExamActivity) getActivity()).setHeaderVisible(false);




            } else if (!((BaseExamActivity) getActivity()).isTargetChosen()) { // 第一次选择定位

                ((BaseExamActivity) getActivity()).setHeaderVisible(false);
                rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            } else {    //不是第一次选择定位
                rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
        } else {

            ((BaseExamActivity) getActivity()).setHeaderVisible(true);
            rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }

        // A subclass can return an empty title to keep title3 hidden.
        if (!TextUtils.isEmpty(getTitleText())) {
            ((TextView) rootView.findViewById(R.id.title3)).
                    setText(getTitleText());
            rootView.findViewById(R.id.title3).setVisibility(View.VISIBLE);
        }

        // recyclerView is assigned before initContent so subclasses can use it. parentLayout is
        // looked up afterwards; it is needed only once a tap starts the animation.
        recyclerView = (YQBaseRecyclerView) rootView.findViewById(R.id.list);
        initContent(rootView);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.parent);
        return rootView;
    }

    protected abstract void initContent(View rootView);

    protected abstract String getTitleText();

    @SuppressLint("NewApi")
    protected ArrayList<String> loadStringArray(int resourceId) {
        ArrayList<String> array = new ArrayList<>();
        Collections.addAll(array, getActivity().getResources().getStringArray
                (resourceId));
        return array;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(View view, String data, int position) {
        ClickTracker.getInstance().trackClick(position);
        // The tap is tracked even when it is then ignored because a selection is under way or
        // initContent has not finished.
        if (!ready)
            return;

        // A logged-out user gets the host's login hint instead of a selection.
        if (UserSession.getInstance().isLoggedIn()) {
            ready = false;
            targetText = data;
            anchorView = view;
            this.position = position;
            location = new int[2];
            int[] location02 = new int[2];
            // Only the background's screen position is kept, for placing the hint.
            view.findViewById(R.id.background).getLocationOnScreen(location);
            view.findViewById(R.id.center_text).getLocationOnScreen(location02);

            startHideAnimation();
        } else {
            ((BaseExamActivity) getActivity()).showLoginHint();
        }


    }

    /**
     * Hook for subclasses; when it returns true, showHintView shows the desc view filled from
     * getDescription.
     */
    protected boolean isRecruitmentItem(String item) {
        return false;
    }

    protected String getDescription(Context context) {
        return null;
    }
}
