/*
 * Streams a file as an OkHttp request body and reports the running upload progress to an optional
 * callback, keyed by a tag. contentLength reads the file size and caches it in totalFileSize.
 * writeTo later passes that cached size to the callback as the total, so the length must be asked
 * for before the body is written. The file source is closed after writing, whether the write
 * succeeds or fails.
 */
package midelix.android.com.midelix.network.app.config.requestbody;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class MultipartRequestBody extends RequestBody {
    private static final int SEGMENT_SIZE = 8192;
    private File file;
    private String tag;
    private Long totalFileSize;
    private OnProgressCallback mCallback;
    private String contentType;

    public MultipartRequestBody(String tag, File file, String contentType, OnProgressCallback callback) {
        this.tag = tag;
        this.contentType = contentType;
        this.file = file;
        this.mCallback = callback;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        // A missing file is declared as a body of zero bytes.
        if (file == null) {
            return 0;
        }

        totalFileSize = file.length();

        return totalFileSize;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            long total = 0;
            long read;

            // Each pass reads up to 8192 bytes straight into the sink's buffer and flushes them
            // on; for a 20000-byte file the reported totals are 8192, 16384, then 20000.
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                total += read;
                sink.flush();
                // Writes into an in-memory okio Buffer are not reported, so only writes to a real
                // output sink produce progress.
                if (!(sink instanceof Buffer) && mCallback != null) {
                    mCallback.uploadProgress(tag, totalFileSize, total);
                }
            }
        } catch (Exception e) {
            // Failures are printed and rethrown as IOException, so OkHttp fails the call through
            // the caller's onFailure when the file could not be read.
            e.printStackTrace();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } catch (Error e) {
            // Errors are printed and passed on unchanged rather than wrapped.
            e.printStackTrace();
            throw e;
        } finally {
            if (source != null) {
                Util.closeQuietly(source);
            }
        }
    }

    public interface OnProgressCallback {
        void uploadProgress(String tag, long totalSize, long uploadSize);
    }
}
