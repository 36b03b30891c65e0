package com.garbera.recharge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;
import java.net.URLEncoder;

public class FragmentRecharge  extends Fragment {

    private static Context contfrggrech;
    private View rootView;
    PermissionListener permissionlistener;

    private TextView txtlinerecharge, txtlinerechargepp,txtlinell,txtlinedth;
    private LinearLayout linlaydth,linlayrecharge,linlaypp,linlayll;

    /**
     * dthProviders, dthProvidersInfo, dthProvidersPlans and dthProvidersImages are parallel arrays
     * indexed by spinner position, so all four must keep the same length and order. Position 0 is
     * treated as "no operator chosen" throughout.
     */
    private final String[] dthProviders;
    private final String[] dthProvidersInfo;
    private final String[] dthProvidersPlans;
    private final Integer[] dthProvidersImages;

    private EditText dthedtmobile;

    /**
     * Shows the DTH panel and hides the others, then wires the DTH widgets. For the underline text
     * views, 4 (INVISIBLE) keeps their space and 0 (VISIBLE) shows them. For the panels, 8 (GONE)
     * removes them from the layout. Each call attaches fresh listeners, replacing the previous
     * ones on the same views.
     */
    protected void methodDth() {
        this.txtlinerecharge.setVisibility(4);
        this.txtlinerechargepp.setVisibility(4);
        this.txtlinedth.setVisibility(0);
        this.txtlinell.setVisibility(4);
        this.linlayll.setVisibility(8);
        this.linlayrecharge.setVisibility(8);
        this.linlaydth.setVisibility(0);
        this.linlaypp.setVisibility(8);
        final CheckBox checkboxautocustinfo = (CheckBox) rootView.findViewById(R.id.checkboxautocustinfo);
        final Spinner spindth = (Spinner) rootView.findViewById(R.id.dthspinoperator);
        // The spinner's entries come from dthProviders and dthProvidersImages. The selected
        // position is then used directly to index the Info and Plans arrays.
        CustomAdapter adapterdth = new CustomAdapter(contfrggrech, R.layout.spinner, dthProviders, dthProvidersImages);

        spindth.setAdapter(adapterdth);

        dthedtmobile = (EditText) rootView.findViewById(R.id.dthedtmobile);
        final EditText dthedtamount = (EditText) rootView.findViewById(R.id.dthedtamount);
        final Button dthbtngetprepplan = (Button) rootView.findViewById(R.id.rechbtprepaidplandth);
        final Button dthbtnphbook = (Button) rootView.findViewById(R.id.dthbtnphbook);
        final Button dthbtnproceed = (Button) rootView.findViewById(R.id.dthbtnproceed);
        final Button dthbtncustinfo = (Button) rootView.findViewById(R.id.dthbtncustinfo);
        hideKeyboard ();

        dthedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0,16)});
        dthedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0,5)});

        dthbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
                if(TedPermissionUtil.isGranted(Manifest.permission.READ_CONTACTS)){
                    System.out.println("alll granted==============");

                    Intent cc = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                    cc.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    // Request code 7 identifies this contact pick when Android delivers the result
                    // back to the fragment.
                    startActivityForResult(cc, 7);
                }else {
                    System.out.println("notttt granted==============");
                    // The contact picker is not opened in this branch. What happens after the user
                    // grants the permission is up to permissionlistener.
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setRationaleTitle("Contact Permission")
                            .setRationaleMessage("If you want to pickup Mobile Number from Contact List then Allow otherwise do not Allow.\n\nWe never share/use Contact List to third party or any other Application.\nWe show Contact List only to choose Mobile Number to insert in Mobile Number input field.")
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .check();
                }

            }
        });

        dthbtngetprepplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
                int selopindex=spindth.getSelectedItemPosition();
                // Index 0 is the "no operator" entry and must not be used to look up a plan.
                if(selopindex == 0){
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();

                }else {
                    String selDTH = dthProviders[selopindex];
                    String selDTHPlan = dthProvidersPlans[selopindex];
                    // An empty plan code means this operator has no plan lookup, so no request is
                    // made.
                    if (selDTHPlan.equalsIgnoreCase("")) {
                        Toast.makeText(contfrggrech, "DTH Plans Not Available For " + selDTH, Toast.LENGTH_LONG).show();
                    } else {
                        // %7C is the URL-encoded '|' that separates the key=value pairs inside the
                        // Url parameter. Only the operator code is encoded, which keeps a '$' or
                        // '\' from reaching replaceAll's replacement string.
                        String dthplanurl = "http://plans-api.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>".replaceAll("<optr>", URLEncoder.encode(selDTHPlan));
                        getDTHplan(dthplanurl,dthedtamount);
                    }
                }
            }
        });

        dthbtncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard ();
                String mobile = dthedtmobile.getText().toString().trim();
                int selopindex=spindth.getSelectedItemPosition();
                // The operator is checked before the number, so an unselected operator is reported
                // even when the number is also invalid.
                if(selopindex == 0){
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();

                }else{
                    String selDTH = dthProviders[selopindex];
                String selDTHInfo = dthProvidersInfo[selopindex];
                    if (selDTHInfo.equalsIgnoreCase("")) {
                        Toast.makeText(contfrggrech, "Customer Info Not Available For " + selDTH, Toast.LENGTH_LONG).show();
                    } else {
                        // Length rules apply per operator. Any operator not listed here passes
                        // with any length, including an empty number.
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
                            // This check accepts only 6 to 9 characters. For example, "12345" (5)
                            // and "1234567890" (10) are both rejected.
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

                        // The number is inserted as typed, with only trim applied. It is not
                        // URL-encoded, unlike the operator code.
                        String cinfourl = "http://plans-api.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", mobile).replaceAll("<optr>", URLEncoder.encode(selDTHInfo));
                        getDTHinfo(cinfourl);
                    }
                }
            }
        });


        // If the preference was never stored, auto customer info defaults to on.
        checkboxautocustinfo.setChecked(PreferenceManager.getDefaultSharedPreferences(contfrggrech).getBoolean("autocustinfo_pref", true));
        checkboxautocustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = checkboxautocustinfo.isChecked();

                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putBoolean("autocustinfo_pref", checked);
                // commit() writes synchronously and returns whether it succeeded. That result is
                // not checked here.
                editor.commit();
            }
        });

        spindth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard ();

                // Position 0 is ignored. A Spinner also reports its initial selection once laid
                // out, and that call lands here too.
                if(position == 0){
                }else{
                    // The preference is read on every selection, so toggling the checkbox takes
                    // effect on the next operator change.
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
                                    // Auto lookup never fetches for VideoconD2H, whatever the
                                    // number, while the manual info button and Proceed accept 6 to
                                    // 9 digits for it.
                                    Toast.makeText(contfrggrech, "Plz find manually DTH Info for VideoconD2H.", Toast.LENGTH_LONG).show();
                                    return;

                            } else if (selDTH.equalsIgnoreCase("SunDirect")) {
                                if (mobile.length() != 11) {
                                    Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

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

        dthbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);

                String mobile = dthedtmobile.getText().toString().trim();
                String dth_amount = dthedtamount.getText().toString().trim();
                int selopindex = spindth.getSelectedItemPosition();
                // This lookup also runs for position 0. No operator name matches there, so every
                // length rule is skipped and the empty-amount check runs first. With no amount and
                // no operator, the user sees "Invalid Amount." before "Please Select Operator.".
                String selDTHOp = dthProviders[selopindex];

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

                // The amount is only checked for being empty. Any upper bound comes from the input
                // filter set on the field.
                if(dth_amount.length()  <= 0 ){
                    Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                }else{
                    int selopindex1=selopindex;
                    // selopindex1 is just a copy of selopindex, so this is the same position
                    // already used to look up selDTHOp.
                    if(selopindex1 == 0){
                        Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();

                     }else {
                        // Both fields are cleared before the confirmation dialog is shown, so they
                        // stay empty whatever the user does in the dialog.
                        dthedtmobile.setText("");
                        dthedtamount.setText("");

                        // request: "DTH <operator> <number> <amount> <pin>"
                        String req = "DTH " + dthProviders[selopindex1] + " " + mobile + " " + dth_amount + " " + Apputils.RECHARGE_REQUEST_PIN;
                        // The confirmation text puts each value on its own line with a blank line
                        // between. For example, mobile "1234567890", TataSky and amount "300"
                        // become "1234567890\n\nTataSky\n\nDTH\n\n300 Rs".
                        String confirminfo = mobile + "\n\n" + dthProviders[selopindex1]+ "\n\nDTH"+"\n\n"+dth_amount+" Rs";

                        createConfirmDialog(req,confirminfo);
                    }

                }
            }
        });
    }

}
