/*
 * Runs a recharge screen as a fragment whose single inflated layout holds four panels;
 * methodRecharge, methodRechargePP, methodDth and methodLL each show their panel, hide the other
 * three and attach fresh listeners. A proceed button builds a space-separated command ending in
 * the stored PIN, createConfirmDialog shows it for approval, and doRequest sends it as a GET query
 * and shows the reply. Operator, offer, plan and customer lookups run on plain threads whose
 * Handlers, built on the UI thread, parse the JSON and open dialogs. Loading news, then balance,
 * then the last transactions forms one chained sequence.
 */
package com.garbera.recharge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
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
import com.squareup.picasso.Picasso;
import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences deprecation warnings for the ProgressDialog, AsyncTask, no-argument Handler,
 * PreferenceManager and single-argument URLEncoder.encode calls this class relies on throughout.
 */
@SuppressWarnings("deprecation")
public class FragmentRecharge extends Fragment {
    /**
     * Static so that the static hideKeyboard can reach it. onCreateView sets it from the
     * container, and the dialogs, toasts, preference reads and Activity casts across the class all
     * go through it; each new view of this fragment overwrites it, so the most recently created
     * one wins.
     */
    private static Context contfrggrech;
    /**
     * One listener shared by every TedPermission request in this class. Both callbacks only print,
     * so granting a permission does not resume the action that asked for it; the user has to tap
     * the button again.
     */
    PermissionListener permissionlistener;
    /**
     * Root of the inflated layout. The panel methods look their widgets up through it on every
     * call, so repeated calls find the same view objects and replace their listeners rather than
     * adding new views.
     */
    private View rootView;
    /**
     * Panel containers, one per service. After any panel method runs, exactly one of these four is
     * VISIBLE and the other three are GONE.
     */
    private LinearLayout linlayrecharge, linlaydth, linlaypp, linlayll;
    /**
     * Header icons: imagerefresh restarts the news, balance and transaction chain, imageoffer
     * opens the banner list, and imagehomecomm finishes the activity and opens the login screen.
     */
    private ImageView imagerefresh, imagehomecomm, imageoffer;
    /**
     * Holds the last-transaction rows; DownloadLast25 binds a new TansAdapter to it every time its
     * request completes, replacing the previous rows.
     */
    private ListView ListViewcrdr2;
    private LinearLayout linlaybottombalance;
    /**
     * textuserbalance starts blank in onCreateView and is filled by DownloadBalance; textnews
     * shows the news text as a one-line marquee.
     */
    private TextView textusertype, textusername, textuserbalance, textnews;
    /**
     * Kept as fields because onActivityResult writes a picked contact number into one of them by
     * request code: 5 goes to rechedtmobile1, 6 to rechedtmobile2, 7 to dthedtmobile and 8 to
     * lledtaccno.
     */
    private EditText lledtaccno, rechedtmobile1, rechedtmobile2, dthedtmobile;
    /**
     * Remembers the watcher methodRecharge attached, so the next call can remove it before adding
     * a new one. Without that, every return to the prepaid panel would stack another watcher and
     * fire one more operator lookup per ten-digit number.
     */
    private TextWatcher operatorLookupWatcher;
    /**
     * Underline markers under the four tab headers; the panel methods keep the active one VISIBLE
     * and the rest INVISIBLE so the header row does not shift.
     */
    private TextView txtlinerecharge, txtlinerechargepp, txtlinedth, txtlinell;
    /**
     * The OTP entry dialog. showOTPdialog dismisses whatever is stored here before creating and
     * storing a new one, so at most one OTP dialog from this field is open.
     */
    private Dialog viewDialog112;

    /**
     * Circle names for the simple-plan dialog. The selected name itself, URL-encoded, is sent as
     * the circle value, so spinner position n sends circlenameplan[n]; 23 entries.
     */
    private final String[] circlenameplan = new String[]
            {"Andhra Pradesh Telangana",
                    "Assam",
                    "Bihar Jharkhand",
                    "Chennai",
                    "Delhi NCR",
                    "Gujarat",
                    "Haryana",
                    "Himachal Pradesh",
                    "Jammu Kashmir",
                    "Karnataka",
                    "Kerala",
                    "Kolkata",
                    "Madhya Pradesh Chhattisgarh",
                    "Maharashtra Goa",
                    "Mumbai",
                    "North East",
                    "Orissa",
                    "Punjab",
                    "Rajasthan",
                    "Tamil Nadu",
                    "UP East",
                    "UP West",
                    "West Bengal"
            };

    /**
     * Image ids paired by index with circlenameplan for CustomAdapter; 23 entries, so both arrays
     * must grow or shrink together.
     */
    private final Integer[] circlenameplanImage = new Integer[]
            {0,//"Andhra Pradesh Telangana",
                    0,//"Assam",
                    0,//"Bihar Jharkhand",
                    0,//"Chennai",
                    0,//"Delhi NCR",
                    0,//"Gujarat",
                    0,//"Haryana",
                    0,//"Himachal Pradesh",
                    0,//"Jammu Kashmir",
                    0,//"Karnataka",
                    0,//"Kerala",
                    0,//"Kolkata",
                    0,//"Madhya Pradesh Chhattisgarh",
                    0,//"Maharashtra Goa",
                    0,//"Mumbai",
                    0,//"North East",
                    0,//"Orissa",
                    0,//"Punjab",
                    0,//"Rajasthan",
                    0,//"Tamil Nadu",
                    0,//"UP East",
                    0,//"UP West",
                    0,//"West Bengal"
            };

    /**
     * Circle names for the circle spinner in the rechbtnbsnlinfo dialog; 38 entries, index-aligned
     * with circlebsnlcode and circlebsnlimg.
     */
    private final String[] circlebsnlname = new String[]
            {"Andaman and Nicobar",
                    "Andhra Pradesh",
                    "Arunachal Pradesh",
                    "Assam",
                    "Bihar",
                    "Chhattisgarh",
                    "Chandigarh",
                    "Chennai",
                    "Daman and Diu",
                    "Dadra and Nagar Haveli",
                    "Gujarat",
                    "Goa",
                    "Haryana",
                    "HimachalPradesh",
                    "Jammu and Kashmir",
                    "Jharkhand",
                    "Karnataka",
                    "Kerala",
                    "Kolkata",
                    "Lakshadweep",
                    "Madhya Pradesh",
                    "Maharashtra",
                    "Manipur",
                    "Meghalaya",
                    "Mizoram",
                    "Nagaland",
                    "Odisha",
                    "Punjab",
                    "Puducherry",
                    "Rajasthan",
                    "Sikkim",
                    "Tamilnadu",
                    "Telangana",
                    "Tripura",
                    "UP East",
                    "UP West",
                    "Uttarakhand",
                    "West Bengal"
            };

    /**
     * Codes sent in place of the circle names above, matched by position. Spinner position 18
     * shows "Kolkata" and sends "KOL"; inserting a name without inserting its code here would
     * shift every later code by one.
     */
    private final String[] circlebsnlcode = new String[]
            {"AN", "AP", "AR", "AS", "BH", "CG", "CD", "CH", "DD", "DN", "GJ", "GA", "HR", "HP", "JK", "JH", "KA", "KE", "KOL", "LD", "MP", "MH", "MN", "ML", "MZ", "NL", "OR", "PB", "PY", "RJ", "SK", "TN", "TS", "TR", "UE", "UW", "UL", "WB"};

    /**
     * Image ids paired by index with circlebsnlname for CustomAdapter; 38 entries, the same count
     * as the names and codes.
     */
    private final Integer[] circlebsnlimg = new Integer[]
            {0,//"Andaman and Nicobar",
                    0,//"Andhra Pradesh",
                    0,//"Arunachal Pradesh",
                    0,//"Assam",
                    0,//"Bihar",
                    0,//"Chhattisgarh",
                    0,//"Chandigarh",
                    0,//"Chennai",
                    0,//"Daman and Diu",
                    0,//"Dadra and Nagar Haveli",
                    0,//"Gujarat",
                    0,//"Goa",
                    0,//"Haryana",
                    0,//"HimachalPradesh",
                    0,//"Jammu and Kashmir",
                    0,//"Jharkhand",
                    0,//"Karnataka",
                    0,//"Kerala",
                    0,//"Kolkata",
                    0,//"Lakshadweep",
                    0,//"Madhya Pradesh",
                    0,//"Maharashtra",
                    0,//"Manipur",
                    0,//"Meghalaya",
                    0,//"Mizoram",
                    0,//"Nagaland",
                    0,//"Odisha",
                    0,//"Punjab",
                    0,//"Puducherry",
                    0,//"Rajasthan",
                    0,//"Sikkim",
                    0,//"Tamilnadu",
                    0,//"Telangana",
                    0,//"Tripura",
                    0,//"UP East",
                    0,//"UP West",
                    0,//"Uttarakhand",
                    0,};

    /**
     * Spinner icons for the prepaid operators, paired by index with mobileProviderArray; 21
     * entries. Several operators share an icon, so equal neighbours here are deliberate pairs
     * rather than copies to remove.
     */
    private final Integer[] mobileProviderArrayImages = new Integer[]{0,//"Select Operator",
            R.drawable.vodafon_rgh,//"Vodafone",
            R.drawable.airtel_rgh,//"Airtel",
            R.drawable.idea_logo,//"Idea",
            R.drawable.bsnl_rgh,//"Bsnl",
            R.drawable.bsnl_rgh,//"Bsnlsp",
            R.drawable.uninor,//"Uninor",
            R.drawable.uninor,//"Uninorsplcl",
            R.drawable.tatadocomo_rgh,//"Docomo gsm",
            R.drawable.tatadocomo_rgh,//"Docomo cdma",
            R.drawable.reliancegsm_rgh,//"RelianceGSM",
            R.drawable.reliance_rgh,//"RelianceCDMA",
            R.drawable.jiom,//"RelianceJio",
            R.drawable.jiom,//"RelianceJio SP",
            R.drawable.tataindicom_logo,//"Indicom",
            R.drawable.mts_india,//"MTS",
            R.drawable.mtnl_logo,//"MTNL",
            R.drawable.mtnl_logo,//"MTNLSP",
            R.drawable.videocon_logo,//"Videocon",
            R.drawable.aircel_rgh,//"Aircel",
            R.drawable.loop_logo//"Loop",
    };

    /**
     * Prepaid operator names as shown in the spinner and as sent in the command. Index 0 is the
     * placeholder that proceed and the plan button reject; a name containing "Special" switches
     * proceed to the STV command form, and getopratorbb searches this array to preselect an
     * operator.
     */
    private final String[] mobileProviderArray = new String[]{"Select Operator",
            "VODAFONE",
            "AIRTEL",
            "IDEA",
            "BSNL",
            "BSNL Special",
            "UNINOR",
            "UNINOR Special",
            "DOCOMO",
            "DOCOMO Special",
            "RELIANCE",
            "RELIANCECDMA",
            "RelianceJio",
            "RelianceJio Special",
            "TATAINDICOM",
            "MTS",
            "MTNL",
            "MTNL Special",
            "VIDEOCON",
            "AIRCEL",
            "LOOP",
    };

    /**
     * Offer-lookup operator names by spinner position; 21 entries. An empty entry makes the offer
     * button toast that no offer is available for that operator, while a non-empty one is
     * URL-encoded into the offer URL.
     */
    private final String[] mobileProviderArrayRoffer = new String[]
            {"",
                    "Vodafone",
                    "Airtel",
                    "Idea",
                    "BSNL",
                    "BSNL",
                    "",
                    "",
                    "Tata Docomo",
                    "Tata Docomo",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
            };

    /**
     * Plan-lookup operator names by spinner position; 21 entries. An empty entry sends the plan
     * button to planMethod's web page, a non-empty one to the circle dialog and getSimplePlan.
     */
    private final String[] mobileProviderArraySimple = new String[]{"",
            "Vodafone",
            "Airtel",
            "Idea",
            "Bsnl",
            "Bsnl",
            "",
            "",
            "Tata Docomo",
            "Tata Docomo",
            "",
            "",
            "Jio",
            "Jio",
            "Tata Indicom",
            "MTS",
            "MTNL",
            "MTNL",
            "",
            "Aircel",
            ""};

    /**
     * Postpaid spinner icons, paired by index with postpaidProviderArray; 10 entries each.
     */
    private final Integer[] postpaidProviderArrayImages = new Integer[]{0,//"Select Operator",
            R.drawable.vodafon_rgh,//"Vodafone",
            R.drawable.airtel_rgh,//"Airtel",
            R.drawable.idea_logo,//"Idea",
            R.drawable.bsnl_rgh,//"Bsnl",
            R.drawable.tatadocomo_rgh,//"Docomo gsm",
            R.drawable.reliancegsm_rgh,//"RelianceGSM",
            R.drawable.reliance_rgh,//"RelianceCDMA",
            R.drawable.jiom,//"RelianceJio",
            R.drawable.aircel_rgh,//"Aircel",
    };

    /**
     * Postpaid operator names; the selected one is sent verbatim after "PP" in the postpaid
     * command, so the text must be what the server expects.
     */
    private final String[] postpaidProviderArray = new String[]{
            "Select Operator",
            "VODAFONE",
            "AIRTEL",
            "IDEA",
            "BSNL",
            "DOCOMO",
            "RELIANCE",
            "RELIANCECDMA",
            "RelianceJio",
            "AIRCEL",
    };

    /**
     * DTH spinner icons paired by index with dthProviders; 7 entries.
     */
    private final Integer[] dthProvidersImages = new Integer[]{
            0,//Select operator
            R.drawable.airtel_dth,//airteldth
            R.drawable.bigtv_dth,//RelianceBigTv
            R.drawable.dishtv_dth,//DishTV
            R.drawable.tatasky_dth,//TataSky
            R.drawable.videocon_dth,//Videocon
            R.drawable.sun_dth,//Sun
    };

    /**
     * DTH operator names shown in the spinner and sent after "DTH". The subscriber-number length
     * rules compare against these exact strings, so renaming an entry also removes its length
     * rule.
     */
    private final String[] dthProviders = new String[]{
            "Select Operator",
            "AirtelDTH",
            "RelianceBigTv",
            "DishTV",
            "TataSky",
            "VideoconD2H",
            "SunDirect",
    };

    /**
     * Customer-info operator values by DTH position. Index 2 is empty, so that operator toasts
     * "Customer Info Not Available" before any length rule is checked.
     */
    private final String[] dthProvidersInfo = new String[]{
            "",
            "Airteldth",
            "",
            "Dishtv",
            "TataSky",
            "Videocon",
            "Sundirect"
    };

    /**
     * Plan-lookup operator values by DTH position; index 2 is empty and its plan button toasts
     * that plans are unavailable.
     */
    private final String[] dthProvidersPlans = new String[]{
            "",
            "Airtel dth",
            "",
            "Dish TV",
            "Tata Sky",
            "Videocon",
            "Sun Direct",
    };

    /**
     * Landline operators. The spinner listener and proceed compare the trimmed name with
     * equalsIgnoreCase, so index 2 alone turns on the subdivision row, the info button and the
     * extra command field.
     */
    private final String[] llProvider = new String[]{
            "Select Operator",
            "Airtel",
            "BSNL",
    };

    /**
     * Landline spinner icons paired by index with llProvider; 3 entries.
     */
    private final Integer[] llProvidersImages = new Integer[]{
            0,
            R.drawable.airtel_rgh,
            R.drawable.bsnl_rgh,
    };

    /**
     * Provider texts used by TansAdapter to choose a transaction icon: each entry is uppercased
     * and tested as a substring of the row's uppercased operator. It has 99 entries paired by
     * index with allProviderArrayImages, so an entry added here needs its image at the same
     * position.
     */
    private final String[] allProviderArray = new String[]
            {"VODAFONE",//0
                    "AIRTEL",//1
                    "IDEA",//2
                    "BSNL",//3
                    "UNINOR",//4
                    "TELENOR",//5
                    "DOCOMO",//6
                    "RELIANCE",//7
                    "Jio",//8
                    "INDICOM",//9
                    "MTS",//10
                    "MTNL",//11
                    "VIDEOCON",//12
                    "AIRCEL",
                    "LOOP",
                    "DTH",
                    "BigTv",
                    "DishTV",
                    "Sky",
                    "D2H",
                    "Sun",
                    "IMPS",
                    "NEFT",
                    "Verification",
                    "BSESRajdhaniPowerLimitedDelhi",
                    "BSESYamunaPowerLimitedDelhi",
                    "northdelhipowerlimited",
                    "SouthernPowerDistributionCompanyofTelanganaLimited",
                    "BrihanMumbaiElectricSupplyandTransportUndertaking",
                    "SouthernpowerDistributionCompanyLtdofAndhraPradesh",
                    "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany",
                    "MSEDCLimited",
                    "NoidaPowerCompanyLimited",
                    "MadhyaPradeshPaschimKshetraVidyutVitaran",
                    "CalcuttaElectricitySupplyLtd",
                    "ChhattisgarhStateElectricityBoard",
                    "IndiaPowerCorporationLimited",
                    "BangaloreElectricitySupplyCompany",
                    "RAssamPowerDistributionCompanyLtd",
                    "AssamPowerDistributionCompanyLtd",
                    "BharatpurElectricityServicesLtd",
                    "BikanerElectricitySupplyLimited",
                    "ChamundeshwariElectricitySupplyCorpLtd",
                    "DamanandDiuElectricityDepartment",
                    "DakshinGujaratVijCompanyLimited",
                    "DakshinHaryanaBijliVitranNigam",
                    "DNHPowerDistributionCompanyLimited",
                    "EasternPowerDistributionCompanyofAndhraPradeshLimited",
                    "GulbargaElectricitySupplyCompanyLimited",
                    "HubliElectricitySupplyCompanyLtd",
                    "JamshedpurUtilitiesandServicesCompanyLimited",
                    "JaipurandAjmerViyutVitranNigam",
                    "JodhpurVidyutVitranNigamLtd",
                    "JharkhandBijliVitranNigamLimited",
                    "KotaElectricityDistributionLtd",
                    "MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur",
                    "MeghalayaPowerDistributionCorporationLtd",
                    "MadhyaGujaratVijCompanyLimited",
                    "NorthBiharPowerDistributionCompanyLtd",
                    "ODISHADiscoms",
                    "PaschimGujaratVijCompanyLimited",
                    "PunjabStatePowerCorporationLtd",
                    "AdaniElectricityMumbaiLimited",
                    "RajasthanVidyutVitranNigamLimited",
                    "SouthBiharPowerDistributionCompanyLtd",
                    "SNDLNagpur",
                    "TorrentPower",
                    "TripuraStateElectricityCorporationLtd",
                    "TamilNaduElectricityBoard",
                    "TPAjmerDistributionLtd",
                    "TataPower\ufffdMumbai",
                    "UttarGujaratVijCompanyLimited",
                    "UttarHaryanaBijliVitranNigam",
                    "UttarakhandPowerCorporationLimited",
                    "UttarPradeshPowerCorpLtd-URBAN",
                    "UttarPradeshPowerCorpLtd-RURAL",
                    "WestBengalStateElectricity",
                    "MahanagarGas",
                    "IndraprastGas",
                    "GujaratGascompanyLimited",
                    "ADANIGAS",
                    "HaryanaCitygas",
                    "SitiEnergy",
                    "TripuraNaturalGasCompanyLtd",
                    "SabarmatiGasLimited",
                    "UniqueCentralPipedGasesPvtLtd",
                    "VadodaraGasLimited",
                    "UITBhiwadi-Retail",
                    "UITBhiwadi-Online",
                    "UttarakhandJalSansthan-Retail",
                    "UttarakhandJalSansthan-Online",
                    "DelhiJalBoard-Retail",
                    "DelhiJalBoard-Online",
                    "MunicipalCorporationofGurugram-Retail",
                    "MunicipalCorporationofGurugram-Online",
                   "ConnectBroadband-Retail",
                    "ConnectBroadband-Online",
                    "HathwayBroadband-Retail",
                    "HathwayBroadband-Online",
            };

