/*
 * Converts between Date values and the strings the app shows or exchanges. The display methods
 * compute boundaries from the current time in the device calendar, such as an hour ago, local
 * midnight today, the start of yesterday or a week back. They then take the first range the date
 * falls in and build text from AppState.getContext() resources or date formatters. The parse
 * methods try fixed patterns in turn: parseDate falls back to the epoch when none matches, and
 * parseTimestamp returns null.
 */
package wp.wattpad.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wp.wattpad.AppState;
import wp.wpbeta.R;

public class DateHelper
{

    private static final String TAG = "legend";

    public static String formatNowGmt()
    {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared; the output is in GMT whatever the device zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    public static Date currentDate()
    {
        return new Date();
    }

    public static String formatRelativeTime(Date date)
    {
        // The ranges are checked newest first: under an hour, today, yesterday, this year, then
        // older.
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // 3,600,000 ms is one hour.
        Date hourAgo = new Date(calendar.getTimeInMillis() - 3600000L);
        // Clearing the time fields gives local midnight today.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        Date today = calendar.getTime();
        // Stepping back one day gives the start of yesterday.
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        // Day 0 of January resolves leniently to 31 December of the year before, still at
        // midnight, and that serves as the start-of-year boundary.
        calendar.set(Calendar.DATE, 0);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        Date startOfYear = calendar.getTime();
        Context context = AppState.getContext();
        if (date.after(hourAgo))
        {
            // Integer division truncates, so a date 25.5 minutes old (1,530,000 ms) shows 25.
            return context.getString(R.string.message_chat_x_min_ago,
                    Integer.valueOf((int) (now.getTime() - date.getTime()) / 60000));
        }
        if (date.after(today))
        {
            // Earlier today but more than an hour ago shows only the clock time.
            return SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(date);
        }
        if (date.after(yesterday))
        {
            return context.getString(R.string.inbox_timestamp_yesterday);
        }
        if (date.after(startOfYear))
        {
            // Earlier this year shows an abbreviated month and day without the year.
            return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        }
        // Older dates show only the month and year.
        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH);
    }

