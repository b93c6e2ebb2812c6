/*
 * Date helpers for a birthdate picker and for showing dates: getMinBirthdate computes a cutoff
 * date, createDatePicker builds a spinner-style DatePicker capped at an app-wide maximum, and
 * three formatters turn a year, month and day, or a Calendar, into text. toDateTriple splits a
 * Calendar into the same (year, zero-based month, day) values that formatDate and formatDateString
 * take, so a picked or stored date can be fed straight back into them. No state is shared between
 * calls.
 */
package wp.wattpad.util;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import wp.wattpad.AppState;
import wp.wpbeta.R;

public final class DateFormatter {
   /**
    * Single shared instance; it is needed only to call toDateTriple, since every other method here
    * is static.
    */
   public static final DateFormatter INSTANCE = new DateFormatter();

   /**
    * Private so INSTANCE stays the only instance.
    */
   private DateFormatter() {
   }

   // January 1st, thirteen years before today
   public static final Calendar getMinBirthdate() {
      Calendar calendar = Calendar.getInstance();
      // The time of day stays at the current time.
      calendar.add(Calendar.YEAR, -13);
      // The year is shifted first; any day-of-month clamping that add applies is then overwritten
      // by these two set calls.
      calendar.set(Calendar.MONTH, Calendar.JANUARY);
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance().a\u2026AY_OF_MONTH, 1)\n        }");
      return calendar;
   }

   public static final DatePicker createDatePicker(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      DatePicker picker;
      // Only API 21 and up has the four-argument constructor that takes a style resource, so older
      // devices get the default picker look.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         picker = new DatePicker(context, (AttributeSet)null, 0, R.style.BirthdateDialog);
      } else {
         picker = new DatePicker(context);
      }

      // Hides the calendar view so only the spinners show, in picker modes that support both.
      picker.setCalendarViewShown(false);
      // Only an upper bound is set here; this method sets no minimum date.
      picker.setMaxDate(AppState.getAppComponent().datePickerLimits().getMaxDate());
      return picker;
   }

   public static final String formatDate(Context context, int year, int month, int day) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      // Starts from the current moment, so the time of day is today's. The month is zero-based as
      // in Calendar: (y, 0, 15) means January 15 of y. Calendar is lenient by default, so month 12
      // rolls into January of the next year.
      Calendar date = Calendar.getInstance();
      date.set(year, month, day);
      Intrinsics.checkExpressionValueIsNotNull(date, "date");
      // FORMAT_NUMERIC_DATE gives a numeric date in the order of the device locale; no time is
      // shown.
      String formatted = DateUtils.formatDateTime(context, date.getTimeInMillis(), DateUtils.FORMAT_NUMERIC_DATE);
      Intrinsics.checkExpressionValueIsNotNull(formatted, "DateUtils.formatDateTime\u2026tils.FORMAT_NUMERIC_DATE)");
      return formatted;
   }

   public static final String formatDateTime(Context context, Calendar date) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(date, "date");
      // Gives an abbreviated weekday and month plus the day and year; the time of day is left out
      // because FORMAT_SHOW_TIME is not among the flags.
      String formatted = DateUtils.formatDateTime(context, date.getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
      Intrinsics.checkExpressionValueIsNotNull(formatted, "DateUtils.formatDateTime\u2026date.timeInMillis, flags)");
      return formatted;
   }

   // MM-dd-yyyy, with a zero-based month
   public static final String formatDateString(int year, int month, int day) {
      StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
      Locale locale = Locale.US;
      Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.US");
      // month + 1 converts Calendar's zero-based month, and Locale.US keeps the digits ASCII
      // whatever the device locale; month 0 and day 7 become "01" and "07".
      String monthText = String.format(locale, "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(month + 1)}, 1));
      Intrinsics.checkExpressionValueIsNotNull(monthText, "java.lang.String.format(locale, format, *args)");
      stringCompanion = StringCompanionObject.INSTANCE;
      locale = Locale.US;
      Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.US");
      String dayText = String.format(locale, "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(day)}, 1));
      Intrinsics.checkExpressionValueIsNotNull(dayText, "java.lang.String.format(locale, format, *args)");
      // The year is not padded, so a year below 1000 yields fewer than four digits.
      return monthText + "-" + dayText + "-" + year;
   }

   public final Triple<Integer, Integer, Integer> toDateTriple(Calendar date) {
      Intrinsics.checkParameterIsNotNull(date, "date");
      // The month comes back zero-based, matching the month argument of formatDate and
      // formatDateString.
      return new Triple(Integer.valueOf(date.get(Calendar.YEAR)), Integer.valueOf(date.get(Calendar.MONTH)), Integer.valueOf(date.get(Calendar.DAY_OF_MONTH)));
   }
}
