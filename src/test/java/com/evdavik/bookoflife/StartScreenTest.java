/*
 * Exercises the start screen: its labels, the one-time novelty toast, the advice wheel and
 * language switching. It also covers the about, more and author dialogs, the Russian-only course
 * promo and the exit dialog. Dialogs are DialogFragments tagged dialog, opened by a click followed
 * by a second of looper time. Links are checked through the data string of the last started
 * activity. Settings are checked in the myPrefs shared preferences, which persist across
 * relaunches and newProcess within a test.
 */
package com.evdavik.bookoflife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class StartScreenTest extends AppTest {
    private static Dialog dialog(Activity activity) {
        DialogFragment fragment = (DialogFragment) ((ActivityStart) activity)
                .getSupportFragmentManager().findFragmentByTag("dialog");
        // Null when no fragment carries the tag, which the tests use to check that no dialog
        // opened.
        return fragment == null ? null : fragment.getDialog();
    }

    private static Dialog open(Activity start, int viewId) {
        start.findViewById(viewId).performClick();
        StartApp.idle(1);
        return dialog(start);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    private static int flag(Activity start) {
        // Compares the resource id the flag drawable was created from, not the image.
        return shadowOf(((ImageView) start.findViewById(R.id.langIcon)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void launcherOpensStartScreenWithItsButtons() {
        Activity start = StartApp.launch();
        assertTrue(start instanceof ActivityStart);
        String screen = StartApp.screen(start);
        for (int id : new int[]{R.string.startDivination, R.string.startFullVersion,
                R.string.startAbout, R.string.startMore}) {
            // Each of the four start labels must be among the visible texts.
            assertTrue(screen, screen.contains(start.getString(id)));
        }
    }

    @Test
    public void noveltyToastShowsOnTheFirstStartOnly() {
        Activity start = StartApp.launch();
        // The first launch toasts and stores NOV_NUMBER, and while that value is stored no toast
        // follows; a value one lower brings the toast back. The toast list is reset first so an
        // older toast is not taken for a new one.
        assertEquals(start.getString(R.string.novelty), toast());
        assertEquals(ActivityStart.NOV_NUMBER, prefs(start).getInt(ActivityStart.NOVELTY, 0));
        ShadowToast.reset();
        StartApp.launch();
        assertNull(ShadowToast.getLatestToast());

        prefs(start).edit().putInt(ActivityStart.NOVELTY, ActivityStart.NOV_NUMBER - 1).commit();
        StartApp.launch();
        assertEquals(start.getString(R.string.novelty), toast());
    }

    @Test
    public void adviceWheelGivesAdviceWhenItStops() {
        Activity start = StartApp.launch();
        View wheel = start.findViewById(R.id.startWheel);
        ShadowToast.reset();
        // Two touches and ten seconds yield exactly one toast, one of six advice strings whose ids
        // are taken as consecutive from startAdvice1; one more touch gives a second toast.
        touch(wheel);
        touch(wheel);
        StartApp.idle(10);
        assertEquals(1, ShadowToast.shownToastCount());
        String[] advice = new String[6];
        for (int i = 0; i < 6; i++) {
            advice[i] = start.getString(R.string.startAdvice1 + i);
        }
        assertTrue(toast(), Arrays.asList(advice).contains(toast()));
        touch(wheel);
        StartApp.idle(10);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    @Config(qualifiers = "ru")
    public void languageChoiceRestartsInItAndHolds() throws Exception {
        ActivityStart start = (ActivityStart) StartApp.launch();
        assertEquals(R.drawable.flag_ru, flag(start));
        start.findViewById(R.id.langIcon).performClick();
        assertEquals(View.VISIBLE, start.fragmentLanguage.getView().getVisibility());
        // Under the ru qualifier the flag starts Russian. Choosing English swaps the flag at once
        // and starts a new start screen with FLAG_ACTIVITY_CLEAR_TASK; peek leaves that intent in
        // place for next to open.
        start.fragmentLanguage.getView().findViewById(R.id.langEn).performClick();
        assertEquals(R.drawable.flag_en, flag(start));
        Intent restart = shadowOf(start).peekNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity english = next(start, ActivityStart.class);
        assertEquals("Divine", ((TextView) english.findViewById(R.id.startDivinationButton))
                .getText());
        // MyLab's questions are rebuilt in English as well as the views.
        assertEquals("Will my wish come true?", MyLab.get(english).getQuestions().get(0).getName());
        assertEquals(R.drawable.flag_en, flag(english));

        // Singletons are cleared but the preferences stay, so a fresh launch is English even
        // though the device qualifier is still ru, and so is the next screen.
        newProcess();
        Activity again = StartApp.launch();
        assertEquals("Divine", ((TextView) again.findViewById(R.id.startDivinationButton))
                .getText());
        again.findViewById(R.id.startDivinationButton).performClick();
        assertEquals("Choose a question", ((TextView) next(again, ActivityChoose.class)
                .findViewById(R.id.header)).getText());
    }

    @Test
    public void aboutDialogShowsTheTextAndClosesOnTap() {
        Activity start = StartApp.launch();
        Dialog about = open(start, R.id.startAboutButton);
        // The dialog shows textAbout and closes when its text is tapped.
        assertEquals(start.getString(R.string.textAbout), text(about, R.id.aboutText));
        about.findViewById(R.id.aboutText).performClick();
        StartApp.idle(1);
        assertFalse(about.isShowing());
    }

    @Test
    public void moreDivinationsListsBothTabsAndOpensLinks() {
        Activity start = StartApp.launch();
        Dialog more = open(start, R.id.startMoreButton);
        RecyclerView list = more.findViewById(R.id.recyclerView);
        // The divinations tab is selected first, with 3 entries. Tapping our switches to contacts,
        // with 4 entries, and the second contacts row opens its url.
        assertTrue(more.findViewById(R.id.toDivinationHeader).isSelected());
        assertEquals(3, list.getAdapter().getItemCount());
        more.findViewById(R.id.our).performClick();
        StartApp.idle(1);
        assertTrue(more.findViewById(R.id.toContactHeader).isSelected());
        assertEquals(4, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("VK", ((TextView) row.findViewById(R.id.itemName)).getText());
        row.performClick();
        assertEquals("https://vk.com/", opened(start));
    }

    @Test
    public void authorDialogOpensContactsAndInstagramOnlyInEnglish() {
        Activity start = StartApp.launch();
        Dialog author = open(start, R.id.iconAuthor);
        // In the default locale all three author links are shown and open their sites; the Russian
        // promo test below finds toInsta hidden.
        author.findViewById(R.id.toVK).performClick();
        assertEquals("https://vk.com/", opened(start));
        author.findViewById(R.id.toTelegram).performClick();
        assertEquals("https://t.me/", opened(start));
        author.findViewById(R.id.toInsta).performClick();
        assertEquals("https://www.instagram.com/", opened(start));
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianStartOpensThePromoOncePerDate() {
        // In Russian the promo opens by itself on launch, naming MyLab's next date and the days
        // left with the matching word form.
        Activity start = StartApp.launch();
        Dialog promo = dialog(start);
        String next = MyLab.get(start).getNextDate();
        int days = MyLab.get(start).getDaysForNearestDate();
        assertEquals("Набор на курс до " + next + ".", text(promo, R.id.header));
        assertEquals("(осталось " + days + " " + Psfs.getDay(days) + ")",
                text(promo, R.id.subTitle));
        promo.findViewById(R.id.infoButton).performClick();
        assertEquals(start.getString(R.string.learningUrl), opened(start));
        // Closing stores the shown date under reklama. The next launch then shows no promo, while
        // a different stored date brings it back.
        promo.findViewById(R.id.text).performClick();
        StartApp.idle(1);
        assertFalse(promo.isShowing());
        assertEquals(next, prefs(start).getString("reklama", ""));

        assertNull(dialog(StartApp.launch()));
        prefs(start).edit().putString("reklama", "15 мая 2000").commit();
        assertTrue(dialog(StartApp.launch()).isShowing());
        // In Russian the author dialog hides the toInsta link.
        Dialog author = open(start, R.id.iconAuthor);
        assertEquals(View.GONE, author.findViewById(R.id.toInsta).getVisibility());
    }

    @Test
    public void englishStartHidesThePromo() {
        Activity start = StartApp.launch();
        // In English the promo banner is invisible and no promo dialog opens.
        assertEquals(View.INVISIBLE, start.findViewById(R.id.reklamaKurs).getVisibility());
        assertNull(dialog(start));
    }

    @Test
    public void backOpensExitDialogWhoseRateIsAskedOnce() {
        Activity start = StartApp.launch();
        // Back opens the exit dialog rather than finishing; the dialog shows the second reklama
        // text and opens reklamaUrl.
        start.onBackPressed();
        StartApp.idle(1);
        Dialog exit = dialog(start);
        assertFalse(start.isFinishing());
        assertEquals(start.getResources().getStringArray(R.array.reklama_text)[1],
                text(exit, R.id.toReklamaText));
        exit.findViewById(R.id.toReklamaText).performClick();
        assertEquals(start.getString(R.string.reklamaUrl), opened(start));
        // Tapping rate opens ratingURL and sets SHOW_EXIT; leftButton then finishes the activity.
        exit.findViewById(R.id.dialogRate).performClick();
        assertEquals(start.getString(R.string.ratingURL), opened(start));
        assertTrue(prefs(start).getBoolean(DialogCustom.SHOW_EXIT, false));
        exit.findViewById(R.id.leftButton).performClick();
        StartApp.idle(1);
        assertTrue(start.isFinishing());

        // With SHOW_EXIT set, a later exit dialog hides both the rate button and the message.
        Activity again = StartApp.launch();
        again.onBackPressed();
        StartApp.idle(1);
        assertEquals(View.INVISIBLE, dialog(again).findViewById(R.id.dialogRate).getVisibility());
        assertEquals(View.GONE,
                dialog(again).findViewById(R.id.exitDialogMessage).getVisibility());
    }
}
