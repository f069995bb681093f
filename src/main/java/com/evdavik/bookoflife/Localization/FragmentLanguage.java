/*
 * Shows flag buttons from fragment_language. The Russian button reports index 0 and the English
 * one index 1, matching the order of LocaleManager.LANGUAGES and FLAGS. The hosting activity must
 * implement ChangeLanguage, because each tap casts getActivity() to it. hide and show only toggle
 * the root view's visibility, so they must be called after onCreateView.
 */
package com.evdavik.bookoflife.Localization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdavik.bookoflife.R;

/**
 * Language picker: one flag per entry of LocaleManager.LANGUAGES; a tap hands its index to the
 * activity.
 */
public class FragmentLanguage extends Fragment {
    private static final int[] FLAGS = {R.drawable.flag_ru, R.drawable.flag_en};

    public interface ChangeLanguage {
        void changeLanguage(int index);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_language, container, false);
        v.findViewById(R.id.langRu).setOnClickListener(view ->
                ((ChangeLanguage) getActivity()).changeLanguage(0));
        v.findViewById(R.id.langEn).setOnClickListener(view ->
                ((ChangeLanguage) getActivity()).changeLanguage(1));
        return v;
    }

    public void hide() {
        getView().setVisibility(View.GONE);
    }

    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * The flag of the language the screens are shown in.
     */
    public int getImg() {
        String language = getResources().getConfiguration().locale.getLanguage();
        // Any language other than the first entry maps to the second flag, so a device set to
        // German, for example, shows the English flag.
        return FLAGS[language.equals(LocaleManager.LANGUAGES[0]) ? 0 : 1];
    }
}
