/*
 * Bus event posted when the city list changes; CityManager.deleteCity posts it with DELETED, and
 * subscribers tell the kinds apart with isAdded and isDeleted.
 */
package app.core.weather.module.event;

/** The city list changed: a city added, chosen (type 1) or deleted. */
public class CityListEvent {
    public static final int ADDED = 0;
    public static final int DELETED = 2;
    private final int type;

    public CityListEvent(int type) {
        this.type = type;
    }

    public boolean isAdded() {
        return type == ADDED;
    }

    public boolean isDeleted() {
        return type == DELETED;
    }
}
