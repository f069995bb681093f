/*
 * Builds one of six app dialogs inside a single DialogFragment: about, exit, more divinations,
 * delete confirmation, author contacts and a next-date notice. newInstance stores a type code in
 * the arguments bundle, and onCreateDialog reads it back to pick the builder method, so the choice
 * survives the fragment being re-created. The host activity is bound as a DeleteAnswer callback
 * during attach and released on detach, and only the delete dialog calls it. Several dialogs share
 * dismissListener to close on a tap, and the exit dialog keeps a preference flag that hides its
 * rating prompt after the user has followed it.
 */
package com.evdavik.bookoflife;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.bookoflife.Adapters.ContactsAdapter;
import com.evdavik.bookoflife.Adapters.DivinationAdapter;
import com.evdavik.bookoflife.CustomViews.MyTextView;

public class DialogCustom extends DialogFragment {
    public static final String TAG = "dialog";
    /**
     * Type codes passed to newInstance; each maps to one builder method in onCreateDialog.
     */
    public static final int ABOUT = 1;
    public static final int EXIT = 2;
    public static final int MORE_DIVINATIONS = 3;
    public static final int DELETE_SAVE = 4;
    public static final int AUTHOR = 5;
    public static final int REKLAMA = 6;


    /**
     * Loaded in exitDialog and read by its rating click handler; it stays null for every other
     * dialog type.
     */
    SharedPreferences save;
    public static final String PREFERENCES = "myPrefs";
    public static final String REKLAMA_CLICKED = "reklama";
    public static final String TYPE = "type";
    /**
     * Preference key set to true when the rating button is tapped. While it is true, the exit
     * dialog hides the rating button and the message.
     */
    public static final String SHOW_EXIT = "showexit";

