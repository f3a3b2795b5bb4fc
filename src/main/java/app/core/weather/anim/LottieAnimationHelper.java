/*
 * Picks a Lottie asset from the weather kind and the time of day, and starts it on the given view.
 */
package app.core.weather.anim;

import com.airbnb.lottie.LottieAnimationView;

public class LottieAnimationHelper {

    /** Plays assets/weather/KIND_day.json or KIND_night.json; nothing while the weather is unknown. */
    public static void playAnimation(LottieAnimationView view, int weatherState, boolean isDay) {
        if (weatherState < 0) {
            return;
        }
        // Example: weatherState 3 by night gives weather/3_night.json.
        view.setAnimation("weather/" + weatherState + (isDay ? "_day" : "_night") + ".json");
        view.playAnimation();
    }
}
