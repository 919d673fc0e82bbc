/*
 * Writes messages to logcat under one fixed tag. server posts a tag and a message to the URL in
 * R.string.url_log, on a new thread for each call.
 */
package com.welvezo.conjugatorrussian.extras;

import android.util.Log;

import com.welvezo.conjugatorrussian.MyApplication;
import com.welvezo.conjugatorrussian.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class LogHelper {
    private static final String TAG = "ConjugatorRussian";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    /**
     * The body is form-encoded, so spaces become '+': tag COMPRAR with message "VerbListActivity
     * ERROR" is sent as tag=COMPRAR&message=VerbListActivity+ERROR. Failures are only logged, and
     * the caller has already returned.
     */
    public static void server(final String tag, final String message) {
        final String url = MyApplication.getAppContext().getString(R.string.url_log);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(("tag=" + URLEncoder.encode(tag, "UTF-8")
                            + "&message=" + URLEncoder.encode(message, "UTF-8")).getBytes("UTF-8"));
                    // Reading the response code waits for the request to finish before the
                    // connection is closed.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception ex) {
                    e("LogHelper.server failed: " + ex);
                }
            }
        }).start();
    }
}
