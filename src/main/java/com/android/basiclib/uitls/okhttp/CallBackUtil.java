/*
 * Turns an OkHttp reply into a typed result and posts every outcome through the handler from
 * CommUtils. deliverResponse runs on the network thread: it rejects non-2xx codes, calls the
 * subclass's parse, and posts onResponse with the result. Any exception goes to deliverFailure,
 * which posts onFailure. One subclass reads the body as text; the other streams it to a file while
 * posting progress.
 */
package com.android.basiclib.uitls.okhttp;

import com.android.basiclib.uitls.CommUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The result callbacks of MyOkhttpUtil. Every callback runs on the main thread.
 */
public abstract class CallBackUtil<T> {

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(Call call, T response);

    /**
     * @param progress percent done, 0..100
     * @param total    size in bytes, -1 when unknown
     */
    public void onProgress(float progress, long total) {
    }

    /**
     * Turns the reply into the result; runs on the network thread.
     */
    abstract T parse(Call call, Response response) throws IOException;

    void deliverFailure(Call call, Exception e) {
        CommUtils.getHandler().post(() -> onFailure(call, e));
    }

    void deliverResponse(Call call, Response response) {
        try {
            // A non-2xx code never reaches parse; a 404, for example, becomes IOException "HTTP
            // 404" and arrives at onFailure.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            T result = parse(call, response);
            // parse has already consumed the body, so the result stays valid even though the
            // finally block closes the response before the posted callback runs.
            CommUtils.getHandler().post(() -> onResponse(call, result));
        } catch (Exception e) {
            deliverFailure(call, e);
        } finally {
            // Closing here releases the connection on every path, a parse failure included.
            response.close();
        }
    }

    void deliverProgress(float progress, long total) {
        CommUtils.getHandler().post(() -> onProgress(progress, total));
    }

    /**
     * The reply body as text.
     */
    public abstract static class CallBackString extends CallBackUtil<String> {
        @Override
        String parse(Call call, Response response) throws IOException {
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        }
    }

    /**
     * The reply body saved as a file in the given folder under the given name.
     */
    public abstract static class CallBackFile extends CallBackUtil<File> {
        private final String mDestFileDir;
        private final String mDestFileName;

        public CallBackFile(String destFileDir, String destFileName) {
            this.mDestFileDir = destFileDir;
            this.mDestFileName = destFileName;
        }

        @Override
        File parse(Call call, Response response) throws IOException {
            File dir = new File(mDestFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, mDestFileName);
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("Empty body");
            }
            // This is -1 when no length is known, and then no progress is posted at all.
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // One post per chunk. With total 20000 and a first read of 8192 bytes,
                        // this reports 40.96. Reads can return fewer bytes, so the steps are
                        // uneven.
                        deliverProgress(done * 100f / total, total);
                    }
                }
                out.flush();
            }
            return file;
        }
    }
}
