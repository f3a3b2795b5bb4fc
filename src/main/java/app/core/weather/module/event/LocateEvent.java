/*
 * Bus event carrying a single open flag for its subscribers.
 */
package app.core.weather.module.event;

public class LocateEvent {
    public boolean open;

    public LocateEvent(boolean open) {
        this.open = open;
    }
}
