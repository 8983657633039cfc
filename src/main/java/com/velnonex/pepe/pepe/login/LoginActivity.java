/*
 * First sign-in screen. It lists countries in a spinner, shows the selected country's dialling
 * prefix, and passes the prefix plus the typed number to CodeActivity for verification. onResume
 * skips the screen when Firebase already has a signed-in user. The guest button creates a guest
 * credential through PepeUtils before opening the main list. Every path that leaves the screen
 * also finishes it.
 */
package com.velnonex.pepe.pepe.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.lists.MainListActivity;
import com.velnonex.pepe.pepe.utils.ParentActivity;
import com.velnonex.pepe.pepe.utils.PepeUtils;
import com.velnonex.pepe.pepe.utils.TagUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;

public class LoginActivity extends ParentActivity {
  private ConstraintLayout constraintLayout;
  private TextView guestLoginButton;
  private Spinner countrySpinner;
  private TextView zoneTextView;
  private TextView numberTextView;
  private Button loginButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    this.setObjects();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Checked in onResume, so it also runs each time the activity returns to the foreground, not
    // only when it is first created.
    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

    if (currentUser != null) {
      this.loginSuccess();
    }
  }

  /**
   * Set objects
   */
  public void setObjects() {
    this.constraintLayout = findViewById(R.id.activityRoot);

    // Obtener y mostrar lista de países en el spinner
    ArrayList<String> countryList = PepeUtils.getCountries();
    if (countryList == null) {
      Log.i(TagUtils.DEBUG_TAG, "Spinner is null");
    }

    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, countryList);
    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    this.countrySpinner = findViewById(R.id.countrySpinner);
    this.countrySpinner.setAdapter(spinnerAdapter);

    // Set listener
    this.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Coger país seleccionado y actualizar prefijo en la vista
        String country = parent.getItemAtPosition(pos).toString();

        zoneTextView.setText(PepeUtils.getCountryCode(country));

        numberTextView.requestFocus();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    });

    this.zoneTextView = findViewById(R.id.zoneTextView);
    // Default prefix, shown until the spinner reports a selection.
    this.zoneTextView.setText("51");

    this.numberTextView = findViewById(R.id.numberTextView);

    this.loginButton = findViewById(R.id.loginButton);
    this.loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        login();
      }
    });

    this.guestLoginButton = findViewById(R.id.guestLoginButton);
    this.guestLoginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        loginAsGuest();
      }
    });
  }

  /**
   * Login
   */
  private void login() {
    String zoneCode = this.zoneTextView.getText().toString();
    String phoneNumber = this.numberTextView.getText().toString();
    // Whitespace is removed only from the typed number. For example, prefix "51" and "987 654 321"
    // give "51987654321".
    String loginNumber = zoneCode + phoneNumber.replaceAll("\\s", "");

    Context context = getBaseContext();
    Intent intent = new Intent(context, CodeActivity.class);
    intent.putExtra("EXTRA_PHONE_NUMBER", loginNumber);
    startActivity(intent);
    // finish drops this screen; CodeActivity's back link starts a new LoginActivity.
    finish();
  }

  private void loginSuccess() {
    Intent intent = new Intent(this, MainListActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Guest login
   */
  private void loginAsGuest() {
    // loginSuccess follows immediately and opens the main list whatever createGuestCredential did.
    PepeUtils.createGuestCredential(this);
    this.loginSuccess();
  }
}
