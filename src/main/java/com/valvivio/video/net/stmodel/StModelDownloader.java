/*
 * Keeps a local copy of filter model files. The filter list is saved as JSON in user preferences,
 * then each filter whose model file is missing from the model directory is downloaded. The
 * downloads run together in one FileDownloader queue, and each task carries a tag that links it
 * back to its filter. When a task completes, the downloaded file is copied to the filter's
 * md5-named path and the source is removed.
 */
package com.valvivio.video.net.stmodel;

import android.content.Context;
import android.os.Environment;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.serverparam.STFilterEntity;
import com.valvivio.video.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StModelDownloader {

    /**
     * The directories sit under the external storage root, as <root>/valvivio/st/model.
     */
    public static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "valvivio";
    public static final String stDir = baseDir + File.separator + "st";
    public static final String modelDir = stDir + File.separator + "model";

    /**
     * A null or empty list stores nothing and downloads nothing. Otherwise the whole list is saved
     * to preferences, even when no model is missing.
     */
    public static void downloadMissingModels(Context context, List<STFilterEntity> filters) {
        final UserPrefs mUserPrefs = UserPrefs.getInstance(context);
        if (filters != null && filters.size() > 0) {
            final List<STFilterEntity> tasks = new ArrayList<>();
            mUserPrefs.put("key_param_st_filter_list_json", JsonUtils.toJson(filters));
            for (STFilterEntity filter : filters) {
                // A filter with md5 abc maps to modelDir/abc.model. Only the presence of the file
                // is checked, not its content.
                String path = modelDir + File.separator + filter.getMd5() + ".model";
                File file = new File(path);
                if (!file.exists()) {
                    tasks.add(filter);
                }
            }
            if (tasks.size() > 0) {
                downloadModels(tasks);
            }
        }
    }

    private static void downloadModels(final List<STFilterEntity> filters) {
        if (filters == null || filters.size() == 0) {
            return;
        }
        // Returns without starting any download when the directory cannot be created.
        File dir = new File(modelDir);
        if (!dir.exists()) {
            boolean dirExists = dir.mkdirs();
            if (!dirExists) {
                return;
            }
        }
        FileDownloadSampleListener listener = new FileDownloadSampleListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // the tag holds the 1-based index of the filter
                int index = ((int) task.getTag()) - 1;
                // The index points into the list of missing filters passed to this method, not
                // into the caller's full list.
                String path = modelDir + File.separator + filters.get(index).getMd5() + ".model";
                moveFile(task.getTargetFilePath(), path);
            }
        };
        FileDownloadQueueSet queue = new FileDownloadQueueSet(listener);
        List<BaseDownloadTask> downloadTasks = new ArrayList<>();
        for (int i = 0; i < filters.size(); i++) {
            BaseDownloadTask task = FileDownloader.getImpl().create(filters.get(i).getResource_url());
            // The tag is i + 1, so the task for the first filter carries 1 and completed maps it
            // back to index 0.
            downloadTasks.add(task.setTag(i + 1));
        }
        // Progress callbacks are turned off because only completion is handled. Each task gets one
        // automatic retry, and all tasks run in parallel once start is called.
        queue.disableCallbackProgressTimes();
        queue.setAutoRetryTimes(1);
        queue.downloadTogether(downloadTasks);
        queue.start();
    }

    /**
     * Copies in 1024-byte chunks and deletes the source only after both streams are closed. It
     * does nothing when the source is missing or an existing target cannot be deleted. On an
     * IOException it closes both streams and removes the partial target.
     */
    private static void moveFile(String srcPath, String targetPath) {
        File file = new File(srcPath);
        if (!file.exists()) {
            return;
        }
        File target = new File(targetPath);
        if (target.exists()) {
            boolean deleted = target.delete();
            if (!deleted) {
                return;
            }
        }
        FileInputStream stream = null;
        FileOutputStream outputStream = null;
        try {
            stream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            outputStream = new FileOutputStream(target);
            int length;
            while ((length = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            stream.close();
            outputStream.close();
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(stream);
            closeQuietly(outputStream);
            target.delete();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
