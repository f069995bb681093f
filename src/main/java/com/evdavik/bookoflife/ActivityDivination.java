/*
 * Runs a two-wheel divination for one question, chosen by an index in the intent. Each wheel can
 * be touched once; the touch draws a random spin count, starts a MyWheel animation and stores a
 * value from 0 to 5 in dices. MyWheel calls endWheelRotation when a wheel stops. Once both values
 * are set and both wheels have stopped, the answer from MyLab is shown with save and share
 * buttons. A broadcast on the fullCheck action relabels the save button; its receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.evdavik.bookoflife;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavik.bookoflife.Localization.ActivityBase;
import com.evdavik.bookoflife.Objects.Question;

import java.util.Date;

public class ActivityDivination extends ActivityBase implements MyWheel.EndofRotation {

    public static final String QUESTION = "question";

    Question question;

    /**
     * Slot 0 holds the first wheel's value and slot 1 the second's. A value of -1 means that wheel
     * has not been touched yet.
     */
    private int[] dices;

    TextView description;

    /**
     * Each flag stays true while its wheel is still turning and is cleared by endWheelRotation.
     */
    boolean rotate1,rotate2;

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.equals(intent.getAction(), getString(R.string.fullCheck)))
                checkFull();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_divination);

        description = findViewById(R.id.descriptionShort);
        dices = new int[]{-1,-1};
        rotate1 = true;
        rotate2 = true;
        // When the intent has no index extra, question 0 is used.
        question = MyLab.get(this).getQuestions().get(getIntent().getIntExtra(QUESTION,0));

        ((TextView)findViewById(R.id.header)).setText(question.getName());

        findViewById(R.id.wheel).setAlpha(0.8f);
        findViewById(R.id.wheel2).setAlpha(0.8f);

        findViewById(R.id.wheel2).setOnTouchListener((v, event) -> {
         // random is an integer from 12 to 23. Removing the touch listener makes each wheel spin
         // only once.
         int random = (int) (Math.random() * 12 + 12);
         v.setOnTouchListener(null);
         new MyWheel(ActivityDivination.this, v, random, -1);

         description.setText(getString(R.string.instruction2));

         // The second wheel spins the other way (-1) and its value is offset by 3. For example,
         // random 14 gives (14 + 3) % 6 = 5 here, while the first wheel with 14 gives 14 % 6 = 2.
         dices[1] = (random + 3) % 6;

         return true;
        });

        findViewById(R.id.wheel).setOnTouchListener((v, event) -> {
            int random = (int) (Math.random() * 12 + 12);
            v.setOnTouchListener(null);
            new MyWheel(ActivityDivination.this, v, random, 1);

            description.setText(getString(R.string.instruction2));

            dices[0] = random % 6;

            return true;
        });

        // The posts run after onCreate returns, so getWidth() is read once the wheels have a
        // laid-out width rather than the 0 they report during onCreate.
        findViewById(R.id.wheel).postDelayed(() ->
                setMarginsForCircle(findViewById(R.id.wheel),true),10);
        findViewById(R.id.wheel).postDelayed(() ->
                setMarginsForCircle(findViewById(R.id.wheel2),false),10);

        registerReceiver(broadcastReceiver,new IntentFilter(getString(R.string.fullCheck)));

    }

    /**
     * Pulls a wheel outward by a negative margin: the first wheel to the left by its own width,
     * the second to the right by the first wheel's width. Both get weight 1.
     */
    private void setMarginsForCircle(View wheel, boolean left) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wheel.getLayoutParams();
        if(left)
            params.leftMargin = wheel.getWidth() * -1;
        else
            params.rightMargin = findViewById(R.id.wheel).getWidth() * -1;
        params.weight = 1;
        wheel.setLayoutParams(params);
    }

    private void showAnswer() {
        findViewById(R.id.divinationLLButtons).setVisibility(View.VISIBLE);

        description.setText(MyLab.get(this).getAnswer(question.getPosition(),dices[0],dices[1]));

        findViewById(R.id.divinationButtonSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the full version the button works in two steps. The first tap, while it
                // still reads save, shows a toast and relabels the button 500 ms later. Any later
                // tap with a different label opens ActivityBuy.
                if(!MyLab.get(ActivityDivination.this).isFullVersion()){
                    if(((Button)findViewById(R.id.divinationButtonSave)).getText().toString()
                            .equals(getString(R.string.save))){
                        StaticToaster.makeToaster(ActivityDivination.this,
                                getString(R.string.needFullForSave),false,false);
                        findViewById(R.id.divinationButtonSave).postDelayed(() ->
                         ((Button)findViewById(R.id.divinationButtonSave)).setText(getString
                                 (R.string.full)),500);
                    }else{
                        startActivity(new Intent(ActivityDivination.this,ActivityBuy.class));
                    }
                }else{
                    // With the full version the button is hidden, so the same answer is stored
                    // only once. A row is then inserted with the current time in milliseconds, the
                    // question name and the answer text on screen.
                    findViewById(R.id.divinationButtonSave).setVisibility(View.INVISIBLE);
                    SQLiteDatabase database = new SaveDataBase(ActivityDivination.this)
                            .getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(SaveDataBase.DATE,new Date().getTime());
                    values.put(SaveDataBase.QUESTION,question.getName());
                    values.put(SaveDataBase.ANSWER, ((TextView)findViewById(R
                            .id.descriptionShort)).getText().toString());
                    database.insert(SaveDataBase.TABLE_NAME,null,values);
                    StaticToaster.makeToaster(ActivityDivination.this,
                            ActivityDivination.this.getString(R.string.questionSaved),
                            false,false);
                    database.close();
                }

            }
        });

        findViewById(R.id.divinationButtonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text gives the question and the answer, each on its own line after a
                // label and "* ", followed directly by the sharingURL string.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.sharingQuestion) + " \n* " + question.getName() + " \n" +
                                getString(R.string.sharingAnswer) + " \n* " +
                                ((TextView) findViewById(R
                        .id.descriptionShort)).getText().toString() +
                                ActivityDivination.this.getString(R.string.sharingURL));
                sendIntent.setType("text/plain");
                Intent shareIntent =
                        Intent.createChooser(sendIntent, getString(R.string.startSharingHeader));
                startActivity(shareIntent);
            }
        });

    }

    /**
     * Sets the save button label to save or buy from MyLab's full-version flag; the broadcast
     * receiver calls this.
     */
    private void checkFull() {
        ((Button)findViewById(R.id.divinationButtonSave)).setText(getString(MyLab.get(this)
                .isFullVersion() ? R.string.save : R.string.buy));
    }

    @Override
    public void endWheelRotation(View view) {
        // The wheels are told apart by comparing the view with the first wheel; any other view
        // counts as the second.
        if(view == findViewById(R.id.wheel))
            rotate1 = false;
        else
            rotate2 = false;
        // The answer appears only after both wheels have stopped and both values are set. The dice
        // checks also keep it hidden if a wheel stops before its value was stored.
        if(dices[0] >= 0 && dices[1] >= 0 && !rotate1 && !rotate2){
            showAnswer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
