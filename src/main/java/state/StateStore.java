package state;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra state a screen hands over when it pauses, given back when the screen is recreated.
 */
public class StateStore {

    private static final Map<String, Bundle> STATES = new HashMap<>();

    public static Bundle load(Activity activity) {
        Bundle bundle = STATES.get(activity.getClass().getName());
        return bundle == null ? new Bundle() : bundle;
    }

    public static void save(Activity activity, Bundle bundle) {
        if (bundle != null) {
            STATES.put(activity.getClass().getName(), bundle);
        }
    }

    public static void clear(Activity activity) {
        STATES.remove(activity.getClass().getName());
    }
}
