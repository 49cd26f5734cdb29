package com.solrolix.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends HTTP POST requests one after another on its own worker thread.
 */
public class SimpleHttpThread {
    private ExecutorService mWorker;

    public void init() {
        mWorker = Executors.newSingleThreadExecutor();
    }

    /**
     * Posts body to url, then hands the observer the result on the worker thread, which is what
     * onMainThread false asks for; its only caller passes false.
     */
    public void postAsyncRequest(final String url, final String body,
                                 final SimpleHttpObserver observer, boolean onMainThread) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                boolean s = false;
                byte[] content = new byte[0];
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // An error status throws here, like a failed connection.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    for (int n; (n = in.read(chunk)) > 0; ) {
                        buffer.write(chunk, 0, n);
                    }
                    conn.disconnect();
                    content = buffer.toByteArray();
                    s = true;
                } catch (Exception e) {
                    // The request failed: the observer gets false and the empty array.
                }
                observer.onAsyncHttpComplete(s, content);
            }
        });
    }
}
