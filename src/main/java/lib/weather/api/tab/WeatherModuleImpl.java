package lib.weather.api.tab;

/** The weather module's implementation type, as the main page casts it. */
public abstract class WeatherModuleImpl extends WeatherModule {
}
