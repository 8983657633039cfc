/*
 * Shows one of three lists picked with the bottom navigation: emergency categories, registered
 * persons or private-sector categories. Each list is read from a Firebase Realtime Database path
 * into placeList and shown through visiblePlaceList with a new PlaceListAdapter. Tapping a
 * category row loads that subcategory's places, the back row returns to the category list, and any
 * other row opens a message to the row's number. Every loader empties the list, blocks the screen
 * and attaches its listener through listen, which detaches the one before. The listener then
 * sorts, shows and unblocks. Search filters placeList into visiblePlaceList, and collapsing the
 * search restores it.
 */
package com.velnonex.pepe.pepe.lists;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.addPerson.AddPersonActivity;
import com.velnonex.pepe.pepe.addPerson.Model.NaturalPerson;
import com.velnonex.pepe.pepe.lists.Adapter.PlaceListAdapter;
import com.velnonex.pepe.pepe.lists.Model.PlaceListItem;
import com.velnonex.pepe.pepe.lists.Model.PrivateSectorPlaceListItem;
import com.velnonex.pepe.pepe.lists.Model.Subcategory;
import com.velnonex.pepe.pepe.settings.SettingsActivity;
import com.velnonex.pepe.pepe.utils.Constants;
import com.velnonex.pepe.pepe.utils.ListUtils;
import com.velnonex.pepe.pepe.utils.MessageAPI;
import com.velnonex.pepe.pepe.utils.ParentActivity;
import com.velnonex.pepe.pepe.utils.RecyclerViewClickListener;
import com.velnonex.pepe.pepe.utils.TagUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Each PlaceListAdapter built here gets this activity as its click target, so row taps arrive in
 * onClick with a position in visiblePlaceList.
 */
public class MainListActivity extends ParentActivity implements RecyclerViewClickListener {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Rows the current adapter was built on. It is replaced by a clone of placeList or by a search
     * result rather than edited in place, so adapter positions always index into it.
     */
    ArrayList<PlaceListItem> visiblePlaceList = new ArrayList<>();
    /**
     * Full rows of the latest delivery. Search filters from it and never changes it, which lets a
     * collapsed search bring back every row.
     */
    ArrayList<PlaceListItem> placeList = new ArrayList<>();

    /**
     * Holds the id of the selected navigation item; setViewTitle, onCreateOptionsMenu and the back
     * row in onClick read it.
     */
    private int currentView; // emergency, person or privateSector
    private MenuItem addPersonItem;
    /**
     * personListener rebuilds the list only while this is true and then clears it, so later
     * changes under natural_person are not redrawn until the tab is chosen again or a person is
     * added.
     */
    private boolean updateScheduledForPersonList = true;
    /**
     * The path and listener of the list on screen, detached when another list is loaded.
     */
    private DatabaseReference listenedRef;
    private ValueEventListener listenedListener;

    private ImageButton pepeWebButton;
    private TextView pepeNameTextView;
    private TextView pepeHelpTextView;
    private ImageView pepeImageView;
    private ImageView spaceFillImageView;
    private View pepeView;

    private TextView mTextMessage;

