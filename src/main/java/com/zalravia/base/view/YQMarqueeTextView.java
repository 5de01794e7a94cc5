/*
 * A TextView that always reports itself as focused, so a marquee can run without the view holding
 * real focus. Each of the three constructors calls super and then searches the declared fields of
 * the ViewConfiguration object for one named mFadingMarqueeEnabled, ignoring case. It sets that
 * field to true by reflection.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;

public class YQMarqueeTextView extends AppCompatTextView {

    public YQMarqueeTextView(Context context) {
        super(context);

        // Searches the concrete ViewConfiguration class. If no field name matches, the loop
        // changes nothing.
        Field[] fields = ViewConfiguration.get(getContext()).getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase("mFadingMarqueeEnabled")) {
                field.setAccessible(true);
                try {
                    field.setBoolean(ViewConfiguration.get(getContext()), true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public YQMarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Same reflection step as the one-argument constructor.
        Field[] fields = ViewConfiguration.get(getContext()).getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase("mFadingMarqueeEnabled")) {
                field.setAccessible(true);
                try {
                    field.setBoolean(ViewConfiguration.get(getContext()), true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public YQMarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Same reflection step again, for the styled constructor.
        Field[] fields = ViewConfiguration.get(getContext()).getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase("mFadingMarqueeEnabled")) {
                field.setAccessible(true);
                try {
                    field.setBoolean(ViewConfiguration.get(getContext()), true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every isFocused check on this view passes, whatever the real focus is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
