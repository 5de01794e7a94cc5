/*
 * Shows a small like, collect and share popup for one video item, placed beside an anchor. The
 * constructor builds the views and copies the item's liked and collected flags and its id into
 * fields. The click handler toggles those flags, saves them through the repository, updates the
 * button backgrounds and reports them to the callback. A like click works only after
 * setAgreeProtocol(true); otherwise it asks the callback for a login and closes the popup. Like
 * and collect close the popup 500 ms later, share closes it at once, and each dismiss is forwarded
 * to the callback when one is set.
 */
package app.mission.popup;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.util.AppRuntime;

public class LightFunctionalAreasPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private TextView likeButton;
    private TextView collectButton;
    private TextView shareButton;
    private LightAreasCallBack callBack;

    private Activity activity;
    private boolean liked;
    private boolean collected;
    private int videoId;
    /**
     * False until setAgreeProtocol is called, so a new popup sends like clicks to onLoginRequired.
     */
    private boolean agreeProtocol;

    public LightFunctionalAreasPopup(Activity activity, YQVideoGroupBean item) {
        super(activity);

        this.activity = activity;
        // Must run before the icon updates below, because it assigns the button fields they use.
        initViews();

        liked = item.getLiked();
        collected = item.getCollected();
        videoId = item.getId();

        updateLikeIcon(liked);
        updateCollectIcon(collected);
        shareButton.setBackgroundResource(R.drawable.ic_light_learning_share_default);

    }

    private void updateCollectIcon(boolean isCollected) {
        collectButton.setBackgroundResource(isCollected ? R.drawable.ic_light_learning_collection_selected : R.drawable.ic_light_learning_collection_default);

    }

    private void updateLikeIcon(boolean isLiked) {
        likeButton.setBackgroundResource(isLiked ? R.drawable.ic_light_learning_thumbs_up_selected : R.drawable.ic_light_learning_thumbs_up_default);
    }

    public void initViews() {
        // Sets the activity window's attribute alpha to 1 and clears its dim-behind flag, so the
        // page behind the popup is not darkened.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_light_functional_areas, null);
        likeButton = (TextView) contentView.findViewById(R.id.iv_light_like);
        collectButton = (TextView) contentView.findViewById(R.id.iv_light_collection);
        shareButton = (TextView) contentView.findViewById(R.id.iv_light_share);

        likeButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(ContextCompat.getDrawable(activity,R.drawable.bg_radius_6dp_solid_666666));
        setContentView(contentView);
        setTouchable(true);
        // A touch outside the popup closes it.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.YQLightFunctionalAreasStyle);
    }

    /**
     * The local flag is flipped first, and the new value goes to the repository, the icon and the
     * callback alike, so all of them agree. The delayed dismiss leaves the changed icon visible
     * for half a second.
     */
    public void toggleLike() {
        liked = !liked;
        YQBelvaBexRepository.getInstance().addLikeVideo(videoId, liked);
        updateLikeIcon(liked);
        if (callBack != null) {
            callBack.onLikeChanged(liked);
        }
        // The Handler binds to the calling thread's Looper, so toggleLike must run on a Looper
        // thread such as the main thread used for clicks.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismiss();
            }
        }, 500);
    }

    public void setAgreeProtocol(boolean agreeProtocol){
        this.agreeProtocol = agreeProtocol;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(callBack!=null){
            callBack.dismiss();
        }
    }

    public void setCallBack(LightAreasCallBack callBack) {
        this.callBack = callBack;
    }

    public void showAboveAnchor(View anchor) {
        // Measured with UNSPECIFIED specs, so the offsets below use the anchor's natural size, not
        // its laid-out size.
        anchor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int anchorWidth = anchor.getMeasuredWidth(); // anchor的宽度
        // The anchor's pixel width plus dpToPx(61); with a width of 40 the popup shifts left by
        // 40 + dpToPx(61).
        int offsetX = -(anchorWidth + AppRuntime.getInstance().dpToPx(activity, 61)); // PopupWindow和anchor的相对位置
        // showAsDropDown places the popup below the anchor; lifting it by the anchor height aligns
        // the popup's top with the anchor's top.
        int offsetY = -anchor.getMeasuredHeight(); // PopupWindow和anchor的相对位置
        showAsDropDown(anchor, offsetX, offsetY);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_light_like){
            if(agreeProtocol){
                toggleLike();
            }else{
                if (callBack != null) {
                    callBack.onLoginRequired();
                }
                dismiss();
            }

        }else if(v.getId() == R.id.iv_light_collection){
            // Unlike like, collect has no agreement check and shows a toast naming the new state.
            collected = !collected;
            YQBelvaBexRepository.getInstance().collectVideo(videoId, collected);
            Toast.makeText(activity, collected ? R.string.collection_success : R.string.remove_collection, Toast.LENGTH_SHORT).show();
            updateCollectIcon(collected);
            if (callBack != null) {
                callBack.onCollectChanged(collected);
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dismiss();
                }
            }, 500);
        }else if(v.getId() == R.id.iv_light_share){
            // Dismissing first means the callback's dismiss runs before onShare.
            dismiss();
            if (callBack != null) {
                callBack.onShare();
            }
        }


    }

    @Override
    public void showAsDropDown(View anchor) {

        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * The dismiss method is called every time the popup's dismiss runs, including the delayed
     * closes after like and collect.
     */
    public interface LightAreasCallBack {
        void onShare();

        void onLikeChanged(boolean liked);

        void onCollectChanged(boolean collected);

        void onLoginRequired();

        void dismiss();
    }
}
