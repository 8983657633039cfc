/*
 * Drives MainListActivity through its screens under Robolectric and checks the rows it shows, the
 * menu it offers and the intents it starts. Each test first enters as a guest, by storing a guest
 * credential, or signed in, by going through the code screen. It then reads and taps rows with
 * AppTestCase's rows and tapRow helpers. Started activities are not launched; tests take them from
 * the activity's shadow and build them by hand where a flow continues. Expected rows are those
 * built from the database the tests run against.
 */
package com.velnonex.pepe.pepe.lists;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.velnonex.pepe.pepe.AppTestCase;
import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.addPerson.AddPersonActivity;
import com.velnonex.pepe.pepe.utils.PepeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainListActivityTest extends AppTestCase {
  private static final List<String> EMERGENCY_SUBCATEGORIES = Arrays.asList("Policía y emergencias", "Medios de comunicación");
  private static final List<String> PRIVATE_SUBCATEGORIES = Arrays.asList("Hoteles", "Repuestos automotores", "Restaurantes");
  /**
   * The place rows of "Policía y emergencias": "Volver" first, then a letter header before each
   * run of names with that initial. N and Ñ share the one header "N / Ñ".
   */
  private static final List<String> E1_PLACES = Arrays.asList("Volver", "A", "Ambulancias Norte", "B", "Bomberos San Isidro",
      "Bomberos Voluntarios Lima", "C", "Comisaría Miraflores", "N / Ñ", "Niños en Riesgo");

  /**
   * The guest credential is stored before the activity starts, so the screen finds a session and
   * does not send the user to login.
   */
  private static MainListActivity startAsGuest() {
    PepeUtils.createGuestCredential(RuntimeEnvironment.getApplication());
    return start(MainListActivity.class);
  }

  private static MainListActivity startSignedIn() {
    // The number is the prefix 51 followed by the local number, as LoginActivity passes it on.
    signIn("51987654321");
    return start(MainListActivity.class);
  }

  private static RecyclerView list(Activity activity) {
    return activity.findViewById(R.id.placeList);
  }

  private static void selectTab(Activity activity, int tab) {
    activity.findViewById(tab).performClick();
    idle();
  }

  private static Menu menu(Activity activity) {
    // Runs pending main-looper work first, so that menu setup has finished before the toolbar's
    // menu is read.
    idle();
    return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
  }

  private static Intent nextStarted(Activity activity) {
    // Each call removes the intent it returns, so consecutive calls yield successive started
    // activities.
    return shadowOf(activity).getNextStartedActivity();
  }

  private static void assertWhatsAppChat(String number, Intent chat) {
    assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
    assertEquals(number + "@s.whatsapp.net", chat.getStringExtra("jid"));
  }

  @Test
  public void emergencyTabListsSubcategoriesThenTheirPlacesAndGoesBack() {
    MainListActivity activity = startAsGuest();
    assertEquals(EMERGENCY_SUBCATEGORIES, rows(list(activity)));

    tapRow(list(activity), "Policía y emergencias");
    assertEquals(E1_PLACES, rows(list(activity)));

    tapRow(list(activity), "Volver");
    assertEquals(EMERGENCY_SUBCATEGORIES, rows(list(activity)));
  }

  @Test
  public void privateTabShowsLinkButtonOnlyForPlacesWithUrl() {
    MainListActivity activity = startAsGuest();
    selectTab(activity, R.id.navigation_private);
    assertEquals(PRIVATE_SUBCATEGORIES, rows(list(activity)));
    // A change under the emergency tab's path, left behind, does not replace this list.
    FirebaseDatabase.getInstance().getReference("emergency_subcategory/e1/name").setValue("Policía y emergencias");
    // Delivers any listener callback for the write before the rows are read again. Without this
    // step the second check would pass without the change having arrived.
    idle();
    assertEquals(PRIVATE_SUBCATEGORIES, rows(list(activity)));

    tapRow(list(activity), "Repuestos automotores");
    assertEquals(Arrays.asList("Volver", "A", "Autopartes Sur", "T", "Taller Ruedas"), rows(list(activity)));
    // A place without a url has no link button in its row at all, so findViewById returns null
    // rather than a hidden view.
    assertNull(rowHolder(list(activity), "Autopartes Sur").itemView.findViewById(R.id.urlImageButton));
    // rowHolder scrolls to the row and lays the list out, so that the holder and its button exist
    // before the click.
    rowHolder(list(activity), "Taller Ruedas").itemView.findViewById(R.id.urlImageButton).performClick();
    Intent link = nextStarted(activity);
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("https://example.com/ruedas", link.getDataString());

    tapRow(list(activity), "Volver");
    assertEquals(PRIVATE_SUBCATEGORIES, rows(list(activity)));
  }

  @Test
  public void personsTabListsStoredPersonsUnderLetters() {
    MainListActivity activity = startAsGuest();
    selectTab(activity, R.id.navigation_persons);
    // Only the first seven rows are fixed, because the stored persons list may run longer.
    assertEquals(Arrays.asList("A", "Ana Torres", "Andrés Quispe", "B", "Beatriz Núñez", "M", "María Pérez"),
        rows(list(activity)).subList(0, 7));
    // A guest gets no add-person action in the menu.
    assertNull(menu(activity).findItem(R.id.action_add_person));

    // A later change to the persons leaves the list that search filters in place.
    FirebaseDatabase.getInstance().getReference("natural_person/-P00000000000010000/name").setValue("Ana Torres");
    idle();
    MenuItem search = menu(activity).findItem(R.id.search);
    search.expandActionView();
    ((SearchView) search.getActionView()).setQuery("torres", true);
    // Matching ignores case, so "torres" finds "Ana Torres", and letter rows drop out of the
    // results.
    assertEquals(Arrays.asList("Ana Torres"), rows(list(activity)));
  }

  @Test
  public void signedInUserAddsAPersonAndSeesItOnReturn() {
    MainListActivity activity = startSignedIn();
    selectTab(activity, R.id.navigation_persons);
    assertTrue(menu(activity).performIdentifierAction(R.id.action_add_person, 0));
    ShadowActivity.IntentForResult toForm = shadowOf(activity).getNextStartedActivityForResult();
    // The form is started for a result with REGISTER_PERSON, so its outcome comes back to the list
    // screen.
    assertEquals(MainListActivity.REGISTER_PERSON, toForm.requestCode);

    AddPersonActivity form = Robolectric.buildActivity(AddPersonActivity.class, toForm.intent).setup().get();
    ((EditText) form.findViewById(R.id.nameEditText)).setText("Zoila Ramos");
    ((EditText) form.findViewById(R.id.numberEditText)).setText("51900000399");
    form.findViewById(R.id.saveButton).performClick();
    assertTrue(form.isFinishing());
    idle();

    // The form's result code is handed back by hand, as Android would do on return. RESULT_OK
    // makes the persons list reload.
    shadowOf(activity).receiveResult(toForm.intent, shadowOf(form).getResultCode(), null);
    idle();
    List<String> rows = rows(list(activity));
    // "Zoila Ramos" sorts last, under its own "Z" header, so the final two rows are that header
    // and the new person.
    assertEquals(Arrays.asList("Z", "Zoila Ramos"), rows.subList(rows.size() - 2, rows.size()));
  }

  @Test
  public void tappingAPlaceOpensItsWhatsAppChat() {
    MainListActivity activity = startAsGuest();
    tapRow(list(activity), "Policía y emergencias");
    tapRow(list(activity), "Ambulancias Norte");
    assertWhatsAppChat("51900000104", nextStarted(activity));
  }

  @Test
  public void whatsAppBusinessIsPreferredWhenInstalled() {
    PackageInfo business = new PackageInfo();
    business.packageName = "com.whatsapp.w4b";
    // Registering the package with the shadow package manager makes the app see it as installed.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(business);
    MainListActivity activity = startAsGuest();
    tapRow(list(activity), "Policía y emergencias");
    tapRow(list(activity), "Ambulancias Norte");
    Intent chat = nextStarted(activity);
    assertEquals("com.whatsapp.w4b", chat.getPackage());
    // With the business app present, the chat is a send URL carrying the phone number and an empty
    // text, addressed to that package.
    assertEquals("https://api.whatsapp.com/send?phone=51900000104&text=", chat.getDataString());
  }

  @Test
  public void searchFiltersByAnyWordAndClosingBringsTheListBack() {
    MainListActivity activity = startAsGuest();
    tapRow(list(activity), "Policía y emergencias");
    MenuItem search = menu(activity).findItem(R.id.search);
    search.expandActionView();
    ((SearchView) search.getActionView()).setQuery("comisaria NIÑOS", true);
    // Any query word may match, with accents and case ignored: "comisaria" finds "Comisaría
    // Miraflores" and "NIÑOS" finds "Niños en Riesgo".
    assertEquals(Arrays.asList("Comisaría Miraflores", "Niños en Riesgo"), rows(list(activity)));

    search.collapseActionView();
    // Collapsing the search restores the full list, including "Volver" and the letter headers.
    assertEquals(E1_PLACES, rows(list(activity)));
  }

  @Test
  public void bannerShowsForSignedInUserAndOpensWebAndChat() {
    // For a guest the banner keeps its space but is not shown.
    assertEquals(View.INVISIBLE, startAsGuest().findViewById(R.id.pepeView).getVisibility());

    MainListActivity activity = startSignedIn();
    View banner = activity.findViewById(R.id.pepeView);
    assertEquals(View.VISIBLE, banner.getVisibility());
    activity.findViewById(R.id.pepeWebImageButton).performClick();
    assertEquals("https://www.facebook.com/example.page/", nextStarted(activity).getDataString());
    banner.performClick();
    // Tapping the banner opens a chat with its own number.
    assertWhatsAppChat("15550100000", nextStarted(activity));
  }
}
