/*
 * Sets up the Mobile Ads SDK and loads adaptive banner ads into FrameLayout containers. initAds
 * applies the test-device request configuration before initializing the SDK and records completion
 * in a static flag. loadAd throttles per ad unit ID through the shared lastShown map: a new AdView
 * is requested only when that unit's last request is over 45 seconds old or its container is not
 * visible. All state is static and shared across activities.
 */
package nl.weldatec.subtitle.downloader.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdUtility {
    public static final String MY_DEVICE_ID = "37C923D47C6FBFFD8C3BBBEF801CAAE3";
    public static final String GERT_JAN_TEST_DEVICE_ID = "FE07FD7BE0DBC96F82384871D2D7B621";
    private static final List<String> TEST_DEVICE_IDS = Arrays.asList(
            MY_DEVICE_ID,
            GERT_JAN_TEST_DEVICE_ID,
            "B3EEABB8EE11C2BE770B684D95219ECB"
    );
    /**
     * Set only from the SDK completion callback, so a second initAds call made before
     * initialization finishes starts initialization again.
     */
    private static boolean adsInitialized = false;

    public static void applyRequestConfiguration() {
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(TEST_DEVICE_IDS)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    public static void initAds(Activity activity) {
        if (adsInitialized) {
            Log.i("Ads", "Ads already initid");
            return;
        }
        // Initialize the Mobile Ads SDK.
        applyRequestConfiguration();
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                adsInitialized = true;
            }
        });
    }

    /**
     * Maps an ad unit ID to the time in milliseconds of its last load request; the time is
     * recorded before the request is sent, not when the ad appears.
     */
    private static final Map<String, Long> lastShown = new HashMap<>();

    public static void loadAd(Activity activity, FrameLayout parent, String adBannerId) {
        try {
            if (!activity.isFinishing()) {
                // A container that is not visible forces a reload even inside the 45-second
                // window.
                if (isExpired(adBannerId) || parent.getVisibility() != View.VISIBLE) {
                    lastShown.put(adBannerId, System.currentTimeMillis());
                    AdView adView = new AdView(activity);
                    parent.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.setAdSize(getAdSize(activity));
                    adView.setAdUnitId(adBannerId);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Old views are removed only once the new ad has loaded, so the
                            // previous banner stays until it is replaced; on a failed load the
                            // container keeps its old children.
                            parent.removeAllViews();
                            parent.addView(adView);
                        }
                    });
                    adView.loadAd(adRequest);
                } else {
                    Log.i("ADS", "Ad not expired yet.");
                }
            } else {
                Log.i("ADS", "Activity " + activity.getClass() + ", is finishing");
            }
        } catch (Exception e) {
            FirebaseUtility.logError(e, "Could not load banner ads", "AdUtility");
        }
    }

    private static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, which the adaptive size call expects; e.g. 1080 px at density
        // 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Ad expires in 45s
     */
    public static boolean isExpired(final String adBannerId) {
        // An ID never loaded counts as expired. Otherwise, with a last time of 100000 and now
        // 145001, 100000 < 100001, so it is expired; at now 145000 it is not.
        return !lastShown.containsKey(adBannerId) || lastShown.get(adBannerId) < System.currentTimeMillis() - 45000;
    }

}
