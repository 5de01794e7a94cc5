/*
 * Shows the screen at the router path /base/strategy_img, with a themed toolbar, a yes and a no
 * button, and a text whose colour depends on the debug-account flag from the base activity.
 * onCreate inflates the layout first and then calls setupViews, which looks its views up by id and
 * so must run after setContentView. Tapping either button hides both buttons and reveals the text.
 */
package com.zalravia.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;

import app.util.ViewStyler;

@Route(path = "/base/strategy_img")
public class YQStrategyImgActivity extends YQBaseActivity implements View.OnClickListener {
    private void setupViews() {
        initToolbar();
        TypedValue typedValue = new TypedValue();
        // The theme attribute is resolved to a resource id rather than a colour value, so
        // setActionBarColor receives the colour resource id.
        getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true);
        setActionBarColor(typedValue.resourceId);
        showHomeAsUp();

        TextView textView = findViewById(R.id.tv_already_strategy);
        // Both branches only choose which theme colour attribute tints the text.
        if (isDebugAccount) {
            textView.setTextColor(ContextCompat.getColor(this,
                    ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_4bcbbe_7c7c7c).resourceId));
        } else {
            textView.setTextColor(ContextCompat.getColor(this,
                    ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_38b0fb_7c7c7c).resourceId));
        }
        findViewById(R.id.tv_confusion_yes).setOnClickListener(this);
        findViewById(R.id.tv_confusion_no).setOnClickListener(this);
    }

    /**
     * Both buttons share this handler and it never checks which one was tapped, so either answer
     * leads to the same state.
     */
    @Override
    public void onClick(View view) {
        findViewById(R.id.tv_confusion_yes).setVisibility(View.GONE);
        findViewById(R.id.tv_confusion_no).setVisibility(View.GONE);
        findViewById(R.id.tv_already_strategy).setVisibility(View.VISIBLE);
    }

    /**
     * 入口方法
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_img);
        setupViews();
    }

}
