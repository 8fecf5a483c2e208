package app.galbevo.luckywukong.helpers;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every method builds a new SimpleDateFormat per call, so no formatter is shared between threads.
 */
public class DateHelper {
    // Return the current date in format yyyy-mm-dd HH:mm:ss
    public static String getCurrentDate(){
        String currentDate = "";
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currentDate = formatTo.format(date);
        return currentDate;
    }
    // Return the current date range in format yyyy-mm-dd 00:00:00 /
    // yyyy-mm-dd 23:59:59
    public static String[] getTodayDateRange(){
        String todayDateRange[] = new String[2];
        String dateFrom = "";
        String dateTo = "";
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // The time fields are quoted literally by neither pattern, but 0 and : and 2, 3, 5, 9 are
        // not pattern letters, so only the date part changes and both ends share today's date.
        SimpleDateFormat formatToStart = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        SimpleDateFormat formatToEnd = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        dateFrom = formatToStart.format(date);
        dateTo = formatToEnd.format(date);
        todayDateRange[0] = dateFrom;
        todayDateRange[1] = dateTo;
        return todayDateRange;
    }

    // Return a converted date from database to user friendly date to be shown in news
    // yyyy-mm-dd HH:mm:ss to dd/mm/yyyy (Day)
    public static String getNewsDate(String databaseDate) {
        String newsDate = "";
        try {
            // database date format
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault());
            // user friendly date format
            SimpleDateFormat formatTo = new SimpleDateFormat("dd/MM/yyyy (EEEE)");
            // A null databaseDate makes parse throw NullPointerException, which this catch does
            // not handle.
            Date date = formatFrom.parse(databaseDate);
            // convert
            newsDate = formatTo.format(date);
        } catch (ParseException e) {
            // On a parse failure an empty string is returned, so callers see "" rather than an
            // exception.
            e.printStackTrace();
        }
        return newsDate;
    }
    // Return user friendly today's date for 4D
    // dd / mm / yyyy  (Day)
    public static String get4DdateToday() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat formatTo = new SimpleDateFormat("dd / MM / yyyy (EEEE)");
        return formatTo.format(date);
    }
    // Return user friendly chosen date for 4D
    // dd / mm / yyyy  (Day)
    public static String get4DdateChosen(Calendar cal) {
        Date date = cal.getTime();
        SimpleDateFormat formatTo = new SimpleDateFormat("dd / MM / yyyy (EEEE)");
        return formatTo.format(date);
    }

    // Return the current year yyyy
    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    // Return the current month m
    public static String getCurrentMonth() {
        // Calendar.MONTH is zero based, so January comes out as "1" and December as "12", with no
        // leading zero.
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    // Return the current day d
    public static String getCurrentDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DATE));
    }

    // Return the current time hh : mm : ss aa
    public static String getCurrentHumanTime() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // hh is the 12 hour clock, so 14:05:09 comes out as "02 : 05 : 09 PM" in an English
        // locale.
        SimpleDateFormat formatTo = new SimpleDateFormat("hh : mm : ss aa");
        return formatTo.format(date);
    }
    // Return the chosen date's time hh : mm : ss aa
    public static String getHumanTime(Calendar cal) {
        Date date = cal.getTime();
        SimpleDateFormat formatTo = new SimpleDateFormat("hh : mm : ss aa");
        return formatTo.format(date);
    }
    // Return a database time from user friendly time
    // dd / MM / yyyy (EEEE) hh : mm : ss aa
    // yyyy-MM-dd HH:mm:ss
    public static String getServerTime(String date){
        String serverTime = "";
        try {
            // user friendly date format
            SimpleDateFormat formatFrom = new SimpleDateFormat("dd / MM / yyyy (EEEE) hh : mm : ss aa",
                    Locale.getDefault());
            // database date format
            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date sendingDate = formatFrom.parse(date);
            serverTime = formatTo.format(sendingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return serverTime;
    }
    // Return a user friendly date from a 4D date
    // yyyy-MM-dd
    // dd / mm / yyyy (EEEE)
    public static String convert4DDatetoMyDate(String date4d){
        String myDate = "";
        try {
            // 4D date format
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());
            // user friendly date format
            SimpleDateFormat formatTo = new SimpleDateFormat("dd / MM / yyyy (EEEE)");
            Date sendingDate = formatFrom.parse(date4d);
            myDate = formatTo.format(sendingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return myDate;
    }
    // Parse a yyyy-MM-dd date into a Calendar, or null if it can't be parsed
    public static Calendar convertMyDateToCalendar(String myDate){
        Calendar cal = null;
        try {
            // yyyy-MM-dd date format
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());
            Date sendingDate = formatFrom.parse(myDate);
            cal = Calendar.getInstance();
            cal.setTime(sendingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }
    // Compare a chosen user friendly date with a d/M/yyyy draw date
    public static boolean compareDateFor4D(String chosenDate, String drawDate){
        boolean isMatched = false;
        try {
            // chosen user friendly date
            SimpleDateFormat formatFrom = new SimpleDateFormat("dd / MM / yyyy (EEEE)");
            Date dateFrom = formatFrom.parse(chosenDate);
            // convert dd/MM/yyyy to d/M/yyyy
            SimpleDateFormat formatTo = new SimpleDateFormat("d/M/yyyy");
            String chosenDateTo = formatTo.format(dateFrom);
            Log.d("on9888", chosenDateTo + "    " + drawDate);
            // Plain string equality, so "05/03/2024" as a draw date never matches.
            if(chosenDateTo.equals(drawDate)){
                isMatched = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isMatched;
    }
}
