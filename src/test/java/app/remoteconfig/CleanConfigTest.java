/*
 * Checks the page each CleanConfig type resolves to, using data shipped with the app that was
 * loaded at process start. It also confirms the referenced asset is packaged.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galneto.cleaner.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CleanConfigTest extends AppTestBase {

    @Test
    public void answersPerPageTypeFromShippedData() throws Exception {
        // The process start registered MediaNewsConfigLoader and fetched the shipped data file.
        String page = "file:///android_asset/media_news.html#";
        // Each mapped type answers the shared page with its own anchor after '#'.
        assertEquals(page + "trash_clean", CleanConfig.getConfig(1));
        assertEquals(page + "lock_screen", CleanConfig.getConfig(12));
        assertEquals(page + "apk_clean", CleanConfig.getConfig(15));
        // Type 8 has no entry, so the answer is null.
        assertNull(CleanConfig.getConfig(8));
        // Opening the asset throws if it is missing, which fails the test.
        RuntimeEnvironment.getApplication().getAssets().open("media_news.html").close();
    }
}
