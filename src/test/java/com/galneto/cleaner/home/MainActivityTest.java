package com.galneto.cleaner.home;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import com.galneto.cleaner.AppTestBase;
import com.safe.sdsdzjopiv.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

public class MainActivityTest extends AppTestBase {

    @Before
    public void pauseFrames() {
        // frames only when the clock moves: the home scan bar animates forever
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void opensOnTheHomeTabAndSwitchesTabs() {
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("tab_home", page.currentTab);
        assertEquals(0, page.viewPager.getCurrentItem());
        ((RadioButton) page.findViewById(R.id.rb_settings_bottom_menu)).performClick();
        assertEquals("tab_setting", page.currentTab);
        assertEquals(1, page.viewPager.getCurrentItem());
    }
}
