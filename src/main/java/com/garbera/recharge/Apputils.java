/*
 * Collects the app's shared constants and a few static helpers. Most fields are request URL
 * templates whose angle-bracket tokens, such as <mobile_number>, <pinnumber> or <mobi>, mark where
 * per-request values belong; nothing in this class fills them in, so callers must substitute them.
 * Other strings are key names ending in PREFERENCE or PREF, and a few static lists and values hold
 * state that the whole process shares. The helpers join strings with commas, format the current
 * time, and show a spinner dialog that the caller must later dismiss.
 */
package com.garbera.recharge;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every member is static, so the lists and non-final strings below exist once per process, and a
 * change made by one caller is seen by all others.
 */
public class Apputils {
      /**
       * Ends with '?', so a query string such as RECHARGE_REQUEST_URL_PARAMETERS is appended
       * directly; the next base ends with '/', so a method name goes after it instead.
       */
      public static final String RECHARGE_REQUEST_URL="http://topup-portal.example/ReCharge/APIs.aspx?";
    public static final String RECHARGE_REQUEST_URL1="http://topup-portal.example/ReCharge/AndroidApi.asmx/";


    /**
     * Only <mobile_number> and <message> are tokens; source=ANDROID is fixed text sent on every
     * request built from this string.
     */
    public static final String RECHARGE_REQUEST_URL_PARAMETERS="Mob=<mobile_number>&message=<message>&source=ANDROID";
    public static final String RESEND_PREFERENCE="resendrech";
    /**
     * In these plan-service templates the inner settings travel inside one Url parameter, joined
     * by %7C, the percent-encoded '|', so the outer query sees them as a single value.
     */
    public static final String MOBILE_OPERATOR_URL="http://plans-api.example/MPLAN/Services/API.asmx/Mobile_Check?Url=apikey=YOUR_API_KEY%7Ctel=<mobi>";
    public static final String ROFFER_URL="http://plans-api.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    /**
     * Token names differ between templates (<mobi>, <mobile_number>, <mob>, <cirl>, <cir>), so
     * substitution must use the exact token each string contains; replacing a different name
     * leaves the token in the URL.
     */
    public static final String SIMPLE_PLAN_URL="http://plans-api.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";
    public static final String DTH_PLANSIMPLE_URL="http://plans-api.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
    public static final String DTH_INFO_URL="http://plans-api.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String ELECTRICITY_INFO_URL="http://plans-api.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

    /**
     * Unlike the '?'-prefixed parameter strings, these carry the full host and path and need only
     * their tokens replaced.
     */
    public static final String GETSTATE_URL_PARAMETERS="http://topup-portal.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String GETCITY_URL_PARAMETERS="http://topup-portal.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>";
    public static final String BSNLPREPAID_INFO_URL="http://plans-api.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlPP%7Ccircle=<cir>";
    public static final String BSNLLANDLINE_INFO_URL="http://plans-api.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlLL%7Cstdcode=<stdcd>";
    public static final String GAS_INFO_URL="http://plans-api.example/MPLAN/Services/API.asmx/GAS_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String FOS_Statements="http://topup-portal.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=FosStatement&source=ANDROID";

    /**
     * Starts with '?', so it forms a valid query only when appended to a base that has none yet;
     * here the pin= parameter takes the token <message>.
     */
    public static final String GETCHILD_URL_PARAMETERS1="?Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID";

    public static final String JIONAME_INFO_URL="http://plans-api.example/MPLAN/Services/API.asmx/JIO_NAME_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jioname";
    public static final String JIONAME_GETOTP_URL="http://plans-api.example/MPLAN/Services/API.asmx/JIO_OTP?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>";
    public static final String JIONAME_SENDOTP_URL="http://plans-api.example/MPLAN/Services/API.asmx/JIO_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jiocheck%7Cotp=<otp>";

