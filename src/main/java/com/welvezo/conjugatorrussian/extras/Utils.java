/*
 * Static helpers for activities. The only state they share is the start counter in the private
 * "preferences" file. The rating dialog and the share intent both point at the store page that
 * storeUrl builds from R.string.url_store and the package name.
 */
package com.welvezo.conjugatorrussian.extras;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welvezo.conjugatorrussian.R;

public class Utils {
    /**
     * The rating dialog appears only on the call that brings the counter to exactly this value:
     * the fifth call shows it, while the fourth and sixth do not.
     */
    private static final int STARTS_BEFORE_RATE = 5;

    public static boolean connectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Cuenta los arranques y, tras unos cuantos, pide una sola vez valorar la app
    public static void showRateMe(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        int starts = prefs.getInt("starts", 0) + 1;
        // The counter is written before the check, so it keeps growing past the threshold and the
        // equality no longer matches on later starts.
        prefs.edit().putInt("starts", starts).commit();
        if (starts != STARTS_BEFORE_RATE) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.rate_me)
                .setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl(activity))));
                    }
                })
                .setNegativeButton(R.string.rate_no, null)
                .show();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showAboutInfo(Context context) {
        // Stays empty if the package lookup fails, so the dialog still appears, with an empty
        // version.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.e("Utils.showAboutInfo " + e);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, storeUrl(context));
        // The ACTION_SEND intent is wrapped in a chooser, so the user picks the target app each
        // time.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    private static String storeUrl(Context context) {
        // The package name fills the placeholder in R.string.url_store.
        return context.getString(R.string.url_store, context.getPackageName());
    }
}
