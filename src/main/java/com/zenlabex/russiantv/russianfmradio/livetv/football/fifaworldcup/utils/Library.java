package com.zenlabex.russiantv.russianfmradio.livetv.football.fifaworldcup.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers shared by the screens: an HTTP GET, a loading dialog and a message box that closes the
 * screen. The context is the screen that shows the dialogs.
 */
public class Library {

    private Context context;
    private ProgressDialog progressDialog;

    public Library(Context context) {
        this.context = context;
    }

    /**
     * Returns the response body as text; a failed connection or a status other than 2xx throws.
     */
    public String httpGetRequest(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) > 0) {
                body.write(buffer, 0, length);
            }
            input.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public void showLoading(String message, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", message, true, cancelable);
        } else if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Shows the message with one OK button, which finishes the screen.
     */
    public void messageBoxFinish(String message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(message);
        adb.setCancelable(false);
        adb.setPositiveButton(android.R.string.ok, (dialog, which) -> ((Activity) context).finish());
        adb.show();
    }
}
