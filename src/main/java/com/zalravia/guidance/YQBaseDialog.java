/*
 * Shows a translucent, uncancelable full-screen guide overlay. For each step it places a guide
 * image, a next button and four mask panels around a transparent hole, using two small per-step
 * arrays. Step values go in through setTopMargin and setCutoutRect, and the dialog is shown with
 * showOnce under the tag each subclass sets. Once the fragment is added, onCreateView inflates the
 * shared layout, binds the views and runs the onSetupContent hook. In that hook a subclass calls
 * applyInfoMargin, updateNextButton and layoutMask with a step index from 0 to 2. Values changed
 * after that only show when one of those methods runs again.
 */
package com.zalravia.guidance;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.AppRuntime;
import com.zalravia.util.ScreenUtil;
import com.zalravia.R;

public abstract class YQBaseDialog extends DialogFragment {
    /**
     * Padding of 4dp converted to pixels once, when the class is initialised; setCutoutRect widens
     * every stored hole by this amount on each side.
     */
    public static final int marginDp = AppRuntime.getInstance().dpToPxFromApp(4.0F);
    /**
     * Set on the first showOnce call whatever its outcome, so each instance attempts the fragment
     * transaction at most once.
     */
    private boolean added;

    protected RelativeLayout transparentLayout;
    protected View transparentView;
    protected ImageButton skipButton; // 跳过
    protected ImageButton nextButton; // 下一步 / 我知道了
    protected ImageView infoImageView; // 教程图片
    protected View rootView;

    /**
     * Fragment tag used by showOnce both to look for an existing copy and to add this one;
     * YQBaseDialog leaves it null, and subclasses assign it in their constructors.
     */
    public String tag;

    /**
     * Sized for steps 0 to 2; an index of 3 or more in setTopMargin or applyInfoMargin throws
     * ArrayIndexOutOfBoundsException, and an unset step reads 0.
     */
    protected int[] topMargins; // 每个步骤中图片距离顶部的距离
    /**
     * Flat array of four slots per step, so step 1 lives at indices 4 to 7; an unset step reads as
     * a zero-size hole at the top-left corner.
     */
    protected int[] cutoutRects; // 每个步骤4个值：宽、高、左边距、上边距

    public YQBaseDialog() {
        // No frame plus a translucent theme lets the screen underneath show through the
        // transparent hole.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        added = false;
        topMargins = new int[3];
        cutoutRects = new int[3 * 4];
    }

