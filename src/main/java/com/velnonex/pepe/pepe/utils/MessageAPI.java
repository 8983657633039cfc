/*
 * Opens a chat with a stored phone number in a messaging app through an Android intent.
 * sendMessage asks the package manager whether the package in whats4BusinessAppId is installed; if
 * so it opens a send link in that package, otherwise it starts the standard app's conversation
 * activity by explicit component name. Both paths first strip spaces and plus signs from the
 * number, and the context supplied at construction both queries packages and starts the activity.
 */
package com.velnonex.pepe.pepe.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URLEncoder;

public class MessageAPI {
    private Context context;
    private String phoneNumber;
    private static final String whatsAppId = "com.whatsapp";
    private static final String whats4BusinessAppId = "com.whatsapp.w4b";

    public MessageAPI(Context context, String phoneNumber){
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    /**
     * The business package wins when both apps are installed; exceptions from URL encoding or from
     * startActivity reach the caller.
     */
    public void sendMessage() throws Exception{
        if(isPackageInstalled(this.context, whats4BusinessAppId)){
            sendWhatsApp4Business();
            return;
        }
        sendWhatsApp();
    }

    private void sendWhatsApp4Business() throws Exception{
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        String url = "https://api.whatsapp.com/send?phone=" + getCleanPhoneNumber() + "&text="+ URLEncoder.encode("", "UTF-8");
        // Restricting the view intent to one package keeps the link from opening in a browser or a
        // chooser.
        sendIntent.setPackage(whats4BusinessAppId);
        sendIntent.setData(Uri.parse(url));
        context.startActivity(sendIntent);
    }

    /**
     * The chat id goes in the "jid" extra as the cleaned number plus a fixed domain suffix; if
     * that component is absent, startActivity throws ActivityNotFoundException.
     */
    private void sendWhatsApp(){
        String number = getCleanPhoneNumber();
        Intent sendIntent =new Intent("android.intent.action.MAIN");
        sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
        sendIntent.putExtra("jid", number + "@s.whatsapp.net");
        context.startActivity(sendIntent);
    }

    /**
     * Only spaces and '+' are removed, so "+51 987 654 321" becomes "51987654321" while dashes or
     * parentheses stay in place.
     */
    private String getCleanPhoneNumber(){
        return this.phoneNumber.replace(" ", "").replace("+", "");
    }

    /**
     * A NameNotFoundException from the lookup is read as "not installed".
     */
    public boolean isPackageInstalled(Context context,String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
