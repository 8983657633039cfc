/*
 * Base activity that checks the session on creation and on each resume, and opens the login screen
 * when there is neither a Firebase user nor a guest credential. The login and code screens are
 * exempt, so they never redirect to themselves. It also offers a non-cancelable progress dialog
 * paired with a touch-blocking window flag, and a helper that colors the action bar and status
 * bar.
 */
package com.velnonex.pepe.pepe.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.velnonex.pepe.pepe.R;
import com.velnonex.pepe.pepe.login.CodeActivity;
import com.velnonex.pepe.pepe.login.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;

public class ParentActivity extends AppCompatActivity {
    ProgressDialog mDialog;
    /**
     * Set true only when a Firebase user is present; nothing here sets it back to false.
     */
    protected boolean userLogged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkSessionForActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkSessionForActivity();
    }

    private void checkSessionForActivity(){
        // Exact class comparison, so subclasses of the two exempt activities are still checked.
        if(this.getClass() != LoginActivity.class && this.getClass() != CodeActivity.class){
            checkSession();
        }
    }

    /**
     * BLOCK_SCREEN_SMS shows the SMS title and body, and BLOCK_SCREEN_DATA shows only the default
     * body. Any other value
     * shows a dialog with no text. Pair each call with unblockScreen.
     */
    protected void blockScreen(int type){
        mDialog = new ProgressDialog(this);
        if(type == Constants.BLOCK_SCREEN_SMS){
            mDialog.setMessage(getResources().getString(R.string.loading_sms_body));
            mDialog.setTitle(getResources().getString(R.string.loading_sms_title));
        }else if(type == Constants.BLOCK_SCREEN_DATA){
            mDialog.setMessage(getResources().getString(R.string.loading_default_body));
        }
        mDialog.setIndeterminate(false);
        mDialog.setCancelable(false);
        mDialog.show();
        // While this flag is set the window ignores touches; unblockScreen clears it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    protected void unblockScreen(){
        // The null check covers unblockScreen being called before any blockScreen; the touch flag
        // is cleared either way.
        if(mDialog != null){ mDialog.dismiss(); }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    protected void checkSession() {
        Log.i(TagUtils.AUTH_TAG, "Checking session...");

        // A signed-in Firebase user takes priority; the guest flag is read only when there is
        // none.
        if(FirebaseAuth.getInstance().getCurrentUser() == null){
            if(!PepeUtils.guestLogged(this)){
                Log.i(TagUtils.AUTH_TAG, "No user logued");

                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // CLEAR_TOP brings an existing LoginActivity forward and finishes activities above
                // it; the current activity is not finished explicitly.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            Log.i(TagUtils.AUTH_TAG, "Guess logued");

        }else{
            Log.i(TagUtils.AUTH_TAG, "User logued");
            userLogged = true;
        }
    }

    protected void setActionBarColor(int actionBarColor) {
        // Requires the theme to provide a support action bar.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));

        // setStatusBarColor exists from Lollipop, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
        // for it to take effect; older versions only get the action bar color.
        if (Build.VERSION. SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(actionBarColor);
        }
    }
}
