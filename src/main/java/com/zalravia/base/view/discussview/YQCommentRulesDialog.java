/*
 * Shows the comment posting rules as a bottom sheet. bindViews sizes the sheet and starts an
 * asynchronous rules request whose result fills a RecyclerView through YQCommentRuleAdapter. It
 * also turns the tail of a footer sentence into a link that opens the full rules page through
 * ARouter. Callers chain newInstance, setCallback and setActivity. The activity serves as the
 * list's layout manager context, and the callback hears when either close control dismisses the
 * dialog.
 */
package com.zalravia.base.view.discussview;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import app.core.ApiUrls;
import app.util.ViewStyler;
import app.context.AppContext;
import app.core2.error.ApiError;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.api.YQCommentRule;

public class YQCommentRulesDialog extends YQBaseDialogFragment implements View.OnClickListener {

    /**
     * Can be null; it is only called from onClick after the dialog is dismissed.
     */
    private RulesDialogCallback callback;
    private YQCommentRuleAdapter ruleAdapter;
    /**
     * Used only as the context for the rules list's layout manager.
     */
    private YQBaseActivity activity;

    public static YQCommentRulesDialog newInstance() {
        return new YQCommentRulesDialog();
    }

    public YQCommentRulesDialog setCallback(RulesDialogCallback callBack) {
        this.callback = callBack;
        return this;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
        setAnimStyle(R.style.bottom_sheet_animation);
        setAllScreen(true);
        RelativeLayout linearLayout = (RelativeLayout) holder.findView(R.id.ll_comment_rules);
        // The sheet is 60% of the screen height, pinned to the bottom. On a 2000 px screen that
        // gives 1200 px, and the int cast drops any fraction.
        if (getDialog().getWindow() != null) {
            int height = (int) (getScreenHeight(hostContext) * 0.6);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            linearLayout.setLayoutParams(params);
        }
        // Starts the request now; the list stays empty until onSuccess runs.
        loadCommentRules(holder);
        holder.setOnClick(R.id.tv_comment_rule_know, this);
        holder.setOnClick(R.id.iv_comment_rule_close, this);
        TextView textView = (TextView) holder.findView(R.id.tv_review_rule);
        String reviewRule = getString(R.string.click_here_presentation_rules, getString(R.string.current_comment_rules));
        final String reviewRuleUrl = ApiUrls.getReviewRuleUrl();
        SpannableStringBuilder builder = new SpannableStringBuilder(reviewRule);
        // Without LinkMovementMethod the TextView would not pass taps to the span.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The link covers the formatted string from offset 11 to its end. onClick is overridden so
        // a tap opens the in-app web view instead of URLSpan's default handling.
        builder.setSpan(new URLSpanNoUnderline(reviewRuleUrl) {
            @Override
            public void onClick(@NonNull View widget) {
                openRulesWebPage(reviewRuleUrl);
            }
        }, 11, reviewRule.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        holder.findView(R.id.ll_rule).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both close controls dismiss with state loss allowed, so closing after the host has saved
        // its state does not throw. The callback is notified afterwards.
        if (v.getId() == R.id.tv_comment_rule_know || v.getId() == R.id.iv_comment_rule_close) {
            dismissAllowingStateLoss();
            if (callback != null) callback.onClosed();
        } else if (v.getId() == R.id.ll_rule) {

        }
    }

    public void loadCommentRules(final DialogViewHolder holder) {
        // A failure is ignored, so the list stays empty and the dialog still works.
        YQQuestionSceneRepository.getInstance().questionCommentRule(new YQICourseCallback<YQCommentRule>() {
            @Override
            public void onFailure(ApiError error) {
            }

            @Override
            public void onSuccess(YQCommentRule yqQuestionCommentRule) {
                // A null response or a null rule list leaves the list untouched. Each success
                // builds a fresh adapter around the returned list.
                if (yqQuestionCommentRule != null && null != yqQuestionCommentRule.getRule()) {
                    RecyclerView ruleLayout = (RecyclerView) holder.findView(R.id.rv_comments_rule);
                    ruleLayout.setLayoutManager(new LinearLayoutManager(activity));
                    ruleAdapter = new YQCommentRuleAdapter(yqQuestionCommentRule.getRule());
                    ruleLayout.setAdapter(ruleAdapter);
                    ruleAdapter.notifyDataSetChanged();
                }
            }
            });
    }

    public YQCommentRulesDialog setActivity(YQBaseActivity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * This is an inner class rather than a static one so it can read the dialog's hostContext for
     * the link colour.
     */
    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Drops the underline that URLSpan draws by default and replaces the link colour with
            // the one resolved from a theme attribute.
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(hostContext, ViewStyler.getInstance().resolveAttrValue(hostContext, R.attr.color_fd6060_fd6060).resourceId));
        }
    }

    private void openRulesWebPage(String url) {
        // The page title is one of two fixed strings, chosen by whether the app runs as the
        // teacher service. The forward tag is always the same.
        ARouter.getInstance().build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", "用户调研")
                .withString("URL", url)
                .withString("INTENT_WEBVIEW_TITLE", AppContext.getInstance().isTeacherService() ? "晨星教研评论区发言规则" : "晨星行测评论区发言规则").navigation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comment_rules;
    }

    /**
     * Implemented by callers that need to react after the dialog has been closed with one of its
     * close controls.
     */
    public interface RulesDialogCallback {
        void onClosed();
    }
}
