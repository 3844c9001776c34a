/*
 * Callback through which the activity receives each HTTP response string and may throw
 * JSONException while parsing it.
 */
package lanrevia.freegame.collection;

import org.json.JSONException;

public interface InterfaceGetRespone {
    public void postResult(String result) throws JSONException;
}
