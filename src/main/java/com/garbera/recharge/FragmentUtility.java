/*
 * Presents a bill-payment screen that switches one shared layout between an electricity form and a
 * gas form. It checks the entered account, customer and amount, and after a confirmation dialog
 * sends a space-separated command to the recharge server through CustomHttpClient. Both forms can
 * fetch bill details from a plan service and prefill the customer name and amount. On creation it
 * also loads a scrolling news line and the recent-transactions list, whose rows let the user raise
 * or query a complaint or share a PDF receipt. Network replies come back on worker threads or
 * AsyncTasks and reach the views on the main thread through Handlers built there. Contact picks
 * return through onActivityResult with request codes 5 to 8, which send a ten-digit number to the
 * field that asked for it.
 */
package com.garbera.recharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.cete.dynamicpdf.Color;
import com.cete.dynamicpdf.Document;
import com.cete.dynamicpdf.Font;
import com.cete.dynamicpdf.Page;
import com.cete.dynamicpdf.PageOrientation;
import com.cete.dynamicpdf.PageSize;
import com.cete.dynamicpdf.TextAlign;
import com.cete.dynamicpdf.pageelements.Label;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentUtility extends Fragment
{

    /**
     * Underline under the electricity tab. methodEle shows it and hides txtlinerechargepp, and
     * methodRechargeGas does the reverse, so one line marks the active form.
     */
    private TextView txtlinerecharge;
    private TextView txtlinerechargepp;

    /**
     * Static so that the static hideKeyboard can reach it. onCreateView sets it from the
     * container's context before any other method here runs. Every Toast, dialog, adapter and
     * preference read in this class uses it, and hideKeyboard casts it to Activity.
     */
    private static Context contfrggrech;
    private View rootView;
    /**
     * Recent-transactions list. DownloadLast25 gives it a new adapter on every refresh, both at
     * start and after each doRequest reply.
     */
    private ListView ListViewcrdr2;
    private TextView textnews;
    /**
     * Gas-mode (1) and electricity-mode (2) references to the same layout fields. Both modes look
     * up R.id.utedtcustmobile and R.id.utedtaccno, so once both modes have run the pairs point at
     * the same views. Each stays null until its mode has been shown. onActivityResult picks the
     * reference by request code: 5 and 6 for gas, 7 and 8 for electricity.
     */
    private EditText utedtcustmobile1;
    private EditText utedtcustmobile2;
    private EditText utedtaccno1;
    private EditText utedtaccno2;

    /**
     * Electricity operators for the spinner. Index 0 is the placeholder that every submit path
     * rejects through pos==0. This array, eleProvidershhcode and utProvidersImages are all read
     * with the same spinner position, so an operator added here needs an entry at the same index
     * in both others. Names are sent as the operator token of the BP command and are also matched
     * by text for the MSEDC and Torrent cases.
     */
    private final String[] utProviders = { "Select Operator", "MGVCL", "AjmerVidyutVitranNigam", "NESCO", "TataPower", "TataPowerAJMER"
            , "UGVCL", "KotaElectricityDistribution", "TorrentPowerSurat", "TorrentPowerAhemdabad", "MSEDC" };
    /**
     * Lookup codes for the bill-info service, aligned by index with utProviders. An empty code,
     * such as NESCO's at index 3, makes the info button show "Customer Info not available for
     * NESCO" without calling the service.
     */
    private final String[] eleProvidershhcode = { "", "MGVCL", "AVVNL", "", "TATA", "TATA"
            , "UGVCL", "KEDL", "TORRENTSURAT", "TORRENTAHME", "MSEDCL" };
    /**
     * Spinner icons aligned with utProviders; index 0 holds 0 for the placeholder row.
     */
    private final Integer[] utProvidersImages = {0, R.drawable.madhyagujvij, R.drawable.avvnl, R.drawable.nesco, R.drawable.tatapower, R.drawable.tatapower
            , R.drawable.uttargujvij, R.drawable.kedl, R.drawable.torrent, R.drawable.torrent,R.drawable.msedc };
    
    /**
     * Gas counterparts of the three electricity arrays: name, lookup code and icon for each
     * spinner position, with the placeholder at index 0.
     */
    private final String[] gasProvidershh = { "Select Operator", "SabarmatiGas" };
    private final String[] gasProvidershhcode = { "", "SBGL" };
    private final Integer[] gasProvidersImageshh = {0, R.drawable.sabarmatigas };
    
    /**
     * Names searched for in each transaction's operator text to choose a row icon in
     * TansAdapter.getView. The index found is then used in allProviderArrayImages, so the two
     * arrays are matched by position. The search compares each upper-cased name with contains and
     * keeps the last match, so order matters. For an operator "AIRTEL DTH", "AIRTEL" matches at
     * index 1 and "DTH" matches later at index 15, so the DTH icon wins.
     */
    private final String[] allProviderArray = { "VODAFONE", "AIRTEL", "IDEA", "BSNL", "UNINOR", "TELENOR", "DOCOMO", "RELIANCE", "Jio", "INDICOM", "MTS"
            , "MTNL", "VIDEOCON", "AIRCEL", "LOOP", "DTH", "BigTv", "DishTV", "Sky", "D2H", "Sun", "IMPS", "NEFT", "Verification", "BSESRajdhaniPowerLimitedDelhi", "BSESYamunaPowerLimitedDelhi"
            , "northdelhipowerlimited", "SouthernPowerDistributionCompanyofTelanganaLimited", "BrihanMumbaiElectricSupplyandTransportUndertaking", "SouthernpowerDistributionCompanyLtdofAndhraPradesh", "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany", "MSEDC"
            , "NoidaPowerCompanyLimited", "MadhyaPradeshPaschimKshetraVidyutVitaran", "CalcuttaElectricitySupplyLtd", "ChhattisgarhStateElectricityBoard", "IndiaPowerCorporationLimited", "BangaloreElectricitySupplyCompany"
            , "RAssamPowerDistributionCompanyLtd", "AssamPowerDistributionCompanyLtd", "BharatpurElectricityServicesLtd", "BikanerElectricitySupplyLimited", "ChamundeshwariElectricitySupplyCorpLtd", "DamanandDiuElectricityDepartment"
            , "DakshinGujaratVijCompanyLimited", "DakshinHaryanaBijliVitranNigam", "DNHPowerDistributionCompanyLimited", "EasternPowerDistributionCompanyofAndhraPradeshLimited", "GulbargaElectricitySupplyCompanyLimited", "HubliElectricitySupplyCompanyLtd"
            , "JamshedpurUtilitiesandServicesCompanyLimited", "JaipurandAjmerViyutVitranNigam", "JodhpurVidyutVitranNigamLtd", "JharkhandBijliVitranNigamLimited", "KotaElectricityDistribution", "MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur"
            , "MeghalayaPowerDistributionCorporationLtd", "MGVCL", "NorthBiharPowerDistributionCompanyLtd", "ODISHADiscoms", "PaschimGujaratVijCompanyLimited", "PunjabStatePowerCorporationLtd"
            , "AdaniElectricityMumbaiLimited", "RajasthanVidyutVitranNigamLimited", "SouthBiharPowerDistributionCompanyLtd", "SNDLNagpur", "TorrentPowerSurat", "TorrentPowerAhemdabad"
            , "TripuraStateElectricityCorporationLtd", "TamilNaduElectricityBoard", "AjmerVidyutVitranNigam", "TataPower", "TataPowerAJMER", "UGVCL"
            , "UttarHaryanaBijliVitranNigam", "UttarakhandPowerCorporationLimited", "UttarPradeshPowerCorpLtd-URBAN", "UttarPradeshPowerCorpLtd-RURAL", "WestBengalStateElectricity", "MahanagarGas"
            , "IndraprastGas", "GujaratGascompanyLimited", "ADANIGAS", "HaryanaCitygas", "SitiEnergy", "TripuraNaturalGasCompanyLtd"
            , "SabarmatiGas", "UniqueCentralPipedGasesPvtLtd", "VadodaraGasLimited", "UITBhiwadi-Retail", "UITBhiwadi-Online", "UttarakhandJalSansthan-Retail" 
            , "UttarakhandJalSansthan-Online", "DelhiJalBoard-Retail", "DelhiJalBoard-Online", "MunicipalCorporationofGurugram-Retail", "MunicipalCorporationofGurugram-Online", "ConnectBroadband-Retail"
            , "ConnectBroadband-Online", "HathwayBroadband-Retail", "HathwayBroadband-Online", "NESCO" };

    /**
     * Icons indexed like allProviderArray but with fewer entries. getView compares the found index
     * with this array's length before using it, so the trailing names get the generic noop icon.
     */
    private final Integer[] allProviderArrayImages = { R.drawable.vodafon_rgh

            , R.drawable.airtel_rgh, R.drawable.idea_logo

            , R.drawable.bsnl_rgh, R.drawable.uninor, R.drawable.uninor
            , R.drawable.tatadocomo_rgh, R.drawable.reliance_rgh, R.drawable.jiom
            , R.drawable.tataindicom_logo, R.drawable.mts_india, R.drawable.mtnl_logo
            , R.drawable.videocon_logo, R.drawable.aircel_rgh, R.drawable.loop_logo
            , R.drawable.airtel_dth, R.drawable.bigtv_dth, R.drawable.dishtv_dth
            , R.drawable.tatasky_dth, R.drawable.videocon_dth, R.drawable.sun_dth, R.drawable.imps, R.drawable.neft, R.drawable.varification, R.drawable.bsesrajdhani, R.drawable.bsesyamuna
            , R.drawable.ndpl, R.drawable.southernpower, R.drawable.bestele, R.drawable.southernpower, R.drawable.madhyaele, R.drawable.msedc
            , R.drawable.noida, R.drawable.madhyaele, R.drawable.cesce, R.drawable.chattis, R.drawable.indiapower, R.drawable.bescom
            , R.drawable.apdcl, R.drawable.apdcl, R.drawable.cesce, R.drawable.cesce, R.drawable.cesce, R.drawable.ddl
            , R.drawable.dakshingujvij, R.drawable.dhpvn, R.drawable.dnhpdcl, R.drawable.apepdcl, R.drawable.gescom, R.drawable.hescom
            , R.drawable.jamshedpur, R.drawable.avvnl, R.drawable.jovvnl, R.drawable.jbvnl, R.drawable.kedl, R.drawable.madhyaele
            , R.drawable.megapower, R.drawable.madhyagujvij, R.drawable.northbihar, R.drawable.odisha, R.drawable.paschimgujvij, R.drawable.pspcl
            , R.drawable.adani, R.drawable.rajele, R.drawable.southernpower, R.drawable.sndl, R.drawable.torrent, R.drawable.torrent
            , R.drawable.tsecl, R.drawable.tneb, R.drawable.tpadl, R.drawable.tatapower, R.drawable.tatapower, R.drawable.uttargujvij
            , R.drawable.uhbvn, R.drawable.upcl, R.drawable.uppcl, R.drawable.uppcl, R.drawable.wbdcsel, R.drawable.mgas
            , R.drawable.igl, R.drawable.ggas, R.drawable.adani, R.drawable.hcg, R.drawable.sitigas, R.drawable.tngcl
            , R.drawable.sabarmatigas, R.drawable.ucpgl, R.drawable.vadogas, R.drawable.uitbhiwandi, R.drawable.uitbhiwandi, R.drawable.uttjal
            , R.drawable.uttjal, R.drawable.djb, R.drawable.djb, R.drawable.mcg, R.drawable.mcg, R.drawable.mcg };
    
    /**
     * Builds the screen in order: inflate the layout, store the context, check storage permission,
     * load the stored login, start the news and transaction downloads, open the electricity form,
     * and wire the two tab strips to switch forms.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragmentutility, container, false);
        // Must come before everything below, because every helper in the class reads contfrggrech.
        contfrggrech = container.getContext();


        Apputils.pagepos = 19;

        // permitAll turns off StrictMode's thread checks for the main thread, so network or disk
        // work started from it is not flagged by the thread policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        LinearLayout linlayhrzrecharge = (LinearLayout) rootView.findViewById(R.id.linlayhrzrecharge);
        LinearLayout linlayhrzrechargepp = (LinearLayout) rootView.findViewById(R.id.linlayhrzrechargepp);
        ListViewcrdr2 = (ListView) rootView.findViewById(R.id.ListViewCrDr2);
        ListViewcrdr2.setVisibility(View.VISIBLE);
        txtlinerecharge = (TextView) rootView.findViewById(R.id.txtlinerecharge);
        txtlinerechargepp = (TextView) rootView.findViewById(R.id.txtlinerechargepp);
        textnews = (TextView) rootView.findViewById(R.id.textnews);
    
		 // From Android 13 (TIRAMISU) media access is granted through READ_MEDIA_IMAGES, so the
		 // older read/write storage pair is requested only below that level. The listener only
		 // logs the outcome and nothing here waits for the grant; the receipt button later runs
		 // without checking it.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                    TedPermission.create().setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                            .check();
            }
     } else {
            if (TedPermissionUtil.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                    TedPermission.create().setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .check();
            }
     }

        // The stored login supplies the mobile number and PIN that every server command below
        // carries. A missing preference gives empty strings, which go into the URLs and commands
        // as they are.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        Apputils.RECHARGE_REQUEST_MOBILENO = prefs.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN = prefs.getString("password", "");

        // A marquee scrolls only when the view is selected, single-line and ellipsized with
        // MARQUEE; a repeat limit of -1 makes it loop without end.
        textnews.setVisibility(View.VISIBLE);
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);

        // Both downloads run as AsyncTasks and fill textnews and ListViewcrdr2 when they return,
        // which is why those views are looked up first. methodEle then makes electricity the
        // starting form.
        updatenews();
        methodLastlist();
        methodEle();



        // Tapping a tab strip rebuilds that form. Both form methods set new click listeners on the
        // same shared buttons, replacing the other form's listeners, so the buttons act for the
        // tab chosen last.
        linlayhrzrecharge.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                methodEle();
            }
        });
        linlayhrzrechargepp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                methodRechargeGas();
            }
        });


        return rootView;
    }

    /**
     * Shared by every permission request in this class. It only logs, so after a grant the user
     * must tap the triggering button again.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            System.out.println("permission granted==============");

        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            System.out.println("permission denied==============" + deniedPermissions.toString());
        }
    };


    /**
     * Switches the shared form to gas. It swaps the spinner to the gas arrays, hides the cycle and
     * billing-unit rows that only MSEDC uses, and installs the gas versions of the contact,
     * bill-info and proceed handlers. Values typed in the electricity form stay in the views.
     */
    protected void methodRechargeGas()
    {
    	txtlinerecharge.setVisibility(View.INVISIBLE);
        txtlinerechargepp.setVisibility(View.VISIBLE);
        
        final Spinner utspinoperator = (Spinner) rootView.findViewById(R.id.utspinoperator);
        utspinoperator.setAdapter(new CustomAdapter(contfrggrech, R.layout.spinner, gasProvidershh,gasProvidersImageshh));

        // Looked up again on each call. onActivityResult writes a picked number through this field
        // for request code 6.
        utedtaccno1 = (EditText) rootView.findViewById(R.id.utedtaccno);
        final EditText utedtsubdiv = (EditText) rootView.findViewById(R.id.utedtsubdiv);
        final EditText utedtcustname = (EditText) rootView.findViewById(R.id.utedtcustname);
        final EditText utedtcustnameorigin = (EditText) rootView.findViewById(R.id.utedtcustnameorigin);
        utedtcustmobile1 = (EditText) rootView.findViewById(R.id.utedtcustmobile);
        Button utbtnphbookcustmob = (Button) rootView.findViewById(R.id.utbtnphbookcustmob);
        final EditText utedtamount = (EditText) rootView.findViewById(R.id.utedtamount);
        Button utbtnphbookacc = (Button) rootView.findViewById(R.id.utbtnphbookacc);
        Button utbtncustinfo = (Button) rootView.findViewById(R.id.utbtncustinfo);
        
        LinearLayout linearcycle = (LinearLayout) rootView.findViewById(R.id.linearcycle);
        LinearLayout linearbillunit = (LinearLayout) rootView.findViewById(R.id.linearbillunit);
        
        Button utbtnproceed = (Button) rootView.findViewById(R.id.utbtnproceed);

        hideKeyboard();
        utedtamount.setFilters( new InputFilter[]{ new InputFilterMinMaxLength(0, 5)});
            
        // Gas bills need neither a cycle nor a billing unit, so both rows are hidden whatever
        // state the electricity spinner left them in.
        linearcycle.setVisibility(View.GONE);
        linearbillunit.setVisibility(View.GONE);    	
        
    	// Request code 5 sends the picked number to utedtcustmobile1. Without READ_CONTACTS it
    	// asks for the permission instead of opening the picker, and the pick has to be started
    	// again after a grant.
    	utbtnphbookcustmob.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	hideKeyboard();

                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 5);

                } else {
                    System.out.println("notttt granted==============");

                    TedPermission.create().setPermissionListener(permissionlistener).setRationaleTitle("Contact Permission").setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.").setPermissions(Manifest.permission.READ_CONTACTS).check();

                }

            }
        });
        // Same flow with request code 6, which fills the account field, so an account number saved
        // as a contact can be picked.
        utbtnphbookacc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	hideKeyboard();
            	
                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 6);

                } else {
                    System.out.println("notttt granted==============");

                    TedPermission.create().setPermissionListener(permissionlistener).setRationaleTitle("Contact Permission").setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.").setPermissions(Manifest.permission.READ_CONTACTS).check();

                }
               
            }
        });
        // Bill lookup: validates the account and operator, builds the plan-service URL, and
        // fetches it on a worker thread while a progress dialog covers the screen.
        utbtncustinfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String accno=utedtaccno1.getText().toString().trim();
                int pos = utspinoperator.getSelectedItemPosition();
                String optr = gasProvidershh[pos];
                String optrcode = gasProvidershhcode[pos];

                // Checks run in order and stop at the first failure, with one Toast each: empty
                // account, placeholder operator, then an operator without a lookup code.
                if(accno.length()<=0)
                {
                    Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
                }else if(pos==0)
                {
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                }else if(optrcode.equalsIgnoreCase(""))
                {
                    Toast.makeText(contfrggrech, "Customer Info not available for "+optr, Toast.LENGTH_LONG).show();
                }else
                {
                    String REQURL="http://planapi.example/MPLAN/Services/API.asmx/GAS_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

                    // The angle-bracket placeholders are filled by replaceAll. The operator code
                    // goes through URLEncoder, so "SBGL" stays "SBGL" but a space in a code would
                    // become "+".
                    REQURL=REQURL.replaceAll("<mobi>", accno);
                    REQURL=REQURL.replaceAll("<optr>", URLEncoder.encode(""+optrcode));

                    final String REQUESTURL=REQURL;

                    final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
                    progressDialog.setIcon(R.drawable.smallicon);
                    progressDialog.setTitle("Sending Request!!!");
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();

                    (new Thread()
                    {
                        // Both fields are created while the click handler constructs the Thread,
                        // on the main thread. run writes resp and then calls sendMessage, and the
                        // handler reads resp only after that message arrives.
                        String resp="";
                        Message grpresp = Message.obtain();

                        // A Handler built with no arguments binds to the Looper of the thread that
                        // constructs it. This initializer runs while the click handler builds the
                        // Thread, so handleMessage runs on the main thread and may touch dialogs
                        // and EditTexts.
                        private Handler grpmessageHandler2 = new Handler()
                        {
                            @Override
                            public void handleMessage(Message msg)
                            {
                                super.handleMessage(msg);

                                if (msg.what == 2)
                                {
                                    progressDialog.dismiss();

                                    // An empty resp covers both an empty reply and a failed
                                    // request, because run resets resp to an empty string when the
                                    // request throws.
                                    if(!resp.equalsIgnoreCase(""))
                                    {
                                        try
                                        {
                                            // Wrapping the reply in brackets turns a single JSON
                                            // object into a one-element array, so the loop below
                                            // handles it. Any parse or missing-key error falls
                                            // into the catch, which shows the not-available Toast.
                                            resp="["+resp+"]";

                                            JSONArray jaa = new JSONArray(resp);

                                            for (int i = 0; i < jaa.length(); i++)
                                            {
                                                JSONObject jaa1 = jaa.getJSONObject(i);
                                                String tel=jaa1.getString("tel").trim();
                                                String operator=jaa1.getString("operator").trim();
                                                String records=jaa1.getString("records").trim();
                                                String status=jaa1.getString("status").trim();

                                                // A status of "1" means records holds the text of a
                                                // JSON array of bills. Any other status shows the
                                                // not-available Toast for that entry.
                                                if(status.trim().equalsIgnoreCase("1"))
                                                {
                                                    JSONArray JA1=new JSONArray(records);

                                                    for (int j = 0; j < JA1.length(); j++)
                                                    {
                                                        // Each record opens its own dialog. With several
                                                        // records the dialogs stack, and the name and amount
                                                        // fields keep the last record's values.
                                                        final JSONObject jaac = JA1.getJSONObject(j);

                                                        String Billamount=jaac.getString("Billamount").trim();
                                                        String CustomerName=jaac.getString("CustomerName").trim();
                                                        String Duedate=jaac.getString("Duedate").trim();
                                                        String Billdate=jaac.getString("Billdate").trim();

                                                        // Reuses the DTH info layout. The status and
                                                        // next-recharge lines are cleared because a gas bill
                                                        // has nothing to show there.
                                                        final Dialog dialog = new Dialog(contfrggrech);
                                                        dialog.getWindow();
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(R.layout.dthcustinfodialog);
                                                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                        dialog.setCancelable(true);

                                                        TextView textcustinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
                                                        TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                                        TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                                        TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                                        TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                                        TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                                        TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                                        TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                                        Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                                        textcustinfottl.setText("GAS Customer Info");
                                                        textdthoperator.setText(""+tel+" - "+operator);
                                                        textdthcustname.setText("Name : "+CustomerName);
                                                        textdthstatus.setText("");
                                                        textdthmonthrech.setText("Bill Amount : "+(Billamount.replace("\\u00a0", "")));
                                                        textdthbalance.setText("Bill Date : "+Billdate);
                                                        textdthplan.setText("Due Date : "+Duedate);
                                                        textdthnextrech.setText("");

                                                        utedtcustnameorigin.setText(""+CustomerName.trim());
                                                        // Prefills the amount with "Rs." removed and the
                                                        // result trimmed, so a Billamount of "Rs. 450"
                                                        // becomes "450" and proceed can send it as it is.
                                                        utedtamount.setText(""+(Billamount.replace("\\u00a0", "")).replace("Rs.", "").trim());

                                                        textdthcustclose.setOnClickListener(new OnClickListener()
                                                        {

                                                            @Override
                                                            public void onClick(View arg0)
                                                            {
                                                                dialog.dismiss();

                                                            }
                                                        });

                                                        dialog.show();
                                                    }
                                                }else
                                                {
                                                    Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                        }
                                    }else
                                    {
                                        Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        };

                        // Runs the GET off the main thread. what=2 is the only code the handler
                        // acts on, and the message is sent on both the success and the failure
                        // path, so the progress dialog is dismissed either way.
                        public void run()
                        {
                            try
                            {
                                grpresp.what = 2;

                                resp = CustomHttpClient.executeHttpGet(REQUESTURL);

                                System.out.println("oper=="+resp);

                                Bundle bndl = new Bundle();
                                bndl.putString("text", "");
                                grpresp.setData(bndl);
                            } catch (Exception e)
                            {
                                Bundle bndl = new Bundle();
                                bndl.putString("text", "");
                                grpresp.setData(bndl);

                                e.printStackTrace();

                                resp = "";
                            }
                            grpmessageHandler2.sendMessage(grpresp);
                        }
                    }).start();
                }
            }
        });

        // Proceed: validates the form, clears the account, amount and extra fields, and passes a
        // BP command and a readable summary to createConfirmDialog.
        utbtnproceed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	String utedtsubdivs = utedtsubdiv.getText().toString().trim();
                String utedtamounts = utedtamount.getText().toString().trim();
                String utedtacc = utedtaccno1.getText().toString().trim();
                String utedtcustnames = utedtcustnameorigin.getText().toString().trim();
                String custmob=utedtcustmobile1.getText().toString().trim();

                int pos = utspinoperator.getSelectedItemPosition();

                String optr = gasProvidershh[pos];

                // The first failing check wins: account, amount, a customer mobile of exactly 10
                // characters, customer name, then operator. The name is read from
                // utedtcustnameorigin, the field the bill lookup prefills.
                if(utedtacc.length()<=0)
                {
                    Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
                }else if(utedtamounts.replace(" ", "").trim().length()<=0)
                {
                    Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                }else if(custmob.length()!=10)
                {
                    Toast.makeText(contfrggrech, "Invalid Customer Mobile.", Toast.LENGTH_LONG).show();
                }else if(utedtcustnames.length()<=0)
                {
                    Toast.makeText(contfrggrech, "Invalid Customer Name.", Toast.LENGTH_LONG).show();
                }else if(pos==0)
                {
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                }else if(optr.equalsIgnoreCase("MahanagarGas") && utedtsubdivs.length()<=0)
                {
                    Toast.makeText(contfrggrech, "Invalid Bill Group.", Toast.LENGTH_LONG).show();
                }else
                {
                    
                    // These fields are cleared before the confirmation dialog opens, so choosing
                    // Cancel there means the account and amount must be typed again; name and
                    // mobile stay.
                    utedtaccno1.setText("");
                    utedtamount.setText("");
                    utedtsubdiv.setText("");
                    utedtcustname.setText("");

                    // The command is laid out as "BP <operator> <account>-NA-NA-<name>-<mobile>
                    // <amount> <pin>". Spaces separate the top-level tokens, so spaces in the name
                    // become underscores and spaces are removed from the amount. For example,
                    // account 12345, name "ab cd", mobile 9876543210 and amount "5 00" give "BP
                    // SabarmatiGas 12345-NA-NA-ab_cd-9876543210 500 <pin>".
                    String REQUESTSTRING="BP " + optr + " " + utedtacc + "-NA-NA-" + utedtcustnames.replace(" ", "_") + "-" + custmob + " " + utedtamounts.replace(" ", "").trim() + " " + Apputils.RECHARGE_REQUEST_PIN;
                    // Readable form shown in the confirmation dialog. Only REQUESTSTRING is sent
                    // to the server.
                    String message=utedtacc+"\n"+utedtcustnames+"\n"+custmob+"\n"+optr+"\n\n"+"GAS\n"+ utedtamounts.replace(" ","").trim()+" Rs";

                    createConfirmDialog(REQUESTSTRING,message);
                }
            }
        });
    }

    /**
     * Switches the shared form to electricity. It loads the electricity spinner arrays, shows the
     * extra rows when MSEDC is chosen, and installs the electricity versions of the contact (codes
     * 7 and 8), bill-info and proceed handlers. onCreateView calls it once, so electricity is the
     * starting form.
     */
    protected void methodEle()
    {
        txtlinerecharge.setVisibility(View.VISIBLE);
        txtlinerechargepp.setVisibility(View.INVISIBLE);

        final Spinner utspinoperator = (Spinner) rootView.findViewById(R.id.utspinoperator);
        utspinoperator.setAdapter(new CustomAdapter(contfrggrech, R.layout.spinner, utProviders,utProvidersImages));

        utedtaccno2 = (EditText) rootView.findViewById(R.id.utedtaccno);
        final EditText utedtsubdiv = (EditText) rootView.findViewById(R.id.utedtsubdiv);
        final EditText utedtcustname = (EditText) rootView.findViewById(R.id.utedtcustname);
        final EditText utedtcustnameorigin = (EditText) rootView.findViewById(R.id.utedtcustnameorigin);
        utedtcustmobile2 = (EditText) rootView.findViewById(R.id.utedtcustmobile);
        Button utbtnphbookcustmob = (Button) rootView.findViewById(R.id.utbtnphbookcustmob);
        final EditText utedtamount = (EditText) rootView.findViewById(R.id.utedtamount);
        Button utbtnphbookacc = (Button) rootView.findViewById(R.id.utbtnphbookacc);
        Button utbtncustinfo = (Button) rootView.findViewById(R.id.utbtncustinfo);

        LinearLayout linearcycle = (LinearLayout) rootView.findViewById(R.id.linearcycle);
        LinearLayout linearbillunit = (LinearLayout) rootView.findViewById(R.id.linearbillunit);

        Button utbtnproceed = (Button) rootView.findViewById(R.id.utbtnproceed);

        hideKeyboard();
        utedtamount.setFilters( new InputFilter[]{ new InputFilterMinMaxLength(0, 5)});

        // Only MSEDC needs a cycle and a billing unit. The cycle row reuses utedtsubdiv with its
        // hint changed, and the billing-unit row holds the field looked up as utedtcustname.
        utspinoperator.setOnItemSelectedListener(new OnItemSelectedListener()

        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id)
            {
                if(utProviders[position].trim().equalsIgnoreCase("MSEDC"))
                {
                    linearcycle.setVisibility(View.VISIBLE);
                    utedtsubdiv.setHint("Cycle");
                    linearbillunit.setVisibility(View.VISIBLE);
                }else
                {
                    linearcycle.setVisibility(View.GONE);
                    linearbillunit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Request code 7 sends the picked number to utedtcustmobile2.
        utbtnphbookcustmob.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();

                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 7);

                } else {
                    System.out.println("notttt granted==============");

                    TedPermission.create().setPermissionListener(permissionlistener).setRationaleTitle("Contact Permission").setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.").setPermissions(Manifest.permission.READ_CONTACTS).check();

                }

            }
        });
        // Request code 8 sends the picked number to the electricity account field, utedtaccno2.
        utbtnphbookacc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();

                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
                    System.out.println("alll granted==============");
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 8);

                } else {
                    System.out.println("notttt granted==============");

                    TedPermission.create().setPermissionListener(permissionlistener).setRationaleTitle("Contact Permission").setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.").setPermissions(Manifest.permission.READ_CONTACTS).check();

                }

            }
        });
        utbtncustinfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String accno=utedtaccno2.getText().toString().trim();
                int pos = utspinoperator.getSelectedItemPosition();
                String optr = utProviders[pos];
                // Name and code come from the parallel arrays at the same spinner position; for
                // example, position 4 gives "TataPower" and "TATA".
                String optrcode = eleProvidershhcode[pos];

                if(accno.length()<=0)
                {
                    Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
                }else if(pos==0)
                {
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                }else if(optrcode.equalsIgnoreCase(""))
                {
                    Toast.makeText(contfrggrech, "Customer Info not available for "+optr, Toast.LENGTH_LONG).show();
                }else
                {
                    if(optr.equalsIgnoreCase("TorrentPowerSurat"))
                    {
                        optrcode="TORRENTSURAT";
                    }else if(optr.equalsIgnoreCase("TorrentPowerAhemdabad"))
                    {
                        optrcode="TORRENTAHME";
                    }
                    // Differs from the gas lookup only in the service path and the dialog title;
                    // the reply handling below follows the gas flow step by step.
                    String REQURL="http://planapi.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

                    REQURL=REQURL.replaceAll("<mobi>", accno);
                    REQURL=REQURL.replaceAll("<optr>", URLEncoder.encode(""+optrcode));

                    final String REQUESTURL=REQURL;

                    final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
                    progressDialog.setIcon(R.drawable.smallicon);
                    progressDialog.setTitle("Sending Request!!!");
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();

                    (new Thread()
                    {
                        String resp="";
                        Message grpresp = Message.obtain();

                        // Built while the Thread is constructed inside the click handler, so, as
                        // in the gas flow, its messages are handled on the main thread.
                        private Handler grpmessageHandler2 = new Handler()
                        {
                            @Override
                            public void handleMessage(Message msg)
                            {
                                super.handleMessage(msg);

                                if (msg.what == 2)
                                {
                                    progressDialog.dismiss();

                                    if(!resp.equalsIgnoreCase(""))
                                    {
                                        try
                                        {
                                            resp="["+resp+"]";

                                            JSONArray jaa = new JSONArray(resp);

                                            for (int i = 0; i < jaa.length(); i++)
                                            {
                                                JSONObject jaa1 = jaa.getJSONObject(i);
                                                String tel=jaa1.getString("tel").trim();
                                                String operator=jaa1.getString("operator").trim();
                                                String records=jaa1.getString("records").trim();
                                                String status=jaa1.getString("status").trim();

                                                if(status.trim().equalsIgnoreCase("1"))
                                                {
                                                    JSONArray JA1=new JSONArray(records);

                                                    for (int j = 0; j < JA1.length(); j++)
                                                    {
                                                        final JSONObject jaac = JA1.getJSONObject(j);

                                                        String Billamount=jaac.getString("Billamount").trim();
                                                        String CustomerName=jaac.getString("CustomerName").trim();
                                                        String Duedate=jaac.getString("Duedate").trim();
                                                        String Billdate=jaac.getString("Billdate").trim();

                                                        final Dialog dialog = new Dialog(contfrggrech);
                                                        dialog.getWindow();
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(R.layout.dthcustinfodialog);
                                                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                        dialog.setCancelable(true);

                                                        TextView textcustinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
                                                        TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                                        TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                                        TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                                        TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                                        TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                                        TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                                        TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                                        Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                                        textcustinfottl.setText("Electricity Customer Info");
                                                        textdthoperator.setText(""+tel+" - "+operator);
                                                        textdthcustname.setText("Name : "+CustomerName);
                                                        textdthstatus.setText("");
                                                        textdthmonthrech.setText("Bill Amount : "+(Billamount.replace("\\u00a0", "")));
                                                        textdthbalance.setText("Bill Date : "+Billdate);
                                                        textdthplan.setText("Due Date : "+Duedate);
                                                        textdthnextrech.setText("");

                                                        utedtcustnameorigin.setText(""+CustomerName.trim());
                                                        utedtamount.setText(""+(Billamount.replace("\\u00a0", "")).replace("Rs.", "").trim());

                                                        textdthcustclose.setOnClickListener(new OnClickListener()
                                                        {

                                                            @Override
                                                            public void onClick(View arg0)
                                                            {
                                                                dialog.dismiss();

                                                            }
                                                        });

                                                        dialog.show();
                                                    }
                                                }else
                                                {
                                                    Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                        }
                                    }else
                                    {
                                        Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        };

                        // Sends what=2 on both paths, so the progress dialog shown above is
                        // dismissed even when the request fails.
                        public void run()
                        {
                            try
                            {
                                grpresp.what = 2;

                                resp = CustomHttpClient.executeHttpGet(REQUESTURL);

                                System.out.println("oper=="+resp);

                                Bundle bndl = new Bundle();
                                bndl.putString("text", "");
                                grpresp.setData(bndl);
                            } catch (Exception e)
                            {
                                Bundle bndl = new Bundle();
                                bndl.putString("text", "");
                                grpresp.setData(bndl);

                                e.printStackTrace();

                                resp = "";
                            }
                            grpmessageHandler2.sendMessage(grpresp);
                        }
                    }).start();
                }

            }
        });

        // Electricity proceed: the shared checks run first, then MSEDC also needs a cycle and a
        // billing unit. Those early returns leave every field as typed so the user can correct
        // them.
        utbtnproceed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String utedtsubdivs = utedtsubdiv.getText().toString().trim();
                String utedtamounts = utedtamount.getText().toString().trim();
                String utedtacc = utedtaccno2.getText().toString().trim();
                String utedtcustname1 = utedtcustname.getText().toString().trim();
                String utedtcustnames = utedtcustnameorigin.getText().toString().trim();
                String custmob=utedtcustmobile2.getText().toString().trim();

                int pos = utspinoperator.getSelectedItemPosition();
                String optr = utProviders[pos];

                if(utedtacc.length()<=0)
                {
                    Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
                }else if(utedtamounts.replace(" ", "").trim().length()<=0)
                {
                    Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                }else if(custmob.length()!=10)
                {
                    Toast.makeText(contfrggrech, "Invalid Customer Mobile.", Toast.LENGTH_LONG).show();
                }else if(utedtcustnames.length()<=0)
                {
                    Toast.makeText(contfrggrech, "Invalid Customer Name.", Toast.LENGTH_LONG).show();
                }else if(pos==0)
                {
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                }else
                {
                    if(optr.equalsIgnoreCase("MSEDC"))
                    {
                        if(utedtsubdivs.length()<=0)
                        {
                            Toast.makeText(contfrggrech, "Invalid Cycle.", Toast.LENGTH_LONG).show();
                            return;
                        }else if(utedtcustname1.length()<=0)
                        {
                            Toast.makeText(contfrggrech, "Invalid Billing Unit.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    utedtaccno2.setText("");
                    utedtamount.setText("");
                    utedtsubdiv.setText("");
                    utedtcustname.setText("");

                    // The second and third hyphen fields of the account token depend on the
                    // operator. MSEDC sends its cycle and billing unit, the Torrent operators send
                    // their city and NA, and all others send NA-NA. For example, MSEDC with
                    // account 12345, cycle 7 and unit 4512 gives "12345-7-4512-<name>-<mobile>".
                    if(optr.equalsIgnoreCase("MSEDC"))
                    {
                        String REQUESTSTRING="BP " + optr + " " + utedtacc + "-" + utedtsubdivs + "-" + utedtcustname1 + "-" + utedtcustnames.replace(" ", "_") + "-" + custmob + " " + utedtamounts.replace(" ", "").trim() + " " + Apputils.RECHARGE_REQUEST_PIN;
                        String message=utedtacc+"\n"+utedtcustnames+"\n"+custmob+"\n"+utedtsubdivs+"\n"+utedtcustname1+"\n"+optr+"\nELECTRICITY\n"+ utedtamounts.replace(" ","").trim()+" Rs";

                        createConfirmDialog(REQUESTSTRING,message);
                    }else if(optr.equalsIgnoreCase("TorrentPowerSurat"))
                    {
                        String REQUESTSTRING="BP " + optr + " " + utedtacc + "-Surat-NA-" + utedtcustnames.replace(" ", "_") + "-" + custmob + " " + utedtamounts.replace(" ", "").trim() + " " + Apputils.RECHARGE_REQUEST_PIN;
                        String message=utedtacc+"\n"+utedtsubdivs+"\n"+utedtcustnames+"\n"+custmob+"\n"+optr+"\nELECTRICITY\n"+ utedtamounts.replace(" ","").trim()+" Rs";

                        createConfirmDialog(REQUESTSTRING,message);
                    }else if(optr.equalsIgnoreCase("TorrentPowerAhemdabad"))
                    {
                        String REQUESTSTRING="BP " + optr + " " + utedtacc + "-Ahemdabad-NA-" + utedtcustnames.replace(" ", "_") + "-" + custmob + " " + utedtamounts.replace(" ", "").trim() + " " + Apputils.RECHARGE_REQUEST_PIN;
                        String message=utedtacc+"\n"+utedtsubdivs+"\n"+utedtcustnames+"\n"+custmob+"\n"+optr+"\nELECTRICITY\n"+ utedtamounts.replace(" ","").trim()+" Rs";

                        createConfirmDialog(REQUESTSTRING,message);
                    }else
                    {
                        String REQUESTSTRING="BP " + optr + " " + utedtacc + "-NA-NA-" + utedtcustnames.replace(" ", "_") + "-" + custmob + " " + utedtamounts.replace(" ", "").trim() + " " + Apputils.RECHARGE_REQUEST_PIN;
                        String message=utedtacc+"\n"+utedtcustnames+"\n"+custmob+"\n"+optr+"\n\n"+"ELECTRICITY\n"+ utedtamounts.replace(" ","").trim()+" Rs";

                        createConfirmDialog(REQUESTSTRING,message);
                    }
                }
            }
        });
    }

    /**
     * Shows a server reply in the shared custom dialog with a scrollable message body. OK and
     * Cancel both just close it, and setCancelable(false) stops the back key from dismissing it.
     */
    private void getInfoDialog(String msg)
    {
        final Dialog dialog = new Dialog(contfrggrech);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        title.setText("Utility Info");

        TextView tv = (TextView) dialog.findViewById(R.id.textViewmsg1);
        tv.setText(msg);
        tv.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);

        Button buttonOk = (Button) dialog.findViewById(R.id.BTN_OK1);

        buttonOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        Button buttoncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);

        buttoncancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Confirmation step: the parameter message carries the command to send and msg the summary to
     * show. Confirm passes the command to doRequest with the stored login mobile and closes the
     * dialog whether or not that call throws. Cancel closes without sending.
     */
    private void createConfirmDialog(final String message, String msg)
    {
        final Dialog dialog = new Dialog(contfrggrech);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        title.setText("Confirm Details");

        TextView tv = (TextView) dialog.findViewById(R.id.textViewmsg1);
        tv.setText(msg);

        dialog.setCancelable(false);

        Button buttonOk = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOk.setText("Confirm");
        buttonOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    doRequest(Apputils.RECHARGE_REQUEST_MOBILENO, message);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        Button buttoncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);

        buttoncancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Sends one command to the recharge API on a worker thread and shows the reply in
     * getInfoDialog. It then reloads the transaction list so the new entry can appear. The
     * progress dialog is dismissed in the handler after the reply has been handled.
     */
    private void doRequest(final String mob, final String msg) throws Exception
    {
        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        (new Thread()
        {
            private Handler grpmessageHandler2 = new Handler()
            {
                @Override
                public void handleMessage(Message msgf)
                {
                    super.handleMessage(msgf);

                    if (msgf.what == 2)
                    {
                        try
                        {
                            Bundle bndl = msgf.getData();
                            // An empty response, including one left empty by a failed request,
                            // still opens the info dialog with a blank body. The catch turns any
                            // other error into a Toast.
                            String result = bndl.getString("text").trim();

                            getInfoDialog(""+result);

                        }catch (Exception e)
                        {
                            Toast.makeText(contfrggrech,""+e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                        methodLastlist();
                    }
                }
            };

            // Builds "Mob=<mobile>&message=<encoded>&source=ANDROID" after the base address. The
            // message is URL-encoded, so each space in "BP X 1-NA-NA-a_b-9876543210 500 1234" is
            // sent as "+".
            public void run()
            {
                String response = "";
                try
                {
                    String url1 = new String("http://acmetopup.example/ReCharge/APIs.aspx?");
                    String mn = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");

                    mn = mn.replaceAll("<message>", URLEncoder.encode(msg));
                    mn = mn.replaceAll("<mobile_number>", mob);

                    String url = url1 + mn;

                    response = CustomHttpClient.executeHttpGet(url);

                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    e.printStackTrace();
                }

                // Built after the try, so the reply message is posted on success and on failure
                // alike.
                Message msgf = Message.obtain();
                msgf.what = 2;

                Bundle bndl = new Bundle();
                bndl.putString("text", response);
                msgf.setData(bndl);

                grpmessageHandler2.sendMessage(msgf);
            }
        }).start();
    }

    /**
     * Requests the recent transactions with the command "Last5 <pin>" and passes the URL to
     * DownloadLast25, which parses and shows them. Called at start and after each doRequest reply.
     */
    private void methodLastlist()
    {
        final String message="Last5 " +Apputils.RECHARGE_REQUEST_PIN;

        String url1 = new String("http://acmetopup.example/ReCharge/APIs.aspx?");
        String mn = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");

        // URLEncoder turns the space into "+", so "Last5 1234" is sent as "Last5+1234".
        mn = mn.replaceAll("<message>", URLEncoder.encode(message));
        mn = mn.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO);

        String url = url1 + mn;

        new DownloadLast25().execute(url);

    }

    /**
     * Sends a complaint or complaint-status command and shows the reply with each "</br>" turned
     * into a dashed separator line. Unlike doRequest, it does not reload the transaction list
     * afterwards.
     */
    private void doRequestcomp(final String mob, final String msg) throws Exception
    {
        final ProgressDialog progressDialog = ProgressDialog.show(contfrggrech, "Sending Request!!!", "Please Wait...");

        (new Thread()
        {
            private Handler grpmessageHandler2 = new Handler()
            {
                @Override

                public void handleMessage(Message msgf)
                {
                    super.handleMessage(msgf);
                    if (msgf.what == 2)
                    {
                        String res = msgf.getData().getString("text");
                        System.out.println("res=" + res);

                        progressDialog.dismiss();
                        // For example, "Complaint raised</br>Status pending" is shown as two lines
                        // with a dashed line between them.
                        res = res.replace("</br>", "\n------------------------\n");
                        getInfoDialog(res);
                    }
                }
            };

            public void run()
            {
                try
                {
                    // Waits 300 ms, in three 100 ms sleeps, before sending. An interrupt is only
                    // logged, and the request is still sent.
                    int sleepCount = 0;
                    while (sleepCount < 300)
                    {
                        sleep(100);
                        sleepCount += 100;
                    }
                } catch (InterruptedException e)
                {

                    e.printStackTrace();
                }
                String url1 = new String("http://acmetopup.example/ReCharge/APIs.aspx?");
                String mn = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");

                mn = mn.replaceAll("<message>", URLEncoder.encode(msg));
                mn = mn.replaceAll("<mobile_number>", mob);
                String url = url1 + mn;

                String res = "";
                try
                {
                    res = CustomHttpClient.executeHttpGet(url);

                } catch (Exception e)
                {
                    e.printStackTrace();

                    res = "";
                }

                Message msgf = Message.obtain();
                msgf.what = 2;
                Bundle bndl = new Bundle();
                bndl.putString("text", res);
                msgf.setData(bndl);
                grpmessageHandler2.sendMessage(msgf);
            }

        }).start();

    }

    /**
     * Fetches the recent-transactions text in the background and builds a new list adapter on the
     * main thread. If several URLs are passed, only the last reply is kept; the one caller passes
     * a single URL.
     */
    public class DownloadLast25 extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... urls)
        {
            String response = "";
            for (String url : urls)
            {
                try
                {
                    response = CustomHttpClient.executeHttpGet(url);
                    System.out.println("last25=" + response);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Expected reply: rows separated by "<br>" and fields by "*". Field 0 holds
            // "label:status", followed by 1 transaction id, 2 mobile, 3 operator, 4 and 6 the two
            // balance figures, 5 amount, 7 commission and 8 date-time.
            List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();
            String[] msgg;

            if (result != null)
            {
                try
                {
                    // indexOf > 0 needs a "<br>" after the first character. A reply with no
                    // "<br>", or one that starts with it, gives an empty list.
                    if (result.indexOf("<br>") > 0)
                    {
                        msgg = result.split("<br>");

                        for (int i = 0; i < msgg.length; i++)
                        {
                            msgg[i] = msgg[i].replaceAll("<br>", "");
                            // Commas are removed from the whole row, so "1,250.00" is stored as
                            // "1250.00".
                            msgg[i] = msgg[i].replaceAll(",", "");

                            ModelClassLastTransaction mcl = new ModelClassLastTransaction();

                            // "*" is a regex metacharacter, so split needs it escaped.
                            final String[] separated = msgg[i].split("\\*");

                            if (separated.length > 0)
                            {
                                // Status is the text after the first colon, upper-cased:
                                // "Status:success" gives "SUCCESS", which getView later colours by
                                // matching. A field with no colon is kept whole, because indexOf
                                // returns -1 and substring then starts at 0.
                                int ps = separated[0].indexOf(":");
                                mcl.setStatus(separated[0].substring(ps + 1, separated[0].length()).toUpperCase().trim());
                                mcl.setTxnid(separated[1].trim());
                                mcl.setDatetime(separated[8].trim());
                                mcl.setMobileno(separated[2].trim());
                                mcl.setOperator(separated[3].trim().toUpperCase());
                                mcl.setAmount(separated[5].trim());
                                // The two balance figures are joined with a dash; for example,
                                // "100" and "90" give "100 - 90".
                                mcl.setBalance(separated[4].trim() + " - " + separated[6].trim());
                                mcl.setCommission(separated[7].trim());
                                detaillist.add(mcl);
                            }
                        }
                    }
                } catch (Exception e)
                {
                    // A row with fewer than nine fields throws an index exception, and this catch
                    // then empties the whole list, so the screen shows no rows at all.
                    detaillist.clear();
                }
            }

            // The adapter is replaced rather than updated, so the list shows the latest parse and
            // is empty when the fetch or the parse failed.
            TansAdapter customAdapter = new TansAdapter(contfrggrech, detaillist);
            ListViewcrdr2.setAdapter(customAdapter);
            customAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Draws a one-page A4 receipt with DynamicPDF labels at fixed vertical positions, writes it to
     * destination, and opens a share chooser for it through a FileProvider URI. The dealer name
     * comes from the "un_name" preference and the retailer mobile from the stored login.
     */
    private void generatePDFFile20ttuti(String destination,ModelClassLastTransaction mlt)
    {

            try
            {
                // Create a pdf Documnet
                Document pdfDocument = new Document();

                pdfDocument.setCreator("Acme");
                pdfDocument.setAuthor("Acme");
                pdfDocument.setTitle("pdf");

                // A4 portrait with 30-point margins. Each detail Label is 580 wide and 25 high and
                // sits 30 points below the previous one, from y=90 to y=390.
                Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30.0f);

                Label text4 = new Label("Acme Topup", 0, 0, 580, 25, Font.getHelveticaBold(), 30, TextAlign.CENTER, Color.a("blue"));
                page.getElements().add(text4);

                Label text0 = new Label("Transaction Receipt", 0, 0 + 60, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                page.getElements().add(text0);

                Label text = new Label("--------------------------------", 0, 0 + 70, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                page.getElements().add(text);

                Label text1 = new Label("Txn. Id : "+mlt.getTxnid(), 0, 0 + 90, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(text1);

                Label text2 = new Label("Date : "+mlt.getDatetime(), 0, 0 + 120, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(text2);

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                String shopname = pref.getString("un_name","");

                Label text5 = new Label("Dealer Name : "+shopname, 0, 0 + 150, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(text5);

                Label text3 = new Label("Operator Name : "+mlt.getOperator(), 0, 0 + 180, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(text3);

                Label text11 = new Label("Incentive : "+mlt.getCommission(), 0, 0 + 210, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(text11);

                Label text33 = new Label("Amount : "+mlt.getAmount(), 0, 0 + 240, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(text33);

                Label text44 = new Label("Mobile No : "+mlt.getMobileno(), 0, 0 + 270, 580, 25, Font.getHelveticaBold(), 14, TextAlign.LEFT, Color.a("blue"));
                page.getElements().add(text44);

                Label text55 = new Label("Status : "+mlt.getStatus(), 0, 0 + 300, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(text55);

                Label text6 = new Label("Retailer Info", 0, 0 + 330, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                page.getElements().add(text6);

                Label text7 = new Label("--------------------------------", 0, 0 + 340, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
                page.getElements().add(text7);

                Label text8 = new Label("Name : "+shopname, 0, 0 + 360, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(text8);

                Label text9 = new Label("Mobile No : "+Apputils.RECHARGE_REQUEST_MOBILENO, 0, 0 + 390, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
                page.getElements().add(text9);

                // Add a Page to the document.

                pdfDocument.getPages().add(page);

                // draw writes the file. The existence check below skips sharing when nothing was
                // written.
                pdfDocument.draw(destination);

                File file = new File(destination);

                if(file.exists())
                {
                    try
                    {
                        //Write code to share the pdf file
                        Uri contentUri = FileProvider.getUriForFile(contfrggrech, "com.garbera.recharge.provider", file);

                        // getUriForFile needs an authority that matches a FileProvider declared
                        // for the app; if it or the chooser throws, the empty catch drops the
                        // error and nothing is shared. FLAG_GRANT_READ_URI_PERMISSION lets the
                        // receiving app read the content URI.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType("application/pdf");
                        contfrggrech.startActivity(Intent.createChooser(shareIntent, "Share Receipt via"));

                    } catch (Exception e)
                    {

                    }
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
    }
    /**
     * Requests the news text with the command "news <pin>" and passes the URL to DownloadNews.
     */
    private void updatenews()
    {
        final String message="news " +Apputils.RECHARGE_REQUEST_PIN;

        String url1 = new String("http://acmetopup.example/ReCharge/APIs.aspx?");
        String mn = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");

        mn = mn.replaceAll("<message>", URLEncoder.encode(message));
        mn = mn.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO);

        String url = url1 + mn;

        new DownloadNews().execute(url);

    }
    /**
     * Downloads the news text off the main thread, shows it in the marquee, and stores the shown
     * text under "newsmsg".
     */
    public class DownloadNews extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... urls)
        {
            String response = "";
            for (String url : urls)
            {
                try
                {
                    response = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result)
        {
			  try
        {
            if (result != null && !result.equals(""))
            {
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                // The text is repeated three times with runs of spaces between, so the marquee has
                // a long line to scroll. Html.fromHtml renders any markup in the reply, so the
                // view shows styled text while the preference keeps the raw text.
                editor.putString("newsmsg", (result.trim() + "                           "
                        + result.trim() + "                                  "
                        + result.trim()));
                editor.commit();
                textnews.setText(Html.fromHtml(result.trim() + "                           "
                        + result.trim() + "                                  "
                        + result.trim()));
            } else
            {
                // A null or empty reply, or any exception while saving or showing the text, falls
                // back to a fixed welcome line repeated three times.
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putString("newsmsg", "Welcome To Acme Topup                           Welcome To Acme Topup"
                        + "                                  Welcome To Acme Topup                                  ");
                editor.commit();
                textnews.setText("Welcome To Acme Topup                           Welcome To Acme Topup"
                        + "                                  Welcome To Acme Topup                                  ");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
            editor.putString("newsmsg", "Welcome To Acme Topup                           Welcome To Acme Topup"
                    + "                                  Welcome To Acme Topup                                  ");
            editor.commit();
            textnews.setText("Welcome To Acme Topup                           Welcome To Acme Topup"
                    + "                                  Welcome To Acme Topup                                  ");
        }
    }
    }
    /**
     * Adapter for the transaction list. Each row shows one parsed transaction and has complaint,
     * complaint-status and receipt buttons tied to that row's transaction.
     */
    public class TansAdapter extends BaseAdapter
    {
        private Context context;
        private List<ModelClassLastTransaction> detaillist2;
        private LayoutInflater inflater;

        public TansAdapter(Context context, List<ModelClassLastTransaction> beans)
        {
            this.context = context;
            this.detaillist2 = beans;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int pos)
        {
            // Returns the position, not the transaction; code that needs the data reads
            // detaillist2 directly.
            return pos;
        }

        @Override
        public long getItemId(int pos)
        {
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            // Rows are recycled: the views are looked up once, when a row is first inflated, and
            // cached in a ViewHolder tag. Listeners are set again on every bind so that a recycled
            // row acts on its new transaction.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.lasttransrownewc, parent, false);

                holder = new ViewHolder();

                holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) convertView.findViewById(R.id.textinsentive);
                holder.row22 = (TextView) convertView.findViewById(R.id.textmobileno);
                holder.row33 = (TextView) convertView.findViewById(R.id.texttransactionid);
                holder.row44 = (TextView) convertView.findViewById(R.id.textstatus);
                holder.row55 = (TextView) convertView.findViewById(R.id.textbalance);
                holder.row66 = (TextView) convertView.findViewById(R.id.textamount);
                holder.img00 = (ImageView) convertView.findViewById(R.id.imageoperator);

                holder.btn_printrec = (Button) convertView.findViewById(R.id.btn_printrec);

                holder.btn_complst = (Button) convertView.findViewById(R.id.btn_complst);
                holder.btn_comstlst = (Button) convertView.findViewById(R.id.btn_comstlst);

                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelClassLastTransaction mlt=detaillist2.get(position);
            
            String status = mlt.getStatus();
            final String optr = mlt.getOperator();
            final String mobile = mlt.getMobileno();

            holder.row00.setText("" + mlt.getDatetime());
            holder.row11.setText("Incentive " + mlt.getCommission());
            holder.row22.setText("" + mlt.getMobileno());
            holder.row33.setText("" + mlt.getTxnid());
            holder.row55.setText("" + mlt.getBalance());
            holder.row66.setText("" + mlt.getAmount());
            holder.row44.setText("" + status);

            // Red for any status containing FAIL, grey for SUCCESS, black for anything else.
            // Status was upper-cased during parsing, so a server "failed" still matches.
            if (status.contains("FAIL"))
            {
                holder.row44.setTextColor(android.graphics.Color.parseColor("#ff0000"));
            } else if (status.contains("SUCCESS"))
            {
                holder.row44.setTextColor(android.graphics.Color.parseColor("#606060"));
            } else
            {
                holder.row44.setTextColor(android.graphics.Color.parseColor("#000000"));
            }
            // Stays -1 when no name matches. The loop does not stop at the first match, so a later
            // match replaces an earlier one.
            int optrPos = -1;

            for (int i = 0; i < allProviderArray.length; i++)
            {
                if (optr.contains(allProviderArray[i].toUpperCase()))
                {
                    optrPos = i;
                }
            }
            // Some operators at the end of the list have no image of their own
            if(optrPos!=-1 && optrPos < allProviderArrayImages.length)
            {
                holder.img00.setImageResource(allProviderArrayImages[optrPos]);
            }else {
                holder.img00.setImageResource(R.drawable.noop);
            }

            // Complaint dialog: the remark must be at least three characters after trimming. The
            // command "com <txnid> <pin> <remark>" is then sent through doRequestcomp.
            holder.btn_complst.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    final String txnid=mlt.getTxnid();

                    final Dialog dialog = new Dialog(contfrggrech);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.complaintdialog);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                    TextView txtcomrechid = (TextView) dialog.findViewById(R.id.txtcomrechid);
                    txtcomrechid.setText("Recharge ID: " + txnid);

                    final EditText edtcomremark = (EditText) dialog.findViewById(R.id.edtcomremark);

                    dialog.setCancelable(false);

                    Button btncomsubmit = (Button) dialog.findViewById(R.id.btncomsubmit);

                    btncomsubmit.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            String cmt=edtcomremark.getText().toString().trim();
                            // For example, "ok" (2 characters) is rejected and "bad" (3
                            // characters) is accepted.
                            if (cmt.length() <= 2)
                            {
                                Toast.makeText(contfrggrech, "Please enter proper Remark.", Toast.LENGTH_LONG).show();
                            } else
                            {
                                dialog.dismiss();

                                String msg = "com " + txnid + " " + Apputils.RECHARGE_REQUEST_PIN + " " + cmt;
                                try
                                {
                                    doRequestcomp(Apputils.RECHARGE_REQUEST_MOBILENO, msg);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

                    Button btncomcancel = (Button) dialog.findViewById(R.id.btncomcancel);

                    btncomcancel.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });

            holder.btn_comstlst.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Complaint status needs no input from the user: "comstatus <txnid> <pin>".
                    String msgf = "comstatus " + mlt.getTxnid() + " " + Apputils.RECHARGE_REQUEST_PIN;

                    try
                    {
                        doRequestcomp(Apputils.RECHARGE_REQUEST_MOBILENO, msgf);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            holder.btn_printrec.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The receipt name joins the operator (lower-cased, spaces turned to
                    // underscores), the mobile and a timestamp in which hh is the 12-hour clock.
                    // Operator "AIRTEL DTH" with mobile 9876543210 gives
                    // "airtel_dth9876543210_<ddMMyyyy>_<hhmmss>.pdf".
                    DateFormat df = new SimpleDateFormat("ddMMyyyy_hhmmss");
                    Date today = Calendar.getInstance().getTime();
                    String recdttmss = df.format(today);
                    String receiptname = optr.toLowerCase().replace(" ", "_") + mobile + "_" + recdttmss + ".pdf";
                    String FILEPATH2 = "";

                    try {
                        // From Android 11 (R) the app-specific Downloads directory is used; older
                        // versions use the external storage root. A failure leaves the base path
                        // empty.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            FILEPATH2 = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                    .toString();
                        } else {
                            FILEPATH2 = Environment.getExternalStorageDirectory().toString();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FILEPATH2 = "";
                    }

                    // mkdir creates a single level, so the app folder is made before ReceiptFolder
                    // inside it. Both calls do nothing when the folder already exists.
                    File createdFileFolder = new File(FILEPATH2 + "/Acme");
                    createdFileFolder.mkdir();
                    FILEPATH2 = FILEPATH2 + "/Acme";

                    File createdFileFolder1 = new File(FILEPATH2 + "/ReceiptFolder");
                    createdFileFolder1.mkdir();

                    // Reads the transaction at the bound position again when the button is
                    // clicked, hiding the mlt captured at bind time; both refer to the same list
                    // entry.
                    ModelClassLastTransaction mlt = detaillist2.get(position);
                    try
                    {
                        generatePDFFile20ttuti(FILEPATH2 + "/ReceiptFolder/" + receiptname,mlt);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });


            return convertView;
        }

        /**
         * Caches a row's views so that getView avoids calling findViewById on every bind.
         */
        public class ViewHolder
        {
            public TextView row00, row11, row22, row33, row44, row55, row66;
            public Button btn_printrec, btn_comstlst, btn_complst;
            public ImageView img00;
        }
    }
/**
 * Hides the soft keyboard for the activity window through the static context. Any failure, such as
 * the context not being an Activity, is ignored.
 */
public static void hideKeyboard()
{
    try
    {
        final InputMethodManager imm = (InputMethodManager) contfrggrech.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) contfrggrech).getWindow().getDecorView().getWindowToken(), 0);
    }catch (Exception e)
    {
    }
}
    /**
     * Receives contact picks started with request codes 5 to 8. Other codes and cancelled picks
     * are ignored.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        if (reqCode == 5 || reqCode == 6 || reqCode == 7 || reqCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri result = data.getData();
                    ContentResolver cr = this.getActivity().getContentResolver();
                    // Queries only the phone-number column of the picked row and uses the first
                    // row, if there is one.
                    Cursor phones = cr.query(result, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                    if (phones != null) {
                        if (phones.moveToNext()) {
                            String phone = phones.getString(0).trim();

                            System.out.println("phone1=" + phone);

                            // Keeps digits only, then the last ten when there are more: "+91
                            // 98765-43210" becomes "919876543210" and then "9876543210". Numbers
                            // under ten digits are dropped with only a log line.
                            phone = phone.replaceAll("[\\D]", "").trim();


                            System.out.println("phone2=" + phone);
                            if (phone.length() >= 10) {
                                if(phone.length() > 10)
                                {
                                    phone = phone.substring(phone.length()-10);
                                }
                                // Code 5 fills the gas customer mobile, 6 the gas account, 7 the
                                // electricity customer mobile, and any other code (8) the
                                // electricity account.
                                if (reqCode == 5) {
                                    utedtcustmobile1.setText("" + phone);
                                } else if (reqCode == 6) {
                                    utedtaccno1.setText("" + phone);

                                } else if (reqCode == 7) {
                                    utedtcustmobile2.setText("" + phone);

                                } else {
                                    utedtaccno2.setText("" + phone);
                                }
                            }else
                            {
                                System.out.println("else phone1 length small");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
