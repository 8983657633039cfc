/*
 * Settings screen that fills a list of five SettingsListItem rows, shows them through
 * SettingsListAdapter and receives row taps itself as the adapter's click listener. A tap looks
 * the item up by position in the same list. It then acts on the item's type: log out, open a
 * contact email, open the terms screen or open the change-number screen.
 */
package com.velnonex.pepe.pepe.settings;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.settings.Adapter.SettingsListAdapter;
import com.velnonex.pepe.pepe.settings.Model.SettingsListItem;
import com.velnonex.pepe.pepe.utils.ParentActivity;
import com.velnonex.pepe.pepe.utils.PepeUtils;
import com.velnonex.pepe.pepe.utils.RecyclerViewClickListener;
import com.velnonex.pepe.pepe.utils.TagUtils;

import java.util.ArrayList;

import static com.velnonex.pepe.pepe.utils.Constants.SETTINGS_ITEM_TYPE_CHANGE_NUMBER;
import static com.velnonex.pepe.pepe.utils.Constants.SETTINGS_ITEM_TYPE_CONTACT;
import static com.velnonex.pepe.pepe.utils.Constants.SETTINGS_ITEM_TYPE_LOGOUT;
import static com.velnonex.pepe.pepe.utils.Constants.SETTINGS_ITEM_TYPE_TOS;
import static com.velnonex.pepe.pepe.utils.Constants.SETTINGS_ITEM_TYPE_VERSION;

public class SettingsActivity extends ParentActivity implements RecyclerViewClickListener {

    /**
     * Shared by reference with the adapter, so list position and row position are the same index.
     */
    ArrayList<SettingsListItem> settingsList = new ArrayList<>();

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(getResources().getString(R.string.settings_title));

        // The adapter is attached before the items exist and still shows them, because it reads
        // this same list and all items are added within onCreate; any later change would need a
        // notify call on the adapter.
        setRecyclerView();
        setSettingsList();

    }

    private void setSettingsList() {
        // Insertion order is display order: change number, contact, terms, version, logout.
        settingsList.add(new SettingsListItem(this, SETTINGS_ITEM_TYPE_CHANGE_NUMBER));
        settingsList.add(new SettingsListItem(this, SETTINGS_ITEM_TYPE_CONTACT));
        settingsList.add(new SettingsListItem(this, SETTINGS_ITEM_TYPE_TOS));

        settingsList.add(new SettingsListItem(this, SETTINGS_ITEM_TYPE_VERSION));
        settingsList.add(new SettingsListItem(this, SETTINGS_ITEM_TYPE_LOGOUT));

    }

    private void setRecyclerView(){
        recyclerView = findViewById(R.id.settingsList);
        // This activity is passed both as context and as listener, so taps come back to onClick
        // below.
        adapter =new SettingsListAdapter(settingsList, this, this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View view, int position) {
        SettingsListItem item = settingsList.get(position);
        Log.i(TagUtils.DEBUG_TAG, "Item type " + Integer.toString(item.getType()));

        // The checks are separate ifs, but the types are distinct, so at most one branch runs; the
        // version row matches none and only logs.
        if (item.getType() == SETTINGS_ITEM_TYPE_LOGOUT) {
            PepeUtils.logout();
            PepeUtils.deleteGuestCredential(this);
            // Called only after the logout and the guest credential deletion have both run.
            super.checkSession();
        }

        if (item.getType() == SETTINGS_ITEM_TYPE_CONTACT) {
            String subject = getResources().getString(R.string.email_subject);
            shareToGMail(subject);
        }

        if (item.getType() == SETTINGS_ITEM_TYPE_TOS) {
            goToTOS();
        }

        if (item.getType() == SETTINGS_ITEM_TYPE_CHANGE_NUMBER) {
            goToChangeNumber();
        }

    }

    private void goToTOS() {
        Intent intent = new Intent(this, TermsOfServiceActivity.class);
        startActivity(intent);
    }

    private void goToChangeNumber() {
        Intent intent = new Intent(this, ChangeNumberActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a plain-text send intent with an empty body, the given subject and the contact
     * address from resources as recipient.
     */
    private void shareToGMail(String subject){

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email_pepe)});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        // prefer the Gmail client when it is installed
        ResolveInfo gmailInfo = null;
        // Scans every activity that can handle the intent; with no break, the last match wins.
        for (final ResolveInfo info : getPackageManager().queryIntentActivities(emailIntent, 0)) {
            if (info.activityInfo.packageName.endsWith(".gm")
                    || info.activityInfo.name.toLowerCase().contains("gmail")) {
                gmailInfo = info;
            }
        }

        if(gmailInfo != null){
            // Makes the intent explicit for the matched client; with no match it stays implicit
            // and the system picks the handler.
            emailIntent.setClassName(gmailInfo.activityInfo.packageName, gmailInfo.activityInfo.name);
        }

        startActivity(emailIntent);

    }
}
