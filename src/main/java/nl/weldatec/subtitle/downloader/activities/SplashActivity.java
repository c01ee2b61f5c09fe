package nl.weldatec.subtitle.downloader.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import nl.weldatec.subtitle.downloader.databinding.ActivitySplashBinding;
import nl.weldatec.subtitle.downloader.license.LicenseCheckerUtil;

/**
 * Launcher screen: shows the start panel while the licence is checked, then continues to
 * MainActivity or to the licence error screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        LicenseCheckerUtil.checkLicense(this, true);
    }
}
