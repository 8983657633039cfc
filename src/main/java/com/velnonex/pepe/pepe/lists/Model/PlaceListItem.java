/*
 * Holds one row of the place lists, either filled from Firebase or built by the constructors for
 * back, subcategory and place rows. Fields marked @Exclude stay out of database mapping. The image
 * resource is resolved lazily from the category, and the name is normalised into cleanName
 * whenever it is set. The is* checks compare category, number or subclass, and PlaceListAdapter
 * uses them to pick and bind rows.
 */
package com.velnonex.pepe.pepe.lists.Model;

import android.text.TextUtils;
import android.util.Log;

import com.velnonex.pepe.pepe.utils.ImageUtils;
import com.velnonex.pepe.pepe.utils.TagUtils;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.text.Normalizer;
import java.util.regex.Pattern;

@IgnoreExtraProperties
public class PlaceListItem {
  private String name;
  private String number;
  private String image;
  private String category;

  /**
   * -1 means not resolved yet. getResource fills it from the category on first read, which covers
   * items created by the no-argument constructor.
   */
  @Exclude
  private int resource = -1;
  /**
   * Set only by the subcategory constructor; every other item keeps the empty string.
   */
  @Exclude
  private String subcategoryId = "";
  @Exclude
  private String cleanName = "";

  /**
   * Needed for Firebase database mapping, which creates the object empty and then fills it.
   */
  public PlaceListItem() {}

  public PlaceListItem(String name, String category) {
    setName(name);
    setNumber("");
    setImage("");
    setCategory(category);
    // Only "back" rows get a default image here. Any other category gets resource 0, which is not
    // -1, so getResource will not recompute it later.
    if (category.equals("back")) {
      setResource(ImageUtils.getDefaultImageResource(category));
    } else {
      setResource(0);
    }
  }

  public PlaceListItem(String name, String subCategory, String category) {
    setName(name);
    setNumber("");
    setImage("");
    setCategory(category);
    setSubcategoryId(subCategory);
    setResource(ImageUtils.getSubcategoryImageResource(subCategory));
  }

  public PlaceListItem(String name, String number, String image, String category) {
    setName(name);
    setCleanName(cleanPlaceName(name));
    setNumber(number);
    setImage(image);
    setCategory(category);
    setResource(ImageUtils.getDefaultImageResource(category));
  }

  /**
   * Getters and setters
   */
  public String getName() {
    return name;
  }

  public int getResource() {
    if (this.resource == -1) {
      this.resource = ImageUtils.getDefaultImageResource(getCategory());
    }

    return this.resource;
  }

  public void setResource(int resource) {
    this.resource = resource;
  }

  public String getNumber() {
    return number;
  }

  public void setName(String name) {
    this.name = name;
    // Recomputes cleanName on every name change, so the two always stay consistent.
    setCleanName(cleanPlaceName(name));
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  /**
   * Custom fields
   */
  @Exclude
  public boolean isLetterItem() {
    return TextUtils.equals(this.getCategory(), "letter");
  }

  @Exclude
  public boolean isSubcategoryItem() {
    return TextUtils.equals(this.getCategory(), "subcategory");
  }

  @Exclude
  public boolean isBackItem() {
    return TextUtils.equals(this.getCategory(), "back");
  }

  public String getSubcategoryId() {
    return subcategoryId;
  }

  public void setSubcategoryId(String subcategoryId) {
    this.subcategoryId = subcategoryId;
  }

  @Exclude
  public boolean isPrivateSectorItem() {
    return TextUtils.equals(this.category, "private_sector");
  }

  @Exclude
  public boolean isPepeItem() {
    return TextUtils.equals(this.number, "51946123156");
  }

  @Exclude
  public boolean isPrivateSectorItemWithUrl() {
    // Only the subclass can carry a URL, so a plain PlaceListItem always returns false here.
    return this instanceof PrivateSectorPlaceListItem && ((PrivateSectorPlaceListItem) this).hasUrl();
  }

  /**
   * Place name without accents, symbols or words of two letters or less
   */
  public String getCleanName() {
    return cleanName;
  }

  public void setCleanName(String cleanName) {
    this.cleanName = cleanName;
  }

  /**
   * Example: "Clínica de San José" becomes "Clinica de San Jose" after stripAccents and passes the
   * filter unchanged. "de" has two letters and is dropped, giving "Clinica San Jose ": each kept
   * word carries a trailing space.
   */
  private String cleanPlaceName(String placeName) {
    try {
      String finalPlaceName = "";
      String withoutAccentsPlaceName = stripAccents(placeName);
      // Removes every character except ñ, ASCII letters, digits, spaces and &. Because accents
      // were split off first, a letter such as é survives as e.
      String replacePlaceName = withoutAccentsPlaceName.replaceAll("[^ña-zA-Z0-9 &]", "");

      // Splitting on single spaces yields empty chunks where spaces repeat. These fail the length
      // test below and are dropped.
      String[] chunks = replacePlaceName.split(" ");

      for (String chunk : chunks) {
        if (chunk.length() > 2) {
          finalPlaceName = finalPlaceName.concat(chunk).concat(" ");
        }
      }

      return finalPlaceName;
    } catch (Exception e) {
      // On any exception the name is returned as given, uncleaned.
      Log.i(TagUtils.ERROR_TAG, e.getMessage());
    }
    return placeName;
  }

  private String stripAccents(String s) {
    if (s == null) {
      return null;
    }
    // NFD splits an accented letter into its base letter plus combining marks, and this pattern
    // then deletes the marks.
    Pattern p = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    s = Normalizer.normalize(s, Normalizer.Form.NFD);
    s = p.matcher(s).replaceAll("");
    return s;
  }
}