    /**
     * Icons for allProviderArray, 99 entries in the same order; several providers share one image.
     */
    private final Integer[] allProviderArrayImages = new Integer[]
            {R.drawable.vodafon_rgh,//"Vodafone",
                    R.drawable.airtel_rgh,//"Airtel",
                    R.drawable.idea_logo,//"Idea",
                    R.drawable.bsnl_rgh,//"Bsnl",
                    R.drawable.uninor,//"Uninor",
                    R.drawable.uninor,//"Telenor",
                    R.drawable.tatadocomo_rgh,//"Tata Docomo",
                    R.drawable.reliance_rgh,//"Reliance",
                    R.drawable.jiom,//"RelianceJio",
                    R.drawable.tataindicom_logo,//"Indicom",
                    R.drawable.mts_india,//"MTS",
                    R.drawable.mtnl_logo,//"MTNL",
                    R.drawable.videocon_logo,//"Videocon",
                    R.drawable.aircel_rgh,//"Aircel",
                    R.drawable.loop_logo,//"Loop",
                    R.drawable.airtel_dth,//airteldth
                    R.drawable.bigtv_dth,//RelianceBigTv
                    R.drawable.dishtv_dth,//DishTV
                    R.drawable.tatasky_dth,//TataSky
                    R.drawable.videocon_dth,//Videocon
                    R.drawable.sun_dth,//sun
                    R.drawable.imps,//IMPS
                    R.drawable.neft,//NEFT
                    R.drawable.varification,//Verification
                    R.drawable.bsesrajdhani,//BSESRajdhaniPowerLimitedDelhi
                    R.drawable.bsesyamuna,//BSESYamunaPowerLimitedDelhi
                    R.drawable.ndpl,//northdelhipowerlimited
                    R.drawable.southernpower,//SouthernPowerDistributionCompanyofTelanganaLimited
                    R.drawable.bestele,//BrihanMumbaiElectricSupplyandTransportUndertaking
                    R.drawable.southernpower,//SouthernpowerDistributionCompanyLtdofAndhraPradesh
                    R.drawable.madhyaele,//MadhyaPradeshMadhyaKshetraVidyutVitaranCompany
                    R.drawable.msedc,//MSEDCLimited
                    R.drawable.noida,//NoidaPowerCompanyLimited
                    R.drawable.madhyaele,//MadhyaPradeshPaschimKshetraVidyutVitaran
                    R.drawable.cesce,//Calcutta ElectricitySupplyLimited
                    R.drawable.chattis,//ChhattisgarhStateElectricityBoard
                    R.drawable.indiapower,//IndiaPowerCorporationLimited
                    R.drawable.bescom,//BangaloreElectricitySupplyCompany
                    R.drawable.apdcl,//RAssamPowerDistributionCompanyLtd
                    R.drawable.apdcl,//AssamPowerDistributionCompanyLtd
                    R.drawable.cesce,//BharatpurElectricityServicesLtd
                    R.drawable.cesce,//BikanerElectricitySupplyLimited
                    R.drawable.cesce,//ChamundeshwariElectricitySupplyCorpLtd
                    R.drawable.ddl,//DamanandDiuElectricityDepartment
                    R.drawable.dakshingujvij,//DakshinGujaratVijCompanyLimited
                    R.drawable.dhpvn,//DakshinHaryanaBijliVitranNigam
                    R.drawable.dnhpdcl,//DNHPowerDistributionCompanyLimited
                    R.drawable.apepdcl,//EasternPowerDistributionCompanyofAndhraPradeshLimited
                    R.drawable.gescom,//GulbargaElectricitySupplyCompanyLimited
                    R.drawable.hescom,//HubliElectricitySupplyCompanyLtd
                    R.drawable.jamshedpur,//JamshedpurUtilitiesandServicesCompanyLimited
                    R.drawable.avvnl,//JaipurandAjmerViyutVitranNigam
                    R.drawable.jovvnl,//JodhpurVidyutVitranNigamLtd
                    R.drawable.jbvnl,//JharkhandBijliVitranNigamLimited
                    R.drawable.kedl,//KotaElectricityDistributionLtd
                    R.drawable.madhyaele,//MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited
                    R.drawable.megapower,//MeghalayaPowerDistributionCorporationLtd
                    R.drawable.madhyagujvij,//MadhyaGujaratVijCompanyLimited
                    R.drawable.northbihar,//NorthBiharPowerDistributionCompanyLtd
                    R.drawable.odisha,//ODISHADiscoms
                    R.drawable.paschimgujvij,//PaschimGujaratVijCompanyLimited
                    R.drawable.pspcl,//PunjabStatePowerCorporationLtd
                    R.drawable.adani,//AdaniElectricityMumbaiLimited
                    R.drawable.rajele,//RajasthanVidyutVitranNigamLimited
                    R.drawable.southernpower,//SouthBiharPowerDistributionCompanyLtd
                    R.drawable.sndl,//SNDLNagpur
                    R.drawable.torrent,//TorrentPower
                    R.drawable.tsecl,//TripuraStateElectricityCorporationLtd
                    R.drawable.tneb,//TamilNaduElectricityBoard
                    R.drawable.tpadl,//TPAjmerDistributionLtd
                    R.drawable.tatapower,//TataPower
                    R.drawable.uttargujvij,//UttarGujaratVijCompanyLimited
                    R.drawable.uhbvn,//UttarHaryanaBijliVitranNigam
                    R.drawable.upcl,//UttarakhandPowerCorporationLimited
                    R.drawable.uppcl,//UttarPradeshPowerCorpLtd-URBAN
                    R.drawable.uppcl,//UttarPradeshPowerCorpLtd-RURAL
                    R.drawable.wbdcsel,//WestBengalStateElectricity
                    R.drawable.mgas,//Mahanagar
                    R.drawable.igl,//IGL
                    R.drawable.ggas,//GGAS
                    R.drawable.adani,//ADANIGAS
                    R.drawable.hcg,//HCG
                    R.drawable.sitigas,//SITIGAS
                    R.drawable.tngcl,//TripuraNaturalGasCompanyLtd
                    R.drawable.sabarmatigas,//SabarmatiGasLimited
                    R.drawable.ucpgl,//UCPGL
                    R.drawable.vadogas,//VadodaraGasLimited
                    R.drawable.uitbhiwandi,//UITBhiwadi
                    R.drawable.uitbhiwandi,//UITBhiwadi-Online
                    R.drawable.uttjal,//UttarakhandJalSansthan-Retail
                    R.drawable.uttjal,//UttarakhandJalSansthan-Online
                    R.drawable.djb,//DelhiJalBoard-Retail
                    R.drawable.djb,//DelhiJalBoard-Online
                    R.drawable.mcg,//MCG-Retail
                    R.drawable.mcg,//MCG-Online
                    R.drawable.connectbb,//ConnectBroadband-Retail
                    R.drawable.connectbb,//ConnectBroadband-Online
                    R.drawable.hathway,//HathwayBroadband-Retail
                    R.drawable.hathway,//HathwayBroadband-Online
            };

    /**
     * Builds the shared permission listener in the constructor, so it exists before onCreateView
     * and the panel methods pass it to TedPermission.
     */
    public FragmentRecharge() {
        permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                System.out.println("permission granted==============");
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // The denied list is only printed; nothing here disables the features that needed
                // the permission.
                System.out.println("permission denied==============" + (deniedPermissions.toString()));

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragmenthome, container, false);

        // The container's context is stored statically and later cast to Activity in hideKeyboard
        // and the home icon, so it has to belong to the hosting activity.
        contfrggrech = container.getContext();

        // Sets the shared Apputils.pagepos value to 1 every time this view is created.
        Apputils.pagepos = 1;

