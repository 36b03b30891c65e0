package com.garbera.recharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import java.util.List;

/**
 * Covers AsyncTask and PreferenceManager, both of which are deprecated in Android.
 */
@SuppressWarnings("deprecation")
public class FragmentRecharge extends Fragment {
    /**
     * This is static, so every instance and every listener below shares the context of whichever
     * view was created last. That context stays referenced after this fragment is gone.
     */
    private static Context contfrggrech;
    PermissionListener permissionlistener;
    private View rootView;
    private LinearLayout linlayrecharge, linlaydth, linlaypp, linlayll;
    private ImageView imagerefresh, imagehomecomm, imageoffer;
    private ListView ListViewcrdr2;
    private LinearLayout linlaybottombalance;
    private TextView textusertype, textusername, textuserbalance, textnews;
    private EditText lledtaccno, rechedtmobile1, rechedtmobile2, dthedtmobile;
    private TextView txtlinerecharge, txtlinerechargepp, txtlinedth, txtlinell;
    private Dialog viewDialog112;

    /**
     * Circle names for plan lookups. circlenameplanImage holds one entry per name at the same
     * index, 23 in each array. This list merges some regions that circlebsnlname keeps apart, so
     * positions differ between the two: Assam is 1 here and 3 there.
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
     * This array, circlebsnlcode and circlebsnlimg are parallel, with 38 entries each. Any insert
     * or removal must be made in all three at the same index.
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
     * The code at each index belongs to the name at the same index in circlebsnlname; for example,
     * 18 is Kolkata and KOL. Codes are not all the same length.
     */
    private final String[] circlebsnlcode = new String[]
            {"AN", "AP", "AR", "AS", "BH", "CG", "CD", "CH", "DD", "DN", "GJ", "GA", "HR", "HP", "JK", "JH", "KA", "KE", "KOL", "LD", "MP", "MH", "MN", "ML", "MZ", "NL", "OR", "PB", "PY", "RJ", "SK", "TN", "TS", "TR", "UE", "UW", "UL", "WB"};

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
     * Index 0 pairs with the "Select Operator" prompt in mobileProviderArray. This array,
     * mobileProviderArray, mobileProviderArrayRoffer and mobileProviderArraySimple each have 21
     * entries and correspond by position.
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
     * Each Special variant sits directly after its base operator and reuses its image; for
     * example, 4 BSNL and 5 BSNL Special both use bsnl_rgh.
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
     * Blank entries keep the positions aligned with mobileProviderArray. For example, 12
     * RelianceJio is blank here but "Jio" in mobileProviderArraySimple.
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
     * Postpaid has no Special variants, so its indices differ from the prepaid arrays: DOCOMO is 5
     * here and 8 in mobileProviderArray. This array and postpaidProviderArray have 10 entries each
     * and must stay in the same order.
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
     * dthProviders, dthProvidersInfo and dthProvidersPlans match this array by index, with 7
     * entries each. For example, index 3 is DishTV, "Dishtv" and "Dish TV", and index 2 is blank
     * in both string lookups.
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

    private final String[] dthProviders = new String[]{
            "Select Operator",
            "AirtelDTH",
            "RelianceBigTv",
            "DishTV",
            "TataSky",
            "VideoconD2H",
            "SunDirect",
    };

    private final String[] dthProvidersInfo = new String[]{
            "",
            "Airteldth",
            "",
            "Dishtv",
            "TataSky",
            "Videocon",
            "Sundirect"
    };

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
     * llProvidersImages matches this array by index, and index 0 holds the prompt.
     */
    private final String[] llProvider = new String[]{
            "Select Operator",
            "Airtel",
            "BSNL",
    };

    private final Integer[] llProvidersImages = new Integer[]{
            0,
            R.drawable.airtel_rgh,
            R.drawable.bsnl_rgh,
    };

    /**
     * The image at each index of allProviderArrayImages belongs to the name at the same index
     * here. For example, 15 "DTH" uses airtel_dth, and 4 UNINOR and 5 TELENOR share one image.
     * Inserting an entry here shifts every later pairing.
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
            };

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them. The
     * listener is built here so it exists before onCreateView passes it to TedPermission.
     */
    public FragmentRecharge() {
        permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                System.out.println("permission granted==============");
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                System.out.println("permission denied==============" + (deniedPermissions.toString()));

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmenthome, container, false);

        // container must not be null here. The framework passes null when the fragment has no
        // parent view, and this line would then throw.
        contfrggrech = container.getContext();

