/*
 * Hosts the main verb screen: an alphabet tab bar, a verb list fragment with search and favorites
 * in the toolbar, and verb details shown either in a side pane or in a separate activity. onCreate
 * checks whether the layout has a detail container and stores the result in the static
 * MyApplication.twoPane, which onItemSelected, goToSettings and onResume later read to choose
 * where content goes. The same start-up also applies the stored night mode, acts on goto_verb and
 * goto_url intent extras, and loads a banner ad. A pending interstitial runs from onResume and is
 * cancelled in onPause. Buying the no-ads item is started from the menu, and the result comes back
 * through onItemPurchased.
 */
package com.welvezo.conjugatorrussian.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.welvezo.conjugatorrussian.MyApplication;
import com.welvezo.conjugatorrussian.R;
import com.welvezo.conjugatorrussian.extras.LogHelper;
import com.welvezo.conjugatorrussian.extras.Utils;
import com.welvezo.conjugatorrussian.extras.VerbsHelper;
import com.welvezo.conjugatorrussian.fragments.PreferencesFragment;
import com.welvezo.conjugatorrussian.fragments.VerbDetailFragment;
import com.welvezo.conjugatorrussian.fragments.VerbListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The list fragment reports taps through onItemSelected, and onItemPurchased is called once
 * onCreate has registered this activity with MyApplication.
 */
