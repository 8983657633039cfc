/*
 * Tests the way into the app. They cover the application start and launcher screen, the country
 * spinner and its prefix, sign-in with the code read back from the log, a number that fails
 * verification, guest entry ended by removing the task, and the redirect when there is no session.
 * AppTestCase signs out before each test, so every test starts with no Firebase user.
 */
package com.velnonex.pepe.pepe.login;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.velnonex.pepe.pepe.AppTestCase;
import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.lists.MainListActivity;
import com.velnonex.pepe.pepe.utils.OnDestroyCatchService;
import com.velnonex.pepe.pepe.utils.PepeApplication;
import com.velnonex.pepe.pepe.utils.PepeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

  private static String nextActivity(android.app.Activity activity) {
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void startOpensLoginWithCountriesAndSignedInUserGoesOn() {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof PepeApplication);
    // Creating the application starts OnDestroyCatchService, which this checks as the next started
    // service.
    assertEquals(OnDestroyCatchService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());

    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    idle();
    // The spinner holds 23 countries, and the default selection shows prefix 51.
    assertEquals(23, ((Spinner) login.findViewById(R.id.countrySpinner)).getCount());
    assertEquals("51", ((TextView) login.findViewById(R.id.zoneTextView)).getText().toString());

    signIn("51987654321");
    // With a user signed in, LoginActivity moves straight on to MainListActivity.
    assertEquals(MainListActivity.class.getName(), nextActivity(start(LoginActivity.class)));
  }

  @Test
  public void pickingACountryShowsItsPrefix() {
    LoginActivity login = start(LoginActivity.class);
    Spinner spinner = login.findViewById(R.id.countrySpinner);
    // Spinner positions follow the order of getCountries, so indexOf picks ARGENTINA, whose prefix
    // is 549.
    spinner.setSelection(PepeUtils.getCountries().indexOf("ARGENTINA"));
    idle();
    assertEquals("549", ((TextView) login.findViewById(R.id.zoneTextView)).getText().toString());
  }

  @Test
  public void phoneNumberSignsInWithTheCodeSentForIt() {
    LoginActivity login = start(LoginActivity.class);
    ((EditText) login.findViewById(R.id.numberTextView)).setText("987 654 321");
    login.findViewById(R.id.loginButton).performClick();
    Intent toCode = shadowOf(login).getNextStartedActivity();
    // Spaces are dropped and the selected prefix is put in front: "987 654 321" becomes
    // "51987654321".
    assertEquals("51987654321", toCode.getStringExtra("EXTRA_PHONE_NUMBER"));

    CodeActivity code = Robolectric.buildActivity(CodeActivity.class, toCode).setup().get();
    idle();
    String sent = sentCode();
    EditText codeEditText = code.findViewById(R.id.codeEditText);
    // Replaces the first digit with a different one (2 if it was 1, otherwise 1), giving a wrong
    // code of the same length.
    codeEditText.setText((sent.charAt(0) == '1' ? "2" : "1") + sent.substring(1));
    code.findViewById(R.id.confirmButton).performClick();
    idle();
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertEquals(code.getString(R.string.error_code), ShadowToast.getTextOfLatestToast());
    // A wrong code leaves no user, shows error_code and keeps the screen open so the user can try
    // again.
    assertFalse(code.isFinishing());

    codeEditText.setText(sent);
    code.findViewById(R.id.confirmButton).performClick();
    idle();
    // The signed-in user's number carries a leading "+".
    assertEquals("+51987654321", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
    assertEquals(MainListActivity.class.getName(), nextActivity(code));
    assertTrue(code.isFinishing());
  }

  @Test
  public void invalidNumberShowsItsErrorAndBackLinkReturnsToLogin() {
    // "51abc" is not a valid number, so verification fails as soon as the screen starts and shows
    // error_verification.
    Intent intent = new Intent().putExtra("EXTRA_PHONE_NUMBER", "51abc");
    CodeActivity code = Robolectric.buildActivity(CodeActivity.class, intent).setup().get();
    idle();
    assertEquals(code.getString(R.string.error_verification), ShadowToast.getTextOfLatestToast());

    code.findViewById(R.id.goBackButton).performClick();
    assertEquals(LoginActivity.class.getName(), nextActivity(code));
    assertTrue(code.isFinishing());
  }

  @Test
  public void guestEntersWithoutAccountUntilTheTaskIsRemoved() {
    LoginActivity login = start(LoginActivity.class);
    login.findViewById(R.id.guestLoginButton).performClick();
    assertEquals(MainListActivity.class.getName(), nextActivity(login));
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    // Guest entry sets a local guest flag instead of signing in to Firebase.
    assertTrue(PepeUtils.guestLogged(login));

    // Removing the task through OnDestroyCatchService clears the guest flag.
    Robolectric.buildService(OnDestroyCatchService.class).create().get().onTaskRemoved(new Intent());
    assertFalse(PepeUtils.guestLogged(login));
  }

  @Test
  public void screenWithoutSessionSendsTheUserToLogin() {
    // With neither a user nor a guest flag, MainListActivity sends the user to LoginActivity.
    assertEquals(LoginActivity.class.getName(), nextActivity(start(MainListActivity.class)));
  }
}
