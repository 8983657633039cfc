/*
 * Shows the terms-of-service layout under its title from string resources; there is no state,
 * input or navigation logic.
 */
package com.velnonex.pepe.pepe.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velnonex.pepe.pepe.R;

public class TermsOfServiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_service);
        setTitle(getResources().getString(R.string.tos_title));
    }
}
