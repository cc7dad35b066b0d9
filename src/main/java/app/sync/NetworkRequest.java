/*
 * Blocking HTTP helpers built on HttpURLConnection. postAndRead returns a response body as one
 * string, and downloadFile streams a response into a file and reports through HttpCallback. Both
 * check connectivity first, send a body with an explicit request method only when the body is
 * non-empty, and treat any status other than HTTP 200 as failure. Both run on the calling thread,
 * so Android callers must invoke them off the main thread.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import app.network.NetworkUtils;
import app.util.LogUtils;

import app.util2.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkRequest {

    /**
     * Returns the body on HTTP 200 and otherwise an empty string. No network, a non-200 status and
     * any exception all produce that same empty result.
     */
    public static String postAndRead(Context context, String urlStr, String postBody) {
        if(!isNetworkAvailable(context))
            return "";

        StringBuffer sb = new StringBuffer();
        HttpURLConnection urlConn = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        OutputStream os = null;

        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            // Ten-second connect and read timeouts bound how long the call can block.
            urlConn.setConnectTimeout(10000);
            urlConn.setReadTimeout(10000);
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            urlConn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            // With a null or empty body, nothing is written and setRequestMethod is not called.
            if (!TextUtils.isEmpty(postBody)) {
                urlConn.setRequestMethod(StringDecoder.decode("", ""));
                os = urlConn.getOutputStream();
                os.write(postBody.getBytes());
                os.flush();
            }

            // getResponseCode sends the request and caches the status, so the second call below
            // reads the same value.
            LogUtils.verbose(StringDecoder.decode("", "") + urlConn.getResponseCode());

            if (HttpURLConnection.HTTP_OK == urlConn.getResponseCode()) {
                streamReader = new InputStreamReader(urlConn.getInputStream());
                reader = new BufferedReader(streamReader, 8192);
                String temp;
                // readLine strips line terminators, so a body with several lines comes back joined
                // without newlines.
                while ((temp = reader.readLine()) != null) {
                    sb.append(temp);
                }
                return sb.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.verbose(StringDecoder.decode("", "") + e.getMessage());
        } finally {
            // The writer is closed before the readers, and the connection is disconnected
            // afterwards whenever one was opened.
            try {
                if (os != null) os.close();
                if (reader != null) reader.close();
                if (streamReader != null) streamReader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (urlConn != null) urlConn.disconnect();
        }
        return "";
    }

    /**
     * Reports through the callback: onError for no network, a non-200 status with the code
     * appended, or any Throwable; onSuccess with an empty string after the file has been written.
     */
    public static void downloadFile(Context context, String postBody, String path, String urlStr, final HttpCallback callback) {
        if (!isNetworkAvailable(context)) {
            callback.onError(StringDecoder.decode("", ""));
            return;
        }

        File file = new File(path);
        if(file.exists())
            file.deleteOnExit();

        HttpURLConnection urlConn = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        OutputStream os = null;

        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            // Sixty-second timeouts, longer than the ten seconds postAndRead uses.
            urlConn.setConnectTimeout(60 * 1000);
            urlConn.setReadTimeout(60 * 1000);
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            urlConn.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            if (!TextUtils.isEmpty(postBody)) {
                urlConn.setRequestMethod(StringDecoder.decode("", ""));
                os = urlConn.getOutputStream();
                os.write(postBody.getBytes());
                os.flush();
            }

            if (HttpURLConnection.HTTP_OK == urlConn.getResponseCode()) {
                inputStream = urlConn.getInputStream();
                int len;
                byte[] buffer = new byte[8192];
                // The output file is opened only after a 200 response, and opening it truncates
                // any existing content at path.
                fileOutputStream = new FileOutputStream(path);
                // Copies 8 KB chunks until read returns -1 at the end of the stream.
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                urlConn.disconnect();
                callback.onSuccess("");
            } else {
                callback.onError(StringDecoder.decode("", "") + urlConn.getResponseCode());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onError(StringDecoder.decode("", "") + e.getMessage());
        } finally {
            try {
                if (os != null) os.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (urlConn != null) urlConn.disconnect();
        }
    }

    /**
     * Delegates the connectivity check to NetworkUtils.isConnected; both request methods call it
     * before opening a connection.
     */
    public static boolean isNetworkAvailable(Context context){
        return NetworkUtils.isConnected(context);
    }

    /**
     * downloadFile passes an empty string to onSuccess, and onError receives a StringDecoder
     * prefix followed by a status code or an exception message.
     */
    public interface HttpCallback {
        void onSuccess(String response);
        void onError(String msg);
    }
}
