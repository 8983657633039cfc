/*
 * Tests the settings screen, reached from the main list's menu while signed in, and the
 * change-number screen. They check the settings rows and what each one starts: a mail intent, the
 * terms screen, the change-number screen, and logout back to login. A mail app is registered for
 * text/plain ACTION_SEND first, so the contact row has an activity to resolve to.
 */
package com.velnonex.pepe.pepe.settings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.velnonex.pepe.pepe.AppTestCase;
import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.lists.MainListActivity;
import com.velnonex.pepe.pepe.login.LoginActivity;
import com.velnonex.pepe.pepe.utils.PepeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

  @Test
  public void settingsRowsContactTermsVersionAndLogout() {
    ResolveInfo gmail = new ResolveInfo();
    gmail.activityInfo = new ActivityInfo();
    gmail.activityInfo.packageName = "com.google.android.gm";
    gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
    // Without this entry, no activity would resolve the contact row's send intent.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, gmail);

    signIn("51987654321");
    MainListActivity main = start(MainListActivity.class);
    ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu()
        .performIdentifierAction(R.id.action_settings, 0);
    // The settings action only starts SettingsActivity, so the screen is built here from the
    // captured intent.
    Intent toSettings = shadowOf(main).getNextStartedActivity();
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
    idle();
    RecyclerView list = settings.findViewById(R.id.settingsList);
    // Rows appear in this fixed order, with the version shown in its own row.
    assertEquals(Arrays.asList("Cambiar número", "Contáctanos", "Términos y condiciones", "Versión 1.0", "Cerrar sesión"),
        rows(list));

    tapRow(list, "Contáctanos");
    Intent email = shadowOf(settings).getNextStartedActivity();
    assertArrayEquals(new String[] {settings.getString(R.string.email_pepe)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals(settings.getString(R.string.email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    // The mail intent is addressed explicitly to the registered compose activity.
    assertEquals("com.google.android.gm.ComposeActivityGmail", email.getComponent().getClassName());

    tapRow(list, "Términos y condiciones");
    assertEquals(TermsOfServiceActivity.class.getName(),
        shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

    tapRow(list, "Cambiar número");
    assertEquals(ChangeNumberActivity.class.getName(),
        shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

    // A guest flag is set as well, so the check below shows that logout clears both the Firebase
    // user and the guest flag.
    PepeUtils.createGuestCredential(settings);
    tapRow(list, "Cerrar sesión");
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertFalse(PepeUtils.guestLogged(settings));
    assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void changeNumberShowsTheSignedInNumberAndSignsOut() {
    signIn("51987654321");
    ChangeNumberActivity activity = start(ChangeNumberActivity.class);
    idle();
    // The screen shows the full signed-in number in one view and its country prefix, 51, in
    // another.
    assertEquals("51987654321", ((TextView) activity.findViewById(R.id.numberTextView)).getText().toString());
    assertEquals("51", ((TextView) activity.findViewById(R.id.zoneTextView)).getText().toString());

    activity.findViewById(R.id.changeNumberButton).performClick();
    // Changing the number signs the user out of Firebase.
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
  }
}
