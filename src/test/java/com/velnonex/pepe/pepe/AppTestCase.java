package com.velnonex.pepe.pepe;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.PicassoProvider;
import com.velnonex.pepe.pepe.login.CodeActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each starts signed out, with Picasso's provider set up as Android does
 * at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

  @Before
  public void startSignedOut() {
    Robolectric.setupContentProvider(PicassoProvider.class, "com.velnonex.pepe.pepe.com.squareup.picasso");
    FirebaseAuth.getInstance().signOut();
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static <T extends Activity> T start(Class<T> activityClass) {
    T activity = Robolectric.buildActivity(activityClass).setup().get();
    idle();
    return activity;
  }

  /** The code that the sign-in stand-in last "sent", read from the log as a user would. */
  protected static String sentCode() {
    List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("PhoneAuthStub");
    String message = sent.get(sent.size() - 1).msg;
    return message.substring(message.length() - 6);
  }

  /** Signs in through the code screen, as LoginActivity hands a number on to it. */
  protected static CodeActivity signIn(String number) {
    Intent intent = new Intent().putExtra("EXTRA_PHONE_NUMBER", number);
    CodeActivity activity = Robolectric.buildActivity(CodeActivity.class, intent).setup().get();
    idle();
    ((EditText) activity.findViewById(R.id.codeEditText)).setText(sentCode());
    activity.findViewById(R.id.confirmButton).performClick();
    idle();
    return activity;
  }

  /** The text of each row of a list, as its adapter binds it. */
  protected static List<String> rows(RecyclerView list) {
    RecyclerView.Adapter adapter = list.getAdapter();
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
      adapter.bindViewHolder(holder, i);
      TextView text = holder.itemView.findViewById(R.id.placeNameTextView);
      rows.add(text == null ? ((TextView) holder.itemView.findViewById(R.id.settingsItemText)).getText().toString()
          : text.getText().toString());
    }
    return rows;
  }

  /** Taps the row with this text. */
  protected static void tapRow(RecyclerView list, String text) {
    RecyclerView.ViewHolder holder = rowHolder(list, text);
    holder.itemView.performClick();
    idle();
  }

  protected static RecyclerView.ViewHolder rowHolder(RecyclerView list, String text) {
    int position = rows(list).indexOf(text);
    list.scrollToPosition(position);
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    return list.findViewHolderForAdapterPosition(position);
  }
}
