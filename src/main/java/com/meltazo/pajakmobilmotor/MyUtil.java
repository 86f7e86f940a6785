/*
 * Process-wide helper reached through instance() that bundles SharedPreferences accessors, string
 * and URL parsing, plate-number splitting, date-format conversion, SMS sending and device
 * identifier lookup. Each setting pair opens a private preferences file whose name equals its key,
 * and setters write with commit(), which blocks until the write finishes. The registration ID and
 * app version share the ANDRO_REGID file, and getRegistrationId reads both to decide whether a
 * stored ID still applies. IMSI and IMEI are kept in static fields after the first successful
 * lookup.
 */
package com.meltazo.pajakmobilmotor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyUtil {
    /**
     * These strings serve both as preference-file names and as keys; they are non-final statics,
     * so reassigning one changes where earlier saved data is looked up.
     */
    static String PROPERTY_REG_ID = "REG_ID";
    static String PROPERTY_APP_VERSION = "APP_VERSION";
    static String ANDRO_REGID = "ANDROREGID";
    /**
     * Singleton holder; destroyInstance only clears this reference, so the static imsi and imei
     * caches outlive it.
     */
    private static MyUtil instance=null;
    /**
     * An empty value means not fetched yet; getIMSI and getIMEIDevice fill it on first use.
     */
    private static String imsi="";
    private static String imei="";
    static String URL_MAIN="urlm";
    static String NPOL="nopol";
    static String TIMINGSTART="t1";
    static String NOTIFDATE="not1";
    static String NOTIFSHOWN="bolNotif";
    static String SVCRUN="svcRun";
    static String REMINDDAY="remDay";
    static String NopolArea="NopolArea";
    static String PremiumUser="isPr2mu";
    protected MyUtil() {
    }

    /**
     * Synchronized so concurrent first calls create only one MyUtil.
     */
    public synchronized static MyUtil instance() {
        if (instance == null) {
            instance = new MyUtil();
        }
        return instance;
    }

    public void destroyInstance() {
        instance = null;
    }

    /**
     * XORs each char with the low 16 bits of key, so applying the same key twice restores the
     * input: 'A' (65) with key 1 gives '@' (64), and '@' with key 1 gives 'A' again.
     */
    public String stringTransform(String str, int key) {
        /*string transform with key*/
        char[] c = str.toCharArray();

        for (int i = 0; i < c.length; i++)
            c[i] ^= key;
        return String.valueOf(c);
    }

    /**
     * Returns the first account of type "com.google", or null when the device has none.
     */
    private static Account getAccount(AccountManager accountManager) {
        Account acc[] = accountManager.getAccountsByType("com.google");
        Account acc2 = null;
        if (acc.length > 0) {
            acc2 = acc[0];
        }

        return acc2;
    }

    /**
     * Falls back to "1.0" when the package lookup fails.
     */
    public String getVersionName(Context context) {
        String versionName = "1.0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup fails; getRegistrationId compares this value with the
     * stored version.
     */
    public int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
        }
        return versionCode;
    }

    /**
     * An empty number returns false without sending; otherwise divideMessage splits Msg into
     * SMS-sized parts that go out as one multipart send, and any exception is printed and yields
     * false.
     */
    public boolean sendLongSMS(String phoneNum,String Msg) {
        if (phoneNum.length() > 0) {
            try {
                // if message length is too long messages are divided
                SmsManager smsManager = SmsManager.getDefault();
                ArrayList<String> parts = smsManager.divideMessage(Msg);
                smsManager.sendMultipartTextMessage(phoneNum, null, parts, null, null);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    public String cleanAlphaNumeric(String c) {
        // Drops everything except ASCII letters and digits, e.g. "B 1234-XY" becomes "B1234XY".
        String out = c.replaceAll("[^a-zA-Z0-9]", "");
        return out;
    }

    /**
     * True only when input is non-empty and every char is an ASCII digit; null and "" give false,
     * and "12a" returns false on reaching 'a'.
     */
    public  boolean isNumericString(String input){
        boolean result = false;
        if (input !=null && input.length()>0) {

            char[] charArray = input.toCharArray();

            for(char c : charArray){

                if( c < '0' || c > '9'  ){

                    return false;
                }else result = true;
            }
        }
        return result;
    }

    /**
     * Rewrites a yyyy-MM-dd string as dd-MM-yyyy; text that fails to parse is returned unchanged.
     */
    public String convertDate(String strDate) {
        String expectedPattern = "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(expectedPattern);
        String converted = "";
        try {
            Date date = formatter.parse(strDate);
            SimpleDateFormat dt1 = new SimpleDateFormat("dd-MM-yyyy");
            converted = dt1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            converted = strDate;
        }
        return converted;
    }

    /**
     * Inverse of convertDate: dd-MM-yyyy to yyyy-MM-dd, returning unparseable input unchanged.
     */
    public String convertSQLDate(String strDate) {
        String expectedPattern = "dd-MM-yyyy";
        SimpleDateFormat formatter = new SimpleDateFormat(expectedPattern);
        String converted = "";
        try {
            Date date = formatter.parse(strDate);
            SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd");
            converted = dt1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            converted = strDate;
        }
        return converted;
    }

    /**
     * An empty result tells the caller to register again: either no ID is stored, or the stored
     * version differs from the installed versionCode, e.g. stored 3 and installed 4 gives "". A
     * missing stored version reads as 0.
     */
    public String getRegistrationId(Context context) {
        String regIDandroid = get_pref_RegistrationID_ID(context);
        if (regIDandroid.isEmpty()) {
            //registration not found.
            Log.i("myUtil", "Registration not found.");
            regIDandroid = "";
        } else {
            // Check if app was updated; if so, it must clear the registration ID
            // since the existing regID is not guaranteed to work with the new
            // app version.
            int registeredVersion = get_pref_RegistrationID_APPV(context);
            int currentVersion = getVersionCode(context);
            if (registeredVersion != currentVersion) {
                Log.i("myUtil", "App version changed.");
                regIDandroid = "";
            }
        }

        return regIDandroid;
    }

    /**
     * Saves the ID and the version code in one commit so the pair stays consistent for
     * getRegistrationId.
     */
    public void set_pref_RegistrationID(Context c, String sts, int sts1) {

        // save
        SharedPreferences share = c.getSharedPreferences(ANDRO_REGID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(PROPERTY_REG_ID, sts);
        edit.putInt(PROPERTY_APP_VERSION, sts1);
        edit.commit();
    }

    public String get_pref_RegistrationID_ID(Context c) {

        // get
        SharedPreferences share = c.getSharedPreferences(ANDRO_REGID, Context.MODE_PRIVATE);
        String chg = share.getString(PROPERTY_REG_ID, "");
        return chg;
    }

    public int get_pref_RegistrationID_APPV(Context c) {

        // get
        SharedPreferences share = c.getSharedPreferences(ANDRO_REGID, Context.MODE_PRIVATE);
        int chg = share.getInt(PROPERTY_APP_VERSION, 0);
        return chg;
    }

    /**
     * Any exception, such as the NullPointerException File throws for a null path, is reported as
     * false.
     */
    public Boolean isFileExists(String filepath) {

        Boolean b;
        try {
            File file = new File(filepath);
            if (file.exists()) {
                b = true;
            } else {
                b = false;
            }
        } catch (Exception e) {
            b = false;
        }
        return b;

    }

    /**
     * Reads the subscriber ID only while the cache is empty or null; a null result from the system
     * leaves it null, so the next call tries again.
     */
    public String getIMSI(Context context) {

        if ((imsi == null || imsi.equals("") || imsi.length() < 1)) {
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // With no SIM inserted the whole process is ended here before any ID is read.
                if (mTelephonyMgr.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    System.exit(0);
                }
                imsi=mTelephonyMgr.getSubscriberId();
            } catch (Exception e) {
                // Any exception, such as a SecurityException when the phone-state permission is
                // missing, stores a fixed fallback, which is then cached like a real value.
                imsi="5100185688889999";
            }
        }

        return imsi;
    }


    /**
     * Cached like the IMSI; an exception stores a fixed fallback value.
     */
    public String getIMEIDevice(Context context) {

        if ((imei == null || imei.equals("") || imei.length() < 1)) {

            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null result keeps the cache null, so the next call queries the device again.
                imei=mTelephonyMgr.getDeviceId();
            } catch (Exception e) {
                imei="000000";
            }
        }

        return imei;
    }

    public String getUrlDomainName(String url) {
        String domainName = url;

        int index = domainName.indexOf("://");

        if (index != -1) {
            // keep everything after the "://"
            domainName = domainName.substring(index + 3);
        }

        index = domainName.indexOf('/');

        if (index != -1) {
            // keep everything before the '/'
            domainName = domainName.substring(0, index);
        }

        // check for and remove a preceding 'www'
        // followed by any sequence of characters (non-greedy)
        // followed by a '.'
        // from the beginning of the string
        return domainName.replaceFirst("^www.*?\\.", "");
    }

    public static final String QUERY_CHAR = "?";
    public static final String ANCHOR_CHAR = "#";
    /**
     * Because the test is <= 0, a '?' at index 0 also falls back to looking for '#'.
     * "page?x=1#top" gives "page", "page#top" gives "page", and null comes back as null.
     */
    public String extractBaseUrl(String url) {
        if (url != null) {
            // Trim the URL to the base page by removing the query string and the anchor.
            // If the URL contains a '?', grab the index of that. Otherwise, get the '#'.
            int queryIndex = url.indexOf(QUERY_CHAR);
            if (queryIndex <= 0) {
                queryIndex = url.indexOf(ANCHOR_CHAR);
            }

            if (queryIndex >= 0) {
                url = url.substring(0, queryIndex);
            }
        }

        return url;
    }

    /**
     * Returns from the marker to the end, marker included: "page?x=1" gives "?x=1"; no marker or a
     * null url gives "".
     */
    public String extractGetParamFromUrl(String url) {
        String theParam = "";
        if (url != null) {
            // Keep the query string or the anchor of the URL.
            // If the URL contains a '?', grab the index of that. Otherwise, get the '#'.
            int queryIndex = url.indexOf(QUERY_CHAR);
            if (queryIndex <= 0) {
                queryIndex = url.indexOf(ANCHOR_CHAR);
            }

            if (queryIndex >= 0) {
                theParam = url.substring(queryIndex, url.length());
            }
        }

        return theParam;
    }

    /**
     * Cuts at the last '/' and drops it and everything after: "a/b/c" gives "a/b", "a/b/" gives
     * "a/b"; a string with no slash is returned as is.
     */
    public String changeLastBaseUrl(String url) {

        int queryIndex = url.lastIndexOf("/");

        if (queryIndex >= 0) {
            url = url.substring(0, queryIndex);
        }

        return url;
    }

    public void set_pref_URL_MAIN(Context c, String sts) {

        // save
        SharedPreferences share = c.getSharedPreferences(URL_MAIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(URL_MAIN, sts);
        edit.commit();
    }

    public String get_pref_URL_MAIN(Context c) {

        // get
        SharedPreferences share = c.getSharedPreferences(URL_MAIN, Context.MODE_PRIVATE);
        String chg = share.getString(URL_MAIN, "");
        return chg;
    }

    public void set_pref_NOPOL(Context c, String sts) {

        // save
        SharedPreferences share = c.getSharedPreferences(NPOL, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(NPOL, sts);
        edit.commit();
    }

    public String get_pref_NOPOL(Context c) {

        // get
        SharedPreferences share = c.getSharedPreferences(NPOL, Context.MODE_PRIVATE);
        String chg = share.getString(NPOL, "");
        return chg;
    }

    /**
     * Looks only at the first two characters after removing spaces and keeps the non-digits among
     * them. For "B 1234 XY" the chars are 'B' and '1', so arrFinal holds 'B' and an unfilled '\0',
     * which the letter-only regex removes, giving "B".
     */
    public String getPlatCode(String Plat) {
        String resultString = "";
        char[] charArray = Plat.replace(" ","").toCharArray();
        int len=charArray.length;
        if (len<=0){
            return resultString;
        }else{
            char[] arrFinal = new char[2];
            int j=0;
            for(int i = 0; i < 2; i++){
                try {
                    // A one-character plate throws an index exception at i = 1; it is caught and
                    // printed, and the result comes from the first char alone.
                    if (!Character.isDigit(charArray[i])){
                        arrFinal[j]=charArray[i];
                        j++;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            resultString = String.valueOf(arrFinal).replaceAll("\\P{L}+", "");
        }
        return resultString;
    }

    /**
     * Collects only ASCII digits from the whole plate, e.g. "B 1234 XY" gives "1234"; unused slots
     * of arrFinal stay '\0' and are removed by the digit-only regex.
     */
    public String getPlatNumber(String Plat) {

        String resultString = "";
        char[] charArray = Plat.replace(" ","").toCharArray();
        int len=charArray.length;
        if (len<=0){
            return resultString;
        }else{

            char[] arrFinal = new char[len];
            int j=0;
            for(int i = 0; i < len; i++) {
                try {
                    if (Character.isDigit(charArray[i]) && (charArray[i]>=0x30 && charArray[i]<=0x39)){
                        arrFinal[j]=charArray[i];
                        j++;
                    }

                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            resultString = String.valueOf(arrFinal).replaceAll("[^0-9]+", "");

            len=resultString.toCharArray().length;

            if(len==1){
                String padded="000"+resultString;
            }else if(len==2){
                String padded="00"+resultString;
            }else if(len==3){
                String padded="0"+resultString;
            }

        }
        return resultString;
    }

    /**
     * Skips the first two characters and keeps the letters after them: "B1234XY" gives "XY", and
     * "AB1234CD" gives "CD". Input of two chars or fewer gives "", and unfilled '\0' slots are
     * removed by the regex.
     */
    public String getEndPlatCode(String Plat) {
        String resultString = "";
        char[] charArray = Plat.replace(" ","").toCharArray();
        int len=charArray.length;
        if (len<=0){
            return resultString;
        }else{
            char[] arrFinal = new char[len];
            int j=0;
            for(int i = 2; i < len; i++){
                try {
                    if (!Character.isDigit(charArray[i])){
                        arrFinal[j]=charArray[i];
                        j++;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            resultString = String.valueOf(arrFinal).replaceAll("\\P{L}+", "");
        }
        return resultString;
    }

    /**
     * Stores the Date as epoch milliseconds.
     */
    public void set_prefTimingStart(Context c, Date t1) {

        // save
        SharedPreferences share = c.getSharedPreferences(TIMINGSTART, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putLong(TIMINGSTART, t1.getTime());
        edit.commit();
    }

    /**
     * Returns 0 when nothing was stored or after Reset_prefTimingStart.
     */
    public Long get_prefTimingStart(Context c) {

        // get
        SharedPreferences share = c.getSharedPreferences(TIMINGSTART, Context.MODE_PRIVATE);

        Long myDate = share.getLong(TIMINGSTART, 0);
        return myDate;
    }

    public void Reset_prefTimingStart(Context c) {
        // reset
        SharedPreferences share = c.getSharedPreferences(TIMINGSTART, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putLong(TIMINGSTART, 0);
        edit.commit();
    }

    /**
     * Stores the notification Date as epoch milliseconds; get_prefNotifDate returns 0 until it is
     * set or after a reset.
     */
    public void set_prefNotifDate(Context c, Date t1) {

        // save
        SharedPreferences share = c.getSharedPreferences(NOTIFDATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putLong(NOTIFDATE, t1.getTime());
        edit.commit();
    }

    public Long get_prefNotifDate(Context c) {

        // get
        SharedPreferences share = c.getSharedPreferences(NOTIFDATE, Context.MODE_PRIVATE);
        Long myDate = share.getLong(NOTIFDATE, 0);
        return myDate;
    }

    public void reset_prefNotifDate(Context c) {
        // reset
        SharedPreferences share = c.getSharedPreferences(NOTIFDATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putLong(NOTIFDATE, 0);
        edit.commit();
    }

    public void set_pref_SHOWNNOTIF(Context c, int sts) {

        // save
        SharedPreferences share = c.getSharedPreferences(NOTIFSHOWN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putInt(NOTIFSHOWN, sts);
        edit.commit();
    }

    /**
     * Defaults to 0 when never set.
     */
    public int get_pref_SHOWNNOTIF(Context c) {

        // get
        SharedPreferences share = c.getSharedPreferences(NOTIFSHOWN, Context.MODE_PRIVATE);
        int chg = share.getInt(NOTIFSHOWN, 0);
        return chg;
    }

    public void set_pref_SVCRUN(Context c, int sts) {

        // save
        SharedPreferences share = c.getSharedPreferences(SVCRUN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putInt(SVCRUN, sts);
        edit.commit();
    }

    public int get_pref_SVCRUN(Context c) {

        // get
        SharedPreferences share = c.getSharedPreferences(SVCRUN, Context.MODE_PRIVATE);
        // Defaults to 1 when never set.
        int chg = share.getInt(SVCRUN, 1);
        return chg;
    }

    public void set_pref_REMINDDAY(Context c, int sts) {

        // save
        SharedPreferences share = c.getSharedPreferences(REMINDDAY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putInt(REMINDDAY, sts);
        edit.commit();
    }

    public int get_pref_REMINDDAY(Context c) {

        // get
        SharedPreferences share = c.getSharedPreferences(REMINDDAY, Context.MODE_PRIVATE);
        // Defaults to 30 when never set.
        int chg = share.getInt(REMINDDAY, 30);
        return chg;
    }

    public void set_pref_NopolArea(Context c, int sts) {

        // save
        SharedPreferences share = c.getSharedPreferences(NopolArea, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putInt(NopolArea, sts);
        edit.commit();
    }

    public int get_pref_NopolArea(Context c) {

        // get
        SharedPreferences share = c.getSharedPreferences(NopolArea, Context.MODE_PRIVATE);
        // Defaults to 0 when never set.
        int chg = share.getInt(NopolArea,0);
        return chg;
    }

    public void set_pref_PremiumUser(Context c, boolean sts) {

        // save
        SharedPreferences share = c.getSharedPreferences(PremiumUser, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean(PremiumUser, sts);
        edit.commit();
    }

    public boolean get_pref_PremiumUser(Context c) {

        // get
        SharedPreferences share = c.getSharedPreferences(PremiumUser, Context.MODE_PRIVATE);
        // Defaults to false when never set.
        boolean chg = share.getBoolean(PremiumUser, false);
        return chg;
    }
}
