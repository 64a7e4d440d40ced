/*
 * Holds the static hook for a weather module: getInstance() returns whatever was assigned to the
 * public instance field, so callers must handle null until some code sets it, and a module reaches
 * the main page through TabProvider.
 */
package lib.weather.api.tab;

import androidx.fragment.app.Fragment;

/**
 * The weather module's entry: an installed module provides the weather tab. This build ships no
 * weather module, so getInstance() answers null and the main page shows no weather tab.
 */
public abstract class WeatherModule {
    public static WeatherModule instance;

    public static WeatherModule getInstance() {
        return instance;
    }

    /** The weather tab as the main page hosts it. */
    public interface TabProvider {
        /** True when the tab handled the back key itself. */
        boolean handleBackPressed();

        void switchWeatherType(String type);

        Fragment getFragment();
    }
}
