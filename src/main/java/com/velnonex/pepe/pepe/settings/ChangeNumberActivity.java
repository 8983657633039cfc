/*
 * Screen that shows the user's current number from PepeUtils and offers a country spinner with one
 * entry plus a field for a new number. Picking the country writes its calling code into the zone
 * field and moves focus to the new-number field. The change button then signs the user out of
 * FirebaseAuth.
 */
package com.velnonex.pepe.pepe.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.utils.PepeUtils;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class ChangeNumberActivity extends AppCompatActivity {

    private TextView numberTextView;
    private TextView zoneTextView;
    private Spinner countrySpinner;
    private TextView newNumberTextView;
    private Button changeNumberButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_number);
        setTitle(R.string.change_number_title);

        setObjects();
    }

    private void setObjects() {
        numberTextView = findViewById(R.id.numberTextView);
        newNumberTextView = findViewById(R.id.newNumberTextView);
        zoneTextView = findViewById(R.id.zoneTextView);

        // Read once when the views are set up, so the shown number does not refresh while the
        // screen stays open.
        String userNumber = PepeUtils.getUserNumber();

        numberTextView.setText(userNumber);

        List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.add("Perú");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner = findViewById(R.id.countrySpinner);
        countrySpinner.setAdapter(adapter);

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fill the country calling code for the selected country
                String country = parent.getItemAtPosition(position).toString();
                // Exact string match against the entry added above, accent included; for any other
                // label the zone text keeps its previous value.
                if ("Perú".equals(country)) {
                    zoneTextView.setText("51");
                }

                // Moves focus back to the new-number field after a country is picked.
                newNumberTextView.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        changeNumberButton = findViewById(R.id.changeNumberButton);
        changeNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber();
            }
        });
    }

    private void changeNumber() {
        // Only ends the FirebaseAuth session; the zone and new-number fields are not read here.
        FirebaseAuth.getInstance().signOut();
    }
}
