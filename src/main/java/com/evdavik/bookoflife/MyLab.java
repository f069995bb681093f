/*
 * Holds the app's shared content in one lazily built instance. It keeps question texts with their
 * answer arrays and full-version flags, divination and contact lists parsed from "!"-separated
 * string resources, an ad record, and the index and day count of the nearest upcoming date from a
 * resource list. createAll fills every list and then calls setNextDate, so the date fields are set
 * once get has returned. Callers read the lists and date fields through getters, and they map a
 * pair of thrown values to a question's answer with getAnswer. The price and full-version flag are
 * also stored here for the rest of the app.
 */
package com.evdavik.bookoflife;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.evdavik.bookoflife.Objects.Contact;
import com.evdavik.bookoflife.Objects.Divination;
import com.evdavik.bookoflife.Objects.Question;
import com.evdavik.bookoflife.Objects.Reklama;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MyLab {
    /**
     * Single shared instance, created by the first get call and then kept for the life of the
     * process.
     */
    private static MyLab myLab;
    private ArrayList<Question> questions;
    private ArrayList<Divination> divinations;
    private ArrayList<Contact> contacts;
    private String price;
    private boolean fullVersion;
    public static final int REKLAMA_SIZE = 3;
    private Reklama reklama;

    /**
     * Resource dates moved into the current or the next year.
     */
    private Date[] dates;
    /**
     * Index into dates of the nearest date not yet past; 0 until setNextDate finds a match.
     */
    private int nextDate;
    /**
     * Whole days to that date plus one, as returned by getDaysForNearestDate.
     */
    private int nextDiff;

    /**
     * Only the first call builds the data from the given context; later calls return the same
     * instance and ignore their argument.
     */
    public static MyLab get(Context context) {
        if (myLab == null) {
            myLab = new MyLab(context);
        }
        return myLab;
    }

    private MyLab(Context context){
        createAll(context);
    }

    /**
     * Rebuilds every list from resources and replaces the previous lists. Question i reads its
     * answers from the array resource DataClass.ANSWERS[i], so that table needs at least as many
     * entries as the questions array.
     */
    public void createAll(Context context){
        questions = new ArrayList<>();
        String[] questionsRu = context.getResources().getStringArray(R.array.questions);
        for (int i = 0; i < questionsRu.length; i++){
            Question question = new Question();
            question.setName(questionsRu[i]);
            question.setFullVersion(getIsFullVersion(i));
            String answers[] = context.getResources().getStringArray(DataClass.ANSWERS[i]);
            question.setAnswer(answers);
            question.setPosition(i);
            questions.add(question);
        }

        Resources resources = context.getResources();
        String[] divinationsRu = resources.getStringArray(R.array.divinations);
        divinations = new ArrayList<>();
        for (String s: divinationsRu){
            // Each entry needs at least three "!"-separated parts: name, link and drawable name.
            // An entry with fewer parts throws ArrayIndexOutOfBoundsException.
            String[] temp = s.split("!");
            Divination divination = new Divination();
            divination.setName(temp[0]);
            divination.setUrl(temp[1]);
            // Looks up the drawable by name at run time; getIdentifier returns 0 when no drawable
            // has that name.
            int resID = resources.getIdentifier(temp[2], "drawable",
                    context.getPackageName());
            divination.setIcon(resID);
            divinations.add(divination);
        }

        contacts = new ArrayList<>();
        String[] contactsRu = resources.getStringArray(R.array.contacts);
        for (String s: contactsRu){
            String[] temp = s.split("!");
            Contact contact = new Contact();
            contact.setName(temp[0]);
            contact.setUrl(temp[1]);
            int resID = resources.getIdentifier(temp[2], "drawable",
                    context.getPackageName());
            contact.setIcon(resID);
            contacts.add(contact);
        }

        reklama = new Reklama();
        reklama.setText(resources.getStringArray(R.array.reklama_text));
        reklama.setUrl(context.getString(R.string.reklamaUrl));

        setNextDate(resources);
    }

    public void setNextDate(Resources resources){
        setNextDate(resources, Calendar.getInstance());
    }

    /**
     * Takes the current moment from calendar and then advances that same instance by one year, so
     * the caller's Calendar is changed by the call.
     */
    void setNextDate(Resources resources, Calendar calendar){
        String[] datesString = resources.getStringArray(R.array.dates);
        dates = new Date[datesString.length];
        Date date = calendar.getTime();
        calendar.add(Calendar. YEAR, 1);
        Date nextYearDate = calendar.getTime();
        for (int i = 0; i < dates.length; i++){
            // Date(String) parses the resource text, and the next step overwrites the year.
            dates[i] = new Date(datesString[i]);
            // Date.getMonth is zero-based, so 11 is December and 10 is November. From December, or
            // from the 16th of November on, every date moves into next year; on 20 November, for
            // example, the nearest date becomes the earliest one of next year.
            if (date.getMonth() == 11 || (date.getMonth() == 10 &&
                    calendar.get(Calendar.DAY_OF_MONTH) >= 16)) {
                dates[i].setYear(nextYearDate.getYear());
            } else {
                dates[i].setYear(date.getYear());
            }
        }
        // If no date lies ahead, nextDate and nextDiff keep their previous values.
        int smallestDiff = 10000;
        int[] diffs = new int[dates.length];
        for (int i = 0; i < diffs.length; i++){
            long diffInMillisec = dates[i].getTime() - date.getTime();
            diffs[i] = (int)TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS);
            // Picks the smallest difference among the dates not yet past; today's date, less than
            // a day behind, truncates to 0 and still counts.
            if (diffs[i] >= 0 && diffs[i] < smallestDiff){
                smallestDiff = diffs[i];
                // Adds one to the truncated count: a date 3 days and 5 hours ahead gives a diff of
                // 3 and is reported as 4.
                nextDiff = Math.max((diffs[i] + 1), 0);
                nextDate = i;
            }
        }
    }

    public int getDaysForNearestDate(){
        return nextDiff;
    }
    /**
     * Returns a fixed label for indices 0 to 3 and an empty string for any other index, so the
     * labels match the resource dates by position only.
     */
    public String getNextDate(){
        String date = "";
        switch (nextDate) {
            case 0:
                date = "15 февраля";
                break;
            case 1:
                date = "15 мая";
                break;
            case 2:
                date = "15 августа";
                break;
            case 3:
                date = "15 ноября";
                break;
        }
        return date;
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public ArrayList<Divination> getDivinations() {
        return divinations;
    }

    public boolean isFullVersion(){
        return fullVersion;
    }
    /**
     * Sends a broadcast whose action is the fullCheck string resource, then stores the flag in
     * this instance's memory only.
     */
    public void setFullVersion(Context context, boolean fullVersion){
        Intent intent = new Intent(context.getString(R.string.fullCheck));
        context.sendBroadcast(intent);
        this.fullVersion = fullVersion;
    }
    ArrayList<Question> getQuestions(){
        return questions;
    }
    // Maps the pair of thrown values to an answer index; the order of the pair does not matter.
    String getAnswer(int question, int row, int column){
        // Starts at -1, so a row or column outside 0..5 leaves it at -1 and the array lookup
        // throws. For example, row 2 and column 3 become values 3 and 4, which give answer 11, and
        // row 3 with column 2 gives the same. The 21 unordered pairs use indices 0 to 20, so every
        // answer array needs 21 entries.
        int answerNumber = -1;
        int rowNumber = row + 1;
        int columnNumber = column + 1;
        if(rowNumber == 1 && columnNumber == 1){
            answerNumber = 0;
        } else if ((rowNumber == 1 && columnNumber == 2) || (rowNumber == 2 && columnNumber == 1)){
            answerNumber = 1;
        } else if (rowNumber == 2 && columnNumber == 2){
            answerNumber = 2;
        } else if ((rowNumber == 1 && columnNumber == 3) || (rowNumber == 3 && columnNumber == 1)){
            answerNumber = 3;
        } else if ((rowNumber == 1 && columnNumber == 4) || (rowNumber == 4 && columnNumber == 1)){
            answerNumber = 4;
        } else if ((rowNumber == 3 && columnNumber == 2) || (rowNumber == 2 && columnNumber == 3)){
            answerNumber = 5;
        } else if ((rowNumber == 1 && columnNumber == 5) || (rowNumber == 5 && columnNumber == 1)){
            answerNumber = 6;
        } else if ((rowNumber == 2 && columnNumber == 4) || (rowNumber == 4 && columnNumber == 2)){
            answerNumber = 7;
        } else if (rowNumber == 3 && columnNumber == 3){
            answerNumber = 8;
        } else if ((rowNumber == 1 && columnNumber == 6) || (rowNumber == 6 && columnNumber == 1)){
            answerNumber = 9;
        } else if ((rowNumber == 5 && columnNumber == 2) || (rowNumber == 2 && columnNumber == 5)){
            answerNumber = 10;
        } else if ((rowNumber == 3 && columnNumber == 4) || (rowNumber == 4 && columnNumber == 3)){
            answerNumber = 11;
        } else if ((rowNumber == 6 && columnNumber == 2) || (rowNumber == 2 && columnNumber == 6)){
            answerNumber = 12;
        } else if ((rowNumber == 3 && columnNumber == 5) || (rowNumber == 5 && columnNumber == 3)){
            answerNumber = 13;
        } else if (rowNumber == 4 && columnNumber == 4){
            answerNumber = 14;
        } else if ((rowNumber == 3 && columnNumber == 6) || (rowNumber == 6 && columnNumber == 3)){
            answerNumber = 15;
        } else if ((rowNumber == 4 && columnNumber == 5) || (rowNumber == 5 && columnNumber == 4)){
            answerNumber = 16;
        } else if ((rowNumber == 4 && columnNumber == 6) || (rowNumber == 6 && columnNumber == 4)){
            answerNumber = 17;
        } else if (rowNumber == 5 && columnNumber == 5){
            answerNumber = 18;
        } else if ((rowNumber == 5 && columnNumber == 6) || (rowNumber == 6 && columnNumber == 5)){
            answerNumber = 19;
        } else if (rowNumber == 6 && columnNumber == 6){
            answerNumber = 20;
        }
        return questions.get(question).getAnswer()[answerNumber];
    }

    /**
     * Null until setPrice is called; the value is only stored here and handed back.
     */
    public String getPrice(){
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Marks the questions at these fixed positions as full-version ones; every other position
     * returns false.
     */
    private boolean getIsFullVersion(int i){
        return i == 2 || i == 3 ||i == 4 ||i == 6 ||
                i == 12 ||i == 18 ||i == 20 ||i == 23 ||
                i == 9 ||i == 10 ||i == 15 ||i == 16 ||
                i == 26 ||i == 27 ||i == 30 ||i == 31 ;
    }
}
