/*
 * Shows a full-screen overlay popup with "more mission" and "map management" entries placed beside
 * an anchor view. The constructor reads the anchor's screen position once and picks one of two
 * layouts. If at most 98 dp would remain below the anchor after a 110 dp offset, the top variant
 * appears above the anchor; otherwise the lower description layout is shown, with the icon placed
 * at the anchor. A tap anywhere else on the overlay closes it. A tap on an entry closes it and
 * then calls the matching callback method.
 */
package app.mission.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravia.R;

import app.util.AppRuntime;
import app.core.common.util.ConfigManager;

public class MissionControllerPopup extends PopupWindow implements View.OnClickListener {

    public static final int POSITION_CENTER = 0;
    public static final int POSITION_RIGHT = 1;
    public static final int POSITION_LEFT = 2;

    private LinearLayout descLayout;
    private LinearLayout descTopLayout;
    private TextView moreMissionView;
    private TextView mapManagementView;
    private View anchor;
    private MissionCallBack callBack;
    private Context context;

    /**
     * The anchor must already be laid out on screen, because its location and visible rect are
     * read only here; a later move of the anchor is not reflected.
     */
    public MissionControllerPopup(Activity context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        setBackgroundDrawable(new BitmapDrawable());
        final View view = View.inflate(context, R.layout.popupwindow_mission_controller, null);
        // The root fills the whole window (MATCH_PARENT below), so any tap outside the entries
        // closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        descLayout = (LinearLayout) view.findViewById(R.id.ll_desc);
        descTopLayout = (LinearLayout)view.findViewById(R.id.ll_desc_top);
        moreMissionView = (TextView) view.findViewById(R.id.tv_more_mission);
        mapManagementView = (TextView) view.findViewById(R.id.tv_map_management);
        moreMissionView.setOnClickListener(this);
        mapManagementView.setOnClickListener(this);
        view.findViewById(R.id.tv_top_more_mission).setOnClickListener(this);
        view.findViewById(R.id.tv_top_map_management).setOnClickListener(this);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_icon);
        // location gives the anchor's top-left corner in screen coordinates. frame2.top drives the
        // space check, and location drives the placement.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect frame2 = new Rect();
        this.anchor.getGlobalVisibleRect(frame2);
        int top =  frame2.top;
        //底部偏移量
        int offsetY = AppRuntime.getInstance().dpToPxFromApp(110);
        //显示view实时宽度
        descTopLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured with UNSPECIFIED specs, so this is the top variant's natural width before any
        // margins are applied.
        int width = descTopLayout.getMeasuredWidth();
        int hScreen = ConfigManager.getInstance().getScreenHeight();
        int wScreen = ConfigManager.getInstance().getScreenWidth();
        //剩余的高度
        int remainHeight = hScreen - top - offsetY;
        // Example: screen height 2000 px, anchor top 1500 px and 110 dp = 330 px at density 3
        // leave 170 px. That is at most 98 dp = 294 px, so the top variant is used.
        boolean showBottom = remainHeight <= AppRuntime.getInstance().dpToPxFromApp(98);
        if(showBottom){
            descTopLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descTopLayout.getLayoutParams();
            // Screen width minus the measured width pushes the top variant against the right edge;
            // for example, 1080 - 400 = 680.
            int leftMargin = wScreen - width;
            // The screen y minus the status bar height, then minus the 110 dp offset, places the
            // top variant that far above the anchor.
            int topMargin = location[1] - ConfigManager.getInstance().getStatusBarHeight() - offsetY;
            int rightMargin =AppRuntime.getInstance().dpToPxFromApp(8);
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, 0);
            descTopLayout.setLayoutParams(layoutParams);
        }else {
            descLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            int leftMargin = location[0];
            // The icon takes the anchor's screen x and its y less the status bar height, so it
            // sits over the anchor.
            int topMargin = location[1] - ConfigManager.getInstance().getStatusBarHeight();
            int rightMargin =AppRuntime.getInstance().dpToPxFromApp(15);
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, 0);
            imageView.setLayoutParams(layoutParams);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    }

    public void setCallBack(MissionCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Only affects the lower layout. Each call adds a rule without removing earlier ones, and
     * values other than the three constants leave the layout unchanged.
     */
    public void setAlignment(int alignment) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descLayout.getLayoutParams();
        switch (alignment) {
            case POSITION_LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case POSITION_RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case POSITION_CENTER:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            default:
                break;
        }
        descLayout.setLayoutParams(layoutParams);
    }

    /**
     * Replaces any earlier margins on the lower layout: the given dp on both sides, a fixed 4 dp
     * top and no bottom.
     */
    public void setMarginDp(int dp) {
        int margin = AppRuntime.getInstance().dpToPxFromApp(dp);
        int top = AppRuntime.getInstance().dpToPxFromApp(4);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descLayout.getLayoutParams();
        layoutParams.setMargins(margin, top, margin, 0);
        descLayout.setLayoutParams(layoutParams);
    }

    public void show() {

        // Shown at 0,0 with no gravity in the anchor's window; at MATCH_PARENT size it covers that
        // window.
        showAtLocation(anchor,Gravity.NO_GRAVITY,0,0);
    }

    public interface MissionCallBack {
        void onMoreMission();

        void onMapManagement();
    }

    /**
     * The entries in both variants share these branches, and the popup is dismissed before the
     * callback runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_mission:
            case R.id.tv_top_more_mission:
                dismiss();
                if (callBack != null) {
                    callBack.onMoreMission();
                }
                break;
            case R.id.tv_map_management:
            case R.id.tv_top_map_management:
                dismiss();
                if (callBack != null) {
                    callBack.onMapManagement();
                }
                break;
            default:
                break;
        }
    }
}