    /**
     * The public no-argument constructor lets the framework re-create the fragment, and the type
     * then comes from the restored arguments rather than from constructor parameters.
     */
    public DialogCustom(){}
    public static DialogCustom newInstance(int type){
        Bundle args = new Bundle();
        args.putInt(TYPE,type);
        DialogCustom dialog = new DialogCustom();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A type code with no matching case falls through to the superclass's default dialog.
        switch (getArguments().getInt(TYPE)){
            case ABOUT:{
                return about();
            }
            case EXIT:{
                return exitDialog();
            }
            case MORE_DIVINATIONS:{
                return moreDivinations();
            }
            case DELETE_SAVE:{
                return deleteSave();
            }
            case AUTHOR:{
                return aboutAuthor();
            }
            case REKLAMA:{
                return reklamaDialog();
            }
        }
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Shows the next date from MyLab and how many days are left. The day word comes from
     * Psfs.getDay(days), so its form follows the count.
     */
    private Dialog reklamaDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reklama,null,false);
        builder.setView(v);
        // The header is the reklamaHeader string, a space, MyLab's next date and a full stop.
        String date = getString(R.string.reklamaHeader)+" "+MyLab.get(getActivity()).getNextDate()+".";
        ((MyTextView)v.findViewById(R.id.header)).setText(date);
        int days = MyLab.get(getActivity()).getDaysForNearestDate();
        // With days = 3 the subtitle becomes an opening bracket, leftTime, " 3 ", Psfs.getDay(3)
        // and a closing bracket.
        date = "("+getString(R.string.leftTime)+" "+days+" "+Psfs.getDay(days)+")";
        ((MyTextView)v.findViewById(R.id.subTitle)).setText(date);
        // Tapping the text, the image or the back control closes the dialog through the shared
        // dismissListener.
        v.findViewById(R.id.text).setOnClickListener(dismissListener);
        v.findViewById(R.id.img).setOnClickListener(dismissListener);
        v.findViewById(R.id.back).setOnClickListener(dismissListener);
        // Opens the learning URL in whichever app handles ACTION_VIEW; the dialog itself stays
        // open.
        v.findViewById(R.id.infoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent website = new Intent(Intent.ACTION_VIEW);
                website.setData(Uri.parse(getString(R.string.learningUrl)));
                getActivity().startActivity(website);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    private Dialog aboutAuthor(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_about_author,null,false);
        builder.setView(v);
        v.findViewById(R.id.txt).setOnClickListener(dismissListener);
        // The contact buttons use fixed positions in MyLab's contact list: 1 here, 2 for the next
        // button and 3 for the third. The list order must stay in step with this layout.
        v.findViewById(R.id.toVK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent website = new Intent(Intent.ACTION_VIEW);
                website.setData(Uri.parse(MyLab.get(getActivity()).getContacts().get(1).getUrl()));
                getActivity().startActivity(website);
            }
        });
        v.findViewById(R.id.toTelegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent website = new Intent(Intent.ACTION_VIEW);
                website.setData(Uri.parse(MyLab.get(getActivity()).getContacts().get(2).getUrl()));
                getActivity().startActivity(website);
            }
        });
        // When the toInsta label contains the letter у, that button is hidden and gets no
        // listener. Otherwise it is shown and opens contact 3.
        if(getString(R.string.toInsta).contains("у")){
            v.findViewById(R.id.toInsta).setVisibility(View.GONE);
        }else{
            v.findViewById(R.id.toInsta).setVisibility(View.VISIBLE);
            v.findViewById(R.id.toInsta).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent website = new Intent(Intent.ACTION_VIEW);
                    website.setData(Uri.parse(MyLab.get(getActivity()).getContacts().get(3).getUrl()));
                    getActivity().startActivity(website);
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    private Dialog moreDivinations(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.myDialogStyle);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_more_divination,null,false);
        builder.setView(v);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        ((TextView)v.findViewById(R.id.our)).setTypeface(TypeFaces.get(getActivity(),1));
        ((TextView)v.findViewById(R.id.toDivinationHeader)).setTypeface(TypeFaces.get(getActivity(),1));
        ((TextView)v.findViewById(R.id.toContactHeader)).setTypeface(TypeFaces.get(getActivity(),1));
        ((TextView)v.findViewById(R.id.externalLink)).setTypeface(TypeFaces.get(getActivity(),1));
        // The shared title works as a toggle. It clicks whichever tab is not selected, so each tap
        // flips between the two lists.
        v.findViewById(R.id.our).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(v.findViewById(R.id.toDivinationHeader).isSelected()){
                    v.findViewById(R.id.toContactHeader).performClick();
                }else{
                    v.findViewById(R.id.toDivinationHeader).performClick();
                }
            }
        });
        v.findViewById(R.id.toDivinationHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab sets both selection states and installs a fresh layout manager and
                // adapter, so switching rebuilds the list instead of reusing the previous one.
                v.findViewById(R.id.toContactHeader).setSelected(false);
                v.findViewById(R.id.toDivinationHeader).setSelected(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new DivinationAdapter(getActivity()));
            }
        });
        v.findViewById(R.id.toContactHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.findViewById(R.id.toContactHeader).setSelected(true);
                v.findViewById(R.id.toDivinationHeader).setSelected(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new ContactsAdapter(getActivity()));
            }
        });
        // Selects the divinations tab before the dialog is created, so the list is filled on first
        // show and the title toggle has a selected tab to test.
        v.findViewById(R.id.toDivinationHeader).performClick();


        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    private Dialog exitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.myDialogStyle);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit,null,false);
        builder.setView(v);
        save = getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        ((Button)v.findViewById(R.id.leftButton)).setTypeface(TypeFaces.get(getActivity(),1));
        // INVISIBLE keeps the rating button's space in the layout, while GONE removes the message
        // completely.
        if(save.getBoolean(SHOW_EXIT,false)) {
            v.findViewById(R.id.dialogRate).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.exitDialogMessage).setVisibility(View.GONE);
        }
        // Fills the promo block included in this layout with the promo text at index 1, wired the
        // same way as FragmentReklama's own view.
        FragmentReklama.doReklama(getActivity(),v,1);
        v.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Closing the dialog also finishes the host activity, which makes this the exit
                // path.
                getActivity().finish();
            }
        });
        ((TextView)v.findViewById(R.id.exitDialogMessage)).setTypeface(TypeFaces.get(getActivity(),1));
        ((Button)v.findViewById(R.id.dialogRate)).setTypeface(TypeFaces.get(getActivity(),1));
        v.findViewById(R.id.dialogRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the store page opens, and the dialog is not
                // dismissed. The rating button therefore disappears only the next time this dialog
                // is built.
                SharedPreferences.Editor editor = save.edit();
                editor.putBoolean(SHOW_EXIT,true);
                editor.apply();
                Intent website = new Intent(Intent.ACTION_VIEW);
                website.setData(Uri.parse(getString(R.string.ratingURL)));
                startActivity(website);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Builds the confirmation dialog for deletion. Button text sizes are converted from the
     * dimension's pixels to sp by dividing by scaledDensity, because setTextSize(float) takes sp.
     * For example, 24px at scaledDensity 1.5 gives 16sp, which renders back as 24px.
     */
    private Dialog deleteSave(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.myDialogStyle);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_save,null,false);
        builder.setView(v);
        v.findViewById(R.id.dialogDeleteReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        v.findViewById(R.id.dialogDeleteAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the host's callback first and then closes. This depends on onAttach having
                // bound a host that implements DeleteAnswer.
                deleteAnswer.deleteAnswer();
                dismiss();
            }
        });
        ((TextView)v.findViewById(R.id.dialogDeleteReject)).setTypeface(TypeFaces.get(getActivity(),1));
        ((TextView)v.findViewById(R.id.dialogDeleteAccept)).setTypeface(TypeFaces.get(getActivity(),1));
        ((TextView)v.findViewById(R.id.dialogDeleteMessage)).setTypeface(TypeFaces.get(getActivity(),1));
        ((Button) v.findViewById(R.id.dialogDeleteAccept)).setTextSize(getResources().getDimension(R.dimen.mediumTextSize)/getResources().getDisplayMetrics().scaledDensity);
        ((Button) v.findViewById(R.id.dialogDeleteReject)).setTextSize(getResources().getDimension(R.dimen.mediumTextSize)/getResources().getDisplayMetrics().scaledDensity);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private Dialog about(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyle);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_about,null,false);
        builder.setView(v);
        ((TextView)v.findViewById(R.id.aboutText)).setTypeface(TypeFaces.get(getActivity(),1));
        ((TextView)v.findViewById(R.id.aboutText)).setText(getString(R.string.textAbout));
        v.findViewById(R.id.aboutImg).setOnClickListener(dismissListener);
        v.findViewById(R.id.aboutText).setOnClickListener(dismissListener);
        AlertDialog dialog = builder.create();
        // A back press or a tap outside closes this dialog, and so do taps on its image and text.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    /**
     * Host callback for the delete dialog. It is set during attach and cleared on detach, so the
     * fragment does not keep the activity after leaving it.
     */
    private DeleteAnswer deleteAnswer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement DeleteAnswer, the cast failure is only logged and the
        // field stays unset.
        try{
            deleteAnswer = (DeleteAnswer) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        deleteAnswer = null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Below API 23 (M), this deprecated variant repeats the same cast. On newer releases only
        // the Context overload assigns the field.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                deleteAnswer = (DeleteAnswer) activity;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by the about, author and next-date dialogs for their tap-to-close areas.
     */
    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Implemented by the host activity; deleteAnswer runs when the user accepts the delete dialog.
     */
    public interface DeleteAnswer{
        void deleteAnswer();
    }
}
