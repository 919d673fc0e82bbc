/*
 * Shows one verb full screen. The title comes from the item_inf extra, and all intent extras
 * become the arguments from which VerbDetailFragment reads item_id and item_inf.
 */
package com.welvezo.conjugatorrussian.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvezo.conjugatorrussian.fragments.VerbDetailFragment;

public class VerbDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("item_inf"));
        // Skipped on recreation, where the fragment manager restores the existing fragment; adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            VerbDetailFragment fragment = new VerbDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
