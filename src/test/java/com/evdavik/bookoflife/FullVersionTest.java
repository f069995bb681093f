/*
 * Covers what the full-version purchase unlocks and how it is bought. The start screen's second
 * button reads startFullVersion until the product is owned and startSaved after that. It opens the
 * purchase screen, or, once the product is owned, the list of saved answers. Purchases are staged
 * through the billing client's test hooks: testOwn makes the product owned before launch, and
 * testCompleteNextFlow lets the next purchase flow succeed. After a purchase the tests expect it
 * to be acknowledged and the screens already open to change their labels.
 */
package com.evdavik.bookoflife;

import static com.evdavik.bookoflife.DivinationTest.FULL_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class FullVersionTest extends AppTest {
    private static TextView fullSave(Activity start) {
        return start.findViewById(R.id.startFullSaveButton);
    }

    /**
     * Delete confirmations are DialogFragments tagged dialog in the save screen's support fragment
     * manager, so the view is looked up in the dialog, not in the activity.
     */
    private static View dialogView(Activity activity, int id) {
        DialogFragment dialog = (DialogFragment) ((ActivitySave) activity)
                .getSupportFragmentManager().findFragmentByTag("dialog");
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void savedAnswersAreListedAndDeletedOnConfirm() {
        BillingClient.testOwn(FULL_ID);
        Activity start = StartApp.launch();
        fullSave(start).performClick();
        ActivitySave empty = next(start, ActivitySave.class);
        // With no rows the list shows savedEmpty, and tapping it closes the screen.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.savedEmpty).getVisibility());
        empty.findViewById(R.id.savedEmpty).performClick();
        assertTrue(empty.isFinishing());

        // Two rows are written straight into the table, both dated 0 ms. They must appear in
        // insertion order, and the date shows as 01-01-70.
        SQLiteDatabase db = new SaveDataBase(start).getWritableDatabase();
        for (String answer : new String[]{"a1", "a2"}) {
            ContentValues values = new ContentValues();
            values.put("date", 0L);
            values.put("question", "q");
            values.put("answer", answer);
            db.insert(SaveDataBase.TABLE_NAME, null, values);
        }
        db.close();
        fullSave(start).performClick();
        ActivitySave save = next(start, ActivitySave.class);
        RecyclerView list = save.findViewById(R.id.savedRecycler);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("a2", ((TextView) second.findViewById(R.id.saveRecyclerItemAnswer)).getText());
        assertEquals("01-01-70", ((TextView) second.findViewById(R.id.saveRecyclerDate)).getText());

        // Rejecting in the dialog keeps both rows. Accepting removes the tapped row from both the
        // list and the table, leaving a1. Each step idles a second so the dialog transaction runs.
        second.findViewById(R.id.deleteSaveImg).performClick();
        StartApp.idle(1);
        dialogView(save, R.id.dialogDeleteReject).performClick();
        StartApp.idle(1);
        assertEquals(2, DivinationTest.saved(save).getCount());
        second.findViewById(R.id.deleteSaveImg).performClick();
        StartApp.idle(1);
        dialogView(save, R.id.dialogDeleteAccept).performClick();
        StartApp.idle(1);
        assertEquals(1, list.getAdapter().getItemCount());
        Cursor cursor = DivinationTest.saved(save);
        assertTrue(cursor.moveToFirst());
        assertEquals("a1", cursor.getString(cursor.getColumnIndex("answer")));
        assertEquals(1, cursor.getCount());
    }

    @Test
    @Config(qualifiers = "ru")
    public void buyIsUnpaidUntilTheStoreCompletesIt() {
        Activity start = StartApp.launch();
        assertEquals(start.getString(R.string.startFullVersion), fullSave(start).getText());
        fullSave(start).performClick();
        ActivityBuy buy = next(start, ActivityBuy.class);
        // The ru qualifier makes the price read 149,00 ₽ inside the purchase message, next to
        // buyHint and buyProblem.
        String msg = ((TextView) buy.findViewById(R.id.msg)).getText().toString();
        assertTrue(msg, msg.contains(buy.getString(R.string.buyHint))
                && msg.contains(buy.getString(R.string.price) + " 149,00 ₽")
                && msg.contains(buy.getString(R.string.buyProblem)));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.restore).getVisibility());
        // The right button here closes the purchase screen without a completed store flow, so the
        // full version stays off.
        buy.findViewById(R.id.rightButton).performClick();
        StartApp.idle(1);
        assertTrue(buy.isFinishing());
        assertFalse(MyLab.get(start).isFullVersion());

        // A second route to buying: a save tap without the purchase toasts and then relabels the
        // button, and the next tap opens ActivityBuy, where the flow now completes.
        ActivityDivination divination = DivinationTest.divine(start);
        TextView save = divination.findViewById(R.id.divinationButtonSave);
        save.performClick();
        StartApp.idle(1);
        save.performClick();
        BillingClient.testCompleteNextFlow();
        next(divination, ActivityBuy.class).findViewById(R.id.rightButton).performClick();
        StartApp.idle(1);
        // Completion switches MyLab to the full version and relabels both the start button and the
        // divination save button without relaunching either screen.
        assertTrue(MyLab.get(start).isFullVersion());
        assertEquals(start.getString(R.string.startSaved), fullSave(start).getText());
        assertEquals(start.getString(R.string.save), save.getText());
        assertTrue(BillingClient.newBuilder(start).build().queryPurchases(BillingClient.SkuType.INAPP)
                .getPurchasesList().get(0).isAcknowledged());
    }

    @Test
    public void ownedPurchaseIsRestoredOnStart() {
        BillingClient.testOwn(FULL_ID);
        Activity start = StartApp.launch();
        assertTrue(MyLab.get(start).isFullVersion());
        // The price is expected in this form even without the ru qualifier.
        assertEquals("149,00 ₽", MyLab.get(start).getPrice());
        assertEquals(start.getString(R.string.startSaved), fullSave(start).getText());
        assertTrue(BillingClient.newBuilder(start).build().queryPurchases(BillingClient.SkuType.INAPP)
                .getPurchasesList().get(0).isAcknowledged());
    }
}
