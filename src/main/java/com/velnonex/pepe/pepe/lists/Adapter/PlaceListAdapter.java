/*
 * Feeds a RecyclerView from a list of PlaceListItem rows, choosing one of three holder layouts per
 * row and filling in name, icon, tint and an optional link. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back using the same item checks, so these three methods must stay in step. The click
 * listener given to the constructor is handed to every non-letter holder and receives the adapter
 * position. Link holders open their URL through the activity given to the constructor. Pending
 * image loads are cancelled when a holder is recycled.
 */
package com.velnonex.pepe.pepe.lists.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.lists.MainListActivity;
import com.velnonex.pepe.pepe.lists.Model.PlaceListItem;
import com.velnonex.pepe.pepe.lists.Model.PrivateSectorPlaceListItem;
import com.velnonex.pepe.pepe.lists.Model.Subcategory;
import com.velnonex.pepe.pepe.utils.RecyclerViewClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import static com.velnonex.pepe.pepe.utils.Constants.LETTER_ITEM_TYPE;
import static com.velnonex.pepe.pepe.utils.Constants.PLACE_ITEM_TYPE;
import static com.velnonex.pepe.pepe.utils.Constants.URL_ITEM_TYPE;

/**
 * Adapter for three row kinds: letter headers (LETTER_ITEM_TYPE), plain places (PLACE_ITEM_TYPE)
 * and places with a link button (URL_ITEM_TYPE), as getItemViewType and onCreateViewHolder agree.
 */
