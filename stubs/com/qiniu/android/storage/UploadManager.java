// Stand-in for Qiniu's UploadManager: "uploads" by copying the file to <java.io.tmpdir>/qiniu/<key>.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadManager {

    /** Copies the file off the main thread, then calls the handler on the main thread; not OK when it fails. */
    public void put(final String filePath, final String key, String token, final UpCompletionHandler handler,
                    Object options) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ResponseInfo info;
            JSONObject response = null;
            try {
                File target = new File(new File(System.getProperty("java.io.tmpdir"), "qiniu"), key);
                target.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(filePath); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                info = new ResponseInfo(200, null);
                response = new JSONObject().put("key", key);
            } catch (IOException | JSONException e) {
                info = new ResponseInfo(-1, e.toString());
            }
            final ResponseInfo result = info;
            final JSONObject body = response;
            main.post(() -> handler.complete(key, result, body));
        }, "qiniu-upload").start();
    }
}
