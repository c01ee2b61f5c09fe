/*
 * Swaps screens in one fragment container and lets those screens set the shared toolbar's title
 * and menu. onCreate picks the first screen only when there is no saved state, since after
 * recreation the fragment manager restores the container and back stack itself. openCategory,
 * openChangelog and openFaq push a screen above the current one, and a screen's menu is replaced
 * as a whole by setToolbarMenu and removed by clearToolbarMenu.
 */
package nl.weldatec.subtitle.downloader.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.MenuRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.databinding.ActivitySettingsBinding;
import nl.weldatec.subtitle.downloader.fragment.ChangelogFragment;
import nl.weldatec.subtitle.downloader.fragment.FaqFragment;
import nl.weldatec.subtitle.downloader.fragment.SettingsCategoryFragment;
import nl.weldatec.subtitle.downloader.fragment.SettingsHomeFragment;
import nl.weldatec.subtitle.downloader.settings.SettingsCategory;

/**
 * Hosts the settings screens under one toolbar. The home screen is the root; categories, the
 * changelog and the FAQ are pushed on the back stack. Opened for the changelog, that screen is the
 * root, so back leaves the activity.
 */
@AndroidEntryPoint(AppCompatActivity.class)
public class SettingsActivity extends Hilt_SettingsActivity {
    private static final String EXTRA_OPEN_LANGUAGES = "openLanguages";
    private static final String EXTRA_OPEN_CHANGELOG = "openChangelog";

    private ActivitySettingsBinding binding;

    /**
     * With openLanguages true, onCreate pushes the download category above the home screen,
     * passing true as the category's second argument.
     */
    public static Intent newIntent(Context context, boolean openLanguages) {
        return new Intent(context, SettingsActivity.class).putExtra(EXTRA_OPEN_LANGUAGES, openLanguages);
    }

    public static Intent newIntentForChangelog(Context context) {
        return new Intent(context, SettingsActivity.class).putExtra(EXTRA_OPEN_CHANGELOG, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.settingsToolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        // Behaves like the system back key: it pops one pushed screen or, with none left, finishes
        // the activity.
        binding.settingsToolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            // The changelog extra is checked first and wins over openLanguages; that screen
            // replaces the container without a back stack entry, so back closes the activity.
            if (getIntent().getBooleanExtra(EXTRA_OPEN_CHANGELOG, false)) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.settingsFragmentContainer, ChangelogFragment.newInstance())
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.settingsFragmentContainer, SettingsHomeFragment.newInstance())
                        .commit();
                // Home is committed first without a back stack entry, so back from the pushed
                // category lands on home instead of leaving.
                if (getIntent().getBooleanExtra(EXTRA_OPEN_LANGUAGES, false)) {
                    showScreen(SettingsCategoryFragment.newInstance(SettingsCategory.DOWNLOAD, true));
                }
            }
        }
    }

    public void openCategory(SettingsCategory category) {
        showScreen(SettingsCategoryFragment.newInstance(category, false));
    }

    public void openChangelog() {
        showScreen(ChangelogFragment.newInstance());
    }

    public void openFaq() {
        showScreen(new FaqFragment());
    }

    public void setToolbarTitle(String title) {
        binding.settingsToolbar.setTitle(title);
    }

    /**
     * Replaces the toolbar menu. Items shown as an action view pass their clicks to the listener
     * too.
     */
    public void setToolbarMenu(@MenuRes int menuRes, Toolbar.OnMenuItemClickListener listener) {
        // inflateMenu adds to whatever menu is present, so clearing first stops an earlier
        // screen's items from staying beside the new ones.
        clearToolbarMenu();
        binding.settingsToolbar.inflateMenu(menuRes);
        binding.settingsToolbar.setOnMenuItemClickListener(listener);
        Menu menu = binding.settingsToolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getActionView() != null) {
                item.getActionView().setOnClickListener(v -> listener.onMenuItemClick(item));
            }
        }
    }

    public void clearToolbarMenu() {
        binding.settingsToolbar.getMenu().clear();
        // Dropping the listener too means taps can no longer reach the previous screen's handler.
        binding.settingsToolbar.setOnMenuItemClickListener(null);
    }

    /**
     * Each push adds an unnamed back stack entry, so one back press undoes exactly one replace.
     */
    private void showScreen(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settingsFragmentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }
}
