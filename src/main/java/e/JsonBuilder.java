package e;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object text, keys in the order they are put.
 */
public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    public JsonBuilder put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String build() {
        return json.toString();
    }
}
