/*
 * WeatherTabPresenter.onPageSelected posts this on every page selection and city update; the kind
 * is -1 while that city's weather is still unknown.
 */
package app.core.weather.module.event;

/** The weather of the city the weather tab shows: its kind, and dayType 1 by day, 0 by night. */
public class TabSwitchEvent {
    private final int weatherType;
    private final int dayType;

    public TabSwitchEvent(int weatherType, int dayType) {
        this.weatherType = weatherType;
        this.dayType = dayType;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public int getDayType() {
        return dayType;
    }
}