    /**
     * These strings are not final, so any code may reassign them and every later reader gets the
     * new text.
     */
    public static String Activate_QrCode_Url="http://topup-portal.example/ReCharge/ICICIUPITransfer.asmx/MNOGenerateQrCode?MobileNo=<mob>&PinNo=<pass>&DisplayName=<DisplayName>";
    public static String Update_DisplayName_Url="http://topup-portal.example/ReCharge/ICICIUPITransfer.asmx/UpdateMNOGenerateQrCode?MobileNo=<mob>&PinNo=<pass>&DisplayName=<DisplayName>";
     public static String Check_QrCode_Url="http://topup-portal.example/ReCharge/ICICIUPITransfer.asmx/GetMNOGenerateQrCode?MobileNo=<mob>&PinNo=<pass>";
    public static String check_limit_icici="http://topup-portal.example/Recharge/ICICIUPITransfer.asmx/LoadWalletlimit?MobileNo=<mob>&PinNo=<pass>";
    public static String Check_QrCode_Status="http://topup-portal.example/ReCharge/ICICIUPITransfer.asmx/StatusCheckfromlocal?MobileNo=<mob>&PinNo=<pass>&systemtransactionId=<transId>";
    public static String ICICI_Verify_Status="http://topup-portal.example/ReCharge/ICICIUPITransfer.asmx/StatusCheckfromBank?MobileNo=<mob>&PinNo=<pass>&systemtransactionId=<transId>";
    /**
     * Remark is fixed as NA; only the number, pin and <amnt> vary.
     */
    public static String Generate_ICICI_QrCode="http://topup-portal.example/ReCharge/ICICIUPITransfer.asmx/GenerateQrCode?MobileNo=<mob>&PinNo=<pass>&Remark=NA&Amount=<amnt>" ;
    /**
     * In the report pairs below, the ...2 form always ends with Balance=DMR, and the ...old forms
     * drop the StartDate and EndDate parameters.
     */
    public static final String CREDIT_URL_PARAMETERS1="http://topup-portal.example/ReCharge/AndroidApi.asmx/MyTopUpDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<etdt>";
    public static final String CREDIT_URL_PARAMETERS2="http://topup-portal.example/ReCharge/AndroidApi.asmx/MyTopUpDateDMR?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<etdt>&Balance=DMR";
    public static final String CREDIT_URL_PARAMETERSold1="http://topup-portal.example/ReCharge/AndroidApi.asmx/MyTopUp?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String CREDIT_URL_PARAMETERSold2="http://topup-portal.example/ReCharge/AndroidApi.asmx/MyTopUpDMR?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR";
    public static final String DEBIT_URL_PARAMETERS1="http://topup-portal.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<etdt>";
    public static final String DEBIT_URL_PARAMETERS2="http://topup-portal.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDateDMR?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<etdt>&Balance=DMR";
    public static final String DEBIT_URL_PARAMETERSold1="http://topup-portal.example/ReCharge/AndroidApi.asmx/MydownLinePayment?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String DEBIT_URL_PARAMETERSold2="http://topup-portal.example/ReCharge/AndroidApi.asmx/MydownLinePaymentDMR?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR";
    public static final String REFUND_URL_PARAMETERS1="http://topup-portal.example/ReCharge/AndroidApi.asmx/RefundReportDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<etdt>";
    public static final String REFUND_URL_PARAMETERS2="http://topup-portal.example/ReCharge/AndroidApi.asmx/RefundReportDate?MobileNo=<mobile_number>&PinNo=<pinnumber>&StartDate=<stdt>&EndDate=<etdt>&Balance=DMR";

    public static final String REFUND_URL_PARAMETERSold1="http://topup-portal.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    public static final String REFUND_URL_PARAMETERSold2="http://topup-portal.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>&Balance=DMR";
    public static final String COMMISION_URL_PARAMETERS="http://topup-portal.example/ReCharge/AndroidApi.asmx/CommissionList?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    /**
     * Takes a single <dt1> date instead of a start and end pair.
     */
    public static final String COMMISIONDATE_URL_PARAMETERS="http://topup-portal.example/ReCharge/AndroidApi.asmx/DateWiseCommission?MobileNo=<mobile_number>&PinNo=<pinnumber>&Date=<dt1>";

