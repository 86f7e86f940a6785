/*
 * Provides the shared base for the app's screens: it builds and shows the app's dialogs, tracks
 * the most recently started screen, handles back navigation and runs the premium in-app purchase
 * flow. Callers use a show method, which dismisses the current dialog and stores its inputs in
 * fields (favorite id, list position, coordinates, context, listener). It then calls
 * onCreateDialog, whose switch reads those fields to build the matching dialog. The built dialog
 * lives in a static field shared by every subclass, so each new dialog replaces the previous one.
 * Purchases go through BillingProcessor callbacks, which record premium status in preferences and
 * report payments to a server through basehttpListener.
 */
package com.meltazo.pajakmobilmotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.meltazo.pajakmobilmotor.agent.Agent;
import com.meltazo.pajakmobilmotor.agent.HttpListener;
import com.meltazo.pajakmobilmotor.agent.Request;
import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.handlerClass.DatabaseHandler;
import com.meltazo.pajakmobilmotor.data.listFavoriteAdapter;
import com.meltazo.pajakmobilmotor.data.listMenuAdapter;
import com.meltazo.pajakmobilmotor.data.model.favListdata;
import com.meltazo.pajakmobilmotor.data.model.favoriteData;
import com.meltazo.pajakmobilmotor.data.model.listData;
import com.meltazo.pajakmobilmotor.data.model.samsatData;
import com.meltazo.pajakmobilmotor.service.reminder;

import java.util.ArrayList;
import java.util.UUID;

/**
 * BaseActivity is the Activity that the screens of PajakMobilMotor build on
 */
@SuppressWarnings("deprecation")
public class BaseActivity extends AppCompatActivity {
    static final String TAG = "OTOJak";
    /**
     * Product id used for the purchase, for the restore check and for the ownership test after
     * purchase history is restored.
     */
    public static final String SKU_PREMIUM = "otojak_premium_01";

    /**
     * Dialog ids dispatched by onCreateDialog's switch; each value must stay distinct.
     * ERROR_DIALOG and any unknown id build nothing, so the returned dialog is normally null for
     * them.
     */
    public static final int ERROR_DIALOG = 2;
    public static final int ALERT_DIALOG = 1;
    public static final int PROGRESS_DIALOG = 0;
    public static final int ABOUT_DIALOG=3;
    public static final int PREMIUM_DIALOG = 10;
    public static final int AFTERPAYMENT_SUCCESS = 11;
    public static final int DELETEFAV_DIALOG = 4;
    public static final int OFFER_PREMIUM_DIALOG = 12;
    public static final int DETAILFAV_DIALOG = 5;
    public static final int DETAILSAM_DIALOG = 7;
    public static final int SETTING_DIALOG = 6;
    public static final int CHOOSEPLATB = 8;
    public static final int SMS_CONFIRM = 9;
    /**
     * Static, so it is shared by all BaseActivity subclasses: whichever screen last called
     * onCreateDialog owns it. The click listeners close it through this field rather than through
     * a local reference.
     */
    public static Dialog dialog=null;
    public InterstitialAd mInterstitialAd;
    public com.mopub.mobileads.MoPubInterstitial mopubInterstitial;
    public com.mopub.mobileads.MoPubView moPubView;
    public AdView mAdView;
    /**
     * Adapter of the favorites list on the current screen; the delete confirmation refreshes it
     * only when a subclass has set it.
     */
    protected listFavoriteAdapter             favAdapter;
    /**
     * Database id of the favorite that the delete and detail dialogs act on; showConfirmDeleteFav
     * and showDetailFav set it before the dialog is built.
     */
    int                         idDBFavorite = 0;
    /**
     * Starts as the application context, but each show method that takes a context replaces it, so
     * the dialogs' database and preference calls use the caller's context.
     */
    Context                     mContext;
    /**
     * Text for the alert and after-payment dialogs; showDialog stores it just before calling
     * onCreateDialog.
     */
    private String              dialogMessage;
    /**
     * Set in onStart, so it refers to the most recently started screen, which is not necessarily
     * this object; onBackPressed and showMain act on it.
     */
    private static BaseActivity instance     = null;
    /**
     * Analytics tracker. It starts null, and each send in the premium dialog catches the exception
     * that follows if nothing has assigned it.
     */
    public Tracker mTracker = null;
    /**
     * Listener passed to showChoosePlatB and handed to the plate request when the region choice is
     * submitted.
     */
    HttpListener httpListen=null;

