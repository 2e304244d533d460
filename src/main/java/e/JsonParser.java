package e;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads JSON text.
 */
public class JsonParser {
    /**
     * Reads a JSON array; a text that is not one throws JSONException.
     */
    public static JsonList parseArray(String text) throws JSONException {
        return new JsonList(new JSONArray(text));
    }
}