    /**
     * setDesign runs first so the colours follow the tapped item; returning true lets the item
     * show as selected, and false for an unknown id leaves the selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            setDesign(item.getItemId());
            switch (item.getItemId()) {
                case R.id.navigation_emergency:
                    currentView = R.id.navigation_emergency;
                    setEmergencyData();
                    return true;
                case R.id.navigation_persons:
                    currentView = R.id.navigation_persons;
                    // Set before loading so the first delivery is applied even if an earlier visit
                    // cleared the flag.
                    updateScheduledForPersonList = true;
                    setPersonData();
                    return true;
                case R.id.navigation_private:
                    currentView = R.id.navigation_private;
                    setPrivateSectorData();
                    return true;
            }
            return false;
        }
    };


    /**
     * Request code passed by goToAddPerson and matched in onActivityResult.
     */
    public static final int REGISTER_PERSON = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list);
        Log.i(TagUtils.DEBUG_TAG, "On Create");
        mTextMessage = findViewById(R.id.message);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // Must run before setEmergencyData, whose showPepeView call uses the views found here.
        setPepeView();
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Set before setEmergencyData because setViewTitle reads it to choose the title.
        currentView = R.id.navigation_emergency;
    /* Init recyclerView */
        setRecyclerView();
        // recyclerView has to exist by now, since updateList swaps its adapter.
        setEmergencyData();
        // 0 matches no case in setDesign, so the default emergency colour is used, the same as
        // choosing the emergency item.
        setDesign(0);
    }

    public int getCurrentView() {
        return currentView;
    }

    /**
     * Starts from the emergency texts, so any currentView other than the person or private ids
     * gets the emergency title.
     */
    private void setViewTitle() {
        String title = getString(R.string.title_emergency);
        String subtitle = getString(R.string.subtitle_emergency);

        if (currentView == R.id.navigation_persons) {
            title = getString(R.string.title_persons);
            subtitle = getString(R.string.subtitle_persons);
        } else if (currentView == R.id.navigation_private) {
            title = getString(R.string.title_private_sector);
            subtitle = getString(R.string.subtitle_private_sector);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setSubtitle(subtitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Logged-in users get the add-person item on the person tab and settings on the others;
        // the search item is added for everyone. Each loader calls invalidateOptionsMenu, so this
        // runs again after a tab change.
        if (userLogged){
            if (currentView == R.id.navigation_persons){
                getMenuInflater().inflate(R.menu.menu_add_natural_person, menu);
            }
            if (currentView != R.id.navigation_persons){
                getMenuInflater().inflate(R.menu.menu_options, menu);
            }
        }
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        final MainListActivity context = this;
        menu.findItem(R.id.search).setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // A clone is shown so that a later search cannot reach placeList through the
                    // visible list.
                    visiblePlaceList = (ArrayList<PlaceListItem>) placeList.clone();
                    adapter = new PlaceListAdapter(visiblePlaceList, context, context);
                    recyclerView.swapAdapter(adapter, true);
                    return true; // Return true to collapse action view
                }

                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true; // Return true to expand action view
                }
            });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering happens only on submit; onQueryTextChange returns false, so typing
                // alone does not filter. clearFocus takes focus off the search field after
                // submitting.
                searchAction(query);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_add_person:
                goToAddPerson();
                return true;
            case R.id.action_settings:
                goToOptions();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The colour of the chosen item is used for the action bar and the checked navigation item,
     * and grey_dark for the others. For example, the persons id gives personBar for both, while an
     * unknown id such as 0 keeps emergencyBar.
     */
    private void setDesign(int navigationItemId) {
        int navigationItemColor = ContextCompat.getColor(this, R.color.emergencyBar);
        int notActiveNavigationItemColor = ContextCompat.getColor(this, R.color.grey_dark);

        switch (navigationItemId) {
            case R.id.navigation_emergency:
                navigationItemColor = ContextCompat.getColor(this, R.color.emergencyBar);
                break;
            case R.id.navigation_persons:
                navigationItemColor = ContextCompat.getColor(this, R.color.personBar);
                break;
            case R.id.navigation_private:
                navigationItemColor = ContextCompat.getColor(this, R.color.privateBar);
                break;
        }

        setActionBarColor(navigationItemColor);

        // ColorStateList uses the first state set that matches, and the empty set matches every
        // state, so it must stay last or checked items would turn grey too.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked }, // checked
                new int[] {}, // any other state
        };

        int[] colors = new int[] {
                navigationItemColor,
                notActiveNavigationItemColor
        };
        BottomNavigationView navigation = findViewById(R.id.navigation);
        ColorStateList colorStateList = new ColorStateList(states, colors);
        navigation.setItemTextColor(colorStateList);
        navigation.setItemIconTintList(colorStateList);
    }

    /**
     * Finds the header views, fills in their fixed text and image, and wires two taps: the web
     * button opens a page with ACTION_VIEW, and the header itself starts a message through
     * goToWhatsApp.
     */
    private void setPepeView() {

        spaceFillImageView = findViewById(R.id.spaceFillImageView);
        pepeView = findViewById(R.id.pepeView);
        // The header starts hidden; only showPepeView makes it visible again, and only for
        // logged-in users.
        hidePepeView();

        pepeWebButton = findViewById(R.id.pepeWebImageButton);
        pepeNameTextView = findViewById(R.id.pepeNameTextView);
        pepeNameTextView.setText(R.string.app_name_long);
        pepeHelpTextView = findViewById(R.id.pepeHelpTextView);
        pepeHelpTextView.setText(R.string.pepe_help_text);
        pepeImageView = findViewById(R.id.pepeProfileImgageView);
        pepeImageView.setImageResource(R.drawable.pepe_appstore_logo);

        pepeWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.facebook.com/example.page/"));
            startActivity(intent);
            }
        });

        pepeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            goToWhatsApp("15550100000");
            }
        });
    }


    private void goToOptions() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    private void goToAddPerson() {
        Intent intent = new Intent(this, AddPersonActivity.class);
        startActivityForResult(intent, REGISTER_PERSON);
    }

    /**
     * The filter result replaces only the visible rows; placeList is left whole so collapsing the
     * search can restore it.
     */
    private void searchAction(String query) {
        /* Filter places */
        visiblePlaceList = ListUtils.filterPlaceList(query, placeList);
        /* Update recyclerview */
        adapter = new PlaceListAdapter(visiblePlaceList, this, this);
        recyclerView.swapAdapter(adapter, true);
    }



    private ValueEventListener placeListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            String key = dataSnapshot.getKey();
            Log.i(TagUtils.DEBUG_TAG, key);
            // Each delivery replaces the list rather than appending to it, starting from the back
            // row, which the comparator sorts first and fillLetters keeps on top.
            placeList = new ArrayList<>();
            placeList.add(new PlaceListItem("Volver","back"));
            for (DataSnapshot subcatSnapshot: dataSnapshot.getChildren()) {
                // Each child is first read as PrivateSectorPlaceListItem. Those with a URL keep
                // that type, and the others are read again from the same child as plain
                // PlaceListItem.
                PrivateSectorPlaceListItem privatePlace = subcatSnapshot.getValue(PrivateSectorPlaceListItem.class);
                if (privatePlace.hasUrl()){
                        placeList.add(privatePlace);
                } else{
                    PlaceListItem emergencyPlace = subcatSnapshot.getValue(PlaceListItem.class);
                    placeList.add(emergencyPlace);
                }
            }

            // fillLetters is given the sorted list, and its result replaces placeList before the
            // list is shown.
            Collections.sort(placeList, new ListUtils.PlaceListComparator());
            placeList = ListUtils.fillLetters(placeList);
            // The new rows are shown before the screen is unblocked.
            updateList();
            unblockScreen();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // On cancel the list stays empty as its loader left it, and the screen is still
            // unblocked so it does not stay locked.
            Log.w(TagUtils.ERROR_TAG, "loadPost:onCancelled", databaseError.toException());
            unblockScreen();
        }
    };

    private ValueEventListener personListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // When the flag is false the delivery is ignored, but unblockScreen still runs below.
            if (updateScheduledForPersonList){
                placeList= new ArrayList<>();
                for (DataSnapshot subcatSnapshot: dataSnapshot.getChildren()) {
                    try {
                        // A child the NaturalPerson constructor rejects is skipped with its stack
                        // trace printed, so one bad record does not lose the whole list.
                        NaturalPerson p = new NaturalPerson(subcatSnapshot);
                        placeList.add(p.getPlaceListItem());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Collections.sort(placeList, new ListUtils.PlaceListComparator());
                placeList = ListUtils.fillLetters(placeList);
                updateList();
                updateScheduledForPersonList = false;
            }
            unblockScreen();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.w(TagUtils.ERROR_TAG, "loadPost:onCancelled", databaseError.toException());
            unblockScreen();
        }
    };

    /*
        Listener for subcategories
     */
    private ValueEventListener subcategoryListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Unlike placeListener this adds no back row and skips fillLetters; each child's
            // Subcategory becomes one row and the rows are only sorted.
            placeList= new ArrayList<>();
            for (DataSnapshot subcatSnapshot: dataSnapshot.getChildren()) {
                Subcategory subcategory = subcatSnapshot.getValue(Subcategory.class);
                PlaceListItem item = subcategory.getPlaceListItem();
                placeList.add(item);
            }
            Collections.sort(placeList, new ListUtils.PlaceListComparator());
            updateList();
            unblockScreen();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.w(TagUtils.ERROR_TAG, "loadPost:onCancelled", databaseError.toException());
            unblockScreen();
        }
    };

    /**
     * Title, header and menu are set first, then the empty list is shown before blocking and
     * loading, so rows of the previous list do not stay visible while the new one arrives.
     */
    private void setEmergencyData () {
        Log.i("DEBUG", "Setting emergency data");
        setViewTitle();
        showPepeView();
        invalidateOptionsMenu();
        placeList = new ArrayList<PlaceListItem>();
        updateList();
        blockScreen(Constants.BLOCK_SCREEN_DATA);
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference ref = firebaseDatabase.getReference("emergency_subcategory");


        // The listener stays attached until another list is loaded, so later changes under this
        // path call it again and replace the list.
        listen(ref, subcategoryListener);
    }

    private void setPublicSectorData () {
        invalidateOptionsMenu();
        placeList = new ArrayList<PlaceListItem>();
        updateList();
        blockScreen(Constants.BLOCK_SCREEN_DATA);
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference ref = firebaseDatabase.getReference("public_sector");


        listen(ref, placeListener);
    }


    /**
     * Shares subcategoryListener with the emergency list but reads the subcategory path and keeps
     * the header hidden.
     */
    private void setPrivateSectorData () {

        setViewTitle();
        hidePepeView();
        invalidateOptionsMenu();
        placeList = new ArrayList<PlaceListItem>();
        updateList();
        blockScreen(Constants.BLOCK_SCREEN_DATA);

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference ref = firebaseDatabase.getReference("subcategory");


        listen(ref, subcategoryListener);
    }

    /**
     * Empties and blocks like the other loaders. The flag set by its callers decides whether
     * personListener rebuilds the rows.
     */
    private void setPersonData () {
        setViewTitle();
        invalidateOptionsMenu();
        hidePepeView();
        placeList = new ArrayList<PlaceListItem>();
        updateList();
        blockScreen(Constants.BLOCK_SCREEN_DATA);

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference ref = firebaseDatabase.getReference("natural_person");


        // Stays attached until another list is loaded, so later changes under this path call
        // personListener again, subject to its flag.
        listen(ref, personListener);
    }


    /**
     * Loads the places of one subcategory without changing the title or currentView, so the back
     * row knows which category list to return to.
     */
    private void setSubcategoryPlaceData(String subcategoryId){
        invalidateOptionsMenu();
        placeList = new ArrayList<PlaceListItem>();
        updateList();
        blockScreen(Constants.BLOCK_SCREEN_DATA);

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference ref;

        // An id whose getTypeById result passes this test against "p" reads private_sector/<id>;
        // every other id reads emergency/<id>.
        if((Subcategory.getTypeById(subcategoryId)) == "p") {
            Log.i(TagUtils.DEBUG_TAG, "Accessing private json with child " + subcategoryId);
            ref = firebaseDatabase.getReference("private_sector").child(subcategoryId);
        } else {
            ref = firebaseDatabase.getReference("emergency").child(subcategoryId);
            Log.i(TagUtils.DEBUG_TAG, "Accessing emergency json with child " + subcategoryId);
        }


        // placeListener replaces placeList, back row first, when it fires.
        listen(ref, placeListener);
    }

    /**
     * Attaches listener to ref after detaching the listener of the list loaded before, so data
     * from a path the user has left can't replace the current list.
     */
    private void listen(DatabaseReference ref, ValueEventListener listener) {
        // On the first load nothing is attached yet, so there is nothing to remove.
        if (listenedRef != null) {
            listenedRef.removeEventListener(listenedListener);
        }
        listenedRef = ref;
        listenedListener = listener;
        // addValueEventListener delivers the current data once and again after each change, so the
        // listener must replace placeList on each call rather than add to it.
        ref.addValueEventListener(listener);
    }

    /**
     * Hides both views without checking login, unlike showPepeView.
     */
    private void hidePepeView() {
        spaceFillImageView.setVisibility(View.INVISIBLE);
        pepeView.setVisibility(View.INVISIBLE);
    }

    private void showPepeView() {
        Log.i("DEBUG", "Call to showPepeView");
        // userLogged comes from ParentActivity; logged-out users never see the header.
        if (userLogged) {
            Log.i("DEBUG", "User logged");
            spaceFillImageView.setVisibility(View.VISIBLE);
            pepeView.setVisibility(View.VISIBLE);
        }
    }

    private void setRecyclerView() {

        /* Init recyclerView */
        recyclerView = findViewById(R.id.placeList);

        // Starts with the empty visiblePlaceList; updateList later swaps in adapters for loaded
        // rows.
        adapter = new PlaceListAdapter(visiblePlaceList, this, this);

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }


    /*
        Click on a place in main list
     */
    @Override
    public void onClick(View view, int position) {
        // The header is hidden for every tap; only the back row on the emergency tab shows it
        // again.
        hidePepeView();
        // The position indexes visiblePlaceList, the list the current adapter was built on, so
        // taps on filtered rows resolve to the right item.
        PlaceListItem item = visiblePlaceList.get(position);
        if (item.isSubcategoryItem()) {
            setSubcategoryPlaceData(item.getSubcategoryId());
        } else if (item.isBackItem()){
            // The back row leads to the emergency categories on the emergency tab and to the
            // private-sector categories on any other tab.
            if (currentView == R.id.navigation_emergency){
                showPepeView();
                setEmergencyData();
            } else {
                setPrivateSectorData();
            }
        }
        else {
            // Any row that is neither a subcategory nor the back row is a contact, and its number
            // is used for the message.
            goToWhatsApp(item.getNumber());
        }
    }

    private void updateList () {
        /* Update layout */
        visiblePlaceList = (ArrayList<PlaceListItem>) placeList.clone();
        adapter = new PlaceListAdapter(visiblePlaceList, this, this);
        recyclerView.swapAdapter(adapter, true);
    }

    private void goToWhatsApp(String number){
        // Any exception from building MessageAPI or sending is logged instead of thrown, so a
        // failed message leaves the activity running.
        try {
        MessageAPI messageAPI = new MessageAPI(this, number);
         messageAPI.sendMessage();
        } catch (Exception e) {
            Log.e(TagUtils.ERROR_TAG, "ERROR_OPEN_MESSANGER"+ e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REGISTER_PERSON:
                // Any result code reloads, a cancelled add included. The add-person item is only
                // inflated on the person tab, so this refreshes the tab already shown, and the
                // flag makes personListener rebuild it.
                updateScheduledForPersonList = true;
                setPersonData();
                break;
        }
    }
}
