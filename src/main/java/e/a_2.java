package e;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads JSON text.
 */
public class a_2 {
    /**
     * Reads a JSON array; a text that is not one throws JSONException.
     */
    public static b_2 l(String text) throws JSONException {
        return new b_2(new JSONArray(text));
    }
}
