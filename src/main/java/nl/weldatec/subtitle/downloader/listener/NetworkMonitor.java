/*
 * Keeps NetworkStateHolder's connected flag in step with the device's network. As a singleton, it
 * is constructed once: construction reads the current state and then registers a
 * ConnectivityManager callback. An available network sets the flag to true, while a lost one
 * re-runs the capability check, because another network may still be up. A failure while
 * registering the callback or looking up network state is logged through FirebaseUtility instead
 * of propagating.
 */
package nl.weldatec.subtitle.downloader.listener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;
import nl.weldatec.subtitle.downloader.service.NetworkStateHolder;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;

@Singleton
public class NetworkMonitor {
    private final Context context;

    @Inject
    public NetworkMonitor(@ApplicationContext Context context) {
        this.context = context;
        setUp();
    }

    void setUp() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Seeds the flag before registering, so readers see a value even if no callback ever
        // fires.
        NetworkStateHolder.updateConnected(isCurrentlyConnected(connectivityManager));
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Any newly available network sets the flag without its capabilities being
                // checked.
                NetworkStateHolder.updateConnected(true);
            }

            @Override
            public void onLost(Network network) {
                // Re-check active network because another network may still be available.
                NetworkStateHolder.updateConnected(isCurrentlyConnected(connectivityManager));
            }
        };
        try {
            // From API 24 the callback follows the system default network; older releases listen
            // to any network that offers the internet capability.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            } else {
                NetworkRequest networkRequest = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build();
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
            }
        } catch (Exception e) {
            FirebaseUtility.logError(e, "", "NetworkMonitor");
        }
    }

    /**
     * Reports connected only when the active network declares NET_CAPABILITY_INTERNET. A null
     * manager, network or capability set, or any exception, gives false.
     */
    private boolean isCurrentlyConnected(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return false;
        }
        try {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            FirebaseUtility.logError(e, "", "NetworkMonitor");
            return false;
        }
    }
}
