/*
 * Second step of phone sign-in: starts Firebase phone verification for the number passed in by
 * LoginActivity, then signs in either automatically or with the code the user types.
 * verifyPhoneNumber runs from onCreate. onCodeSent stores the verification id, which the confirm
 * button later combines with the typed code, and onVerificationCompleted signs in directly when
 * Firebase verifies without manual entry. A successful sign-in opens MainListActivity and closes
 * this screen; the back link returns to LoginActivity.
 */
package com.velnonex.pepe.pepe.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.lists.MainListActivity;
import com.velnonex.pepe.pepe.utils.ParentActivity;
import com.velnonex.pepe.pepe.utils.TagUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public class CodeActivity extends ParentActivity {

  private FirebaseAuth mAuth;

  /**
   * Stays empty until onCodeSent runs. While it is empty, createCredential does nothing, so
   * pressing confirm too early has no effect.
   */
  private String mVerificationId = "";
  private String phoneNumber = "";

  private TextView goBackButton;
  private EditText codeEditText;
  private Button confirmButton;

  private PhoneAuthProvider.ForceResendingToken mResendToken;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_code);

    mAuth = FirebaseAuth.getInstance();

    Intent intent = getIntent();

    // Holds the country prefix followed by digits, without a leading +, as LoginActivity builds
    // it. loginCall adds the +.
    this.phoneNumber = intent.getStringExtra("EXTRA_PHONE_NUMBER");

    this.setObjects();

    // Verification starts right away, so the code is requested as soon as this screen opens.
    this.loginCall();
  }

  /**
   * Set objects
   */
  private void setObjects() {
    this.goBackButton = findViewById(R.id.goBackButton);
    this.goBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        backToLogin();
      }
    });

    this.codeEditText = findViewById(R.id.codeEditText);

    this.confirmButton = findViewById(R.id.confirmButton);
    this.confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String code = codeEditText.getText().toString();
        createCredential(code);
      }
    });
  }

  private void loginCall() {

    PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

      @Override
      public void onVerificationCompleted(PhoneAuthCredential credential) {
        Log.d(TagUtils.AUTH_TAG, "onVerificationCompleted:" + credential);
        // With instant or auto-retrieved verification, the user never has to type the code.
        signInWithPhoneAuthCredential(credential);
      }

      @Override
      public void onVerificationFailed(FirebaseException e) {
        Log.w(TagUtils.AUTH_TAG, "onVerificationFailed", e);
        // Default error text, used for any failure type not matched below.
        String message = getResources().getString(R.string.error_default);

        if (e instanceof FirebaseAuthInvalidCredentialsException) {
          message = getResources().getString(R.string.error_verification);
        } else if (e instanceof FirebaseTooManyRequestsException) {
          message = getResources().getString(R.string.error_many_requests);
        } else if (e instanceof FirebaseNetworkException) {
          message = getResources().getString(R.string.error_network);
        }
        Toast.makeText(CodeActivity.this, message, Toast.LENGTH_LONG).show();
      }

      @Override
      public void onCodeSent(String verificationId,
                             PhoneAuthProvider.ForceResendingToken token) {
        Log.i(TagUtils.AUTH_TAG, "onCodeSent:" + verificationId);
        // Needed by createCredential: without this id the typed code cannot become a credential.
        mVerificationId = verificationId;
        mResendToken = token;
      }
    };

    // For example, "51987654321" becomes "+51987654321", the international form Firebase expects.
    String completePhoneNumber = "+" + this.phoneNumber;

    // Passing this activity ties the callbacks above to its lifecycle. Verification gives up after
    // 60 seconds.
    PhoneAuthProvider.getInstance().verifyPhoneNumber(
        completePhoneNumber, // Phone number to verify
        60, // Timeout duration
        TimeUnit.SECONDS, // Unit of timeout
        this, // Activity (for callback binding)
        callbacks); // OnVerificationStateChangedCallbacks
  }

  private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
    // Passing the activity ties the completion listener to its lifecycle.
    mAuth.signInWithCredential(credential).addOnCompleteListener(this,
        new OnCompleteListener<AuthResult>() {
          @Override
          public void onComplete(Task<AuthResult> task) {
            if (task.isSuccessful()) {
              Log.i(TagUtils.AUTH_TAG, "signInWithCredential:success");

              loginSuccess();
            } else {
              Log.i(TagUtils.AUTH_TAG, "signInWithCredential:failure", task.getException());
              // Other failures are only logged, so the user sees no message for them.
              if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                // The verification code entered was invalid
                Toast.makeText(CodeActivity.this, R.string.error_code, Toast.LENGTH_LONG).show();
              }
            }
          }
        });
  }

  private void createCredential(String code) {
    String verificationId = this.mVerificationId;
    Log.i(TagUtils.AUTH_TAG, "Creating credential with verification ID: " + this.mVerificationId);

    if (verificationId != "") {
      // Combines the stored verification id with the typed code. A wrong code is reported through
      // the failure branch of signInWithPhoneAuthCredential.
      PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
      signInWithPhoneAuthCredential(credential);
      Log.i(TagUtils.AUTH_TAG, "Creating credential: " + credential.toString());
    }
  }

  private void loginSuccess() {
    Intent intent = new Intent(this, MainListActivity.class);
    startActivity(intent);
    // finish removes this screen, so pressing back from the list does not return to the code step.
    finish();
  }

  private void backToLogin() {
    Intent intent = new Intent(this, LoginActivity.class);
    startActivity(intent);
    finish();
  }
}
