/*
 * Shows a purchase prompt whose message combines a hint with the price from MyLab. The left button
 * only closes the screen, while the right button hands the purchase to BillingHelper and then
 * closes it as well.
 */
package com.evdavik.bookoflife;

import android.os.Bundle;
import android.view.View;

import com.evdavik.bookoflife.CustomViews.MyTextView;
import com.evdavik.bookoflife.Localization.ActivityBase;

public class ActivityBuy extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy);
        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillingHelper.get(ActivityBuy.this).startBuy(ActivityBuy.this);
                finish();
            }
        });

        // The message is built as the hint, a blank line, then the price label, a space, the price
        // from MyLab and a question mark.
        String msg = getString(R.string.buyHint) + "\n\n" + getString(R.string.price) + " " +
                MyLab.get(this).getPrice() + "?";
        // The restore hint is only shown when the localized text contains a Cyrillic letter
        if (getString(R.string.buyProblem).contains("е")) {
            msg = msg + "\n\n" + getString(R.string.buyProblem);
            // The restore view is toggled together with the extra paragraph, so both appear or
            // neither does.
            findViewById(R.id.restore).setVisibility(View.VISIBLE);
        } else
            findViewById(R.id.restore).setVisibility(View.GONE);

        ((MyTextView)findViewById(R.id.msg)).setText(msg);
    }

}
