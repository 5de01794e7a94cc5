/*
 * Shows a bottom-anchored, non-cancelable dialog that steps through map feedback questions one
 * page at a time and posts the chosen answers. The adapter renders each question's options and
 * reports clicks back through onClick. Each option click appends an answer object to the shared
 * answers array. The dialog then moves to the next page, or on the last question submits and
 * closes after three seconds. Closing early submits whatever was answered so far. show() also
 * records the display time in seconds for the scene.
 */
package app.callback2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import com.zalravia.R;
import com.zalravia.base.dialog.YQMapFeedbackAdapter;
import com.zalravia.base.view.YQViewPagerEx;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.api.YQMapFeedbackModel;

import app.cache.SceneFeedbackCache;
import app.core2.error.ApiError;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFeedbackDialog implements YQMapFeedbackAdapter.OnViewClickListener{

    private Dialog dialog;
    private YQViewPagerEx viewPager;
    private YQMapFeedbackAdapter adapter;

    private int scene;
    private int feedbackCount;
    private JSONArray answers;
    private List<YQMapFeedbackModel.MapFeedbackBean> feedbacks;

    /**
     * feedbackCount is fixed here from the same list the adapter pages through, so page indexes
     * map directly onto feedbacks.
     */
    public MapFeedbackDialog(Context context, int scene, YQMapFeedbackModel data) {
        this.scene = scene;
        this.feedbacks = data.getMapFeedback();
        feedbackCount = data.getMapFeedback().size();
        initDialog(context, data);
    }

    @UiThread
    private void initDialog(Context context, YQMapFeedbackModel data) {
        // A fresh array per dialog holds answers in click order.
        answers = new JSONArray();

        dialog = new Dialog(context, R.style.BottomTranslucentDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_map_feedback, null);

        viewPager = layout.findViewById(com.zalravia.R.id.view_pager);
        // Swiping is turned off so pages advance only by answering. This keeps getCurrentItem
        // equal to the question being answered.
        viewPager.setPagingEnabled(false);
        adapter = new YQMapFeedbackAdapter(context, data.getMapFeedback());
        viewPager.setAdapter(adapter);
        adapter.setOnViewClickListener(this);

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Nothing is sent when no answer exists, for example when closing on the first question. Both
     * callbacks are empty, so the outcome is not shown to the user.
     */
    private void submitAnswers() {
        if (answers.length() == 0) {
            return;
        }

        try {
            JSONObject params = new JSONObject();
            // All collected answers go out in one request under map_feedback.
            params.put("map_feedback", answers);
            Injection.provideMapFunctionRepository().mapSubmitFeedback(params,
                    new YQResponseCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(ApiError error) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();

            SceneFeedbackCache cache = new SceneFeedbackCache();
            // The time is saved as seconds (milliseconds / 1000), and only when the dialog
            // actually goes from hidden to showing.
            cache.saveFeedbackTime(scene, System.currentTimeMillis()/1000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            // Partial answers are submitted before the dialog closes.
            submitAnswers();
            dismiss();
        } else {
            int currentQuestion = viewPager.getCurrentItem();
            YQMapFeedbackModel.MapFeedbackBean mapFeedbackBean = feedbacks.get(currentQuestion);
            // The chosen option is read from the clicked view's tag, so option views must carry a
            // SelectionBean there.
            YQMapFeedbackModel.MapFeedbackBean.SelectionBean bean = (YQMapFeedbackModel.MapFeedbackBean.SelectionBean) v.getTag();
            try {
                JSONObject answer = new JSONObject();
                answer.put("question_id", mapFeedbackBean.getQuestionId());
                answer.put("feedback_id", mapFeedbackBean.getFeedbackId());
                answer.put("selection", bean.getOption());
                // is_finish is true only for the last question; with 3 questions, index 2 gives
                // true.
                answer.put("is_finish", currentQuestion == feedbackCount-1);
                answers.put(answer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On the last question the answers are submitted, the adapter shows its success state
            // on that page, and the dialog is dismissed 3000 ms later.
            if (currentQuestion == feedbackCount - 1) {
                submitAnswers();
                adapter.showSuccess(currentQuestion);
                // new Handler() binds to the current thread's looper, the UI thread for a click,
                // so dismiss runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 3000);
            } else {
                // Otherwise the pager advances one page with animation; with 3 questions, index 0
                // goes to 1.
                viewPager.setCurrentItem(currentQuestion+1, true);
            }
        }
    }

}
