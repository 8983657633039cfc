package com.velnonex.pepe.pepe.addPerson.Model;

import com.velnonex.pepe.pepe.lists.Model.PlaceListItem;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import static com.velnonex.pepe.pepe.utils.Constants.CATEGORY_NATURAL_PERSON;

/**
 * A person stored under natural_person: a name and the number that WhatsApp reaches.
 */
@IgnoreExtraProperties
public class NaturalPerson {
  private String name;
  private String number;

  public NaturalPerson(String name, String number) {
    this.name = name;
    this.number = number;
  }

  /**
   * Reads one child of natural_person. A child without a name or a number throws, so the caller
   * can skip it.
   */
  public NaturalPerson(DataSnapshot snapshot) {
    this(snapshot.child("name").getValue(String.class), snapshot.child("number").getValue(String.class));
    if (name == null || number == null) {
      throw new IllegalArgumentException("Person " + snapshot.getKey() + " has no name or number");
    }
  }

  /**
   * Getters
   */
  public String getName() {
    return name;
  }

  public String getNumber() {
    return number;
  }

  /**
   * The person's row in the persons list, with no image.
   */
  @Exclude
  public PlaceListItem getPlaceListItem() {
    return new PlaceListItem(name, number, "", CATEGORY_NATURAL_PERSON);
  }
}
