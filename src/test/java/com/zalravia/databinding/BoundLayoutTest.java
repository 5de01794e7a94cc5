/*
 * Inflates the activity_punish layout through DataBindingUtil. It checks that the generated
 * binding class and its view fields refer to the inflated views.
 */
package com.zalravia.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.zalravia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A bound screen's layout inflates through the app's mapper into its binding, with its views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoundLayoutTest {

    @Test
    public void boundLayoutInflatesIntoItsBinding() {
        // The inflater is themed with an AppCompat light theme so that AppCompat views in the
        // layout can inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light));
        // The layout is inflated with no parent and without attaching, so the binding's root is
        // the layout's own root view.
        ActivityPunishBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_punish, null, false);
        // The binding comes back as its Impl subclass, the class the data-binding mapper creates
        // for this layout.
        assertTrue(binding instanceof ActivityPunishBindingImpl);
        assertNotNull(binding.tvPunishTitle);
        assertNotNull(binding.tvToLogin);
        // The field is the same view object that findViewById returns from the root.
        assertSame(binding.tvToLogin, binding.getRoot().findViewById(R.id.tv_to_login));
        // Running pending bindings with no variables set must not throw.
        binding.executePendingBindings();
    }
}
