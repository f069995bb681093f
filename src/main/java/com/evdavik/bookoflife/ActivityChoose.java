/*
 * Lists the questions held by MyLab and lets the user open one for divination. A row is greyed
 * with the divider colour when the question needs the full version and the app is not full.
 * Tapping such a row only shows a toast, while any other row starts ActivityDivination with the
 * row position as the question index. The list and the header texts use typeface 1 from TypeFaces,
 * and an ad fragment from the layout is set up on creation.
 */
package com.evdavik.bookoflife;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.bookoflife.Localization.ActivityBase;
import com.evdavik.bookoflife.Objects.Question;

import java.util.ArrayList;

public class ActivityChoose extends ActivityBase {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        recyclerView = findViewById(R.id.chooseRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewAdapter adapter =
                new RecyclerViewAdapter(MyLab.get(this).getQuestions());
        recyclerView.setAdapter(adapter);

        ((TextView)findViewById(R.id.header)).setTypeface(TypeFaces.get(this,1));
        ((TextView)findViewById(R.id.chooseCaution)).setTypeface(TypeFaces.get(this,1));

        // The fragment is looked up from the layout, so activity_choose must contain a
        // FragmentReklama with id reklama, or the setReklama call has nothing to act on.
        FragmentReklama reklama = (FragmentReklama) getSupportFragmentManager().findFragmentById
                (R.id.reklama);
        reklama.setReklama(0);
    }

    /**
     * Resolves a colour resource through ContextCompat from API 23 (M) on, and through the older
     * Resources.getColor below that level.
     */
    public int getCol(int resId){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            return ContextCompat.getColor(this,resId);
        }else
            return this.getResources().getColor(resId);
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

        ArrayList<Question> questions;

        /**
         * The adapter keeps a reference to the list it is given and reads it on every bind and
         * click.
         */
        RecyclerViewAdapter(ArrayList<Question> questions) {
            this.questions = questions;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_recycler_choose,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.txt.setText(questions.get(position).getName());

            // A row is greyed only when both conditions hold: the app lacks the full version and
            // this question requires it. Otherwise the text is set black, which also resets the
            // colour on recycled rows.
            if(!MyLab.get(ActivityChoose.this).isFullVersion() && questions.get(position)
                    .isFullVersion()){
                holder.txt.setTextColor(getCol(R.color.divider));
            }
            else
                holder.txt.setTextColor(getCol(R.color.black));
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            private TextView txt;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                txt = itemView.findViewById(R.id.item_recycler_text);
                txt.setTypeface(TypeFaces.get(ActivityChoose.this,1));
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is read at click time, so the index matches what this
                        // recycled holder currently shows.
                        if(questions.get(getAdapterPosition()).isFullVersion() && !MyLab.get
                                (ActivityChoose.this).isFullVersion()){
                            StaticToaster.makeToaster(ActivityChoose.this,getString(R.string
                                            .requiesFullVersion),
                                    false,false);
                        }
                        else{
                            Intent intent = new Intent(ActivityChoose.this,
                                    ActivityDivination.class);
                            // The position doubles as the index into MyLab's question list, which
                            // ActivityDivination reads back with get(), so both screens depend on
                            // the same list order.
                            intent.putExtra(ActivityDivination.QUESTION,getAdapterPosition());
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

}
