package com.valvivio.video.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.valvivio.share.model.ShareContent;
import com.valvivio.video.activity.GameWebViewActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity.list.CountryCodeListActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.thread.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sharing, opening videos and live rooms, the device's name, small view helpers, and the local
 * caches of the resources that the server parameters list (gifts, animations, sounds).
 *
 * <h3>Sharing</h3>
 * A share channel is the id of the item picked in the share sheet ({@link DialogUtils}):
 * R.id.menu_share_copy_url copies the link, any other channel opens the system share with the
 * title, text and link. The share texts come from the server parameters
 * ({@code key_param_share_json}: a list of {@code {"type": n, "title": "...", "content": "..."}},
 * where {@code {nickname}}, {@code {title}}, {@code {name}} and {@code {extra}} are replaced);
 * a type without an entry gets the nickname (or the app name) as title and the title (or a
 * default line) as text.
 *
 * <h3>Videos and live rooms</h3>
 * They open in the player activity ({@value #PLAYER_ACTIVITY}) with the extras named by the
 * EXTRA_ constants below.
 *
 * <h3>Resource caches</h3>
 * Files under the app's files folder: gift_resource/&lt;md5 of url&gt;, gift_animation/&lt;md5 of
 * url&gt; or gift_animation/id_&lt;id&gt;, gift_evolve/&lt;id&gt;, gift_audio/&lt;id&gt; (each with the
 * url's extension). The path of a gift's sound is also kept in the preference gift_audio_&lt;id&gt;.
 */
public class ShareUtils {

    public static final String PLAYER_ACTIVITY = "com.valvivio.video.activity.PlayerActivity";
    public static final String EXTRA_VIDEO_ID = "extra_video_id";
    public static final String EXTRA_VIDEO_ENTITY = "extra_video_entity";
    public static final String EXTRA_VIDEO_PERMISSION = "extra_video_permission";
    public static final String EXTRA_IS_LIVE = "extra_is_live";
    public static final String EXTRA_LIVE_ROOM_CONFIG = "extra_live_room_config";

    private static final String KEY_SHARE_JSON = "key_param_share_json";
    private static final String KEY_GOODS_JSON = "key_param_goods_json";
    private static final String KEY_USERS_JSON = "key_param_users_json";
    private static final String KEY_SUPER_MANAGERS_JSON = "key_param_super_managers_json";
    private static final String KEY_MANAGER_PREFIX = "key_manager_";

    private static final String DIR_RESOURCE = "gift_resource";
    private static final String DIR_ANIMATION = "gift_animation";
    private static final String DIR_EVOLVE = "gift_evolve";
    private static final String DIR_AUDIO = "gift_audio";
    private static final String DIR_SHARE_IMAGES = "share_images";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ShareUtils() {
    }

    // ---- device ----

    /** Shares the logged-in user's page link through the apps that take text. */
    public static void showShare(Activity activity) {
        User user = YZBApplication.getCurrentUser();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, user == null ? "" : user.getShare_url());
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
    }

    /** Opens the app's page in the app store, where one is installed. */
    public static void praiseApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * The maker and the model, such as "Xiaomi MI 9".
     */
    public static String getPhoneModel() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = getManufacturer();
        if (model.toLowerCase(Locale.US).startsWith(maker.toLowerCase(Locale.US))) {
            return model;
        }
        return (maker + " " + model).trim();
    }

    /**
     * Whether the status bar tint (made for Android 4.4's translucent bars) is not needed: from
     * Android 5.0 on the status bar takes a colour itself.
     */
    public static boolean shouldSkipTint(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // ---- views ----

    /** The width and height of the activity's display, in pixels. */
    public static int[] getScreenSize(Activity activity) {
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    /**
     * Loads an image from its url into the view.
     */
    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * Puts the drawable at the start of the view's text.
     */
    public static void setTextDrawable(Context context, TextView view, int drawableRes) {
        if (view == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        view.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Puts the icon of a video's visibility at the start of the view's text.
     */
    public static void setPermissionIcon(Context context, TextView view, int drawableRes) {
        setTextDrawable(context, view, drawableRes);
    }

    /**
     * The first number in the text ("12" in "12 to go"); "" when there is none.
     */
    public static String formatText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int start = -1;
        for (int i = 0; i < text.length(); i++) {
            boolean digit = Character.isDigit(text.charAt(i));
            if (digit && start < 0) {
                start = i;
            } else if (!digit && start >= 0) {
                return text.substring(start, i);
            }
        }
        return start >= 0 ? text.substring(start) : "";
    }

    /**
     * Shows the text with its numbers coloured from the start colour to the end colour
     * (resources), character by character, and the rest in the plain colour (a colour value).
     */
    public static void setGradientText(Context context, TextView view, String text, int startColorRes,
                                       int endColorRes, int plainColor) {
        if (view == null) {
            return;
        }
        String value = text == null ? "" : text;
        view.setTextColor(plainColor);
        int start = ContextCompat.getColor(context, startColorRes);
        int end = ContextCompat.getColor(context, endColorRes);
        List<Integer> digits = new ArrayList<>();
        for (int i = 0; i < value.length(); i++) {
            if (Character.isDigit(value.charAt(i))) {
                digits.add(i);
            }
        }
        SpannableString spannable = new SpannableString(value);
        for (int n = 0; n < digits.size(); n++) {
            float fraction = digits.size() == 1 ? 0f : n / (float) (digits.size() - 1);
            int index = digits.get(n);
            spannable.setSpan(new ForegroundColorSpan(blend(start, end, fraction)), index, index + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
    }

    private static int blend(int from, int to, float fraction) {
        int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * fraction);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    // ---- videos and live rooms ----

    /**
     * The intent that opens the live room of the video id.
     */
    public static Intent getLiveIntent(Context context, String vid) {
        Intent intent = new Intent().setClassName(context, PLAYER_ACTIVITY);
        intent.putExtra(EXTRA_VIDEO_ID, vid);
        intent.putExtra(EXTRA_IS_LIVE, true);
        return intent;
    }

    public static void watchLive(Activity activity, String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        start(activity, getLiveIntent(activity, vid));
    }

    /**
     * Opens the video id; the player decides from its visibility (permission) whether the viewer
     * may watch it.
     */
    public static void watchVideo(Context context, String vid, int permission) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        Intent intent = new Intent().setClassName(context, PLAYER_ACTIVITY);
        intent.putExtra(EXTRA_VIDEO_ID, vid);
        intent.putExtra(EXTRA_VIDEO_PERMISSION, permission);
        start(context, intent);
    }

    /** Opens the game room page that the server's params name; nothing when they name none. */
    public static void openGameCenter(Activity activity) {
        String url = UserPrefs.getInstance(activity).getString("key_param_game_room_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, GameWebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_KEY_URL, url);
        start(activity, intent);
    }

    public static void playVideo(Activity activity, VideoEntity2 video) {
        if (video == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, PLAYER_ACTIVITY);
        intent.putExtra(EXTRA_VIDEO_ID, video.getVid());
        intent.putExtra(EXTRA_VIDEO_ENTITY, video);
        intent.putExtra(EXTRA_VIDEO_PERMISSION, video.getPermission());
        intent.putExtra(EXTRA_IS_LIVE, video.getLiving() == 1);
        start(activity, intent);
    }

    public static void enterLiveRoom(Activity activity, LiveRoomConfig config) {
        if (config == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, PLAYER_ACTIVITY);
        intent.putExtra(EXTRA_LIVE_ROOM_CONFIG, config);
        intent.putExtra(EXTRA_IS_LIVE, config.isLive());
        start(activity, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.error("ShareUtils", "no activity for " + intent, e);
        }
    }

    // ---- photos ----

    /**
     * A sheet to take a photo (saved as the file name on the external storage, result with the
     * camera request code) or to pick one from the album (result with the album request code).
     */
    public static BottomSheet createPhotoPickerSheet(final Activity activity, final String fileName,
                                                     final int cameraRequestCode, final int albumRequestCode) {
        return new BottomSheet.Builder(activity)
                .sheet(cameraRequestCode, activity.getString(R.string.utils_photo_take))
                .sheet(albumRequestCode, activity.getString(R.string.utils_photo_album))
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == cameraRequestCode) {
                            File file = new File(Environment.getExternalStorageDirectory(), fileName);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            startForResult(activity, intent, cameraRequestCode);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startForResult(activity, intent, albumRequestCode);
                        }
                    }
                })
                .build();
    }

    /** Same as {@link #createPhotoPickerSheet}. */
    public static BottomSheet getSelectPhotoDialog(Activity activity, String fileName,
                                                   int cameraRequestCode, int albumRequestCode) {
        return createPhotoPickerSheet(activity, fileName, cameraRequestCode, albumRequestCode);
    }

    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtils.error("ShareUtils", "cannot start " + intent, e);
            ToastUtils.show(activity, R.string.permission_fail_hint);
        }
    }

    /**
     * Crops the image to width x height in the system crop screen (result with the request code)
     * and returns the file the cropped image is written to. Without a crop screen the image is
     * cropped here, at once, into that file.
     */
    public static File cropImage(Activity activity, Uri source, int width, int height, int requestCode) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File output = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        if (source == null) {
            return output;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            cropHere(activity, source, width, height, output);
        }
        return output;
    }

    /** Same as {@link #cropImage}. */
    public static File startCropPhoto(Activity activity, Uri source, int width, int height, int requestCode) {
        return cropImage(activity, source, width, height, requestCode);
    }

    private static void cropHere(Context context, Uri source, int width, int height, File output) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(source);
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return;
            }
            float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
            int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                    (bitmap.getHeight() - cropHeight) / 2, Math.max(1, cropWidth), Math.max(1, cropHeight));
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
            out = new FileOutputStream(output);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            LogUtils.error("ShareUtils", "cannot crop " + source, e);
        } finally {
            FileConstants.closeQuietly(in);
            FileConstants.closeQuietly(out);
        }
    }

    // ---- accounts ----

    /** The password as the server takes it: its MD5 (see HashUtils), never the text itself. */
    public static String hashPassword(String password) throws NoSuchAlgorithmException {
        return HashUtils.hash(password);
    }

    /**
     * Shows the chosen country (name and calling code, as CountryCodeListActivity stores them) and
     * makes its code the prefix of the phone account names (PhoneUtils.countryCodePrefix). Until a
     * country is chosen that is the default one, which is then stored as the chosen one.
     */
    public static void showCountryInfo(Activity activity, TextView nameView, TextView codeView) {
        UserPrefs prefs = UserPrefs.getInstance(activity);
        String code = prefs.getString(CountryCodeListActivity.KEY_COUNTRY_CODE);
        String name = prefs.getString(CountryCodeListActivity.KEY_COUNTRY_NAME);
        if (TextUtils.isEmpty(code)) {
            String number = activity.getString(R.string.default_country_code_number);
            code = number.startsWith("+") ? number : "+" + number;
            name = activity.getString(R.string.default_country_name);
            prefs.putString(CountryCodeListActivity.KEY_COUNTRY_CODE, code);
            prefs.putString(CountryCodeListActivity.KEY_COUNTRY_NAME, name);
        }
        if (nameView != null) {
            nameView.setText(name);
        }
        if (codeView != null) {
            codeView.setText(code);
        }
        PhoneUtils.setCountryCode(code);
    }

    // ---- sharing ----

    /**
     * The title and the text of a share of the type (4 own page, 5 another user's page, 14 a
     * video, 17 a trend, ...), as {title, text}.
     */
    public static String[] getShareTexts(Context context, int type, String nickname, String title,
                                         String name, String extra) {
        JsonObject template = findShareTemplate(context, type);
        String shareTitle = null;
        String shareText = null;
        if (template != null) {
            shareTitle = fill(stringOf(template, "title"), nickname, title, name, extra);
            shareText = fill(stringOf(template, "content"), nickname, title, name, extra);
        }
        String appName = context.getString(R.string.app_name);
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = TextUtils.isEmpty(nickname) ? appName : nickname;
        }
        if (TextUtils.isEmpty(shareText)) {
            shareText = TextUtils.isEmpty(title)
                    ? context.getString(R.string.utils_share_default_content, appName) : title;
        }
        return new String[]{shareTitle, shareText};
    }

    public static String[] getShareParams(Context context, int type, String nickname, String title,
                                          String name, String extra) {
        return getShareTexts(context, type, nickname, title, name, extra);
    }

    private static JsonObject findShareTemplate(Context context, int type) {
        String json = UserPrefs.getInstance(context).getString(KEY_SHARE_JSON);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonArray()) {
                return null;
            }
            JsonArray array = root.getAsJsonArray();
            for (JsonElement element : array) {
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    JsonElement t = object.get("type");
                    if (t != null && t.isJsonPrimitive() && t.getAsString().equals(String.valueOf(type))) {
                        return object;
                    }
                }
            }
        } catch (RuntimeException e) {
            LogUtils.error("ShareUtils", "bad share list", e);
        }
        return null;
    }

    private static String stringOf(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String fill(String template, String nickname, String title, String name, String extra) {
        if (template == null) {
            return null;
        }
        return template.replace("{nickname}", nickname == null ? "" : nickname)
                .replace("{title}", title == null ? "" : title)
                .replace("{name}", name == null ? "" : name)
                .replace("{extra}", extra == null ? "" : extra);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text == null ? "" : text));
        ToastUtils.show(context, R.string.utils_share_link_copied);
    }

    /**
     * Shares the content on the channel (see the class comment); the kind ("video", ...) is
     * recorded as the event share_&lt;kind&gt;.
     */
    public static void share(Activity activity, int channel, ShareContent content, String kind) {
        shareTo(activity, channel, content, kind);
    }

    public static void shareTo(Context context, int channel, ShareContent content, String kind) {
        if (content == null) {
            return;
        }
        LogUtils2.onEvent("share_" + kind);
        if (channel == R.id.menu_share_copy_url) {
            copyToClipboard(context, content.getUrl());
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content.getContent())) {
            text.append(content.getContent());
        }
        if (!TextUtils.isEmpty(content.getUrl())) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(content.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share));
        start(context, chooser);
    }

    /**
     * Downloads the image in the background and hands the file to the callback on the main
     * thread; null when the url is empty or the download fails.
     */
    public static void downloadImage(final String url, final FileCallback<File> callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final File file = downloadShareImage(url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(file);
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads the image on the calling thread (not the main thread) and returns the path of the
     * file; "" when the url is empty or the download fails.
     */
    public static String downloadThumb(String url) {
        File file = downloadShareImage(url);
        return file == null ? "" : file.getAbsolutePath();
    }

    private static File downloadShareImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return download(url, cacheFile(DIR_SHARE_IMAGES, md5(url), url));
    }

    // ---- server parameter caches ----

    /**
     * The gifts of the server parameters; an empty list when there are none.
     */
    public static List<GoodsEntity> getGoodsList(Context context) {
        String json = UserPrefs.getInstance(context).getString(KEY_GOODS_JSON);
        List<GoodsEntity> goods = JsonUtils.fromJson(json, new TypeToken<List<GoodsEntity>>() {
        }.getType());
        return goods == null ? new ArrayList<GoodsEntity>() : goods;
    }

    /**
     * The entrance effect of the id among those of the server parameters; null when there is none.
     */
    public static UserImageEntity getUserImage(Context context, int id) {
        List<UserImageEntity> images = JsonUtils.fromJson(UserPrefs.getInstance(context).getString("key_param_image_json"),
                new TypeToken<List<UserImageEntity>>() {
                }.getType());
        for (int i = 0; images != null && i < images.size(); i++) {
            if (images.get(i).getId() == id) {
                return images.get(i);
            }
        }
        return null;
    }

    public static void saveUsers(List<UserEntity> users, Context context) {
        UserPrefs.getInstance(context).put(KEY_USERS_JSON, JsonUtils.toJson(users == null ? new ArrayList<UserEntity>() : users));
    }

    /**
     * Shows the text in textColorRes with its numbers in numberColorRes, at numberSizeSp when that is
     * above 0.
     */
    public static void setStyledText(Context context, TextView view, String text, int textColorRes,
                                     int numberColorRes, int numberSizeSp) {
        view.setTextColor(ContextCompat.getColor(context, textColorRes));
        SpannableString styled = new SpannableString(text);
        java.util.regex.Matcher number = java.util.regex.Pattern.compile("\\d+").matcher(text);
        while (number.find()) {
            styled.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, numberColorRes)),
                    number.start(), number.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (numberSizeSp > 0) {
                styled.setSpan(new android.text.style.AbsoluteSizeSpan(numberSizeSp, true),
                        number.start(), number.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(styled);
    }

    /**
     * Shows the text with each of parts in its colour, typeface style (0 for none) and size in sp
     * (0 for none).
     */
    public static void setStyledText(Context context, TextView view, String text, String[] parts,
                                     int[] colorRes, int[] styles, int[] sizesSp) {
        SpannableString styled = new SpannableString(text);
        for (int i = 0; i < parts.length; i++) {
            int start = text.indexOf(parts[i]);
            if (start < 0) {
                continue;
            }
            int end = start + parts[i].length();
            styled.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes[i])), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (styles[i] != 0) {
                styled.setSpan(new android.text.style.StyleSpan(styles[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (sizesSp[i] > 0) {
                styled.setSpan(new android.text.style.AbsoluteSizeSpan(sizesSp[i], true), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(styled);
    }

    /** Remembers that the user is now a manager of the caller's room. */
    public static void setManagerRecord(String name, Context context) {
        UserPrefs.getInstance(context).put(KEY_MANAGER_PREFIX + name, true);
    }

    public static void unsetManagerRecord(String name, Context context) {
        UserPrefs.getInstance(context).remove(KEY_MANAGER_PREFIX + name);
    }

    public static boolean isManager(Context context, String name) {
        return UserPrefs.getInstance(context).getBoolean(KEY_MANAGER_PREFIX + name, false);
    }

    public static void saveSupperManagers(List<UserEntity> managers, Context context) {
        UserPrefs.getInstance(context).put(KEY_SUPER_MANAGERS_JSON,
                JsonUtils.toJson(managers == null ? new ArrayList<UserEntity>() : managers));
    }

    /**
     * Downloads a gift's sound (on the calling thread) and keeps its path in the preference named
     * by the gift's id, where the gift player looks for it.
     */
    public static void cacheGiftAudio(UserPrefs prefs, int giftId, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File file = download(url, cacheFile(DIR_AUDIO, String.valueOf(giftId), url));
        if (file != null && prefs != null) {
            prefs.put(String.valueOf(giftId), file.getAbsolutePath());
        }
    }

    /**
     * Downloads a resource on the calling thread.
     */
    public static void cacheResource(String url) {
        if (!TextUtils.isEmpty(url)) {
            download(url, cacheFile(DIR_RESOURCE, md5(url), url));
        }
    }

    /**
     * Downloads an animation in the background.
     */
    public static void cacheAnimation(Context context, final String url) {
        if (!TextUtils.isEmpty(url)) {
            downloadLater(url, DIR_ANIMATION, md5(url));
        }
    }

    /**
     * Downloads an animation in the background, kept under the id.
     */
    public static void cacheAnimationById(int id, String url) {
        if (!TextUtils.isEmpty(url)) {
            downloadLater(url, DIR_ANIMATION, "id_" + id);
        }
    }

    /**
     * Downloads an evolve animation in the background, kept under the id.
     */
    public static void cacheEvolveAnimationById(int id, String url) {
        if (!TextUtils.isEmpty(url)) {
            downloadLater(url, DIR_EVOLVE, String.valueOf(id));
        }
    }

    /**
     * The folder a downloaded animation archive (.zip) of the url was unpacked into; null until
     * then.
     */
    public static File getUnpackedDir(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (String dir : new String[]{DIR_ANIMATION, DIR_RESOURCE}) {
            File archive = cacheFile(dir, md5(url), url);
            File unpacked = archive == null ? null : unpackedDir(archive);
            if (unpacked != null && unpacked.isDirectory()) {
                return unpacked;
            }
        }
        return null;
    }

    private static File unpackedDir(File archive) {
        String path = archive.getPath();
        return path.endsWith(".zip") ? new File(path.substring(0, path.length() - 4)) : null;
    }

    /**
     * Unpacks the archive beside it, whole or not at all.
     */
    private static void unpack(File archive) {
        File dir = unpackedDir(archive);
        if (dir == null || dir.isDirectory()) {
            return;
        }
        File partial = new File(dir.getPath() + ".part");
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            partial.mkdirs();
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(partial, entry.getName());
                if (!file.getCanonicalPath().startsWith(partial.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry outside folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            partial.renameTo(dir);
        } catch (IOException e) {
            LogUtils.debug("ShareUtils", "unpack failed " + archive + ": " + e);
        }
    }

    private static void downloadLater(final String url, final String dir, final String name) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download(url, cacheFile(dir, name, url));
            }
        });
    }

    private static File cacheFile(String dir, String name, String url) {
        Context context = YZBApplication.getInstance();
        if (context == null) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String fileName = TextUtils.isEmpty(extension) ? name : name + "." + extension;
        return new File(new File(context.getFilesDir(), dir), fileName);
    }

    /**
     * Downloads the url into the file (kept when it is already there); null on failure.
     */
    private static File download(String url, File target) {
        if (target == null || TextUtils.isEmpty(url)) {
            return null;
        }
        if (target.exists() && target.length() > 0) {
            return target;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        File partial = new File(target.getPath() + ".part");
        Response response = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            Request request = new Request.Builder().url(url).build();
            response = OkGo.getInstance().getOkHttpClient().newCall(request).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            in = body.byteStream();
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            FileConstants.closeQuietly(out);
            out = null;
            if (!partial.renameTo(target)) {
                return null;
            }
            unpack(target);
            return target;
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.debug("ShareUtils", "download failed " + url + ": " + e);
            return null;
        } finally {
            FileConstants.closeQuietly(in);
            FileConstants.closeQuietly(out);
            if (response != null) {
                response.close();
            }
            if (partial.exists() && !target.exists()) {
                partial.delete();
            }
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format(Locale.US, "%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
