/*
 * Collects a name and a number in two text fields and, when the save button is tapped, writes them
 * as a new NaturalPerson to the Firebase database. It then closes with an OK result for the screen
 * that opened it. onCreate must inflate the layout before setObjects looks up the views.
 * savePerson reads the fields only at tap time, so the saved text is whatever the fields hold at
 * that moment.
 */
package com.velnonex.pepe.pepe.addPerson;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.addPerson.Model.NaturalPerson;
import com.velnonex.pepe.pepe.utils.ParentActivity;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Form for a new person. Saving stores it under natural_person and returns RESULT_OK, so that
 * MainListActivity reloads the persons list.
 */
public class AddPersonActivity extends ParentActivity {
  private EditText nameEditText;
  private EditText numberEditText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_person);
    setTitle(R.string.add_person);

    // This must follow setContentView, because findViewById only finds views of the inflated
    // layout and would return null before it.
    this.setObjects();
  }

  /**
   * Set objects
   */
  private void setObjects() {
    this.nameEditText = findViewById(R.id.nameEditText);
    this.numberEditText = findViewById(R.id.numberEditText);

    Button saveButton = findViewById(R.id.saveButton);
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        savePerson();
      }
    });
  }

  private void savePerson() {
    NaturalPerson person = new NaturalPerson(nameEditText.getText().toString(),
        numberEditText.getText().toString());
    // push() makes a new child key on every save, so saving the same name and number twice stores
    // two entries. The task returned by setValue is not waited on, so the result and finish follow
    // at once.
    FirebaseDatabase.getInstance().getReference("natural_person").push().setValue(person);

    setResult(RESULT_OK);
    finish();
  }
}
