/*
 * Only the layout-inflation constructor is declared, so the view is built from XML; it then
 * applies typeface 1 of TypeFaces, the same font the list rows use.
 */
package com.evdavik.bookoflife.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evdavik.bookoflife.TypeFaces;

/**
 * TextView drawn in the app's font.
 */
public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeFaces.get(context, 1));
    }
}
