package lib.weather.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the weather server, which can't be reached here: the current weather of the
 * default cities, from a table it holds; nothing for a city code it doesn't know.
 */
public class WeatherServer {
    private static final Map<String, Weather> TABLE = new HashMap<>();

    static {
        TABLE.put("101010100", new Weather(0, 2));
        TABLE.put("101020100", new Weather(1, 9));
        TABLE.put("101280101", new Weather(2, 18));
    }

    public static Weather currentWeather(String cityCode) {
        return TABLE.get(cityCode);
    }

    public static class Weather {
        /** Index into the app's weather_kinds. */
        public final int kind;
        public final int temperature;

        Weather(int kind, int temperature) {
            this.kind = kind;
            this.temperature = temperature;
        }
    }
}
