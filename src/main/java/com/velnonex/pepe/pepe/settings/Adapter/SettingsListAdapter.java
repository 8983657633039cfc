/*
 * Feeds settings rows into a RecyclerView: each row shows an item's text and, when the item asks
 * for it, an arrow image. The adapter keeps the list it is given by reference, so it always reads
 * the caller's current contents. Row taps go through the view holder to an optional
 * RecyclerViewClickListener, together with the row's adapter position.
 */
package com.velnonex.pepe.pepe.settings.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.settings.Model.SettingsListItem;
import com.velnonex.pepe.pepe.utils.RecyclerViewClickListener;

import java.util.ArrayList;

import static com.velnonex.pepe.pepe.utils.Constants.SETTINGS_SIMPLE_ITEM_STYLE;
import static com.velnonex.pepe.pepe.utils.TagUtils.DEBUG_TAG;

public class SettingsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<SettingsListItem> settingsList = new ArrayList<>();
    private RecyclerViewClickListener mListener;
    private Context context;

    /**
     * Without a listener, mListener stays null and holders never register a click handler, so rows
     * ignore taps.
     */
    public SettingsListAdapter(ArrayList<SettingsListItem> settings, Context mContext) {
        settingsList  = settings;
        context = mContext;
    }

    public SettingsListAdapter(ArrayList<SettingsListItem> settings, Context mContext, RecyclerViewClickListener listener) {
        settingsList  = settings;
        mListener = listener;
        context = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(DEBUG_TAG, "Calling onCreateViewHolder");
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.settings_simple_list_item, parent, false);
        // Every holder gets the same listener reference, which may be null.
        return new RecyclerViewHolder(view, mListener);
    }

    @Override
    public int getItemViewType(int position) {
        // A single fixed type means every holder is created as a RecyclerViewHolder, which the
        // casts in onBindViewHolder depend on.
        return SETTINGS_SIMPLE_ITEM_STYLE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingsListItem item = settingsList.get(position);
        Log.d(DEBUG_TAG, "Calling onBindViewHolder");
        ((RecyclerViewHolder) holder).textView.setText(item.getItemText());
        ((RecyclerViewHolder) holder).imageView.setVisibility(View.GONE);
        if (item.hasImage()){
            ((RecyclerViewHolder) holder).imageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so items the owner adds after constructing the adapter
        // are counted.
        return settingsList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView textView;
        ImageView imageView;
        private RecyclerViewClickListener mListener;


        public RecyclerViewHolder(View itemView, RecyclerViewClickListener listener ) {
            super(itemView);

            imageView = itemView.findViewById(R.id.arrowImageView);
            textView = itemView.findViewById(R.id.settingsItemText);

            mListener = listener;

            if (mListener != null) {
                itemView.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View view) {
            // Passes the row's current adapter position, which the listener uses as an index into
            // its own list.
            mListener.onClick(view, getAdapterPosition());
        }
    }

}
