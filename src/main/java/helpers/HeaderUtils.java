package helpers;

import com.valmeza.topup.extras.SharedPreferenceManager;

import java.util.Map;

/**
 * Builds the bearer Authorization header from the saved log-in token.
 */
public final class HeaderUtils {

    /**
     * The caller supplies the prefix, so the key goes after whatever the builder already holds.
     */
    public static void addAuthorizationHeader(SharedPreferenceManager preferences, StringBuilder prefix, Map<String, String> headers, String key) {
        prefix.append(preferences.getAuthToken());
        headers.put(key, prefix.toString());
    }
}
