package com.valvivio.video.chat.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The live IM socket: one websocket per app, opened with the user's IM token and kept open
 * (reconnecting after a failure) until {@link #close()}.
 * <p>
 * The address is the host of {@link ApiUrls#baseUrl} with the ws scheme (wss for https), the path
 * that came with the IM token ("key_im_token_url", default {@value #DEFAULT_PATH}), resolved
 * against the base URL, and the token as the "token" query parameter.
 * <p>
 * Every frame is a JSON {@link IMReceiveEntity}. A frame with a private letter (pl_message) is
 * stored first as an unread message of its room, then posted as {@code EventBusMessage(7, letter)}.
 * Every parsed frame is also posted on EventBus as the IMReceiveEntity itself, for the solo call
 * events. After a reconnect, {@code EventBusMessage(37)} asks open chat screens to reload what
 * they may have missed.
 */
public class WebSocketClient {
    private static final String TAG = "WebSocketClient";

    static final String DEFAULT_PATH = "im/ws";
    private static final int CLOSE_NORMAL = 1000;
    private static final long RECONNECT_MIN_MS = 2000;
    private static final long RECONNECT_MAX_MS = 60000;

    private static volatile WebSocketClient instance;

    private final Context context;
    private final OkHttpClient client;
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WebSocket webSocket;
    private volatile boolean connected;
    private boolean closedByUser;
    /**
     * Set when a connection was lost, so the next open tells screens to reload.
     */
    private boolean lostConnection;
    private int retryCount;

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    private WebSocketClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.client = new OkHttpClient.Builder()
                .pingInterval(30, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * The one client of the application that the context belongs to (a null context means the
     * application); a new application gets a client of its own, as UserPrefs does.
     */
    public static WebSocketClient getInstance(Context context) {
        Context app = context != null ? context.getApplicationContext() : YZBApplication.getInstance();
        synchronized (WebSocketClient.class) {
            if (instance == null || (app != null && instance.context != app)) {
                instance = new WebSocketClient(app != null ? app : context);
            }
            return instance;
        }
    }

    /**
     * Makes sure the socket is open or opening.
     */
    public void init() {
        if (!isConnected()) {
            connect();
        }
    }

    /**
     * Opens the socket unless it is open or opening. Without an IM token nothing happens.
     */
    public synchronized void connect() {
        handler.removeCallbacks(reconnectTask);
        if (webSocket != null) {
            return;
        }
        String token = UserPrefs.getInstance(context).getString("key_im_token", "");
        if (TextUtils.isEmpty(token)) {
            Log.i(TAG, "no IM token, not connecting");
            return;
        }
        String url = buildUrl(ApiUrls.baseUrl, UserPrefs.getInstance(context).getString("key_im_token_url", ""), token);
        if (url == null) {
            Log.w(TAG, "cannot derive a socket address from " + ApiUrls.baseUrl);
            return;
        }
        closedByUser = false;
        Request request = new Request.Builder().url(url).build();
        webSocket = client.newWebSocket(request, new Listener());
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Closes the socket and stops reconnecting until the next connect().
     */
    public synchronized void close() {
        closedByUser = true;
        handler.removeCallbacks(reconnectTask);
        if (webSocket != null) {
            webSocket.close(CLOSE_NORMAL, "close");
            webSocket = null;
        }
        connected = false;
        lostConnection = false;
        retryCount = 0;
    }

    /**
     * ws(s)://host:port of baseUrl, the path resolved against baseUrl (a full URL keeps only its
     * path), and ?token=. Returns null when baseUrl is not an http(s) URL.
     */
    static String buildUrl(String baseUrl, String path, String token) {
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (base == null) {
            return null;
        }
        String socketPath = TextUtils.isEmpty(path) ? DEFAULT_PATH : path;
        if (socketPath.contains("://")) {
            HttpUrl given = HttpUrl.parse(socketPath.replaceFirst("^ws", "http"));
            socketPath = given == null ? DEFAULT_PATH : given.encodedPath();
        }
        HttpUrl resolved = base.resolve(socketPath);
        if (resolved == null) {
            return null;
        }
        String http = resolved.newBuilder().query(null).addQueryParameter("token", token).build().toString();
        // "http://..." becomes "ws://...", "https://..." becomes "wss://...".
        return "ws" + http.substring("http".length());
    }

    private synchronized boolean isCurrent(WebSocket socket) {
        return socket == webSocket;
    }

    private synchronized void onLost(WebSocket socket) {
        if (socket != webSocket) {
            return;
        }
        webSocket = null;
        connected = false;
        if (closedByUser) {
            return;
        }
        lostConnection = true;
        long delay = Math.min(RECONNECT_MAX_MS, RECONNECT_MIN_MS << Math.min(retryCount, 5));
        retryCount++;
        handler.postDelayed(reconnectTask, delay);
    }

    /**
     * Parses one frame and hands it on. Frames that are not IMReceiveEntity JSON are dropped.
     */
    void dispatch(String text) {
        IMReceiveEntity entity;
        try {
            entity = gson.fromJson(text, IMReceiveEntity.class);
        } catch (JsonParseException e) {
            Log.w(TAG, "dropping a frame that is not IM JSON: " + text);
            return;
        }
        if (entity == null) {
            return;
        }
        PrivateLetter letter = entity.getPl_message();
        if (letter != null && !TextUtils.isEmpty(letter.getImUser())) {
            cachePeer(letter);
            ChatUtil.saveReceivedLetter(letter);
            EventBus.getDefault().post(new EventBusMessage(7, letter));
        }
        EventBus.getDefault().post(entity);
    }

    /**
     * Keeps the sender's nickname and avatar that came with the letter; a sender kept without his
     * user number gets it from the server.
     */
    private void cachePeer(PrivateLetter letter) {
        if (TextUtils.isEmpty(letter.getNickname()) && TextUtils.isEmpty(letter.getAvatar())) {
            return;
        }
        ChatUserEntity user = new ChatUserEntity();
        user.setImUser(letter.getImUser());
        user.setNickname(letter.getNickname());
        user.setLogourl(letter.getAvatar());
        ChatUserUtil.saveUserinfoToCache(user);
        if (TextUtils.isEmpty(user.getNumber())) {
            ChatUtil.syncUserBaseInfo(context, letter.getImUser(), -1);
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            boolean reload;
            synchronized (WebSocketClient.this) {
                if (!isCurrent(socket)) {
                    return;
                }
                connected = true;
                retryCount = 0;
                reload = lostConnection;
                lostConnection = false;
            }
            if (reload) {
                EventBus.getDefault().post(new EventBusMessage(37));
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (isCurrent(socket)) {
                dispatch(text);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(CLOSE_NORMAL, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            onLost(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            Log.w(TAG, "socket failed: " + t);
            onLost(socket);
        }
    }
}
