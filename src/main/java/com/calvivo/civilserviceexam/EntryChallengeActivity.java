/*
 * Runs a card-style practice screen over entries taken from the list that AppSettings caches. The
 * user pages through the entries, marks each as known or not known, writes an answer through
 * FeedBackActivity, and can favorite or share the current entry. Each answer or favorite change is
 * written to EntryCache, then either uploaded as request 228 when online or saved as pending when
 * offline. The fields currentEntry, needsReset, answered and canAnswer are shared by onClick,
 * recordAnswer, showNextEntry and onActivityResult. onClick also posts delayed messages to the
 * handler so the screen moves on after an answer.
 */
package com.calvivo.civilserviceexam;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.calvivo.civilserviceexam.adapter.EntryPagerAdapter;
import app.cache.EntryCache;
import com.calvivo.civilserviceexam.dialog.ShareDialogFragment;
import com.calvivo.civilserviceexam.guide.GuideDialog;
import com.calvivo.civilserviceexam.guide.GuideHelper;
import com.calvivo.civilserviceexam.guide.OverlayDialog;
import com.calvivo.civilserviceexam.model.Entry;
import com.calvivo.civilserviceexam.service.ApiRequest;
import app.util.AppSettings;
import app.util.ExamUrls;
import com.calvivo.civilserviceexam.util.RequestManager;
import com.zalravia.base.view.YQViewPager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntryChallengeActivity extends BaseActivity4 implements YQViewPager.OnPageChangeListener, DialogCallback {

    private View inputPanel;
    private TextView primaryButton;
    TextView leftButton;
    TextView secondaryButton;
    private TextView feedbackButton;
    private TextView answerText;
    private View answerPanel;
    YQViewPager viewPager;

    boolean needsReset = true;
    private boolean answered = false;
    private boolean canAnswer = true;
    private int entryType;
    private int missionId;
    private String userAnswer;

    EntryPagerAdapter adapter;
    Entry currentEntry;
    List<Entry> entries;
    private Handler handler;
    private TypedValue typedValue;
    private MenuItem favoriteMenuItem;

    /**
     * Sets the title to a 1-based position over the total, so callers pass index + 1; for example,
     * index 2 of 10 entries gives "3/10". Any exception, such as one from a null list, is only
     * printed.
     */
    private void showProgress(int current) {
        try {
            setToolbarTitle(current + "/" + entries.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends {"user_entries":[{map_id, group_id, entry_id, favorite|learnt}]} with exactly one of
     * favorite or learnt, picked by isFavOperation, and booleans sent as 1 or 0. Callers pass the
     * entry's group id as chapterId and the entry's own id as groupId, which is why groupId is
     * stored under entry_id.
     */
    private void uploadEntryState(int chapterId, long groupId, boolean favorite, boolean hasKnown, boolean isFavOperation) {
        JSONObject body = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            json.put("map_id", missionId);
            json.put("group_id", chapterId);
            json.put("entry_id", groupId);
            if (isFavOperation) {
                json.put("favorite", favorite ? 1 : 0);
            } else {
                json.put("learnt", hasKnown ? 1 : 0);
            }
            array.put(json);
            body.put("user_entries", array);
            ApiRequest request = new ApiRequest(228, body, EntryChallengeActivity.this, EntryChallengeActivity.this);
            request.setRetryCount(5);
            RequestManager.getInstance().addRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shared typedValue is overwritten by each resolveAttribute, so every resolved resourceId
     * must be used before the next resolve call.
     */
    private void applyDefaultButton(TextView tv, int resId) {
        getTheme().resolveAttribute(R.attr.bgDefaultButton, typedValue, true);
        tv.setBackgroundResource(typedValue.resourceId);
        getTheme().resolveAttribute(R.attr.txtWhiteLarge, typedValue, true);
        tv.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
        tv.setText(resId);
    }

    // places the guide tip above the arrow image
    private void positionTip(OverlayDialog dialog) {
        // Tip y = 364dp − 20dp − arrow bitmap height. For example, at density 2 with an arrow 40px
        // tall, this gives 728 − 40 − 40 = 648px.
        dialog.setHighlightArea(0, 0, 0, 0, 0);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_user_guide_arrow);
        int height = bmp.getHeight();

        dialog.setTipPosition(0, AppSettings.getInstance().dpToPx(364.0F) - AppSettings.getInstance().dpToPx(20.0F) - height);
    }

    /**
     * positive selects the green background and text attributes, and false selects the red ones;
     * onClick later tells states apart by the text set here.
     */
    private void applyButton(boolean positive, TextView tv, int resId) {
        getTheme().resolveAttribute(positive ? R.attr.bgGreenLight : R.attr.bgRedLight, typedValue, true);
        tv.setBackgroundResource(typedValue.resourceId);
        tv.setText(resId);
        getTheme().resolveAttribute(positive ? R.attr.txtGreenLight : R.attr.txtRedLight, typedValue, true);
        tv.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
    }

    /**
     * finished is the entry's learnt state, or the result just recorded. When true, the know /
     * not-know pair shows beside "practice again"; when false, only the primary button shows. The
     * primary button's touch listener is switched to match.
     */
    private void updateButtons(boolean finished) {
        inputPanel.setVisibility(View.GONE);
        answerPanel.setVisibility(View.VISIBLE);
        primaryButton.setVisibility(View.VISIBLE);
        feedbackButton.setVisibility(View.GONE);
        if (finished) {
            leftButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.VISIBLE);
            applyDefaultButton(primaryButton, R.string.btn_practice_again);
            applyButton(true, leftButton, R.string.btn_know);
            applyButton(false, secondaryButton, R.string.btn_not_know);
            primaryButton.setOnTouchListener(recallTouchListener);
        } else {
            leftButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            applyDefaultButton(primaryButton, R.string.btn_entry);
            primaryButton.setOnTouchListener(forgetTouchListener);
        }
    }

    /**
     * Writes the learnt flag and the group state to EntryCache, then uploads it or queues it as
     * pending, using the same online test as toggleFavorite.
     */
    private void recordAnswer(boolean isCorrect) {
        EntryCache.getInstance().setLearnt(missionId, currentEntry.getGroupId(), currentEntry.getId().longValue(), (isCorrect ? 1 : 0));
        EntryCache.getInstance().updateGroupState(missionId, currentEntry.getGroupId(), currentEntry.isFavorite(), isCorrect, false);
        if (RequestManager.isOnline()) {
            uploadEntryState(currentEntry.getGroupId(), currentEntry.getId(), currentEntry.isFavorite(), isCorrect, false);
        } else {
            EntryCache.getInstance().savePendingLearnt(missionId, currentEntry.getGroupId(), currentEntry.getId(), isCorrect);
        }
        // Type 2 is the favorites list opened by EntryFavoriteActivity; there the in-memory entry
        // is also updated so the result shows when the user pages back to it.
        if (entryType == 2) {
            entries.get(viewPager.getCurrentItem()).setLearnt(isCorrect ? 1 : 0);
        }

        // On the last page, the buttons and flags are refreshed here directly. For type 2, onClick
        // posts no advance message on the last page, so showNextEntry would not run.
        if (viewPager.getCurrentItem() == entries.size() - 1) {
            updateButtons(isCorrect);
            needsReset = true;
            answered = true;
            canAnswer = true;
            adapter.updateItem(viewPager.getCurrentItem());
        }
    }

    /**
     * Request code 44 is handled in onActivityResult. When userAnswer is true, the answer text
     * returned earlier is passed back along with the request.
     */
    private void openFeedback(boolean userAnswer) {
        Intent intent = new Intent(EntryChallengeActivity.this, FeedBackActivity.class);
        intent.putExtra("INTENT_IS_MEMORIZE", true);
        if (userAnswer) {
            intent.putExtra("ENTRY_USER_ANSWER", this.userAnswer);
        }
        startActivityForResult(intent, 44);
    }

    private void updateFavoriteIcon(boolean favorite) {
        // The menu item is null until onCreateOptionsMenu runs; that method applies the icon
        // itself once the item exists.
        if (favoriteMenuItem != null) {
            getTheme().resolveAttribute(favorite ? R.attr.actionBarFavoriteChecked : R.attr.actionBarFavorite, typedValue, true);
            favoriteMenuItem.setIcon(typedValue.resourceId);
        }
    }

    private void showUserGuide() {
        // The challenge guide dialog takes priority; the card guide view is shown only when the
        // challenge guide is not due.
        if (GuideHelper.shouldShowChallengeGuide()) {
            OverlayDialog dialog = new GuideDialog();
            positionTip(dialog);
            dialog.showDialog(getFragmentManager());
        } else if (GuideHelper.shouldShowCardGuide()) {
            findViewById(R.id.guide_card_subject).setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        setupToolbar();
        enableBackButton();
        typedValue = new TypedValue();
        handler = new GuideHandler(EntryChallengeActivity.this);
        // Missing extras default to 0; ENTRY_TYPE 0 selects the "finish practicing" exit message
        // in showExitDialog.
        int current = getIntent().getIntExtra("ENTRY_INDEX", 0);
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        entryType = getIntent().getIntExtra("ENTRY_TYPE", 0);
        // The caller must have stored the list first, as EntryFavoriteActivity does through
        // setCachedEntries; an empty list makes entries.get below throw.
        entries = AppSettings.getInstance().getCachedEntries();
        leftButton = (TextView) findViewById(R.id.challenge_left_button);
        primaryButton = (TextView) findViewById(R.id.challenge_primary_button);
        secondaryButton = (TextView) findViewById(R.id.challenge_secondary_button);
        feedbackButton = (TextView) findViewById(R.id.challenge_feedback);
        answerText = (TextView) findViewById(R.id.challenge_answer_text);
        answerPanel = findViewById(R.id.challenge_answer_panel);
        inputPanel = findViewById(R.id.challenge_input_panel);
        viewPager = (YQViewPager) findViewById(R.id.challenge_view_pager);

        adapter = new EntryPagerAdapter(EntryChallengeActivity.this, entries);
        adapter.setEntries(entries);
        viewPager.setAdapter(adapter);
        // The pager has not yet moved to the requested index, so this reads item 0.
        currentEntry = entries.get(viewPager.getCurrentItem());
        updateButtons(currentEntry.isLearnt());

        // The listener is registered before setCurrentItem, so a jump to a non-zero index that the
        // pager reports reaches onPageSelected and replaces currentEntry and the buttons. For
        // index 0, the values taken from item 0 above stay in place.
        viewPager.addOnPageChangeListener(this);
        adapter.setCurrentPosition(current);
        viewPager.setCurrentItem(current);
        showProgress(current + 1);
    }

    /**
     * Re-syncs currentEntry, the favorite icon, the buttons and the title to the pager's item. It
     * also sets canAnswer back to true, since onClick clears canAnswer while a delayed advance is
     * pending.
     */
    final void showNextEntry() {
        final int current = viewPager.getCurrentItem();
        adapter.setCurrentPosition(current);
        needsReset = true;
        answered = true;
        currentEntry = entries.get(current);
        updateFavoriteIcon(currentEntry.isFavorite());
        updateButtons(currentEntry.isLearnt());
        showProgress(current + 1);
        canAnswer = true;
    }

    private void resetAnswer() {
        // The left button goes back to the "know" label because onClick reads that text to decide
        // whether the next tap opens feedback.
        adapter.setUserAnswer((String) null);
        applyButton(true, leftButton, R.string.btn_know);
        primaryButton.setVisibility(View.VISIBLE);
        feedbackButton.setVisibility(View.GONE);
    }

    private void showExitDialog() {
        // Type 0 shows the "finish practicing" message; any other type shows the "no collected
        // entry" message.
        showMessageDialog(0, getString(entryType == 0 ? R.string.message_finish_practicing :
                R.string.message_no_collected_entry), R.string.btn_ok, 0, new ExitDialogListener(EntryChallengeActivity.this
        ), null, false);
    }

    private void shareEntry() {
        ShareDialogFragment shareDialog = new ShareDialogFragment();
        Bundle args = new Bundle();
        // The share dialog receives the entry's share URL and its HTML content converted to plain
        // text.
        String url = ExamUrls.getInstance().getEntryShareUrl(currentEntry.getId());
        args.putString("SHARE_ENTRY_URL", url);
        args.putString("SHARE_ENTRY_CONTENT", ExamUrls.fromHtml(currentEntry.getContent()).toString());
        shareDialog.setArguments(args);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(shareDialog, "EntryShareDialog");
        // Committing with state loss allowed avoids an exception if the activity state has already
        // been saved.
        ft.commitAllowingStateLoss();
    }

    private void toggleFavorite() {
        // The current flag is read from EntryCache rather than from currentEntry. Its negation is
        // then written to the cache, the group state, the in-memory list, the icon and the toast.
        long id = currentEntry.getId();
        boolean favorite = EntryCache.getInstance().isFavorite(missionId, currentEntry.getGroupId(), id);

        EntryCache.getInstance().setFavorite(missionId, currentEntry.getGroupId(), id, !favorite);
        EntryCache.getInstance().updateGroupState(missionId, currentEntry.getGroupId(), !favorite, currentEntry.isLearnt(), true);
        entries.get(viewPager.getCurrentItem()).setFavorite(!favorite ? 1 : 0);
        updateFavoriteIcon(!favorite);
        Toast.makeText(this, !favorite ? R.string.message_add_entry_to_favorite : R.string.message_remove_from_favorite, Toast.LENGTH_SHORT).show();

        // The analytics event fires only when an entry is added to favorites, not when it is
        // removed.
        if (!favorite) {
            MobclickAgent.onEvent(this, "click_collection_learning");
        }

        if (RequestManager.isOnline()) {
            uploadEntryState(currentEntry.getGroupId(), id, !favorite, false, true);
        } else {
            EntryCache.getInstance().savePendingFavorite(missionId, currentEntry.getGroupId(), id, !favorite);
        }
    }

    @Override
    public void onDialogClosed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 44:
                // The extra is read before resultCode is checked because both branches use
                // userAnswer. A null data Intent would throw here.
                userAnswer = data.getStringExtra("ENTRY_USER_ANSWER");
                if (resultCode == RESULT_OK) {
                    answered = true;
                    inputPanel.setVisibility(View.GONE);
                    answerPanel.setVisibility(View.VISIBLE);
                    primaryButton.setVisibility(View.GONE);
                    feedbackButton.setVisibility(View.VISIBLE);
                    applyButton(true, feedbackButton, R.string.btn_reselect);
                    adapter.setUserAnswer(userAnswer);
                    adapter.setAnswering(false);
                    // A learnt entry gets "mark as wrong" in green, and an unlearnt one gets "mark
                    // as right" in red. These labels are the values onClick compares against.
                    if (currentEntry.isLearnt()) {
                        applyButton(true, leftButton, R.string.btn_mark_as_wrong);
                    } else {
                        applyButton(false, leftButton, R.string.btn_mark_as_right);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    adapter.setUserAnswer((String) null);
                    adapter.setAnswering(true);
                    answerPanel.setVisibility(View.GONE);
                    inputPanel.setVisibility(View.VISIBLE);
                    // A blank answer shows a placeholder message, chosen by the inherited
                    // isProfessional flag, instead of the empty text.
                    if (userAnswer.trim().equals("")) {
                        answerText.setText(ExamUrls.fromHtml(
                                isProfessional ? getString(R.string.message_no_answer_professional) :
                                        getString(R.string.message_no_answer)
                        ));
                    } else {
                        answerText.setText(userAnswer);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each branch compares the button's text to string resources, so the labels set by applyButton
     * and applyDefaultButton act as the screen's state.
     */
    public void onClick(View v) {
        final Message message;
        int current;
        switch (v.getId()) {
            case R.id.challenge_left_button:
                if (leftButton.getText().toString().equals(getString(R.string.btn_know))) {
                    openFeedback(false);
                    adapter.setAnswering(true);
                } else if (leftButton.getText().toString().equals(getString(R.string.btn_mark_as_right))) {
                    resetAnswer();
                    applyDefaultButton(primaryButton, R.string.btn_entry);
                } else if (leftButton.getText().toString().equals(getString(R.string.btn_mark_as_wrong))) {
                    applyDefaultButton(primaryButton, R.string.btn_practice_again);
                    resetAnswer();
                }
                break;
            case R.id.challenge_secondary_button:
                // canAnswer is false while a delayed advance is pending, so repeat taps are
                // ignored until showNextEntry runs.
                if (canAnswer) {
                    if (answered) {
                        adapter.setUserAnswer((String) null);
                    }
                    current = viewPager.getCurrentItem();
                    message = Message.obtain();
                    if (secondaryButton.getText().toString().equals(getString(R.string.btn_remembered))) {
                        MobclickAgent.onEvent(this, "click_already_remember_check_answer");
                        MobclickAgent.onEvent(this, "click_already_remember_learning");
                        adapter.setRemembered(true);
                        recordAnswer(true);
                        // The guide counter goes up by 1 for each "remembered" answer and down by
                        // 1 for each "not know" answer, but never below 0.
                        int count = AppSettings.getInstance().getInt("PREFERENCE_USER_GUIDE_FIRST_REMEMBER_SUBJECT_CARD", 0);
                        AppSettings.getInstance().putInt("PREFERENCE_USER_GUIDE_FIRST_REMEMBER_SUBJECT_CARD", count + 1);
                    } else if (secondaryButton.getText().toString().equals(getString(R.string.btn_not_know))) {
                        adapter.setRemembered(false);
                        recordAnswer(false);
                        int count = AppSettings.getInstance().getInt("PREFERENCE_USER_GUIDE_FIRST_REMEMBER_SUBJECT_CARD", 0);
                        if (count > 0) {
                            AppSettings.getInstance().putInt("PREFERENCE_USER_GUIDE_FIRST_REMEMBER_SUBJECT_CARD", count - 1);
                        }
                    }
                    // the handler moves on after a short delay
                    if (entryType != 2) {
                        // Only types other than 2 take this path; canAnswer stays false until the
                        // page change re-enables it.
                        canAnswer = false;
                        message.what = 1;
                        handler.sendMessageDelayed(message, 500);
                    }
                    // For types other than 2 with at most one entry, the exit dialog is shown, and
                    // the what-1 message above is still sent.
                    if (entryType != 2 && entries.size() <= 1) {
                        showExitDialog();
                    } else if (entryType == 2 && viewPager.getCurrentItem() != entries.size() - 1) {
                        message.what = 0;
                        message.arg1 = current;
                        handler.sendMessageDelayed(message, 500);
                    }
                }
                break;
            case R.id.challenge_feedback:
                openFeedback(false);
                break;
            case R.id.challenge_input_close:
                inputPanel.setVisibility(View.GONE);
                answerPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.challenge_answer_text:
                openFeedback(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_challenge);
        // initViews must run first because it creates the views and the entry list that
        // showUserGuide and the menu depend on.
        initViews();
        showUserGuide();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.entry_detail, menu);
        favoriteMenuItem = menu.findItem(R.id.action_entry_favorite);
        // Relies on currentEntry having been set in initViews.
        updateFavoriteIcon(currentEntry.isFavorite());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();

        switch (id) {
            case R.id.action_entry_favorite:
                toggleFavorite();
                break;
            case R.id.action_entry_share:
                shareEntry();
                break;
            default:
                // Items other than favorite and share, such as the back arrow, are passed to the
                // base class.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see QViewPager#SCROLL_STATE_IDLE
     * @see QViewPager#SCROLL_STATE_DRAGGING
     * @see QViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // The position argument is ignored; showNextEntry reads the pager's current item instead.
        showNextEntry();
    }

    /**
     * These listeners are created at field initialization and attached to the primary button by
     * updateButtons, depending on the learnt state.
     */
    View.OnTouchListener forgetTouchListener = new ForgetTouchListener(this);
    View.OnTouchListener recallTouchListener = new RecallTouchListener(this);

}
