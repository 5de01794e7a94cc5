/*
 * A full-screen, frameless hint dialog that shows how many entries are not yet learnt and offers
 * two buttons. "Next" just closes it, while "check" asks the host YQEntryChallengeActivity to
 * select the entry at the stored index before closing. Callers set the data with setHintData
 * before showing it; the three int fields survive recreation through the saved state, while the
 * entry object does not. Back, menu and outside touches cannot dismiss it.
 */
package com.zalravia.map.entry;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQEntry;

public class YQEntryHotHintDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    private int notLearntCount;
    private int index;
    private int missionId;
    private YQEntry entry;
    private YQEntryChallengeActivity challengeActivity;

    public YQEntryHotHintDialog() {
        // A translucent theme with no frame lets the layout draw its own backdrop over the
        // activity.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    /**
     * Must be called before the dialog is shown, because onCreateView reads notLearntCount when it
     * builds the title.
     */
    public void setHintData(int notLearntCount, int index, int missionId, YQEntry entry) {
        this.notLearntCount = notLearntCount;
        this.index = index;
        this.missionId = missionId;
        this.entry = entry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only the three ints written in onSaveInstanceState; entry stays null after
        // recreation.
        if (savedInstanceState != null) {
            notLearntCount = savedInstanceState.getInt("notLearntCount");
            index = savedInstanceState.getInt("index");
            missionId = savedInstanceState.getInt("missionId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("notLearntCount", notLearntCount);
        outState.putInt("index", index);
        outState.putInt("missionId", missionId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the dialog is shown from any other activity; onClick and onCreateView
        // rely on it.
        challengeActivity = (YQEntryChallengeActivity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                dismiss();
                break;
            case R.id.check:
                // Selects the entry in the host before dismissing, so the host acts while the
                // dialog is still attached.
                challengeActivity.selectEntry(index);
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_entry_hot_hint, container);
        rootView.findViewById(R.id.next).setOnClickListener(this);
        rootView.findViewById(R.id.check).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.title_explain)).setText(challengeActivity.getString(R.string.entry_hint, notLearntCount));
        // Together with onKey these block every way to close the dialog except its two buttons.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(this);
        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes back and menu keys so they neither cancel the dialog nor reach
        // the activity; every other key is passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU){
            return true;
        }
        return false;
    }
}
