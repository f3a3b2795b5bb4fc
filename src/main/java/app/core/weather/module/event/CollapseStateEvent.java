/*
 * WeatherPageFragment posts this whenever a page flips between expanded and collapsed.
 */
package app.core.weather.module.event;

public class CollapseStateEvent {
    public State state;

    public CollapseStateEvent(State state) {
        this.state = state;
    }

    public enum State {
        EXPANDED, COLLAPSED
    }
}
