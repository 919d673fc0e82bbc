/*
 * Shows PreferencesFragment as the whole screen, using the platform fragment manager because that
 * fragment extends the platform PreferenceFragment.
 */
package com.welvezo.conjugatorrussian.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvezo.conjugatorrussian.fragments.PreferencesFragment;

public class PreferencesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so it is added only the
        // first time.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferencesFragment()).commit();
        }
    }
}
