/*
 * Binds a list of Divination entries, or of a subclass, to rows inflated from item_divination,
 * each showing the entry's name in typeface 1 of TypeFaces and its icon drawable. The public
 * constructor takes MyLab's divinations. The package constructor lets a subclass pass another
 * list, as ContactsAdapter does with contacts. A tap on a row sends an ACTION_VIEW intent for that
 * entry's url through the adapter's context.
 */
package com.evdavik.bookoflife.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.bookoflife.MyLab;
import com.evdavik.bookoflife.Objects.Divination;
import com.evdavik.bookoflife.R;
import com.evdavik.bookoflife.TypeFaces;

import java.util.List;

/**
 * Rows of icon and name; a tap on a row opens its url.
 */
public class DivinationAdapter extends RecyclerView.Adapter<DivinationAdapter.ViewHolder> {
    private final Context context;
    private final List<? extends Divination> items;

    public DivinationAdapter(Context context) {
        this(context, MyLab.get(context).getDivinations());
    }

    /**
     * The list is stored by reference and getItemCount reads its size on each call, so the row
     * count follows what the list holds when the view asks.
     */
    DivinationAdapter(Context context, List<? extends Divination> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_divination, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(items.get(position).getName());
        holder.icon.setImageResource(items.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView icon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.itemName);
            icon = itemView.findViewById(R.id.itemIcon);
            name.setTypeface(TypeFaces.get(context, 1));
            itemView.setOnClickListener(v -> {
                Intent website = new Intent(Intent.ACTION_VIEW);
                // The item is read at the holder's adapter position at tap time, so the url
                // matches the row as it is bound now, not as it was when the holder was made.
                website.setData(Uri.parse(items.get(getAdapterPosition()).getUrl()));
                context.startActivity(website);
            });
        }
    }
}
