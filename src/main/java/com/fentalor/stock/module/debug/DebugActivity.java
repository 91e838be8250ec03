/*
 * Builds a debug screen in code with one tappable row, which opens FeatureSettingTestActivity.
 */
package com.fentalor.stock.module.debug;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The debug menu opened from the hidden settings row: for now the feature-flag switchboard. */
public class DebugActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for the row padding: at density 3.5 each side gets 56 px, and
        // the int cast drops any fraction.
        float d = getResources().getDisplayMetrics().density;
        TextView features = new TextView(this);
        features.setText("Feature settings");
        features.setPadding((int) (16 * d), (int) (16 * d), (int) (16 * d), (int) (16 * d));
        features.setOnClickListener(v -> startActivity(new Intent(this, FeatureSettingTestActivity.class)));
        root.addView(features);
        setContentView(root);
    }
}
