package com.zalravia.base.dialog;

/**
 * The bottom calendar dialog of the map practice result page. YQPracticeResultActivity only keeps a
 * field of this type and never opens it, so the class has no members of its own.
 */
public class YQBottomCalendarMapDialog extends androidx.fragment.app.DialogFragment {
}