    public static final String RechargeSearch="http://topup-portal.example/ReCharge/AndroidApi.asmx/RechargeSearch?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>";
    public static final String RechargeSearchDMR="http://topup-portal.example/ReCharge/AndroidApi.asmx/RechargeSearchDMR?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Balance=DMR";
    public static final String GETMYPROFILE_URL_PARAMETERS="http://topup-portal.example/ReCharge/AndroidApi.asmx/GetUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>";
    /**
     * The two literals joined with '+' make one compile-time constant with fifteen tokens; <stid>
     * matches the token in GETCITY_URL_PARAMETERS, so one state id can fill both.
     */
    public static final String UPDATEMYPROFILE_URL_PARAMETERS="http://topup-portal.example/ReCharge/AndroidApi.asmx/UpdateUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&UserName=<usrnm>&Email=<email>&PhoneNo=<usrmob>&FirstName=<usrfirstnm>" +
                    "&LastName=<usrlastnm>&PinNumber=<usrpin>&Address=<usraddress>&CompanyName=<usrcompany>&AddharNo=<usraadhaar>&PanNo=<usrpan>&GSTNo=<usrgst>&StateId=<stid>&CityId=<ctid>";
    /**
     * Same as GETCHILD_URL_PARAMETERS1 plus a lowercase balance=DMR parameter.
     */
    public static final String GETCHILD_URL_PARAMETERSDMR1="?Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID&balance=DMR";
    public static final String Statement="http://topup-portal.example/ReCharge/AndroidApi.asmx/Statement?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>";
    public static final String StatementDMR="http://topup-portal.example/ReCharge/AndroidApi.asmx/StatementDMR?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Balance=DMR";

    public static final String DailyStatement="http://topup-portal.example/ReCharge/AndroidApi.asmx/DailyStatement?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>";
    public static final String DailyStatementDMR="http://topup-portal.example/ReCharge/AndroidApi.asmx/DailyStatementDMR?MobileNo=<mobileno>&PinNo=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Balance=DMR";
    public static final String DeleteAccount_URL="http://topup-portal.example/ReCharge/androidapi.asmx/RemoveUserAccount?MobileNo=<mob>&PinNo=<pin>";

    /**
     * Both start with '&', so they extend a URL that already has a query; the first sets Balance
     * to DMR, the second sends the Balance name with no value.
     */
    public static final String DMR_EXTRA_PARAMETERS1="&Balance=DMR";
    public static final String DMR_EXTRA_PARAMETERS2="&Balance=";



    /**
     * The base has no '?'; the parameter strings below supply it, and <comm> fills the Cmd value.
     */
    public static final String DTH_PAYMENT_REQUEST_URL="http://topup-portal.example/ReCharge/APIAndroid.aspx";
    public static final String DTH_PAYMENT_REQUEST_URL_PARAMETERS="?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";
    /**
     * Adds a ServiceId taken from the <serviceid> token.
     */
    public static final String DTH_SCHEME_REQUEST_URL_PARAMETERS="?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";

    /**
     * Only the string values identify these keys, so two constants must not share a value.
     */
    public static final String USERID_PREFERENCE="userid";
    public static final String PASSWORD_PREFERENCE="password";
    public static final String REMEMBERME_PREFERENCE="rememberme";
    public static final String UN_PREFERENCE="un_name";
    public static final String UB_PREFERENCE="ub_balance";
    public static final String VALIDATE_MOB_PREF="valimob";
    public static final String UT_PREFERENCE="ut_type";
    public static final String NewMsg_PREFERENCE="newsmsg";
    public static final String SERVER_PREFERENCE="server_pref";
    public static final String AUTOOPERATOR_PREFERENCE="autoop_pref";
    public static final String AUTOCUSTINFO_PREFERENCE="autocustinfo_pref";
    public static final String isprivacy="isprivacypref";
    public static final String DMRVerificationCharges_PREF="DMRVerificationChargespref";
    public static final String LIMIT_AMOUNT_PREF="limitamount";
   public static final String BANNER_URL_PARAMETERS="http://topup-portal.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>";
    /**
     * Ends with '/', so a file name appended directly forms the full path.
     */
    public static final String BANNERDOWNLOAD_URL_PARAMETERS="http://topup-portal.example/Recharge/uploadimages/";

    /**
     * One list for the whole process; whoever fills or clears it changes what every reader sees,
     * and it keeps its contents until the process ends or someone clears it.
     */
    public static List<BannerBean> bannerlist=new ArrayList<BannerBean>();

