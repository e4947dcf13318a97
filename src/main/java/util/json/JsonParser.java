package util.json;

import org.json.JSONObject;

/**
 * Reads one JSON object message; a missing key reads as "".
 */
public class JsonParser {
    private JSONObject json;

    public boolean parse(String text) {
        try {
            json = new JSONObject(text);
            return true;
        } catch (Exception e) {
            // A failed parse keeps the last object that parsed.
            return false;
        }
    }

    public String getString(String key) {
        // Before any successful parse, every key reads as "".
        return json == null ? "" : json.optString(key);
    }
}