public class PlaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Backing list. Both constructors replace this default with the caller's own list object, so it
   * is shared with the caller rather than copied.
   */
  private ArrayList<PlaceListItem> placeList = new ArrayList<PlaceListItem>();
  /**
   * Stays null when the two-argument constructor is used, and then no row gets a click handler.
   */
  private RecyclerViewClickListener mListener;
  private MainListActivity context;

  /**
   * Holder for place rows and, through URLItemViewHolder, for link rows. It carries the icon and
   * the name, and reports row clicks to the adapter's listener.
   */
  public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView textView;
    ImageView imageView;
    private RecyclerViewClickListener mListener;

    public RecyclerViewHolder(View itemView, RecyclerViewClickListener listener) {
      super(itemView);
      this.imageView = itemView.findViewById(R.id.profileImgageView);
      this.textView = itemView.findViewById(R.id.placeNameTextView);
      this.mListener = listener;

      // Without a listener no click handler is attached, which also keeps onClick from ever
      // calling a null mListener.
      if (mListener != null) {
        itemView.setOnClickListener(this);
      }
    }

    @Override
    public void onClick(View view) {
      // Passes the holder's current adapter position, which RecyclerView reports as NO_POSITION
      // while the row is being removed.
      mListener.onClick(view, getAdapterPosition());
    }

    /**
     * Cancels any Picasso load still aimed at this image view, so a late result does not land in a
     * row that now shows another item.
     */
    public void cleanup() {
      Picasso.get().cancelRequest(this.imageView);
    }
  }

  public static class URLItemViewHolder extends RecyclerViewHolder {
    /**
     * Starts empty and is set in onBindViewHolder. The button reads it at click time, so a reused
     * holder opens the URL of the item last bound to it.
     */
    private String url = "";
    ImageButton urlImageButton;

    public URLItemViewHolder(View view, RecyclerViewClickListener listener, Context context) {
      super(view, listener);
      this.urlImageButton = view.findViewById(R.id.urlImageButton);

      // Attached once at creation. It reads the url field when clicked rather than a captured
      // value, which is why calling setUrl on each bind is enough.
      this.urlImageButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          context.startActivity(intent);
        }
      });
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }

  /**
   * Holder for section-letter headers. It reuses the placeNameTextView id and has no click or
   * image handling.
   */
  public static class RecyclerLetterViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public RecyclerLetterViewHolder(View itemView) {
      super(itemView);
      this.textView = itemView.findViewById(R.id.placeNameTextView);
    }
  }

  /**
   * With this constructor no listener is set, so place rows are not clickable.
   */
  public PlaceListAdapter(ArrayList<PlaceListItem> itemList, MainListActivity context) {
    this.placeList = itemList;
    this.context = context;
  }

  public PlaceListAdapter(ArrayList<PlaceListItem> itemList, MainListActivity context, RecyclerViewClickListener listener) {
    this.placeList = itemList;
    this.mListener = listener;
    this.context = context;
  }

  // Create new views (invoked by the layout manager)
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // create a new view
    RecyclerView.ViewHolder placeHolder;

    // Each view type maps to its own layout and holder class. PLACE_ITEM_TYPE, and any value not
    // matched above, falls through to the plain place layout.
    if (viewType == LETTER_ITEM_TYPE) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_list_letter_item, parent, false);
      placeHolder = new RecyclerLetterViewHolder(itemView);
    } else if (viewType == URL_ITEM_TYPE) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_list_url_item, parent, false);
      placeHolder = new URLItemViewHolder(itemView, mListener, this.context);
    } else {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_list_item, parent, false);
      placeHolder = new RecyclerViewHolder(itemView, mListener);
    }

    return placeHolder;
  }

  @Override
  public int getItemViewType(int position) {
    // The URL check comes first, so an item with a URL gets URL_ITEM_TYPE whatever its category is.
    PlaceListItem currentItem = this.placeList.get(position);
    if (currentItem.isPrivateSectorItemWithUrl()) {
      return URL_ITEM_TYPE;
    }

    if (currentItem.isLetterItem()) {
      return LETTER_ITEM_TYPE;
    }

    return PLACE_ITEM_TYPE;
  }

  // Replace the contents of a view (invoked by the layout manager)
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    PlaceListItem listItem = this.placeList.get(position);
    if (listItem.isLetterItem()) {
      // This cast is valid only because a letter item always gets LETTER_ITEM_TYPE.
      RecyclerLetterViewHolder recyclerLetterViewHolder = (RecyclerLetterViewHolder) holder;
      recyclerLetterViewHolder.textView.setText(listItem.getName());
    } else {
      // Both plain and link holders pass this cast, because URLItemViewHolder extends
      // RecyclerViewHolder.
      RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;

      if (listItem.isPrivateSectorItemWithUrl()) {
        // URL_ITEM_TYPE is the only type that creates a URLItemViewHolder, so this cast matches
        // getItemViewType.
        URLItemViewHolder urlItemHolder = (URLItemViewHolder) recyclerViewHolder;
        PrivateSectorPlaceListItem privateSectorItem = (PrivateSectorPlaceListItem) listItem;

        urlItemHolder.setUrl(privateSectorItem.getUrl());
      }

      // Cleared first because holders are reused. Without this, a row whose category matches no
      // branch below would keep the tint of the row shown there before.
      recyclerViewHolder.imageView.setColorFilter(null);
      // Subcategory rows are tinted by the first letter of their id. For example, "e12" gives type
      // "e" and the emergency colour, while "p3" gives "p" and the private colour.
      if (listItem.isSubcategoryItem()) {
        String type = Subcategory.getTypeById(listItem.getSubcategoryId());
        if (TextUtils.equals(type, "e")) {
          recyclerViewHolder.imageView.setColorFilter(context.getResources().getColor(R.color.emergencyBar));
        } else if (TextUtils.equals(type, "p")) {
          recyclerViewHolder.imageView.setColorFilter(context.getResources().getColor(R.color.privateBar));
        }
      } else {
        // Other rows are tinted by category. A category outside these three, such as "back", is
        // left with no filter.
        if (TextUtils.equals(listItem.getCategory(), "emergency")) {
          recyclerViewHolder.imageView.setColorFilter(context.getResources().getColor(R.color.emergencyBar));
        } else if (TextUtils.equals(listItem.getCategory(), "private_sector")) {
          recyclerViewHolder.imageView.setColorFilter(context.getResources().getColor(R.color.privateBar));
        } else if (TextUtils.equals(listItem.getCategory(), "natural_person")) {
          recyclerViewHolder.imageView.setColorFilter(context.getResources().getColor(R.color.cyan));
        }
      }

      // The local resource is set first as a placeholder. When an image URL is present, Picasso
      // replaces it once loaded, and fit() sizes the bitmap to the view.
      recyclerViewHolder.imageView.setImageResource(listItem.getResource());

      if (!TextUtils.isEmpty(listItem.getImage())) {
        Picasso.get().load(listItem.getImage()).fit().into(recyclerViewHolder.imageView);
      }

      recyclerViewHolder.textView.setText(listItem.getName());
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    // Letter holders match neither check and have no image load to cancel.
    if (holder instanceof RecyclerViewHolder) {
      RecyclerViewHolder recyclerHolder = (RecyclerViewHolder) holder;
      recyclerHolder.cleanup();
    } else if (holder instanceof URLItemViewHolder) {
      URLItemViewHolder urlItemViewHolder = (URLItemViewHolder) holder;
      urlItemViewHolder.cleanup();
    }
  }

  // Return the size of your dataset (invoked by the layout manager)
  @Override
  public int getItemCount() {
    return this.placeList.size();
  }
}