    public static String formatMessageTime(Date date)
    {
        // Uses the same boundaries as formatRelativeTime plus a one-minute one, and appends the
        // clock time in the today, yesterday and older cases.
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        Date minuteAgo = new Date(calendar.getTimeInMillis() - 60000L);
        Date hourAgo = new Date(calendar.getTimeInMillis() - 3600000L);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        Date today = calendar.getTime();
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        calendar.set(Calendar.DATE, 0);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        Date startOfYear = calendar.getTime();
        Context context = AppState.getContext();
        // Built once so that the three branches that show a clock time can reuse it.
        String time = SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(date);
        if (date.after(minuteAgo))
        {
            return context.getString(R.string.message_chat_just_now);
        }
        if (date.after(hourAgo))
        {
            // A date 59 minutes 59 seconds old gives 59, and the plural resource chooses its form
            // from that same count.
            int minutes = (int) (now.getTime() - date.getTime()) / 60000;
            return context.getResources().getQuantityString(R.plurals.message_chat_minutes_ago, minutes, Integer.valueOf(minutes));
        }
        if (date.after(today))
        {
            return context.getString(R.string.message_chat_today_timestamp, time);
        }
        if (date.after(yesterday))
        {
            return context.getString(R.string.message_chat_yesterday_at, time);
        }
        if (date.after(startOfYear))
        {
            return context.getString(R.string.message_chat_month_day_year_time,
                    DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH), time);
        }
        // The medium style includes the year for dates before this year.
        return context.getString(R.string.message_chat_month_day_year_time,
                SimpleDateFormat.getDateInstance(DateFormat.MEDIUM).format(date), time);
    }

    public static String formatTimestampAgo(Date date)
    {
        // Time comes from the app component's clock, not new Date(); the first two checks use
        // elapsed milliseconds rather than calendar boundaries.
        long now = AppState.getAppComponent().clock().currentTimeMillis();
        long elapsed = now - date.getTime();
        // Exactly 60,000 ms still counts as just now, while 90,000 ms falls to the next branch and
        // gives 1 minute.
        if (elapsed <= 60000L)
        {
            return AppState.getContext().getString(R.string.message_chat_just_now);
        }
        if (elapsed < 3600000L)
        {
            int minutes = (int) elapsed / 60000;
            return AppState.getContext().getResources()
                    .getQuantityString(R.plurals.message_chat_minutes_ago, minutes, Integer.valueOf(minutes));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        Date today = calendar.getTime();
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        if (date.after(today))
        {
            // Uses a fixed h:mm a pattern in the default locale, unlike the locale-style short
            // time in the other methods.
            return new SimpleDateFormat("h:mm a").format(date);
        }
        if (date.after(yesterday))
        {
            return AppState.getContext().getString(R.string.timestamp_yesterday_at, new SimpleDateFormat("h:mm a").format(date));
        }
        // Anything before yesterday shows its full date as MMM d, yyyy together with the time.
        return AppState.getContext()
                .getString(R.string.timestamp_date_at, new SimpleDateFormat("MMM d, yyyy").format(date),
                new SimpleDateFormat("h:mm a").format(date));
    }

    public static String formatDayRelative(Date date)
    {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        Date today = calendar.getTime();
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        // Going six more days back from the start of yesterday gives local midnight seven days
        // before today.
        calendar.add(Calendar.DATE, -6);
        Date weekAgo = calendar.getTime();
        if (date.after(today))
        {
            return AppState.getContext().getString(R.string.today);
        }
        if (date.after(yesterday))
        {
            return AppState.getContext().getString(R.string.inbox_timestamp_yesterday);
        }
        if (date.after(weekAgo))
        {
            // Counts whole 24-hour periods from now, not calendar days, so 26 hours gives 1.
            int days = (int) (now.getTime() - date.getTime()) / 86400000;
            return AppState.getContext().getResources().getQuantityString(R.plurals.x_days_ago, days, Integer.valueOf(days));
        }
        // Anything before that week shows a date that includes its year.
        return DateUtils.formatDateTime(AppState.getContext(), date.getTime(), DateUtils.FORMAT_SHOW_YEAR);
    }

    public static String formatIso8601Utc(Date date)
    {
        // A null date yields null instead of throwing.
        if (date == null)
        {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static String formatGmt(Date date)
    {
        if (date == null)
        {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    public static String normalizeDateString(String dateString)
    {
        // An unparsable string comes back as the epoch in GMT, 1970-01-01 00:00:00, because
        // parseDate falls back to new Date(0).
        return formatGmt(parseDate(dateString));
    }

    public static Date parseDate(String dateString)
    {
        // The epoch is the result for null and for a string that matches no pattern.
        Date date = new Date(0L);
        if (dateString == null)
        {
            return date;
        }
        // tries each known format in turn, keeping the epoch if none matches
        try
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = format.parse(dateString);
        }
        catch (ParseException e)
        {
            try
            {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A zone-less string in this form is read as US Pacific time (PST8PDT), not UTC.
                format.setTimeZone(TimeZone.getTimeZone("PST8PDT"));
                date = format.parse(dateString);
            }
            catch (ParseException e1)
            {
                try
                {
                    // The zone comes from the text itself, and day and month names follow the
                    // default locale.
                    date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy").parse(dateString);
                }
                catch (ParseException e2)
                {
                    try
                    {
                        // Locale.US keeps English month abbreviations parsable whatever the device
                        // locale.
                        SimpleDateFormat format = new SimpleDateFormat("MMM dd',' yyyy HH:mm", Locale.US);
                        format.setTimeZone(TimeZone.getTimeZone("PST8PDT"));
                        date = format.parse(dateString);
                    }
                    catch (ParseException e3)
                    {
                        // no format matched
                    }
                }
            }
        }
        catch (NullPointerException e)
        {
            // keep the epoch
        }
        return date;
    }

    public static Date parseTimestamp(String timestamp)
    {
        // timestamp must not be null, because contains throws on null; a T selects the ISO form,
        // and a failure there returns null without trying the other patterns.
        if (timestamp.contains("T"))
        {
            try
            {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.parse(timestamp);
            }
            catch (ParseException e)
            {
                return null;
            }
        }
        // Unlike in parseDate, the space-separated form is read as UTC here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            return format.parse(timestamp);
        }
        catch (ParseException e)
        {
            try
            {
                // This is the last pattern tried; null means none of them matched.
                return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy").parse(timestamp);
            }
            catch (ParseException e1)
            {
                return null;
            }
        }
    }

    public static int calculateAge(int birthYear, int birthMonth, int birthDay, long timeMillis)
    {
        // birthMonth is 1-based to match the +1 below. Someone born 2000-06-15 is 20 - 1 = 19 at a
        // time on 2020-06-10.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int age = year - birthYear;
        if (month < birthMonth)
        {
            age--;
        }
        if (month == birthMonth && day < birthDay)
        {
            age--;
        }
        // A birth date later than timeMillis gives a negative age, which is clamped to 0.
        return age < 0 ? 0 : age;
    }

    public static int daysSince(String timestamp)
    {
        // -1 covers null, empty text, the literal string null and anything parseTimestamp rejects.
        if (!TextUtils.isEmpty(timestamp) && !"null".equals(timestamp))
        {
            Date date = parseTimestamp(timestamp);
            if (date != null)
            {
                long elapsed = AppState.getAppComponent().clock().currentTimeMillis() - date.getTime();
                // convert truncates, so 47 hours elapsed gives 1, and a future timestamp gives
                // zero or a negative count.
                return (int) TimeUnit.DAYS.convert(elapsed, TimeUnit.MILLISECONDS);
            }
        }
        return -1;
    }

    public static Date parseServerDate(String dateString)
    {
        return parseDate(dateString);
    }

    public static String formatDate(Date date)
    {
        return formatShortDate(date);
    }

    /** The time of day in the device's short style. */
    public static String formatTime(Date date)
    {
        return SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    public static String formatShortDate(Date date)
    {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // From local midnight today on, including future dates, the short time is shown; earlier
        // dates show a short date.
        if (date.after(calendar.getTime()))
        {
            return SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(date);
        }
        return SimpleDateFormat.getDateInstance(DateFormat.SHORT).format(date);
    }

    // total months of an ISO 8601 period, counting only its years and months
    public static int parseDurationMonths(String period)
    {
        // The whole string must match, so a period with a time part such as P1DT2H yields 0. P1Y6M
        // yields 18.
        Matcher matcher = Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?",
                Pattern.CASE_INSENSITIVE).matcher(period);
        // The overall sign in group 1 and the week and day parts are not used, so P2Y-3M gives 21
        // and P1W gives 0.
        int months = 0;
        if (matcher.matches())
        {
            String years = matcher.group(2);
            String monthPart = matcher.group(3);
            if (years != null)
            {
                // A number too large for int throws NumberFormatException, and that part is then
                // left out.
                try
                {
                    months = 0 + Integer.parseInt(years) * 12;
                }
                catch (NumberFormatException e)
                {
                    // ignore a malformed part
                }
            }
            if (monthPart != null)
            {
                try
                {
                    months += Integer.parseInt(monthPart);
                }
                catch (NumberFormatException e)
                {
                    // ignore a malformed part
                }
            }
        }
        return months;
    }
}
