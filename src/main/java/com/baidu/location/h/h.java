/*
 * Runs one HTTPS POST on its own thread, using the shared object b as both its input and its
 * result holder. The URL given at construction is stored in b.h_2, and b.k_2's entries are sent as
 * a form body. A 200 reply is read in full, unzipped when the server reports gzip encoding, and
 * decoded as UTF-8 into b.j_2, then b.a(true) is called. Any other status, or any exception along
 * the way, sets b.j_2 to null and calls b.a(false). The connection is disconnected in finally on
 * every path.
 */
package com.baidu.location.h;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

class h extends Thread {
    final e b;
    /**
     * Target URL; run copies it into b.h_2 before connecting.
     */
    final String a_4;

    h(e requestData, String str) {
        this.b = requestData;
        this.a_4 = str;
    }

    @Override
    public void run() {
        this.b.a();
        e.access$3800(this.b);
        // This assignment comes after the two preparatory calls on b; the URL opened on the next
        // lines is read back from b.h_2, not from a_4.
        this.b.h_2 = this.a_4;
        HttpsURLConnection connection = null;
        try {
            StringBuffer buffer = new StringBuffer();
            connection = (HttpsURLConnection) new URL(this.b.h_2).openConnection();
            // Redirects are not followed, so a 3xx reply falls into the non-200 branch and is
            // reported as a failure.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(a.b);
            connection.setReadTimeout(a.c);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.connect();
            // Build the form body as key=value pairs joined by '&'
            for (Map.Entry<String, Object> entry : this.b.k_2.entrySet()) {
                buffer.append(entry.getKey());
                buffer.append("=");
                buffer.append(entry.getValue());
                buffer.append("&");
            }
            // Drops the trailing '&': entries x=1 and y=2 give "x=1&y=2". An empty map leaves the
            // buffer empty, so nothing is deleted and an empty body is sent.
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            connection.getOutputStream().write(buffer.toString().getBytes());
            connection.getOutputStream().flush();
            connection.getOutputStream().close();
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                String contentEncoding = connection.getContentEncoding();
                // Only the Content-Encoding header decides gzip handling; without it the raw
                // stream is read as is.
                if (contentEncoding != null && contentEncoding.contains("gzip")) {
                    inputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                // Copies the reply in 1024-byte chunks until read returns -1 at end of stream.
                while (true) {
                    int read = inputStream.read(bytes);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bytes, 0, read);
                }
                inputStream.close();
                byteArrayOutputStream.close();
                this.b.j_2 = new String(byteArrayOutputStream.toByteArray(), "utf-8");
                this.b.a(true);
            } else {
                this.b.j_2 = null;
                this.b.a(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(a.a, "https NetworkCommunicationException!");
            this.b.j_2 = null;
            this.b.a(false);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
