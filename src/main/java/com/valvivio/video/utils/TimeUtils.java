package com.valvivio.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.ccvideo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the server sends them and as the screens show them.
 * <p>
 * The server writes times as "yyyy-MM-dd HH:mm:ss" (also "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), or
 * as a number of seconds (or milliseconds) since 1970; {@link #toMillis(String)} reads all of
 * them. Birthdays are "yyyy-MM-dd".
 */
public class TimeUtils {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"
    };

    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;

    /** First day of each sign, by month (index 0 = January): the sign before it runs until then. */
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /** The sign that starts in each month, January (Aquarius) to December (Capricorn). */
    private static final int[] SIGNS = {
            R.string.utils_constellation_aquarius, R.string.utils_constellation_pisces,
            R.string.utils_constellation_aries, R.string.utils_constellation_taurus,
            R.string.utils_constellation_gemini, R.string.utils_constellation_cancer,
            R.string.utils_constellation_leo, R.string.utils_constellation_virgo,
            R.string.utils_constellation_libra, R.string.utils_constellation_scorpio,
            R.string.utils_constellation_sagittarius, R.string.utils_constellation_capricorn
    };

    private TimeUtils() {
    }

    /**
     * The time in milliseconds since 1970; 0 when the text is empty or not a time. A number below
     * 10^11 counts as seconds.
     */
    public static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        String s = time.trim();
        if (s.matches("\\d+")) {
            try {
                long value = Long.parseLong(s);
                return value < 100_000_000_000L ? value * 1000L : value;
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                Date date = format.parse(s);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return 0L;
    }

    /**
     * Whether now lies between the two times. An empty or unreadable start or end leaves that side
     * open.
     */
    public static boolean isInRange(String start, String end) {
        long now = System.currentTimeMillis();
        long from = toMillis(start);
        long to = toMillis(end);
        return (from == 0L || now >= from) && (to == 0L || now <= to);
    }

    /**
     * The time written in the pattern, such as "yyyy-MM-dd"; "" when it is not a time.
     */
    public static String formatDate(String time, String pattern) {
        long millis = toMillis(time);
        if (millis == 0L) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(String time, String pattern) {
        return formatDate(time, pattern);
    }

    /**
     * How long ago the time was: "Just now", "5 min ago", "3 h ago", "Yesterday 18:20", then
     * "MM-dd HH:mm" within the year and "yyyy-MM-dd" before it. A time in the future counts as
     * just now; an unreadable one gives "".
     */
    public static String formatTime(Context context, String time) {
        long millis = toMillis(time);
        if (millis == 0L) {
            return "";
        }
        long now = System.currentTimeMillis();
        long passed = now - millis;
        if (passed < MINUTE) {
            return context.getString(R.string.utils_time_just_now);
        }
        if (passed < HOUR) {
            return context.getString(R.string.utils_time_minutes_ago, (int) (passed / MINUTE));
        }
        if (isSameDay(millis, now)) {
            return context.getString(R.string.utils_time_hours_ago, (int) (passed / HOUR));
        }
        if (isYesterday(millis, now)) {
            return context.getString(R.string.utils_time_yesterday, pattern("HH:mm", millis));
        }
        if (isSameYear(millis, now)) {
            return pattern("MM-dd HH:mm", millis);
        }
        return pattern("yyyy-MM-dd", millis);
    }

    /** How long ago something ended that ended the given number of seconds ago, as formatTime says it. */
    public static String getTimeSpanText(Context context, long secondsAgo) {
        return formatTime(context, String.valueOf(System.currentTimeMillis() / 1000L - secondsAgo));
    }

    public static String formatPublishTime(Context context, String time) {
        return formatTime(context, time);
    }

    /**
     * The label of a chat message's time: "HH:mm" today, "Yesterday HH:mm", "MM-dd HH:mm" within
     * the year and "yyyy-MM-dd HH:mm" before it. The time is seconds since 1970 as text.
     */
    public static String formatChatTime(Context context, String time) {
        long millis = toMillis(time);
        if (millis == 0L) {
            return "";
        }
        long now = System.currentTimeMillis();
        if (isSameDay(millis, now)) {
            return pattern("HH:mm", millis);
        }
        if (isYesterday(millis, now)) {
            return context.getString(R.string.utils_time_yesterday, pattern("HH:mm", millis));
        }
        if (isSameYear(millis, now)) {
            return pattern("MM-dd HH:mm", millis);
        }
        return pattern("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * The time of a message list row: "HH:mm" today, "MM-dd" within the year and "yyyy-MM-dd"
     * before it. The time is seconds since 1970 as text; an unreadable one gives "".
     */
    public static String formatMessageTime(String time) {
        long millis = toMillis(time);
        if (millis == 0L) {
            return "";
        }
        long now = System.currentTimeMillis();
        if (isSameDay(millis, now)) {
            return pattern("HH:mm", millis);
        }
        return pattern(isSameYear(millis, now) ? "MM-dd" : "yyyy-MM-dd", millis);
    }

    /**
     * A play length as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(Context context, long millis) {
        long totalSeconds = Math.max(0L, millis / 1000L);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Shows in the view the time left until a start that is the given number of seconds away, and
     * counts it down each second; at zero, or for a start that is past, the view says it has
     * started. A countdown shown before in the same view is stopped first.
     */
    public static void setTimeCountdown(final Context context, long secondsLeft, final TextView view) {
        if (view == null) {
            return;
        }
        Object previous = view.getTag(R.id.tv_time_countdown);
        if (previous instanceof CountDownTimer) {
            ((CountDownTimer) previous).cancel();
            view.setTag(R.id.tv_time_countdown, null);
        }
        if (secondsLeft <= 0) {
            view.setText(context.getString(R.string.utils_countdown_started));
            return;
        }
        view.setText(countdownText(context, secondsLeft));
        CountDownTimer timer = new CountDownTimer(secondsLeft * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isScreenGone(view.getContext())) {
                    cancel();
                    view.setTag(R.id.tv_time_countdown, null);
                    return;
                }
                view.setText(countdownText(context, (millisUntilFinished + 999L) / 1000L));
            }

            @Override
            public void onFinish() {
                view.setText(context.getString(R.string.utils_countdown_started));
                view.setTag(R.id.tv_time_countdown, null);
            }
        };
        view.setTag(R.id.tv_time_countdown, timer);
        timer.start();
    }

    private static boolean isScreenGone(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    private static String countdownText(Context context, long seconds) {
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        String left;
        if (days > 0) {
            left = context.getString(R.string.utils_countdown_days, (int) days, (int) hours, (int) minutes, (int) secs);
        } else {
            left = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return context.getString(R.string.utils_countdown_starts_in, left);
    }

    /** Whole days, rounded up, from now until endMillis; 0 once it has passed. */
    public static long getRemainingDays(long endMillis) {
        long left = endMillis - System.currentTimeMillis();
        return left <= 0 ? 0 : (left + 24 * HOUR - 1) / (24 * HOUR);
    }

    /**
     * Full years since the birthday ("yyyy-MM-dd"); 0 when it is empty, unreadable or in the
     * future.
     */
    public static int getAge(String birthday) {
        long millis = toMillis(birthday);
        if (millis == 0L) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * The star sign of the birthday ("yyyy-MM-dd"), such as "Leo"; "" when it is not a date.
     */
    public static String format(Context context, String birthday) {
        long millis = toMillis(birthday);
        if (millis == 0L) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Before the start day the sign of the previous month still holds.
        int index = day >= SIGN_START_DAY[month] ? month : (month + 11) % 12;
        return context.getString(SIGNS[index]);
    }

    private static String pattern(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isYesterday(long time, long now) {
        return isSameDay(time + 24 * HOUR, now);
    }

    private static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }
}
