// Stand-in for persianmaterialdatetimepicker's PersianCalendar: today's Solar Hijri date via android.icu.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

public class PersianCalendar {
    private final Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));

    /** Persian year. */
    public int getPersianYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** Persian month, 0 = Farvardin. */
    public int getPersianMonth() {
        return calendar.get(Calendar.MONTH);
    }

    /** Day of month. */
    public int getPersianDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
