/*
 * Drives the question flow from the start screen. The choose screen lists the questions, a tap on
 * an unlocked row opens the divination screen for that index, and spinning both wheels reveals an
 * answer that can be shared or saved. The helpers build on each other: choose clicks the start
 * button, row reads a laid-out row of a RecyclerView, and divine adds a tap on row 0 and a touch
 * on each wheel. Saving is checked with and without the full-version purchase by reading the rows
 * in the save table.
 */
package com.evdavik.bookoflife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;

import java.util.Arrays;

public class DivinationTest extends AppTest {
    /**
     * Product id that the tests mark as owned through the billing client's test hooks to unlock
     * the full version.
     */
    static final String FULL_ID = "com.evdavik.bookoflife.full";

    /**
     * Reads every row of the saved-answers table with no filter or order; the cursor is left open.
     */
    static Cursor saved(Context context) {
        return new SaveDataBase(context).getReadableDatabase()
                .query(SaveDataBase.TABLE_NAME, null, null, null, null, null, null);
    }

    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Works only for rows the list has laid out; for any other position the holder is null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ActivityChoose choose() {
        return choose(StartApp.launch());
    }

    private static ActivityChoose choose(Activity start) {
        start.findViewById(R.id.startDivinationButton).performClick();
        return next(start, ActivityChoose.class);
    }

    /** Opens question 0 and spins both wheels until the answer shows. */
    static ActivityDivination divine(Activity start) {
        ActivityChoose choose = choose(start);
        row(choose, R.id.chooseRecycler, 0).performClick();
        ActivityDivination divination = next(choose, ActivityDivination.class);
        touch(divination.findViewById(R.id.wheel));
        touch(divination.findViewById(R.id.wheel2));
        // Ten seconds of looper time let both wheel animations settle before the answer is read.
        StartApp.idle(10);
        return divination;
    }

    @Test
    public void chooseListsQuestionsLocksFullOnesAndShowsAd() {
        ActivityChoose choose = choose();
        RecyclerView list = choose.findViewById(R.id.chooseRecycler);
        assertEquals(32, list.getAdapter().getItemCount());
        // Row 2 is one of the locked positions, so it is drawn in the divider colour, and a tap on
        // it only toasts and starts nothing.
        TextView locked = (TextView) row(choose, R.id.chooseRecycler, 2);
        assertEquals(ContextCompat.getColor(choose, R.color.divider), locked.getCurrentTextColor());
        locked.performClick();
        assertEquals(choose.getString(R.string.requiesFullVersion), toast());
        assertNull(shadowOf(choose).getNextStartedActivity());

        // Row 1 is unlocked and passes its index to the divination screen under the extra named
        // question.
        row(choose, R.id.chooseRecycler, 1).performClick();
        Intent intent = shadowOf(choose).getNextStartedActivity();
        assertEquals(ActivityDivination.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("question", -1));

        // The ad line shows the first reklama text and opens reklamaUrl.
        TextView ad = choose.findViewById(R.id.toReklamaText);
        assertEquals(choose.getResources().getStringArray(R.array.reklama_text)[0], ad.getText());
        ad.performClick();
        assertEquals(choose.getString(R.string.reklamaUrl),
                shadowOf(choose).getNextStartedActivity().getDataString());
    }

    @Test
    public void bothWheelsSpunShowTheAnswerAndShareIt() {
        ActivityChoose choose = choose();
        row(choose, R.id.chooseRecycler, 0).performClick();
        ActivityDivination divination = next(choose, ActivityDivination.class);
        String question = choose.getResources().getStringArray(R.array.questions)[0];
        assertEquals(question, ((TextView) divination.findViewById(R.id.header)).getText());
        View buttons = divination.findViewById(R.id.divinationLLButtons);

        // Two touches on the first wheel alone keep the buttons hidden; they appear only once the
        // second wheel has spun too.
        touch(divination.findViewById(R.id.wheel));
        StartApp.idle(10);
        touch(divination.findViewById(R.id.wheel));
        StartApp.idle(10);
        assertEquals(View.GONE, buttons.getVisibility());

        touch(divination.findViewById(R.id.wheel2));
        StartApp.idle(10);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        String answer = ((TextView) divination.findViewById(R.id.descriptionShort)).getText()
                .toString();
        // The shown answer must come from the answer array that DataClass.ANSWERS holds for
        // question 0.
        assertTrue(answer, Arrays.asList(divination.getResources()
                .getStringArray(DataClass.ANSWERS[0])).contains(answer));

        // Sharing wraps a plain-text ACTION_SEND in a chooser; the text holds the question and the
        // answer and ends with sharingURL.
        divination.findViewById(R.id.divinationButtonShare).performClick();
        Intent chooser = shadowOf(divination).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(question) && text.contains(answer)
                && text.endsWith(divination.getString(R.string.sharingURL)));
    }

    @Test
    public void saveWithoutFullVersionLeadsToBuy() {
        ActivityDivination divination = divine(StartApp.launch());
        TextView save = divination.findViewById(R.id.divinationButtonSave);
        // Without the purchase the first tap only toasts. A second later the button is relabelled
        // full, the next tap opens ActivityBuy, and nothing is stored.
        save.performClick();
        assertEquals(divination.getString(R.string.needFullForSave), toast());
        StartApp.idle(1);
        assertEquals(divination.getString(R.string.full), save.getText());
        save.performClick();
        assertEquals(ActivityBuy.class.getName(),
                shadowOf(divination).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, saved(divination).getCount());
    }

    @Test
    public void saveWithFullVersionStoresTheAnswer() {
        BillingClient.testOwn(FULL_ID);
        ActivityDivination divination = divine(StartApp.launch());
        View save = divination.findViewById(R.id.divinationButtonSave);
        // With the product owned, a tap hides the button, toasts, and writes one row holding
        // question 0 and the answer on screen.
        save.performClick();
        assertEquals(View.INVISIBLE, save.getVisibility());
        assertEquals(divination.getString(R.string.questionSaved), toast());
        Cursor cursor = saved(divination);
        assertTrue(cursor.moveToFirst());
        assertEquals(divination.getResources().getStringArray(R.array.questions)[0],
                cursor.getString(cursor.getColumnIndex("question")));
        assertEquals(((TextView) divination.findViewById(R.id.descriptionShort)).getText(),
                cursor.getString(cursor.getColumnIndex("answer")));
    }
}
