/*
 * Runs the update flow on one shared instance. checkUpdate sends the version details, and
 * onCheckAnswer either reports STATUS_LATEST or opens the prompt. Confirming the prompt calls
 * startDownload, which copies the installer on a background thread and returns to the main thread
 * to pass the file to handleFile. The prompt, the progress dialog, the downloading flag and the
 * status listener are instance fields, so each check replaces the previous listener and release
 * clears it. Dialogs go on the activity ActivityState reports as current; with none, the prompt
 * and progress bar are skipped.
 */
package com.valvivio.video.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.ccvideo.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.thread.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * The app update: asks the server whether a newer version exists, prompts the user, downloads
 * the new installer and hands it to the system installer.
 *
 * <h3>The check</h3>
 * A POST to {@link ApiUrls#APP_UPDATE_CHECK} with {@code platform=android}, {@code version_code},
 * {@code version_name} and {@code channel}. The reply's retinfo is
 * {@code {"update": bool, "force": bool, "version": "1.2.0", "url": "<installer url>",
 * "description": "<what is new>"}}. The update callback always gets one answer: the reply, or
 * null when the check failed.
 *
 * <h3>The prompt</h3>
 * With an update, a dialog on the activity in front offers "Update" and (unless the update is
 * forced) "Later". The status callback hears {@link #STATUS_PROMPT_SHOWN}, then
 * {@link #STATUS_CONFIRMED} (the download starts), {@link #STATUS_IGNORED} ("Later") or
 * {@link #STATUS_CANCELLED} (the prompt was closed), and after a download
 * {@link #STATUS_DOWNLOADED} or {@link #STATUS_DOWNLOAD_FAILED}.
 *
 * <h3>Installing</h3>
 * The installer is saved at {@link #filePath}. Where the app may not install packages yet, the
 * system page to allow it is opened for a result with {@link #REQUEST_INSTALL_PERMISSION}, after
 * which {@link #handleFile(File)} is called again.
 */
public class FileUtils {

    /**
     * Sent when the check succeeds but the reply says no newer version exists.
     */
    public static final int STATUS_LATEST = 2;
    public static final int STATUS_PROMPT_SHOWN = 3;
    public static final int STATUS_CONFIRMED = 4;
    public static final int STATUS_IGNORED = 5;
    public static final int STATUS_CANCELLED = 6;
    public static final int STATUS_DOWNLOADED = 7;
    public static final int STATUS_DOWNLOAD_FAILED = 8;

    /** Request code of the system page that allows installing packages. */
    public static final int REQUEST_INSTALL_PERMISSION = 101;

    /**
     * The MIME type that makes the view intent in handleFile open the file with the package
     * installer.
     */
    private static final String APK_MIME = "application/vnd.android.package-archive";

    /** Where the downloaded installer is saved; null before the first download. */
    public static String filePath;

    /**
     * Receives the answer of an update check: the reply, or null when the check failed.
     */
    public interface UpdateCallback {

        void onResult(UpdateInfoEntity result);
    }

    /**
     * Hears what happens to the prompt and the download (the STATUS_ constants).
     */
    public interface StatusCallback {

        void onStatus(int status);
    }

    /**
     * Created lazily; getInstance is synchronized so two threads cannot each create one.
     */
    private static FileUtils instance;

    /**
     * Carries progress and the download result from the background thread back to the main thread,
     * where the dialogs may be touched.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Set by each checkUpdate and cleared by release; notifyStatus drops statuses while it is
     * null.
     */
    private StatusCallback statusCallback;
    private AlertDialog promptDialog;
    private ProgressDialog progressDialog;
    /**
     * Set on the main thread before the background download starts and cleared there after it
     * ends; volatile so isUpdateInProgress reads the current value from any thread. While true,
     * showPrompt does nothing.
     */
    private volatile boolean downloading;
    /**
     * Taken from the last readable reply; a failed check keeps the previous value.
     */
    private boolean newVersion;
    /**
     * Absolute path of the file the install-permission page was last opened for.
     */
    private String installPermissionAskedFor;

    private FileUtils() {
    }

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * Whether the new version is being downloaded.
     */
    /** Whether the last update check found a newer version. */
    public boolean hasNewVersion() {
        return newVersion;
    }

    public boolean isUpdateInProgress() {
        return downloading;
    }

    /**
     * Asks the server for a newer version; see the class comment.
     */
    public void checkUpdate(final UpdateCallback updateCallback, StatusCallback callback) {
        // Replaced before the request goes out, so this check and its download report to this
        // listener.
        statusCallback = callback;
        // The application context may be null; then the version code is 0 and the version name and
        // channel are empty strings.
        Context context = YZBApplication.getInstance();
        // Tagged with this instance so release can cancel it through cancelTag.
        OkGo.<String>post(ApiUrls.APP_UPDATE_CHECK)
                .tag(this)
                .params("platform", "android")
                .params("version_code", versionCode(context))
                .params("version_name", versionName(context))
                .params("channel", context == null ? "" : NetworkUtils2.getChannel(context))
                .execute(new g<String>() {
                    // Lets onFinish report null only when onSuccess has not already answered, so
                    // this callback does not answer twice.
                    private boolean answered;

                    @Override
                    public void onSuccess(Response<String> response) {
                        answered = true;
                        onCheckAnswer(response.body(), updateCallback);
                    }

                    @Override
                    public void onFinish() {
                        if (!answered) {
                            answered = true;
                            if (updateCallback != null) {
                                updateCallback.onResult(null);
                            }
                        }
                    }
                });
    }

    private void onCheckAnswer(String json, UpdateCallback updateCallback) {
        // JsonUtils gives null for an empty or malformed body instead of throwing.
        UpdateInfoEntity result = JsonUtils.fromJson(json, UpdateInfoEntity.class);
        if (updateCallback != null) {
            updateCallback.onResult(result);
        }
        // An unreadable reply sends no status; only the update callback learns of it, through
        // null.
        if (result == null) {
            return;
        }
        newVersion = result.getUpdate();
        if (!result.getUpdate()) {
            notifyStatus(STATUS_LATEST);
            return;
        }
        // The body is parsed again as a tree to read version, description, url and force from its
        // top-level keys. Force counts only when present, a JSON primitive and true, so a missing
        // or odd value leaves the prompt cancellable.
        JsonObject info = parseObject(json);
        showPrompt(text(info, "version"), text(info, "description"), text(info, "url"),
                info != null && info.has("force") && info.get("force").isJsonPrimitive()
                        && info.get("force").getAsBoolean());
    }

    private void showPrompt(final String version, String description, final String url, boolean force) {
        Activity activity = ActivityState.getInstance().getCurrentActivity();
        // With no activity there is nowhere to show a dialog, and during a download no second
        // prompt is offered; both cases return without a status.
        if (activity == null || downloading) {
            return;
        }
        // An open prompt from an earlier check is closed before the new one replaces it.
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.utils_update_title, version == null ? "" : version))
                .setMessage(description)
                .setCancelable(!force)
                .setPositiveButton(R.string.utils_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is cleared first so a later showPrompt or release does not
                        // dismiss this closed dialog. startDownload runs before STATUS_CONFIRMED
                        // is sent, so with an empty url or no context the listener hears
                        // STATUS_DOWNLOAD_FAILED first.
                        promptDialog = null;
                        startDownload(url, version);
                        notifyStatus(STATUS_CONFIRMED);
                    }
                });
        // A forced update gets no Later button and no cancel listener, and setCancelable(false)
        // keeps back and outside taps from closing it, so Update is its only way out.
        if (!force) {
            builder.setNegativeButton(R.string.utils_update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    promptDialog = null;
                    notifyStatus(STATUS_IGNORED);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    promptDialog = null;
                    notifyStatus(STATUS_CANCELLED);
                }
            });
        }
        promptDialog = builder.create();
        promptDialog.show();
        notifyStatus(STATUS_PROMPT_SHOWN);
    }

    private void startDownload(final String url, String version) {
        final Context context = YZBApplication.getInstance();
        // Fails at once, leaving filePath and the downloading flag untouched.
        if (context == null || TextUtils.isEmpty(url)) {
            notifyStatus(STATUS_DOWNLOAD_FAILED);
            return;
        }
        // The app's external downloads folder, falling back to internal files when external
        // storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Named after the version: 1.2.0 gives ccvideo-1.2.0.apk and an empty version gives
        // ccvideo-update.apk. A second download of the same version therefore replaces the first.
        final File target = new File(dir, "ccvideo-" + (TextUtils.isEmpty(version) ? "update" : version) + ".apk");
        // Set before the download starts, so it names the target even if the download later fails.
        filePath = target.getAbsolutePath();
        downloading = true;
        // Shown before the worker starts so that progress posts find the dialog; with no activity
        // it stays null and progress is ignored.
        showProgress();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, target);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the status is sent, so a listener that starts a new check
                        // sees no download in progress.
                        downloading = false;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        if (ok) {
                            notifyStatus(STATUS_DOWNLOADED);
                            handleFile(target);
                        } else {
                            notifyStatus(STATUS_DOWNLOAD_FAILED);
                            ToastUtils.show(context, R.string.utils_update_failed);
                        }
                    }
                });
            }
        });
    }

    private void showProgress() {
        Activity activity = ActivityState.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(activity.getString(R.string.utils_update_downloading));
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private boolean download(String url, File target) {
        // Bytes go to a .part file beside the target and are renamed only when complete, so the
        // target name never holds a half-written file.
        File partial = new File(target.getPath() + ".part");
        okhttp3.Response response = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            response = OkGo.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            // An HTTP error or a missing body fails before the .part file is created.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            // OkHttp gives -1 when the server sends no length; then no progress is shown.
            long total = body.contentLength();
            in = body.byteStream();
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[16 * 1024];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // Integer percent of bytes done. With total 2,000,000 and 20 chunks of 16384
                    // bytes (327,680 done), 32,768,000 / 2,000,000 gives 16. A post goes to the
                    // main thread only when the number changes.
                    final int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.setProgress(percent);
                                }
                            }
                        });
                    }
                }
            }
            out.flush();
            FileConstants.closeQuietly(out);
            // Already closed, so it is set to null and the finally block does not close it again.
            out = null;
            // An older file of the same name is removed first; if that fails, the download reports
            // failure and the .part file is deleted below.
            if (target.exists() && !target.delete()) {
                return false;
            }
            return partial.renameTo(target);
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.error("FileUtils", "update download failed", e);
            return false;
        } finally {
            FileConstants.closeQuietly(in);
            FileConstants.closeQuietly(out);
            if (response != null) {
                response.close();
            }
            // Still present only after a failure or a failed rename; it is removed so no partial
            // installer stays on disk.
            if (partial.exists()) {
                partial.delete();
            }
        }
    }

    /**
     * Installs the downloaded installer. Where the app may not install packages yet, the system
     * page to allow it opens once per file (for a result with {@link #REQUEST_INSTALL_PERMISSION}).
     */
    public void handleFile(File file) {
        Context context = YZBApplication.getInstance();
        if (context == null || file == null || !file.exists()) {
            return;
        }
        // From Android 8.0 the user must allow the app to install packages; without that, the
        // settings page for this app is offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            Activity activity = ActivityState.getInstance().getCurrentActivity();
            // When handleFile runs again for the same path and the user still has not allowed
            // installs, the toast below is shown instead of reopening the page.
            if (activity != null && !file.getAbsolutePath().equals(installPermissionAskedFor)) {
                installPermissionAskedFor = file.getAbsolutePath();
                Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.getPackageName()));
                try {
                    activity.startActivityForResult(settings, REQUEST_INSTALL_PERMISSION);
                    // Installing resumes only when handleFile is called again after the settings
                    // page returns.
                    return;
                } catch (ActivityNotFoundException e) {
                    LogUtils.error("FileUtils", "no install permission page", e);
                }
            }
            // Reached with no activity, with the page already opened for this file, or when no
            // settings page exists.
            ToastUtils.show(context, R.string.utils_update_install_denied);
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file), APK_MIME);
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(install);
        } catch (ActivityNotFoundException e) {
            LogUtils.error("FileUtils", "no installer", e);
        }
    }

    /**
     * Stops a running check and closes the prompt; a running download goes on.
     */
    public void release() {
        // Cancels the check, which checkUpdate tagged with this instance.
        OkGo.getInstance().cancelTag(this);
        // Without a listener, a running download's outcome goes unreported, though handleFile
        // still runs on success.
        statusCallback = null;
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }
    }

    private void notifyStatus(int status) {
        if (statusCallback != null) {
            statusCallback.onStatus(status);
        }
    }

    private static JsonObject parseObject(String json) {
        // Empty text, malformed JSON and non-object JSON all give null, which text and the force
        // check treat as missing keys.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject object, String key) {
        // A missing key or a JSON null gives null; a primitive gives its string form, so the
        // number 3 gives "3".
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return null;
        }
        return object.get(key).getAsString();
    }

    private static String versionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    private static long versionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0L;
        }
        // Android 9 added the long version code; older systems give the int versionCode, widened
        // to long.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        // A null context or an unknown package name gives null, which both version helpers turn
        // into defaults.
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
