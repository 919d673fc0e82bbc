/*
 * Holds process-wide state for the app. onCreate stores the instance that getInstance and
 * getAppContext return, reads the night-mode setting and counts resumed activities. It also starts
 * a single BillingClient connection with itself as every billing listener. Purchase updates arrive
 * in onPurchasesUpdated, which sets the noads flag in the private "preferences" file that showAds
 * reads. It then acknowledges the purchase and passes the update to the one registered
 * MyPurchasedListener. Static callers get a usable context only after onCreate has run.
 */
package com.welvezo.conjugatorrussian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.welvezo.conjugatorrussian.extras.LogHelper;

import java.util.List;

public class MyApplication extends Application implements PurchasesUpdatedListener,
        BillingClientStateListener, AcknowledgePurchaseResponseListener {
    /**
     * Set in onCreate. getAppContext dereferences it, so calling that before onCreate throws a
     * NullPointerException.
     */
    private static MyApplication instance;
    public static boolean twoPane;

    private int nightMode;
    private boolean night;
    /**
     * The callbacks registered in onCreate add one on each resume and subtract one on each pause,
     * so this is above zero while any activity is resumed.
     */
    private int resumed;
    /**
     * The private "preferences" file, opened by the same name in Utils and VerbsHelper; here it
     * holds the noads flag.
     */
    private SharedPreferences prefs;
    private BillingClient billingClient;
    /**
     * Only one listener is kept: a later setMyPurchasedListener call replaces it, and null stops
     * the notifications.
     */
    private MyPurchasedListener purchasedListener;

    public interface MyPurchasedListener {
        void onItemPurchased(int responseCode, List<Purchase> purchases);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = getSharedPreferences("preferences", MODE_PRIVATE);
        // The setting is stored as a string, so it is parsed here; when no value is stored, the
        // default "0" gives 0.
        nightMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.settings_night_mode_key), "0"));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { resumed++; }
            public void onActivityPaused(Activity activity) { resumed--; }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        // Both purchase updates (setListener) and the connection result (startConnection) are sent
        // to this object, so every billing callback lands in the methods below.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public int getNightMode() {
        return nightMode;
    }

    public void setNightMode(int nightMode) {
        this.nightMode = nightMode;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public boolean showAds() {
        return !prefs.getBoolean("noads", false);
    }

    public boolean isForeground() {
        return resumed > 0;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public void setMyPurchasedListener(MyPurchasedListener listener) {
        purchasedListener = listener;
    }

    // Sólo una compra completada del producto noads quita los anuncios para siempre
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An error code or a null list returns before the flag is touched; for example, response
        // code 6 with a noads purchase leaves showAds returning true.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Both checks must hold, so a purchase of another product, or one not in PURCHASED
            // state, is skipped.
            if (purchase.getSkus().contains(getString(R.string.iap_noads_id))
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // commit writes synchronously, so showAds sees the flag as soon as this line
                // returns.
                prefs.edit().putBoolean("noads", true).commit();
                // Only unacknowledged purchases are acknowledged, and the outcome is logged by
                // onAcknowledgePurchaseResponse.
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), this);
                }
                if (purchasedListener != null) {
                    // Called once per matching purchase, each time with the whole list rather than
                    // the single purchase.
                    purchasedListener.onItemPurchased(billingResult.getResponseCode(), purchases);
                }
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        LogHelper.i("Purchase acknowledged " + billingResult.getResponseCode());
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        LogHelper.i("Billing setup " + billingResult.getResponseCode());
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
