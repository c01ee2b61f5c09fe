/*
 * Main screen of the subtitle downloader. It builds the tab fragments and runs the startup work:
 * an internet reachability check, security provider setup, user id creation, upgrade and changelog
 * detection, storage permission requests, SMB client setup and remote config loading. It fills the
 * navigation drawer with profiles and favorite folders and routes drawer clicks to a profile
 * switch, a network folder or a local location. The activity lifecycle and network callbacks share
 * the activityResumed and refreshCurrentFragmentOnNextResume flags, which decide whether the
 * current fragment is refreshed now or on the next resume.
 */
package nl.weldatec.subtitle.downloader.activities;

import dagger.hilt.android.AndroidEntryPoint;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.Gson;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

import jcifs.DialectVersion;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.exception.InternetNotAvailableException;
import nl.weldatec.subtitle.downloader.fragment.HomeFragmentV2;
import nl.weldatec.subtitle.downloader.fragment.ResultListener;
import nl.weldatec.subtitle.downloader.fragment.VideoExplorerFragment;
import nl.weldatec.subtitle.downloader.license.LicenseCheckerUtil;
import nl.weldatec.subtitle.downloader.listener.NetworkMonitor;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.model.Event;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;
import nl.weldatec.subtitle.downloader.service.NetworkStateHolder;
import nl.weldatec.subtitle.downloader.service.SingletonContext;
import nl.weldatec.subtitle.downloader.util.ChangelogUtils;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.DialogCreator;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitle.downloader.util.FolderUtility;
import nl.weldatec.subtitle.downloader.util.LifecycleTaskRunner;
import nl.weldatec.subtitle.downloader.util.PrefUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Hilt generates Hilt_MainActivity as a subclass of the class named here, so this activity
 * inherits the file explorer behaviour and also gets field injection.
 */
@AndroidEntryPoint(FileExplorerActivity.class)
public class MainActivity extends Hilt_MainActivity {
    /**
     * Request code passed to every storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_STORAGE = 100;
    /**
     * Read in onCreate before super.onCreate runs; a missing extra gives false.
     */
    public static final String EXTRA_RETRY_API_SERVER = "retryApiServer";
    public static final String EXTRA_VALID_TRIAL = "validTrial";
    /**
     * Used as menu group ids for the drawer submenus; the selection listener routes clicks by
     * group id, not by item id.
     */
    private static final int GROUP_ID_PROFILES = 1;
    private static final int GROUP_ID_INTERNAL_FOLDERS = 2;
    private static final int GROUP_ID_EXTERNAL_FOLDERS = 3;
    private static final int GROUP_ID_NETWORK_FOLDERS = 4;
    /**
     * Drawer groups whose item titles are folder paths, as opposed to the profile group.
     */
    private static final List<Integer> FAVORITE_FOLDERS = Arrays.asList(GROUP_ID_INTERNAL_FOLDERS, GROUP_ID_EXTERNAL_FOLDERS, GROUP_ID_NETWORK_FOLDERS);
    /**
     * Parses the JSON strings from remote config into raw Set and List values.
     */
    private final Gson gson = new Gson();

    boolean retryApiServer;
    boolean validTrial;
    @Inject
    PrefUtils prefUtils;

    @Inject
    SharedPrefs_ sharedPrefs;

    @Inject
    NetworkMonitor networkMonitor;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * True between onResume and onPause; the network callback uses it to choose between refreshing
     * now and refreshing on the next resume.
     */
    private boolean activityResumed;
    /**
     * Set by a network reconnect while paused, or by any pause after the first completed resume;
     * it is consumed once in onResume.
     */
    private boolean refreshCurrentFragmentOnNextResume;
    /**
     * Set once the first resume has completed; only later pauses queue a refresh for the next resume.
     */
    private boolean hasCompletedInitialResume;
    /**
     * Holds the previously installed build name after an upgrade is detected; onResume clears it
     * and opens the changelog.
     */
    private String pendingChangelogPreviousVersion;
    /**
     * Set when the changelog is opened, so the permission request runs when the user comes back
     * rather than during onCreate.
     */
    private boolean pendingPermissionCheckAfterChangelog;

