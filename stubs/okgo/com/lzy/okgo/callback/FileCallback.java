/*
 * Stand-in for OkGo's FileCallback (see OkGo.java): writes the body to destFileDir/destFileName,
 * making the folder when needed, and reports the progress on the main thread as it goes.
 */
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // A null or empty folder or name is used as given here, whereas OkGo falls back to a
        // default download folder and a name taken from the response.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        Handler main = new Handler(Looper.getMainLooper());
        String url = response.request().url().toString();
        long total = response.body().contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long millis = Math.max(1, System.currentTimeMillis() - start);
                final Progress progress = new Progress();
                progress.url = url;
                progress.tag = url;
                progress.folder = destFileDir;
                progress.filePath = file.getAbsolutePath();
                progress.fileName = destFileName;
                progress.totalSize = total;
                progress.currentSize = current;
                progress.fraction = total > 0 ? (float) current / total : 0;
                progress.speed = current * 1000 / millis;
                progress.status = current == total ? Progress.FINISH : Progress.LOADING;
                // Posts a progress for every buffer read, where OkGo throttles progress updates to
                // a refresh interval.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(progress);
                    }
                });
            }
        }
        return file;
    }
}
