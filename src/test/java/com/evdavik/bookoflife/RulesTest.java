/*
 * Checks rules held by MyLab and its helpers without driving any screen. They cover how two dice
 * map to answers, which questions are locked, and whether the save table keeps what is written.
 * They also cover how the next promo date and its day count are found, and the Russian word for
 * days.
 */
package com.evdavik.bookoflife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdavik.bookoflife.Objects.Question;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RulesTest extends AppTest {
    @Test
    public void diceMapSymmetricallyOntoAll21Answers() {
        MyLab lab = MyLab.get(RuntimeEnvironment.getApplication());
        Set<String> answers = new HashSet<>();
        // All 36 ordered pairs of two six-sided values give 21 distinct answers, the number of
        // unordered pairs (6·7/2), because swapping the values gives the same answer; that set
        // must equal question 5's whole answer array.
        for (int first = 0; first < 6; first++) {
            for (int second = 0; second < 6; second++) {
                assertEquals(lab.getAnswer(5, first, second), lab.getAnswer(5, second, first));
                answers.add(lab.getAnswer(5, first, second));
                assertTrue(lab.getAnswer(5, first, second).startsWith("В6 "));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(lab.getQuestions().get(5).getAnswer())), answers);
        assertEquals(21, answers.size());
    }

    @Test
    public void sixteenQuestionsNeedTheFullVersion() {
        List<Integer> locked = new ArrayList<>();
        // Positions come back in list order, so the expected list is ascending and holds 16
        // entries.
        for (Question question : MyLab.get(RuntimeEnvironment.getApplication()).getQuestions()) {
            if (question.isFullVersion()) {
                locked.add(question.getPosition());
            }
        }
        assertEquals(Arrays.asList(2, 3, 4, 6, 9, 10, 12, 15, 16, 18, 20, 23, 26, 27, 30, 31),
                locked);
    }

    @Test
    public void saveTableKeepsWhatIsStored() {
        SQLiteDatabase db = new SaveDataBase(RuntimeEnvironment.getApplication())
                .getWritableDatabase();
        ContentValues values = new ContentValues();
        // A millisecond date and Cyrillic text must survive the round trip unchanged.
        values.put(SaveDataBase.DATE, 1700000000000L);
        values.put(SaveDataBase.QUESTION, "Вопрос?");
        values.put(SaveDataBase.ANSWER, "Ответ.");
        db.insert(SaveDataBase.TABLE_NAME, null, values);
        Cursor cursor = db.query(SaveDataBase.TABLE_NAME, null, null, null, null, null, null);
        cursor.moveToFirst();
        assertEquals(1700000000000L, cursor.getLong(cursor.getColumnIndex(SaveDataBase.DATE)));
        assertEquals("Вопрос?", cursor.getString(cursor.getColumnIndex(SaveDataBase.QUESTION)));
        assertEquals("Ответ.", cursor.getString(cursor.getColumnIndex(SaveDataBase.ANSWER)));
        cursor.close();
        db.close();
    }

    @Test
    public void promoNamesTheNearestDateNotYetPast() {
        MyLab lab = MyLab.get(RuntimeEnvironment.getApplication());
        // Each case gives a month, a day, the expected date text and the days left. June 1 to
        // August 15 is 30+31+14 = 75 days, and February 16 to May 15 in 2026 is 28+31+29 = 88. A
        // promo date that is today still counts as 1 day, and the day after it moves on to
        // February 15 of the next year, 30+31+30 = 91 days away.
        Object[][] cases = {
                {Calendar.JUNE, 1, "15 августа", 75},
                {Calendar.FEBRUARY, 16, "15 мая", 88},
                {Calendar.NOVEMBER, 15, "15 ноября", 1},
                {Calendar.NOVEMBER, 16, "15 февраля", 91}};
        for (Object[] c : cases) {
            Calendar today = Calendar.getInstance();
            today.set(2026, (Integer) c[0], (Integer) c[1], 12, 0);
            lab.setNextDate(RuntimeEnvironment.getApplication().getResources(), today);
            assertEquals(c[2], lab.getNextDate());
            assertEquals(c[3], lab.getDaysForNearestDate());
        }
    }

    @Test
    public void russianDayWordFollowsTheCount() {
        // Counts ending in 1 take the first form and those ending in 2 the second; 5 and the teens
        // 11 and 111 take the third.
        int[] counts = {1, 2, 5, 11, 21, 22, 25, 111};
        String[] words = {"день", "дня", "дней", "дней", "день", "дня", "дней", "дней"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(words[i], Psfs.getDay(counts[i]));
        }
    }
}