    /**
     * These money-transfer templates use <pinno> for the pin and <validation_mobileno> for the
     * second number, not the <pinnumber> token used above.
     */
    public static final String ValidateCust_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";
    public static final String Statelist_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/StateList?MobileNo=<mobile_number>&PinNo=<pinno>";
    public static final String RegisterCust_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/RegisterCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&UserName=<cname>&Address=<cadrs>&City=<ccity>&StateCode=<cstcd>&PinCode=<cpincd>";
    public static final String AddBeneficiary_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BenName=<bname>&AccountNo=<accno>&IFSC=<ifsccd>&BankCode=<bnkcd>";
    public static final String BeneVarify_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/BeneficiaryVerification?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BenId=<benid>&AccountNo=<accno>&BankCode=<bnkcd>&IFSC=<ifsccd>&PinNumber=<pinno2>";
    public static final String VarifyIFSC_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/VarifyIFSC?MobileNo=<mobile_number>&PinNo=<pinno>&IFSC=<ifsccd>";
    public static final String Banklist_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>";
    public static final String TransList_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileno=<validation_mobileno>";
    public static final String MoneyTrfr_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/MoneyTransfer?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileNo=<validation_mobileno>&Amount=<amnt>&AccountNo=<accno>&BankCode=<bnkcd>&IFSC=<ifsccd>&PinNumber=<pinno>&RecipientId=<rcid>&Recipient_Name=<rcname>&Service=<neim>";
    public static final String BeneficiaryDelete_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BeneficiaryId=<rid>";
    public static final String VerifyOTP_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/VerifyOTP?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&TransactionId=<trid>&OTP=<otp>";
    public static final String DmrCharges_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amt>";
    public static final String CheckStatus_DMT3="http://topup-portal.example/ReCharge/gomoneytransfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&RechargeId=<rid>";
public static final String Check_DMR_Status="http://topup-portal.example/Recharge/MoneyTransfer.asmx/DMRGateWay?MobileNo=<mobile_number>&Pinno=<pinno>";
    /**
     * DMRGateway is fixed to All, and the range comes from <dt1> and <dt2>.
     */
    public static final String DMRTRANSLIST_PARAMETERS="http://topup-portal.example/ReCharge/AndroidApi.asmx/DMRTransactionListByDateIdandGateWay?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<dt1>&EndDate=<dt2>&DMRGateway=All";
   /**
    * Shared mutable value starting at zero; nothing in this class changes it.
    */
   public static int pagepos=0;
    /**
     * Process-wide list of BankBeanGo, the element type that BankAdapterGo displays.
     */
    public static List<BankBeanGo> allbanklistgo=new ArrayList<BankBeanGo>();

    /**
     * Non-final values shared by every caller; any code may overwrite them for the rest of the
     * process.
     */
    public static String RECHARGE_REQUEST_PIN="";
    public static String RECHARGE_REQUEST_MOBILENO="1234567890";
    public static String SERVER_MOBNO="1234567890";

    public static final String FOLDER_NAME="MobileTopup";



    /**
     * Joins the non-null, non-empty entries with commas. The comma is chosen by index, not by
     * whether something was already appended, so a skipped first entry leaves a leading comma:
     * {"a", null, "b"} gives "a,b" but {"", "a", "b"} gives ",a,b". An empty array returns an
     * empty string, and a null array throws NullPointerException at a.length.
     */
    public static String arrayToString(String[] a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.length; i++) {
            // Only index zero appends without a comma.
            if(i==0) {
                if(a[i]!=null&&!a[i].equals(""))
                    sb.append(a[i]);
            }
            else {
                // Every later non-empty entry is prefixed with a comma.
                if(a[i]!=null&&!a[i].equals(""))
                    sb.append("," + a[i]);
            }
        }
        return sb.toString();
    }
    /**
     * Formats the current moment in the device's default time zone as year-month-day plus 24-hour
     * time to the second, so 9:05:07 pm appears as 21:05:07.
     */
    public static String getCurrentDate()
    {
        Calendar cal = Calendar.getInstance();
        // A new SimpleDateFormat on each call, since that class is not safe to share between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(cal.getTime());
    }
    /**
     * Builds and shows a title-less, non-cancelable spinner dialog and returns it still showing;
     * the caller owns it and must call dismiss, since the back key cannot close it. The context
     * must be able to host a window, such as an Activity.
     */
    public static Dialog showDialogProgressBarNew(Context context)
    {
        Dialog dialog = new Dialog(context);

        // Must run before setContentView; requesting a window feature after content is added
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // The transparent window background leaves only the layout's own views visible around the
        // spinner.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialognew);
        // dialognew must contain a ProgressBar with id spin_kit; otherwise findViewById returns
        // null and the next call throws NullPointerException.
        ProgressBar progressBar = (ProgressBar)dialog.findViewById(R.id.spin_kit);
        // The SpinKit DoubleBounce drawable replaces the bar's default indeterminate animation.
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);
        if(!dialog.isShowing())
            dialog.show(); // for showing the custom layout

        return dialog;
    }
}