    /**
     * Created only by setupIAP_by. onUpgradePremiumClicked, onRestorePremiumClicked and
     * onActivityResult all use it, so that method must run first.
     */
    public BillingProcessor bp;
    /**
     * Set by this activity's purchase callbacks. The premium offer dialog reads ManagerData's
     * mIsPremium instead, which is set by restore and by the payment response, so the two flags
     * are updated separately.
     */
    public boolean mIsPremium = false;
    /**
     * Becomes true in onBillingInitialized; until then onUpgradePremiumClicked only shows a toast.
     */
    private boolean readyToPurchase = false;
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    /**
     * Index into ManagerData.instance().nearestData for the Samsat detail dialog, set by
     * showDetailSamsat.
     */
    int         position   = 0;
    /**
     * The user's coordinates as strings, used as the route start by the navigation button; both
     * are "0" until showDetailSamsat sets them.
     */
    String      Longitude  = "0";
    String      Latitude   = "0";

    @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stop the screen from rotating
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    // Default context for dialog work until a show method replaces it with the context it was
    // given.
    mContext = this.getApplicationContext();
}
    @Override
    protected void onStart() {
        // Each screen overwrites the static reference as it starts, so after one screen opens
        // another, instance names the newer one.
        instance = this;
        super.onStart();
    }

    public static BaseActivity instance() {
		return instance;
	}
    /**
     * The message is stored first because the alert and after-payment branches read dialogMessage
     * while they build. The dialog is returned but not shown, so callers such as showMessage call
     * show themselves.
     */
    public Dialog showDialog(int id, String msg) {
    	dialogMessage  =msg;
    	return onCreateDialog(id);
    }
    public boolean dialogIsShow() {
        // False when no dialog has been built yet, or after a show method or the HTTP listener has
        // dismissed the dialog and set it to null.
        return dialog != null && dialog.isShowing();
    }
    @Override
    public Dialog onCreateDialog(int id) {
        /* If this object has a previous dialog that is visible when this
         * method is called, we want to hide it. */
        try{
                // When dialog is null this call throws, and the empty catch skips the reset, so
                // the method works whether or not a dialog already existed.
                dialog.dismiss();
                dialog = null;
        }catch(Exception ex){ }
        Typeface bebasBold;
        Typeface bebasReg;
        // Both faces are read from assets on every call. The bold face styles titles and labels in
        // the favorite detail, Samsat detail and region chooser branches.
        bebasBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "BebasNeueBold.otf");
        bebasReg = Typeface.createFromAsset(getApplicationContext().getAssets(), "BebasNeueRegular.otf");
        // Except for the progress branch, whose ProgressDialog.show displays the dialog at once,
        // each branch only builds the dialog into the static field and wires its buttons; the
        // caller must show it.
        switch(id) {
            case ALERT_DIALOG:
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.warning_layout);
                dialog.setCancelable(true);
                TextView txtWarning = (TextView)dialog.findViewById(R.id.txtWarning);
                // Shows whatever showDialog stored last, so a direct onCreateDialog(ALERT_DIALOG)
                // call reuses the previous message.
                txtWarning.setText(dialogMessage);
                Button btnclose = (Button) dialog.findViewById(R.id.btnWarningClose);
                btnclose.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;

            case ERROR_DIALOG:

                // No dialog is built for this id.
                break;

            case PROGRESS_DIALOG:
                // Builds and displays an indeterminate spinner in one call; the final true makes
                // it cancelable.
                dialog = ProgressDialog.show(this, null,
                        "Please wait...", true, true);
                break;
            case ABOUT_DIALOG:
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.about_activity);
                dialog.setCancelable(true);

                TextView txtVersion = (TextView)dialog.findViewById(R.id.txtVersion);
                // Shows the app's version name as MyUtil reads it for this activity.
                txtVersion.setText(MyUtil.instance().getVersionName(this));

                Button btnPrivacyPolicy = (Button) dialog.findViewById(R.id.btnPrivacyPolicy);
                btnPrivacyPolicy.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {

                        Uri webpage = Uri.parse(getString(R.string.link_privacy_policy));
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        // Starts a viewer only when some activity can handle the link, so on a
                        // device with no browser the tap does nothing.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }

                    }
                });

                Button btnOtherApps = (Button) dialog.findViewById(R.id.btnOtherApps);
                btnOtherApps.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {

                        Uri uri = Uri.parse("market://search?q=pub:ExampleApps");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // The flags open the store in a separate task that is kept out of history.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/search?q=pub:ExampleApps")));
                        }

                    }
                });

                Button btnShareFB = (Button) dialog.findViewById(R.id.btnShareFB);
                btnShareFB.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {

                        // Opens a share page for this app's store listing; see
                        // getShareFacebookIntent.
                        Intent facebookIntent = getShareFacebookIntent(getApplicationContext());
                        startActivity(facebookIntent);

                    }
                });

                Button btnLikeFB = (Button) dialog.findViewById(R.id.btnLikeFB);
                btnLikeFB.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {

                        Intent facebookIntent = getOpenFacebookPageIntent(getApplicationContext());
                        startActivity(facebookIntent);

                    }
                });

                Button btnAboutClose = (Button) dialog.findViewById(R.id.btnClose);
                    btnAboutClose.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v) {
                            dialog.dismiss();
                         }
                    });

                break;
            case PREMIUM_DIALOG://Confirm Premium offer
                    dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.confirm_premium_offer);
                    dialog.setCancelable(true);

                    TextView txtVer = (TextView)dialog.findViewById(R.id.txtVersion);
                    txtVer.setText(MyUtil.instance().getVersionName(this));

                    try {
                        // mTracker may still be null here; the catch prints the failure so the
                        // dialog still builds.
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Upgrade Premium").setAction("Show Dialog").build());
                    } catch (Exception e){e.printStackTrace();}

                    Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v) {
                            dialog.dismiss();
                            try {
                                mTracker.send(new HitBuilders.EventBuilder().setCategory("Upgrade Premium").setAction("Dialog Close").build());
                            } catch (Exception e){e.printStackTrace();}
                         }
                    });

                    Button btnUpgradePremium = (Button) dialog.findViewById(R.id.btnUpgradePremium);
                    btnUpgradePremium.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v) {
                            // Closes the offer first. onUpgradePremiumClicked then either starts
                            // the purchase or shows a toast when billing is not ready.
                            dialog.dismiss();
                            onUpgradePremiumClicked();
                        }
                    });
                break;
            case AFTERPAYMENT_SUCCESS:
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.warning_layout);
                dialog.setCancelable(true);
                TextView txtWarn = (TextView)dialog.findViewById(R.id.txtWarning);
                // Uses the alert layout, but closing it returns to the main screen through
                // showMain instead of just dismissing.
                txtWarn.setText(dialogMessage);
                Button btnWarnClose = (Button) dialog.findViewById(R.id.btnWarningClose);
                btnWarnClose.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {
                        dialog.dismiss();
                        showMain(null);
                    }
                });
                break;
            case OFFER_PREMIUM_DIALOG:
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.premium_dialog);
                dialog.setCancelable(true);

                Button btnPremiumClose = (Button) dialog.findViewById(R.id.btnClose);
                btnPremiumClose.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button btnUpgrade = (Button) dialog.findViewById(R.id.btnUpgradePremium);
                Button btnRestore = (Button) dialog.findViewById(R.id.btnRestore);
                TextView txtDescPremium = (TextView)dialog.findViewById(R.id.txtDescPremium);

                // Reads the premium flag from ManagerData, not this activity's mIsPremium. Premium
                // users see no upgrade button, a disabled restore button and the premium text;
                // others keep the layout's default description.
                if(ManagerData.instance().mIsPremium){
                    btnUpgrade.setVisibility(View.GONE);
                    btnRestore.setEnabled(false);
                    txtDescPremium.setText(getString(R.string.premium_user));
                } else {
                    btnUpgrade.setVisibility(View.VISIBLE);
                    btnRestore.setEnabled(true);
                }

                btnUpgrade.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {
                        dialog.dismiss();
                        onUpgradePremiumClicked();
                    }
                });

                btnRestore.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {
                        dialog.dismiss();
                        onRestorePremiumClicked();
                    }
                });
                    break;
        	case DELETEFAV_DIALOG:
        		dialog = new Dialog(this);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.confirm_dialog);
        		dialog.setCancelable(true);
                    TextView txtConfirm = (TextView)dialog.findViewById(R.id.txtConfirm);
                    txtConfirm.setText(getString(R.string.confirmDelete));
        		Button btncdok = (Button) dialog.findViewById(R.id.btnCD_OK);
        		btncdok.setOnClickListener(new View.OnClickListener()
    	        {
    	            public void onClick(View v) {
    	             dialog.dismiss();
    	             try{
    	             DatabaseHandler db = new DatabaseHandler(v.getContext());
    	             // The row is deleted first, then the whole favorites list is read again so
    	             // the adapter can show the list without it.
    	             db.RemoveNopol(idDBFavorite);

    	             ArrayList<favListdata> favData = db.getListFavorite();
  			
  			        // Looked up on the activity, not on the dialog, because the favorites list
  			        // belongs to the screen under the dialog. Any failure here is caught and
  			        // printed, and the dialog is already dismissed.
  			        ListView   listsFav = (ListView)findViewById(R.id.listFavorite);
  			        
  			         // The refresh runs only when a subclass has set favAdapter; otherwise the row
  			         // is still deleted but the visible list is unchanged.
  			         if(favAdapter!=null) {
  			         
  					 	favAdapter.setData(favData);
      					favAdapter.notifyDataSetChanged();

                        listsFav.invalidateViews();
                        listsFav.refreshDrawableState();
  					}
  			   		db.close();
    	             }catch(Exception ex){ex.printStackTrace();}
    	            }
    	        });
        		Button btncdclose = (Button) dialog.findViewById(R.id.btnCD_Cancel);
        		btncdclose.setOnClickListener(new View.OnClickListener()
    	        {
    	            public void onClick(View v) {
    	             dialog.dismiss();
    	            }
    	        });
        		break;      
        	case SMS_CONFIRM:
        		dialog = new Dialog(this);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.confirm_dialog);
        		dialog.setCancelable(true);
                    TextView txtConfirmSMS = (TextView)dialog.findViewById(R.id.txtConfirm);
                    txtConfirmSMS.setText(getString(R.string.confirmSMS));
        		Button btncdsend = (Button) dialog.findViewById(R.id.btnCD_OK);
        		btncdsend.setOnClickListener(new View.OnClickListener()
    	        {
    	            public void onClick(View v) {
    	             dialog.dismiss();
    	             
    	             boolean sending = false;
    	             // The SMS text is built as INFO code/number/endcode HITAM from the three
    	             // parts MyUtil extracts from the saved plate.
    	             String strNoPLAT = MyUtil.instance().get_pref_NOPOL(mContext);
    	             String pCode = MyUtil.instance().getPlatCode(strNoPLAT);
    	             String pNumber = MyUtil.instance().getPlatNumber(strNoPLAT);
    	             String pendNumber =MyUtil.instance().getEndPlatCode(strNoPLAT);
    	             
                         try {
    						// Only the ISJABAR area sends an SMS. Any other saved area falls out
    						// of the switch with nothing sent and no message shown.
    						switch(MyUtil.instance().get_pref_NopolArea(mContext)) {
                           case ManagerData.ISJABAR:
                               sending = MyUtil.instance().sendLongSMS(ManagerData.instance().SMSCENTER_JABAR,
                                       "INFO " + pCode + "/" + pNumber + "/" + pendNumber + " HITAM");
                               if(sending)
                            	   showMessage("Request SMS sudah terkirim, silakan tunggu respon dari penyedia data.");	
                               else showMessage("Request SMS gagal terkirim.");
                               break;
                   			}
                   		} catch (Exception e) {
                   		e.printStackTrace();
                   		}
    	            }
    	        });
        		Button btncclose = (Button) dialog.findViewById(R.id.btnCD_Cancel);
        		btncclose.setOnClickListener(new View.OnClickListener()
    	        {
    	            public void onClick(View v) {
    	             dialog.dismiss();
     	             // Cancelling clears the saved area to 0, so the region picked for this plate
     	             // is not kept.
     	             MyUtil.instance().set_pref_NopolArea(mContext,0);
    	            }
    	        });
        		break;     
        	case DETAILFAV_DIALOG:
        		dialog = new Dialog(this);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.detail_favorite);
        		dialog.setCancelable(true);
        		TextView title = (TextView) dialog.findViewById(R.id.txtdetailFavTitle);
        		ListView  listsFav = (ListView)dialog.findViewById(R.id.listDetailFav);
        		try{
        			 // mContext here is the context passed to showDetailFav. A failed query is
        			 // caught, which leaves the list empty and the title unset while the dialog
        			 // still opens.
        			 DatabaseHandler db = new DatabaseHandler(mContext);
        		  		 
			   	      //query data looping to favorite list.
			   		  	favoriteData favData = db.getDetailFavorite(idDBFavorite);
    	             ArrayList<listData> lData = favData.getList();
    				listMenuAdapter favAdapt = new listMenuAdapter(mContext, lData);
                    listsFav.setAdapter(favAdapt);
    	            favAdapt.notifyDataSetChanged();
					title.setText(favData.getTitle());
					// The title is set before the typeface; both steps are skipped if an earlier
					// step threw.
					title.setTypeface(bebasBold);
				} catch (Exception e) {
				e.printStackTrace();
				}

    	        Button btndclose = (Button) dialog.findViewById(R.id.btnDetailFavOK);
    	        btndclose.setOnClickListener(new View.OnClickListener()
    	        {
    	            public void onClick(View v) {
    	             dialog.dismiss();
    	            }
    	        });
        		
        		break;     
        	
        	case DETAILSAM_DIALOG:
        		dialog = new Dialog(this);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.detail_samsat);
        		dialog.setCancelable(true);
        		// position indexes the nearest-office list as set by showDetailSamsat; an index
        		// out of range throws here, before any view is filled.
        		samsatData dt = ManagerData.instance().nearestData.get(position);
        		
        		TextView txtdSAlamat = (TextView) dialog.findViewById(R.id.txtdSAlamat);
        		txtdSAlamat.setTypeface(bebasBold);
        		TextView txtdSInfo = (TextView) dialog.findViewById(R.id.txtdSInfo);
        		txtdSInfo.setTypeface(bebasBold);
        		TextView txtdSPos = (TextView) dialog.findViewById(R.id.txtdSPos);
        		txtdSPos.setTypeface(bebasBold);
        		TextView txtdSTelp = (TextView) dialog.findViewById(R.id.txtdSTelp);
        		txtdSTelp.setTypeface(bebasBold);
        		TextView txtdSWil = (TextView) dialog.findViewById(R.id.txtdSWil);
        		txtdSWil.setTypeface(bebasBold);
        		
        		TextView txtdSTitle = (TextView) dialog.findViewById(R.id.txtdSTitle);
        		txtdSTitle.setTypeface(bebasBold);
        		TextView txtdAddress = (TextView) dialog.findViewById(R.id.txtdAddress);
                TextView txtdInfo = (TextView) dialog.findViewById(R.id.txtdInfo);
                TextView txtdPosition = (TextView) dialog.findViewById(R.id.txtdPosition);
                TextView txtdTelp = (TextView) dialog.findViewById(R.id.txtdTelp);
                TextView txtdProvinsi = (TextView) dialog.findViewById(R.id.txtdProvinsi);
                TextView txtdUnit = (TextView) dialog.findViewById(R.id.txtdUnit);

                txtdAddress.setText(dt.getAddress());
                // An empty info or phone field is shown as a dash so the row is not left blank.
                if(dt.getInfo().length()>0)
                    txtdInfo.setText(dt.getInfo());
                else
                    txtdInfo.setText("-");

                // Shown as latitude then longitude, joined by a comma and a space.
                txtdPosition.setText(dt.getLatitude()+", "+dt.getLongitude());

                if(dt.getTelp().length()>0)
                    txtdTelp.setText(dt.getTelp());
                else
                    txtdTelp.setText("-");

                txtdProvinsi.setText(dt.getProvinsi());
                txtdUnit.setText(dt.getUnit_name());

                Button btnDialogClose = (Button) dialog.findViewById(R.id.btndClose);
                Button btnNavigation = (Button) dialog.findViewById(R.id.btndNavigation);

                btnDialogClose.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {
                       dialog.dismiss();
                    }
                });

                btnNavigation.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {
                        dialog.dismiss();
                       // The route runs from the coordinates stored by showDetailSamsat (saddr) to
                       // the office's coordinates (daddr).
                       Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(
                                "http://maps.google.com/maps?saddr="+Latitude+","+Longitude+"&daddr="+dt.getLatitude()+","+dt.getLongitude()
                        ));
                        // setClassName sends the intent straight to the maps app's activity
                        // instead of letting the system choose a handler.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    }
                });


                break;       
        	
        	case SETTING_DIALOG:
        		dialog = new Dialog(this);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.setting_dialog_menu);
        		dialog.setCancelable(true);
        		
        		final Button btnMnCancel = (Button) dialog.findViewById(R.id.btnMnCancel);
                final CheckBox cBService = (CheckBox) dialog.findViewById(R.id.cBSvcRun);
            	final Button btnMnSave = (Button) dialog.findViewById(R.id.btnMnSave);
                final EditText eTRemindDay = (EditText) dialog.findViewById(R.id.eTextRemDays);
            	// The checkbox shows the saved service flag: 1 means on, and any other value means
            	// off.
            	int svcRun = MyUtil.instance().get_pref_SVCRUN(dialog.getContext());
            	
            	if(svcRun==1) cBService.setChecked(true);
            	else cBService.setChecked(false);
            	
               	// The saved reminder day count is shown as text and parsed back when Save is
               	// tapped.
               	eTRemindDay.setText(Integer.toString(MyUtil.instance().get_pref_REMINDDAY(dialog.getContext())));

                btnMnCancel.setOnClickListener(new View.OnClickListener()
    	        {
    	            public void onClick(View v) {
    	             dialog.dismiss();
    	            }
    	        });
            	
                btnMnSave.setOnClickListener(new View.OnClickListener()
    	        {
    	            public void onClick(View v) {
    	            
                        // The flag is saved before the service is started or stopped, so the
                        // preference changes even if the service call throws.
                        if(cBService.isChecked()){
                            MyUtil.instance().set_pref_SVCRUN(dialog.getContext(),1);
    	                    try {
    	                        dialog.getContext().startService(new Intent(dialog.getContext(), reminder.class));
    	                    } catch (Exception e) {
    	                        e.printStackTrace();
    	                    }

    	                }else {
                            MyUtil.instance().set_pref_SVCRUN(dialog.getContext(),0);
    	                    try {
    	                        dialog.getContext().stopService(new Intent(dialog.getContext(), reminder.class));
    	                    } catch (Exception e) {
    	                        e.printStackTrace();
    	                    }
    	                }


    	                try {

                            // A blank or non-numeric entry throws NumberFormatException, which is
                            // caught, so the old day count is kept while the service setting above
                            // is still saved.
                            int remDay = Integer.parseInt(eTRemindDay.getText().toString());
                            MyUtil.instance().set_pref_REMINDDAY(dialog.getContext(),remDay);
    	                } catch (Exception e) {
    	                    e.printStackTrace();
    	                }

    	                // Dismissed after both saves, so the dialog closes on Save whatever their
    	                // outcome.
    	                dialog.dismiss();
    	            }
    	        });
                break;       
            	
        	case CHOOSEPLATB:
        		dialog = new Dialog(this);
        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.pilih_daerah);
        		dialog.setCancelable(true);
        		TextView txtpilihTitle = (TextView) dialog.findViewById(R.id.txtpilihTitle);
        		txtpilihTitle.setTypeface(bebasBold);
        		
        		// The three radio buttons map to the province codes sent with the plate request.
        		RadioGroup rGroupPilih = (RadioGroup) dialog.findViewById(R.id.rGroupPilih);
        		RadioButton rBtnBanten = (RadioButton)dialog.findViewById(R.id.rBtnBanten);
        		RadioButton rBtnJabar = (RadioButton)dialog.findViewById(R.id.rBtnJabar);
        		RadioButton rBtnJkt = (RadioButton)dialog.findViewById(R.id.rBtnJkt);
        		
        		
        		Button btnclosePil = (Button) dialog.findViewById(R.id.btnPilCancel);
        		btnclosePil.setOnClickListener(new View.OnClickListener()
    	        {
    	            public void onClick(View v) {
    	             dialog.dismiss();
    	             // Cancelling clears the saved area to 0, the same as cancelling the SMS
    	             // confirmation.
    	             MyUtil.instance().set_pref_NopolArea(mContext,0);
    	            }
    	        });
        		Button btnPilSubmit = (Button) dialog.findViewById(R.id.btnPilSubmit);
        		btnPilSubmit.setOnClickListener(new View.OnClickListener()
    	        {
    	            public void onClick(View v) {
    	             dialog.dismiss();

    	             String typeProvinsi   = "";		      
    	             // Any id other than the Banten or Jabar button, including -1 when nothing is
    	             // checked, is treated as DKI.
    	             int selectedId = rGroupPilih.getCheckedRadioButtonId();
    	            
        	            if(selectedId == rBtnBanten.getId())
        	            {
        	            	// Banten sets no saved area, so the area keeps whatever value was
        	            	// saved before.
        	            	typeProvinsi = "BANTEN"; 
        	               
        	            }else if(selectedId == rBtnJabar.getId())
        	            {
        	            	typeProvinsi = "JABAR"; 
        	            	 MyUtil.instance().set_pref_NopolArea(mContext, ManagerData.ISJABAR);
        	               
        	            }	else { //Jakarta
        	            	typeProvinsi = "DKI"; 
        	            	 MyUtil.instance().set_pref_NopolArea(mContext,ManagerData.ISDKI);        	               
        	            }
        	            	      		         
             // The request gets the dialog reference as it stands before the progress dialog is
             // built. onCreateDialog(PROGRESS_DIALOG) then puts the spinner in the static field,
             // where the response listener can dismiss it.
             Request.instance().getRequestPlat(dialog,httpListen,MyUtil.instance().get_pref_NOPOL(mContext),typeProvinsi);
             onCreateDialog(PROGRESS_DIALOG);
   			 dialog.show();
    	            }
    	        });
        		break;
        	default:
        		break;
        }
        return dialog;
    }

    public Intent getOpenFacebookPageIntent(Context context) {

        // Opens the fixed page link in whichever app handles it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page"));
    }

    public Intent getShareFacebookIntent(Context context) {

        String SHARE_FACEBOOK_URL = "https://www.facebook.com/sharer/sharer.php?u=";
        String link;

        //PACKAGE_NAME is what you get from getPackageName() from your activity
        link = "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(SHARE_FACEBOOK_URL + link));
    }


    public Intent getPostTwitterIntent(Context context) {

        String SHARE_TWITTER_URL = "https://twitter.com/home?status=";
        String link;

        //PACKAGE_NAME is what you get from getPackageName() from your activity
        link = "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        // Same store link as the share intent, placed in the status text of a new post.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(SHARE_TWITTER_URL + link));

    }

    public Intent getFollowTwitterIntent(Context context) {

        String link = "https://twitter.com/example_dev";
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));

    }

    @Override
    public void onBackPressed() {
    	// instance is the last started screen, which may not be the one the back press came to.
    	if(instance != null) {
    		// Leaving from the main screen closes the network agent and the shared data, then ends
    		// the process. System.exit does not return, so the lines below run only for other
    		// screens.
    		if(instance instanceof NewMainActivity) {
    			Agent.disconnect();
    			ManagerData.instance().close();
    			System.runFinalizersOnExit(true);
    			System.exit(0);
    			android.os.Process.killProcess(android.os.Process.myPid());	
    		}
    		
    		// Closes the last started screen, its parent if it is embedded in one, and this
    		// activity.
    		if(instance.getParent() != null) 
    			instance.getParent().finish();
    		
    		instance.finish();
    		finish();
    	}else 
    		super.onBackPressed();
    	
    }
    public void showMessage(String msg) {
   	 // Builds the alert with msg through showDialog, then shows the static dialog it filled.
   	 showDialog(ALERT_DIALOG, msg);
   	 dialog.show();
   }
    public void showMsgPaymentSuccess(String msg) {
     	 showDialog(AFTERPAYMENT_SUCCESS, msg);
     	 dialog.show();
     }
    public void showPremiumMessage() {
    	 // Calls onCreateDialog directly because this dialog needs no message text.
    	 onCreateDialog(PREMIUM_DIALOG);
    	 dialog.show();
    }
    public void showAbout(View view) {
    	// Same pattern as the other show methods: dismiss the current dialog, build the new one,
    	// then show it. The View parameter allows binding from a layout's onClick attribute.
    	try{
    			dialog.dismiss();
    			dialog = null;
    	}catch(Exception ex){}
    	onCreateDialog(ABOUT_DIALOG);
    	
    	dialog.show();
    }
    public void showSetting(View view) {
    	
    	try{
    			dialog.dismiss();
    			dialog = null;
    	}catch(Exception ex){}
    	
        onCreateDialog(SETTING_DIALOG);      	
    	dialog.show();
    }

    public void showPremiumOffer(View view) {

        try{
            dialog.dismiss();
            dialog = null;
        }catch(Exception ex){}

        onCreateDialog(OFFER_PREMIUM_DIALOG);
        dialog.show();
    }
    
    public void showConfirmDeleteFav(View view, int idDB, Context mact) {
    	
    	try{
    			dialog.dismiss();
    			dialog = null;
    	}catch(Exception ex){}
    	// idDBFavorite must be set before the dialog is built, because the OK button reads it when
    	// it is tapped.
    	mContext = mact;
    	idDBFavorite	= idDB;
        onCreateDialog(DELETEFAV_DIALOG);      	    	 
    	dialog.show();
    }
    public void showMain(View view) {

		// Finishes the last started screen, then starts the main screen with CLEAR_TOP, which
		// clears activities above an existing main screen in the task and brings it forward.
		instance.finish();
		
		Intent intent = new Intent();
		intent.setClass(this, NewMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
    public void showDetailFav(View view, int idDB, Context mact) {

    	
    	try{
    			dialog.dismiss();
    			dialog = null;
    	}catch(Exception ex){}
    	// The detail query runs while the dialog is built, so the id and context must be stored
    	// first.
    	mContext = mact;
    	idDBFavorite	= idDB;
        onCreateDialog(DETAILFAV_DIALOG);      	    	 
    	dialog.show();
    }
    public void showDetailSamsat(View view, int pos, String clat, String clng,Context mact) {

    	
    	try{
    			dialog.dismiss();
    			dialog = null;
    	}catch(Exception ex){}
    	// These fields are stored before the build because the DETAILSAM branch reads position at
    	// once and the navigation button reads the coordinates when it is tapped.
    	Longitude = clng;
    	Latitude = clat;
    	mContext = mact;
    	position 	= pos;
        onCreateDialog(DETAILSAM_DIALOG);      	    	 
    	dialog.show();
    }

    public void showChoosePlatB(View view,Context mact, HttpListener httplis){
    	
    	try{
    			dialog.dismiss();
    			dialog = null;
    	}catch(Exception ex){}
    	// httpListen must be set before the dialog is built, because the submit button passes it
    	// to the plate request.
    	httpListen = httplis;
    	mContext = mact;
        onCreateDialog(CHOOSEPLATB);      	    	 
    	dialog.show();
}

    public void showConfirm2SMS(View view, Context mact){
    	try{
    			dialog.dismiss();
    			dialog = null;
    	}catch(Exception ex){}
    	// mContext supplies the saved plate and area, which are read when Send is tapped.
    	mContext = mact;
        onCreateDialog(SMS_CONFIRM);      	    	 
    	dialog.show();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Handles the response to the payment report sent from onProductPurchased. Each callback first
     * dismisses the current dialog.
     */
    private HttpListener basehttpListener = new HttpListener() {
        @Override
        public int onHttpResponse(int reqType, Handler json) {
            try{
                dialog.dismiss();
                dialog = null;
            }catch(Exception ex){}

            // Request type 13 only shows the thank-you; type 12 also marks premium in ManagerData
            // and saves the flag to preferences before showing it.
            if(reqType == 13) {
                if (ManagerData.instance().Message != "") {
                    Log.d(TAG, "Initial inventory query finished; enabling main UI.");
                    showMsgPaymentSuccess("Thank you for upgrading to premium!");
                }

            }else if(reqType == 12) {
                if (ManagerData.instance().Message != "") {

                    Log.d(TAG, "Initial inventory query finished; enabling main UI.");

                    ManagerData.instance().mIsPremium = true;

                    //save payment flag
                    MyUtil.instance().set_pref_PremiumUser(getApplicationContext(), ManagerData.instance().mIsPremium);

                    showMsgPaymentSuccess("Thank you for upgrading to premium!");
                }
            }
            return 0;
        }

        @Override
        public void onHttpImage(Bitmap bitmap, Object view) {
            try{
                dialog.dismiss();
                dialog = null;
            }catch(Exception ex){}

        }

        @Override
        public void onError(int reqType, Handler json) {
            try{
                dialog.dismiss();
                dialog = null;
            }catch(Exception ex){}
        }

        @Override
        public int onHttpAuthorized(int reqType) {
            try{
                dialog.dismiss();
                dialog = null;
            }catch(Exception ex){}

            return 0;
        }
    };

    /**
     * Must run before any upgrade, restore or activity result, since those steps use bp.
     */
    void setupIAP_by() {
        String base64Code = ManagerData.instance().base64EncodedPublicKey;
        // Create the helper, passing it our context and the public key to verify signatures with
        bp = new BillingProcessor(this, base64Code,MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                //report the purchase to the server
                PurchaseData pInfo = details.purchaseInfo.parseResponseData();
                if(pInfo != null) {
                    String oderId = pInfo.developerPayload;
                    Request.instance().sendInfoPayment(dialog, basehttpListener,oderId);
                }

                // Premium is recorded locally even when pInfo is null and no report is sent,
                // because these lines are outside that check.
                mIsPremium = true;
                MyUtil.instance().set_pref_PremiumUser(getApplicationContext(), mIsPremium);
            }
            @Override
            public void onBillingError(int errorCode, Throwable error) {
                Log.d(TAG, "onBillingError: " + Integer.toString(errorCode));
                if(errorCode != 1) // = user cancel purchase
                    showMessage("Purchasing process failed, please try again later!");
            }
            @Override
            public void onBillingInitialized() {
                /*
                 * Called when BillingProcessor was initialized and it's ready to purchase
                 */
                readyToPurchase = true;
            }
            @Override
            public void onPurchaseHistoryRestored() {
                /*
                 * Called when the purchase history was restored
                 */
                for(String sku : bp.listOwnedProducts()) {
                    Log.d(TAG, "Owned Managed Product: " + sku);
                    // The second test does not depend on sku, so when premium is owned the flag,
                    // the preference and the thank-you dialog repeat once per owned product, each
                    // dialog replacing the last. With no owned products nothing happens.
                    if(sku == SKU_PREMIUM || bp.isPurchased(SKU_PREMIUM)) {
                        mIsPremium = true;
                        MyUtil.instance().set_pref_PremiumUser(getApplicationContext(), mIsPremium);
                        showMsgPaymentSuccess("Thank you for upgrading to premium!");
                    }
                }

                // Subscriptions are only logged; they do not affect premium status.
                for(String sku : bp.listOwnedSubscriptions())
                    Log.d(TAG, "Owned Subscription: " + sku);
            }
        });
    }

    // User clicked the "Upgrade to Premium" button.
    void onUpgradePremiumClicked() {
        // Purchases are blocked until the billing library reports that it is initialized.
        if(!readyToPurchase) {
            showToast("Billing not initialized.");
        } else {
            try {
                // A fresh UUID for each purchase becomes the developer payload that
                // onProductPurchased reports to the server.
                String payLoad = UUID.randomUUID().toString();
                // Launches the store purchase flow. Its result comes back through onActivityResult
                // and then through the handler's onProductPurchased or onBillingError.
                bp.purchase(BaseActivity.this, SKU_PREMIUM, payLoad);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // Restore the premium purchase from Google Play
    void onRestorePremiumClicked() {

        // Refreshes the library's record of owned items, and isPurchased is checked only after
        // that refresh succeeds.
        if(bp.loadOwnedPurchasesFromGoogle()) {
            if(bp.isPurchased(SKU_PREMIUM)) {
                Log.d(TAG, "Restored");
                // Restore sets ManagerData's flag and the saved preference, not this activity's
                // mIsPremium.
                ManagerData.instance().mIsPremium = true;
                MyUtil.instance().set_pref_PremiumUser(getApplicationContext(), ManagerData.instance().mIsPremium);
                showMsgPaymentSuccess("You already paid, Thank you for upgrading to premium!");

            }else {

                showMessage("Purchase was not found on your Account" +
                        "\nPlease use the 'Upgrade Premium' button to get the Premium version.");
            }

        } else {
            // A failed refresh is only logged, so the user sees no message.
            Log.d(TAG, "Have not Purchased");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library gets the first chance at each result, and any result it does not
        // claim goes to the default handling; without this forwarding the purchase flow would not
        // report its outcome.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
