/*
 * Static helpers shared across the app: dp-to-pixel conversion, the signed-in Firebase user's
 * phone number, sign-out, and flags kept in private SharedPreferences files. The guest flag is
 * written by createGuestCredential, read by guestLogged during the session check, and removed by
 * deleteGuestCredential. The first-launch flag and the stored minimum version live in separate
 * files. getCountries and getCountryCode use the same upper-case country names, so each name taken
 * from the list maps to a dialing prefix.
 */
package com.velnonex.pepe.pepe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;

public class PepeUtils {

    /**
     * Each pair names a preferences file and the key stored inside it.
     */
    public static final String FIRST_LOGIN_PREF = "FirstLaunchPref";
    public static final String FIRST_LOGIN_PREF_FLAG = "first_launch_flag";
    public static final String GUEST_CREDENTIAL_PREF = "GuestCredentialPref";
    public static final String GUEST_CREDENTIAL_PREF_FLAG = "guest_credential_pref_flag";
    /**
     * One string serves as both the file name and the key.
     */
    private static final String MIN_VER_PREF = "min_version";

    /**
     * The result is an unrounded float; at density 2.0, 16 dp gives 32.0 px.
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Gives an empty string when no user is signed in or the account has no phone number;
     * otherwise "+51987654321" becomes "51987654321".
     */
    public static String getUserNumber(){
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return "";
        String number = user.getPhoneNumber();
        if(number == null){ number = ""; }
        return number.replace("+", "");
    }

    /**
     * Checking also consumes the state: the first call finds no key, writes it and returns true,
     * and every later call returns false until app data is cleared.
     */
    public static boolean isFirstLaunch(Context context){
        SharedPreferences settings = context.getSharedPreferences(FIRST_LOGIN_PREF, Context.MODE_PRIVATE);

        // If doesn't exist it's the first time
        if(settings.contains(FIRST_LOGIN_PREF_FLAG)){
            Log.i(TagUtils.DEBUG_TAG, "Flag not found");

            return false;
        }
        // commit writes synchronously, so the flag is stored before true is returned.
        settings.edit().putBoolean(FIRST_LOGIN_PREF_FLAG, true).commit();
        Log.i(TagUtils.DEBUG_TAG, "Flag set");

        return true;
    }

    /**
     * Signs out of Firebase only; the guest flag is left as it is.
     */
    public static void logout(){
        Log.i(TagUtils.AUTH_TAG, "Logout called");

        FirebaseAuth.getInstance().signOut();
    }

    public static void createGuestCredential(Context context){
        Log.i(TagUtils.AUTH_TAG, "Creating guest credential");
        SharedPreferences settings = context.getSharedPreferences(GUEST_CREDENTIAL_PREF, Context.MODE_PRIVATE);
        settings.edit().putBoolean(GUEST_CREDENTIAL_PREF_FLAG, true).commit();
    }

    /**
     * A missing key reads as false, the same as no guest.
     */
    public static boolean guestLogged(Context context){
        SharedPreferences settings = context.getSharedPreferences(GUEST_CREDENTIAL_PREF, Context.MODE_PRIVATE);
        return settings.getBoolean(GUEST_CREDENTIAL_PREF_FLAG, false);
    }

    public static void deleteGuestCredential(Context context){
        Log.i(TagUtils.AUTH_TAG, "Deleting guest credential");
        SharedPreferences settings = context.getSharedPreferences(GUEST_CREDENTIAL_PREF, Context.MODE_PRIVATE);
        // Removing the key rather than storing false still makes guestLogged return false.
        settings.edit().remove(GUEST_CREDENTIAL_PREF_FLAG).commit();
    }

    /**
     * A new list on each call; names must match getCountryCode's literals exactly, accents
     * included, or the lookup yields nothing.
     */
    public static ArrayList<String> getCountries(){
        ArrayList<String> temList = new ArrayList<>();
        temList.add("PERÚ");
        temList.add("ARGENTINA");
        temList.add("CHILE");
        temList.add("BOLIVIA");
        temList.add("BRASIL");
        temList.add("PARAGUAY");
        temList.add("ECUADOR");
        temList.add("COLOMBIA");
        temList.add("VENEZUELA");
        temList.add("URUGUAY");
        temList.add("PANAMA");
        temList.add("COSTA RICA");
        temList.add("EEUU");
        temList.add("CANADA");
        temList.add("ESPAÑA");
        temList.add("FRANCIA");
        temList.add("REINO UNIDO");
        temList.add("ITALIA");
        temList.add("ALEMANIA");
        temList.add("PAISES BAJOS");
        temList.add("MEXICO");
        temList.add("CUBA");
        temList.add("JAPON");

        return temList;
    }

    /**
     * Returns this app's versionName, or an empty string if the lookup fails.
     */
    public static String getPPVersion(Context context){
        try {
            PackageInfo pInfo =  context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Stored as given, without parsing or validation.
     */
    public static void savePPMinVersion(Context context, String version){
        SharedPreferences settings = context.getSharedPreferences(MIN_VER_PREF, Context.MODE_PRIVATE);
        settings.edit().putString(MIN_VER_PREF, version).commit();
    }

    /**
     * Returns an empty string when nothing has been saved.
     */
    public static String getPPMinVersion(Context context){
        SharedPreferences settings = context.getSharedPreferences(MIN_VER_PREF, Context.MODE_PRIVATE);
        return settings.getString(MIN_VER_PREF, "");
    }

    /**
     * Exact, case-sensitive match: "CHILE" gives "56", while "Chile", null or an unlisted name
     * gives an empty string. EEUU and CANADA both give "1".
     */
    public static String getCountryCode(String country){
        if("PERÚ".equals(country)) return "51";
        if("ARGENTINA".equals(country)) return "549";
        if("CHILE".equals(country)) return "56";
        if("BOLIVIA".equals(country)) return "591";
        if("BRASIL".equals(country)) return "55";
        if("PARAGUAY".equals(country)) return "595";
        if("ECUADOR".equals(country)) return "593";
        if("COLOMBIA".equals(country)) return "57";
        if("VENEZUELA".equals(country)) return "58";
        if("URUGUAY".equals(country)) return "598";
        if("PANAMA".equals(country)) return "507";
        if("COSTA RICA".equals(country)) return "506";
        if("EEUU".equals(country)) return "1";
        if("CANADA".equals(country)) return "1";
        if("ESPAÑA".equals(country)) return "34";
        if("FRANCIA".equals(country)) return "33";
        if("REINO UNIDO".equals(country)) return "44";
        if("ITALIA".equals(country)) return "39";
        if("ALEMANIA".equals(country)) return "49";
        if("PAISES BAJOS".equals(country)) return "31";
        if("MEXICO".equals(country)) return "521";
        if("CUBA".equals(country)) return "53";
        if("JAPON".equals(country)) return "81";

        return "";
    }
}
