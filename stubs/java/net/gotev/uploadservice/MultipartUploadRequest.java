// Stand-in for the upload library's MultipartUploadRequest (not served by any registry here): a
// small working replacement that really sends the file and the parameters as multipart/form-data,
// off the main thread. It honours the app's "renveren.server" setting: when that system property
// holds an origin, the request goes there with the URL's own path and query.
package net.gotev.uploadservice;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartUploadRequest {
    private final String uploadId;
    private final URL url;
    private final List<String[]> parameters = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();
    private int maxRetries;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) throws MalformedURLException {
        this.uploadId = uploadId;
        String server = System.getProperty("renveren.server");
        URL given = new URL(serverUrl);
        this.url = server == null || server.isEmpty() ? given : new URL(server.replaceAll("/+$", "") + given.getFile());
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("Could not find file at path: " + path);
        }
        files.add(new String[]{parameterName, path});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    /**
     * The config is ignored and no notification appears, unlike the upload library, which uses it
     * for the upload's status notification.
     */
    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    /**
     * Queues the upload on AsyncTask's serial executor, so it runs off the main thread and before
     * any AsyncTask that the caller starts afterwards.
     */
    public String startUpload() {
        // Runs in-process on the executor rather than in the library's UploadService, and sends no
        // progress or result broadcasts, so a failure shows only in the log.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; attempt <= maxRetries; attempt++) {
                    try {
                        send();
                        return;
                    } catch (IOException e) {
                        Log.e("MultipartUploadRequest", "upload " + uploadId + " failed", e);
                    }
                }
            }
        });
        return uploadId;
    }

    private void send() throws IOException {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (String[] p : parameters) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
                    + (p[1] == null ? "" : p[1]) + "\r\n");
        }
        for (String[] f : files) {
            File file = new File(f[1]);
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        out.close();
        int code = conn.getResponseCode();
        conn.disconnect();
        if (code >= 400) {
            throw new IOException("server answered " + code);
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}
