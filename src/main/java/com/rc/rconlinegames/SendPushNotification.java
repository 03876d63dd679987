/*
 * Wraps title and body as {to, notification{title, body}} and POSTs the JSON with an Authorization
 * header built from a string resource. Any exception is only printed, and the task returns no
 * result.
 */
package com.rc.rconlinegames;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Sends one push message (title and body) to a device token through the push service's HTTP send
 * call, off the main thread.
 */
public class SendPushNotification extends AsyncTask<Void, Void, Void> {
    public static final String SEND_URL = "https://fcm.googleapis.com/fcm/send";
    /**
     * Used only to read the server key on the background thread.
     */
    private final Context context;
    private final String token, title, body;

    public SendPushNotification(Context context, String token, String title, String body) {
        this.context = context;
        this.token = token;
        this.title = title;
        this.body = body;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            JSONObject notification = new JSONObject();
            notification.put("title", title);
            notification.put("body", body);
            JSONObject message = new JSONObject();
            message.put("to", token);
            message.put("notification", notification);

            HttpURLConnection connection = (HttpURLConnection) new URL(SEND_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The header value is the literal "key=" followed by the key read from resources.
            connection.setRequestProperty("Authorization", "key=" + context.getString(R.string.push_server_key));
            // Try-with-resources closes the body stream before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the status completes the exchange before disconnecting; the code itself is
            // discarded.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
