package driver.cab.com.utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the server sends them (ISO 8601) and as the screens show them. Times follow the
 * user's 12/24 hour setting ("dateFormateb": true is the 12 hour clock).
 */
public class DateUtils {

    public static final String DATE_FORMAT = "MM/dd/yyyy";
    public static String TIME_FORMAT = "hh:mm a";
    public static String TIME_FORMAT_WITH_SEC_N_COLLON = "hh:mm:ss a";
    public static String DATE_TIME_FORMAT = DATE_FORMAT + " " + TIME_FORMAT;

    // Reads the clock setting into the patterns above.
    public static void setTimeFormate() {
        boolean twelveHour = SharedPrefers.appContext() == null
                || SharedPrefers.getBoolean(SharedPrefers.appContext(), "dateFormateb", true);
        TIME_FORMAT = twelveHour ? "hh:mm a" : "HH:mm";
        TIME_FORMAT_WITH_SEC_N_COLLON = twelveHour ? "hh:mm:ss a" : "HH:mm:ss";
        DATE_TIME_FORMAT = DATE_FORMAT + " " + TIME_FORMAT;
    }

    // No date is an error, as an unreadable one is (Joda would take null for now).
    public static DateTime parseIso(String iso) {
        if (iso == null) {
            throw new IllegalArgumentException("No date");
        }
        return new DateTime(iso);
    }

    public static DateTime getDateTimeObject(String iso) {
        return parseIso(iso);
    }

    public static DateTime convertStringDateTimeToDateTime(String iso) {
        return parseIso(iso);
    }

    public static DateTime ConvertDateToDateTime(Date date) {
        return new DateTime(date);
    }

    // UTC ISO 8601 with milliseconds, the form the server takes.
    public static String dateToISO(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String format(String iso, String pattern) {
        return DateTimeFormat.forPattern(pattern).withLocale(Locale.US).print(parseIso(iso));
    }

    private static String dateTimePattern() {
        setTimeFormate();
        return DATE_TIME_FORMAT;
    }

    private static String timePattern() {
        setTimeFormate();
        return TIME_FORMAT;
    }

    // Date and time, e.g. "01/05/2024 10:20 AM".
    public static String standardFormat(String iso) {
        return format(iso, dateTimePattern());
    }

    // An empty or unparsable date shows as "".
    public static String changeDateFormateForTextView(String iso) {
        try {
            return format(iso, dateTimePattern());
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String standardTimeFormate(String iso) {
        return format(iso, dateTimePattern());
    }

    public static String getParsedDateTimeString(Date date) {
        return new SimpleDateFormat(dateTimePattern(), Locale.US).format(date);
    }

    // Date only, e.g. "01/05/2024".
    public static String standardDateFormat(String iso) {
        return format(iso, DATE_FORMAT);
    }

    public static String changeDateOnlyFormateForTextView(String iso) {
        return format(iso, DATE_FORMAT);
    }

    // Time only, e.g. "10:20 AM".
    public static String standardFormatJustTime(String iso) {
        return format(iso, timePattern());
    }

    public static String standardTimeFormat(String iso) {
        return format(iso, timePattern());
    }

    public static String standardTimeFormatWithCollon(String iso) {
        setTimeFormate();
        return format(iso, TIME_FORMAT_WITH_SEC_N_COLLON);
    }

    public static String formatTime(DateTime dateTime) {
        return DateTimeFormat.forPattern(timePattern()).withLocale(Locale.US).print(dateTime);
    }

    // The calendar day of a date, time of day cleared.
    public static Calendar getDatePart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    // Whole calendar days from startDate to endDate, negative when endDate is earlier.
    public static long daysBetween(Date startDate, Date endDate) {
        Calendar start = getDatePart(startDate);
        Calendar end = getDatePart(endDate);
        long days = 0;
        if (start.before(end)) {
            while (start.before(end)) {
                start.add(Calendar.DAY_OF_MONTH, 1);
                days++;
            }
        } else {
            while (end.before(start)) {
                end.add(Calendar.DAY_OF_MONTH, 1);
                days--;
            }
        }
        return days;
    }

    // True when endDate is more than the given time after startDate.
    public static boolean greaterThanXMilliSecs(Date startDate, Date endDate, int millis) {
        return endDate.getTime() - startDate.getTime() > millis;
    }

    public static boolean greaterThanXMins(Date startDate, Date endDate, int minutes) {
        return greaterThanXMilliSecs(startDate, endDate, minutes * 60 * 1000);
    }

    public static boolean greaterThan30Min(Date startDate, Date endDate) {
        return greaterThanXMins(startDate, endDate, 30);
    }

    public static boolean greaterThanXHours(Date startDate, Date endDate, int hours) {
        return greaterThanXMins(startDate, endDate, hours * 60);
    }

    // The time between two dates, e.g. "1d 2h 5m", "2h 5m" or "5m".
    public static String printDifference222(Date startDate, Date endDate) {
        long diff = Math.abs(endDate.getTime() - startDate.getTime());
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        long hours = TimeUnit.MILLISECONDS.toHours(diff) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
        if (days > 0) {
            return days + "d " + hours + "h " + minutes + "m";
        }
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        }
        return minutes + "m";
    }

    // As printDifference222, counting hours past a day, e.g. "26h 5m".
    public static String printDifference222New(Date startDate, Date endDate) {
        long diff = Math.abs(endDate.getTime() - startDate.getTime());
        long hours = TimeUnit.MILLISECONDS.toHours(diff);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
        return hours > 0 ? hours + "h " + minutes + "m" : minutes + "m";
    }

    public static String getTimeDiff(Date startDate, Date endDate) {
        return printDifference222(startDate, endDate);
    }

    // A duration as hours and minutes, e.g. 4.5 hours gives "4:30".
    public static String getDateFromMillis(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        return String.format(Locale.US, "%d:%02d", hours, minutes);
    }

    // Today moved by the given years and months, back in time unless forward is set.
    public static Calendar dateAjustment(int years, int months, boolean forward) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, forward ? years : -years);
        cal.add(Calendar.MONTH, forward ? months : -months);
        return cal;
    }
}
