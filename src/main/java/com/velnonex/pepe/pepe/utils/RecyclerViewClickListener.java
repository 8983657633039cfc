/*
 * Callback for a click on a list item, receiving the tapped view and its adapter position.
 */
package com.velnonex.pepe.pepe.utils;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
