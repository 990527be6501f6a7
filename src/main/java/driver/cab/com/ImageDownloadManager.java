/*
 * Runs each task on one background thread. For every URL in order it streams the image into a
 * numbered file in the task's folder, then posts to the main thread a save event pairing the name
 * at the same index with the file path. When every download succeeds it posts the success
 * callback. The first failed download posts a network failure and ends the task; files written
 * before it stay in place.
 */
package driver.cab.com;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import driver.cab.com.viewPagerPackge.EventBusImgaeSave;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a driver's document images to local files, one task at a time, so they can be sent
 * again with the next documents update. Each saved file is announced with EventBusImgaeSave on the
 * main thread, then the task's callback runs there.
 */
public class ImageDownloadManager {

    public enum Task {DOWNLOAD}

    public enum ImageSaveFailureReason {NETWORK, FILE}

    public interface Callback {
        void onSuccess(ImageDownloadTask task);

        void onFailure(ImageSaveFailureReason reason);
    }

    public static class ImageDownloadTask {
        public final Activity activity;
        public final Task task;
        public final List<String> urls;
        public final String folderPath;
        public final List<String> names;
        public final Callback callback;

        public ImageDownloadTask(Activity activity, Task task, List<String> urls, String folderPath, List<String> names, Callback callback) {
            this.activity = activity;
            this.task = task;
            this.urls = urls;
            this.folderPath = folderPath;
            this.names = names;
            this.callback = callback;
        }
    }

    private static ImageDownloadManager instance;
    /**
     * A single thread, so tasks run one after another in the order they were added.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Callbacks and events are posted here so that listeners always run on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * synchronized, so two concurrent first calls still share one instance.
     */
    public static synchronized ImageDownloadManager getInstance(Context context) {
        if (instance == null) instance = new ImageDownloadManager();
        return instance;
    }

    public void addTask(ImageDownloadTask task) {
        executor.execute(() -> {
            File folder = new File(task.folderPath);
            // The folder and its parents are created if missing; the result is not checked, and a
            // failure shows up only when a file is opened.
            folder.mkdirs();
            for (int i = 0; i < task.urls.size(); i++) {
                // Files are named by position (document_0.jpg, document_1.jpg, and so on), so a
                // later task using the same folder overwrites these files.
                File file = new File(folder, "document_" + i + ".jpg");
                try {
                    download(task.urls.get(i), file);
                } catch (IOException e) {
                    e.printStackTrace();
                    // After the failure callback, no further URLs are downloaded and onSuccess is
                    // not posted.
                    main.post(() -> task.callback.onFailure(ImageSaveFailureReason.NETWORK));
                    return;
                }
                // names is read at the same index as urls, so it must hold at least as many
                // entries.
                String name = task.names.get(i);
                // name and file are new on each pass through the loop, so each posted event
                // carries its own pair.
                main.post(() -> EventBus.getDefault().post(new EventBusImgaeSave(name, file.getPath())));
            }
            // The main handler runs posts in order, so subscribers have received every file's
            // event before onSuccess runs.
            main.post(() -> task.callback.onSuccess(task));
        });
    }

    private static void download(String url, File into) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both streams are closed before the connection is disconnected; an HTTP error status
        // makes getInputStream throw, which is reported as a network failure.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(into)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } finally {
            // Disconnect runs in finally, so it happens whether the copy succeeds or throws.
            connection.disconnect();
        }
    }
}
