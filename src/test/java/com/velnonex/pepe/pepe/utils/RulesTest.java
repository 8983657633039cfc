/*
 * Unit checks of the helpers behind the lists and login. PepeUtils handles preferences, dp
 * conversion and country prefixes. ListUtils sorts, adds letter headers and filters. PlaceListItem
 * builds clean names, ImageUtils picks images and Subcategory derives a type from an id. The
 * helper methods build emergency places and reduce results to names, so each assertion compares
 * plain name lists.
 */
package com.velnonex.pepe.pepe.utils;

import android.content.Context;

import com.velnonex.pepe.pepe.AppTestCase;
import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.lists.Model.PlaceListItem;
import com.velnonex.pepe.pepe.lists.Model.Subcategory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestCase {

  private static PlaceListItem place(String name) {
    // An emergency-category place with the given name, a fixed number and no image.
    return new PlaceListItem(name, "51900000000", "", "emergency");
  }

  private static List<String> names(List<PlaceListItem> items) {
    List<String> names = new ArrayList<>();
    for (PlaceListItem item : items) {
      names.add(item.getName());
    }
    return names;
  }

  private static List<String> sorted(PlaceListItem... items) {
    ArrayList<PlaceListItem> list = new ArrayList<>(Arrays.asList(items));
    Collections.sort(list, new ListUtils.PlaceListComparator());
    return names(list);
  }

  @Test
  public void helpersAsWritten() {
    Context context = RuntimeEnvironment.getApplication();
    assertTrue(PepeUtils.isFirstLaunch(context));
    // Only the first call reports a first launch; that call also records it, so the next one is
    // false.
    assertFalse(PepeUtils.isFirstLaunch(context));

    // Before anything is saved, the stored minimum version reads as an empty string.
    assertEquals("", PepeUtils.getPPMinVersion(context));
    PepeUtils.savePPMinVersion(context, "2.1");
    assertEquals("2.1", PepeUtils.getPPMinVersion(context));

    float density = context.getResources().getDisplayMetrics().density;
    // dpToPx multiplies by the display density, so 16 dp is 16 × density px.
    assertEquals(16 * density, PepeUtils.dpToPx(context, 16), 0.001);
  }

  @Test
  public void everyCountryHasItsPrefix() {
    for (String country : PepeUtils.getCountries()) {
      // A copy, as a name read from input or storage is: equal text, another object.
      assertNotEquals(country, "", PepeUtils.getCountryCode(new String(country)));
    }
    assertEquals("51", PepeUtils.getCountryCode("PERÚ"));
    assertEquals("521", PepeUtils.getCountryCode("MEXICO"));
    // An unknown country name gives an empty prefix.
    assertEquals("", PepeUtils.getCountryCode("NARNIA"));
  }

  @Test
  public void sortPutsBackThenPepeOnTopOfTheLettersThenE1BeforeE2ThenNames() {
    PlaceListItem pepe = new PlaceListItem("Zeta Pepe", "51946123156", "", "emergency");
    ArrayList<PlaceListItem> list = new ArrayList<>(Arrays.asList(place("Beta Dos"),
        new PlaceListItem("Volver", "back"), place("alfa Uno"), pepe));
    Collections.sort(list, new ListUtils.PlaceListComparator());
    // The sort puts "Volver" first, then the item built as pepe above the letters despite its "Z".
    // fillLetters then adds "A" and "B" headers, and the lower-case "alfa Uno" still falls under
    // "A".
    assertEquals(Arrays.asList("Volver", "Zeta Pepe", "A", "alfa Uno", "B", "Beta Dos"),
        names(ListUtils.fillLetters(list)));
    // Subcategories sort by id before name, so "Zulu" (e1) comes ahead of "Alfa" (e2).
    assertEquals(Arrays.asList("Zulu", "Alfa"),
        sorted(new PlaceListItem("Alfa", "e2", "subcategory"), new PlaceListItem("Zulu", "e1", "subcategory")));
  }

  @Test
  public void filterMatchesAnyWordIgnoringAccentsWithoutDuplicatesOrLetters() {
    ArrayList<PlaceListItem> list = new ArrayList<>(Arrays.asList(new PlaceListItem("C", "letter"),
        place("Comisaría Miraflores"), place("Bomberos San Isidro"), place("Hotel Central")));
    // The letter row "C" never matches. Each place matching any word appears once.
    assertEquals(Arrays.asList("Bomberos San Isidro", "Comisaría Miraflores"),
        names(ListUtils.filterPlaceList("bomberos COMISARIA", list)));
    // All three words match the one place, which is returned once.
    assertEquals(Arrays.asList("Bomberos San Isidro"), names(ListUtils.filterPlaceList("san bomberos isidro", list)));
    // A single letter matches anywhere in a name: "c" finds Comisaría and Central but no letter
    // row.
    assertEquals(Arrays.asList("Comisaría Miraflores", "Hotel Central"), names(ListUtils.filterPlaceList("c", list)));
  }

  @Test
  public void lettersHeadRunsOfInitialsAndEmptyCleanNamesAreLeftOut() {
    ArrayList<PlaceListItem> list = new ArrayList<>(Arrays.asList(new PlaceListItem("Volver", "back"),
        place("Ana Ríos"), place("Al"), place("Ñandú Tours"), place("Nora Vega"), place("Ñ")));
    // fillLetters keeps the input order and adds a header where the initial changes. "Al" and "Ñ"
    // get no row, because their clean names are empty.
    assertEquals(Arrays.asList("Volver", "A", "Ana Ríos", "N / Ñ", "Ñandú Tours", "Nora Vega"),
        names(ListUtils.fillLetters(list)));
  }

  @Test
  public void cleanNameDropsAccentsSymbolsAndShortWords() {
    // "de" and "la" are dropped as short words, the accent is removed and each kept word is
    // followed by a space.
    assertEquals("Hospital Nina ", place("Hospital de la Niña").getCleanName());
    assertEquals("Cafe Pan ", place("Café & Pan!").getCleanName());
    // When every word is short, the clean name is empty.
    assertEquals("", place("El de").getCleanName());
  }

  @Test
  public void imagesByCategoryAndSubcategoryWithDefaults() {
    assertEquals(R.drawable.ic_usuario_01, ImageUtils.getDefaultImageResource("natural_person"));
    assertEquals(R.drawable.ic_emergencia_01, ImageUtils.getDefaultImageResource("letter"));
    assertEquals(R.drawable.ic_police, ImageUtils.getSubcategoryImageResource("e1"));
    // An unknown subcategory id such as "99" falls back to the general-services image.
    assertEquals(R.drawable.ic_servicios_generales_01, ImageUtils.getSubcategoryImageResource("99"));
  }

  @Test
  public void subcategoryTypeComesFromTheIdsFirstLetter() {
    assertEquals("e", Subcategory.getTypeById("e2"));
    // "e2" gives "e" and "10" gives "p".
    assertEquals("p", Subcategory.getTypeById("10"));
  }
}