    @NonNull
    @Override
    protected Map<String, Fragment> initFragments(boolean addFolder, boolean defaultHome, boolean showHome) {
        // A LinkedHashMap keeps insertion order, so the tabs are HOME, VIDEOS, then the superclass
        // entries. If a superclass key upper-cases to "HOME", its fragment replaces the value but
        // keeps the first position.
        Map<String, Fragment> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("HOME", HomeFragmentV2.newInstance());
        linkedHashMap.put("VIDEOS", VideoExplorerFragment.newInstance());
        for (Map.Entry<String, Fragment> stringFragmentEntry : super.initFragments(addFolder, defaultHome, showHome).entrySet()) {
            linkedHashMap.put(StringUtils.upperCase(stringFragmentEntry.getKey()), stringFragmentEntry.getValue());
        }
        return linkedHashMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Constants.checkDarkMode();
        // Both extras are captured before super.onCreate, so they are already set when the base
        // class runs its own setup.
        this.retryApiServer = getIntent().getBooleanExtra(EXTRA_RETRY_API_SERVER, false);
        this.validTrial = getIntent().getBooleanExtra(EXTRA_VALID_TRIAL, false);
        super.onCreate(savedInstanceState);
        /*
         * When the network comes back, refresh the current fragment right away if resumed,
         * otherwise defer the refresh to the next resume.
         */
        NetworkStateHolder.observeNetworkChanges(this, connected -> {
            // Losing the connection does nothing; only a reconnect triggers a refresh.
            if (!connected) {
                return;
            }
            if (activityResumed) {
                notifyFragment(Event.REFRESH);
                return;
            }
            refreshCurrentFragmentOnNextResume = true;
        });
        prefUtils.switchApiServer();
        // check if the phone is connected to the internet
        isInternetAvailable(this::internalAvailableCallback);
        // Asks Google Play services to update the security provider. A failure is only logged, and
        // startup goes on with the existing provider.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (Exception e) {
            FirebaseUtility.logMessage("Could not install providers", this.getClass().getSimpleName());
            FirebaseUtility.logError(e, "", this.getClass().getSimpleName());
        }
        // The user id is created once and then reused on every launch, so Crashlytics reports from
        // the same install share one id.
        if (StringUtils.isBlank(prefUtils.getUserId())) {
            prefUtils.setUserId();
        }
        FirebaseCrashlytics.getInstance().setUserId(prefUtils.getUserId());
        // After an upgrade, the permission request waits until onResume has shown the changelog;
        // otherwise it runs right away.
        if (!handleInstalledBuildVersion()) {
            checkPermissions();
        }
        FirebaseUtility.logMessage("Booting main activity", this.getClass().getSimpleName());
        NavigationView navigationView = binding.navView;
        // The menu is inflated once here; its submenus are refilled by buildNavigationView on
        // every resume.
        navigationView.inflateMenu(R.menu.navigation_menu);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Handle navigation view item clicks here.
                if (menuItem.getGroupId() == GROUP_ID_PROFILES && prefUtils != null) {
                    prefUtils.setCurrentProfile(menuItem.getTitle().toString());
                    rebootActivity();
                } else {
                    if (FAVORITE_FOLDERS.contains(menuItem.getGroupId())) {
                        if (prefUtils.areSftpSettingsComplete() && menuItem.getGroupId() == GROUP_ID_NETWORK_FOLDERS) {
                            // Moves to the last entry of fragments with smooth scrolling, then
                            // passes the folder title to the fragments through FOLDER_SELECTED.
                            contentBinding.viewpager.setCurrentItem(fragments.size() - 1, true);
                            notifyFragment(Event.FOLDER_SELECTED, menuItem.getTitle().toString());
                        } else {
                            goToLocation(menuItem.getTitle().toString());
                        }
                    }
                }
                MainActivity.this.binding.drawerLayout.closeDrawers();
                return true;
            }
        });
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the broadcast carries no "searchQuery" extra, this is null and null is passed
                // on as the query.
                String newStringValue = intent.getStringExtra("searchQuery");
                applyGlobalSearchQuery(newStringValue);
            }
        };
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        registerReceiver(broadcastReceiver, new IntentFilter("executedSearch"), Context.RECEIVER_NOT_EXPORTED);
        //init SMB version:
        initSmbClient(prefUtils.getSmbVersion());
        // A remote config setup failure is logged and does not stop the activity from starting.
        try {
            initiateFirebaseRemoteConfig();
        } catch (Exception e) {
            FirebaseUtility.logError(e, "Could not initialize firebase remote config", "MainActivity");
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has fully finished, so prefUtils and the base class setup are ready.
        checkDefaultPreferences();
    }

    private void initiateFirebaseRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a minimum fetch interval of 3600 seconds, fetchAndActivate reuses cached values for
        // up to one hour instead of going to the network.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // fetchConfigs can run twice: once after the in-app defaults are set, and again after a
        // successful fetch, so the fetched values overwrite the defaults.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnSuccessListener(new OnSuccessListener<>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        fetchConfigs(mFirebaseRemoteConfig);
                    }
                });
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> {
                    if (!task.isSuccessful()) {
                        Exception e = new IllegalStateException("Could not fetch firebase remote config", task.getException());
                        FirebaseUtility.logError(e, "Could not fetch firebase remote config", "MainActivity");
                        return;
                    }
                    fetchConfigs(mFirebaseRemoteConfig);
                });
    }

    /**
     * Any exception stops the remaining assignments. For example, invalid JSON in
     * disabled_providers leaves every limit and key list below unchanged.
     */
    private void fetchConfigs(FirebaseRemoteConfig mFirebaseRemoteConfig){
        try {
            FirebaseRemoteConfigValue disabledProviders = mFirebaseRemoteConfig.getValue("disabled_providers");
            FirebaseUtility.logMessage("Getting disabled providers from: " + disabledProviders.getSource(), "MainActivity");
            prefUtils.setDisabledProviders(gson.fromJson(disabledProviders.asString(), Set.class));
            // updated dl limits
            long extraVIPDownloads = mFirebaseRemoteConfig.getLong("vip_downloads");
            // Limits replace the current Constants value only when positive. A value of 0, such as
            // vip_downloads = 0, keeps the value that was already there.
            if (extraVIPDownloads > 0) {
                Constants.extraVIPDownloads = extraVIPDownloads;
            }
            long subDlSearchLimits = mFirebaseRemoteConfig.getLong("sub_dl_search_limits");
            if (subDlSearchLimits > 0) {
                Constants.subDlSearchLimits = subDlSearchLimits;
            }
            long subSourceSearchLimits = mFirebaseRemoteConfig.getLong("sub_source_search_limits");
            if (subSourceSearchLimits > 0) {
                Constants.subSourceSearchLimits = subSourceSearchLimits;
            }
            long subDlSleepMs = mFirebaseRemoteConfig.getLong("sub_dl_sleep_ms");
            if (subDlSleepMs > 0) {
                Constants.subDlSleepBetweenPagesMs = subDlSleepMs;
            }
            String dlKeys = mFirebaseRemoteConfig.getString("sub_dl_new_keys");
            String sourceKeys = mFirebaseRemoteConfig.getString("sub_source_keys");
            // Unlike the limits, both key lists are replaced on every successful run, whatever the
            // parsed value is.
            Constants.SUB_DL_KEYS = gson.fromJson(dlKeys, List.class);
            Constants.SUB_SOURCE_KEYS = gson.fromJson(sourceKeys, List.class);
        } catch (Exception e) {
            FirebaseUtility.logError(e, "Could not fetch disabled providers", "MainActivity");
        }
    }

    /**
     * Runs a DNS lookup off the main thread through LifecycleTaskRunner and delivers an
     * InternetCheck to the listener. A resolved address gives a non-empty "host/ip" string and
     * success; any exception gives failure with its message.
     */
    public void isInternetAvailable(ResultListener<InternetCheck> resultListener) {
        LifecycleTaskRunner.launch(this, () -> {
            try {
                InetAddress ipAddr = InetAddress.getByName("google.com");
                final String addressAsString = ipAddr.toString();
                return new InternetCheck(addressAsString, !"".equals(addressAsString), "");
            } catch (Exception e) {
                FirebaseUtility.logMessage("Exception while checking internet: " + e.getMessage(), MainActivity.class.getSimpleName());
                return new InternetCheck("", false, e.getMessage());
            }
        }, resultListener::onResult);
    }

    void internalAvailableCallback(InternetCheck internetCheck) {
        // A successful check does nothing. A failure is logged as InternetNotAvailableException
        // together with the address and error text, and the user sees a dialog.
        if (!internetCheck.success) {
            IllegalStateException illegalStateException = new InternetNotAvailableException("Result of internet check, ipaddress: " + internetCheck.addressResult + ", exception: " + internetCheck.exception);
            FirebaseUtility.logError(illegalStateException, "", this.getClass().getSimpleName());
            AlertDialog.Builder builder = DialogCreator.buildSimpleDialog(this, "No internet connection available",
                    "The application cannot connect to the internet. Subtitle Downloader cannot function without internet. Please enable your Wi-Fi or data connection and try again.")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            // Avoids showing a dialog on an activity that is already finishing.
            if (!isFinishing()) {
                builder.show();
            }
        }
    }

    /**
     * Only the exact string "V1" caps the client at SMB1; any other value, null included, caps it
     * at SMB 2.1. Initialization runs in the background, errors are logged, and the result is
     * ignored.
     */
    void initSmbClient(String version) {
        LifecycleTaskRunner.launch(this, () -> {
            Properties prop = new Properties();
            prop.setProperty("jcifs.smb.client.maxVersion", StringUtils.equals(version, "V1") ? DialectVersion.SMB1.toString() : DialectVersion.SMB210.toString());
            try {
                SingletonContext.init(prop);
            } catch (Exception e) {
                FirebaseUtility.logError(e, "", "MainActivity");
            }
            return true;
        }, res -> {
        });
    }

    /**
     * Starts the SFTP client when that network type is chosen. It classifies a location of UNKNOWN
     * type only once, then checks the location only when a storage or video permission is granted.
     */
    private void checkDefaultPreferences() {
        if ("SFTP".equals(prefUtils.getNetworkType())) {
            prefUtils.initSftpClient();
        }
        String downloadLocation = prefUtils.getDownloadLocation();
        if (prefUtils.getDownloadLocationType() == DownloadLocation.UNKNOWN) {
            FirebaseUtility.logMessage("Setting initial network type!", MainActivity.class.getSimpleName());
            if (downloadLocation.startsWith("smb://")) {
                prefUtils.setDownloadLocationType(DownloadLocation.SMB);
            } else if (downloadLocation.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                prefUtils.setDownloadLocationType(DownloadLocation.LOCAL);
            } else if (StringUtils.startsWith(downloadLocation, FolderUtility.getSecondaryStorage(this))) {
                prefUtils.setDownloadLocationType(DownloadLocation.LOCAL_EXTERNAL);
            } else {
                prefUtils.setDownloadLocationType(DownloadLocation.SFTP);
            }
        }
        // WRITE_EXTERNAL_STORAGE counts only up to API 33; on later versions, only
        // READ_MEDIA_VIDEO enables the writability check.
        boolean internalStorageGranted = Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (internalStorageGranted || ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
            checkDownloadLocationWriteable(downloadLocation);
        }
    }

    /**
     * Falls back to the media store when a LOCAL path is not writable, when a LOCAL_DOCUMENT tree
     * is missing or read-only, or when either check throws. Other location types are not checked.
     */
    private void checkDownloadLocationWriteable(String downloadLocation) {
        DownloadLocation downloadLocationType = prefUtils.getDownloadLocationType();
        //set download dir as media store if the location cannot be written to
        try {
            if (downloadLocationType == DownloadLocation.LOCAL && !new File(downloadLocation).canWrite()) {
                setDownloadLocationAsMediaStore(downloadLocation);
            } else if (downloadLocationType == DownloadLocation.LOCAL_DOCUMENT) {
                DocumentFile documentFile = DocumentFile.fromTreeUri(this, Uri.parse(downloadLocation));
                if (documentFile == null || !documentFile.exists() || !documentFile.canWrite()) {
                    setDownloadLocationAsMediaStore(downloadLocation);
                }
            }
        } catch (Exception e) {
            setDownloadLocationAsMediaStore(downloadLocation);
        }
        // The type is read again because the step above may have just switched it to
        // LOCAL_MEDIA_STORE.
        if (prefUtils.getDownloadLocationType() == DownloadLocation.LOCAL_MEDIA_STORE && !new File(FolderUtility.getMediaStoreLocation()).exists()) {
            boolean dirCreated = false;
            try {
                // mkdir creates only the last path segment, so a missing parent directory also
                // makes this fail.
                dirCreated = new File(FolderUtility.getMediaStoreLocation()).mkdir();
            } catch (Exception e) {
                FirebaseUtility.logError(e, "Could not create the media store dir", "MainActivity");
            }
            // If the media store directory still does not exist, the location is reset to LOCAL
            // with an empty path.
            if (!dirCreated) {
                FirebaseUtility.logError(new IllegalStateException("No download location could be determined, falling back to empty"), "No download location could be determined", "MainActivity");
                prefUtils.setDownloadLocationType(DownloadLocation.LOCAL);
                prefUtils.setDownloadLocation("");
            }
        }
    }

    private void setDownloadLocationAsMediaStore(String downloadLocation) {
        prefUtils.setDownloadLocationType(DownloadLocation.LOCAL_MEDIA_STORE);
        prefUtils.setDownloadLocation(FolderUtility.getMediaStoreLocation());
        // After the switch, the replaced location survives only in this logged message.
        String msg = "Cannot write to local location, reverting to media store: " + downloadLocation;
        IllegalStateException illegalStateException = new IllegalStateException(msg);
        FirebaseUtility.logError(illegalStateException, msg, "MainActivity");
    }

    /**
     * Returns true only for an upgrade. The stored name must be non-blank, differ from "v18.0" and
     * have newer changelog entries up to "v18.0". A fresh install has neither key, so
     * installedBuildName stays null and no changelog is shown.
     */
    private boolean handleInstalledBuildVersion() {
        String installedBuildName = sharedPrefs.lastInstalledBuildName().getOr(null);
        if (installedBuildName == null && sharedPrefs.lastBootedVersion().exists()) {
            // no build name stored yet but a booted version exists: treat it as an upgrade from v16.0.0
            installedBuildName = "v16.0.0";
        }

        boolean hasUpdated = StringUtils.isNotBlank(installedBuildName) &&
                !StringUtils.equals(installedBuildName, "v18.0") &&
                ChangelogUtils.hasNewerVersions(getResources(), installedBuildName, "v18.0");
        // Both values are written on every launch, so the next launch of the same build finds
        // "v18.0" and reports no upgrade.
        sharedPrefs.lastInstalledBuildName().put("v18.0");
        sharedPrefs.lastBootedVersion().put(286);
        if (hasUpdated) {
            pendingChangelogPreviousVersion = installedBuildName;
            return true;
        }
        return false;
    }

    private void checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Below API 33, both storage permissions are requested together when either one is
            // missing; from API 33 on, only READ_MEDIA_VIDEO is requested.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_STORAGE);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, MY_PERMISSIONS_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showToast("Permission denied to write to sd card, cannot read folders, this app will not work correctly. Please uninstall/restart the app and select: Allow.", false);
                } else {
                    checkDownloadLocationWriteable(prefUtils.getDownloadLocation());
                    notifyFragment(Event.REFRESH);
                }
            default:
                // other 'case' lines to check for other
                // permissions this app might request.
        }
    }

    /**
     * Rebuilt on each resume so that folder or profile changes made on other screens show up. The
     * external group is refilled only when an SD card is present; otherwise that submenu keeps its
     * inflated contents.
     */
    private void buildNavigationView() {
        setFoldersInNavigationView(R.id.menubutton_profiles, GROUP_ID_PROFILES, prefUtils.getProfiles());
        setFoldersInNavigationView(R.id.menubutton_internal_folders, GROUP_ID_INTERNAL_FOLDERS, prefUtils.getInternalFolders());
        if (FolderUtility.hasExternalSdCard(this)) {
            setFoldersInNavigationView(R.id.menubutton_external_folders, GROUP_ID_EXTERNAL_FOLDERS, prefUtils.getExternalFolders());
        }
        setFoldersInNavigationView(R.id.menubutton_network_folders, GROUP_ID_NETWORK_FOLDERS, prefUtils.getNetworkFolders());
        setSelectedMenuItemProfile(prefUtils.getCurrentProfile());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        LicenseCheckerUtil.destroyService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed = true;
        // The changelog comes first: the flag is cleared so it opens only once, and the rest of
        // the resume work waits until the user returns.
        if (StringUtils.isNotBlank(pendingChangelogPreviousVersion)) {
            pendingChangelogPreviousVersion = null;
            pendingPermissionCheckAfterChangelog = true;
            startActivity(SettingsActivity.newIntentForChangelog(this));
            return;
        }
        if (pendingPermissionCheckAfterChangelog) {
            pendingPermissionCheckAfterChangelog = false;
            checkPermissions();
        }
        buildNavigationView();
        // Builds a fresh fragment map only to count it. A size change, for example a tab added or
        // removed by settings, or the global reload flag, restarts the activity.
        if (initFragments(false, false, false).size() != fragments.size() || Constants.reloadRequired) {
            Constants.reloadRequired = false;
            rebootActivity();
            return;
        }
        //Run the refresh that was deferred in onCreate() or onPause().
        if (refreshCurrentFragmentOnNextResume) {
            refreshCurrentFragmentOnNextResume = false;
            notifyFragment(Event.REFRESH);
        }
        // Set only at the end, so a resume that returned early for the changelog or a restart does
        // not cause a refresh on the following pause.
        hasCompletedInitialResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Network reconnects that arrive from now on are deferred to the next resume.
        activityResumed = false;
        /*
         * Only after the first resume has completed, queue a refresh for the next resume.
         */
        if (hasCompletedInitialResume) {
            refreshCurrentFragmentOnNextResume = true;
        }
    }

    private void setSelectedMenuItemProfile(String currentProfile) {
        MenuItem menuItem = binding.navView.getMenu().findItem(R.id.menubutton_profiles);
        SubMenu subMenu = menuItem.getSubMenu();
        // Every profile item becomes checkable, and only the one whose title equals currentProfile
        // is checked; a null profile checks none.
        for (int i = 0; i < subMenu.size(); i++) {
            MenuItem item = subMenu.getItem(i);
            item.setCheckable(true);
            item.setChecked(StringUtils.equals(currentProfile, item.getTitle().toString()));
        }
    }

    private void setFoldersInNavigationView(int menuItemId, int groupId, Set<String> folders) {
        MenuItem menuItem = binding.navView.getMenu().findItem(menuItemId);
        SubMenu subMenu = menuItem.getSubMenu();
        // Old entries are removed first, so refilling does not duplicate folders.
        subMenu.clear();
        if (!folders.isEmpty()) {
            List<String> foldersList = new ArrayList<>(folders);
            for (int i = 0; i < foldersList.size(); i++) {
                // Item ids are the index in the set's iteration order and start at 0 in every
                // group; clicks are routed by group id and title, so these ids are not relied on.
                subMenu.add(groupId, i, 0, foldersList.get(i));
            }
        }
    }

    void showToast(String msg, boolean shortDuration) {
        Toast.makeText(this, msg, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    @Override
    public void notify(Event event, Object... args) {
        // The base class handles the event first; the three folder-add events then refill the
        // matching drawer submenu, and every other event goes only to the base class.
        super.notify(event, args);
        switch (event) {
            case EXTERNAL_FOLDER_ADD:
                setFoldersInNavigationView(R.id.menubutton_external_folders, GROUP_ID_EXTERNAL_FOLDERS, prefUtils.getExternalFolders());
                break;
            case INTERNAL_FOLDER_ADD:
                setFoldersInNavigationView(R.id.menubutton_internal_folders, GROUP_ID_INTERNAL_FOLDERS, prefUtils.getInternalFolders());
                break;
            case NETWORK_FOLDER_ADD:
                setFoldersInNavigationView(R.id.menubutton_network_folders, GROUP_ID_NETWORK_FOLDERS, prefUtils.getNetworkFolders());
                break;
        }
    }

    /**
     * Finishes this instance and starts a new one, so onCreate runs again with the new profile or
     * fragment set. The new intent carries no extras, so both flags read false.
     */
    private void rebootActivity() {
        finish();
        startActivity(MainActivity.newIntent(this));
    }

    /**
     * Immutable result of the reachability check: the resolved address text, whether it succeeded,
     * and the error message, which is empty on success.
     */
    static class InternetCheck {
        private final String addressResult;
        private final boolean success;
        private final String exception;

        public InternetCheck(String addressResult, boolean success, String exception) {
            this.addressResult = addressResult;
            this.success = success;
            this.exception = exception;
        }
    }

    /**
     * Creates a plain intent with no extras.
     */
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, MainActivity.class);
    }
}
