/*
 * Shows the screen for adding a character by inflating its layout in onCreate, with no further
 * logic of its own.
 */
package io.bridarel.preview.project.module.custom.energytracker;

import android.os.Bundle;

import io.bridarel.base.BaseActivity;
import io.bridarel.preview.R;

public class AddCharacterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_activity_add_character);
    }
}
