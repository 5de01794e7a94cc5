/*
 * Lets the user pick a consultation category. A tap passes a fast-click check and a network check,
 * then fetches the work schedule. Inside work time it opens the chat route with a queue name and
 * finishes. Outside it, pre-sales gets a leave-message dialog and other categories open the
 * help-feedback route, followed by the schedule's time label as a message.
 */
package com.zalravia.chat.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;
import app.callback2.LeaveMessageDialog;
import app.user.WorkSchedule;
import app.util.NetworkHelper;

@Route(path = "/service/choose_consult")
public class YQChooseConsultActivity extends YQBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTrackParam("page_id", 13300);
		setContentView(R.layout.activity_choose_consult);
		initToolbar();
		showHomeAsUp();
		showTitleDivider();
		initOptionalViews();
	}

	private void initOptionalViews() {
	}

	public void onClick(View v) {
		// checkFastClick returning true drops the tap.
		if (checkFastClick()) {
			return;
		}
		routeByWorkTime(v.getId());
	}

	private void routeByWorkTime(final int viewId) {
		// Without a network, a toast is shown and no loading indicator or request starts.
		if (!NetworkHelper.isNetworkAvailable()) {
			showNoNetworkToast();
			return;
		}

		showLoading();
		//判断是否是工作时间
		Injection.provideConfigRepository().commonWorkTime(new YQICourseCallback<WorkSchedule>() {
			@Override
			public void onSuccess(WorkSchedule workTime) {
				// If the activity is already finishing, the callback returns before hiding the
				// loading indicator.
				if (isFinishing()) {
					return;
				}
				hideLoading();
				//非工作时间（false） 仅售前可以留言，售后不可以留言
				if (workTime.isInWorkTime(viewId != R.id.consult_before_rl)) {
					if (viewId == R.id.consult_before_rl) {
						startChatWithQueueInfo("售前");
					} else if (viewId == R.id.consult_after_rl) {
						startChatWithQueueInfo("订单与售后");
					} else if (viewId == R.id.technical_support_rl) {
						// Technical support and appeal support both open the "技术支持" queue.
						startChatWithQueueInfo("技术支持");
					} else if (viewId == R.id.complaint_acceptance_rl) {
						startChatWithQueueInfo("售后投诉");
					} else if (viewId == R.id.express_query_rl) {
						startChatWithQueueInfo("快递查询");
					} else if (viewId == R.id.appeal_support_rl) {
						startChatWithQueueInfo("技术支持");
					}
					// Runs for any id in the work-time branch, so an unmatched id finishes without
					// opening a chat.
					finish();
				} else {
					if(viewId == R.id.consult_before_rl){
						new LeaveMessageDialog(YQChooseConsultActivity.this,0,"").show();
					}else {
						ARouter
								.getInstance()
								.build("/mine/help_feed_type")
								.withString("INTENT_FORWARD_TAG","YQChooseConsultActivity")
								.navigation();
					}
					// Falls back to the please_leave_message string when the schedule has no time
					// label.
					String message = TextUtils.isEmpty(workTime.getTimeLabel()) ? getString(R.string.please_leave_message) : workTime.getTimeLabel();
					showMessage(message);
				}
			}

			@Override
			public void onFailure(ApiError error) {
				// A failed request hides loading and shows the error's message; nothing is opened.
				hideLoading();
				showMessage(error.getMessage());
			}
		});
	}

	/**
	 * @param extraQueueInfo :
	 *                       技术支持
	 *                       快递查询
	 *                       售后投诉
	 *                       订单与售后
	 *                       售前
	 */
	public void startChatWithQueueInfo(String extraQueueInfo) {
		// The inherited isDebugAccount flag only adds
		// IS_CAN_INTENT_TO_CHOOSE_CONSULT_ACTIVITY=true; the other extras are identical in both
		// branches.
		if (isDebugAccount) {
			ARouter
					.getInstance()
					.build("/service/chat")
					.withString("extra_queue_info", extraQueueInfo)
					.withBoolean("IS_FROM_CHOOSE", true)
					.withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
					.withBoolean("IS_CAN_INTENT_TO_CHOOSE_CONSULT_ACTIVITY", true)
					.withString("INTENT_FORWARD_TAG","YQChooseConsultActivity")
					.navigation();
		} else {
			ARouter.getInstance()
					.build("/service/chat")
					.withString("extra_queue_info", extraQueueInfo)
					.withBoolean("IS_FROM_CHOOSE", true)
					.withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
					.withString("INTENT_FORWARD_TAG","YQChooseConsultActivity")
					.navigation();
		}
	}

}
