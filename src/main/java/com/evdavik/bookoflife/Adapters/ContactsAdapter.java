package com.evdavik.bookoflife.Adapters;

import android.content.Context;

import com.evdavik.bookoflife.MyLab;

/**
 * The author's contacts, in the same rows as the divinations.
 */
public class ContactsAdapter extends DivinationAdapter {
    public ContactsAdapter(Context context) {
        // Same rows and tap behaviour as the divinations; only the list differs.
        super(context, MyLab.get(context).getContacts());
    }
}
