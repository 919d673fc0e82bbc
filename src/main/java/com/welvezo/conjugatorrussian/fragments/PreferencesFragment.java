/*
 * Settings screen built from R.xml.preferences, with its background painted in the theme's
 * background colour.
 */
package com.welvezo.conjugatorrussian.fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;

import com.welvezo.conjugatorrussian.R;

public class PreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // En dos paneles se añade encima del detalle: fondo opaco
        TypedArray background = getActivity().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        // obtainStyledAttributes resolves the theme's colorBackground; the fallback 0, which is
        // transparent, is used only if the theme does not define it.
        view.setBackgroundColor(background.getColor(0, 0));
        // Returns the TypedArray for reuse, so it must come after the colour has been read.
        background.recycle();
    }
}
