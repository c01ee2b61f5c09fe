/*
 * Hosts a swipeable pager of file-browser pages (internal storage, external SD card, SFTP or SMB
 * network) chosen from the intent extras and network preferences, with a bottom navigation bar
 * that mirrors the selected page. Text typed into the global search box goes through a
 * LiveSearchController, which calls back into a metadata search whose results appear in a separate
 * results container, while media details are pushed into an overlay container on the fragment back
 * stack. Every search captures a generation number, and bumping that counter makes any late result
 * or error be ignored. When launched with the download-location request code, the activity becomes
 * a folder picker that returns the chosen folder and its location type as its result. Pages report
 * to the activity through notify, and the activity forwards events to the visible page through
 * notifyFragment.
 */
package nl.weldatec.subtitle.downloader.activities;

import dagger.hilt.android.AndroidEntryPoint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.databinding.ActivityMain2Binding;
import nl.weldatec.subtitle.downloader.databinding.IncludeListViewpagerBinding;
import nl.weldatec.subtitle.downloader.fragment.ExternalFileExplorerFragment;
import nl.weldatec.subtitle.downloader.fragment.FileExplorerFragment;
import nl.weldatec.subtitle.downloader.fragment.HomeFragmentV2;
import nl.weldatec.subtitle.downloader.fragment.InternalFileExplorerFragment;
import nl.weldatec.subtitle.downloader.fragment.MediaDetailsFragment;
import nl.weldatec.subtitle.downloader.fragment.NetworkFileExplorerFragment;
import nl.weldatec.subtitle.downloader.fragment.Notifyable;
import nl.weldatec.subtitle.downloader.fragment.SearchSettingsBottomSheet;
import nl.weldatec.subtitle.downloader.fragment.SftpFileExplorerFragment;
import nl.weldatec.subtitle.downloader.fragment.TmdbSearchResultsFragment;
import nl.weldatec.subtitle.downloader.metadata.MetadataItem;
import nl.weldatec.subtitle.downloader.metadata.MetadataProviderType;
import nl.weldatec.subtitle.downloader.model.CustomFile;
import nl.weldatec.subtitle.downloader.model.DownloadLocation;
import nl.weldatec.subtitle.downloader.model.Event;
import nl.weldatec.subtitle.downloader.operation.SubtitlesFoundHandler;
import nl.weldatec.subtitle.downloader.service.MetadataService;
import nl.weldatec.subtitle.downloader.util.Constants;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;
import nl.weldatec.subtitle.downloader.util.FolderUtility;
import nl.weldatec.subtitle.downloader.util.LifecycleTaskRunner;
import nl.weldatec.subtitle.downloader.util.PrefUtils;
import nl.weldatec.subtitle.downloader.util.SearchQueryNormalizer;

import org.apache.commons.lang.StringUtils;

@AndroidEntryPoint(AppCompatActivity.class)
public class FileExplorerActivity extends Hilt_FileExplorerActivity implements Notifyable {

    /**
     * Intent extra keys that newIntent writes and onCreate reads back, with false, false and 0 as
     * the defaults when an extra is absent.
     */
    public static final String EXTRA_READ_ONLY_MODE = "readOnlyMode";
    public static final String EXTRA_NETWORK_ONLY = "networkOnly";
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    protected ActivityMain2Binding binding;
    protected IncludeListViewpagerBinding contentBinding;
    Button setDownloadLocation;
    BottomNavigationView bottomNavigationView;
    FrameLayout fragmentOverlayContainer;
    /**
     * The page that notifyFragment last found to be Notifyable. It is set nowhere else, and
     * setDownloadLocation uses its class to look up the returned location type.
     */
    private Notifyable currentFragment;
    /**
     * Map from page title to page, built in insertion order. Its iteration order is the pager
     * position order, which goToLocation and setupBottomNavigation rely on to turn a key into an
     * index.
     */
    protected Map<String, Fragment> fragments;
    private static final String TAG = "FileExplorerActivity";
    View toolbar;
    View hamburgerBtn;
    FrameLayout tmdbSearchResultsContainer;
    View clearSearchBtn;
    /**
     * Folder last reported by a FOLDER_SELECTED event with a non-blank path. It is returned as the
     * download location when the user confirms.
     */
    private String currentFolder;
    /**
     * True only when the launch request code equals Constants.SET_DOWNLOAD_LOCATION. This switches
     * on the picker UI, the picker page set, the back-button finish and the jump to the saved
     * location.
     */
    private boolean settingDownloadLocation;
    private boolean readOnlyMode = false;
    /**
     * Makes the automatic jump to the saved download location in goToLocation happen at most once,
     * even though FRAGMENT_INITED arrives once for each page that initializes.
     */
    private boolean locationForFragmentSet;
    /**
     * Incremented for every new search and on every cancel. Each search remembers its own value,
     * and a result or error whose value no longer matches is dropped. It is volatile so writes
     * from one thread are seen by another.
     */
    private volatile int searchGeneration = 0;
    /**
     * Whether media details were on top of the overlay at the last back stack change. A change
     * from true to false triggers a REFRESH of the visible page.
     */
    private boolean mediaDetailsOverlayVisible;
    private AutoCompleteTextView globalSearchView;
    /**
     * Set only inside setGlobalSearchQuerySilently. It makes the text watcher ignore programmatic
     * text changes, so they don't start a live search.
     */
    private boolean suppressGlobalSearchCallbacks;
    /**
     * Receives the raw search text and calls syncSearchResultsOverlay with the query to show. Its
     * state is saved in onSaveInstanceState and restored in onCreate.
     */
    private LiveSearchController liveSearchController;

    /**
     * Startup placeholders: initializeMetadataProviders overwrites both from metadataService, and
     * again when the asynchronous provider resolution finishes.
     */
    private List<MetadataProviderType> availableMetadataProviders = new ArrayList<>();
    private MetadataProviderType currentMetadataProviderType = MetadataProviderType.TMDB;

    /**
     * Injected by Hilt as part of onCreate. initializeMetadataProviders and every search read it,
     * so neither can run before injection.
     */
    @Inject
    MetadataService metadataService;

