/*
 * Firebase-mapped subcategory with an id and a name. It can turn itself into a subcategory row for
 * the place list, and it classifies ids by their first letter.
 */
package com.velnonex.pepe.pepe.lists.Model;

import android.text.TextUtils;
import android.util.Log;

import com.velnonex.pepe.pepe.utils.TagUtils;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Subcategory {
  private String id;
  private String name;

  public Subcategory() {}

  /**
   * Getters and Setters
   */
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Custom fields
   */
  @Exclude
  public PlaceListItem getPlaceListItem() {
    // The id becomes the row's subcategoryId, which PlaceListAdapter later passes to getTypeById
    // to choose a tint.
    return new PlaceListItem(this.getName(), this.getId(), "subcategory");
  }

  @Exclude
  public static String getTypeById(String id) {
    Log.i(TagUtils.DEBUG_TAG, "Checkind id " + id + " with substring " + id.substring(0, 1));
    // id must be non-null and non-empty, since substring(0, 1) throws otherwise. Any id not
    // starting with a lowercase e, such as "p3" or "E1", is reported as "p".
    if (TextUtils.equals(id.substring(0, 1), "e")) {
      Log.i(TagUtils.DEBUG_TAG, "Checkind id " + id);
      return "e";
    }

    return "p";
  }

  public void printMe() {
    Log.i(TagUtils.DEBUG_TAG, "Subcategory " + this.id + " - " + this.name);
  }

}
