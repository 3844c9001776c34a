/*
 * Sends one HTTP POST with a UTF-8 JSON body on a background thread and hands the whole response
 * text to the delegate on the main thread. doInBackground takes the URL as its first argument and
 * the body as its second. Any failure yields null instead of an exception, including an error
 * status that makes getInputStream throw, so the delegate must accept null.
 */
package lanrevia.freegame.collection;

import android.os.AsyncTask;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON body to the game server: execute(url, json). The answer goes to delegate.postResult
 * on the main thread; null when the request fails.
 */
public class NetworkAsyncTask extends AsyncTask<String, Void, String> {
    /**
     * Must be set before execute, because onPostExecute calls it unconditionally.
     */
    public InterfaceGetRespone delegate = null;

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the output stream ends the request body before the response is read.
            try (OutputStream os = conn.getOutputStream()) {
                os.write(params[1].getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream is = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies in 4 KB chunks until read signals the end of the stream.
                for (int n; (n = is.read(buf)) > 0; )
                    out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure alike, so the connection is always released.
            if (conn != null)
                conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // A JSONException raised by the delegate while parsing is logged and not rethrown.
            delegate.postResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
