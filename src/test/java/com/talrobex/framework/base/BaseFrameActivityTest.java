/*
 * Checks two parts of the base activity layer under a plain Application. First, a page built on
 * the base activity runs its creation hook once and gets the primary status bar colour unless a
 * subclass clears defaultStatusBar. Second, the scan details binding exposes its root as
 * contentLayout, and that view's background changes colour with its level. The two page subclasses
 * count hook calls so the test can confirm each hook ran once during setup.
 */
package com.talrobex.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;

import com.galneto.cleaner.databinding.ActivitySafeScanDetailsBinding;
import com.safe.sdsdzjopiv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFrameActivityTest {

    /**
     * Overrides only onPageCreated and leaves defaultStatusBar untouched, so the base class's
     * default colour should apply.
     */
    public static class PlainPage extends BaseFrameActivity {
        int hooks;

        @Override
        public void onPageCreated(Bundle savedInstanceState) {
            hooks++;
        }
    }

    public static class OwnBarPage extends BaseFrameActivity {
        int hooks;

        @Override
        public void onSafeCreate(Bundle savedInstanceState) {
            hooks++;
            // Cleared inside onSafeCreate. The test expects black to survive, which holds only if
            // the base class reads the flag after this hook.
            defaultStatusBar = false;
            getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    @Test
    public void defaultStatusBarOnlyWhenTheHookKeepsIt() {
        PlainPage plain = Robolectric.buildActivity(PlainPage.class).setup().get();
        assertEquals(1, plain.hooks);
        assertEquals(ContextCompat.getColor(plain, R.color.colorPrimary), plain.getWindow().getStatusBarColor());

        OwnBarPage own = Robolectric.buildActivity(OwnBarPage.class).setup().get();
        assertEquals(1, own.hooks);
        assertEquals(Color.BLACK, own.getWindow().getStatusBarColor());
    }

    @Test
    public void scanDetailsBindingFindsItsViewsAndLevels() {
        Application app = RuntimeEnvironment.getApplication();
        // The theme is applied to the application before inflation so the layout inflates under
        // the app theme.
        app.setTheme(R.style.AppTheme);
        ActivitySafeScanDetailsBinding binding = ActivitySafeScanDetailsBinding.inflate(LayoutInflater.from(app));
        assertSame(binding.getRoot(), binding.contentLayout);

        Drawable background = binding.contentLayout.getBackground();
        // Level 1 selects the danger colour and level 3 the safe colour, checked through the
        // current ColorDrawable.
        background.setLevel(1);
        assertEquals(ContextCompat.getColor(app, R.color.safety_color_danger), ((ColorDrawable) background.getCurrent()).getColor());
        background.setLevel(3);
        assertEquals(ContextCompat.getColor(app, R.color.safety_color_safe), ((ColorDrawable) background.getCurrent()).getColor());
    }
}
