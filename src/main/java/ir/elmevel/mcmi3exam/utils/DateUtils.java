/*
 * Builds date and time strings: the current Persian calendar date, the current clock time and
 * timestamp from the device clock, and a slash-separated date from a packed integer. Every method
 * is static and stateless, and each call creates its own calendar or formatter.
 */
package ir.elmevel.mcmi3exam.utils;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils  {

    public static String getPersianDate() {
        PersianCalendar persianCalendar = new PersianCalendar();
        int year = persianCalendar.getPersianYear();
        // The month from getPersianMonth is treated as zero-based, so 1 is added before padding it
        // to two digits; the year is never padded.
        int month = persianCalendar.getPersianMonth() + 1;
        int day = persianCalendar.getPersianDay();
        return year + "/" + ((month < 10) ? ("0" + month) : month) + "/" + ((day < 10) ? ("0" + day) : day);
    }

    public static String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String formattedTime = simpleDateFormat.format(c.getTime());

        return formattedTime;
    }

    public static String getCurrentTimestamp(){
        // Fixing the English locale keeps the digits Western whatever the device language is. The
        // second format drops milliseconds and is used only if formatting with the first one
        // throws.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date today = new Date();

        try{
            String toDay = dateFormat.format(today);
            return toDay;
        } catch(Exception e){
            return dateFormat2.format(today);
        }

    }

    public static String formatDate(int date){
        String out = "";

        // The int packs year, month and day as decimal digits, with month and day in the last
        // four. For example 10203 gives y=1, remainder 203, m=2 and d=3, so the result is
        // "1/02/03"; only month and day are padded.
        int y = date / 10000;
        String year = String.valueOf(y);

        int m = (date % 10000)/ 100;
        String month = m < 10 ? "0"+String.valueOf(m) : String.valueOf(m);

        int d = (date % 10000) % 100;
        String day = d < 10 ? "0"+String.valueOf(d) : String.valueOf(d);

        out = year+"/"+month+"/"+day;

        return out;
    }
}
