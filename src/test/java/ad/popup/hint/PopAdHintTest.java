/*
 * Robolectric tests for the pop-up ad page. The page is opened once for each pop type passed in
 * the intent extra. Each test checks which hint view lands in the page's animation container, and
 * that the looping hint animators stop once the page is destroyed. The Choreographer is paused so
 * frames advance only when the test moves the looper clock. Packages are installed through the
 * package manager shadow because the install hint reads the newest app's label.
 */
package ad.popup.hint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galneto.cleaner.AppTestBase;
import com.safe.sdsdzjopiv.R;
import com.talrobex.function.mm.ui.BaseGeneralPopAdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import app.sdk.lockscreen.api.LockScreenSdk;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** The pop-up ad page with the app's config (installed at process start): each pop type gets its hint animation. */
public class PopAdHintTest extends AppTestBase {

    @Test
    public void eachPopTypeShowsItsHintAnimation() {
        // the hints run endless animators: frames only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        // The old install time makes "Star Game" the newest package, which is the one the install
        // hint must name.
        installApp("com.example.old", "Old App", 1000L);
        installApp("com.example.game", "Star Game", System.currentTimeMillis());
        // Indexed by pop type: views[t] is the class expected for type t, so the order must follow
        // the type numbers.
        Class<?>[] views = {CleanAdHintPopup.BrushHintView.class, CleanAdHintPopup.CloudRocketHintView.class,
                CleanAdHintPopup.CoolingHintView.class, CleanAdHintPopup.BrushHintView.class,
                CleanAdHintPopup.WifiHintView.class, CleanAdHintPopup.BrushHintView.class,
                CleanAdHintPopup.BatteryLowHintView.class, CleanAdHintPopup.BatteryBarsHintView.class,
                CleanAdHintPopup.ChargingHintView.class, CleanAdHintPopup.BatteryFullHintView.class,
                GeneralAdView.SafeAdView.class, CleanAdHintPopup.VirusScanHintView.class,
                GeneralAdView.PrivacyAdView.class, GeneralAdView.PayAdView.class, GeneralAdView.NetAdView.class,
                GeneralAdView.AccountAdView.class};
        // The loop runs one past the table on purpose; type views.length stands for a type the
        // page does not know.
        for (int type = 0; type <= views.length; type++) {
            ActivityController<BaseGeneralPopAdActivity> controller = Robolectric.buildActivity(
                    BaseGeneralPopAdActivity.class, new Intent().putExtra(LockScreenSdk.EXTRA_POP_TYPE, type)).setup();
            FrameLayout animation = controller.get().findViewById(R.id.animate_container);
            if (type == views.length) {
                // an unknown type: the first hint text and no animation
                assertEquals(0, animation.getChildCount());
                String text = ((TextView) controller.get().findViewById(com.fun.ad.R.id.text)).getText().toString();
                // The text must be the first hint's sentence with a digit count of megabytes
                // filled in; the message argument shows the actual text on failure.
                assertTrue(text, text.matches("发现\\d+MB垃圾文件，建议清理"));
            } else {
                if (type == 3) {
                    // the install hint names the app installed last
                    assertEquals("Star Game 安装完成，建议清理安装包",
                            ((TextView) controller.get().findViewById(com.fun.ad.R.id.text)).getText().toString());
                }
                // Advancing the hint once with next() runs its step code, so a crash inside an
                // animation step fails here.
                assertEquals(views[type], animation.getChildAt(0).getClass());
                ((CleanAdHintPopup.HintAnimation) animation.getChildAt(0)).next();
            }
            // Each page is torn down before the next type opens, so the container read next time
            // belongs to a fresh activity.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void endlessHintAnimationsStopWhenThePageCloses() {
        ShadowChoreographer.setPaused(true);
        // battery bars, virus scan, network: each loops without end while shown
        for (int type : new int[] {7, 11, 14}) {
            ActivityController<BaseGeneralPopAdActivity> controller = Robolectric.buildActivity(
                    BaseGeneralPopAdActivity.class, new Intent().putExtra(LockScreenSdk.EXTRA_POP_TYPE, type)).setup();
            View hint = ((FrameLayout) controller.get().findViewById(R.id.animate_container)).getChildAt(0);
            // One second of looper time lets the animation start and move before the page closes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The hint view reference is kept past destroy, so its properties can still be sampled
            // afterwards.
            controller.pause().stop().destroy();
            Set<Float> frames = new HashSet<>();
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // For each type one moving value is sampled: the bar tick, an icon's alpha, or a
                // ring's horizontal scale.
                frames.add(type == 7 ? ((CleanAdHintPopup.BatteryBarsHintView) hint).tick
                        : type == 11 ? ((CleanAdHintPopup.VirusScanHintView) hint).binding.ivOutAppVirus1.getAlpha()
                        : ((GeneralAdView.NetAdView) hint).binding.ivOutAppSurround.getScaleX());
            }
            // Five samples 100 ms apart that all match mean the animation no longer changes
            // anything after the page closed.
            assertEquals("pop type " + type, 1, frames.size());
        }
    }

    /**
     * Installs a package with the given label and install time. firstInstallTime and
     * lastUpdateTime are both set so either one ranks it the same way.
     */
    private static void installApp(String packageName, String label, long installTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = installTime;
        info.lastUpdateTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel supplies the app name without needing a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
