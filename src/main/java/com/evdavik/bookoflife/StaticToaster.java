/*
 * Shows a toast built from a custom layout, with its text in the app font.
 */
package com.evdavik.bookoflife;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class StaticToaster {
    /**
     * duration true gives Toast.LENGTH_LONG and false LENGTH_SHORT. center true places the toast
     * at the screen centre moved 60 pixels down; otherwise the system's default position is kept.
     */
    static void makeToaster(Context context, String message, boolean center, boolean duration) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_layout, null);
        ((TextView)view.findViewById(R.id.toasterText)).setText(message);
        ((TextView)view.findViewById(R.id.toasterText)).setTypeface(TypeFaces.get(context, 1));
        toast.setView(view);
        if (duration){
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (center){
            toast.setGravity(Gravity.CENTER, 0, 60);
        }
        toast.show();
    }
}
