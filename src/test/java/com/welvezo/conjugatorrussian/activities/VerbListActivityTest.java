package com.welvezo.conjugatorrussian.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.welvezo.conjugatorrussian.MyApplication;
import com.welvezo.conjugatorrussian.R;
import com.welvezo.conjugatorrussian.fragments.PreferencesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VerbListActivityTest {
    /**
     * Kept so tests can pause, resume or send new intents to the running activity.
     */
    private ActivityController<VerbListActivity> controller;
    /**
     * The activity that view, menu, detail and started read from; tests reassign it to inspect a
     * different one.
     */
    private AppCompatActivity activity;

    @Before
    public void startPlain() {
        start(null);
    }

    private void start(Intent intent) {
        // setup runs create, start, resume and visible; idle(0) then runs the tasks that are
        // already due.
        controller = Robolectric.buildActivity(VerbListActivity.class, intent).setup();
        activity = controller.get();
        idle(0);
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private Menu menu() {
        return ((Toolbar) view(R.id.app_bar)).getMenu();
    }

    private int tabVisibility() {
        return view(R.id.app_bar_tablayout).getVisibility();
    }

    private void tap(int menuId) {
        // Runs the item's action directly, as a tap would, without opening the menu.
        menu().performIdentifierAction(menuId, 0);
        idle(0);
    }

    private void click(int button) {
        // Clicks a button on the most recently shown dialog; if no dialog was shown,
        // getLatestAlertDialog returns null and this throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    private String detail() {
        return ((TextView) view(R.id.verb_detail)).getText().toString();
    }

    private Intent started() {
        // Removes and returns the next recorded started intent, so successive calls return
        // different intents in start order.
        return shadowOf(activity).getNextStartedActivity();
    }

    private int verbs() {
        return ((ListView) view(android.R.id.list)).getCount();
    }

    @Test
    public void startShowsToolbarTabsVerbsAndBanner() {
        assertNotNull(((Toolbar) view(R.id.app_bar)).getLogo());
        // The expected counts come from the app's resources; the banner reads "Ad" because
        // AdView.loadAd sets that text.
        assertEquals(33, ((TabLayout) view(R.id.app_bar_tablayout)).getTabCount());
        assertEquals(12, verbs());
        assertEquals("Ad", ((TextView) view(R.id.adView)).getText());
    }

    @Test
    public void lettersMoveTheListAndTheListMarksTheTab() {
        TabLayout tabs = view(R.id.app_bar_tablayout);
        ListView list = view(android.R.id.list);
        tabs.getTabAt(7).select(); // Ж: жить
        idle(0);
        // Selecting a tab moves the list to the first verb whose letterIndex equals the tab
        // position.
        assertEquals(4, list.getFirstVisiblePosition());
        tabs.getTabAt(27).select(); // Ъ: no verb, the list stays
        idle(0);
        assertEquals(4, list.getFirstVisiblePosition());
        // Scrolling triggers onScroll, which marks the tab of the new first visible verb.
        list.setSelection(1); // видеть
        idle(0);
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void openVerbAndMarkItFavourite() {
        // Robolectric records the started intent without launching it, so the detail activity is
        // built from that intent by hand. Position 2 of the unfiltered list is the verb with id 3.
        shadowOf((ListView) view(android.R.id.list)).performItemClick(2);
        AppCompatActivity main = activity;
        activity = Robolectric.buildActivity(VerbDetailActivity.class, started()).setup().get();
        // (?s) lets .* span the line breaks between conjugation lines.
        assertTrue(detail().matches("(?s)говорить.*я говорю.*они говорят.*она говорила.*"));
        // Clicking the star stores favorite3 through VerbsHelper.setFavorite.
        view(R.id.favorite).performClick();
        // Points the helpers back at the list, which reads favourites again when the switch calls
        // refresh.
        activity = main;
        tap(R.id.favorites);
        assertEquals(1, verbs());
        assertEquals(View.GONE, tabVisibility());
        tap(R.id.favorites);
        assertEquals(12, verbs());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void twoPanesShowVerbsSettingsAndInterstitial() {
        // In two panes the first verb is shown without any click.
        assertTrue(detail().startsWith("брать"));
        shadowOf((ListView) view(android.R.id.list)).performItemClick(11);
        idle(0);
        assertTrue(detail().startsWith("читать"));
        tap(R.id.settings);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.verb_detail_container) instanceof PreferencesFragment);
        idle(15); // the interstitial, after the interval
        // Reads 0, the default, if no interstitial time has been stored.
        long shown = activity.getSharedPreferences("preferences", 0).getLong("lastAdTime", 0);
        assertTrue(shown > 0);
        // After a pause and a resume, another 15 seconds must not show a second interstitial, so
        // the stored time stays equal.
        controller.pause().resume();
        idle(15);
        assertEquals(shown, activity.getSharedPreferences("preferences", 0).getLong("lastAdTime", 0));
        // In two panes, back removes the settings fragment without showing the exit dialog.
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(activity.getFragmentManager().findFragmentById(R.id.verb_detail_container));
    }

    @Test
    public void searchFiltersSubmitsAndCloses() {
        SearchView search = (SearchView) menu().findItem(R.id.search).getActionView();
        search.setIconified(false);
        // With submit false the list filters as the text changes; "х" matches one infinitive.
        search.setQuery("х", false);
        assertEquals(1, verbs());
        search.setQuery("ть", false);
        assertEquals(11, verbs());
        assertEquals(View.GONE, tabVisibility());
        // Submitting a query that matches nothing empties the list.
        search.setQuery("zz", true);
        assertEquals(0, verbs());
        // The close button clears the query, which brings back all 12 verbs.
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        assertEquals(12, verbs());
        // A search intent sent to the running activity filters the list like typed text.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "чит"));
        assertEquals(1, verbs());
    }

    @Test
    public void aboutPrivacyShareAndSettings() {
        tap(R.id.about);
        // The message is R.string.version filled with the package's versionName.
        assertEquals("Version 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        tap(R.id.privacy);
        assertEquals("https://welvezo.com/privacy_en.html", started().getDataString());
        tap(R.id.share);
        // createChooser places the ACTION_SEND intent in its EXTRA_INTENT extra, which is where
        // the shared text is read from.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.welvezo.conjugatorrussian"));
        tap(R.id.settings);
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, started()).setup().get();
        assertNotNull(((PreferencesFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("night_mode"));
        // night_mode is written straight into the default preferences; after the resume the new
        // value must be loaded and the activity must be finishing.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("night_mode", "1").commit();
        controller.pause().resume();
        assertEquals(1, MyApplication.getInstance().getNightMode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateMeAsksOnceAfterFiveStarts() {
        // The @Before start was the first, so this loop makes starts 2 to 4 and the counter stays
        // below 5.
        for (int i = 0; i < 3; i++) {
            start(null);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The fifth start reaches STARTS_BEFORE_RATE and shows the dialog.
        start(null);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // The sixth start shows no new dialog, so the latest one is still the same object.
        start(null);
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backAsksBeforeExiting() {
        // Negative must keep the activity running; positive must finish it.
        activity.onBackPressed();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentExtrasOpenVerbAndUrl() {
        // goto_verb is a 1-based id, so 3 names the third verb. Both intents are recorded, the URL
        // one first, and started() returns them in that order.
        start(new Intent().putExtra("goto_verb", 3).putExtra("goto_url", "https://example.org/"));
        assertEquals("https://example.org/", started().getDataString());
        assertEquals("говорить", started().getStringExtra("item_inf"));
    }

    @Test
    public void noadsWithoutStoreReportsToTheLogServer() throws Exception {
        // The server listens on the host, port and path of R.string.url_log, so the report from
        // LogHelper.server reaches it.
        Uri url = Uri.parse(activity.getString(R.string.url_log));
        // Capacity 1: a second report would make add throw inside the handler.
        ArrayBlockingQueue<String> reports = new ArrayBlockingQueue<>(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            reports.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            tap(R.id.noads); // no store app here
            // The report is posted from a background thread, so poll waits up to 10 seconds; on
            // timeout it returns null and the test fails with a NullPointerException.
            assertTrue(reports.poll(10, TimeUnit.SECONDS).startsWith("tag=COMPRAR&message=VerbListActivity+ERROR"));
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void onlyACompletedNoadsPurchaseTurnsAdsOff() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // Code 0 is OK but names another product, and code 6 is an error, so neither update sets
        // noads.
        app.onPurchasesUpdated(result(0), purchase("other"));
        app.onPurchasesUpdated(result(6), purchase("noads"));
        assertTrue(app.showAds());
        // An OK noads update sets the flag. The loop then checks the banner and the noads menu
        // item in this activity and again in a newly started one, which shows the flag persists.
        app.onPurchasesUpdated(result(0), purchase("noads"));
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, view(R.id.adView).getVisibility());
            assertFalse(menu().findItem(R.id.noads).isVisible());
            start(null);
        }
    }

    private BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private List<Purchase> purchase(String sku) throws Exception {
        // Minimal purchase JSON with a product id and a token, parsed by the billing library's
        // Purchase constructor.
        return List.of(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t\"}", ""));
    }
}
