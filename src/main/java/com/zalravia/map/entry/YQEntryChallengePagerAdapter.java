/*
 * Shows mission entries as swipeable pages. Each page renders an entry's title, its content with
 * lkey-marked key text either blanked out or coloured, and an optional hint behind a toggle
 * button. The pager sees one page per entry, but at most three page views are inflated and reused.
 * Position modulo the view count picks the view, and instantiatedPositions records which position
 * each view currently holds. The activity sets the page in focus through setCurrentPosition, and
 * refreshKeyGuide and updateContentVisibility then act on that page's view. A stored preference,
 * written on the first tap of a hint button, keeps the key guide overlay hidden on every later
 * bind.
 */
package com.zalravia.map.entry;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppStateUtils;
import app.util.ExamUrls;
import app.util.LocalStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YQEntryChallengePagerAdapter extends PagerAdapter {

    /**
     * Caps how many page views are inflated; with 10 entries the count is 3, so position 4 reuses
     * view 4 % 3 = 1, the same view as position 1.
     */
    private static final int MAX_VISIBLE_PAGES = 3;
    /**
     * Must index a valid entry, because the current-page methods use it directly on entries and
     * modulo the page count on pageViews.
     */
    public int currentPosition;
    private final YQEntryChallengeActivity activity;
    private List<YQEntry> entries;
    private List<View> pageViews;
    /**
     * For each reused view, the pager position it was last instantiated for, or -1 if none yet.
     */
    private int[] instantiatedPositions;
    /**
     * Holds the resolved highlight colour attribute; its resourceId colours every key span in
     * bindItemView.
     */
    private final TypedValue colorValue;
    private int missionId;

    public YQEntryChallengePagerAdapter(YQEntryChallengeActivity activity, List<YQEntry> entries, int missionId) {
        this.entries = entries;
        this.activity = activity;
        // Runs after entries is assigned because the array length comes from getPageCount, which
        // is 0 while entries is null.
        this.initInstantiatedPositions();
        this.pageViews = new ArrayList<>();
        this.colorValue = new TypedValue();
        this.missionId = missionId;
        activity.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060_fd6060_fd6060, this.colorValue, true);
        for (int i = 0; i < this.getPageCount(); i++) {
            // Views are inflated without a parent; instantiateItem attaches them to the pager.
            this.pageViews.add(LayoutInflater.from(activity).inflate(R.layout.item_entry_challenge, null));
        }
    }

    /**
     * Lets the anonymous click listener in bindItemView reach the activity for drawable lookups.
     */
    public static YQEntryChallengeActivity getActivity(YQEntryChallengePagerAdapter adapter) {
        return adapter.activity;
    }

    private void initInstantiatedPositions() {
        this.instantiatedPositions = new int[this.getPageCount()];
        for (int i = 0; i < this.getPageCount(); i++) {
            this.instantiatedPositions[i] = -1;
        }
    }

    @SuppressLint("NewApi")
    private void bindItemView(View itemView, int pos) {
        // Fills one reused view from entries.get(pos); a null list or an out-of-range pos leaves
        // the view untouched.
        if (this.entries != null && pos >= 0 && pos < this.entries.size()) {
            // Any exception while binding is printed and the remaining steps are skipped.
            try {
                final YQEntry entry = this.entries.get(pos);
                final TextView contentView = itemView.findViewById(R.id.content);
                final ScrollView scrollRef = itemView.findViewById(R.id.scroll);
                final TextView contentShowView = itemView.findViewById(R.id.content_show);
                final TextView titleView = itemView.findViewById(R.id.title);
                final FrameLayout keyGuide = itemView.findViewById(R.id.key_guide);
                final RelativeLayout contentParentRef = itemView.findViewById(R.id.content_parent);
                final View leftLineCopy = itemView.findViewById(R.id.left_line);
                final ImageView hasLearntView = itemView.findViewById(R.id.has_learnt);
                final ImageView memoryButton = itemView.findViewById(R.id.memory_button);
                final ImageView memoryTriangleRef = itemView.findViewById(R.id.memory_triangle);
                final TextView memoryText = itemView.findViewById(R.id.memory_text);
                hasLearntView.setVisibility(entry.isLearnt()? View.VISIBLE: View.GONE);
                titleView.setText(entry.getTitle());
                // A one-element array lets the title layout listener store the title height for
                // the left-line listener below; it holds 0 until the title has been laid out.
                final int[] heightCopy = new int[1];
                titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        heightCopy[0] = titleView.getHeight();
                    }
                });
                // content becomes the blanked text and contentParse the text with keys kept plain
                // for colouring; hashMap maps each key's start index to its end index in the
                // rendered contentParse.
                String content = entry.getContent();
                String contentParse = entry.getContent();
                String countDown = entry.getContent();
                Map<Integer, Integer> hashMap = new HashMap<>();
                // Learnt entries open on the blanked text; others open on the text with keys
                // highlighted.
                if (entry.isLearnt())
                {
                    contentShowView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                }
                else
                {
                    contentView.setVisibility(View.GONE);
                    contentShowView.setVisibility(View.VISIBLE);
                }
                // Matches are handled left to right, and each pass replaces the first remaining
                // occurrence, so every replacement lands on the match just found.
                Pattern pattern = Pattern.compile("<*lkey>.*?lkey>|<.*?>/>");
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    // underscores stand in for the hidden key text
                    StringBuilder bld = new StringBuilder();
                    // Appends two underscores for each character between the tags:
                    // "<lkey>cat</lkey>" is 16 characters long, 16 - 13 = 3 rounds, giving six
                    // underscores.
                    for (int i = 0; i < matcher.group().length() - 13; i++) {
                        bld.append("__");
                    }
                    // Drops the opening tag and turns the closing tag into a "**" marker, so
                    // "<lkey>cat</lkey>" becomes "cat**". The marker lets indexOf below find this
                    // key rather than an earlier plain occurrence of the same word.
                    String contentCountDown = matcher.group().replace("<lkey>", "").replace("</lkey>", "**");
                    // quote and quoteReplacement keep regex characters and "$" or "\" in the key
                    // text literal.
                    contentParse = contentParse.replaceFirst(Pattern.quote(matcher.group()), Matcher.quoteReplacement(contentCountDown));
                    content = content.replaceFirst(Pattern.quote(matcher.group()), bld.toString());
                    // Start of this key in the rendered text; indexOf gives -1 when it is not
                    // found, which the span loop clamps to 0.
                    int index = ExamUrls.fromHtml(contentParse).toString().indexOf(ExamUrls.fromHtml(contentCountDown).toString());
                    // The end is the start plus the key length without the marker, so "cat**" at
                    // index 10 spans 10 to 13. A second key with the same start index replaces the
                    // earlier pair.
                    hashMap.put(index, index + contentCountDown.length() - 2);
                    String plainKey = contentCountDown.replace("**", "");
                    // Strips the marker from the rendered key so later keys are searched in text
                    // where earlier keys are already plain, keeping stored offsets in line with
                    // the final text.
                    contentParse = contentParse.replace(ExamUrls.fromHtml(contentCountDown).toString(), plainKey);
                }
                if (!TextUtils.isEmpty(contentParse)) {
                    // Clears any "**" still in the HTML before rendering, so the spans index text
                    // without markers.
                    contentParse = contentParse.replace("**", "");

                    SpannableString spannableString = new SpannableString(ExamUrls.fromHtml(contentParse));
                    Iterator<Map.Entry<Integer, Integer>> it = hashMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, Integer> entryPagerAdapter = it.next();
                        // The start is clamped to 0 and the end to the rendered length, so a key
                        // that was not found, or an end past the text, cannot make setSpan throw.
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.activity, this.colorValue.resourceId)), (Integer) entryPagerAdapter.getKey() < 0 ? 0 : (Integer) entryPagerAdapter.getKey(), (Integer) entryPagerAdapter.getValue() > ExamUrls.fromHtml(contentParse).length() ? ExamUrls.fromHtml(contentParse).length() : (Integer) entryPagerAdapter.getValue(), 0);
                    }
                    contentShowView.setText(spannableString);
                } else {
                    contentShowView.setText(ExamUrls.fromHtml(contentParse));
                }
                // contentView always holds the blanked version; which of the two text views shows
                // is set above and by updateContentVisibility.
                contentView.setText(ExamUrls.fromHtml(content));
                // Without a hint, the button, guide overlay and pointer are hidden; the hint text
                // view keeps whatever visibility it had.
                if (!TextUtils.isEmpty(entry.getHint())) {
                    memoryButton.setVisibility(View.VISIBLE);
                    memoryText.setText(entry.getHint());
                } else {
                    memoryButton.setVisibility(View.GONE);
                    keyGuide.setVisibility(View.GONE);
                    memoryTriangleRef.setVisibility(View.GONE);
                }
                final TypedValue typedValue = new TypedValue();
                final TypedValue typedValue2 = new TypedValue();
                this.activity.getTheme().resolveAttribute(R.attr.entry_memory_key, typedValue, true);
                this.activity.getTheme().resolveAttribute(R.attr.entry_memory_key_select, typedValue2, true);
                // Toggles the hint under the content and swaps the button between its normal and
                // selected theme drawables.
                memoryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        keyGuide.setVisibility(View.GONE);
                        // Saved on the first tap, so the guide checks in this method,
                        // refreshKeyGuide and updateContentVisibility hide the guide from then on.
                        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_ENTRY_KEY", true);
                        if (memoryText.getVisibility() == View.GONE) {
                            memoryText.setVisibility(View.VISIBLE);
                            memoryTriangleRef.setVisibility(View.VISIBLE);
                            memoryButton.setImageDrawable(ContextCompat.getDrawable(YQEntryChallengePagerAdapter.getActivity(YQEntryChallengePagerAdapter.this), typedValue2.resourceId));
                            // Posted so the scroll runs after the newly visible hint is laid out
                            // and the scroll range includes it.
                            scrollRef.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollRef.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                            // Stored on the entry so refreshKeyGuide can restore the open or
                            // closed hint for this page.
                            entry.setHasGuideOpen(true);
                        } else {
                            scrollRef.fullScroll(View.FOCUS_UP);
                            memoryText.setVisibility(View.GONE);
                            memoryTriangleRef.setVisibility(View.GONE);
                            memoryButton.setImageDrawable(ContextCompat.getDrawable(YQEntryChallengePagerAdapter.getActivity(YQEntryChallengePagerAdapter.this), typedValue.resourceId));
                            entry.setHasGuideOpen(false);
                        }
                    }
                });
                // Once the parent has a height, sizes the vertical left line: 1dp wide, parent
                // height less 60dp tall, 12dp in from the left, and starting 30dp below the
                // recorded title height.
                contentParentRef.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int parentHeight = contentParentRef.getHeight();
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(1), -2);
                        param.height = parentHeight - AppStateUtils.getInstance().dpToPx(60);
                        param.leftMargin = AppStateUtils.getInstance().dpToPx(12);
                        param.topMargin = heightCopy[0] + AppStateUtils.getInstance().dpToPx(30);
                        leftLineCopy.setLayoutParams(param);
                        // Removed after the first pass, so the line is sized once per bind rather
                        // than on every layout.
                        contentParentRef.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                // The guide overlay shows only while no hint button has ever been tapped and this
                // entry has a hint.
                if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_SHOW_ENTRY_KEY", false) || TextUtils.isEmpty(entry.getHint())) {
                    keyGuide.setVisibility(View.GONE);
                } else {
                    keyGuide.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        // The pager gets one page per entry, while getPageCount below counts only the reusable
        // views.
        return this.entries == null ? 0 : this.entries.size();
    }

    /**
     * Returns at most MAX_VISIBLE_PAGES, or 0 for a null or empty list; callers check for 0 before
     * using it as a modulus.
     */
    public int getPageCount() {
        if (this.entries != null) {
            return Math.min(this.entries.size(), MAX_VISIBLE_PAGES);
        }
        return 0;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup ViewPager, int position) {
        try {
            // With no entries the modulus is 0, the division throws, and the catch below returns
            // null.
            View view = this.pageViews.get(position % this.getPageCount());
            // Records the new owner of this view, so a later destroyItem for the old position
            // leaves the view attached.
            this.instantiatedPositions[position % this.getPageCount()] = position;
            // A view can have only one parent, so it is detached first while still attached for an
            // older position.
            if (view.getParent() != null) {
                ViewPager.removeView(view);
            }
            ViewPager.addView(view);
            bindPage(position);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as stale, so notifyDataSetChanged makes the pager destroy and
        // re-instantiate all pages, rebinding each from entries.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup ViewPager, int position, @NonNull Object object) {
        // Removes the view only if it still belongs to this position: if position 4 has already
        // taken view 1, destroying position 1 leaves the view in place.
        if (getPageCount() > 0 && this.instantiatedPositions[position % getPageCount()] == position) {
            ViewPager.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Grows pageViews and instantiatedPositions when the new entries need more views. They are
     * never shrunk.
     */
    public void setEntries(List<YQEntry> entries) {
        this.entries = entries;
        // Recorded positions are copied into the larger array, and new slots start at -1. When the
        // page count drops, the larger array and list stay, and the modulo uses the smaller count.
        if (this.getPageCount() > this.instantiatedPositions.length) {
            int[] old = this.instantiatedPositions;
            this.initInstantiatedPositions();
            System.arraycopy(old, 0, this.instantiatedPositions, 0, old.length);
            while (this.pageViews.size() < this.getPageCount()) {
                this.pageViews.add(LayoutInflater.from(this.activity).inflate(R.layout.item_entry_challenge, null));
            }
        }
    }

    public void refreshLearnState(boolean isLearnt) {
        if (this.getPageCount() > 0) {
            View view = this.pageViews.get(this.currentPosition % this.getPageCount());
        }
    }

    /**
     * Reapplies the current page's hint state from the entry's stored open flag, using the normal
     * and selected button drawables from the theme.
     */
    public void refreshKeyGuide() {
        if (this.getPageCount() > 0) {
            final TypedValue typedValue = new TypedValue();
            final TypedValue typedValue2 = new TypedValue();
            this.activity.getTheme().resolveAttribute(R.attr.entry_memory_key, typedValue, true);
            this.activity.getTheme().resolveAttribute(R.attr.entry_memory_key_select, typedValue2, true);
            View view = this.pageViews.get(this.currentPosition % this.getPageCount());
            // Entries are indexed by currentPosition directly, so it must be below entries.size()
            // or this call throws.
            final YQEntry entry = this.entries.get(this.currentPosition);
            final FrameLayout keyGuide = view.findViewById(R.id.key_guide);
            final ImageView memoryButton = view.findViewById(R.id.memory_button);
            final ImageView memoryTriangle = view.findViewById(R.id.memory_triangle);
            final TextView memoryText = view.findViewById(R.id.memory_text);
            if (!TextUtils.isEmpty(entry.getHint())) {
                memoryButton.setVisibility(View.VISIBLE);
                if (entry.isHasGuideOpen()) {
                    memoryTriangle.setVisibility(View.VISIBLE);
                    memoryText.setVisibility(View.VISIBLE);
                    memoryButton.setImageDrawable(ContextCompat.getDrawable(this.activity, typedValue2.resourceId));
                } else {
                    memoryTriangle.setVisibility(View.GONE);
                    memoryText.setVisibility(View.GONE);
                    memoryButton.setImageDrawable(ContextCompat.getDrawable(this.activity, typedValue.resourceId));
                }
            } else {
                keyGuide.setVisibility(View.GONE);
                memoryTriangle.setVisibility(View.GONE);
                memoryButton.setVisibility(View.GONE);
                memoryText.setVisibility(View.GONE);
            }
            if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_SHOW_ENTRY_KEY", false) || TextUtils.isEmpty(entry.getHint())) {
                keyGuide.setVisibility(View.GONE);
            } else {
                keyGuide.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * true shows the blanked content and makes the highlighted text INVISIBLE, keeping its space;
     * false shows the highlighted text and removes the blanked one. Either way the guide overlay
     * rule from bindItemView is applied again.
     */
    public void updateContentVisibility(boolean isHidden) {
        if (this.getPageCount() > 0) {
            YQEntry entry = this.entries.get(this.currentPosition);
            View view = this.pageViews.get(this.currentPosition % this.getPageCount());
            TextView textView = view.findViewById(R.id.content);
            TextView textView2 = view.findViewById(R.id.content_show);
            if (isHidden) {
                textView2.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView2.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
            FrameLayout keyGuide = view.findViewById(R.id.key_guide);
            if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_SHOW_ENTRY_KEY", false) || TextUtils.isEmpty(entry.getHint())) {
                keyGuide.setVisibility(View.GONE);
            } else {
                keyGuide.setVisibility(View.VISIBLE);
            }
        }
    }

    public void logAnswer(String userAnswer) {
        if (this.getPageCount() > 0) {
            YQEntry entry = this.entries.get(this.currentPosition);
            String entryJson = YQGsonUtils.toJson(entry);
            View view = this.pageViews.get(this.currentPosition % this.getPageCount());
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void bindPage(int position) {
        // Checks the range and a zero page count before the modulo; instantiateItem calls this
        // after attaching the view.
        if (this.entries != null && position < this.entries.size() && position >= 0 && this.getPageCount() != 0) {
            this.bindItemView(this.pageViews.get(position % this.getPageCount()), position);
        }
    }
}
