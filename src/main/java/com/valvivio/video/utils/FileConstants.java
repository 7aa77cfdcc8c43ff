package com.valvivio.video.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.valvivio.video.app.YZBApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Where the app keeps its files, and small file helpers.
 * <ul>
 * <li>{@link #VIDEO_DIR}: videos the app records or copies, on the external storage.</li>
 * <li>{@link #FILTER_DIR}, {@link #FONT_DIR}: folders of the assets that are copied into the
 * app's files folder at start.</li>
 * <li>{@link #SHARE_THUMB_NAME}, {@link #DEFAULT_IMAGE_NAME}: the picture in the app's files folder
 * that a share uses when its own picture cannot be downloaded (the app icon).</li>
 * </ul>
 */
public class FileConstants {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ccvideo";
    public static final String VIDEO_DIR = ROOT_DIR + File.separator + "video";
    /** Pictures and other downloads kept for reuse; clearing the cache empties it. */
    public static final String CACHE_DIR = ROOT_DIR + File.separator + "cache";
    /** Settings kept as files, such as the network's (NetworkConfigFile). */
    public static final String configDir = ROOT_DIR + File.separator + "config";

    public static final String FILTER_DIR = "filter";
    public static final String FONT_DIR = "font";

    public static final String SHARE_THUMB_NAME = "share_thumb.png";
    public static final String DEFAULT_IMAGE_NAME = SHARE_THUMB_NAME;

    private static final int BUFFER_SIZE = 8192;
    private static final int THUMB_SIZE = 144;

    private FileConstants() {
    }

    /**
     * Makes the app's folders and writes the default share picture if it is missing.
     */
    public static void prepare() {
        File videoDir = new File(VIDEO_DIR);
        if (!videoDir.exists() && !videoDir.mkdirs()) {
            LogUtils.debug("FileConstants", "cannot make " + VIDEO_DIR);
        }
        Context context = YZBApplication.getInstance();
        if (context != null) {
            writeShareThumb(context, new File(context.getFilesDir(), SHARE_THUMB_NAME));
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        if (dir.exists() && !dir.delete()) {
            LogUtils.debug("FileConstants", "cannot delete " + dir);
        }
    }

    /** The size of the files under the folders together, for display: "0 KB", "12.5 KB", "3.2 MB". */
    public static String getCacheSize(String... dirs) {
        long bytes = 0;
        for (String dir : dirs) {
            bytes += sizeOf(new File(dir));
        }
        if (bytes < 1024L * 1024L) {
            return bytes == 0 ? "0 KB" : String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Copies the asset folder (or single asset) at assetPath to destPath, with its sub-folders.
     */
    public static void copyAssets(Context context, String assetPath, String destPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] children = assets.list(assetPath);
            if (children == null || children.length == 0) {
                copyAsset(assets, assetPath, new File(destPath));
                return;
            }
            File dir = new File(destPath);
            if (!dir.exists() && !dir.mkdirs()) {
                LogUtils.debug("FileConstants", "cannot make " + destPath);
                return;
            }
            for (String child : children) {
                copyAssets(context, assetPath + "/" + child, destPath + File.separator + child);
            }
        } catch (IOException e) {
            LogUtils.error("FileConstants", "cannot copy assets " + assetPath, e);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // already closed or broken: nothing more to do
        }
    }

    /** The text of the file, or null when it cannot be read. */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text to the file, making its folder first. */
    public static void writeFile(String path, String text) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.error("FileConstants", "cannot write " + path, e);
        }
    }

    private static void copyAsset(AssetManager assets, String assetPath, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(assetPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            LogUtils.debug("FileConstants", "no asset " + assetPath + ": " + e.getMessage());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void writeShareThumb(Context context, File file) {
        if (file.exists()) {
            return;
        }
        OutputStream out = null;
        try {
            Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
            Bitmap bitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE);
            icon.draw(canvas);
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException | RuntimeException e) {
            LogUtils.error("FileConstants", "cannot write " + file, e);
        } finally {
            closeQuietly(out);
        }
    }
}
