/*
 * Process-wide holder for settings and results that screens share: app identity, a browser-style
 * user agent, per-region plate prefix lists, region codes, parsed tax results, the selected
 * favourite and the nearest-office list. instance() creates the object lazily and returns that
 * same object on later calls. Every field is public and mutable, so a value one screen writes is
 * what the next screen reads. close() drops the static reference, so the next instance() call
 * builds a fresh object with every field back at its default.
 */
package com.meltazo.pajakmobilmotor.data;

import android.os.Build;

import com.meltazo.pajakmobilmotor.clientside.pajakDKI;
import com.meltazo.pajakmobilmotor.data.model.dkiDataCode;
import com.meltazo.pajakmobilmotor.data.model.dkiSubmitDataCode;
import com.meltazo.pajakmobilmotor.data.model.dkiSubmitDataCodeNew;
import com.meltazo.pajakmobilmotor.data.model.favoriteData;
import com.meltazo.pajakmobilmotor.data.model.jatimData;
import com.meltazo.pajakmobilmotor.data.model.listData;
import com.meltazo.pajakmobilmotor.data.model.pajakData;
import com.meltazo.pajakmobilmotor.data.model.samsatData;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ManagerData{
	
	// set variable for debug
	public static boolean DEBUGMODE = false;
	public static boolean LOGGINGMODE = false;
	public static int MAX_FREE_ADDFAVORITE = 5;
	
	private static ManagerData instance = null;
	/**
	 * Creates the object on the first call only; later calls return it until close() clears the
	 * reference.
	 */
	public static ManagerData instance(){
		if( instance == null ){
			instance = new ManagerData();
		}
		return instance;
	}
	
	// key for Flurry Analytic
	public String FLURRY_CODE_ID = "YOUR_FLURRY_API_KEY";
	public String AppName = "OTOJak";
	public String AppVersionName = "1.0";
	public int appversionCode = 1;
	public boolean mIsPremium = false;
	/**
	 * Built once, when the object is constructed, from the device's Android release, manufacturer
	 * and build id, followed by fixed browser tokens; it is rebuilt only after close() and a new
	 * instance() call.
	 */
	public String ua = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE
			   + "; " + Build.MANUFACTURER + " Build/" + Build.ID + ")"
			+ " AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.58 Mobile Safari/537.31";
	public String IMSI = "";
	public String IMEID = "";
	
	public String newURL = "";
	public String Message = "";
	public String base64EncodedPublicKey = "";
	public String noPlat = "";
	public String premium_data = "";
	public jatimData stJatim = null;
	public String urlNewCaptcha = "";
	public static final Pattern urlPattern = Pattern.compile(
	        "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
	                + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
	                + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
	        Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
	
	/**
	 * Region codes 1 to 5; each constant has a distinct value.
	 */
	public static final int ISJATIM = 1;
	public static final int ISKEPRI = 2;
	public static final int ISJABAR = 3;
	public static final int ISJATENG = 4;
	public static final int ISDKI = 5;
	
	public pajakDKI dkiClass;
	
	public String notFoundMsg = "";
	public dkiDataCode stDKI_1 = null;
	public dkiSubmitDataCode stDKI_2 = null;
	public dkiSubmitDataCodeNew stDKI_new_1 = null;
	
	public String[] infoSupported;
	/**
	 * Prefix lists for the Jatim, Kepri, Jabar and Jateng regions; there is no such list for
	 * ISDKI.
	 */
	public String[] listPlatJatim = {"L", "M", "N", "P", "S", "W", "AE", "AG"};
	public String[] listPlatKepri = {"BP"};
	public String[] listPlatJabar = {"D", "E", "F", "T", "Z"};
	public String[] listPlatJateng = {"H", "G", "K", "R", "AA", "AD"};
	public String SMSCENTER_JABAR = "08112119211";
	
	public pajakData respPjkData = null;
	public ArrayList<listData> respListPjk = null;
		
	//detail from profile selected
	public favoriteData detailFavData = null;
	
	public jatimData stKepri = null;
	public ArrayList<samsatData> nearestData = null;
	
	public String uri_dklib = "http://samsat-pkb.jakarta.go.id/cek-ranmor+pajak-dki";
	
	/**
	 * Code that still holds the old reference keeps using the old object, while the next
	 * instance() call creates a new one.
	 */
	public void close(){					
		instance = null;
	}
}
