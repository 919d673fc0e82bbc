// Stand-in for this AdMob class: no network, no real ads.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
