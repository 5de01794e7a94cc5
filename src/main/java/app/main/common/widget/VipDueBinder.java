package app.main.common.widget;

import android.view.View;

import com.zalravia.base.view.YQVipDueView;
import com.zalravia.base.view.YQVipStatusViewNew;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.learning.chart.OnFinishListener;

/**
 * Fills the VIP bar of the all-courses screen for one exam type: while that VIP is in effect and
 * within its last days the due countdown is shown, otherwise the VIP status bar. When the
 * countdown ends the bar goes back to the status view.
 */
public class VipDueBinder {

    /** examTypeIndex is the screen's exam tab (0-3); the bar itself depends only on examTestType. */
    public void bind(int examTypeIndex, final String examTestType, final YQVipDueView vipDueView,
            final YQVipStatusViewNew vipStatusView) {
        YQVIPStatusModel model = YQUserPrivilege.getInstance().getModel();
        boolean showDue = model.getVipStatus(examTestType) == 1 && model.isShowDueView(examTestType);
        if (showDue) {
            vipStatusView.setVisibility(View.GONE);
            vipDueView.setVisibility(View.VISIBLE);
            vipDueView.bindVipDue(examTestType, new OnFinishListener() {
                @Override
                public void onFinish() {
                    vipDueView.setVisibility(View.GONE);
                    vipStatusView.setVisibility(View.VISIBLE);
                    vipStatusView.updateVipStatus(examTestType);
                }
            });
        } else {
            vipDueView.setVisibility(View.GONE);
            vipStatusView.setVisibility(View.VISIBLE);
            vipStatusView.updateVipStatus(examTestType);
        }
    }
}
