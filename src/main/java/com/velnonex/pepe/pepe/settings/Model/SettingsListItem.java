/*
 * Builds one settings row from a numeric type. The constructor picks the display text from string
 * resources and decides whether the arrow image shows. It also keeps the type, so a click handler
 * can tell rows apart. Text is resolved once, at construction.
 */
package com.velnonex.pepe.pepe.settings.Model;

import android.content.Context;

import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.utils.PepeUtils;

import static com.velnonex.pepe.pepe.utils.Constants.SETTINGS_ITEM_TYPE_CHANGE_NUMBER;
import static com.velnonex.pepe.pepe.utils.Constants.SETTINGS_ITEM_TYPE_CONTACT;
import static com.velnonex.pepe.pepe.utils.Constants.SETTINGS_ITEM_TYPE_LOGOUT;
import static com.velnonex.pepe.pepe.utils.Constants.SETTINGS_ITEM_TYPE_TOS;
import static com.velnonex.pepe.pepe.utils.Constants.SETTINGS_ITEM_TYPE_VERSION;

public class SettingsListItem {

    private String itemText;
    private int type;
    private boolean showImage;

    public SettingsListItem(Context mContext, int mType) {

        type = mType;
        // The arrow defaults to shown; only the version row turns it off.
        showImage = true;

        switch (mType) {

            case SETTINGS_ITEM_TYPE_CHANGE_NUMBER:
                itemText = mContext.getResources().getString(R.string.settings_item_text_change);
                break;

            case SETTINGS_ITEM_TYPE_CONTACT:
                itemText = mContext.getResources().getString(R.string.settings_item_text_contact);
                break;

            case SETTINGS_ITEM_TYPE_LOGOUT:
                itemText = mContext.getResources().getString(R.string.settings_item_text_logout);
                break;

            case SETTINGS_ITEM_TYPE_TOS:
                itemText = mContext.getResources().getString(R.string.settings_item_text_tos);
                break;

            case SETTINGS_ITEM_TYPE_VERSION:
                showImage = false;
                // Label, one space, then the version from PepeUtils, so a label L and version V
                // give "L V".
                itemText = mContext.getResources().getString(R.string.settings_item_text_version) + " " + PepeUtils.getPPVersion(mContext);
                break;
            default:
                // An unknown type still gets a row with the blank text and the arrow, and keeps
                // its raw type value.
                itemText = mContext.getResources().getString(R.string.settings_item_text_blank);
                break;
        }
    }

    public String getItemText () {
        return itemText;
    }

    public int getType () {
        return type;
    }

    public boolean hasImage () {
        return showImage;
    }

}
