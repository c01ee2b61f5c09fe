/*
 * Builds a padded TextView in code and shows the errorMessage extra or, when that is missing or
 * empty, the not-licensed string formatted with the integer error extra.
 */
package nl.weldatec.subtitle.downloader.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import nl.weldatec.subtitle.downloader.R;

/**
 * Shown when the licence check refuses the app or fails; the app goes no further.
 */
public class LicenseErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String errorMessage = getIntent().getStringExtra("errorMessage");
        TextView textView = new TextView(this);
        // Uses the horizontal margin on all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        textView.setPadding(padding, padding, padding, padding);
        // An absent error extra formats as 0.
        textView.setText(errorMessage == null || errorMessage.isEmpty()
                ? getString(R.string.license_error_not_licensed, getIntent().getIntExtra("error", 0))
                : errorMessage);
        setContentView(textView);
    }
}
