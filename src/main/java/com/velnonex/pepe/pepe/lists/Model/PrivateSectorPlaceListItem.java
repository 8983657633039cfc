package com.velnonex.pepe.pepe.lists.Model;

import android.text.TextUtils;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

/**
 * A private-sector place that may carry a web address, shown with a link button when it does.
 */
@IgnoreExtraProperties
public class PrivateSectorPlaceListItem extends PlaceListItem {
  private String url;

  /**
   * Firebase needs a no-argument constructor to build objects from snapshots.
   */
  public PrivateSectorPlaceListItem() {}

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Exclude
  public boolean hasUrl() {
    return !TextUtils.isEmpty(url);
  }
}
