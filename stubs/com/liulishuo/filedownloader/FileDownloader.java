package com.liulishuo.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the FileDownloader library (not served by any registry): downloads each task's URL
 * over HTTP on a worker thread into its path (through a ".temp" file, renamed on completion),
 * reporting pending, progress, paused, completed or error to the task's listener on the main
 * thread.
 */
public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public static void setup(Context context) {
        INSTANCE.context = context == null ? null : context.getApplicationContext();
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        Task task = new Task(NEXT_ID.getAndIncrement(), url);
        tasks.put(task.id, task);
        return task;
    }

    /** Pauses the task and deletes its partial file and the target file. */
    public boolean clear(int id, String targetPath) {
        Task task = tasks.remove(id);
        if (task != null) {
            task.pause();
        }
        boolean deleted = false;
        if (targetPath != null) {
            deleted = new File(targetPath + ".temp").delete() | new File(targetPath).delete();
        }
        return deleted;
    }

    private final class Task implements BaseDownloadTask, Runnable {
        private final int id;
        private final String url;
        private String path;
        private int minInterval = 10;
        private FileDownloadListener listener;
        private volatile boolean running;
        private volatile boolean pauseRequested;

        Task(int id, String url) {
            this.id = id;
            this.url = url;
        }

        @Override
        public BaseDownloadTask setPath(String path) {
            this.path = path;
            return this;
        }

        @Override
        public BaseDownloadTask setCallbackProgressMinInterval(int minIntervalMillis) {
            this.minInterval = minIntervalMillis;
            return this;
        }

        @Override
        public BaseDownloadTask setListener(FileDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public int start() {
            if (!running) {
                running = true;
                pauseRequested = false;
                executor.execute(this);
            }
            return id;
        }

        @Override
        public boolean resume() {
            if (running) {
                return false;
            }
            start();
            return true;
        }

        @Override
        public boolean pause() {
            pauseRequested = true;
            return running;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public void run() {
            File target = new File(path);
            File temp = new File(path + ".temp");
            int soFar = 0;
            int total = -1;
            HttpURLConnection connection = null;
            try {
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                post(() -> listener.pending(this, 0, 0));
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15_000);
                connection.setReadTimeout(15_000);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                total = connection.getContentLength();
                long lastReport = 0;
                try (InputStream in = connection.getInputStream();
                     FileOutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (pauseRequested) {
                            final int pausedAt = soFar;
                            final int size = total;
                            running = false;
                            post(() -> listener.paused(this, pausedAt, size));
                            return;
                        }
                        out.write(buffer, 0, read);
                        soFar += read;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= minInterval) {
                            lastReport = now;
                            final int current = soFar;
                            final int size = total;
                            post(() -> listener.progress(this, current, size));
                        }
                    }
                }
                if (target.exists()) {
                    target.delete();
                }
                if (!temp.renameTo(target)) {
                    throw new IOException("cannot move " + temp + " to " + target);
                }
                running = false;
                post(() -> listener.completed(this));
            } catch (Exception e) {
                running = false;
                post(() -> listener.error(this, e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void post(Runnable callback) {
            if (listener != null) {
                mainHandler.post(callback);
            }
        }
    }
}
