/*
 * Shows the saved question–answer rows from SaveDataBase and lets the user delete them. onCreate
 * reads all rows in query order into saved, closes the database, and binds a RecyclerView. When
 * there are no rows, it shows an empty-state text that closes the screen on tap. A delete icon
 * records the row position and opens a DialogCustom. deleteAnswer, the DeleteAnswer callback, then
 * removes that list entry and the database row at the same position.
 */
package com.evdavik.bookoflife;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.bookoflife.Localization.ActivityBase;
import com.evdavik.bookoflife.Objects.SavedQuestion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivitySave extends ActivityBase implements DialogCustom.DeleteAnswer {
    /**
     * In-memory copy of the table rows, kept in the order of an unsorted query; deleteAnswer
     * relies on this order to map list positions to rows.
     */
    ArrayList<SavedQuestion> saved;
    SQLiteDatabase database;

    RecyclerView recyclerView;

    /**
     * Position of the row whose delete icon was tapped last, read later by deleteAnswer.
     */
    int positionClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ((TextView)findViewById(R.id.savedHeader)).setTypeface(TypeFaces.get(this,1));
        ((TextView)findViewById(R.id.savedEmpty)).setTypeface(TypeFaces.get(this,1));

        recyclerView = findViewById(R.id.savedRecycler);

        saved = new ArrayList<>();
        database = new SaveDataBase(this).getWritableDatabase();
        Cursor cursor = database.
                query(SaveDataBase.TABLE_NAME, null, null, null, null, null, null);
        SavedQuestion savedQuestion;
        Calendar cal = Calendar.getInstance();

        // moveToFirst returns false when the table has no rows, which selects the empty-state
        // branch.
        if (cursor.moveToFirst()) {
            findViewById(R.id.savedEmpty).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            do {
                savedQuestion = new SavedQuestion();
                // The stored value is milliseconds since the epoch, turned into a Date through the
                // one shared Calendar.
                cal.setTimeInMillis(cursor.getLong(cursor.
                        getColumnIndex(SaveDataBase.DATE)));
                savedQuestion.setDate(cal.getTime());
                savedQuestion.setQuestion(cursor.getString(cursor.
                        getColumnIndex(SaveDataBase.QUESTION)));
                savedQuestion.setAnswer(cursor.getString(cursor.
                        getColumnIndex(SaveDataBase.ANSWER)));
                saved.add(savedQuestion);
            } while (cursor.moveToNext());
        }else{
            findViewById(R.id.savedEmpty).setVisibility(View.VISIBLE);
            findViewById(R.id.savedEmpty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            recyclerView.setVisibility(View.GONE);
        }

        // Both the cursor and the database are closed here, so deleteAnswer opens a connection of
        // its own.
        cursor.close();
        database.close();

        // The adapter is attached even when the list is empty; it then reports zero items.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerViewAdapter());
    }

    @Override
    public void deleteAnswer() {
        // The list entry is removed first, but the fresh query below still contains the table row,
        // so positionClicked points to the same record in both. For example, deleting position 2
        // removes list item 2 and the third row of the query, matched by its id column.
        saved.remove(positionClicked);
        recyclerView.getAdapter().notifyDataSetChanged();
        SQLiteDatabase database = new SaveDataBase(ActivitySave.this)
                .getWritableDatabase();
        // Rows are matched to list items by their position in the unsorted query
        Cursor cursor = database.query(SaveDataBase.TABLE_NAME, null, null,
                null, null, null, null, null);
        // If the position is past the last row, moveToPosition returns false and nothing is
        // deleted.
        if (cursor.moveToPosition(positionClicked))
            database.delete(SaveDataBase.TABLE_NAME,
                    "id = " +
                            String.valueOf(cursor.getInt(cursor
                                    .getColumnIndex("id"))), null);
        cursor.close();
        database.close();
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

        RecyclerViewAdapter() {}

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_recycler_save,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each row shows the same saved Date twice: once as dd-MM-yy and once as 24-hour
            // HH:mm.
            SimpleDateFormat format =
                    new SimpleDateFormat("dd-MM-yy");
            holder.date.setText(format.format(saved.get(position).getDate()));
            format = new SimpleDateFormat("HH:mm");
            holder.time.setText(format.format(saved.get(position).getDate()));
            holder.answer.setText(saved.get(position).getAnswer());
            holder.question.setText(saved.get(position).getQuestion());

            // Odd positions (1, 3, 5…) get the alternate background, and even ones have it
            // cleared, which also resets recycled views.
            if(position%2 != 0)
                holder.ll.setBackgroundColor(getResources().getColor(R.color.back_other));
            else
                holder.ll.setBackgroundResource(0);

        }

        @Override
        public int getItemCount() {
            return saved.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            private TextView date,time,question,answer;
            ImageView delete;
            private LinearLayout ll;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.saveRecyclerDate);
                time = itemView.findViewById(R.id.saveRecyclerTime);
                question = itemView.findViewById(R.id.saveRecyclerItemQuestion);
                answer = itemView.findViewById(R.id.saveRecyclerItemAnswer);
                delete = itemView.findViewById(R.id.deleteSaveImg);
                ll = itemView.findViewById(R.id.recyclerSaveLayout);

                date.setTypeface(TypeFaces.get(ActivitySave.this,1));
                time.setTypeface(TypeFaces.get(ActivitySave.this,1));
                question.setTypeface(TypeFaces.get(ActivitySave.this,1));
                answer.setTypeface(TypeFaces.get(ActivitySave.this,1));

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is stored before the dialog opens because the deleteAnswer
                        // callback takes no argument.
                        positionClicked = getAdapterPosition();
                        DialogCustom.newInstance(DialogCustom.DELETE_SAVE).show(getSupportFragmentManager(),
                                DialogCustom.TAG);
                    }
                });

            }
        }
    }


}