    /**
     * Adds the dialog only when no fragment with the same tag is already attached.
     * commitAllowingStateLoss lets the commit go through even after the host has saved its state.
     * Exceptions are printed and swallowed, and added becomes true even when nothing was added, so
     * later calls do nothing.
     */
    public void showOnce(FragmentManager fragmentManager) {
        if (!added) {
            try {
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(this, tag);
                    transaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            added = true;
        }
    }

    /**
     * Sizes the hole and four mask panels for one step: a full-height column left of the hole, a
     * full-height column from the hole's right edge to the screen edge, and top and bottom strips
     * exactly as wide as the hole. Example: screen 1080x1920, status bar 60, stored rect width
     * 200, height 100, left 50, top 300 gives left width 50 and height 1860, right width 830 at
     * margin 250, top strip height 300, bottom strip height 1460 at top margin 400.
     */
    protected void layoutMask(int layoutIndex) {
        RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.transparent_view).getLayoutParams();
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.left_view).getLayoutParams();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.right_view).getLayoutParams();
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.top_view).getLayoutParams();
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.bottom_view).getLayoutParams();

        centerParams.width = cutoutRects[4 * layoutIndex + 0];
        centerParams.height = cutoutRects[4 * layoutIndex + 1];

        centerParams.leftMargin = cutoutRects[4 * layoutIndex + 2];
        centerParams.topMargin = cutoutRects[4 * layoutIndex + 3];

        leftParams.width = cutoutRects[4 * layoutIndex + 2];
        leftParams.height = ScreenUtil.getInstance().getScreenHeight() - ScreenUtil.getInstance().getStatusBarHeight();

        rightParams.width = ScreenUtil.getInstance().getScreenWidth() - cutoutRects[4 * layoutIndex + 0] - cutoutRects[4 * layoutIndex + 2];
        rightParams.height = ScreenUtil.getInstance().getScreenHeight() - ScreenUtil.getInstance().getStatusBarHeight();

        rightParams.leftMargin = cutoutRects[4 * layoutIndex + 0] + cutoutRects[4 * layoutIndex + 2];

        topParams.width = cutoutRects[4 * layoutIndex + 0];
        topParams.leftMargin = cutoutRects[4 * layoutIndex + 2];
        topParams.height = cutoutRects[4 * layoutIndex + 3];

        bottomParams.width = cutoutRects[4 * layoutIndex + 0];
        bottomParams.height = (ScreenUtil.getInstance().getScreenHeight() - ScreenUtil.getInstance().getStatusBarHeight()) - cutoutRects[4 * layoutIndex + 1] - cutoutRects[4 * layoutIndex + 3];

        bottomParams.topMargin = cutoutRects[4 * layoutIndex + 1] + cutoutRects[4 * layoutIndex + 3];
        bottomParams.leftMargin = cutoutRects[4 * layoutIndex + 2];

        // The mutated params are passed back through setLayoutParams, which requests a new layout
        // pass so the new sizes take effect.
        rootView.findViewById(R.id.transparent_view).setLayoutParams(centerParams);
        rootView.findViewById(R.id.left_view).setLayoutParams(leftParams);
        rootView.findViewById(R.id.right_view).setLayoutParams(rightParams);
        rootView.findViewById(R.id.top_view).setLayoutParams(topParams);
        rootView.findViewById(R.id.bottom_view).setLayoutParams(bottomParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_guide, container);

        infoImageView = (ImageView) rootView.findViewById(R.id.info_image_view);
        skipButton = (ImageButton) rootView.findViewById(R.id.skip_button);
        nextButton = (ImageButton) rootView.findViewById(R.id.next_button);
        transparentLayout = (RelativeLayout) rootView.findViewById(R.id.transparent_layout);
        transparentView = rootView.findViewById(R.id.transparent_view);

        // The hook runs after every view field is bound, so overrides can use them;
        // setCancelable(false) stops the back key and outside taps from closing the dialog,
        // leaving dismissal to code.
        onSetupContent();
        setCancelable(false);
        return rootView;
    }

    /**
     * Hook for subclasses to fill the step content; the base version leaves the views as inflated.
     */
    public void onSetupContent() {

    }

    public void setTopMargin(int layoutIndex, int margin) {
        topMargins[layoutIndex] = margin;
    }

    /**
     * Stores the target rectangle grown by marginDp on every side, in the order width, height,
     * left, top. With marginDp 12px, a 200x100 target at (50,300) is stored as 224, 124, 38, 288.
     */
    public void setCutoutRect(int layoutIndex, int width, int height, int margin_left, int margin_top) {
        cutoutRects[4 * layoutIndex + 0] = width + marginDp * 2;
        cutoutRects[4 * layoutIndex + 1] = height + marginDp * 2;
        cutoutRects[4 * layoutIndex + 2] = margin_left - marginDp;
        cutoutRects[4 * layoutIndex + 3] = margin_top - marginDp;
    }

    /**
     * shouldBeKnown chooses the "known" image over the "next" image, and shouldBeLarge chooses a
     * 364dp top margin over 409dp.
     */
    protected void updateNextButton(boolean shouldBeKnown, boolean shouldBeLarge) {
        nextButton.setImageResource(shouldBeKnown ? R.drawable.ic_user_guide_known_button : R.drawable.ic_user_guide_next_button);
        RelativeLayout.LayoutParams nextParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        nextParams.topMargin = shouldBeLarge ? AppRuntime.getInstance().dpToPxFromApp(364.0F) : AppRuntime.getInstance().dpToPxFromApp(409.0F);
        nextButton.setLayoutParams(nextParams);
    }

    /**
     * Moves the guide image down by the step's stored top margin, which is 0 if setTopMargin was
     * never called for that step.
     */
    protected void applyInfoMargin(int layoutIndex) {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) infoImageView.getLayoutParams();
        imageParams.topMargin = topMargins[layoutIndex];
        infoImageView.setLayoutParams(imageParams);
    }
}
