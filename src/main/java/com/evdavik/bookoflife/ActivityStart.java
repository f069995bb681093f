/*
 * Serves as the main menu. It shows a one-time news toast, a language picker fragment, and a wheel
 * whose spin ends in a random advice toast. Its buttons open divination, saving or buying, and
 * several dialogs. Full-version state comes from MyLab and relabels a button both at start and
 * when the fullCheck broadcast arrives; the receiver lives from onCreate to onDestroy. A language
 * change stores the locale through LocaleManager and restarts this activity in a cleared task.
 */
package com.evdavik.bookoflife;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavik.bookoflife.Localization.ActivityBase;
import com.evdavik.bookoflife.Localization.FragmentLanguage;
import com.evdavik.bookoflife.Localization.LocaleManager;

public class ActivityStart extends ActivityBase implements MyWheel.EndofRotation,
        FragmentLanguage.ChangeLanguage{

    /**
     * Preference key and value for the news toast. The toast appears when the stored number is
     * below NOV_NUMBER, and storing NOV_NUMBER keeps it from showing again.
     */
    public static final String NOVELTY = "novelty6";
    public static final int NOV_NUMBER = 13;

    FragmentLanguage fragmentLanguage;

    /**
     * Holds the spin count while the wheel turns, then the advice index from 0 to 5 that
     * endWheelRotation reads.
     */
    int rand;

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.equals(intent.getAction(), getString(R.string.fullCheck)))
                checkFull();
        }
    };

    View.OnTouchListener wheelTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // rand runs from 12 to 23 for the animation and is then reduced mod 6: 17 spins gives
            // advice index 5. The listener stays removed until endWheelRotation attaches it again.
            rand = (int) (Math.random()*12 +12);
            new MyWheel(ActivityStart.this,v,rand, 1);
            rand %= 6;
            v.setOnTouchListener(null);
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Called only to obtain the MyLab instance at startup; the result is not kept.
        MyLab.get(this);

        // A missing key reads as -1, so the toast always shows on a first launch.
        if(getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).getInt(NOVELTY, -1) < NOV_NUMBER){
            getSharedPreferences(DialogCustom.PREFERENCES, MODE_PRIVATE).edit().putInt(NOVELTY, NOV_NUMBER).apply();
            StaticToaster.makeToaster(this, getString(R.string.novelty),true, true);
        }

        fragmentLanguage = (FragmentLanguage) getSupportFragmentManager().findFragmentById(R.id.fragmentLanguage);
        // The picker starts hidden, and its current flag image is copied to langIcon.
        fragmentLanguage.hide();
        ((ImageView)findViewById(R.id.langIcon)).setImageResource(fragmentLanguage.getImg());
        // Called only to obtain the BillingHelper instance at startup; the result is not kept.
        BillingHelper.get(this);
        registerReceiver(broadcastReceiver,new IntentFilter(getString(R.string.fullCheck)));
        checkFull();
        findViewById(R.id.startWheel).setOnTouchListener(wheelTouch);
        findViewById(R.id.iconAuthor).setOnClickListener(view -> DialogCustom.newInstance(DialogCustom.AUTHOR)
                .show(getSupportFragmentManager(),DialogCustom.TAG));
        findViewById(R.id.reklamaKurs).setOnClickListener(view -> {
            DialogCustom.newInstance(DialogCustom.REKLAMA).show(getSupportFragmentManager(),DialogCustom.TAG);
            // The click stores MyLab's next date, which the automatic click below compares
            // against.
            getSharedPreferences(DialogCustom.PREFERENCES,MODE_PRIVATE).edit().
                    putString(DialogCustom.REKLAMA_CLICKED,MyLab.get(this).getNextDate()).apply();
        });
        // The course promo is only offered when the UI is in Russian
        if(((Button)findViewById(R.id.startDivinationButton)).getText().equals("Гадать")){
            // The promo dialog opens by itself at start until the stored value equals getNextDate.
            if(!getSharedPreferences(DialogCustom.PREFERENCES,MODE_PRIVATE).getString(DialogCustom.REKLAMA_CLICKED,"").
                    equals(MyLab.get(this).getNextDate()))findViewById(R.id.reklamaKurs).performClick();
        }else
            findViewById(R.id.reklamaKurs).setVisibility(View.INVISIBLE);
    }

    public void onLangClick(View view) {
        fragmentLanguage.show();
        findViewById(R.id.langIcon).setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeLanguage(int index) {
        findViewById(R.id.langIcon).setVisibility(View.VISIBLE);

        fragmentLanguage.hide();
        // setNewLocale starts the restart; the icon is still refreshed afterwards on this
        // instance.
        setNewLocale(this, index);

        ((ImageView)findViewById(R.id.langIcon)).setImageResource(fragmentLanguage.getImg());
    }

    private void setNewLocale(AppCompatActivity mContext, int index) {
        LocaleManager.setNewLocale(this, index);
        Intent intent = mContext.getIntent();
        // NEW_TASK combined with CLEAR_TASK clears the existing task and starts this activity
        // afresh, so it is recreated under the new locale.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

    }

    private void checkFull() {

        if (!MyLab.get(this).isFullVersion()) {
            ((Button) findViewById(R.id.startFullSaveButton)).setText(getString(R.string.startFullVersion));
        }else {
            ((Button) findViewById(R.id.startFullSaveButton)).setText(getString(R.string.startSaved));
        }
    }

    /**
     * Click handler for the four menu buttons. An activity intent and a dialog are chosen
     * separately and launched after the switch, and an unknown id leaves both null, so nothing
     * happens.
     */
    public void onClick(View v) {

        Intent intent = null;
        DialogCustom custom = null;
        switch (v.getId()){
            case R.id.startAboutButton:
                custom = DialogCustom.newInstance(DialogCustom.ABOUT);
                break;
            case R.id.startDivinationButton:
                intent = new Intent(this, ActivityChoose.class);
                break;
            case R.id.startFullSaveButton:
                // Without the full version the buy screen is started directly, so intent stays
                // null in that case.
                if (MyLab.get(this).isFullVersion())
                    intent = new Intent(this,ActivitySave.class);
                else
                    startActivity(new Intent(this,ActivityBuy.class));
                break;
            case R.id.startMoreButton:
                custom = DialogCustom.newInstance(DialogCustom.MORE_DIVINATIONS);
                break;
        }
        if(intent!= null)
            startActivity(intent);
        if(custom != null)
            custom.show(getSupportFragmentManager(),DialogCustom.TAG);

    }


    @Override
    public void onBackPressed() {
        // Back does not close the screen; it opens the exit dialog instead.
        DialogCustom.newInstance(DialogCustom.EXIT).show(getSupportFragmentManager(),DialogCustom.TAG);
    }

    @Override
    public void endWheelRotation(View view) {
        String res = "";


        // rand was already reduced to 0–5 in the touch handler, so each value selects one of the
        // six advice strings.
        switch (rand) {
            case 0:
                res = getString(R.string.startAdvice1);
                break;
            case 1:
                res = getString(R.string.startAdvice2);
                break;
            case 2:
                res = getString(R.string.startAdvice3);
                break;
            case 3:
                res = getString(R.string.startAdvice4);
                break;
            case 4:
                res = getString(R.string.startAdvice5);
                break;
            case 5:
                res = getString(R.string.startAdvice6);
                break;
        }

        // Re-attaching the listener lets the wheel be spun again only after the previous spin has
        // ended.
        findViewById(R.id.startWheel).setOnTouchListener(wheelTouch);
        StaticToaster.makeToaster(this,res,true,true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

}