public class VerbListActivity extends AppCompatActivity implements
        VerbListFragment.Callbacks, MyApplication.MyPurchasedListener {
    /**
     * While false, the tab listener does not scroll the list. marcarTab clears it so that
     * selecting a tab from code does not trigger goToLetter.
     */
    private boolean posicionar = true;

    private AdView adView;
    /**
     * Set when an interstitial finishes loading and reset to null when loading fails.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created with the looper of the thread that builds the activity, so the delayed ad task
     * posted in onResume runs on that thread. onPause removes every pending callback.
     */
    private final Handler handler = new Handler();

    /**
     * Only used as the view whose window Utils.hideKeyboard works on.
     */
    private View nothing;
    /**
     * This named file holds lastAdTime. The night mode setting is read from the default shared
     * preferences instead.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public TabLayout tabLayout;

    /**
     * Lets the anonymous billing and ad callbacks pass this activity where an Activity is
     * required.
     */
    private Activity activity;

    /**
     * Id of the verb to open at start. The default of 0 means none, and only values above 0 are
     * acted on.
     */
    private int goto_verb = 0;
    /**
     * Null when the intent has no such extra, so the check below tests for null before testing for
     * empty.
     */
    private String goto_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verb_list);

        // Aplicar el modo nocturno elegido hasta Android 9
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Maps the stored setting 0, 1 and 2 to off, on and follow-system. Any other value
            // leaves the default night mode unchanged.
            switch (MyApplication.getInstance().getNightMode()) {
                case 0:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case 1:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case 2:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
            }
        }
        // Fetched before setUpActionBar and the options menu exist, because search callbacks use
        // it to hide the keyboard.
        nothing = findViewById(R.id.nothingatall);

        // The editor is kept so the ad callback can write lastAdTime later without creating a new
        // one.
        prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        editor = prefs.edit();
        activity = this;

        // Verbo o url a abrir indicados en el intent
        goto_verb = getIntent().getIntExtra("goto_verb", 0);
        goto_url = getIntent().getStringExtra("goto_url");

        // Builds the tabs and installs the toolbar as the action bar, which onCreateOptionsMenu
        // then fills.
        setUpActionBar();

        // Esta vista layout sólo aparecerá con el layout de dos-paneles
        // Variable estática en MyApplication
        if (findViewById(R.id.verb_detail_container) != null) {
            // Static and shared with other screens. It is set here on each creation, so rotating
            // to a layout without the container switches the flag back.
            MyApplication.twoPane = true;
            // Colocar en el panel de la derecha el detalle del elemento por defecto
            // siempre y cuando no sea una activity recreada
            if (savedInstanceState == null) {
                // On a restored activity the fragment manager brings back the detail fragment, so
                // a new one is added only on a first launch. That first one also takes goto_verb
                // into account.
                launchDefaultDetailFragment();
            }

        } else {
            MyApplication.twoPane = false;
        }

        // Ir al verbo indicado en el intent
        if (!MyApplication.twoPane && goto_verb > 0 && savedInstanceState == null) {
            // The int extra widens to the long id that onItemSelected expects, so goto_verb 12
            // becomes id 12 and opens VerbDetailActivity for that verb's infinitive.
            long id = goto_verb;
            String inf = VerbsHelper.findVerbById(id).getInfinitive();
            onItemSelected(id, inf);
        }
        // Cargar AdmobAds
        if (Utils.connectionAvailable(this)) {
            // Without a connection, neither the banner, MobileAds initialisation nor the rate-me
            // prompt is started in this creation.
            loadAds();
            Utils.showRateMe(this);
        }


        // Abrir la url indicada en el intent
        if (goto_url != null && !goto_url.equals("")) {
            // Launches an ACTION_VIEW intent on top of this activity, so after the list has been
            // set up the user lands in whatever app handles the URL.
            openUrl(goto_url);
        }
        // Done last so a purchase result can only reach an activity whose views are already in
        // place.
        MyApplication.getInstance().setMyPurchasedListener(this);
    }

    private void setUpActionBar() {
        // Each character of this string becomes one tab, in order.
        char[] alphabet = getString(R.string.alphabet)
                .toCharArray();

        // -- Toolbar --
        Toolbar myToolbar = findViewById(R.id.app_bar);
        // Según el idioma de la app cargar la imagen correspondiente a la bandera
        int resID = getResources().getIdentifier(getString(R.string.code_lang), "mipmap", getPackageName());
        // getIdentifier returns 0 when no mipmap is named after code_lang.
        myToolbar.setLogo(resID);

        tabLayout = findViewById(R.id.app_bar_tablayout);
        for (int i = 0; i < alphabet.length; i++) {
            // The tab's position equals the character's index in the alphabet, and that position
            // is what goToLetter receives.
            tabLayout.addTab(tabLayout.newTab().setText(alphabet[i] + ""));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection, including the automatic one of the first tab added, goes
                // through here unless marcarTab is running.
                if (posicionar) {
                    VerbListFragment listFragment = (VerbListFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.verb_list);
                    listFragment.goToLetter(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Set after the logo is applied to the toolbar.
        setSupportActionBar(myToolbar);
    }

    // Modificar esta función para llamar al fragmento a lanzar por defecto
    // cuando se esté en un dispositivo con dos paneles.
    // No hay que modificar nada más.
    private void launchDefaultDetailFragment() {
        // A fallback pair taken from resources, replaced below by goto_verb and its infinitive
        // when an id was passed.
        int item_id = getResources().getInteger(R.integer.default_item_id);
        String item_inf = getString(R.string.default_item);

        if (goto_verb > 0) {
            item_id = goto_verb; // id
            item_inf = VerbsHelper.findVerbById(item_id).getInfinitive(); // infinitive
        }
        Bundle arguments = new Bundle();
        // Ponga aquí el "contenido" que desea mostrar. (Modifique estos mismos argumentos
        // en VerbDetailActivity para que reciba la información que se envía)
        arguments.putLong("item_id", item_id);
        arguments.putString("item_inf", item_inf);

        VerbDetailFragment fragment = new VerbDetailFragment();
        fragment.setArguments(arguments);
        // replace drops any detail or settings fragment already in the pane.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.verb_detail_container, fragment)
                .commit();
    }

    @Override
    public void onItemSelected(long id, String inf) {
        // Ocultar el teclado
        hideKeyboard();

        // Both branches pass the same item_id and item_inf keys, so the detail fragment and
        // VerbDetailActivity read one contract.
        if (MyApplication.twoPane) {
            // Si está en dos paneles:
            // Iniciar el nuevo fragment en el panel de la derecha
            Bundle arguments = new Bundle();
            // Ponga aquí el "contenido" que desea mostrar. (Modifique estos mismos argumentos
            // en VerbDetailActivity para que reciba la información que se envía)
            arguments.putLong("item_id", id);
            arguments.putString("item_inf", inf);

            VerbDetailFragment fragment = new VerbDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.verb_detail_container, fragment)
                    .commit();
        } else {
            // En otro caso.
            // Iniciar el fragmento en una nueva activity
            Intent detailIntent = new Intent(this, VerbDetailActivity.class);
            // The id is put as a long, so the receiver must read it with getLongExtra.
            detailIntent.putExtra("item_id", id);
            detailIntent.putExtra("item_inf", inf);
            startActivity(detailIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The search item's action view is a SearchView, and its three listeners below keep the
        // list fragment and the tab bar in step with the query.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                final VerbListFragment listFragment = (VerbListFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.verb_list);
                listFragment.setSearchQuery(query);
                // The tabs stay for one character and hide from two. "a" keeps them visible, while
                // "ab" hides them because the list is no longer letter-ordered.
                findViewById(R.id.app_bar_tablayout).setVisibility(query.length() > 1 ? View.GONE : View.VISIBLE);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled, so SearchView does not launch its
                // own search intent. The list has already been filtered by onQueryTextChange.
                Utils.hideKeyboard(nothing);
                findViewById(R.id.app_bar_tablayout).setVisibility(View.GONE);
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Utils.hideKeyboard(nothing);
                VerbListFragment listFragment = (VerbListFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.verb_list);
                listFragment.setSearchQuery("");
                // Returning false lets SearchView go on with its default close, clearing and
                // collapsing the field after the list filter has been reset.
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerbListFragment listFragment = (VerbListFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.verb_list);
                // Uses the item at index 1 of the inflated menu and resets it to the star icon, so
                // opening search also leaves favorites mode and searches the whole list.
                menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_star_white_24dp));
                listFragment.setFavorites(false);
            }
        });
        MenuItem noAds = menu.findItem(R.id.noads);
        // Hidden when MyApplication reports that ads are off, so an earlier purchase removes the
        // option from each new menu.
        if (noAds != null && !MyApplication.getInstance().showAds()) {
            noAds.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about:
                Utils.showAboutInfo(this);
                break;
            case R.id.favorites:
                VerbListFragment listFragment = (VerbListFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.verb_list);
                // The icon itself records the mode. If it is not yet the list icon, favorites turn
                // on and the icon switches to the list. Otherwise favorites turn off and the star
                // comes back. The tabs are hidden while favorites are on.
                if (!item.getIcon().getConstantState().equals(
                        getResources().getDrawable(R.drawable.ic_view_list_white_24dp).getConstantState())) {
                    item.setIcon(getResources().getDrawable(R.drawable.ic_view_list_white_24dp));
                    listFragment.setFavorites(true);
                    findViewById(R.id.app_bar_tablayout).setVisibility(View.GONE);
                } else {
                    item.setIcon(getResources().getDrawable(R.drawable.ic_star_white_24dp));
                    listFragment.setFavorites(false);
                    findViewById(R.id.app_bar_tablayout).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.settings:
                goToSettings();
                break;
            case R.id.privacy:
                // The privacy URL resource is formatted with the app's language code, so each
                // language opens its own page.
                String url = getString(R.string.url_privacy, getString(R.string.code_lang));
                openUrl(url);
                break;
            case R.id.share:
                Utils.shareApp(this);
                break;
            case R.id.noads:
                List<String> skuList = new ArrayList<>();
                skuList.add(getString(R.string.iap_noads_id));
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // Asks for details of the single no-ads product. The answer arrives asynchronously
                // in the listener below.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                MyApplication.getInstance().getBillingClient().querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                    // With an OK response and at least one detail, the flow uses
                                    // the first entry, which is the only SKU requested.
                                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetailsList.get(0))
                                                .build();
                                        // The billing flow needs an Activity, so the stored
                                        // activity field is passed from inside the listener.
                                        MyApplication.getInstance().getBillingClient().launchBillingFlow(activity, flowParams);
                                    } else {
                                        // An empty result and a failed query are both written to
                                        // the local log and sent to the server with the tag
                                        // COMPRAR.
                                        String message = "VerbListActivity Purchase item not found";
                                        LogHelper.e(message);
                                        LogHelper.server("COMPRAR", message);
                                    }
                                } else {
                                    String message = "VerbListActivity ERROR " + billingResult.getDebugMessage();
                                    LogHelper.e(message);
                                    LogHelper.server("COMPRAR", message);
                                }
                            }
                        });
                break;
        }
        return true;
    }

    public void goToSettings() {
        hideKeyboard();
        if (MyApplication.twoPane) {
            // The framework fragment manager is used here, not the support one. onBackPressed pops
            // this same back stack, so Back closes settings before asking to exit.
            getFragmentManager().beginTransaction()
                    .add(R.id.verb_detail_container, new PreferencesFragment())
                    .addToBackStack("")
                    .commit();
        } else {
            // On one pane, settings open as their own activity, and returning from it triggers
            // onResume's night mode check.
            startActivity(new Intent(this, PreferencesActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Search intents sent to this running activity arrive here and filter the list the same
        // way typing in the SearchView does.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SEARCH)) {
            VerbListFragment listFragment = (VerbListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.verb_list);
            listFragment.setSearchQuery(intent.getStringExtra(SearchManager.QUERY));
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any window token of this screen works, and the verb list view supplies one.
        imm.hideSoftInputFromWindow(findViewById(R.id.verb_list).getWindowToken(), 0);
    }

    /**
     * Back closes open settings, else asks for confirmation instead of finishing. With setCancelable(false),
     * the dialog can only be closed with its buttons, and only the positive one finishes the
     * activity.
     */
    public void onBackPressed() {
        // popBackStackImmediate returns true only if a settings fragment added by goToSettings was
        // removed.
        if (getFragmentManager().popBackStackImmediate()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(VerbListActivity.this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.want_exit)
                .setCancelable(false)
                .setPositiveButton(R.string.exit_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                VerbListActivity.this.finish();
                            }
                        })
                .setNegativeButton(R.string.exit_no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        builder.create().show();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // Passing null removes all callbacks, so an interstitial still waiting its 15 seconds is
        // dropped when the user leaves. The next onResume posts a new one.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is released here, and onItemPurchased also releases it when ads are removed.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onResume() {
        // Detectar el modo noche del sistema hasta Android 9
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Only the night bits of uiMode are compared. UNDEFINED counts as day.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    MyApplication.getInstance().setNight(false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    MyApplication.getInstance().setNight(true);
                    break;
            }
        }

        // In two-pane mode settings open inside this activity, so this check runs only on one
        // pane, after returning from PreferencesActivity.
        if (!MyApplication.twoPane) {
            // Recargar activity si cambia el modo nocturno
            int nightMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.settings_night_mode_key), "0"));
            if (nightMode != MyApplication.getInstance().getNightMode()) {
                MyApplication.getInstance().setNightMode(nightMode);
                // reload reuses the launching intent, so goto_verb and goto_url extras in it are
                // acted on again by the new instance.
                reload();
            }
        }

        if (adView != null) {
            adView.resume();
        }

        // Mostrar anuncio si ha pasado el intervalo desde el último anuncio
        if (MyApplication.getInstance().showAds() && MyApplication.twoPane && System.currentTimeMillis() - prefs.getLong("lastAdTime", 0) > Integer.parseInt(getString(R.string.adsInterval))) {
            // The interstitial runs only with ads on, only in two-pane mode, and only when more
            // milliseconds than adsInterval have passed since lastAdTime. With adsInterval
            // "300000" and the last ad 200000 ms ago, nothing is posted. A lastAdTime of 0 means
            // the first check passes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Comprobar que la app está en primer plano
                    if (MyApplication.getInstance().isForeground()) {
                        // Foreground is checked when the delay ends, not when it is posted, so no
                        // load starts if the app went to the background meanwhile.
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.admob_interstitialbanner_id), adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                    LogHelper.i("onAdLoaded");
                                    // The ad is shown as soon as it loads, and lastAdTime is then
                                    // written synchronously with commit, which restarts the
                                    // interval.
                                    mInterstitialAd.show(activity);
                                    // Guardar la hora del último anuncio
                                    editor.putLong("lastAdTime", System.currentTimeMillis()).commit();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                LogHelper.i(loadAdError.getMessage());
                                // A failed load writes no lastAdTime, so the next onResume tries
                                // again.
                                mInterstitialAd = null;
                            }
                        });
                    }
                }
            }, 15 * 1000); // 15 segundos
        }
        super.onResume();
    }

    public void reload() {
        // The same intent object is relaunched after finish, so the new instance runs onCreate
        // with no saved state.
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

    // Admob
    private void loadAds() {
        // When ads are off, the banner view is hidden and adView stays null, so the lifecycle
        // methods skip it.
        if (MyApplication.getInstance().showAds()) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    LogHelper.i("onInitializationComplete " + initializationStatus);
                }
            });

            // Assigned only here, and every later use of adView checks it for null first.
            this.adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);
            LogHelper.i("adView.loadAd");
        } else {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }

    }

    public void marcarTab(int position) {
        // getTabAt returns null for a position outside the tab range, and then nothing changes.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            // The flag is raised again right after select, so only this selection skips the list
            // scroll.
            posicionar = false;
            tab.select();
            posicionar = true;
        }
    }

    private void openUrl(String url) {
        // Throws if no app can handle the URL, because startActivity is called without checking
        // for a handler first.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onItemPurchased(int responseCode, List<Purchase> purchases) {
        // Hides the banner, releases it, and removes the no-ads item from the toolbar menu without
        // reading responseCode or purchases.
        findViewById(R.id.adView).setVisibility(View.GONE);
        if (adView != null) {
            adView.destroy();
        }
        ((Toolbar) findViewById(R.id.app_bar)).getMenu().findItem(R.id.noads).setVisible(false);
    }
}