        Apputils.pagepos = 1;

        // Lifts all StrictMode checks for the calling thread, which is the main thread, so
        // blocking disk or network work there is not reported. The policy belongs to the thread
        // rather than this fragment and stays in force after the fragment is destroyed.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode
                .ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);
        // Inside this method linlayrecharge, linlaydth and linlayll name these locals, which hide
        // the fields of the same name. The fields are bound to different ids and are reached only
        // through this., so dropping this. binds the wrong view without any error.
        LinearLayout linlayrecharge = (LinearLayout) rootView.findViewById(R.id.linlayhrzrecharge);
        LinearLayout linlayrechargepp = (LinearLayout) rootView.findViewById(R.id.linlayhrzrechargepp);
        LinearLayout linlaydth = (LinearLayout) rootView.findViewById(R.id.linlayhrzdth);
        LinearLayout linlayll = (LinearLayout) rootView.findViewById(R.id.linlayhrzll);
        txtlinerecharge = (TextView) rootView.findViewById(R.id.txtlinerecharge);
        txtlinerechargepp = (TextView) rootView.findViewById(R.id.txtlinerechargepp);
        txtlinedth = (TextView) rootView.findViewById(R.id.txtlinedth);
        txtlinell = (TextView) rootView.findViewById(R.id.txtlinell);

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

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrggrech);

        // linlayll here is the local view found by R.id.linlayhrzll, not the field.
        linlayll.setVisibility(View.VISIBLE);
        ListViewcrdr2.setVisibility(View.VISIBLE);
        // Copied into shared Apputils fields every time the view is created. If nothing is stored
        // under a key, the field is set to an empty string.
        Apputils.RECHARGE_REQUEST_MOBILENO = sharedPreferences.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN = sharedPreferences.getString("password", "");

        textnews.setVisibility(View.VISIBLE);
        // The marquee scrolls only while the view is selected, single-line and horizontally
        // scrolling; a repeat limit of -1 repeats it without end.
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);

        updatenews();

        linlaybottombalance.setVisibility(View.VISIBLE);

        // Missing keys show as Unknown.
        String un_type = sharedPreferences.getString("ut_type", "Unknown");
        String un_name = sharedPreferences.getString("un_name", "Unknown");
        textusertype.setText("" + un_type);
        textusername.setText("" + un_name);
        textuserbalance.setText("");
        boolean paymstatus;
        // On API 33 and above, image access is granted through READ_MEDIA_IMAGES. Below that, both
        // legacy storage permissions are checked together, and if either is missing a request is
        // made.
        if (Build.VERSION.SDK_INT >= 33) {
            paymstatus = TedPermissionUtil.isGranted(
                    Manifest.permission.READ_MEDIA_IMAGES);
            if (paymstatus) {
                System.out.println("alll granted==============");
            } else {
                System.out.println("notttt granted==============");
                // check() returns at once. The user's answer only reaches permissionlistener,
                // which logs it, so the rest of the view is set up whether or not access is
                // granted.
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

        // Banners load only while the shared list is empty, so once it is filled, later views
        // reuse it without fetching again. The catch covers only starting the task; failures
        // inside its background work are not caught here.
        if (Apputils.bannerlist.size() <= 0) {
            try {
                GetBannerListyy ut = new FragmentRecharge.GetBannerListyy();
                // THREAD_POOL_EXECUTOR lets this run alongside other tasks instead of queuing
                // behind them on the default serial executor.
                ut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ex) {
                // banners are optional; a failed load is ignored
            }
        }

        imagehomecomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) contfrggrech).finish();
                Intent intent = new Intent(contfrggrech, LoginActivity.class);
                contfrggrech.startActivity(intent);
            }
        });

        imageoffer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When the list is empty, for example before the banner load has finished, a tap
                // does nothing.
                if (Apputils.bannerlist.size() > 0) {
                    final Dialog dialog = new Dialog(contfrggrech);
                    dialog.getWindow();
                    // Must come before setContentView, because a window feature cannot be
                    // requested once content has been added.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.bannerdialog);
                    // Set after setContentView, so the dialog spans the screen width while its
                    // height follows the list.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    ListView ListViewCrDr = (ListView) dialog.findViewById(R.id.ListViewCrDr);
                    try {
                        // An exception from building or attaching the adapter is only printed. The
                        // dialog is still shown and may be empty.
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

        imagerefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updatenews();
            }
        });

        // Runs the same handler as a tap on the recharge tab, so the screen opens in that state.
        methodRecharge();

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

}
