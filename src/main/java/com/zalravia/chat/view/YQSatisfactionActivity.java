/*
 * Collects a star rating, a comment and evaluation tags for the chat message named by the msgId
 * extra, and sends them back as an evaluation. onCreate looks up the message, reads its evaluation
 * request and starts at degree 5. Each rating change maps the whole-star value to a degree, whose
 * name and tag set then refresh the label and the tag layout. Tag selections are mirrored into
 * selectedTags, which is cleared whenever the degree changes. The submit listener sends message,
 * comment, degree and tags, and on success returns RESULT_OK and finishes.
 */
package com.zalravia.chat.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.EaseUIUtils;
import com.hyphenate.helpdesk.model.EvaluationInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQTagAdapter;
import com.zalravia.base.flow.FlowTagLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.flow.TagSelectListener;

@Route(path = "/service/satisfaction")
public class YQSatisfactionActivity
  extends YQBaseActivity
{
  private EditText contentEditText = null;
  /**
   * The chosen rating level; set in onCreate to degree 5 and replaced on every rating change, and
   * read by the submit check and the send call.
   */
  private volatile EvaluationInfo.Degree degree;
  private TextView levelNameView = null;
  private Message message;
  private String nickname;
  private ProgressDialog progressDialog5 = null;
  /**
   * Rebuilt wholesale on each tag selection callback and emptied whenever the degree changes, so
   * it holds tags of the current degree only.
   */
  private List<EvaluationInfo.TagInfo> selectedTags = Collections.synchronizedList(new ArrayList());
  private YQTagAdapter<EvaluationInfo.TagInfo> tagAdapter;
  private FlowTagLayout tagLayout;

  /**
   * Evaluation request read from the message in onCreate; rating changes look degrees up in it.
   */
  private EvaluationInfo evaluation;

  @SuppressLint({"NewApi"})
  private void initViews()
  {
    RatingBar ratingBar = (RatingBar)findViewById(R.id.ratingBar1);
    Button submitButton = (Button)findViewById(R.id.submit);
    Drawable background = ContextCompat.getDrawable(this, EaseUIUtils.isTeacherService ? R.drawable.hd_bg_teacher_sumbit_button : R.drawable.hd_bg_sumbit_button);
    submitButton.setBackground(background);
    this.contentEditText = ((EditText)findViewById(R.id.edittext));
    TextView userView = (TextView)findViewById(R.id.tv_user);
    this.levelNameView = ((TextView)findViewById(R.id.tv_level_name));
    this.tagLayout = ((FlowTagLayout)findViewById(R.id.id_flowlayout));
    // The nickname extra is formatted into the kefu_result string shown at the top.
    userView.setText(getString(R.string.kefu_result, new Object[] { this.nickname }));
    this.tagLayout.setTagCheckedMode(2);
    this.tagAdapter = new YQTagAdapter(this);
    this.tagLayout.setAdapter(this.tagAdapter);
    submitButton.setOnClickListener(new SubmitClickListener());
    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
    {
      public void onRatingChanged(RatingBar bar, float rating, boolean fromUser)
      {
        // A rating below 1 is pushed back to 1 and this pass returns without touching the degree.
        if (rating < 1.0F) {
          bar.setRating(1.0F);
          return;
        }
        // Ratings are truncated to whole stars: 3.5 becomes 3, so getDegree(3) is looked up.
        // evaluation is assigned in onCreate after initViews, and this runs only when the rating
        // changes.
        degree = evaluation.getDegree((int) rating);
        updateLevelName();
        updateTagLayout();
      }
    });
    this.tagLayout.setOnTagSelectListener(new TagSelectListener()
    {
      public void onTagSelected(FlowTagLayout parent, List<Integer> selectedList)
      {
        // The listener passes the full current selection, so the list is cleared and refilled from
        // adapter positions rather than updated incrementally.
        selectedTags.clear();
        if ((selectedList != null) && (!selectedList.isEmpty())) {
          for (Integer item : selectedList)
          {
            int position = item.intValue();
            selectedTags.add((EvaluationInfo.TagInfo) parent.getAdapter().getItem(position));
          }
        }
      }
    });
  }

  private void updateLevelName()
  {
    // A missing degree or a degree with no name blanks the label instead of keeping the previous
    // level's text.
    if ((this.degree == null) || (TextUtils.isEmpty(this.degree.getName())))
    {
      this.levelNameView.setText("");
      return;
    }
    this.levelNameView.setText(this.degree.getName());
  }

  private void updateTagLayout()
  {
    // INVISIBLE keeps the tag area's space when the degree has no tags. A new degree clears
    // the old selection because its tag set replaces the adapter's.
    this.selectedTags.clear();
    // Any of null degree, null tag list or empty tag list hides the tags, and the adapter keeps
    // its old items while hidden.
    if ((this.degree == null) || (this.degree.getAppraiseTag() == null) || (this.degree.getAppraiseTag().isEmpty()))
    {
      this.tagLayout.setVisibility(View.INVISIBLE);
      return;
    }
    this.tagLayout.setVisibility(View.VISIBLE);
    this.tagAdapter.setItems(this.degree.getAppraiseTag());
  }

  public void back(View view)
  {
    // Closes without setting a result, so the caller gets the default cancel result.
    finish();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // FEATURE_NO_TITLE
    requestWindowFeature(1);
    setContentView(R.layout.em_activity_satisfaction);
    String msgId = getIntent().getStringExtra("msgId");
    this.nickname = getIntent().getStringExtra("nickname");
    initViews();
    // The message is looked up by the msgId extra, and its evaluation request then supplies the
    // degrees.
    this.message = ChatClient.getInstance().chatManager().getMessage(msgId);
    this.evaluation = MessageHelper.getEvalRequest(this.message);
    // The screen opens at degree 5, and the two update calls below show its name and tags before
    // any user input.
    this.degree = this.evaluation.getDegree(5);

    updateLevelName();
    updateTagLayout();
  }

  public void onDestroy()
  {
    super.onDestroy();
    if ((this.progressDialog5 != null) && (this.progressDialog5.isShowing())) {
      this.progressDialog5.dismiss();
    }
  }

  public class SubmitClickListener
    implements View.OnClickListener
  {
    public SubmitClickListener() {}

    public void onClick(View view)
    {
      // Submission is blocked only when the current degree offers tags and none are selected; a
      // degree without tags may be sent with no tags.
      if ((YQSatisfactionActivity.this.degree != null) && (YQSatisfactionActivity.this.degree.getAppraiseTag() != null) && (!YQSatisfactionActivity.this.degree.getAppraiseTag().isEmpty()) && ((YQSatisfactionActivity.this.selectedTags == null) || (YQSatisfactionActivity.this.selectedTags.isEmpty())))
      {
        Toast.makeText(YQSatisfactionActivity.this.getApplicationContext(), R.string.no_selected_tag_noti, Toast.LENGTH_SHORT).show();
        return;
      }
      // A fresh dialog is created on every accepted click and replaces the field's previous
      // reference.
      progressDialog5 = new ProgressDialog(YQSatisfactionActivity.this);
      progressDialog5.setMessage(YQSatisfactionActivity.this.getResources().getString(R.string.em_tip_wating));
      progressDialog5.show();
      MessageHelper.sendEvalMessage(message, contentEditText.getText().toString(), degree, selectedTags, new Callback()
      {
        public void onError(int code, String error)
        {
          runOnUiThread(new Runnable()
          {
            public void run()
            {
              if ((progressDialog5 != null) && (progressDialog5.isShowing())) {
                progressDialog5.dismiss();
              }
              // On failure the dialog closes and a toast is shown, but the screen stays open so
              // the user can submit again.
              Toast.makeText(getApplicationContext(), R.string.em_tip_request_fail, Toast.LENGTH_SHORT).show();
            }
          });
        }

        public void onProgress(int progress, String status) {}

        public void onSuccess()
        {
          runOnUiThread(new Runnable()
          {
            public void run()
            {
              if ((progressDialog5 != null) && (progressDialog5.isShowing())) {
                progressDialog5.dismiss();
              }
              Toast.makeText(getApplicationContext(), R.string.feedback_receive, Toast.LENGTH_SHORT).show();
              // RESULT_OK tells the caller the evaluation was sent.
              setResult(RESULT_OK);
              finish();
            }
          });
        }
      });
    }
  }
}
