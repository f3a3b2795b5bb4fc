/*
 * WeatherPageFragment posts one of these on every scroll change, so subscribers get a stream of
 * values rather than only changes.
 */
package app.core.weather.module.event;

/** How far, 0 to 100, a weather page's weather part has scrolled away; active for the pager's current page. */
public class ScrollEvent {
    private final boolean active;
    private final int progress;

    public ScrollEvent(boolean active, int progress) {
        this.active = active;
        this.progress = progress;
    }

    public boolean isActive() {
        return active;
    }

    public int getProgress() {
        return progress;
    }
}
