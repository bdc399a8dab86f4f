// Stand-in for Amplify's aws-storage-s3 plugin (not served by Maven Central): a storage plugin of the served
// Amplify core that can be added and configured. Amazon S3 is an outside service that this machine cannot reach:
// the bucket (named by the "bucket" of res/raw/amplifyconfiguration.json) is a folder of the app's files, an
// uploaded file is copied there under its key and its URL is that file's URL. The calls the app does not make
// report a StorageException to their error consumer and return no operation.
package com.amplifyframework.storage.s3;

import android.content.Context;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.StoragePlugin;
import com.amplifyframework.storage.operation.StorageDownloadFileOperation;
import com.amplifyframework.storage.operation.StorageGetUrlOperation;
import com.amplifyframework.storage.operation.StorageListOperation;
import com.amplifyframework.storage.operation.StorageRemoveOperation;
import com.amplifyframework.storage.operation.StorageUploadFileOperation;
import com.amplifyframework.storage.operation.StorageUploadInputStreamOperation;
import com.amplifyframework.storage.options.StorageDownloadFileOptions;
import com.amplifyframework.storage.options.StorageGetUrlOptions;
import com.amplifyframework.storage.options.StorageListOptions;
import com.amplifyframework.storage.options.StorageRemoveOptions;
import com.amplifyframework.storage.options.StorageUploadFileOptions;
import com.amplifyframework.storage.options.StorageUploadInputStreamOptions;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageGetUrlResult;
import com.amplifyframework.storage.result.StorageListResult;
import com.amplifyframework.storage.result.StorageRemoveResult;
import com.amplifyframework.storage.result.StorageTransferProgress;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.amplifyframework.storage.result.StorageUploadInputStreamResult;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Maps Amplify storage calls onto a folder of the app's files, so configure must run first: until
 * then the bucket folder is null and uploadFile and getUrl report errors. A key names a path under
 * that folder, so a file uploaded as "a/b.png" is later found by getUrl under the same key.
 */
public final class AWSS3StoragePlugin extends StoragePlugin<Void> {

    public AWSS3StoragePlugin() {
    }

    @Override
    public String getPluginKey() {
        return "awsS3StoragePlugin";
    }

    private File bucket;

    @Override
    public void configure(JSONObject pluginConfiguration, Context context) {
        bucket = new File(context.getFilesDir(), "s3/" + pluginConfiguration.optString("bucket", "bucket"));
    }

    private File objectFile(String key) {
        return new File(bucket, key);
    }

    @Override
    public Void getEscapeHatch() {
        // Gives null, where the Amplify plugin hands back its S3 client.
        return null;
    }

    @Override
    public String getVersion() {
        return "1.35.1";
    }

    private static void unavailable(Consumer<StorageException> onError) {
        onError.accept(new StorageException("Amazon S3 is not reachable from this build",
                "Storage calls need the Amazon S3 service."));
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(String key, Consumer<StorageGetUrlResult> onSuccess,
                                            Consumer<StorageException> onError) {
        return getUrl(key, StorageGetUrlOptions.defaultInstance(), onSuccess, onError);
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(String key, StorageGetUrlOptions options,
                                            Consumer<StorageGetUrlResult> onSuccess,
                                            Consumer<StorageException> onError) {
        File object = objectFile(key);
        if (bucket == null || !object.isFile()) {
            onError.accept(new StorageException("No object " + key, "Upload the file first."));
            return null;
        }
        try {
            // The URL is a file: URL to the local copy, where Amplify gives a presigned S3 URL.
            onSuccess.accept(StorageGetUrlResult.fromUrl(object.toURI().toURL()));
        } catch (java.net.MalformedURLException e) {
            onError.accept(new StorageException("No URL for " + key, e, "Check the key."));
        }
        // Every operation here returns null, where Amplify returns an operation object that can be
        // cancelled; callers must not use the return value.
        return null;
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local,
                                                        Consumer<StorageDownloadFileResult> onSuccess,
                                                        Consumer<StorageException> onError) {
        unavailable(onError);
        return null;
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local, StorageDownloadFileOptions options,
                                                        Consumer<StorageDownloadFileResult> onSuccess,
                                                        Consumer<StorageException> onError) {
        unavailable(onError);
        return null;
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local, StorageDownloadFileOptions options,
                                                        Consumer<StorageTransferProgress> onProgress,
                                                        Consumer<StorageDownloadFileResult> onSuccess,
                                                        Consumer<StorageException> onError) {
        unavailable(onError);
        return null;
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local,
                                                    Consumer<StorageUploadFileResult> onSuccess,
                                                    Consumer<StorageException> onError) {
        if (bucket == null) {
            unavailable(onError);
            return null;
        }
        try {
            File object = objectFile(key);
            object.getParentFile().mkdirs();
            // The copy runs on the calling thread, and onSuccess fires before uploadFile returns,
            // where Amplify uploads in the background.
            Files.copy(local.toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
            onSuccess.accept(StorageUploadFileResult.fromKey(key));
        } catch (java.io.IOException e) {
            onError.accept(new StorageException("Upload of " + key + " failed", e, "Check the local file."));
        }
        return null;
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local, StorageUploadFileOptions options,
                                                    Consumer<StorageTransferProgress> onProgress,
                                                    Consumer<StorageUploadFileResult> onSuccess,
                                                    Consumer<StorageException> onError) {
        // Options are ignored, and onProgress is never called, where Amplify reports transfer
        // progress.
        return uploadFile(key, local, onSuccess, onError);
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local, StorageUploadFileOptions options,
                                                    Consumer<StorageUploadFileResult> onSuccess,
                                                    Consumer<StorageException> onError) {
        return uploadFile(key, local, onSuccess, onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local,
                                                                  Consumer<StorageUploadInputStreamResult> onSuccess,
                                                                  Consumer<StorageException> onError) {
        unavailable(onError);
        return null;
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local,
                                                                  StorageUploadInputStreamOptions options,
                                                                  Consumer<StorageUploadInputStreamResult> onSuccess,
                                                                  Consumer<StorageException> onError) {
        unavailable(onError);
        return null;
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local,
                                                                  StorageUploadInputStreamOptions options,
                                                                  Consumer<StorageTransferProgress> onProgress,
                                                                  Consumer<StorageUploadInputStreamResult> onSuccess,
                                                                  Consumer<StorageException> onError) {
        unavailable(onError);
        return null;
    }

    @Override
    public StorageRemoveOperation<?> remove(String key, Consumer<StorageRemoveResult> onSuccess,
                                            Consumer<StorageException> onError) {
        unavailable(onError);
        return null;
    }

    @Override
    public StorageRemoveOperation<?> remove(String key, StorageRemoveOptions options,
                                            Consumer<StorageRemoveResult> onSuccess,
                                            Consumer<StorageException> onError) {
        unavailable(onError);
        return null;
    }

    @Override
    public StorageListOperation<?> list(String path, Consumer<StorageListResult> onSuccess,
                                        Consumer<StorageException> onError) {
        unavailable(onError);
        return null;
    }

    @Override
    public StorageListOperation<?> list(String path, StorageListOptions options,
                                        Consumer<StorageListResult> onSuccess,
                                        Consumer<StorageException> onError) {
        unavailable(onError);
        return null;
    }
}
