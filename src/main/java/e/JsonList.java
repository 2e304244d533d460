package e;

import org.json.JSONArray;

/**
 * The values of a JSON array, by index.
 */
public class JsonList {
    private final JSONArray array;

    JsonList(JSONArray array) {
        this.array = array;
    }

    public int size() {
        return array.length();
    }

    public Object get(int index) {
        return array.opt(index);
    }
}