        // Lifts every StrictMode thread restriction for the current thread, so a network call that
        // happens to run on the main thread is not rejected by the thread policy.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode
                .ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);
        // These locals are the clickable tab headers; they share names with the panel fields,
        // which is why the panel assignments below use this. to reach the fields.
        LinearLayout linlayrecharge = (LinearLayout) rootView.findViewById(R.id.linlayhrzrecharge);
        LinearLayout linlayrechargepp = (LinearLayout) rootView.findViewById(R.id.linlayhrzrechargepp);
        LinearLayout linlaydth = (LinearLayout) rootView.findViewById(R.id.linlayhrzdth);
        LinearLayout linlayll = (LinearLayout) rootView.findViewById(R.id.linlayhrzll);
        txtlinerecharge = (TextView) rootView.findViewById(R.id.txtlinerecharge);
        txtlinerechargepp = (TextView) rootView.findViewById(R.id.txtlinerechargepp);
        txtlinedth = (TextView) rootView.findViewById(R.id.txtlinedth);
        txtlinell = (TextView) rootView.findViewById(R.id.txtlinell);

        // The panel containers stored in fields, so the panel methods can switch them later.
        this.linlayrecharge = (LinearLayout) rootView.findViewById(R.id.linlayrecharge);
        this.linlaydth = (LinearLayout) rootView.findViewById(R.id.linlaydth);
        this.linlaypp = (LinearLayout) rootView.findViewById(R.id.linlaypp);
        this.linlayll = (LinearLayout) rootView.findViewById(R.id.linlayll);

        textnews = (TextView) rootView.findViewById(R.id.textnews);

        ListViewcrdr2 = (ListView) rootView.findViewById(R.id.ListViewCrDr2);
        linlaybottombalance = (LinearLayout) rootView.findViewById(R.id.linlaybottombalance);
        textusertype = (TextView) rootView.findViewById(R.id.textusertype);
        textusername = (TextView) rootView.findViewById(R.id.textusername);
        textuserbalance = (TextView) rootView.findViewById(R.id.textuserbalance);
        imagerefresh = (ImageView) rootView.findViewById(R.id.imagerefresh);
        imageoffer = (ImageView) rootView.findViewById(R.id.imageoffer);
        imagehomecomm = (ImageView) rootView.findViewById(R.id.imagehomecomm);

        // Default shared preferences hold the login values, the display name and type, and the two
        // auto-lookup switches.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrggrech);

        // This is the local landline tab header, not the landline panel field.
        linlayll.setVisibility(View.VISIBLE);
        ListViewcrdr2.setVisibility(View.VISIBLE);
        // Copies the stored user id and password into Apputils; every command and lookup in this
        // class reads them from there. Absent keys leave them empty.
        Apputils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("password", "");

        textnews.setVisibility(View.VISIBLE);
        // A marquee only scrolls while its TextView is selected, so setSelected(true) is needed
        // together with the single line and MARQUEE ellipsize below.
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat without end.
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);

        // Starts the chain DownloadNews → updatebalance → DownloadBalance → methodLastlist →
        // DownloadLast25, which fills the news, balance and transaction list in that order.
        updatenews();

        linlaybottombalance.setVisibility(View.VISIBLE);

        // "Unknown" is the fallback when the login has not stored a type or name.
        String un_type = sharedPreferences.getString("ut_type", "Unknown");
        String un_name = sharedPreferences.getString("un_name", "Unknown");
        textusertype.setText("" + un_type);
        textusername.setText("" + un_name);
        textuserbalance.setText("");
        boolean paymstatus;
        // From API level 33 (TIRAMISU) the media permission READ_MEDIA_IMAGES is requested; older
        // levels ask for both storage permissions instead. The request is made only when the check
        // reports the permission missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            paymstatus = TedPermissionUtil.isGranted(
                    Manifest.permission.READ_MEDIA_IMAGES);
            if (paymstatus) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(
                                Manifest.permission.READ_MEDIA_IMAGES
                        )
                        .check();
            }
        } else {
            paymstatus = TedPermissionUtil.isGranted(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );
            if (paymstatus) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .check();
            }
        }

        // Banners are fetched when the shared list is empty. GetBannerListyy clears the list
        // before parsing, so a failed fetch leaves it empty and the next onCreateView tries again.
        if (Apputils.bannerlist.size() <= 0) {
            try {
                GetBannerListyy ut = new FragmentRecharge.GetBannerListyy();
                // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel with
                // the news, balance and history tasks instead of queuing behind them.
                ut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ex) {
                // banners are optional; a failed load is ignored
            }
        }

        // Finishes the hosting activity first, then starts LoginActivity from the same context.
        imagehomecomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) contfrggrech).finish();
                Intent intent = new Intent(contfrggrech, LoginActivity.class);
                contfrggrech.startActivity(intent);
            }
        });

        // Does nothing while no banners have loaded; otherwise lists them in a dialog as wide as
        // the screen.
        imageoffer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Apputils.bannerlist.size() > 0) {
                    final Dialog dialog = new Dialog(contfrggrech);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.bannerdialog);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    ListView ListViewCrDr = (ListView) dialog.findViewById(R.id.ListViewCrDr);
                    try {
                        // AdapterMainSlider reads the shared banner list directly, so the dialog
                        // shows whatever GetBannerListyy has stored so far.
                        AdapterMainSlider adapter = new AdapterMainSlider(contfrggrech, Apputils.bannerlist);
                        ListViewCrDr.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    dialog.show();
                }
            }
        });

        // Re-runs the whole news, balance and transaction chain, not only the news.
        imagerefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updatenews();
            }
        });

        // The prepaid panel is the one shown when the view is first created.
        methodRecharge();

        // Each tab tap re-runs its panel method, which rebuilds the spinner adapter and so returns
        // the operator selection to index 0; typed text in the fields stays.
        linlayrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodRecharge();
            }
        });

        linlayrechargepp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodRechargePP();
            }
        });

        linlaydth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodDth();
            }
        });

        linlayll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodLL();
            }
        });
        return rootView;
    }

    /**
     * Sends the "Last5" command with the PIN on a pool thread; DownloadLast25 parses the reply
     * into the transaction list. Building errors are dropped and the list keeps its old rows.
     */
    private void methodLastlist() {

        try {
            String url = "http://api-portal.example/ReCharge/APIs.aspx?";
            String param2 = "Mob=<mobile_number>&message=<message>&source=ANDROID";
            String msg = "Last5 " + Apputils.RECHARGE_REQUEST_PIN;
            // URLEncoder turns the space into '+', so "Last5 abc" goes out as "Last5+abc"; the
            // user id goes into the query without encoding.
            param2 = param2.replaceAll("<message>", URLEncoder.encode(msg)).replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
            String tt = url + param2;
            DownloadLast25 download;
            download = new DownloadLast25();
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tt);
        } catch (Exception e) {
        }
    }

    /**
     * Sends a complaint or complaint-status command for TansAdapter. A worker thread makes the GET
     * and posts message 2 carrying the reply under "text"; the handler closes the progress dialog
     * and shows the reply in getInfoDialog.
     */
    private void doRequestcomp(final String pNumber, final String pMessage) throws Exception {
        // ProgressDialog.show both creates and displays the dialog; the handler dismisses it once
        // the reply arrives.
        final ProgressDialog progDailog = ProgressDialog.show(contfrggrech, "Sending Request!!!", "Please Wait...");

        Thread thread = new Thread() {
            public void run() {
                // Short pause, then the request; the handler shows its answer
                int wait = 0;
                // Three 100 ms sleeps; an interrupt ends the wait early, but the request below is
                // still sent.
                while (wait < 300) {
                    try {
                        sleep(100);
                        wait += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                String url = "http://api-portal.example/ReCharge/APIs.aspx?";
                String param2 = "Mob=<mobile_number>&message=<message>&source=ANDROID";
                param2 = param2.replaceAll("<message>", URLEncoder.encode(pMessage)).replaceAll("<mobile_number>", pNumber);

                url = url + param2;

                // Stays empty when the GET throws, so the info dialog then opens with no text.
                String obj = "";
                try {
                    obj = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Message.obtain reuses a pooled message; what = 2 is the only value the handler
                // acts on.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", obj);
                msg.setData(bundle);
                grpmessageHandler2.sendMessage(msg);
            }

            // The Handler is a field of the Thread subclass, so it is built when the Thread object
            // is constructed on the calling UI thread; handleMessage therefore runs there and may
            // touch dialogs.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        String obj = msg.getData().getString("text");
                        System.out.println("res=" + obj);

                        progDailog.dismiss();

                        // Turns each "</br>" into a dashed separator line, so "A</br>B" displays
                        // as A, a line of 24 dashes, then B on separate lines.
                        String str = obj.replace("</br>", "\n" + "------------------------" + "\n");

                        getInfoDialog(str);
                    }
                }
            };
        };
        thread.start();

    }

    /**
     * Draws a one-page A4 receipt for a transaction with DynamicPDF labels at fixed positions,
     * writes it to filepath and, once the file exists, offers it through a share chooser. Any
     * failure is printed and no chooser appears.
     */
    private void generatePDFFile20ttrech(String filepath, ModelClassLastTransaction comp) {

        try {

            System.out.println("filepath==" + filepath);
            // Creator, author and title are document metadata only; they do not appear on the
            // page.
            Document p_objDocument = new Document();

            String s_creator = "AcmeTel";

            p_objDocument.setCreator(s_creator);

            String s_author = "AcmeTel";

            p_objDocument.setAuthor(s_author);

            String s_title = "pdf";

            p_objDocument.setTitle(s_title);

            // Portrait A4 with a 30-point margin; the labels below are 580 wide and placed by
            // their y value alone.
            Page p_objPage = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30.0f);

            String text1 = "AcmeTel Topup";
            float x1 = 0;
            float y1 = 0;
            float width1 = 580;
            float height1 = 25;
            // Heading at the top, 30-point bold and centred across the full 580 width.
            Label p0_Labelgpg = new Label(text1, x1, y1, width1, height1, Font.getHelveticaBold(), 30, TextAlign.CENTER, Color.a("blue"));
            p_objPage.getElements().add(p0_Labelgpg);

            String text = "Transaction Receipt";
            float x = 0;
            float y = 60;
            float width = 580;
            float height = 25;
            // Subtitle at y 60 with a dashed rule at y 70, just under it.
            Label hf = new Label(text, x, y, width, height, Font.getHelveticaBold(), 16, TextAlign.CENTER);
            p_objPage.getElements().add(hf);

            String text5 = "--------------------------------";
            float x5 = 0;
            float y5 = 70;
            float width5 = 580;
            float height5 = 25;
            Label p_objLabelND5 = new Label(text5, x5, y5, width5, height5, Font.getHelveticaBold(), 16, TextAlign.CENTER);
            p_objPage.getElements().add(p_objLabelND5);

            // Detail rows start at y 90 and go down in 30-point steps: transaction id 90, date
            // 120, dealer 150, operator 180, incentive 210, amount 240, customer mobile 270,
            // status 300.
            String status = "Txn. Id : " + comp.getTxnid();
            float status_x = 0;
            float status_y = 90;
            float status_width = 580;
            float status_height = 25;
            Label labelstatus = new Label(status, status_x, status_y, status_width, status_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelstatus);

            String requestId = "Date : " + comp.getDatetime();
            float rid_x = 0;
            float rid_y = 120;
            float rid_width = 580;
            float rid_height = 25;
            Label labelrequestId = new Label(requestId, rid_x, rid_y, rid_width, rid_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelrequestId);

            // The stored display name is printed twice: as dealer name in the upper block and as
            // retailer name in the lower one.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            String uname = pref.getString("un_name", "");

            String custnm = "Dealer Name : " + uname;
            float cst_x = 0;
            float cst_y = 150;
            float cst_width = 580;
            float cst_height = 25;
            Label labelcustnm = new Label(custnm, cst_x, cst_y, cst_width, cst_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelcustnm);

            String mob = "Operator Name : " + comp.getOperator();
            float mob_x = 0;
            float mob_y = 180;
            float mob_width = 580;
            float mob_height = 25;
            Label labelmob = new Label(mob, mob_x, mob_y, mob_width, mob_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelmob);

            String email = "Incentive : " + comp.getCommission();
            float email_x = 0;
            float email_y = 210;
            float email_width = 580;
            float email_height = 25;
            Label labelemail = new Label(email, email_x, email_y, email_width, email_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelemail);

            String add = "Amount : " + comp.getAmount();
            float add_x = 0;
            float add_y = 240;
            float add_width = 580;
            float add_height = 25;
            Label labeladd = new Label(add, add_x, add_y, add_width, add_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labeladd);

            String mob1 = "Mobile No : " + comp.getMobileno();
            float mob_x1 = 0;
            float mob_y1 = 270;
            float mob_width1 = 580;
            float mob_height1 = 25;
            Label labelmob1 = new Label(mob1, mob_x1, mob_y1, mob_width1, mob_height1, Font.getHelveticaBold(), 14, TextAlign.LEFT, Color.a("blue"));
            p_objPage.getElements().add(labelmob1);

            String prblm = "Status : " + comp.getStatus();
            float prblm_x = 0;
            float prblm_y = 300;
            float prblm_width = 580;
            float prblm_height = 25;
            Label labelprblm = new Label(prblm, prblm_x, prblm_y, prblm_width, prblm_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelprblm);

            // Retailer block heading at y 330, rule at y 340, then name at 360 and mobile at 390.
            String cnm1 = "Retailer Info";
            float cnm_x1 = 0;
            float cnm_y1 = 330;
            float cnm_width1 = 580;
            float cnm_height1 = 25;
            Label labelcnm1 = new Label(cnm1, cnm_x1, cnm_y1, cnm_width1, cnm_height1, Font.getHelveticaBold(), 16, TextAlign.CENTER);
            p_objPage.getElements().add(labelcnm1);

            String text55 = "--------------------------------";
            float x55 = 0;
            float y55 = 340;
            float width55 = 580;
            float height55 = 25;
            Label p_objLabelhhf = new Label(text55, x55, y55, width55, height55, Font.getHelveticaBold(), 16, TextAlign.CENTER);
            p_objPage.getElements().add(p_objLabelhhf);


            String cnm = "Name : " + uname;
            float cnm_x = 0;
            float cnm_y = 360;
            float cnm_width = 580;
            float cnm_height = 25;
            Label labelcnm = new Label(cnm, cnm_x, cnm_y, cnm_width, cnm_height, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelcnm);

            // The retailer mobile is the logged-in user id, not the customer's number printed
            // above.
            String mob4 = "Mobile No : " + Apputils.RECHARGE_REQUEST_MOBILENO;
            float mob_x4 = 0;
            float mob_y4 = 390;
            float mob_width4 = 580;
            float mob_height4 = 25;
            Label labelmob4 = new Label(mob4, mob_x4, mob_y4, mob_width4, mob_height4, Font.getHelvetica(), 14, TextAlign.LEFT);
            p_objPage.getElements().add(labelmob4);

            p_objDocument.getPages().add(p_objPage);

            // draw writes the finished PDF to filepath; a missing folder or write error throws
            // into the outer catch, which only prints it.
            p_objDocument.draw(filepath);

            File file = new File(filepath);

            // The chooser is offered only when the file was actually written.
            if (file.exists()) {
                try {

                    File privateFile = new File(file.toString());
                    // FileProvider turns the private file into a content URI; the authority string
                    // has to match the provider the app declares.
                    Uri cu_new = FileProvider.getUriForFile(contfrggrech, "com.garbera.recharge.provider", privateFile);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // setFlags replaces all flags and addFlags then adds the read grant; in the
                    // opposite order setFlags would wipe the grant and the receiving app could not
                    // open the URI.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM, cu_new);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("application/pdf");
                    // createChooser lets the user pick any app that accepts an application/pdf
                    // stream.
                    contfrggrech.startActivity(Intent.createChooser(intent, "Share Receipt via"));

                } catch (Exception e) {
                }


            }

        } catch (Exception e) {


            e.printStackTrace();

        }
    }

    /**
     * Sends the "Bal" command with the PIN on a pool thread; DownloadBalance writes the figure to
     * textuserbalance and then asks for the transaction list.
     */
    private void updatebalance() {

        try {
            String url = "http://api-portal.example/ReCharge/APIs.aspx?";
            String param2 = "Mob=<mobile_number>&message=<message>&source=ANDROID";
            String msg = "Bal " + Apputils.RECHARGE_REQUEST_PIN;
            param2 = param2.replaceAll("<message>", URLEncoder.encode(msg)).replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
            String tt = url + param2;
            DownloadBalance download;
            download = new DownloadBalance();
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tt);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the "news" command on a pool thread; DownloadNews shows the text and then calls
     * updatebalance, continuing the chain.
     */
    private void updatenews() {


        try {
            String url = "http://api-portal.example/ReCharge/APIs.aspx?";
            String param2 = "Mob=<mobile_number>&message=<message>&source=ANDROID";
            String msg = "news " + Apputils.RECHARGE_REQUEST_PIN;
            param2 = param2.replaceAll("<message>", URLEncoder.encode(msg)).replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
            String tt = url + param2;
            DownloadNews download;
            download = new DownloadNews();
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tt);
        } catch (Exception e) {
        }
    }

    /**
     * Static so that code without a fragment instance can call it. It hides the soft keyboard for
     * the activity's window; any failure, such as a context that is not an Activity, is swallowed.
     */
    public static void hideKeyboard() {
        try {
            InputMethodManager im = (InputMethodManager) contfrggrech.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view's token identifies the whole window, so the keyboard is hidden
            // whichever field holds focus.
            im.hideSoftInputFromWindow(((Activity) contfrggrech).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

	// Builds the prepaid recharge view: widgets, input filters and the handlers for
	// customer info, OTP, offers, plans, BSNL details and contact picking.
	@SuppressLint("ClickableViewAccessibility")
	private void methodRecharge() {
		// The active tab's underline is VISIBLE and the others INVISIBLE, so they keep their width
		// in the header row.
		txtlinerecharge.setVisibility(View.VISIBLE);
		txtlinerechargepp.setVisibility(View.INVISIBLE);
		txtlinedth.setVisibility(View.INVISIBLE);
		txtlinell.setVisibility(View.INVISIBLE);

		linlayll.setVisibility(View.GONE);
		linlayrecharge.setVisibility(View.VISIBLE);
		linlaydth.setVisibility(View.GONE);
		linlaypp.setVisibility(View.GONE);
		// tableRowjio holds the customer-info and OTP buttons; the spinner listener shows it for
		// the operators at indices 12 and 13 only.
		final TableRow tableRowjio = rootView.findViewById(R.id.tableRowjio);
		final CheckBox checkboxautooperatorpr = rootView.findViewById(R.id.checkboxautooperatorpr);
		final Spinner spinrech = rootView.findViewById(R.id.rechspinoperator);
		// A new adapter on each call resets the selection to index 0, the placeholder that proceed
		// rejects.
		CustomAdapter commonSpinner = new CustomAdapter(contfrggrech, R.layout.spinner, mobileProviderArray, mobileProviderArrayImages);
		spinrech.setAdapter(commonSpinner);
		// Stored in a field so onActivityResult can fill it for request code 5.
		rechedtmobile1 = rootView.findViewById(R.id.rechedtmobile);
		final EditText rechedtamount = rootView.findViewById(R.id.rechedtamount);

		final Button rechbtnphbook = rootView.findViewById(R.id.rechbtnphbook);
		final Button rechbtnproceed = rootView.findViewById(R.id.rechbtnproceed);
		final Button rechbtnbsnlinfo = rootView.findViewById(R.id.rechbtnbsnlinfo);

		final Button btnrechbtprepaidcustinfo = rootView.findViewById(R.id.rechbtprepaidcustinfo);
		final Button btnrechbtprepaidcustinfootp = rootView.findViewById(R.id.rechbtprepaidcustinfootp);
		final Button btnrechbtprepaidroffer = rootView.findViewById(R.id.rechbtprepaidroffer);
		final Button btnrechbtprepaidplan = rootView.findViewById(R.id.rechbtprepaidplan);

		hideKeyboard();

		// InputFilterMinMaxLength bounds entries to 0 and 10 for the number and 0 and 8 for the
		// amount; proceed additionally insists on exactly 10 characters for the number.
		rechedtmobile1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		rechedtamount.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8) });

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
		// Auto operator detection is on unless the user unticked it; the text watcher re-reads
		// this preference on each ten-character entry.
		checkboxautooperatorpr.setChecked(sharedPreferences.getBoolean("autoop_pref", true));
		checkboxautooperatorpr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				boolean chkautoop = checkboxautooperatorpr.isChecked();
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
				SharedPreferences.Editor myEditor = sharedPreferences.edit();
				myEditor.putBoolean("autoop_pref", chkautoop);
				// commit writes synchronously, so the watcher's next read already sees the new
				// choice.
				myEditor.commit();
			}
		});

		// Customer-name lookup: needs exactly 10 characters, then a worker thread fetches the name
		// and the handler opens one info dialog per returned record.
		btnrechbtprepaidcustinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mob = rechedtmobile1.getText().toString().trim();
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else {

					// The number replaces the <mobi> marker without URL encoding; the length check
					// above is the only guard on its content.
					final String url = ("" + "http://lookup.example/MPLAN/Services/API.asmx/JIO_NAME_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jioname").replaceAll("<mobi>", mob);

					final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
					progressDialog.setIcon(R.drawable.smallicon);
					progressDialog.setTitle("Sending Request!!!");
					progressDialog.setMessage("Please Wait...");
					progressDialog.show();
					// The response goes into the resp field; the handler on the UI thread reads
					// that field after the worker's sendMessage.
					new Thread() {
						String resp = "";
						Message grpresp = Message.obtain();

						public void run() {
							try {
								// what is set before the GET, so when the GET throws the message
								// still carries 2 and the handler still closes the progress
								// dialog.
								grpresp.what = 2;
								System.out.println(url);

								resp = CustomHttpClient.executeHttpGet(url);
								System.out.println("oper==" + resp);
								Bundle b = new Bundle();
								b.putString("text", "");
								grpresp.setData(b);
							} catch (Exception e) {
								Bundle b = new Bundle();
								b.putString("text", "");
								grpresp.setData(b);
								e.printStackTrace();
								resp = "";
							}
							grpmessageHandler2.sendMessage(grpresp);
						}

						// Built when the Thread object is constructed in the click handler, so it
						// runs on the UI thread.
						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == 2) {
									// The progress dialog is closed before parsing, so an error
									// toast appears without the spinner.
									progressDialog.dismiss();
									if (!resp.equalsIgnoreCase("")) {
										try {
											// The reply is a single JSON object; wrapping it in
											// brackets lets one array loop parse it, so
											// {"tel":...} becomes [{"tel":...}] with length 1.
											resp = "[" + resp + "]";
											JSONArray jsonArray = new JSONArray(resp);
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonObject = jsonArray.getJSONObject(i);
												final String tel = jsonObject.getString("tel").trim();
												String operator = jsonObject.getString("operator").trim();
												String records = jsonObject.getString("records").trim();
												// records arrives as JSON array text and is parsed a
												// second time to reach the individual records.
												JSONArray jsonArray1 = new JSONArray(records);
												for (int j = 0; j < jsonArray1.length(); j++) {
													JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
													String desc1 = jsonObject1.getString("CustomerName").trim();
													String infomsg = "RelianceJio" + "\n"
															+ mob + "\n" + "Customer Name :"
															+ "\n" + desc1;
													// One dialog per record, so a reply with two records
													// stacks two dialogs.
													getInfoDialog(infomsg);
												}
											}
										} catch (Exception e) {
											// Any missing key or malformed text ends up here and
											// shows the not-available toast.
											e.printStackTrace();
											Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
									}
								}
							}
						};
					}.start();
				}

			}
		});

		// OTP request: needs 10 characters, then a worker thread asks the server to send an OTP;
		// the handler toasts each record's desc and opens the OTP dialog when status is "1".
		btnrechbtprepaidcustinfootp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mob = rechedtmobile1.getText().toString().trim();
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else {

					final String url = ("" + "http://lookup.example/MPLAN/Services/API.asmx/JIO_OTP?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>").replaceAll("<mobi>", mob);

					final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
					progressDialog.setIcon(R.drawable.smallicon);
					progressDialog.setTitle("Sending OTP!!!");
					progressDialog.setMessage("Please Wait...");
					progressDialog.show();
					new Thread() {
						String resp = "";
						Message grpresp = Message.obtain();

						public void run() {
							try {
								grpresp.what = 2;
								System.out.println(url);

								resp = CustomHttpClient.executeHttpGet(url);
								System.out.println("oper==" + resp);
								Bundle b = new Bundle();
								b.putString("text", "");
								grpresp.setData(b);
							} catch (Exception e) {
								Bundle b = new Bundle();
								b.putString("text", "");
								grpresp.setData(b);
								e.printStackTrace();
								resp = "";
							}
							grpmessageHandler2.sendMessage(grpresp);
						}

						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == 2) {
									progressDialog.dismiss();
									if (!resp.equalsIgnoreCase("")) {
										try {
											resp = "[" + resp + "]";
											JSONArray jsonArray = new JSONArray(resp);
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonObject = jsonArray.getJSONObject(i);
												// status belongs to the outer object and is tested
												// once per inner record below.
												String status = jsonObject.getString("status").trim();
												String records = jsonObject.getString("records").trim();
												JSONArray jsonArray1 = new JSONArray(records);
												for (int j = 0; j < jsonArray1.length(); j++) {
													JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
													String desc1 = jsonObject1.getString("desc").trim();

													// The server's desc text is shown even when status
													// is not "1", so the user sees why no OTP dialog
													// appears.
													Toast.makeText(contfrggrech,""+desc1,Toast.LENGTH_LONG).show();

													// Compared as text; any status other than "1" shows
													// only the toast above.
													if (status.equalsIgnoreCase("1")) {
														showOTPdialog(mob);
													}
												}


											}
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
									}
								}
							}
						};
					}.start();
				}

			}
		});

		// Offer lookup: needs a 10-character number and an operator with a non-empty offer name,
		// then getRofferh lists the offers and a tapped one fills rechedtamount.
		btnrechbtprepaidroffer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// The spinner position indexes the offer and display arrays directly, so both
				// arrays must keep the spinner's order.
				int operatorId = spinrech.getSelectedItemPosition();
				String operartoid = mobileProviderArrayRoffer[operatorId];
				String oper = mobileProviderArray[operatorId];
				String mobile = rechedtmobile1.getText().toString().trim();
				if (mobile.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else if (operartoid.equalsIgnoreCase("")) {
					// Names the operator by its display text, e.g. "Offer Not Available For "
					// followed by the index-6 entry.
					Toast.makeText(contfrggrech, "Offer Not Available For " + oper, Toast.LENGTH_LONG).show();
				} else {
					// The operator name is URL-encoded, the number is not.
					final String urloperator = ("" + "http://lookup.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>").replaceAll("<mobi>", mobile).replaceAll("<optr>", URLEncoder.encode(operartoid));

					getRofferh(urloperator, rechedtamount);

				}
			}
		});


		// Circle-based lookup for the operators that show rechbtnbsnlinfo: after a 10-character
		// check it opens a circle picker, and on submit sends the number with the chosen circle
		// code and shows each returned desc.
		rechbtnbsnlinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mob = rechedtmobile1.getText().toString().trim();
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else {

					int operatorId = spinrech.getSelectedItemPosition();
					// Used only for the dialog header, as "<operator>-<number>".
					String oper = mobileProviderArray[operatorId];
					@SuppressLint("InflateParams")
					final Dialog dialog = new Dialog(contfrggrech);
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.simpleplandialog);
					dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
					TextView title = dialog.findViewById(R.id.txttitleinfo);
					TextView textoprt = dialog.findViewById(R.id.textoperator);
					textoprt.setText("" + oper + "-" + mob);
					title.setText("BSNL Cust Info");
					// Not cancelable, so only the submit and cancel buttons close the picker.
					dialog.setCancelable(false);
					final Spinner spinplancircle = dialog.findViewById(R.id.spinplancircle);
					final CustomAdapter commonSpinner2;

					// 38 circle names with their images; the chosen position is mapped to
					// circlebsnlcode on submit.
					commonSpinner2 = new CustomAdapter(contfrggrech, R.layout.spinner, circlebsnlname, circlebsnlimg);

					spinplancircle.setAdapter(commonSpinner2);
					commonSpinner2.notifyDataSetChanged();
					Button btn_frgtsubmit = dialog.findViewById(R.id.btn_frgtsubmit);
					Button btn_frgtcancel = dialog.findViewById(R.id.btn_frgtcancel);

					btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								int pos = spinplancircle.getSelectedItemPosition();
								// Position 0 sends "AN", position 18 sends "KOL"; the name and
								// code arrays must stay aligned.
								String operatorCode = circlebsnlcode[pos];
								// The picker closes before the progress dialog opens, so the two
								// never overlap.
								dialog.dismiss();

								// Both the number and the circle code are URL-encoded here, and
								// the operator value in the query is fixed.
								final String url = new String("http://lookup.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlPP%7Ccircle=<cir>").replaceAll("<mobi>", URLEncoder.encode(mob)).replaceAll("<cir>", URLEncoder.encode(operatorCode));

								final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
								progressDialog.setIcon(R.drawable.smallicon);
								progressDialog.setTitle("Sending Request!!!");
								progressDialog.setMessage("Please Wait...");
								progressDialog.show();
								new Thread() {
									String resp = "";
									Message grpresp = Message.obtain();

									public void run() {
										try {
											grpresp.what = 2;
											System.out.println(url);

											resp = CustomHttpClient.executeHttpGet(url);
											System.out.println("oper==" + resp);
											Bundle b = new Bundle();
											b.putString("text", "");
											grpresp.setData(b);
										} catch (Exception e) {
											Bundle b = new Bundle();
											b.putString("text", "");
											grpresp.setData(b);
											e.printStackTrace();
											resp = "";
										}
										grpmessageHandler2.sendMessage(grpresp);
									}

									private Handler grpmessageHandler2 = new Handler() {
										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											if (msg.what == 2) {
												progressDialog.dismiss();
												if (!resp.equalsIgnoreCase("")) {
													try {
														resp = "[" + resp + "]";
														JSONArray jsonArray = new JSONArray(resp);
														for (int i = 0; i < jsonArray.length(); i++) {
															JSONObject jsonObject = jsonArray.getJSONObject(i);
															final String tel = jsonObject.getString("tel").trim();
															String operator = jsonObject.getString("operator").trim();
															String records = jsonObject.getString("records").trim();
															JSONArray jsonArray1 = new JSONArray(records);
															for (int j = 0; j < jsonArray1.length(); j++) {
																JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
																String desc1 = jsonObject1.getString("desc").trim();
																// Each record's desc is shown as its own info dialog
																// headed by the number.
																String infomsg = "BSNL" + "\n" + mob + "\n"
																		+ "Description :" + "\n" + desc1;
																getInfoDialog(infomsg);
															}
														}
													} catch (Exception e) {
														e.printStackTrace();
														Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
													}
												} else {
													Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
												}
											}
										}
									};
								}.start();

							} catch (Exception e) {
								// Catches failures while building the request, such as an
								// unexpected spinner position, and reports them as unavailable
								// info.
								Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						}
					});
					btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();


				}
			}
		});

		// Plan lookup: rejects the placeholder operator, then sends operators without a plan name
		// to planMethod's web page and the rest to a circle picker followed by getSimplePlan.
		btnrechbtprepaidplan.setOnClickListener(new OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				hideKeyboard();
				int operatorId = spinrech.getSelectedItemPosition();
				String oper = mobileProviderArray[operatorId];
				String operteSipleId = mobileProviderArraySimple[operatorId];
				if (operatorId == 0) {
					Toast.makeText(contfrggrech, "Please Select Valid Operator.", Toast.LENGTH_LONG).show();
				} else {

					// An empty entry in mobileProviderArraySimple, e.g. index 6, means plans come
					// from the web page rather than the plan service.
					if (operteSipleId.equalsIgnoreCase("")) {
						planMethod();
					} else {

						final Dialog dialog = new Dialog(contfrggrech);
						dialog.getWindow();
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.simpleplandialog);
						dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
						TextView textoprt = dialog.findViewById(R.id.textoperator);
						// The picker header shows the plan-service operator name, not the
						// spinner's display name.
						textoprt.setText(operteSipleId);
						dialog.setCancelable(false);
						final Spinner spinplancircle = dialog.findViewById(R.id.spinplancircle);
						final CustomAdapter commonSpinner2;

						// 23 circle names; the chosen name, not a code, goes into the request.
						commonSpinner2 = new CustomAdapter(contfrggrech, R.layout.spinner, circlenameplan, circlenameplanImage);

						spinplancircle.setAdapter(commonSpinner2);
						commonSpinner2.notifyDataSetChanged();
						Button btn_frgtsubmit = dialog.findViewById(R.id.btn_frgtsubmit);
						Button btn_frgtcancel = dialog.findViewById(R.id.btn_frgtcancel);

						btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int pos = spinplancircle.getSelectedItemPosition();
								// Sent URL-encoded, so position 20, "UP East", goes out as
								// "UP+East".
								String operatorCode = circlenameplan[pos];
								dialog.dismiss();

								final String url = new String("http://lookup.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>").replaceAll("<optr>", URLEncoder.encode(operteSipleId)).replaceAll("<cirl>", URLEncoder.encode(operatorCode));
								// getSimplePlan fills rechedtamount when the user taps a plan
								// price.
								getSimplePlan(url, rechedtamount);
							}
						});
						btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}


				}
			}
		});

		// Contact picking for the prepaid field; request code 5 tells onActivityResult to write
		// into rechedtmobile1.
		rechbtnphbook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
					System.out.println("alll granted==============");
					// Limiting the picker to phone entries makes the returned URI point at a row
					// that carries the NUMBER column onActivityResult reads.
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(intent, 5);
				} else {
					System.out.println("notttt granted==============");
					// Without the permission, TedPermission shows this rationale and asks; a grant
					// does not open the picker, so the user taps again.
					TedPermission.create().setPermissionListener(permissionlistener).setRationaleTitle("Contact Permission").setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow."
							+ "\n\n"
							+ "We never share/use Contact List to third party or any other Application."
							+ "\n"
							+ "We show Contact List only to choose Mobile Number to insert in Mobile Number input field.").setPermissions(Manifest.permission.READ_CONTACTS).check();
				}

			}
		});
		// Removes the watcher added by an earlier call before adding the new one, so each
		// ten-character entry triggers one lookup however often the panel is reopened.
		rechedtmobile1.removeTextChangedListener(operatorLookupWatcher);
		// The assignment inside the call stores the new watcher for the next removal.
		rechedtmobile1.addTextChangedListener(operatorLookupWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s2 = s + "";
				// Fires at exactly 10 characters, whether typed or set by the contact picker;
				// proceed's reset to empty does not trigger a lookup.
				if (s2.length() == 10) {
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
					// Read fresh on every match so the checkbox takes effect at once.
					if (sharedPreferences.getBoolean("autoop_pref", true)) {
						String url = new String("http://lookup.example/MPLAN/Services/API.asmx/Mobile_Check?Url=apikey=YOUR_API_KEY%7Ctel=<mobi>").replaceAll("<mobi>", s2);
						// getopratorbb moves the spinner to the detected operator, which in turn
						// fires the spinner listener below.
						getopratorbb(url, mobileProviderArray, spinrech);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Shows the extra buttons that fit the chosen operator and hides the rest.
		spinrech.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				hideKeyboard();
				String optr = mobileProviderArray[position];
				// contains matches the plain and the Special entry alike, so indices 12 and 13
				// show tableRowjio, and the branch below shows rechbtnbsnlinfo for indices 4 and
				// 5.
				if (optr.contains("RelianceJio")) {
					tableRowjio.setVisibility(View.VISIBLE);
					rechbtnbsnlinfo.setVisibility(View.GONE);
				} else if (optr.contains("BSNL")) {
					rechbtnbsnlinfo.setVisibility(View.VISIBLE);
					tableRowjio.setVisibility(View.GONE);
				} else {
					rechbtnbsnlinfo.setVisibility(View.GONE);
					tableRowjio.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Prepaid submit: validates, clears the inputs and hands the command to
		// createConfirmDialog.
		rechbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceManager.getDefaultSharedPreferences(contfrggrech);

				String mob = rechedtmobile1.getText().toString().trim();
				final String amount = rechedtamount.getText().toString().trim();
				int oprtposition = spinrech.getSelectedItemPosition();
				// Checks run in order: number length 10, non-empty amount, operator other than
				// index 0; the first failure toasts and stops.
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				} else if (amount.length() <= 0) {
					Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
				} else if (oprtposition == 0) {
					Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
				} else {
					// The fields are cleared before the confirmation, so cancelling it leaves them
					// empty.
					rechedtmobile1.setText("");
					rechedtamount.setText("");
					String smsbody;
					String infomsg;
					// For a "Special" entry the suffix is stripped and the STV form used: operator
					// "X Special", number 9876543210, amount 10 gives "STV X 9876543210 10 <PIN>".
					if (mobileProviderArray[oprtposition].contains("Special")) {
						String operator = mobileProviderArray[oprtposition].replace("Special", "").trim();
						smsbody = "STV " + operator + " " + mob + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN;
						infomsg = mob + "\n" + "\n" + operator + "\n" + "\n" + "SPECIAL" + "\n" + "\n" + amount + " " + "Rs";
					} else {
						// The plain form keeps the full name: "Rr X 9876543210 10 <PIN>" for
						// operator "X".
						smsbody = "Rr " + mobileProviderArray[oprtposition] + " " + mob + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN;
						infomsg = mob + "\n" + "\n" + mobileProviderArray[oprtposition] + "\n" + "\n" + "PREPAID" + "\n" + "\n" + amount + " " + "Rs";
					}

					// smsbody is what gets sent; infomsg is only the text the user confirms.
					createConfirmDialog(smsbody, infomsg);
				}
			}
		});
	}

    /**
     * Shows the OTP entry dialog for a number; on send it builds the check URL with the encoded
     * number and OTP and hands it to doRequestOTP.
     */
    private void showOTPdialog(final String mobile) {
        try {
            // On the first call the field is null, so dismiss throws and the empty catch absorbs
            // it.
            viewDialog112.dismiss();
        } catch (Exception e) {
        }
        viewDialog112 = new Dialog(contfrggrech);
        // FLAG_DIM_BEHIND darkens the screen behind the dialog.
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater)
                contfrggrech.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the dialog becomes the view's parent through
        // setContentView.
        View view = inflater.inflate(R.layout.otp, null);
        viewDialog112.setContentView(view);
        // Not cancelable, so only the send and cancel buttons close it.
        viewDialog112.setCancelable(false);
        viewDialog112.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewDialog112.show();
        final EditText edtotp     = view.findViewById(R.id.edtotp);
        Button         btnotpsend = view.findViewById(R.id.btnotpsend);
        Button         btnotpcancel = view.findViewById(R.id.btnotpcancel);
        Button         btnotpsendresend = view.findViewById(R.id.btnotpsendresend);
        // The resend button in the shared layout is hidden here.
        btnotpsendresend.setVisibility(View.GONE);
        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtotp.getText().toString().trim();
                // An empty OTP toasts and returns before the dismiss below, leaving the dialog
                // open for another try.
                if (otp.length() <= 0) {
                    Toast.makeText(contfrggrech, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Both values are URL-encoded as UTF-8 before they replace the <mobi> and
                    // <otp> markers.
                    String otpurl = new String(
                            "http://plan-service.example/MPLAN/Services/API.asmx/JIO_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jiocheck%7Cotp=<otp>")
                            .replaceAll("<mobi>", URLEncoder.encode(mobile, "UTF-8"))
                            .replaceAll("<otp>", URLEncoder.encode(otp, "UTF-8"));
                    doRequestOTP(otpurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after doRequestOTP returns or its exception is printed, so a valid OTP
                // always closes the dialog.
                viewDialog112.dismiss();
            }
        });

        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog112.dismiss();
            }
        });
    }

    /**
     * Verifies the OTP on a worker thread; the handler opens the customer-detail dialog per
     * returned record, or toasts when the reply is empty or unparseable.
     */
    private void doRequestOTP(final String url) throws Exception {
        final ProgressDialog progressDialog;
        // ProgressDialog.show already displays the dialog; the handler dismisses it before
        // parsing.
        progressDialog = ProgressDialog.show(contfrggrech, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        @SuppressLint("HandlerLeak")
        Thread thread = new Thread() {
            String res = "";

            public void run() {
                try {
                    // On failure res is reset to empty, which the handler treats as no
                    // information.
                    res = CustomHttpClient.executeHttpGet(url);
                    System.out.println(res);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res==" + res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                // The bundle only marks completion; the handler reads the res field directly.
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        if (!res.equalsIgnoreCase("")) {
                            try {
                                // Same single-object wrapping as the other lookups, giving a
                                // one-element array.
                                res = "[" + res + "]";
                                JSONArray jsonResults = new JSONArray(res);
                                for (int i = 0; i < jsonResults.length(); i++) {
                                    JSONObject jresp = jsonResults.getJSONObject(i);
                                    String tel       = jresp.getString("tel").trim();
                                    String operator  = jresp.getString("operator").trim();
                                    String records   = jresp.getString("records").trim();
                                    JSONArray jsonResults1 = new JSONArray(records);
                                    for (int a = 0; a < jsonResults1.length(); a++) {
                                        JSONObject jrespRecords = jsonResults1.getJSONObject(a);
                                        // All five record keys are required; one missing key
                                        // throws and the whole reply ends in the not-available
                                        // toast.
                                        String CustomerName = jrespRecords.getString("CustomerName").trim();
                                        String PlanName = jrespRecords.getString("PlanName").trim();
                                        String Balance = jrespRecords.getString("Balance").trim();
                                        String RemainingData = jrespRecords.getString("RemainingData").trim();
                                        String PlanVal = jrespRecords.getString("PlanVal").trim();
                                        final Dialog dialog = new Dialog(contfrggrech);
                                        final Window window = dialog.getWindow();
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        // Reuses the DTH customer layout; the rows are relabelled
                                        // below and the two unused ones hidden.
                                        dialog.setContentView(R.layout.dthcustinfodialog);
                                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        dialog.setCancelable(true);
                                        TextView  textcustinfottl = dialog.findViewById(R.id.textcustinfottl);
                                        TextView  textdthoperator = dialog.findViewById(R.id.textdthoperator);
                                        TextView  textdthcustname = dialog.findViewById(R.id.textdthcustname);
                                        TextView  textdthstatus = dialog.findViewById(R.id.textdthstatus);
                                        TextView  textdthmonthrech = dialog.findViewById(R.id.textdthmonthrech);
                                        TextView  textdthbalance = dialog.findViewById(R.id.textdthbalance);
                                        TextView  textdthplan = dialog.findViewById(R.id.textdthplan);
                                        TextView  textdthnextrech = dialog.findViewById(R.id.textdthnextrech);
                                        Button    textdthcustclose = dialog.findViewById(R.id.textdthcustclose);
                                        // Status row shows the plan, monthly row the balance plus
                                        // remaining data, and the balance row the validity.
                                        textcustinfottl.setText("JIO Cust Info");
                                        textdthoperator.setText(tel+" - "+"RelianceJio");
                                        textdthcustname.setText("Name : "+CustomerName);
                                        textdthstatus.setText("Plan : "+PlanName);
                                        textdthmonthrech.setText("Balance : "+Balance+" "+RemainingData);
                                        textdthbalance.setText("Validity : "+PlanVal);
                                        textdthplan.setVisibility(View.GONE);
                                        textdthnextrech.setVisibility(View.GONE);
                                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else
                            Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                    }
                }
            };
        };
        thread.start();
    }

// Fetches the plan list from the given URL and shows it in a dialog grouped by category.
private void getSimplePlan(final String url, final EditText rechedtamount12)
{
	// The progress dialog is dismissed only after parsing, so it stays up while the categories are
	// built.
	final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);		
	progressDialog.setIcon(R.drawable.smallicon);
	progressDialog.setTitle("Sending Request!!!");
	progressDialog.setMessage("Please Wait...");
	progressDialog.show();
	
	// Field initialisers run when the Thread object is built on the UI thread, so grpresp and the
	// Handler exist before run starts.
	new Thread()
	{
		String resp="";
        public void run()
        {       	
        	try
        	{
            // grpresp is declared below run, but as a field initialiser it is set at construction,
            // so it is already non-null here; what is set before the GET so failures still reach
            // the handler.
            grpresp.what=2;
            System.out.println(url);
            resp=CustomHttpClient.executeHttpGet(url);						
            System.out.println(resp);
            
            Bundle b=new Bundle();
	        b.putString("text", "");
            grpresp.setData(b);
			}
			catch(Exception r)
			{
			Bundle b=new Bundle();
			b.putString("text", "");
		    grpresp.setData(b);
			r.printStackTrace();
		    resp="";
		    }
        	// Sent in every case; an empty resp makes the handler toast "Plan Not Available".
        	grpmessageHandler2.sendMessage(grpresp);
         }
        
		Message grpresp = Message.obtain();
		
		// Runs on the UI thread, which is why it can build the list, toast and open the dialog
		// directly.
		private Handler grpmessageHandler2=new Handler()
		{
			@Override
			public void handleMessage(Message grpmsg)
			{
				super.handleMessage(grpmsg);
				
				if(grpmsg.what==2)
				{
					// Gains one ModelPlanMain per category present, in the fixed order FULLTT,
					// TOPUP, 3G/4G, RATE CUTTER, 2G, SMS, Romaing, COMBO, FRC.
					List<ModelPlanMain> mainplanlist = new ArrayList<ModelPlanMain>();
					
					if(!resp.equalsIgnoreCase(""))
					{
						try
						{
							// records is a single object keyed by category; wrapping it makes a
							// one-element array. With records {"FULLTT":[...],"SMS":[...]} the
							// loop runs once and adds two categories.
							String output=new JSONObject(resp).getString("records");
							String data1="["+output+"]";
							System.out.println("plansDetails=="+data1);
							JSONArray jsonarray1 = new JSONArray(data1);
							for(int i=0;i<jsonarray1.length();i++)
							{
							JSONObject jsonObj1 = jsonarray1.getJSONObject(i);
							
							// Each category has its own try, so an absent key throws only here and
							// that category is skipped while the others are still read.
							try
							{
								List<ModelPlanSub> plandetails=new ArrayList<ModelPlanSub>();
								
								// The key has to match the server's text exactly; the same text
								// becomes the category name the tabs search for.
								String data =jsonObj1.getString("FULLTT");
								System.out.println(i+"==FULLTT=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("FULLTT");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								// Every plan needs rs, desc, validity and last_update; a missing
								// one throws mid-loop, and since the add comes after the loop, the
								// whole category is dropped.
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub=new ModelPlanSub();
								sub.setRs(rs);
								sub.setDesc(desc);
								sub.setValidity(validity);
								sub.setLast_update(last_update);
								plandetails.add(sub);
								}
								// Added only after all its plans parsed.
								planmain.setPlandetails(plandetails);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							try
							{
								List<ModelPlanSub> plandetails1=new ArrayList<ModelPlanSub>();
								
								// Same parsing as FULLTT, stored under TOPUP.
								String data =jsonObj1.getString("TOPUP");
								System.out.println(i+"==TOPUP=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("TOPUP");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub1=new ModelPlanSub();
								sub1.setRs(rs);
								sub1.setDesc(desc);
								sub1.setValidity(validity);
								sub1.setLast_update(last_update);
								plandetails1.add(sub1);
								}
								planmain.setPlandetails(plandetails1);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails2=new ArrayList<ModelPlanSub>();
								
								// The slash is part of the key; the tab handler searches for the
								// same "3G/4G" text.
								String data =jsonObj1.getString("3G/4G");
								System.out.println(i+"==3g4g=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("3G/4G");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub2=new ModelPlanSub();
								sub2.setRs(rs);
								sub2.setDesc(desc);
								sub2.setValidity(validity);
								sub2.setLast_update(last_update);
								plandetails2.add(sub2);
								}
								planmain.setPlandetails(plandetails2);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails3=new ArrayList<ModelPlanSub>();
								
								// The key includes a space and must match the server text exactly.
								String data =jsonObj1.getString("RATE CUTTER");
								System.out.println(i+"==ratecutter=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("RATE CUTTER");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub3=new ModelPlanSub();
								sub3.setRs(rs);
								sub3.setDesc(desc);
								sub3.setValidity(validity);
								sub3.setLast_update(last_update);
								plandetails3.add(sub3);
								}
								planmain.setPlandetails(plandetails3);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails4=new ArrayList<ModelPlanSub>();
								
								// Same per-plan parsing as the other categories, stored under 2G.
								String data =jsonObj1.getString("2G");
								System.out.println(i+"==2g=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("2G");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub4=new ModelPlanSub();
								sub4.setRs(rs);
								sub4.setDesc(desc);
								sub4.setValidity(validity);
								sub4.setLast_update(last_update);
								plandetails4.add(sub4);
								}
								planmain.setPlandetails(plandetails4);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails5=new ArrayList<ModelPlanSub>();
								
								// Stored under SMS.
								String data =jsonObj1.getString("SMS");
								System.out.println(i+"==sms=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("SMS");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub5=new ModelPlanSub();
								sub5.setRs(rs);
								sub5.setDesc(desc);
								sub5.setValidity(validity);
								sub5.setLast_update(last_update);
								plandetails5.add(sub5);
								}
								planmain.setPlandetails(plandetails5);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails6=new ArrayList<ModelPlanSub>();
								
								// The key, the stored category name and the label set later all
								// use this exact spelling, so they have to be changed together.
								String data =jsonObj1.getString("Romaing");
								System.out.println(i+"==romaing=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("Romaing");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub6=new ModelPlanSub();
								sub6.setRs(rs);
								sub6.setDesc(desc);
								sub6.setValidity(validity);
								sub6.setLast_update(last_update);
								plandetails6.add(sub6);
								}
								planmain.setPlandetails(plandetails6);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails7=new ArrayList<ModelPlanSub>();
								
								// Stored under COMBO.
								String data =jsonObj1.getString("COMBO");
								System.out.println(i+"==combo=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("COMBO");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub7=new ModelPlanSub();
								sub7.setRs(rs);
								sub7.setDesc(desc);
								sub7.setValidity(validity);
								sub7.setLast_update(last_update);
								plandetails7.add(sub7);
								}
								planmain.setPlandetails(plandetails7);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							
							
							try
							{
								List<ModelPlanSub> plandetails8=new ArrayList<ModelPlanSub>();
								
								// Last of the nine categories, stored under FRC.
								String data =jsonObj1.getString("FRC");
								System.out.println(i+"==frc=="+data);
								
								ModelPlanMain planmain = new ModelPlanMain();
								planmain.setCategory("FRC");
								
								JSONArray jArray = new JSONArray(data);
								for(int j=0; j<jArray.length();j++)
								{
								JSONObject json_data = jArray.getJSONObject(j);
								String rs=json_data.getString("rs").trim();
								String desc=json_data.getString("desc").trim();
								String validity=json_data.getString("validity").trim();
								String last_update=json_data.getString("last_update").trim();
								ModelPlanSub sub8=new ModelPlanSub();
								sub8.setRs(rs);
								sub8.setDesc(desc);
								sub8.setValidity(validity);
								sub8.setLast_update(last_update);
								plandetails8.add(sub8);
								}
								planmain.setPlandetails(plandetails8);
								mainplanlist.add(planmain);
							}
							catch(Exception e)
							{	
								e.printStackTrace();
							}
							}
						}
						catch (Exception e) 
						{
							// Reached when the reply is not an object with records; the list is
							// cleared and no dialog opens.
							mainplanlist.clear();
							e.printStackTrace();
							Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						// An empty reply, including a failed GET, ends here.
						mainplanlist.clear();
						Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
					}
					progressDialog.dismiss();
					
					// When the reply parsed but held none of the nine keys, the list is empty and
					// neither a toast nor a dialog appears, only the log line.
					if(mainplanlist.size()>0)
					{
						System.out.println("dialog open=========");
						final Dialog dialog = new Dialog(contfrggrech);
						dialog.getWindow();
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						// A full-screen dialog with one tab per category, a category heading and
						// one shared list.
						dialog.setContentView(R.layout.planlist_main);
						dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						dialog.setCancelable(true);
						
						final TextView textViewcategory=(TextView)dialog.findViewById(R.id.textViewcategory);
						
						// The nine tab labels; each tap swaps the shared list's adapter to the
						// matching category.
						final TextView fulltt=(TextView)dialog.findViewById(R.id.textViewfulltt);
						final TextView topup=(TextView)dialog.findViewById(R.id.textViewtopup);						
						final TextView g34=(TextView)dialog.findViewById(R.id.textView3g4g);
						final TextView rateCutter=(TextView)dialog.findViewById(R.id.textViewratecutter);
						final TextView twoG=(TextView)dialog.findViewById(R.id.textView2g);
						final TextView sms=(TextView)dialog.findViewById(R.id.textViewsms);
						final TextView roaming=(TextView)dialog.findViewById(R.id.textViewromaing);
						final TextView combo=(TextView)dialog.findViewById(R.id.textViewcombo);
						final TextView frc=(TextView)dialog.findViewById(R.id.textViewfrc);
						
						final ListView lazyList=(ListView)dialog.findViewById(R.id.lazyList1);
						
										
						// Opens on FULLTT when present; if it is absent the list stays empty until
						// the user taps a category that exists.
						for(int i=0;i<mainplanlist.size();i++)
						{
						
							if(mainplanlist.get(i).getCategory().equalsIgnoreCase("FULLTT"))
							{
								try
								{
									List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
									textViewcategory.setText("FULLTT");
									// The adapter gets the dialog and the amount field, so tapping
									// a price closes the dialog and copies the price into the
									// amount.
									TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
									lazyList.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
								// Stops at the first FULLTT category; with a single records object
								// there is at most one anyway.
								break;
							}
						
						}
						
						
						// Re-finds the category and builds a new adapter on each tap; a tab whose
						// category is absent changes neither heading nor list.
						fulltt.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("FULLTT"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("FULLTT");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						// Shows the TOPUP plans when that category was parsed.
						topup.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
									
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("TOPUP"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("TOPUP");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						
						// Matches the category name "3G/4G" exactly, ignoring case.
						g34.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
									
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("3G/4G"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("3G/4G");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						
						// Matches "RATE CUTTER" including its space.
						rateCutter.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
								for(int i=0;i<mainplanlist.size();i++)
								{
									if(mainplanlist.get(i).getCategory().equalsIgnoreCase("RATE CUTTER"))
									{
										List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
										textViewcategory.setText("RATE CUTTER");
										TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
										lazyList.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										break;
									}
								
								}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						
						// Shows the 2G plans if present.
						twoG.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("2G"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("2G");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});

						// Shows the SMS plans if present.
						sms.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("SMS"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("SMS");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
	
						// The heading shows the category key text as stored, not the label of the
						// tab that was tapped.
						roaming.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
									
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("Romaing"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("Romaing");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails, dialog,rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						// Shows the COMBO plans if present.
						combo.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("COMBO"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("COMBO");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						// Shows the FRC plans if present.
						frc.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								try
								{
									for(int i=0;i<mainplanlist.size();i++)
									{
									
										if(mainplanlist.get(i).getCategory().equalsIgnoreCase("FRC"))
										{
											List<ModelPlanSub> plandetails=mainplanlist.get(i).getPlandetails();
											textViewcategory.setText("FRC");
											TansAdapterPlan adapter=new TansAdapterPlan(contfrggrech, plandetails,dialog, rechedtamount12);
											lazyList.setAdapter(adapter);
											adapter.notifyDataSetChanged();
											break;
										}
									
									}
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						});
						
						
						
						// Shown only after every tab listener is attached.
						dialog.show();
					}
					else
					{
						System.out.println("list empty=======");
					}
				}
			}
		};
		
	}.start();
}

	/**
	 * Fetches offers for a number and operator on a worker thread and shows them full-screen;
	 * tapping a price copies it into rechedtamount and closes the list.
	 */
	protected void getRofferh(final String urloperator, final EditText rechedtamount) {

		final ProgressDialog viewDialog1123 = new ProgressDialog(contfrggrech);
		viewDialog1123.setIcon(R.drawable.smallicon);
		viewDialog1123.setTitle("Sending Request!!!");
		viewDialog1123.setMessage("Please Wait...");

		viewDialog1123.show();


		// The thread's fields hold the reply and the pooled message; the Handler is built with the
		// thread on the UI thread.
		Thread grpThread = new Thread() {
			String resp = "";

			Message grpresp = Message.obtain();
			
			public void run(){
				try{

					// Set before the GET so a failed request still reaches case 2.
					grpresp.what = 2;
					System.out.println(urloperator);
					resp=CustomHttpClient.executeHttpGet(urloperator);
					System.out.println("oper=="+resp);

					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
				}
				catch(Exception c){
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					c.printStackTrace();
					resp="";
				}
				grpmessageHandler2.sendMessage(grpresp);
			}

			// Parses the offers, closes the progress dialog, then opens the offer list if any were
			// found.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg) {

					super.handleMessage(grpmsg);

					switch (grpmsg.what) {

					case 2:
						List<ModelClassRoffer> data3  = new ArrayList<ModelClassRoffer>();
						data3.clear();
						// Kept outside the loop, so the header shows tel and operator from the
						// last object parsed.
						String tel="",operator1="";

						if (!resp.equalsIgnoreCase("")) {

							try {
								// Single-object reply wrapped into a one-element array.
								resp="["+resp+"]";
								JSONArray jsonPdataarray = new JSONArray(resp);
								for (int i = 0; i < jsonPdataarray.length(); i++) {

									JSONObject explrObj = jsonPdataarray.getJSONObject(i);
									tel=explrObj.getString("tel").trim();
									operator1=explrObj.getString("operator").trim();

									String records=explrObj.getString("records").trim();

									// Each record needs rs and desc; one missing key clears every
									// offer and shows the not-available toast.
									JSONArray jsonPdataarray12 = new JSONArray(records);
									for (int j = 0; j < jsonPdataarray12.length(); j++) {

										JSONObject explrObj12 = jsonPdataarray12.getJSONObject(j);
										String rs=explrObj12.getString("rs").trim();
										String desc=explrObj12.getString("desc").trim();

										ModelClassRoffer offer = new ModelClassRoffer();
										offer.setRs(rs);
										offer.setDesc(desc);
										data3.add(offer);
									}
								}

							} catch (Exception e) {
								data3.clear();
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
							}
						}
						else{
							data3.clear();
							Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
							
						}
						// Dismissed after parsing, so the toast above can appear while the spinner
						// is still showing.
						viewDialog1123.dismiss();


						// An empty list opens nothing; the toast has already told the user.
						if (data3.size() > 0){
							final Dialog viewDialogReff = new Dialog(contfrggrech);
							viewDialogReff.getWindow();
							viewDialogReff.requestWindowFeature(Window.FEATURE_NO_TITLE);

							viewDialogReff.setContentView(R.layout.rofferdialog);
							viewDialogReff.getWindow().setLayout(LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT);
							TextView textView = (TextView) viewDialogReff
									.findViewById(R.id.txtHeaderoff);

							// Header as "<tel> - <operator>" from the reply rather than from the
							// spinner.
							textView.setText(tel+" - "+operator1);

							viewDialogReff.setCancelable(true);
							ListView listView = (ListView) viewDialogReff
									.findViewById(R.id.ListViewoff);

							// TansAdapteroffh gets the dialog and the amount field so a tapped
							// offer closes the list and fills the amount.
							TansAdapteroffh adapter1 = new TansAdapteroffh(contfrggrech,
									data3, viewDialogReff,rechedtamount);
							listView.setAdapter(adapter1);
							adapter1.notifyDataSetChanged();
							viewDialogReff.show();
						}


					}
				}
			};
		};
		grpThread.start();	
		
	}



	/**
	 * Shows the postpaid panel, hides the others and wires its spinner, contact picker and proceed
	 * button; each call replaces the previous listeners.
	 */
	private void methodRechargePP() {

		txtlinerecharge.setVisibility(View.INVISIBLE);
		txtlinerechargepp.setVisibility(View.VISIBLE);
		txtlinedth.setVisibility(View.INVISIBLE);
		txtlinell.setVisibility(View.INVISIBLE);
		linlayll.setVisibility(View.GONE);
		linlaypp.setVisibility(View.VISIBLE);
		linlayrecharge.setVisibility(View.GONE);
		linlaydth.setVisibility(View.GONE);

		// The postpaid auto-operator checkbox is hidden further down; no text watcher is attached
		// on this panel.
		CheckBox check123=(CheckBox) rootView.findViewById(R.id.checkboxautooperatorpp);

		final Spinner spinrech = (Spinner) rootView.findViewById(R.id.ppspinoperator);

		
		// A fresh adapter with the ten postpaid operators resets the selection to the placeholder
		// at index 0.
		CustomAdapter cmndim = new CustomAdapter(contfrggrech,
				R.layout.spinner, postpaidProviderArray, postpaidProviderArrayImages);
		spinrech.setAdapter(cmndim);



        // Stored in a field so onActivityResult can fill it for request code 6.
        rechedtmobile2 = (EditText) rootView.findViewById(R.id.ppedtmobile);



		final EditText rechedtamount = (EditText) rootView.findViewById(R.id.ppedtamount);

		final Button btncontact = (Button) rootView.findViewById(R.id.ppbtnphbook);
		final Button proceed = (Button) rootView.findViewById(R.id.ppbtnproceed);


		hideKeyboard();

		// Same bounds as prepaid: 0 to 10 for the number, 0 to 8 for the amount.
		rechedtmobile2.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
		rechedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 8)});


		// Contact picking for the postpaid number; request code 6 routes the result to
		// rechedtmobile2.
		btncontact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				hideKeyboard();


				if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)) {
					System.out.println("alll granted==============");

					Intent contactPickerIntent;
					contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
					startActivityForResult(contactPickerIntent, 6);


				} else {
					System.out.println("notttt granted==============");


					TedPermission.create()
							.setPermissionListener(permissionlistener)
							.setRationaleTitle("Contact Permission")
							.setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.")

							.setPermissions(Manifest.permission.READ_CONTACTS)
							.check();
				}

			}
		});

		check123.setVisibility(View.GONE);

		// Selection here only hides the keyboard; no extra buttons depend on the postpaid
		// operator.
		spinrech.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
									   int pos, long id) {
				hideKeyboard();
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		proceed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				PreferenceManager.getDefaultSharedPreferences(contfrggrech);

				String pph = rechedtmobile2.getText().toString().trim();
				String ppa = rechedtamount.getText().toString().trim();


				int pos = spinrech.getSelectedItemPosition();
				

				// Same order as prepaid: number length 10, non-empty amount, operator other than
				// index 0.
				if (pph.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.",
							Toast.LENGTH_LONG).show();
				} 
				else if (ppa.length() <= 0) {
					Toast.makeText(contfrggrech, "Invalid Amount.",
							Toast.LENGTH_LONG).show();

				} else if (pos == 0) {
					Toast.makeText(contfrggrech, "Please Select Operator.",
							Toast.LENGTH_LONG).show();

				} else {

					// Cleared before confirmation, so cancelling leaves the fields empty.
					rechedtmobile2.setText("");
					rechedtamount.setText("");


					// Operator "X", number 9876543210, amount 250 gives "PP X 9876543210 250
					// <PIN>".
					String send = "PP "+postpaidProviderArray[pos] + " " + pph + " " + ppa + " " + Apputils.RECHARGE_REQUEST_PIN;


					String show = pph + "\n\n" + postpaidProviderArray[pos] + "\n\n" + "POSTPAID" + "\n\n" + ppa + " Rs";
                    

					// The command is sent only if the user confirms.
					createConfirmDialog(send, show);

				}

			}

		});

	}


	/**
	 * Opens a full-screen, non-cancelable dialog with a JavaScript-enabled WebView showing a fixed
	 * external plan site, for operators without a plan-service name.
	 */
	protected void planMethod() {

		final Dialog planlist1 = new Dialog(contfrggrech);
		// Dims the screen behind the dialog.
		planlist1.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		planlist1.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) contfrggrech
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewalldataReg = inflater.inflate(R.layout.ireffplanlist, null);
		planlist1.setContentView(viewalldataReg);
		// Non-cancelable, so the back layout or the close icon are the ways out.
		planlist1.setCancelable(false);

		planlist1.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// Shown before the views are wired; the loading image stays until the first page finishes.
		planlist1.show();

		LinearLayout back = (LinearLayout) viewalldataReg
				.findViewById(R.id.linlaybackweb);
		final WebView webplan = (WebView) viewalldataReg
				.findViewById(R.id.webplan);
		ImageView clos = (ImageView) viewalldataReg
				.findViewById(R.id.imageireffclose);
		final ImageView imageload = (ImageView) viewalldataReg
				.findViewById(R.id.imageload);

		// JavaScript is switched on before the first load so the page's scripts run.
		webplan.getSettings().setJavaScriptEnabled(true);
		webplan.loadUrl("https://www.ireff.in");

		webplan.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				// Hides the loading image once any page finishes, including later navigations.
				imageload.setVisibility(View.GONE);

			}

			// Loads each followed link in this WebView, so navigation stays inside the dialog
			// instead of passing to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});


		// The back bar always closes the dialog, whatever the page history.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				planlist1.dismiss();
			}
		});

		// The close icon steps back through the WebView history first and closes the dialog only
		// when there is nothing to go back to.
		clos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (webplan.canGoBack() == true) {
					webplan.goBack();
				} else {
					planlist1.dismiss();
				}

			}
		});
	}

    /**
     * Shows the DTH panel and hides the others, then wires the DTH widgets. Hidden underline text
     * views are INVISIBLE so they keep their space; hidden panels are GONE. Each call attaches
     * fresh listeners, replacing the previous ones on the same views.
     */
    protected void methodDth() {
        txtlinerecharge.setVisibility(View.INVISIBLE);
        txtlinerechargepp.setVisibility(View.INVISIBLE);
        txtlinedth.setVisibility(View.VISIBLE);
        txtlinell.setVisibility(View.INVISIBLE);
        linlayll.setVisibility(View.GONE);
        linlayrecharge.setVisibility(View.GONE);
        linlaydth.setVisibility(View.VISIBLE);
        linlaypp.setVisibility(View.GONE);
        // Controls whether choosing a DTH operator immediately looks up the customer.
        final CheckBox checkboxautocustinfo = (CheckBox) rootView.findViewById(R.id.checkboxautocustinfo);
        final Spinner spindth = (Spinner) rootView.findViewById(R.id.dthspinoperator);
        // A fresh adapter with the seven DTH entries resets the selection to index 0.
        CustomAdapter adapterdth = new CustomAdapter(contfrggrech, R.layout.spinner, dthProviders, dthProvidersImages);

        spindth.setAdapter(adapterdth);

        // Stored in a field so onActivityResult can fill it for request code 7.
        dthedtmobile = (EditText) rootView.findViewById(R.id.dthedtmobile);
        final EditText dthedtamount = (EditText) rootView.findViewById(R.id.dthedtamount);
        final Button dthbtngetprepplan = (Button) rootView.findViewById(R.id.rechbtprepaidplandth);
        final Button dthbtnphbook = (Button) rootView.findViewById(R.id.dthbtnphbook);
        final Button dthbtnproceed = (Button) rootView.findViewById(R.id.dthbtnproceed);
        final Button dthbtncustinfo = (Button) rootView.findViewById(R.id.dthbtncustinfo);
        hideKeyboard ();

        // Subscriber ids are bounded to 16 characters and amounts to 5; the per-operator length
        // checks below are stricter.
        dthedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0,16)});
        dthedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0,5)});

        // Contact picking for the DTH field; request code 7 routes the result to dthedtmobile.
        dthbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
                if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
                    System.out.println("alll granted==============");

                    Intent cc = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                    cc.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(cc, 7);
                }else {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setRationaleTitle("Contact Permission")
                            .setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.")
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }

            }
        });

        // Plan lookup: index 0 and operators without a plan name only toast; the rest fetch plans
        // through getDTHplan, whose tapped price fills dthedtamount.
        dthbtngetprepplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
                int selopindex=spindth.getSelectedItemPosition();
                if(selopindex == 0){
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();

                }else {
                    String selDTH = dthProviders[selopindex];
                    String selDTHPlan = dthProvidersPlans[selopindex];
                    if (selDTHPlan.equalsIgnoreCase("")) {
                        Toast.makeText(contfrggrech, "DTH Plans Not Available For " + selDTH, Toast.LENGTH_LONG).show();
                    } else {
                        // The plan name, such as "Dish TV" at index 3, is URL-encoded, so its
                        // space becomes '+'.
                        String dthplanurl = "http://plans-api.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>".replaceAll("<optr>", URLEncoder.encode(selDTHPlan));
                        getDTHplan(dthplanurl,dthedtamount);
                    }
                }
            }
        });

        // Manual customer lookup: requires an operator with an info name, then the length rule for
        // that operator, then runs getDTHinfo.
        dthbtncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
                String mobile = dthedtmobile.getText().toString().trim();
                int selopindex=spindth.getSelectedItemPosition();
                if(selopindex == 0){
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();

                }else{
                    String selDTH = dthProviders[selopindex];
                String selDTHInfo = dthProvidersInfo[selopindex];
                    // Index 2 has no info name, so it stops here and its 12-character rule below
                    // is never reached on this path.
                    if (selDTHInfo.equalsIgnoreCase("")) {
                        Toast.makeText(contfrggrech, "Customer Info Not Available For " + selDTH, Toast.LENGTH_LONG).show();
                    } else {
                        // Required lengths by DTH index: 1 needs 10, 3 needs 11, 4 needs 10, 5
                        // needs 6 to 9, and 6 needs 11.
                        if (selDTH.equalsIgnoreCase("AirtelDTH")) {
                            if (mobile.length() != 10) {
                                Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if (selDTH.equalsIgnoreCase("RelianceBigTv")) {
                            if (mobile.length() != 12) {
                                Toast.makeText(contfrggrech, "Please enter 12 digit Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if (selDTH.equalsIgnoreCase("DishTV")) {
                            if (mobile.length() != 11) {
                                Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if (selDTH.equalsIgnoreCase("TataSky")) {
                            if (mobile.length() != 10) {
                                Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if (selDTH.equalsIgnoreCase("VideoconD2H")) {
                            // Rejects 5 or fewer and 10 or more, so 6 to 9 characters pass.
                            if (mobile.length() <= 5 || mobile.length() >= 10) {
                                Toast.makeText(contfrggrech, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else if (selDTH.equalsIgnoreCase("SunDirect")) {
                            if (mobile.length() != 11) {
                                Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // The operator info name is URL-encoded; the subscriber id goes in as
                        // typed.
                        String cinfourl = "http://plans-api.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", mobile).replaceAll("<optr>", URLEncoder.encode(selDTHInfo));
                        getDTHinfo(cinfourl);
                    }
                }
            }
        });


        // Defaults to on; the box writes its state back with commit on every click.
        checkboxautocustinfo.setChecked(PreferenceManager.getDefaultSharedPreferences(contfrggrech).getBoolean("autocustinfo_pref", true));
        checkboxautocustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = checkboxautocustinfo.isChecked();

                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putBoolean("autocustinfo_pref", checked);
                editor.commit();
            }
        });

        // Choosing an operator can trigger the customer lookup at once, using whatever id is
        // already typed.
        spindth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard ();

                // Index 0 does nothing, which also covers the placeholder selection the new
                // adapter starts with.
                if(position == 0){
                }else{
                    // With the preference off, selection only hides the keyboard.
                    boolean autoCustInfo = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getBoolean("autocustinfo_pref", true);
                    if(autoCustInfo){
                        String mobile = dthedtmobile.getText().toString().trim();
                        String selDTH = dthProviders[position];
                        String selDTHInfo = dthProvidersInfo[position];

                        if (selDTHInfo.equalsIgnoreCase("")) {
                            Toast.makeText(contfrggrech, "Customer Info Not Available For " + selDTH, Toast.LENGTH_LONG).show();
                        } else {

                            if (selDTH.equalsIgnoreCase("AirtelDTH")) {
                                if (mobile.length() != 10) {
                                    Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else if (selDTH.equalsIgnoreCase("RelianceBigTv")) {
                                if (mobile.length() != 12) {
                                    Toast.makeText(contfrggrech, "Please enter 12 digit Number.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else if (selDTH.equalsIgnoreCase("DishTV")) {
                                if (mobile.length() != 11) {
                                    Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else if (selDTH.equalsIgnoreCase("TataSky")) {
                                if (mobile.length() != 10) {
                                    Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else if (selDTH.equalsIgnoreCase("VideoconD2H")) {
                                    // Index 5 never looks up automatically; it always shows this
                                    // toast and stops, while the manual info button still allows
                                    // it.
                                    Toast.makeText(contfrggrech, "Plz find manually DTH Info for VideoconD2H.", Toast.LENGTH_LONG).show();
                                    return;

                            } else if (selDTH.equalsIgnoreCase("SunDirect")) {
                                if (mobile.length() != 11) {
                                    Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            // Same URL as the manual button.
                            String cinfourl = "http://plans-api.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", mobile).replaceAll("<optr>", URLEncoder.encode(selDTHInfo));
                            getDTHinfo(cinfourl);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // DTH submit: the length rule runs first, then the amount check, then the operator check,
        // then the confirmation.
        dthbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);

                String mobile = dthedtmobile.getText().toString().trim();
                String dth_amount = dthedtamount.getText().toString().trim();
                int selopindex = spindth.getSelectedItemPosition();
                String selDTHOp = dthProviders[selopindex];

                // Index 0 matches none of these names and skips the length rules, so with an
                // amount typed it falls through to "Please Select Operator.".
                if(selDTHOp.equalsIgnoreCase("AirtelDTH")){
                    if(mobile.length() != 10){
                        Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }else if(selDTHOp.equalsIgnoreCase("RelianceBigTv")){
                    if(mobile.length() != 12){
                        Toast.makeText(contfrggrech, "Please enter 12 digit Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }else if(selDTHOp.equalsIgnoreCase("DishTV")){
                    if(mobile.length() != 11){
                        Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }else if(selDTHOp.equalsIgnoreCase("TataSky")){
                    if(mobile.length() != 10){
                        Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }else if(selDTHOp.equalsIgnoreCase("VideoconD2H")){
                    if(mobile.length() <= 5 || mobile.length() >= 10){
                        Toast.makeText(contfrggrech, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }else if(selDTHOp.equalsIgnoreCase("SunDirect")){
                    if(mobile.length() != 11){
                        Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                if(dth_amount.length()  <= 0 ){
                    Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                }else{
                    if(selopindex == 0){
                        Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();

                     }else {
                        // Cleared before confirmation, so cancelling leaves the fields empty.
                        dthedtmobile.setText("");
                        dthedtamount.setText("");

                        // request: "DTH <operator> <number> <amount> <pin>"
                        String req = "DTH " + dthProviders[selopindex] + " " + mobile + " " + dth_amount + " " + Apputils.RECHARGE_REQUEST_PIN;
                        // The confirmation shows the id, operator name, "DTH" and the amount with
                        // "Rs".
                        String confirminfo = mobile + "\n\n" + dthProviders[selopindex]+ "\n\nDTH"+"\n\n"+dth_amount+" Rs";

                        createConfirmDialog(req,confirminfo);
                    }

                }
            }
        });
    }

	/************** DTH fragment *******************/

	// DTH service: fetches the plan list in a background thread and shows it in a dialog
	protected void getDTHplan(String url, final EditText dthedtamount1) {
		// The progress dialog is dismissed after parsing, so it covers the whole parse.
		final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setIcon(R.drawable.smallicon);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		// The Handler and pooled message are fields built with the thread on the UI thread, before
		// run starts.
		Thread t = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();
			// Turns the reply into up to two categories, Plan and Add-On Pack, and opens the plan
			// dialog when at least one was parsed.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg2) {

					super.handleMessage(msg2);
					switch (msg2.what) {
					case 2:

						List<ModelPlanMainDTH> mainplanlist = new ArrayList<ModelPlanMainDTH>();

						if (!resp.equalsIgnoreCase("")) {
							try {

								// records is a single object and is wrapped into a one-element
								// array, so the loop runs once for it.
								String plansdata = "[" + new JSONObject(resp).getString("records") + "]";
								System.out.println("plansDetails==" + plansdata);
								JSONArray jarray = new JSONArray(plansdata);
								for (int x = 0; x < jarray.length(); x++) {

									JSONObject obj = jarray.getJSONObject(x);

									// Filling the Plan Data
									try {
										List<ModelPlanSubDTH> plandetails = new ArrayList<ModelPlanSubDTH>();
										// A missing "Plan" key throws inside this try and skips
										// only the Plan category.
										String plandata = obj.getString("Plan");
										System.out.println(x + "==Plan==" + plandata);
										ModelPlanMainDTH planmain = new ModelPlanMainDTH();
										planmain.setCategory("Plan");

										JSONArray jarray1 = new JSONArray(plandata);
										for (int p = 0; p < jarray1.length(); p++) {
											ModelPlanSubDTH plansub = new ModelPlanSubDTH();
											JSONObject obj1 = jarray1.getJSONObject(p);
											String ratedata = obj1.getString("rs").trim();

											// rs holds JSON text mapping a duration to a price and
											// is parsed a second time.
											JSONObject obj2 = new JSONObject(ratedata);

											// Each duration has its own try. With rs {"1
											// MONTHS":"300","1 YEAR":"3000"} the plan gets 1
											// MONTHS/300 and 1 YEAR/3000, while the 3- and 6-month
											// pairs are empty and TansAdapterPlanDTH hides those
											// tiles.
											try {
												String monthvalue = obj2.getString("1 MONTHS").trim();
												plansub.setMonth1("1 MONTHS");
												plansub.setMnt1rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth1("");
												plansub.setMnt1rs("");
											}

											try {
												String monthvalue = obj2.getString("3 MONTHS").trim();
												plansub.setMonth3("3 MONTHS");
												plansub.setMnt3rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth3("");
												plansub.setMnt3rs("");
											}

											try {
												String monthvalue = obj2.getString("6 MONTHS").trim();
												plansub.setMonth6("6 MONTHS");
												plansub.setMnt6rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth6("");
												plansub.setMnt6rs("");
											}

											try {
												String monthvalue = obj2.getString("1 YEAR").trim();
												plansub.setMonth12("1 YEAR");
												plansub.setMnt12rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth12("");
												plansub.setMnt12rs("");
											}
											// desc, plan_name and last_update are required; one
											// missing throws and drops the whole category, unlike
											// the optional durations.
											String desc = obj1.getString("desc").trim();
											String plan_name = obj1.getString("plan_name").trim();
											String last_update = obj1.getString("last_update").trim();

											plansub.setDesc(desc);
											plansub.setPlanname(plan_name);
											plansub.setLast_update(last_update);

											plandetails.add(plansub);

										}

										planmain.setPlandetails(plandetails);
										mainplanlist.add(planmain);

									} catch (Exception e) {
										e.printStackTrace();
									}

									// Filling the Addon Pack Data
									try {
										/*********** Add On Pack ***********/
										List<ModelPlanSubDTH> plandetails = new ArrayList<ModelPlanSubDTH>();
										// Same parsing as Plan, under the key "Add-On Pack"
										// including its hyphen and spaces.
										String plandata = obj.getString("Add-On Pack");
										System.out.println(x + "==Add-On Pack==" + plandata);
										ModelPlanMainDTH planmain = new ModelPlanMainDTH();
										planmain.setCategory("Add-On Pack");

										JSONArray jarray1 = new JSONArray(plandata);
										for (int p = 0; p < jarray1.length(); p++) {
											ModelPlanSubDTH plansub = new ModelPlanSubDTH();
											JSONObject obj1 = jarray1.getJSONObject(p);
											String ratedata = obj1.getString("rs").trim();

											JSONObject obj2 = new JSONObject(ratedata);

											try {
												String monthvalue = obj2.getString("1 MONTHS").trim();
												plansub.setMonth1("1 MONTHS");
												plansub.setMnt1rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth1("");
												plansub.setMnt1rs("");
											}

											try {
												String monthvalue = obj2.getString("3 MONTHS").trim();
												plansub.setMonth3("3 MONTHS");
												plansub.setMnt3rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth3("");
												plansub.setMnt3rs("");
											}

											try {
												String monthvalue = obj2.getString("6 MONTHS").trim();
												plansub.setMonth6("6 MONTHS");
												plansub.setMnt6rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth6("");
												plansub.setMnt6rs("");
											}

											try {
												String monthvalue = obj2.getString("1 YEAR").trim();
												plansub.setMonth12("1 YEAR");
												plansub.setMnt12rs(monthvalue);
											} catch (Exception e) {
												plansub.setMonth12("");
												plansub.setMnt12rs("");
											}
											String desc = obj1.getString("desc").trim();
											String plan_name = obj1.getString("plan_name").trim();
											String last_update = obj1.getString("last_update").trim();

											plansub.setDesc(desc);
											plansub.setPlanname(plan_name);
											plansub.setLast_update(last_update);

											plandetails.add(plansub);

										}

										planmain.setPlandetails(plandetails);
										mainplanlist.add(planmain);
										/*********** Add On Pack ***********/
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

							}

							catch (Exception ex) {
								// A reply that is not an object with records clears the list and
								// toasts.
								mainplanlist.clear();
								ex.printStackTrace();
								Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
							}

						} else {
							mainplanlist.clear();
							Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
						}

						// Dismissed only after parsing ends.
						progressDialog.dismiss();

						if (mainplanlist.size() > 0) {

							System.out.println("dialog open=========");
							final Dialog dialog = new Dialog(contfrggrech);
							dialog.getWindow();
							// The title feature has to be requested before setContentView,
							// which otherwise throws.
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

							// A full-screen dialog with two tabs, a heading and one list.
							dialog.setContentView(R.layout.planlist_maindth);

							// MATCH_PARENT both ways makes the dialog fill the screen.
							dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							dialog.setCancelable(true);

							final TextView textViewcategory = (TextView) dialog.findViewById(R.id.textViewcategory);
							final TextView textView1 = (TextView) dialog.findViewById(R.id.textViewplan);
							final TextView textView2 = (TextView) dialog.findViewById(R.id.textViewaddon);

							final ListView lazyList1 = (ListView) dialog.findViewById(R.id.lazyList1);

							// Opens on the Plan category; if only add-ons exist, the list stays
							// empty until the add-on tab is tapped.
							for (int p = 0; p < mainplanlist.size(); p++) {
								try {
									if (mainplanlist.get(p).getCategory().equalsIgnoreCase("Plan")) {

										List<ModelPlanSubDTH> planlist = mainplanlist.get(p).getPlandetails();
										textViewcategory.setText("Plan");
										TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(contfrggrech, planlist, dialog,
												dthedtamount1);

										lazyList1.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										break;
									}
								} catch (Exception ex) {
									ex.printStackTrace();
									// A failure while setting the first adapter stops the search
									// instead of trying later entries.
									break;
								}
							}

							// Rebuilds the adapter for Plan on each tap; it does nothing when that
							// category was not parsed.
							textView1.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									try {
										for (int p = 0; p < mainplanlist.size(); p++) {
											if (mainplanlist.get(p).getCategory().equalsIgnoreCase("Plan")) {

												List<ModelPlanSubDTH> planlist = mainplanlist.get(p).getPlandetails();
												textViewcategory.setText("Plan");
												TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(contfrggrech, planlist,
														dialog, dthedtamount1);

												lazyList1.setAdapter(adapter);
												adapter.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}

								}
							});

							// Same for Add-On Pack; the heading text matches the category key.
							textView2.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										for (int p = 0; p < mainplanlist.size(); p++) {
											if (mainplanlist.get(p).getCategory().equalsIgnoreCase("Add-On Pack")) {

												List<ModelPlanSubDTH> planlist = mainplanlist.get(p).getPlandetails();
												textViewcategory.setText("Add-On Pack");
												TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(contfrggrech, planlist,
														dialog, dthedtamount1);

												lazyList1.setAdapter(adapter);
												adapter.notifyDataSetChanged();
												break;
											}
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});

							dialog.show();

						} else {
							System.out.println("list empty=======");
						}

						break;
					}
				}
			};

			@Override
			public void run() {

				try {

					// Set before the GET so a failure still reaches case 2 with an empty reply.
					grpresp.what = 2;
					System.out.println(url);
					resp = CustomHttpClient.executeHttpGet(url);
					System.out.println(resp);

					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);

				} catch (Exception ex) {
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					ex.printStackTrace();
					resp = "";
				}
				// Sent whether or not the GET succeeded; the handler tells the two apart by resp
				// being empty.
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		t.start();
	}

	// DTH info: fetches the customer info in a background thread and shows it in a dialog
	protected void getDTHinfo(String url) {
		// Fetches DTH customer details on a worker thread and opens one full-screen detail dialog
		// per returned record.
		final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setIcon(R.drawable.smallicon);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread t = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();
			// Built with the thread on the UI thread, so the dialogs are created there.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg2) {

					super.handleMessage(msg2);
					switch (msg2.what) {
					case 2:

						// Dismissed before parsing, so the toast or dialogs appear without the
						// spinner.
						progressDialog.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							try {
								// Single-object reply wrapped into a one-element array.
								resp = "[" + resp + "]";
								JSONArray jarray = new JSONArray(resp);
								for (int x = 0; x < jarray.length(); x++) {

									JSONObject obj = jarray.getJSONObject(x);
									String tel = obj.getString("tel").trim();
									String operator = obj.getString("operator").trim();
									String records = obj.getString("records").trim();

									JSONArray jarray1 = new JSONArray(records);
									for (int y = 0; y < jarray1.length(); y++) {
										JSONObject obj1 = jarray1.getJSONObject(y);

										// All six record keys are required; one missing throws and
										// only the not-available toast appears.
										String MonthlyRecharge = obj1.getString("MonthlyRecharge").trim();
										String Balance = obj1.getString("Balance").trim();
										String customerName = obj1.getString("customerName").trim();
										String status = obj1.getString("status").trim();
										String NextRechargeDate = obj1.getString("NextRechargeDate").trim();
										String planname = obj1.getString("planname").trim();

										// One dialog per record, so several records stack several
										// dialogs.
										final Dialog dialog = new Dialog(contfrggrech);
										dialog.getWindow();
										dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

										dialog.setContentView(R.layout.dthcustinfodialog);

										dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
										dialog.setCancelable(true);
										TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
										TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
										TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
										TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
										TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
										TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
										TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
										Button backtntdthinfo = (Button) dialog.findViewById(R.id.textdthcustclose);

										textdthoperator.setText(tel + " - " + operator);
										textdthcustname.setText("Name : " + customerName);
										textdthstatus.setText("Status : " + status);
										textdthmonthrech.setText("MonthlyRecharge : " + MonthlyRecharge);
										// Every '-' is removed from the balance, so "-150.50" is
										// shown as "150.50".
										textdthbalance.setText("Balance : " + Balance.replace("-", ""));
										textdthplan.setText("Plan Name : " + planname);
										textdthnextrech.setText("NextRecharge Date : " + NextRechargeDate);

										backtntdthinfo.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});

										dialog.show();

									}

								}

							} catch (Exception ex) {
								ex.printStackTrace();
								Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
						}

						break;
					}
				}
			};

			@Override
			public void run() {

				try {

					grpresp.what = 2;
					System.out.println(url);
					resp = CustomHttpClient.executeHttpGet(url);

					System.out.println("oper==" + resp);

					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);

				} catch (Exception ex) {
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					ex.printStackTrace();
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		t.start();
	}

	/************** DTH fragment end *******************/

    protected void methodLL()
    {
        // Shows the landline panel, hides the others and wires its spinner, contact picker, info
        // lookup and proceed button; each call replaces the previous listeners.
        txtlinerecharge.setVisibility(View.INVISIBLE);
        txtlinerechargepp.setVisibility(View.INVISIBLE);
        txtlinedth.setVisibility(View.INVISIBLE);
        txtlinell.setVisibility(View.VISIBLE);
        linlayll.setVisibility(View.VISIBLE);
        linlayrecharge.setVisibility(View.GONE);
        linlaydth.setVisibility(View.GONE);
        linlaypp.setVisibility(View.GONE);


        final Spinner llspinoperator=(Spinner)rootView.findViewById(R.id.llspinoperator);


        // A fresh adapter with the three landline entries resets the selection to index 0.
        CustomAdapter cmatt=new CustomAdapter(contfrggrech,R.layout.spinner,llProvider,llProvidersImages);
        llspinoperator.setAdapter(cmatt);

        // Stored in a field so onActivityResult can fill it for request code 8.
        lledtaccno=(EditText)rootView.findViewById(R.id.lledtaccno);
        final EditText lledtsubdiv=(EditText)rootView.findViewById(R.id.lledtsubdiv);
        final EditText lledtamount=(EditText)rootView.findViewById(R.id.lledtamount);

        Button llbtnphbookacc=(Button)rootView.findViewById(R.id.llbtnphbookacc);

        // The cycle row holds the subdivision field, which only index 2 needs.
        final LinearLayout linearcyclell=(LinearLayout)rootView.findViewById(R.id.linearcyclell);


        final Button proceed=(Button)rootView.findViewById(R.id.llbtnproceed);

        final Button llbtncustinfo=(Button)rootView.findViewById(R.id.llbtncustinfo);


        hideKeyboard();

        // Only the amount is bounded here, to 0 and 5; the number field has no filter on this
        // panel.
        lledtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 5)});

        llspinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Only index 2 matches, showing the cycle row and the info button; index 0 and 1
                // hide both.
                String op=llProvider[position].trim();

                if(op.equalsIgnoreCase("BSNL"))
                {

                    linearcyclell.setVisibility(View.VISIBLE);

                    llbtncustinfo.setVisibility(View.VISIBLE);

                }
                else
                {

                    linearcyclell.setVisibility(View.GONE);
                    llbtncustinfo.setVisibility(View.GONE);
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Contact picking for the landline field; code 8 routes the picked digits into lledtaccno.
        llbtnphbookacc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();

                if (TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS))
                {

                    System.out.println("alll granted==============");
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(i, 8);
                } else
                    {
                    System.out.println("notttt granted==============");
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setRationaleTitle("Contact Permission")
                            .setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\n" +
                                    "We never share/use Contact List to third party or any other Application.\n" +
                                    "We show Contact List only to choose Mobile Number to insert in Mobile Number input field.")
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                    }
            }
        });



        // Customer lookup: opens a dialog prefilled with the typed number, asks for the STD code,
        // then fetches name, due amount and due date.
        llbtncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Read when the button is tapped, so the dialog starts with the current field
                // content.
                final String no=lledtaccno.getText().toString().trim();

                final Dialog dialog = new Dialog(contfrggrech);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.bsnllandlinecustinfo);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                final EditText llstdcd = (EditText)dialog.findViewById(R.id.edtllstdcd);
                final EditText lleno = (EditText)dialog.findViewById(R.id.edtlllandno);
                // Cancelable, so back or an outside tap also closes it.
                dialog.setCancelable(true);
                Button llinfo=(Button)dialog.findViewById(R.id.BTN_LLinfo);
                lleno.setText(""+no);

                llinfo.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {


                        try
                        {

                            String landno = lleno.getText().toString().trim();
                            // At least 5 characters for the number and at least 2 for the STD
                            // code.
                            if (landno.length() > 4)
                            {
                                String stdcd = llstdcd.getText().toString().trim();
                                if (stdcd.length() > 1)
                                {
                                    // Number and STD code replace the <mobi> and <stdcd> markers
                                    // without URL encoding, and the operator value is fixed.
                                    String ChargeURl = new String("http://submplan.gbpsrecharge.com/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlLL%7Cstdcode=<stdcd>");

                                    ChargeURl = ChargeURl.replaceAll("<mobi>", (landno))
                                            .replaceAll("<stdcd>", stdcd);

                                    final String urlf=ChargeURl;

                                    // The displayed number joins the two parts: STD "11" and
                                    // number "23456789" show as "11-23456789".
                                    final String whlno=stdcd+"-"+landno;

                                    final ProgressDialog p9= new ProgressDialog(contfrggrech);
                                    p9.setIcon(R.drawable.smallicon);
                                    p9.setTitle("Sending Request!!!");
                                    p9.setMessage("Please Wait...");
                                    p9.show();
                                    new Thread()
                                    {
                                        String resp="";
                                        Message response=Message.obtain();
                                        public void run()
                                        {
                                            try
                                            {
                                                response.what=2;

                                                resp= CustomHttpClient.executeHttpGet(urlf);
                                                System.out.println("oper==" + resp);

                                                Bundle b=new Bundle();
                                                b.putString("text","");
                                                response.setData(b);
                                            }

                                            catch(Exception e)
                                            {
                                                Bundle b=new Bundle();
                                                b.putString("text","");
                                                response.setData(b);
                                                e.printStackTrace();
                                                resp="";
                                            }
                                            messageHandler.sendMessage(response);
                                        }

                                        // Built with the thread on the UI thread, so its dialogs
                                        // and toasts run there.
                                        private Handler messageHandler = new Handler()
                                        {
                                            public void handleMessage(Message msg)
                                            {
                                                super.handleMessage(msg);
                                                if(msg.what==2)
                                                {
                                                    p9.dismiss();
                                                    if(!resp.equalsIgnoreCase(""))
                                                    {
                                                        try
                                                        {
                                                            String dueAmount="",dueDate="",customerName="";


                                                            // Single-object reply wrapped into a one-element
                                                            // array.
                                                            resp="["+resp+"]";
                                                            JSONArray array = new JSONArray(resp);

                                                            for (int i = 0; i < array.length(); i++)
                                                            {
                                                                JSONObject object = array.getJSONObject(i);
                                                                // These two reads keep nothing, but they throw when
                                                                // tel or operator is absent, which sends the reply
                                                                // to the not-available toast.
                                                                object.getString("tel").trim();
                                                                object.getString("operator").trim();
                                                                String records = object.getString("records").trim();

                                                                JSONArray array1 = new JSONArray(records);

                                                                for (int j = 0; j < array1.length(); j++)
                                                                {
                                                                    JSONObject object1 = array1.getJSONObject(j);
                                                                    customerName = object1.getString("customerName").trim();
                                                                    dueAmount = object1.getString("dueAmount").trim();
                                                                    dueDate = object1.getString("dueDate").trim();



                                                                    // One info dialog per record listing the name, due
                                                                    // amount and due date under the joined number.
                                                                    String info="BSNL Landline\n"+whlno +"\nCustomer Name :\n"+customerName+"\nDue Amount :\n"+dueAmount+"\nDue Date :\n"+dueDate;

                                                                    getInfoDialog(info);


                                                                }
                                                            }


                                                        }
                                                        catch(Exception e)
                                                        {
                                                            e.printStackTrace();
                                                            Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                    else {
                                                        Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                    }

                                                }

                                            }
                                        };
                                    }.start();

                                }
                                else
                                {
                                    Toast.makeText(contfrggrech, "Invalid STD Code.", Toast.LENGTH_LONG).show();
                                    // The early returns skip the dismiss at the end, so invalid
                                    // input leaves the dialog open for correction; a valid entry
                                    // closes it while the request runs.
                                    return;
                                }
                            }
                            else
                            {
                                Toast.makeText(contfrggrech, "Invalid Landline Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Toast.makeText(contfrggrech, "Customer Info not available.", Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

        });


        // Landline submit: checks number, amount and operator in that order, requires the
        // subdivision for index 2, clears the fields and asks for confirmation.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String subdivision=lledtsubdiv.getText().toString().trim();

                String amount=lledtamount.getText().toString().trim();

                String landno=lledtaccno.getText().toString().trim();


                int poscirc=llspinoperator.getSelectedItemPosition();

                String operator=llProvider[poscirc];

                if(landno.length() > 0)
                {
                    if(amount.length() > 0)
                    {
                        if(poscirc != 0)
                        {

                            // For index 2 an empty subdivision toasts "Invalid Account No." and
                            // stops before anything is cleared.
                            if (operator.equalsIgnoreCase("BSNL"))
                            {
                                if(subdivision.length() <= 0)
                                {
                                    Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            // Cleared only after every check has passed, so a rejected entry keeps
                            // what the user typed.
                            lledtaccno.setText("");

                            lledtamount.setText("");

                            lledtsubdiv.setText("");

                            if (operator.equalsIgnoreCase("BSNL"))
                            {

                                // For index 2 the subdivision goes last, after the PIN: "LL X
                                // 23456789 500 <PIN> D1" for subdivision "D1".
                                final String sendnotbsnll = "LL " + operator + " " + landno + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN + " " + subdivision;



                                String confirmdetbsnll = landno + "\n" + subdivision + "\n" + operator + "\n\nLANDLINE\n" + amount + " Rs";

                                createConfirmDialog(sendnotbsnll, confirmdetbsnll);


                            }
                            else
                            {


                                // Other operators send the same form without the trailing field.
                                final String sendnot = "LL " + operator + " " + landno + " " + amount + " " + Apputils.RECHARGE_REQUEST_PIN;


                                String confirmdet = landno + "\n" + operator + "\n\nLANDLINE\n" + amount + " Rs";


                                    createConfirmDialog(sendnot,confirmdet);

                            }


                        }
                        else
                        {
                            Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                    }
                }
                else
                    {
                    Toast.makeText(contfrggrech, "Invalid Landline No.", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Shows text in the shared customdialog layout under the title "Info"; the two buttons both
     * just close it.
     */
    private void getInfoDialog(String info)
    {
        final Dialog dialog = new Dialog(contfrggrech);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txtdialogtitle=(TextView)dialog.findViewById(R.id.textViewtitle1);
        txtdialogtitle.setText("Info");
        TextView msgg=(TextView)dialog.findViewById(R.id.textViewmsg1);
        msgg.setText(info);
        // Lets a long message scroll inside the TextView instead of being cut off.
        msgg.setMovementMethod(new ScrollingMovementMethod());
        // Not cancelable, so the user closes it with one of the buttons.
        dialog.setCancelable(false);
        Button buttonOk = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows confirmdet for approval; Confirm sends message through doRequest using the logged-in
     * user id, while Cancel closes without sending.
     */
    private void createConfirmDialog(final String message,String confirmdet)
    {



        final Dialog dialog = new Dialog(contfrggrech);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView txtdialogtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        // Reuses the info dialog layout with its own title and a relabelled OK button.
        txtdialogtitle.setText("Confirm Details");
        TextView msgg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        msgg.setText(confirmdet);
        dialog.setCancelable(false);
        Button buttonOk = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOk.setText("Confirm");
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                try
                {
                    // Always sends the user id as the number; the operator and recipient are
                    // inside message.
                    doRequest(Apputils.RECHARGE_REQUEST_MOBILENO, message);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
                }

                // Closes whether or not doRequest threw; a failure is reported by the toast above.
                dialog.dismiss();
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends a confirmed command on a worker thread, shows the reply in an info dialog, then
     * refreshes the balance, which in turn reloads the transaction list.
     */
    private void doRequest(final String number, final String message) throws Exception
    {
        // The progress dialog uses the MyTheme style and has no title.
        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread t = new Thread() {
            String text = "";
            // A field of the Thread subclass, built with it on the UI thread, so the dialog and
            // refresh run there.
            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {

                        try {
                            // The raw reply is shown as-is; an empty reply opens an empty dialog.
                            getInfoDialog(""+text);
                        }catch(Exception e)
                        {
                            Toast.makeText(contfrggrech, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                        }



                        progressDialog.dismiss();
                        // Starts the balance and history refresh once the command has been
                        // answered.
                        updatebalance();

                    }
                }
            };

            public void run() {
                try {

                    // Command base address; the message and user id are added as query parameters
                    // below.
                    String BASE_URL = new String("http://recharge-portal.example/ReCharge/APIs.aspx?");
                    // The command is URL-encoded, so "Rr X 9876543210 10 p" goes out as
                    // "Rr+X+9876543210+10+p"; the user id is inserted as is.
                    String url_to_call = new String(
                            "Mob=<mobile_number>&message=<message>&source=ANDROID")
                            .replaceAll("<message>", URLEncoder.encode(message))
                            .replaceAll("<mobile_number>", number);


                    // the query carries the PIN, so only the base address is logged
                    System.out.println(BASE_URL);
                    text=CustomHttpClient.executeHttpGet(BASE_URL + url_to_call);
                    System.out.println(text);

                }

                catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }

                // Sent after success or failure; text keeps the reply or stays empty.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", text);
                msg.setData(b);
                messageHandler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * Asks the operator-check service for a ten-character number and moves commonSpinner to the
     * first array entry whose name and the returned operator contain one another, ignoring case.
     */
    protected void getopratorbb(String url1,final String[] mobileProviderArray,final Spinner commonSpinner)
    {

        final String urlf=url1;

        // The progress dialog is dismissed first thing in the handler.
        final ProgressDialog p9= new ProgressDialog(contfrggrech);
        p9.setIcon(R.drawable.smallicon);
        p9.setTitle("Finding Operator!!!");
        p9.setMessage("Please Wait...");
        p9.show();
        new Thread()
        {
            String resp="";
            Message response=Message.obtain();
            public void run()
            {
                try
                {
                    // Set before the GET so a failure still reaches the handler with an empty
                    // reply.
                    response.what=2;

                    System.out.println(urlf);
                    resp= CustomHttpClient.executeHttpGet(urlf);
                    System.out.println(resp);

                    Bundle b=new Bundle();
                    b.putString("text","");
                    response.setData(b);
                }

                catch(Exception e)
                {
                    Bundle b=new Bundle();
                    b.putString("text","");
                    response.setData(b);
                    e.printStackTrace();
                    resp="";
                }
                messageHandler.sendMessage(response);
            }

            // Built with the thread on the UI thread, so setSelection and the toasts run there.
            private Handler messageHandler = new Handler()
            {
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    if(msg.what==2)
                    {
                        p9.dismiss();
                        if(!resp.equalsIgnoreCase(""))
                        {
                            try
                            {
                                JSONObject jsonObject=new JSONObject(resp);

                                String record=jsonObject.getString("records");


                                // records is a single object and is wrapped into a one-element
                                // array.
                                String plansDetails="["+record+"]";

                                System.out.println("plansDetails==" + plansDetails);

                                JSONArray jArray = new JSONArray(plansDetails);

                                for (int i=0; i < jArray.length(); i++)
                                {
                                    JSONObject jObject = jArray.getJSONObject(i);

                                    String operb = jObject.getString("Operator");

                                    System.out.println("Operator=" + operb);


                                    // Scans from index 0 and stops at the first match. With a
                                    // returned "ABC" and entries "ABC" at 4 and "ABC Special" at
                                    // 5, index 4 wins because the plain entry comes first.
                                    for(int j=0;j<mobileProviderArray.length;j++)
                                    {
                                        String operbtp=mobileProviderArray[j].trim();

                                        System.out.println("Operator2=" + operbtp);

                                        // Either text may contain the other, so a short returned
                                        // name matches a longer entry and the other way round.
                                        if(operb.toUpperCase().contains(operbtp.toUpperCase()) || operbtp.toUpperCase().contains(operb.toUpperCase()))
                                        {
                                            // Changing the selection fires the spinner's listener,
                                            // which then shows or hides the operator-specific
                                            // buttons.
                                            commonSpinner.setSelection(j);
                                            break;
                                        }

                                    }
                                }


                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                                // Shown when the reply lacks records or Operator or is not JSON.
                                Toast.makeText(contfrggrech, "Operator Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                            {
                            Toast.makeText(contfrggrech, "Operator Not Available", Toast.LENGTH_LONG).show();
                        }

                    }

                }
            };
        }.start();
    }

    /**
     * Writes a picked contact's number into the field for the request code, after keeping digits
     * only and the last ten of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the four picker codes with RESULT_OK are handled; a cancelled pick leaves the
        // fields unchanged.
        if ((requestCode == 5 || requestCode == 6 || requestCode == 7||requestCode==8) && resultCode == Activity.RESULT_OK) {

            try{
                Uri uri = data.getData();
                // Only the NUMBER column is read; the picker was limited to phone entries so the
                // URI has it.
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                Cursor cursor = getActivity().getContentResolver().query( uri, projection,
                        null, null, null);

                // Uses the first row; a null cursor or no rows leaves the field unchanged.
                if(cursor!=null && cursor.moveToNext()){
                    String phone=cursor.getString(0).trim();

                    System.out.println("phone1="+phone);

                    // Strips every non-digit, so "+91 98765-43210" becomes "919876543210".
                    String phonenew=phone.replaceAll("[\\D]","").trim();

                    System.out.println("phone2="+phonenew);

                    // Fewer than ten digits are only logged and the field stays as it was.
                    if (phonenew.length() >= 10)
                    {

                        if(phonenew.length() > 10)
                        {
                            // Keeps the last ten digits, so "919876543210" becomes "9876543210".
                            phonenew=phonenew.substring(phonenew.length()-10);
                        }


                        // Code 5 fills the prepaid field, which at ten characters also starts the
                        // operator lookup when enabled.
                        if(requestCode==5)
                        {
                            rechedtmobile1.setText(""+phonenew);
                        }
                        else if(requestCode==6)
                        {
                            rechedtmobile2.setText(""+phonenew);
                        }
                        else if(requestCode==7)
                        {
                            dthedtmobile.setText(""+phonenew);
                        }
                        else
                        {
                            // Any remaining handled code, which can only be 8 here, fills the
                            // landline account field.
                            lledtaccno.setText(""+phonenew);
                        }
                    }
                    else
                    {
                        System.out.println("else phone1 length small");
                    }


                }

            }catch(Exception e){e.printStackTrace();}

        }
    }


    /**
     * Loads the banner list into the shared Apputils.bannerlist: the request runs in the
     * background and the parsing on the UI thread.
     */
    private class GetBannerListyy extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String res="";
            try{

                final String url = new String("http://recharge-portal.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>");

                // Both the user id and the PIN go into the query without encoding.
                final String urlf = url.replaceAll("<mobileno>",Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);

                res=CustomHttpClient.executeHttpGet(urlf);
            }catch(Exception e){res="";}
            return res;
        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);



            // Cleared before parsing, so a failure leaves no stale banners and the next
            // onCreateView retries.
            Apputils.bannerlist.clear();

            try{

                System.out.println("res="+result);

                // Expects an object whose "Data" holds JSON array text, each item with Id and
                // ImageName.
                JSONObject jsonObject=new JSONObject(result);

                String Data=jsonObject.getString("Data");

                JSONArray jArray = new JSONArray(Data);

                for (int i=0; i < jArray.length(); i++)
                {
                    JSONObject jObject = jArray.getJSONObject(i);

                    String Id = jObject.getString("Id");
                    String ImageName = jObject.getString("ImageName");

                    BannerBean bab=new BannerBean();
                    bab.setId(Id);
                    // The stored address is a fixed upload path followed by the file name from the
                    // reply.
                    bab.setImageName("http://recharge-portal.example/Recharge/uploadimages/"+ImageName);
                    Apputils.bannerlist.add(bab);

                }


            }
            catch(Exception e)
            {
                e.printStackTrace();
            }


        }

    }



    /**
     * Fetches the last transactions and binds them to ListViewcrdr2 through TansAdapter.
     */
    public class DownloadLast25 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls)
        {

            String response = "";
            // Each URL overwrites response, so with several URLs only the last reply counts;
            // methodLastlist passes one.
            for (String url : urls)
            {
                try
                {
                    System.out.println(url);
                    response=CustomHttpClient.executeHttpGet(url);
                    System.out.println("last25="+response);


                }
                catch (Exception e) {
                    e.printStackTrace();
                    response="";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // Starts empty and is bound even when nothing parsed, which clears the rows on screen.
            List<ModelClassLastTransaction> listt = new ArrayList<ModelClassLastTransaction>();

            if (result != null) {

                try
                {
                    // Rows are split on "<br>"; a reply without it, or one starting with it,
                    // leaves the list empty.
                    if (result.indexOf("<br>") > 0) {

                        String[] res = result.split("<br>");

                        for (int i = 0; i < res.length; i++) {

                            // Commas are removed before splitting, so "1,000" reaches the model as
                            // "1000".
                            res[i] = res[i].replaceAll("<br>", "");
                            res[i] = res[i].replaceAll(",", "");

                            ModelClassLastTransaction mm = new ModelClassLastTransaction();

                            // '*' is a regex metacharacter, hence the escape. If any row has fewer
                            // than nine fields, an index throws and the catch empties the whole
                            // list.
                            String[] rr = res[i].split("\\*");
                            if (rr.length > 0)
                            {
                                // Keeps the text after the first colon, uppercased and trimmed, so
                                // "Status: success" becomes "SUCCESS"; without a colon the whole
                                // field is used.
                                mm.setStatus(rr[0].substring(rr[0].indexOf(":")+1,rr[0].length()).toString().toUpperCase().trim());

                                // Field order by index: 1 transaction id, 8 date-time, 2 mobile, 3
                                // operator uppercased, 5 amount, 4 and 6 balance, 7 commission.
                                mm.setTxnid(rr[1].trim());

                                mm.setDatetime(rr[8].trim());

                                mm.setMobileno(rr[2].trim());

                                mm.setOperator(rr[3].trim().toUpperCase());

                                mm.setAmount(rr[5].trim());

                                // The two balance fields are joined with " - ", so "500" and "490"
                                // display as "500 - 490".
                                mm.setBalance(rr[4].trim() + " - " + rr[6].trim());

                                mm.setCommission(rr[7].trim());

                                listt.add(mm);
                            }
                        }

                    }
                }catch(Exception e){listt.clear();}

            }

            try
           {

            // A failure while binding is swallowed and the old rows stay.
            TansAdapter adpp = new TansAdapter(contfrggrech, listt);
            ListViewcrdr2.setAdapter(adpp);
            adpp.notifyDataSetChanged();
            }catch(Exception e){}

        }
    }

    /**
     * Fetches the news text, stores a tripled copy under "newsmsg", shows it in the marquee and
     * then starts the balance refresh.
     */
    public class DownloadNews extends AsyncTask<String, Void, String>
    {

        /**
         * A failed request leaves output empty, so onPostExecute shows the fixed welcome text.
         */
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                String output = "";
                try {
                  output = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                response = output;
            }
            return response;
        }

        protected void onPostExecute(String result)
        {
            try
             {
                if(result!=null && !result.equals("")) {
                    SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                    // The text is repeated three times with spacing so the marquee has a long run
                    // to scroll; the stored copy is the same string.
                    editor1.putString("newsmsg", result.trim() + "                           " + result.trim() + "                                  " + result.trim());
                    editor1.commit();
                    // Html.fromHtml renders any markup in the news, so tags from the server are
                    // not shown literally.
                    textnews.setText(Html.fromHtml(result.trim()+"                           "+result.trim()+"                                  "+result.trim()));
                }
                else
                {
                    SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                    // The fixed welcome text stands in for empty news and is stored under the same
                    // key.
                    editor1.putString("newsmsg", "Welcome To Acme Topup                           Welcome To Acme Topup                                  Welcome To Acme Topup                                  ");
                    editor1.commit();
                    textnews.setText("Welcome To Acme Topup                           Welcome To Acme Topup                                  Welcome To Acme Topup                                  ");
                }

            } catch (Exception e) {
                e.printStackTrace();
                SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor1.putString("newsmsg", "Welcome To Acme Topup                           Welcome To Acme Topup                                  Welcome To Acme Topup                                  ");
                editor1.commit();
                textnews.setText("Welcome To Acme Topup                           Welcome To Acme Topup                                  Welcome To Acme Topup                                  ");
            }
            // Runs after success, empty news or an exception alike, so the balance and history
            // load even when news fails.
            updatebalance();
        }

    }

    /**
     * Fetches the balance reply, shows the bare figure in textuserbalance and then reloads the
     * transaction list.
     */
    public class DownloadBalance extends AsyncTask<String, Void, String>
    {

        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                String output = "";
                try {
                    output = CustomHttpClient.executeHttpGet(url);
                    System.out.println("balance="+output);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                response = output;
            }
            return response;
        }
        protected void onPostExecute(String result) {


            try {
                // An empty reply or one without "Your Balance" shows "0.00".
                if (result != null && !result.equals(""))
                {

                    if (result != null && result.contains("Your Balance"))
                    {
                        // "Your Balance is 1234.50 Rs" becomes "1234.50" once both phrases are
                        // removed and the rest trimmed.
                        String str=result.replace("Your Balance is","").replace("Rs","").trim();
                        textuserbalance.setText(""+str);
                    }
                    else
                    {
                        textuserbalance.setText("0.00");
                    }
                }
                else
                {
                    textuserbalance.setText("0.00");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                textuserbalance.setText("0.00");
            }

            // Called after every outcome, continuing the chain into DownloadLast25.
            methodLastlist();
        }

    }

    /**
     * Lists DTH plans with up to four duration tiles each; tapping a tile closes the plan dialog
     * and copies that duration's price into the DTH amount field.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {
        private Context context;
        private List<ModelPlanSubDTH> detaillist2;
        private EditText dthedtamount12;
        private LayoutInflater inflater;
        private Dialog tofrom;

        /**
         * Holds the plan dialog and the amount field so the tile listeners can close one and fill
         * the other.
         */
        public TansAdapterPlanDTH(Context context, List<ModelPlanSubDTH> objects12, Dialog dialog12, EditText edit) {
            this.context = context;
            tofrom = dialog12;
            dthedtamount12 = edit;
            detaillist2 = objects12;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();


        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position; rows read their model straight from
            // detaillist2.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's views on the row via setTag, so a recycled row skips the findViewById
         * lookups.
         */
        public class ViewHolder {
            public TextView text1month,text3month,text6month,text12month,textplanname,textdesc,textlastupdate;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Inflated only when the list has no recycled row to offer; otherwise the cached
            // holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dthplanrow, parent, false);
                holder = new ViewHolder();

                holder.text1month = (TextView) convertView.findViewById(R.id.text1month);
                holder.text3month = (TextView) convertView.findViewById(R.id.text3month);
                holder.text6month = (TextView) convertView.findViewById(R.id.text6month);
                holder.text12month = (TextView) convertView.findViewById(R.id.text12month);
                holder.textplanname = (TextView) convertView.findViewById(R.id.textplanname);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                holder.textlastupdate = (TextView) convertView.findViewById(R.id.textlastupdate);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ModelPlanSubDTH mlt = detaillist2.get(position);

            String month1,month3,month6,month12;

           // An empty duration label hides the tile. Visibility is set in both branches because a
           // recycled row may carry a hidden tile from another plan.
           month1 = mlt.getMonth1();
            if(month1.equalsIgnoreCase(""))
            {
                holder.text1month.setVisibility(View.GONE);
            }
            else
            {
                holder.text1month.setVisibility(View.VISIBLE);
                holder.text1month.setText(month1+"\nRs. "+mlt.getMnt1rs());
            }


            month3 = mlt.getMonth3();
            if(month3.equalsIgnoreCase(""))
            {
                holder.text3month.setVisibility(View.GONE);
            }
            else
            {
                holder.text3month.setVisibility(View.VISIBLE);
                holder.text3month.setText(month3+"\nRs. "+mlt.getMnt3rs());
            }


            month6 = mlt.getMonth6();
            if(month6.equalsIgnoreCase(""))
            {
                holder.text6month.setVisibility(View.GONE);
            }
            else
            {
                holder.text6month.setVisibility(View.VISIBLE);
                holder.text6month.setText(month6+"\nRs. "+mlt.getMnt6rs());
            }


            month12 = mlt.getMonth12();
            if(month12.equalsIgnoreCase(""))
            {
                holder.text12month.setVisibility(View.GONE);
            }
            else
            {
                holder.text12month.setVisibility(View.VISIBLE);
                holder.text12month.setText(month12+"\nRs. "+mlt.getMnt12rs());
            }

            // The plan name and description are always filled, even when every tile is hidden.
            holder.textplanname.setText("" + mlt.getPlanname());
            holder.textdesc.setText("" + mlt.getDesc());

            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());

            // Listeners are reattached on every bind, so a recycled row fills the price of the
            // plan it now shows.
            holder.text1month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String amountt=mlt.getMnt1rs().trim();
                    dthedtamount12.setText("" + amountt);

                }
            });


            holder.text3month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String amountt=mlt.getMnt3rs().trim();
                    dthedtamount12.setText("" + amountt);

                }
            });



            holder.text6month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String amountt=mlt.getMnt6rs().trim();
                    dthedtamount12.setText("" + amountt);

                }
            });

            holder.text12month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String amountt=mlt.getMnt12rs().trim();
                    dthedtamount12.setText("" + amountt);

                }
            });

            return convertView;
        }
    }

    /**
     * Lists offers as price and description; tapping the price closes the offer dialog and copies
     * the trimmed price into the amount field.
     */
    public class TansAdapteroffh extends BaseAdapter {
        private Context context;
        private List<ModelClassRoffer> detaillist2;
        private EditText rechedtamount1;
        private LayoutInflater inflater;
        private Dialog tofrom;

        /**
         * Keeps the dialog and the amount field for the price listener.
         */
        public TansAdapteroffh(Context context, List<ModelClassRoffer> objects12,Dialog dialog12,EditText edit) {
            this.context = context;
            tofrom=dialog12;
            rechedtamount1=edit;
            this.detaillist2 = objects12;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
                return detaillist2.size();

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView textrs,textdesc;
        }

        /**
         * Standard holder reuse: inflate once per row view, then only rebind the two texts and the
         * listener.
         */
        public View getView(int position,View convertView,ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rofferrow,parent,false);
                holder = new ViewHolder();

                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc=(TextView) convertView.findViewById(R.id.textdesc);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ModelClassRoffer mlt = detaillist2.get(position);
            holder.textrs.setText(""+mlt.getRs());
            holder.textdesc.setText(""+mlt.getDesc());

              // Only the price text reacts to taps; the description does not.
              holder.textrs.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      try {
                          tofrom.dismiss();
                      } catch (Exception e) {

                      }
                      String amountt=mlt.getRs().trim();
                      rechedtamount1.setText("" + amountt);

                  }
              });



            return convertView;
        }
    }
    /**
     * Lists plans of one category with price, description, validity and update time; tapping the
     * price closes the plan dialog and fills the amount field.
     */
    public class TansAdapterPlan extends BaseAdapter
    {
        private Context context;
        private List<ModelPlanSub> detaillist2;
        private EditText rechedtamount1;
        private LayoutInflater inflater;
        private Dialog tofrom;

        public TansAdapterPlan(Context context, List<ModelPlanSub> objects12, Dialog dialog12, EditText edit) {
            this.context = context;
            tofrom=dialog12;
            this.detaillist2 = objects12;
            rechedtamount1=edit;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();


        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView textrs,textdesc,textvalidity,textlastupdate;
        }

        /**
         * Inflates a row only when none is recycled, then rebinds the four texts and the price
         * listener.
         */
        public View getView(int position,View convertView,ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.simpleplanrow,parent,false);
                holder = new ViewHolder();

                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc=(TextView) convertView.findViewById(R.id.textdesc);
                holder.textvalidity=(TextView) convertView.findViewById(R.id.textvalidity);
                holder.textlastupdate=(TextView) convertView.findViewById(R.id.textlastupdate);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ModelPlanSub mlt = detaillist2.get(position);
            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());
            // Validity and update time get fixed prefixes; price and description are shown bare.
            holder.textvalidity.setText("Validity : "+mlt.getValidity());
            holder.textlastupdate.setText("Updated On : "+mlt.getLast_update());

            // The trimmed price is copied into the amount field, so " 199 " becomes "199".
            holder.textrs.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String amountt=mlt.getRs().trim();
                    rechedtamount1.setText("" + amountt);

                }
            });

            return convertView;
        }
    }
    /**
     * Binds last-transaction rows: texts, a status colour, an operator icon and three buttons for
     * complaint, complaint status and receipt PDF.
     */
    public class TansAdapter extends BaseAdapter {
        private Context context;
        private List<ModelClassLastTransaction> detaillist2;

        private LayoutInflater inflater;


        public TansAdapter(Context context, List<ModelClassLastTransaction> objects12) {
            this.context = context;
            this.detaillist2 = objects12;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView row00,row11,row22,row33,row44,row55, row66;
            public ImageView img00;
            public Button btn_printrec,btn_complst,btn_comstlst;
        }

        /**
         * Inflates a row only when none is recycled, then rebinds the texts, icon and button
         * listeners.
         */
        public View getView(int position,View convertView,ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lasttransrownewc,parent,false);
                holder = new ViewHolder();

                holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) convertView.findViewById(R.id.textinsentive);
                holder.row22 = (TextView) convertView.findViewById(R.id.textmobileno);
                holder.row33 = (TextView) convertView.findViewById(R.id.texttransactionid);
                holder.row44 = (TextView) convertView.findViewById(R.id.textstatus);
                holder.row55 = (TextView) convertView.findViewById(R.id.textbalance);
                holder.row66 = (TextView) convertView.findViewById(R.id.textamount);
                holder.img00=(ImageView)convertView.findViewById(R.id.imageoperator);
                holder.btn_printrec=(Button)convertView.findViewById(R.id.btn_printrec);
                holder.btn_complst=(Button)convertView.findViewById(R.id.btn_complst);
                holder.btn_comstlst=(Button)convertView.findViewById(R.id.btn_comstlst);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ModelClassLastTransaction mlt = detaillist2.get(position);
            String status = mlt.getStatus();
            String optr = mlt.getOperator();
            final String mobile = mlt.getMobileno();

            holder.row00.setText(""+mlt.getDatetime());
            holder.row11.setText("Incentive "+mlt.getCommission());
            holder.row22.setText(""+mlt.getMobileno());
            holder.row33.setText(""+mlt.getTxnid());
            holder.row55.setText(""+mlt.getBalance());
            holder.row66.setText(""+mlt.getAmount());
            // The status arrives uppercased from DownloadLast25, so the uppercase tests below
            // match server text in any case.
            holder.row44.setText("" + status);

            // FAIL is tested first, so a status containing both words shows red; SUCCESS shows
            // grey and anything else black.
            if (status.contains("FAIL"))
            {
                holder.row44.setTextColor(android.graphics.Color.parseColor("#ff0000"));
            }
             else if (status.contains("SUCCESS"))
            {
                holder.row44.setTextColor(android.graphics.Color.parseColor("#606060"));
            }
            else
            {
                holder.row44.setTextColor(android.graphics.Color.parseColor("#000000"));
            }

            // last provider whose name occurs in the operator text picks the icon
            int flag = -1;
            // Tests every entry with no early exit. Operator text containing both entry 1 and
            // entry 15 ends with flag 15 and takes entry 15's icon.
            for (int p = 0; p < allProviderArray.length; p++) {
                String rowProv=allProviderArray[p].toUpperCase();
                if (optr.contains(rowProv))
                {
                    flag = p;
                }
            }

            // When nothing matched, the noop image is shown.
            if (flag != -1)
            {
                holder.img00.setImageResource(allProviderArrayImages[flag]);
            }
            else
            {
                holder.img00.setImageResource(R.drawable.noop);
            }

            // Complaint: asks for a remark for this transaction id and sends "com <txn id> <PIN>
            // <remark>" through doRequestcomp.
            holder.btn_complst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String txid11 = mlt.getTxnid();

                    final Dialog dialog2=new Dialog(contfrggrech);
                    dialog2.getWindow();
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(R.layout.complaintdialog);
                    dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView txtcomrechid =(TextView)dialog2.findViewById(R.id.txtcomrechid);
                    txtcomrechid.setText("Recharge ID: "+txid11);
                    final EditText edtcomremark =(EditText) dialog2.findViewById(R.id.edtcomremark);
                    // Not cancelable, so submit or cancel closes it.
                    dialog2.setCancelable(false);

                    Button btncomsubmit= (Button)dialog2.findViewById(R.id.btncomsubmit);
                    btncomsubmit.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {

                            String remarkstr=edtcomremark.getText().toString().trim();
                            // Needs at least three characters after trimming: "ab" is rejected,
                            // "abc" accepted.
                            if(remarkstr.length()<=2)
                            {
                                Toast.makeText(contfrggrech, "Please enter proper Remark.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The dialog closes before the request starts, so the progress dialog
                            // is shown alone.
                            dialog2.dismiss();
                            String msg="com "+txid11+" "+Apputils.RECHARGE_REQUEST_PIN+" "+remarkstr;
                            try {
                                doRequestcomp(Apputils.RECHARGE_REQUEST_MOBILENO,msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
                            }
                        } });


                    Button btncomcancel= (Button)dialog2.findViewById(R.id.btncomcancel);
                    btncomcancel.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            dialog2.dismiss();
                        } });

                    dialog2.show();
                }
            });
            // Status query for this row's complaint, sent as "comstatus <txn id> <PIN>" with no
            // dialog first.
            holder.btn_comstlst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String txid11 = mlt.getTxnid();
                    String msg="comstatus "+txid11+" "+Apputils.RECHARGE_REQUEST_PIN;
                    try {
                        doRequestcomp(Apputils.RECHARGE_REQUEST_MOBILENO,msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Writes a receipt PDF for this row into a receipt folder and opens the share chooser.
            holder.btn_printrec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ddMMyyyy_hhmmss stamps the file with the current day and a 12-hour time.
                    String mydt = new SimpleDateFormat("ddMMyyyy_hhmmss").
                            format(new Date()).toString();
                    // Lowercased operator with spaces made underscores, then the mobile with no
                    // separator: "OP NAME" and 9876543210 give "op_name9876543210_<stamp>.pdf".
                    String filename = optr.toLowerCase().replace(" ", "_") + mobile + "_" + mydt + ".pdf";

                    String DirPath = "";
                    try {

                        // From API level 30 (R) the app's own Downloads directory is used; earlier
                        // levels use the external storage root.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            DirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                        }else {
                            DirPath = Environment.getExternalStorageDirectory().toString();
                        }
                    }catch (Exception e){
                        DirPath="";
                        e.printStackTrace();
                    }

                    // mkdir creates one level at a time, so the app folder is made before
                    // ReceiptFolder; an existing folder is left as it is.
                    File AppFolder = new File(DirPath + "/AcmeTopup");
                    AppFolder.mkdir();
                    // DirPath is reset to the app folder's path so the receipt path is built from
                    // it.
                    DirPath = "";
                    DirPath += AppFolder;
                    File ReceiptFolder = new File(DirPath + "/ReceiptFolder");
                    ReceiptFolder.mkdir();

                    // Fetched again by position at click time; generatePDFFile20ttrech reads every
                    // printed field from this model.
                    ModelClassLastTransaction mlt22=detaillist2.get(position);
                    try {
                        generatePDFFile20ttrech(DirPath + "/ReceiptFolder/" + filename,mlt22);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });


            return convertView;
        }
    }




    /**
     * Shows the banner images in the offer dialog, one row per entry of the list it was given.
     */
    public class AdapterMainSlider extends BaseAdapter
    {
        private Context context;
        private List<BannerBean> detaillist2;

        private LayoutInflater inflater;


        public AdapterMainSlider(Context context, List<BannerBean> objects12) {
            this.context = context;
            this.detaillist2 = objects12;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public ImageView imageView11;
        }

        public View getView(int position,View convertView,ViewGroup parent) {
            final AdapterMainSlider.ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bannerrow,parent,false);

                holder = new ViewHolder();

                holder.imageView11= (ImageView) convertView.findViewById(R.id.imageView11);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // The full image address stored by GetBannerListyy.
            String imageurl=detaillist2.get(position).getImageName();

            try
            {
                // Picasso loads asynchronously and replaces any earlier request for the same
                // ImageView, so a recycled row shows its current banner.
                Picasso.get().load(imageurl).into(holder.imageView11);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            return convertView;
        }
    }


}