    /**
     * Maps the exact page class to the location type returned by setDownloadLocation. The lookup
     * uses getClass(), so a subclass of one of these pages would map to null.
     */
    private static final Map<Class<?>, DownloadLocation> fragmentToLocation = new HashMap<>();

    static {
        fragmentToLocation.put(InternalFileExplorerFragment.class, DownloadLocation.LOCAL);
        fragmentToLocation.put(ExternalFileExplorerFragment.class, DownloadLocation.LOCAL_EXTERNAL);
        fragmentToLocation.put(SftpFileExplorerFragment.class, DownloadLocation.SFTP);
        fragmentToLocation.put(NetworkFileExplorerFragment.class, DownloadLocation.SMB);
    }

    /**
     * Both launchers are registered as field initializers because the Activity Result API requires
     * registration before the activity reaches STARTED. Each routes its result to the matching
     * handle method below.
     */
    private final ActivityResultLauncher<Intent> externalSdCardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleExternalSdCardResult
    );

    private final ActivityResultLauncher<Intent> downloadLocationDocumentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleDownloadLocationDocumentResult
    );
    /**
     * Builds the launch intent with the three extras onCreate reads. A caller gets the picker mode
     * by passing Constants.SET_DOWNLOAD_LOCATION as requestCode.
     */
    public static Intent newIntent(Context ctx, boolean readOnlyMode, boolean networkOnly, int requestCode) {
        return new Intent(ctx, FileExplorerActivity.class)
                .putExtra(EXTRA_READ_ONLY_MODE, readOnlyMode)
                .putExtra(EXTRA_NETWORK_ONLY, networkOnly)
                .putExtra(EXTRA_REQUEST_CODE, requestCode);
    }

    /**
     * Back handling in priority order: pop the overlay back stack, then close the search results,
     * then leave picker mode, and otherwise hand BACK to the visible page.
     */
    private void handleBackPressed() {
        FirebaseUtility.logMessage("User pressed back button", TAG);
        // First check if there's a fragment in the backstack
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // A live-search results fragment sitting in the overlay container is dismissed in the
            // controller and its pending search cancelled before the pop, so a late result can't
            // reopen it.
            Fragment overlay = getSupportFragmentManager().findFragmentById(R.id.fragmentOverlayContainer);
            if (overlay instanceof TmdbSearchResultsFragment && ((TmdbSearchResultsFragment) overlay).isLiveSearchOverlay()) {
                cancelPendingTmdbSearch();
                dismissLiveSearchOverlay();
            }
            // Read before popBackStack because the pop runs asynchronously and the count still
            // includes the entry being removed. With a count of 1, nothing is left after the pop,
            // so the container is hidden.
            boolean hideOverlayContainer = getSupportFragmentManager().getBackStackEntryCount() == 1;
            getSupportFragmentManager().popBackStack();
            if (hideOverlayContainer && fragmentOverlayContainer != null) {
                fragmentOverlayContainer.setVisibility(View.GONE);
            }
        } else if (isSearchResultsVisible()) {
            // Close live TMDB search results overlay
            dismissSearchResults();
        } else if (settingDownloadLocation) {
            // Allow exiting folder browser while choosing download location
            finish();
        } else {
            // Otherwise notify the current fragment
            notifyFragment(Event.BACK);
        }
    }

    /**
     * Builds the title-to-page map in pager order. In picker mode it is either only Internal or,
     * for network-only, only Network when a network is configured, so that map can be empty.
     * Otherwise it holds Internal, then External if an SD card exists, then Network if requested
     * or configured. For example, a normal launch with an SD card and SFTP configured gives
     * Internal, External, Network.
     */
    protected Map<String, Fragment> initFragments(boolean readOnlyMode, boolean networkOnly, boolean downloadLocation) {
        Map<String, Fragment> fragmentMap = new LinkedHashMap<>();
        // hide internal and external picker when network only is enabled
        if (downloadLocation) {
            if (!networkOnly) {
                fragmentMap.put("Internal", InternalFileExplorerFragment.newInstance(readOnlyMode, true));
            } else {
                // Network-only picker: a page is added only when a network is configured, and the
                // configured type decides between the SFTP and SMB browser.
                PrefUtils prefUtils = PrefUtils.getInstance_(this);
                if (prefUtils.hasNetworkConfigured()) {
                    if ("SFTP".equals(prefUtils.getNetworkType())) {
                        fragmentMap.put("Network", SftpFileExplorerFragment.newInstance(readOnlyMode, true));
                    } else {
                        fragmentMap.put("Network", NetworkFileExplorerFragment.newInstance(readOnlyMode, true));
                    }
                }
            }
            return fragmentMap;
        }

        if (!networkOnly) {
            fragmentMap.put("Internal", InternalFileExplorerFragment.newInstance(readOnlyMode, downloadLocation));
            if (FolderUtility.hasExternalSdCard(this)) {
                fragmentMap.put("External", ExternalFileExplorerFragment.newInstance(readOnlyMode, downloadLocation));
            }
        }

        PrefUtils prefUtils = PrefUtils.getInstance_(this);
        // A network-only launch adds the network page even when hasNetworkConfigured is false. Any
        // type other than the exact string SFTP gets the SMB browser.
        if (networkOnly || prefUtils.hasNetworkConfigured()) {
            if ("SFTP".equals(prefUtils.getNetworkType())) {
                fragmentMap.put("Network", SftpFileExplorerFragment.newInstance(readOnlyMode, downloadLocation));
            } else {
                fragmentMap.put("Network", NetworkFileExplorerFragment.newInstance(readOnlyMode, downloadLocation));
            }
        }

        return fragmentMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the subtitles-found request, the result code is handed to the application's handler
        // to clear that pending task.
        if (requestCode == SubtitlesFoundHandler.REQUEST_CODE) {
            ((MyApplication) getApplication()).getSubtitlesFoundHandler().get().removePendingTask(resultCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).registerHandlers();

        this.readOnlyMode = getIntent().getBooleanExtra(EXTRA_READ_ONLY_MODE, false);
        boolean networkOnly = getIntent().getBooleanExtra(EXTRA_NETWORK_ONLY, false);
        int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        // Request code used when picking a download location
        this.settingDownloadLocation = requestCode == Constants.SET_DOWNLOAD_LOCATION;

        binding = ActivityMain2Binding.inflate(getLayoutInflater());

        // Pages are chosen before setContentView, and the pager is filled right after, while the
        // activity is still being created.
        fragments = initFragments(readOnlyMode, networkOnly, settingDownloadLocation);

        setContentView(binding.getRoot());

        contentBinding = binding.listViewpagerContent;
        // The adapter's position order equals the insertion order of fragments, which
        // findCurrentFragment's position-based tag depends on.
        setupViewPager(contentBinding.viewpager, fragments);

        toolbar = contentBinding.toolbar;
        setDownloadLocation = binding.setDownloadLocation;
        bottomNavigationView = contentBinding.bottomNavigation;
        hamburgerBtn = contentBinding.hamburgerBtn;
        fragmentOverlayContainer = contentBinding.fragmentOverlayContainer;
        tmdbSearchResultsContainer = contentBinding.tmdbSearchResultsContainer;
        clearSearchBtn = contentBinding.clearSearchBtn;

        // The controller is restored from savedInstanceState before the initial overlay sync at
        // the end of onCreate, so a recreated activity can bring back its search results.
        liveSearchController = new LiveSearchController(this::syncSearchResultsOverlay);
        liveSearchController.restoreState(savedInstanceState);

        initializeMetadataProviders();

        // Setup back press handling
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPressed();
            }
        });
        // Every back stack change, including pops made in handleBackPressed, runs
        // handleOverlayBackStackChanged to refresh pages and hide the empty overlay.
        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);

        // Picker chrome is applied before the click and navigation listeners are attached, and it
        // hides the bottom bar those listeners target.
        if (settingDownloadLocation) {
            configureDownloadLocationPickerUi();
        }

        setDownloadLocation.setOnClickListener(v -> setDownloadLocation());

        // On each page change the search UI is cleared, SELECTED_FRAGMENT is sent (which also
        // updates currentFragment), and then the newly current page is told to close its action
        // mode.
        contentBinding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                clearSearchUiForNavigation();
                notifyFragment(Event.SELECTED_FRAGMENT);
                if (currentFragment != null) {
                    currentFragment.notify(Event.CLEAR_ACTION_MODE);
                }
                // Resets the title to the application name when the home page is selected,
                // replacing a folder path set by FOLDER_SELECTED.
                if (currentFragment instanceof HomeFragmentV2) {
                    setTitle(Constants.getApplicationName(FileExplorerActivity.this));
                }
                updateGlobalHeaderActions();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Setup bottom navigation
        if (bottomNavigationView != null) {
            // Adds a second page listener that keeps the checked bottom-nav item in step with the
            // pager.
            setupBottomNavigation();
            // Show/hide network nav item based on configuration
            MenuItem networkItem = bottomNavigationView.getMenu().findItem(R.id.nav_network);
            if (networkItem != null) {
                // The network tab is visible only when a network is configured. This is
                // independent of whether initFragments added a network page for a network-only
                // launch.
                networkItem.setVisible(PrefUtils.getInstance_(this).hasNetworkConfigured());
            }
        }

        // Open the navigation drawer from the hamburger button
        if (hamburgerBtn != null) {
            hamburgerBtn.setOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));
        }

        // Setup global search view and listener
        globalSearchView = contentBinding.globalSearch;
        clearSearchBtn = contentBinding.clearSearchBtn;
        // With no adapter and a threshold of Integer.MAX_VALUE, the autocomplete view never shows
        // its dropdown and acts as a plain text field.
        globalSearchView.setAdapter(null);
        // Prevent the dropdown from popping up like a suggestions list
        globalSearchView.setThreshold(Integer.MAX_VALUE);

        globalSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Programmatic text set by setGlobalSearchQuerySilently stops here, so only user
                // edits and applyGlobalSearchQuery reach the controller.
                if (suppressGlobalSearchCallbacks) {
                    return;
                }
                if (liveSearchController != null) {
                    // A null Editable is passed on as an empty query, which the controller treats
                    // as a cleared search.
                    liveSearchController.onQueryChanged(s != null ? s.toString() : "");
                }
                updateGlobalHeaderActions();
            }
        });

        // Returns true for the keyboard search action or an Enter key-up, consuming it so the IME
        // takes no default action. Searching itself is driven only by text changes.
        globalSearchView.setOnEditorActionListener((v, actionId, event) -> {
            return actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_UP);
        });

        // Syncs the overlay with the query the restored controller already holds. On a fresh start
        // that query is empty, so any leftover live overlay is hidden.
        syncSearchResultsOverlay(liveSearchController != null ? liveSearchController.getDebouncedQuery() : "");

        updateGlobalHeaderActions();
    }

    private void onBackStackChanged() {
        handleOverlayBackStackChanged();
    }

    /**
     * Picker mode shows only the confirm button and the pages. The toolbar, search header, bottom
     * bar and drawer are hidden, and the drawer is locked closed so a swipe can't open it.
     */
    private void configureDownloadLocationPickerUi() {
        setDownloadLocation.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
        contentBinding.globalSearchHeader.setVisibility(View.GONE);
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.GONE);
        }
        binding.navView.setVisibility(View.GONE);
        binding.drawerLayout.closeDrawers();
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Feeds each map entry to the adapter in iteration order, so pager position i holds the i-th
     * entry of fragments.
     */
    protected void setupViewPager(ViewPager viewPager, Map<String, Fragment> fragments) {
        Adapter adapter = new Adapter(getSupportFragmentManager());
        for (Map.Entry<String, Fragment> entry : fragments.entrySet()) {
            adapter.addFragment(entry.getValue(), entry.getKey());
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Setting text on the view fires the text watcher, which forwards the query to the controller.
     * The direct controller call is used only when the view doesn't exist yet. Null becomes an
     * empty query.
     */
    public void applyGlobalSearchQuery(String query) {
        String safeQuery = query != null ? query : "";
        if (globalSearchView != null) {
            globalSearchView.setText(safeQuery);
            globalSearchView.setSelection(globalSearchView.getText().length());
        } else if (liveSearchController != null) {
            liveSearchController.onQueryChanged(safeQuery);
        }
    }

    /**
     * Lets the controller drop its own overlay state. Callers remove the fragment themselves.
     */
    private void dismissLiveSearchOverlay() {
        if (liveSearchController != null) {
            liveSearchController.dismissOverlay();
        }
    }

    /**
     * Adapter for the viewpager using FragmentPagerAdapter
     */
    class Adapter extends FragmentPagerAdapter {
        /**
         * Parallel lists with the same index for a page and its title. addFragment always appends
         * to both together.
         */
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT leaves off-screen pages below RESUMED, so only
            // the visible page is resumed. FragmentPagerAdapter tags each page
            // "android:switcher:<pager id>:<position>", which findCurrentFragment rebuilds.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

    /**
     * First takes the provider list and active type synchronously so searches have a type right
     * away. It then resolves the active type in a lifecycle-bound background task, stores the
     * result back into the service, and only logs a failure, keeping the earlier type.
     */
    private void initializeMetadataProviders() {
        availableMetadataProviders = new ArrayList<>(metadataService.getAvailableProviderTypes());
        currentMetadataProviderType = metadataService.getActiveProviderType();
        Log.i(TAG, "Initializing metadata providers. available=" + availableMetadataProviders
                + " current=" + currentMetadataProviderType);
        LifecycleTaskRunner.launch(
                this,
                metadataService::initializeActiveProviderType,
                resolvedType -> {
                    currentMetadataProviderType = resolvedType;
                    metadataService.setActiveProviderType(currentMetadataProviderType);
                    Log.i(TAG, "Resolved active metadata provider on startup: " + currentMetadataProviderType);
                },
                exception -> FirebaseUtility.logError(
                        exception,
                        "Failed to resolve active metadata provider",
                        TAG
                )
        );
    }

    /**
     * Controller callback. When the trimmed query shouldn't show results, it cancels and removes
     * the live overlay. When another fragment such as media details occupies the overlay
     * container, it does nothing. Otherwise it starts a live search.
     */
    private void syncSearchResultsOverlay(String debouncedQuery) {
        String query = debouncedQuery != null ? debouncedQuery.trim() : "";
        boolean shouldShow = liveSearchController != null && liveSearchController.shouldShowResults(query);
        Fragment overlayFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentOverlayContainer);
        TmdbSearchResultsFragment existingSearchResults = findSearchResultsFragment();

        if (!shouldShow) {
            cancelPendingTmdbSearch();
            hideSearchResultsOverlayInternal();
            return;
        }

        if (overlayFragment != null && !(overlayFragment instanceof TmdbSearchResultsFragment)) {
            return;
        }

        // Reuses the source files of the results already shown, so retyping keeps the files the
        // search was started for. With no results fragment it passes null.
        searchMetadata(
                query,
                existingSearchResults != null ? existingSearchResults.getSourceFiles() : null,
                true,
                false
        );
    }

    /**
     * Removes only a live-search results fragment. Results opened by an explicit file search
     * survive query clearing.
     */
    private void hideSearchResultsOverlayInternal() {
        TmdbSearchResultsFragment existing = findSearchResultsFragment();
        if (existing == null || !existing.isLiveSearchOverlay()) {
            return;
        }
        removeSearchResultsFragment(existing);
    }

    /**
     * Explicit search entry point. It copies the raw list into the typed list the private overload
     * takes, and null becomes empty. It allows opening details directly when exactly one result
     * comes back.
     */
    public void searchMetadata(String query, List<CustomFile> movies) {
        List<CustomFile<?>> selectedMovies = new ArrayList<>();
        if (movies != null) {
            for (CustomFile file : movies) {
                selectedMovies.add(file);
            }
        }
        searchMetadata(query, selectedMovies, false, true);
    }

    /**
     * Shows a loading results view first, then bumps the generation and starts the background
     * search. A blank query starts nothing, and for a live search it also removes the live
     * overlay.
     */
    private void searchMetadata(
            String query,
            List<CustomFile<?>> selectedMovies,
            boolean updateGlobalQuery,
            boolean allowAutoOpenSingleResult
    ) {
        String trimmedQuery = query != null ? query.trim() : "";
        if (StringUtils.isBlank(trimmedQuery)) {
            if (updateGlobalQuery) {
                hideSearchResultsOverlayInternal();
            }
            return;
        }

        // An explicit search writes its query into the box silently, so the watcher doesn't start
        // a second, live search. Its results are marked as not live (last argument false).
        if (!updateGlobalQuery) {
            setGlobalSearchQuerySilently(trimmedQuery);
            showMetadataSearchResults(
                    trimmedQuery,
                    selectedMovies,
                    new ArrayList<>(),
                    currentMetadataProviderType,
                    true,
                    null,
                    false
            );
        } else {
            showMetadataSearchResults(
                    trimmedQuery,
                    selectedMovies,
                    new ArrayList<>(),
                    currentMetadataProviderType,
                    true,
                    null,
                    true
            );
        }

        // The service gets a normalized form of the query, while the results view and the details
        // screen keep the trimmed text the user sees.
        final String debouncedQuery = SearchQueryNormalizer.normalizeForTmdb(trimmedQuery);

        // The pre-increment gives this search a new number and invalidates every earlier one. Its
        // callbacks compare this captured value with the field.
        final int currentGeneration = ++searchGeneration;
        // Captured so results are labelled with the provider the search used, even if
        // currentMetadataProviderType changes while it runs.
        final MetadataProviderType preferredProviderType = currentMetadataProviderType;

        executeMetadataSearch(
                currentGeneration,
                trimmedQuery,
                debouncedQuery,
                selectedMovies,
                preferredProviderType,
                updateGlobalQuery,
                allowAutoOpenSingleResult
        );
    }

    void executeMetadataSearch(
            int searchGeneration,
            String query,
            String debouncedQuery,
            List<CustomFile<?>> selectedMovies,
            MetadataProviderType preferredProviderType,
            boolean updateGlobalQuery,
            boolean allowAutoOpenSingleResult
    ) {
        // Runs the search off the UI path through LifecycleTaskRunner, tied to this activity.
        // Success goes to handleMetadataSearchResults and failure to logMetadataSearchFailure,
        // each with the generation captured at launch.
        LifecycleTaskRunner.launch(
                this,
                () -> metadataService.search(debouncedQuery, preferredProviderType),
                items -> handleMetadataSearchResults(
                        searchGeneration,
                        query,
                        selectedMovies,
                        preferredProviderType,
                        items,
                        updateGlobalQuery,
                        allowAutoOpenSingleResult
                ),
                exception -> logMetadataSearchFailure(
                        searchGeneration,
                        query,
                        selectedMovies,
                        preferredProviderType,
                        updateGlobalQuery,
                        exception
                )
        );
    }

    private void logMetadataSearchFailure(
            int searchGeneration,
            String query,
            List selectedMovies,
            MetadataProviderType preferredProviderType,
            boolean updateGlobalQuery,
            Exception exception
    ) {
        // The failure is recorded first, then turned into an error state in the results view,
        // unless the search has gone stale meanwhile.
        FirebaseUtility.logError(exception, "Failed to execute metadata provider search", TAG);
        handleMetadataSearchError(
                searchGeneration,
                query,
                selectedMovies,
                preferredProviderType,
                updateGlobalQuery
        );
    }

    void handleMetadataSearchResults(
            int searchGeneration,
            String query,
            List<CustomFile<?>> selectedMovies,
            MetadataProviderType currentProviderType,
            List<MetadataItem> items,
            boolean updateGlobalQuery,
            boolean allowAutoOpenSingleResult
    ) {
        // Drops the result when the activity is finishing or a newer search or a cancel has
        // changed the generation. For example, a search started at generation 3 is ignored once
        // typing has started generation 4.
        if (isFinishing() || searchGeneration != this.searchGeneration) {
            return;
        }

        // A null result list is treated as empty, so it shows the no-results message rather than
        // failing.
        List<MetadataItem> results = items == null ? new ArrayList<>() : items;
        // Only an explicit search that allows it, has exactly one result and has unsaved fragment
        // state skips the list and opens details. Live searches always show the list.
        if (!updateGlobalQuery
                && allowAutoOpenSingleResult
                && results.size() == 1
                && !getSupportFragmentManager().isStateSaved()) {
            dismissSearchResults();
            showMediaDetails(results.get(0), query, selectedMovies, currentProviderType);
            return;
        }

        // An empty list shows "No results found". A non-empty one shows no error, and in both
        // cases the loading flag is cleared.
        String error = results.isEmpty() ? "No results found" : null;
        boolean loading = false;
        showMetadataSearchResults(
                query,
                selectedMovies,
                results,
                currentProviderType,
                loading,
                error,
                updateGlobalQuery
        );
    }

    /**
     * Same stale check as for results. The error shows an empty list with the provider name, for
     * example "Failed to search TMDB".
     */
    void handleMetadataSearchError(
            int searchGeneration,
            String query,
            List<CustomFile<?>> selectedMovies,
            MetadataProviderType currentProviderType,
            boolean updateGlobalQuery
    ) {
        if (isFinishing() || searchGeneration != this.searchGeneration) {
            return;
        }

        String errorMessage = "Failed to search " + currentProviderType.name();
        showMetadataSearchResults(
                query,
                selectedMovies,
                new ArrayList<>(),
                currentProviderType,
                false,
                errorMessage,
                updateGlobalQuery
        );
    }

    private void showMetadataSearchResults(
            String query,
            List<CustomFile<?>> selectedMovies,
            List<MetadataItem> items,
            MetadataProviderType currentProviderType,
            boolean isLoading,
            String error,
            boolean liveSearchOverlay
    ) {
        // Skips fragment changes once state is saved, since a commit after onSaveInstanceState
        // throws IllegalStateException. Results arriving then are simply not shown.
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // Nothing is shown while any overlay fragment, such as media details, is open, so results
        // never appear on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentOverlayContainer) != null) {
            return;
        }

        TmdbSearchResultsFragment existing = findSearchResultsFragment();
        // An existing results fragment is updated in place, keeping the same fragment across the
        // loading, result and error states of a search.
        if (existing != null) {
            existing.setSearchState(
                    query,
                    selectedMovies,
                    items,
                    currentProviderType,
                    isLoading,
                    error,
                    liveSearchOverlay
            );
        } else {
            TmdbSearchResultsFragment resultsFragment = TmdbSearchResultsFragment.Companion.newInstance(
                    query,
                    selectedMovies,
                    items,
                    currentProviderType,
                    isLoading,
                    error,
                    liveSearchOverlay
            );
            // Added without a back stack entry, so back closes it through the
            // isSearchResultsVisible branch of handleBackPressed and not by a pop.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tmdbSearchResultsContainer, resultsFragment, TMDB_SEARCH_RESULTS_FRAGMENT_TAG)
                    .commit();
        }

        if (tmdbSearchResultsContainer != null) {
            tmdbSearchResultsContainer.setVisibility(View.VISIBLE);
        }
        updateGlobalHeaderActions();
    }

    /**
     * Bumping the generation makes every search already in flight ignore its outcome.
     */
    private void cancelPendingTmdbSearch() {
        searchGeneration++;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Controller state goes into the bundle before super saves the rest, so onCreate can
        // restore the query.
        if (liveSearchController != null) {
            liveSearchController.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (liveSearchController != null) {
            liveSearchController.destroy();
        }
        // Pending search callbacks are invalidated as well, on top of the isFinishing checks they
        // already make.
        cancelPendingTmdbSearch();
        super.onDestroy();
    }

    private static final String TMDB_SEARCH_RESULTS_FRAGMENT_TAG = "TmdbSearchResultsFragment";

    /**
     * Overload for callers with no source files: details open with an empty file list.
     */
    public void showMediaDetails(MetadataItem selectedItem, String currentQuery, MetadataProviderType currentProviderType) {
        showMediaDetails(selectedItem, currentQuery, Collections.emptyList(), currentProviderType);
    }

    public void showMediaDetails(MetadataItem selectedItem, String currentQuery, List<CustomFile<?>> originalMovies, MetadataProviderType currentProviderType) {
        // The keyboard is hidden first, so it doesn't stay over the details screen pushed next.
        hideKeyboardForMediaDetails();
        MediaDetailsFragment detailsFragment = MediaDetailsFragment.Companion.newInstance(selectedItem, currentQuery, originalMovies, currentProviderType);
        pushOverlayFragment(detailsFragment, "MediaDetailsFragment");
    }

    /**
     * Clears focus from the search box, then hides the soft keyboard using the focused view, or
     * the search box, or the main content as the source of a window token. It does nothing when
     * none of them is attached to a window.
     */
    private void hideKeyboardForMediaDetails() {
        if (globalSearchView != null) {
            globalSearchView.clearFocus();
        }

        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = globalSearchView;
        }
        if (currentFocus == null) {
            currentFocus = findViewById(R.id.main_content);
        }
        if (currentFocus != null && currentFocus.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Shows the container before the commit and adds the transaction to the back stack under the
     * same tag. Back then pops the overlay, and handleOverlayBackStackChanged hides the empty
     * container.
     */
    private void pushOverlayFragment(Fragment fragment, String tag) {
        if (fragmentOverlayContainer != null) {
            fragmentOverlayContainer.setVisibility(View.VISIBLE);
        }
        getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.fragmentOverlayContainer, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * When media details were on top and no longer are, the visible file page gets REFRESH, so
     * changes made from details show up. It then records the new state.
     */
    private void handleOverlayBackStackChanged() {
        Fragment overlayFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentOverlayContainer);
        boolean isMediaDetailsVisible = overlayFragment instanceof MediaDetailsFragment;
        if (mediaDetailsOverlayVisible && !isMediaDetailsVisible) {
            Fragment activeFragment = findCurrentFragment();
            if (activeFragment instanceof FileExplorerFragment) {
                ((FileExplorerFragment) activeFragment).notify(Event.REFRESH);
            }
        }
        mediaDetailsOverlayVisible = isMediaDetailsVisible;
        // The container is hidden only when the back stack is empty and no fragment remains in it,
        // matching the visibility set in pushOverlayFragment.
        if (fragmentOverlayContainer != null
                && getSupportFragmentManager().getBackStackEntryCount() == 0
                && overlayFragment == null) {
            fragmentOverlayContainer.setVisibility(View.GONE);
        }
    }

    protected void setupBottomNavigation() {
        // Snapshot of page keys in pager order, shared by the page listener and the item listener.
        // It isn't updated if fragments changes later.
        final List<String> keys = new ArrayList<>(fragments.keySet());
        contentBinding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                syncBottomNav(keys, position);
            }
        });
        // Maps a tab to a page by key name. Files prefers an exact INTERNAL, then EXTERNAL, then
        // any key containing INTERNAL, and Network takes the first key containing NETWORK. For
        // example, with keys Internal, External, Network, the Files tab picks index 0.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            clearSearchUiForNavigation();
            int itemId = item.getItemId();
            int idx = -1;
            if (itemId == R.id.nav_home) {
                idx = indexOfKey(keys, "HOME");
            } else if (itemId == R.id.nav_videos) {
                idx = indexOfKey(keys, "VIDEOS");
            } else if (itemId == R.id.nav_files) {
                idx = indexOfKey(keys, "INTERNAL");
                if (idx < 0) {
                    idx = indexOfKey(keys, "EXTERNAL");
                }
                if (idx < 0) {
                    idx = indexOfKeyContaining(keys, "INTERNAL");
                }
            } else if (itemId == R.id.nav_network) {
                idx = indexOfKeyContaining(keys, "NETWORK");
            }
            // Returning false rejects the selection, so a tab with no matching page stays
            // unchecked. For example, the Home tab finds no HOME key among Internal, External and
            // Network.
            if (idx >= 0 && idx < fragments.size()) {
                contentBinding.viewpager.setCurrentItem(idx, true);
                return true;
            }
            return false;
        });
        // Reselecting Home refreshes the visible page. Other reselections are ignored.
        bottomNavigationView.setOnItemReselectedListener(item -> {
            if (item.getItemId() == R.id.nav_home) {
                notifyFragment(Event.REFRESH);
            }
        });
        // Checks the tab for the page the pager starts on.
        syncBottomNav(keys, contentBinding.viewpager.getCurrentItem());
    }

    private void syncBottomNav(List<String> keys, int position) {
        // An empty key list or a position past it leaves the bottom bar unchanged.
        if (bottomNavigationView == null || position >= keys.size()) {
            return;
        }
        // Matches by substring on the upper-cased key, and any key matching none of the patterns
        // falls back to Files. For example, External maps to Files and Network maps to the network
        // tab.
        String key = keys.get(position).toUpperCase(Locale.ROOT);
        int navId;
        if (key.contains("HOME")) {
            navId = R.id.nav_home;
        } else if (key.contains("VIDEO")) {
            navId = R.id.nav_videos;
        } else if (key.contains("NETWORK") || key.contains("SFTP") || key.contains("SMB")) {
            navId = R.id.nav_network;
        } else {
            navId = R.id.nav_files;
        }
        // Checks the item without the item-selected listener, which would move the pager off
        // EXTERNAL to the Files item's INTERNAL page.
        bottomNavigationView.getMenu().findItem(navId).setChecked(true);
    }

    /**
     * Case-insensitive exact match. Returns the first index found, or -1 when none matches.
     */
    private int indexOfKey(List<String> keys, String target) {
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).equalsIgnoreCase(target)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Case-insensitive substring match using the root locale. Returns the first matching index, or
     * -1.
     */
    private int indexOfKeyContaining(List<String> keys, String fragment) {
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).toUpperCase(Locale.ROOT).contains(fragment.toUpperCase(Locale.ROOT))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebinds the settings icon and its click handler on every call. It shows the clear button
     * only while the search box holds text. It does nothing when the layout has no settings icon.
     */
    private void updateGlobalHeaderActions() {
        View settingsIcon = findViewById(R.id.globalSettingsIcon);
        if (settingsIcon == null) {
            return;
        }
        settingsIcon.setVisibility(View.VISIBLE);
        if (settingsIcon instanceof ImageView) {
            ((ImageView) settingsIcon).setImageResource(R.drawable.ic_settings);
        }
        settingsIcon.setContentDescription(getString(R.string.action_settings));
        settingsIcon.setOnClickListener(v -> showSearchSettingsSheet());
        if (clearSearchBtn != null) {
            boolean hasQuery = globalSearchView != null
                    && globalSearchView.getText() != null
                    && globalSearchView.getText().length() > 0;
            clearSearchBtn.setVisibility(hasQuery ? View.VISIBLE : View.GONE);
            clearSearchBtn.setOnClickListener(v -> clearSearchResultsAndQuery());
        }
    }

    private void showSearchSettingsSheet() {
        // The tag check stops repeated taps from stacking several search settings sheets.
        if (getSupportFragmentManager().findFragmentByTag("SearchSettingsBottomSheet") != null) {
            return;
        }
        SearchSettingsBottomSheet bottomSheet = SearchSettingsBottomSheet.Companion.newInstance();
        bottomSheet.show(getSupportFragmentManager(), "SearchSettingsBottomSheet");
    }

    private void setGlobalSearchQuerySilently(String query) {
        if (globalSearchView == null) {
            return;
        }
        String safeQuery = query == null ? "" : query;
        // TextView.setText calls text watchers synchronously, so the flag must be set before the
        // call and reset right after for the watcher to skip exactly this change.
        suppressGlobalSearchCallbacks = true;
        globalSearchView.setText(safeQuery);
        globalSearchView.setSelection(globalSearchView.getText().length());
        suppressGlobalSearchCallbacks = false;
        updateGlobalHeaderActions();
    }

    /**
     * The results fragment is looked up by container, not by tag. Any other fragment there counts
     * as none.
     */
    private TmdbSearchResultsFragment findSearchResultsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.tmdbSearchResultsContainer);
        if (fragment instanceof TmdbSearchResultsFragment) {
            return (TmdbSearchResultsFragment) fragment;
        }
        return null;
    }

    private boolean isSearchResultsVisible() {
        // Counts as visible only when the container is shown and really holds a results fragment.
        return tmdbSearchResultsContainer != null
                && tmdbSearchResultsContainer.getVisibility() == View.VISIBLE
                && findSearchResultsFragment() != null;
    }

    /**
     * Cancels the search in flight first, so a late result can't re-add what is removed here. It
     * tells the controller only when the overlay was live.
     */
    private void dismissSearchResults() {
        cancelPendingTmdbSearch();
        TmdbSearchResultsFragment existing = findSearchResultsFragment();
        if (existing != null && existing.isLiveSearchOverlay()) {
            dismissLiveSearchOverlay();
        }
        if (existing != null) {
            removeSearchResultsFragment(existing);
        }
    }

    /**
     * Used before page or tab switches. It removes shown results and, if the box has text, clears
     * it silently and then tells the controller directly, since the watcher is suppressed.
     */
    private void clearSearchUiForNavigation() {
        if (isSearchResultsVisible()) {
            dismissSearchResults();
        }
        if (globalSearchView != null && globalSearchView.getText() != null
                && globalSearchView.getText().length() > 0) {
            setGlobalSearchQuerySilently("");
            if (liveSearchController != null) {
                liveSearchController.onQueryChanged("");
            }
        }
    }

    /**
     * Removes results first, then clears the box through the normal path, so the controller also
     * sees the empty query.
     */
    private void clearSearchResultsAndQuery() {
        dismissSearchResults();
        applyGlobalSearchQuery("");
    }

    private void removeSearchResultsFragment(TmdbSearchResultsFragment existing) {
        // Hides the container right after the removal is committed, and refreshes the header so
        // the clear button matches the box text.
        getSupportFragmentManager().beginTransaction()
                .remove(existing)
                .commit();
        if (tmdbSearchResultsContainer != null) {
            tmdbSearchResultsContainer.setVisibility(View.GONE);
        }
        updateGlobalHeaderActions();
    }

    /**
     * Only an OK result with a tree URI is kept. The URI is saved for the external page, and the
     * visible page is refreshed to list it. A cancel changes nothing.
     */
    private void handleExternalSdCardResult(ActivityResult result) {
        Intent intent = result.getData();
        if (result.getResultCode() == AppCompatActivity.RESULT_OK && intent != null) {
            Uri treeUri = intent.getData();
            if (treeUri != null) {
                // Persist the selected tree uri
                FolderUtility.saveExternalSdCardUri(treeUri, this);

                // Notify fragment to refresh
                notifyFragment(Event.REFRESH);
            }
        }
    }

    /**
     * Same OK-and-URI checks as the SD card result, then it is handled as a selected download
     * location.
     */
    private void handleDownloadLocationDocumentResult(ActivityResult result) {
        Intent intent = result.getData();
        if (result.getResultCode() == AppCompatActivity.RESULT_OK && intent != null) {
            Uri treeUri = intent.getData();
            if (treeUri != null) {
                handleDownloadLocationDocumentSelected(treeUri);
            }
        }
    }

    /**
     * Any exception from building or launching the picker intent, such as no app to handle it,
     * becomes a short toast and a logged error.
     */
    public void launchExternalSdCardPicker() {
        try {
            Intent intent = FolderUtility.createOpenDocumentTreeIntent();
            externalSdCardLauncher.launch(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Could not show choose external sd card dialog, please contact developer", Toast.LENGTH_SHORT).show();
            FirebaseUtility.logError(e, "Could not show choose external sd card dialog, please contact developer", TAG);
        }
    }

    public void launchDownloadLocationDocumentPicker() {
        try {
            Intent intent = FolderUtility.createOpenDocumentTreeIntent();
            downloadLocationDocumentLauncher.launch(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Could not show choose download location dialog, please contact developer", Toast.LENGTH_SHORT).show();
            FirebaseUtility.logError(e, "Could not show choose download location", TAG);
        }
    }

    /**
     * Saves the URI as the download location and sends the visible page the stored location
     * returned by FolderUtility.
     */
    public void handleDownloadLocationDocumentSelected(Uri treeUri) {
        if (treeUri == null) {
            return;
        }
        String selectedLocation = FolderUtility.persistDownloadLocationUri(this, treeUri);
        notifyFragment(Event.DOWNLOAD_LOCATION_SET, selectedLocation);
    }

    /**
     * Returns the current folder and the location type of the page last notified, then finishes.
     * It relies on notifyFragment having already set currentFragment, and currentFolder stays null
     * if no FOLDER_SELECTED arrived.
     */
    void setDownloadLocation() {
        FirebaseUtility.logMessage("User pressed set download location", TAG);
        Intent data = new Intent()
                .putExtra("downloadLocation", currentFolder)
                .putExtra("downloadLocationType", fragmentToLocation.get(currentFragment.getClass()));
        setResult(AppCompatActivity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No options menu items.
        return false;
    }

    /**
     * Notify the current fragment
     *
     * @param event
     */
    protected void notifyFragment(Event event, Object... objects) {
        // Only a page that implements Notifyable receives events, and only then does
        // currentFragment change. Extra objects are passed to the page unchanged.
        Fragment fragment = findCurrentFragment();
        if (fragment instanceof Notifyable) {
            currentFragment = (Notifyable) fragment;
            currentFragment.notify(event, objects);
        }
    }

    /**
     * Return the current fragment
     *
     * @return Fragment
     */
    protected Fragment findCurrentFragment() {
        // Rebuilds FragmentPagerAdapter's tag for the current position. It returns null when that
        // page hasn't been created yet.
        return getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + contentBinding.viewpager.getCurrentItem());
    }

    @Override
    public void notify(Event event, Object... objects) {
        switch (event) {
            case FRAGMENT_INITED:
                // objects[0] is the page that finished initializing. Only the visible page gets
                // SELECTED_FRAGMENT_INITED.
                if (findCurrentFragment() == objects[0]) {
                    notifyFragment(Event.SELECTED_FRAGMENT_INITED);
                }
                String downloadLocation = PrefUtils.getInstance_(this).getDownloadLocation();
                if (settingDownloadLocation && StringUtils.isNotBlank(downloadLocation)) {
                    // The media store location is not a browsable folder here, so the external
                    // storage root is used in its place.
                    if (StringUtils.equals(downloadLocation, FolderUtility.getMediaStoreLocation())) {
                        // in case the selected download location is the media store location, we set it to the external_storage_dir instead
                        downloadLocation = Environment.getExternalStorageDirectory().getAbsolutePath();
                    }
                    // If the visible page knows the saved folder, it is selected there. Otherwise
                    // the first attempt jumps to a page that knows it, and later pages'
                    // initializations don't jump again.
                    if (isKnownDirectory(currentFragment, downloadLocation)) {
                        locationForFragmentSet = true;
                        notifyFragment(Event.FOLDER_SELECTED, downloadLocation);
                    } else if (!locationForFragmentSet) {
                        locationForFragmentSet = true;
                        goToLocation(downloadLocation);
                    }
                }
                break;
            case FOLDER_SELECTED:
                // Blank paths are ignored, so the title and confirm button keep the last real
                // folder.
                if (StringUtils.isNotBlank((String) objects[0])) {
                    currentFolder = (String) objects[0];
                    setTitle(currentFolder);
                    if (setDownloadLocation != null) {
                        setDownloadLocation.setText("Set " + FolderUtility.humanReadablePath(this, currentFolder) + " as download folder");
                    }
                }
                break;
            // Refresh and delete events from a page are forwarded to the visible page.
            case REFRESH:
            case FILES_DELETED:
                notifyFragment(event, objects);
                break;
        }
    }

    /**
     * Switches to the first page, in pager order, that recognizes the folder and selects it there.
     * When no page recognizes it, nothing changes.
     */
    protected void goToLocation(String downloadLocation) {
        List<Fragment> fragmentList = new ArrayList<>(fragments.values());
        for (int i = 0; i < fragmentList.size(); i++) {
            if (isKnownDirectory(fragmentList.get(i), downloadLocation)) {
                contentBinding.viewpager.setCurrentItem(i, true);
                // The switch adds a page not shown before, which starts loading its base folder;
                // this later FOLDER_SELECTED is the load that shows.
                notifyFragment(Event.FOLDER_SELECTED, downloadLocation);
                return;
            }
        }
    }

    /**
     * Only file-browser pages can recognize a folder. Any other object, including null, gives
     * false.
     */
    protected boolean isKnownDirectory(Object fragment, String downloadLocation) {
        return fragment instanceof FileExplorerFragment && ((FileExplorerFragment) fragment).isKnownDirectory(downloadLocation, this);
    }

    /**
     * Bulk-action views owned by this layout, exposed so pages can wire up and show their
     * selection actions.
     */
    public View getBulkActionsBarView() {
        return contentBinding.bulkActionsBar;
    }

    public View getBulkActionsCloseView() {
        return contentBinding.bulkActionsClose;
    }

    public TextView getBulkActionsTitleView() {
        return contentBinding.bulkActionsTitle;
    }

    public View getBulkActionCustomSearchView() {
        return contentBinding.bulkActionCustomSearch;
    }

    public View getBulkActionDeleteView() {
        return contentBinding.bulkActionDelete;
    }

    public View getBulkActionFavoriteView() {
        return contentBinding.bulkActionFavorite;
    }

    public View getBulkActionHomeView() {
        return contentBinding.bulkActionHome;
    }

    public View getMainContentView() {
        return contentBinding.mainContent;
    }
}
