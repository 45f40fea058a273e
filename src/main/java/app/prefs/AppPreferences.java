/*
 * Reads and writes small app settings through static calls over the private SharedPreferences file
 * "MCMIPREF", plus one switch read from the default shared preferences. Getters over MCMIPREF
 * check contains first and fall back to an empty string, false or 0 for an absent key. Every
 * setter commits with apply, which updates the in-memory values at once and writes to disk in the
 * background, so a getter called right after a setter already sees the new value. The unread-badge
 * methods also push the stored count to BadgeUpdater.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.badge.BadgeUpdater;

import ir.elmevel.mcmi3exam.R;

public class AppPreferences {

    /**
     * A getter and its setter must use the same key, whether it comes from these fields or, for
     * LSEH, RSA and UNREADMESSAGEBADGE, from a repeated literal. Changing a key leaves values
     * saved under the old one unread.
     */
    private static String prefsName = "MCMIPREF";
    private static String regIdKey = "regId";
    private static String flagChangeTokenKey = "flagChangeToken";

    private static String appVersionKey = "AppVersion";
    private static String activationCodeKey = "activationCode";
    private static String hasNewMessageKey = "HAS_NEWMESSAGE";

    private static String showHelpKey = "flag_showhelp";
    private static String pendingActivateAppKey = "flag_PendingActivateApp";
    private static String userUpdateRegistrationKey = "flag_UserUpdate_Registeration";


    public static String getActivationCode(Context context)
    {
        String val = "";
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(settings.contains(activationCodeKey))
            val = settings.getString(activationCodeKey,"");
        return val;
    }


    public static String getAppVersion(Context context)
    {
        String val = "";
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(settings.contains(appVersionKey))
            val = settings.getString(appVersionKey,"");
        return val;
    }


    /**
     * The Boolean-returning getters box a primitive result, so they never return null.
     */
    public static Boolean getFlagChangeToken(Context context)
    {
        boolean val = false;
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(settings.contains(flagChangeTokenKey))
            val = settings.getBoolean(flagChangeTokenKey, false);
        return val;
    }


    public static Boolean hasNewMessage(Context context)
    {
        boolean val = false;
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(settings.contains(hasNewMessageKey))
            val = settings.getBoolean(hasNewMessageKey, false);
        return val;
    }

    public static int getLseh(Context context)
    {
        int val = 0;
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(settings.contains("LSEH"))
            val =settings.getInt("LSEH",0);
        return val;
    }

     public static String getRsaKey(Context context)
    {
        String val = "";
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(settings.contains("RSA"))
            val =settings.getString("RSA","");
        return val;
    }

    public static String getRegId(Context context)
    {
        String val = "" ;
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(settings.contains(regIdKey))
            val = settings.getString(regIdKey,"");
        return val;
    }

    /**
     * In this class the count changes only through incrementUnreadBadge and setUnreadMessageBadge,
     * and both forward the new value to BadgeUpdater.
     */
    private  static int getUnreadMessageBadge(Context context)
    {
        int val = 0;
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(settings.contains("UNREADMESSAGEBADGE"))
            val =settings.getInt("UNREADMESSAGEBADGE",0);
        return val;
    }


    /**
     * Reads the stored count, adds one and saves it, so 3 becomes 4. An absent key counts as 0, so
     * the first call stores 1, and the same number then goes to BadgeUpdater.updateBadgeCount. Any
     * exception, including one from BadgeUpdater, is printed and swallowed, and because apply has
     * already run, the saved count stays incremented.
     */
    public static void incrementUnreadBadge(Context context){
        try{

            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            int badgeCount = getUnreadMessageBadge(context)+1;
            edit.putInt("UNREADMESSAGEBADGE", badgeCount);
            edit.apply();
          BadgeUpdater.updateBadgeCount(context,badgeCount  );
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    public static Boolean isShowHelp(Context context)
    {
        Boolean val = false ;
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(settings.contains(showHelpKey))
            val = settings.getBoolean(showHelpKey,false);
        return val;
    }


    public static Boolean isUserUpdateRegistration(Context context)
    {
        Boolean val = false ;
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The true passed to getBoolean is never used, because the key is known to exist at that
        // point. An absent key yields false through the initial value.
        if(settings.contains(userUpdateRegistrationKey))
            val = settings.getBoolean(userUpdateRegistrationKey,true);
        return val;
    }


    /**
     * Unlike the other getters, this one reads the default SharedPreferences with a key taken from
     * the R.string.Switch_ShowHelpExam resource. It returns true until that switch has been stored
     * as false.
     */
    public static Boolean isShowHelpExamEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.Switch_ShowHelpExam),true);
    }


    public static void setActivationCode(Context context,String value)
    {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(activationCodeKey, value);
        edit.apply();
    }


    public static void setAppVersion(Context context,String value)
    {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(appVersionKey, value);
        edit.apply();
    }


    /**
     * putBoolean unboxes value, so passing null throws a NullPointerException here instead of
     * storing anything.
     */
    public static void setFlagChangeToken(Context context,Boolean value)
    {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(flagChangeTokenKey, value);
        edit.apply();
    }


    public static void setPendingActivateApp(Context context,boolean value)
    {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(pendingActivateAppKey, value);
        edit.apply();
    }


    public static void setShowHelp(Context context,boolean value)
    {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(showHelpKey, value);
        edit.apply();
    }


    public static void setUserUpdateRegistration(Context context,boolean value)
    {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(userUpdateRegistrationKey, value);
        edit.apply();
    }


    public static void setHasNewMessage(Context context,boolean value)
    {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(hasNewMessageKey, value);
        edit.apply();
    }


    public static void setLseh(Context context,int value){
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt("LSEH", value);
        edit.apply();

    }


    public static void setRsaKey(Context context,String rsaKey){
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString("RSA", rsaKey);
        edit.apply();
    }


    public static void setRegId(Context context,String value)
    {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(regIdKey, value);
        edit.apply();
    }


    /**
     * Stores the given count as is, with no check for negatives, and forwards it to BadgeUpdater.
     * Passing 0 resets the count that incrementUnreadBadge builds on, and exceptions are printed
     * and swallowed just as they are there.
     */
    public static void setUnreadMessageBadge(Context context,int value){
        try{

            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            edit.putInt("UNREADMESSAGEBADGE", value);
            edit.apply();
            BadgeUpdater.updateBadgeCount(context, value);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
