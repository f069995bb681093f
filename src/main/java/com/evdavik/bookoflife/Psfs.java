/*
 * Picks the Russian word for "day" that agrees with a count, for display beside that number.
 */
package com.evdavik.bookoflife;

public class Psfs {
    public static final String DIALOG_TAG = "dialog";

    public static String getDay(int days) {
        String day = "";
        // Uses the last two digits with the sign dropped. Endings 11–14 and last digits 0 or 5–9
        // take one form, last digit 1 takes another, and 2–4 the third: 12, 21 and 23 each get a
        // different form.
        int lastTwo = Math.abs(days % 100);
        int dayNumber = lastTwo % 10;
        if ((lastTwo >= 11 && lastTwo <= 14) || dayNumber == 0 || dayNumber >= 5) {
            day = "дней";
        } else if (dayNumber == 1) {
            day = "день";
        } else {
            day = "дня";
        }
        return day;
    }
}
