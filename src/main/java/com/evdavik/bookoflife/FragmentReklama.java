/*
 * Shows one promo block made of an image and a text taken from the reklama_text string array.
 * Tapping the image forwards to the text, and tapping the text opens the reklamaUrl link. The
 * fragment builds and wires its own view in onCreateView, after which setReklama picks which text
 * to show. doReklama applies the same setup to any view that contains the two promo ids, with no
 * fragment involved.
 */
package com.evdavik.bookoflife;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdavik.bookoflife.Objects.Reklama;

public class FragmentReklama extends Fragment {
    Reklama reklama;
    ImageView img;
    TextView txt;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reklama,container,false);
        // The Reklama object is rebuilt from the current resources each time the view is created.
        reklama = new Reklama();
        reklama.setText(getResources().getStringArray(R.array.reklama_text));
        reklama.setUrl(getResources().getString(R.string.reklamaUrl));
        img = v.findViewById(R.id.toReklamaImg);
        txt = v.findViewById(R.id.toReklamaText);
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image has no action of its own. performClick re-enters this listener with
                // the text view, which opens the link.
                if(v==img){
                    txt.performClick();
                }else {
                    Intent website = new Intent(Intent.ACTION_VIEW);
                    website.setData(Uri.parse(reklama.getUrl()));
                    startActivity(website);
                }
            }
        };
        txt.setOnClickListener(ocl);
        img.setOnClickListener(ocl);
        txt.setTypeface(TypeFaces.get(getActivity(),1));
        return v;
    }
    @SuppressLint("ResourceType")
    void setReklama(int i){
        img.setImageResource(R.drawable.icon_author);
        txt.setText(reklama.getText(i));

    }
    static void doReklama(Context context, View v, int i){
        Reklama reklama = new Reklama();
        reklama.setText(context.getResources().getStringArray(R.array.reklama_text));
        reklama.setUrl(context.getResources().getString(R.string.reklamaUrl));
        ImageView img = v.findViewById(R.id.toReklamaImg);
        TextView txt = v.findViewById(R.id.toReklamaText);
        img.setImageResource(R.drawable.icon_author) ;
        txt.setText(reklama.getText(i));
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v==img){
                    txt.performClick();
                }else {
                    Intent website = new Intent(Intent.ACTION_VIEW);
                    website.setData(Uri.parse(reklama.getUrl()));
                    // Starts the link through the passed context rather than a fragment, so it
                    // works inside dialogs such as the exit dialog.
                    context.startActivity(website);
                }
            }
        };
        txt.setOnClickListener(ocl);
        img.setOnClickListener(ocl);
        txt.setTypeface(TypeFaces.get(context,1));
    }
}
