/*
 * Runs the login screen. On creation it asks for phone-state and media or storage permissions if
 * any are missing, shows the app version, and restores the saved credentials (only when
 * "rememberme" is set) and the server choice from default SharedPreferences. The login button
 * checks the fields, saves the server choice, and sends an HTTP GET on a worker thread; a Handler
 * created on the main thread parses the reply. A reply containing "true" stores the profile and
 * credentials, then opens MainActivity or MainActivityDMR depending on "server_pref". The
 * forgot-password link opens a dialog that sends a reset request and toasts the raw reply.
 */
package com.garbera.recharge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import java.net.URLEncoder;
import java.util.List;

public class LoginActivity extends Activity {
	private Button ok,imagepermission;
	private EditText un, pw;

	private CheckBox chkbxremember;
	/**
	 * Set to this activity in onCreate; the anonymous listeners use it for toasts and to start the
	 * settings screen.
	 */
	protected Context contlog;
	private TextView txtVersion,textforgotpass;
	private RadioButton radioButtonServer1,radioButtonServer2;

	/**
	 * Both callbacks only print to stdout, so the login flow continues whether the permissions are
	 * granted or denied.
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


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		contlog = LoginActivity.this;

		// Replaces this thread's StrictMode policy with one that permits everything, so disk or
		// network work on the main thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);


		txtVersion = (TextView) findViewById(R.id.txtVersion);
		textforgotpass = (TextView) findViewById(R.id.textforgotpass);
		chkbxremember = (CheckBox) findViewById(R.id.chkbxremember);
		un = (EditText) findViewById(R.id.et_un);
		pw = (EditText) findViewById(R.id.et_pw);
		ok = (Button) findViewById(R.id.btn_login);

		imagepermission = (Button) findViewById(R.id.imagepermission);


		int currentapiVersion = Build.VERSION.SDK_INT;
		// From API 33 (TIRAMISU) READ_MEDIA_IMAGES is requested in place of the external-storage
		// pair; isGranted is true only when every listed permission is held, and otherwise all of
		// them are requested together.
		if (currentapiVersion >= Build.VERSION_CODES.TIRAMISU) {
			boolean isGranted = TedPermissionUtil.isGranted(Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.READ_MEDIA_IMAGES);



			if(isGranted)
			{
				System.out.println("alll granted==============");
			}
			else {
				System.out.println("notttt granted==============");

				TedPermission.create()
						.setPermissionListener(permissionlistener)
						.setPermissions(Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.READ_MEDIA_IMAGES)
						.check();
			}

		} else {
			boolean isGranted = TedPermissionUtil.isGranted(Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE);

			if(isGranted)
			{
				System.out.println("alll granted==============");

			}
			else {
				System.out.println("notttt granted==============");

				TedPermission.create()
						.setPermissionListener(permissionlistener)
						.setPermissions(Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE)
						.check();
			}

		}

		// Opens this app's system details page so permissions can be granted by hand; NO_HISTORY
		// and EXCLUDE_FROM_RECENTS keep that page out of the back stack and recents, and any
		// failure to start it is only printed.
		imagepermission.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("package:" + contlog.getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					contlog.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// If the package lookup throws, the label keeps whatever text the layout gave it.
		try{
			PackageInfo  pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pinfo.versionName;
			txtVersion.setText("Version: "+version);
		}catch(Exception e){
			e.printStackTrace();
		}

		// Missing keys fall back to empty strings and false. The fields are filled only when
		// "rememberme" was saved as true, although the credentials themselves are written after
		// every successful login.
		SharedPreferences appPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		String userid = appPreferences.getString("userid", "");
		String password = appPreferences.getString("password", "");
		boolean rememberme = appPreferences.getBoolean("rememberme", false);
		chkbxremember.setChecked(rememberme);

		if(rememberme)
		{
			un.setText(userid);
			pw.setText(password);
		}else
		{
			un.setText("");
			pw.setText("");
		}


		// Any stored value other than 2, including the default 1, selects server 1.
		int server_pref = PreferenceManager.getDefaultSharedPreferences(this).getInt("server_pref", 1);
		radioButtonServer1 = (RadioButton) findViewById(R.id.radioButtonServer1);
		radioButtonServer2 = (RadioButton) findViewById(R.id.radioButtonServer2);

		if(server_pref == 2){
			radioButtonServer1.setChecked(false);
			radioButtonServer2.setChecked(true);
		}else {
			radioButtonServer1.setChecked(true);
			radioButtonServer2.setChecked(false);
		}


		textforgotpass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) 
			{
				getPin();
			}
		});


		ok.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
                // The password is trimmed, so a password of only spaces counts as empty and is
                // rejected; the mobile number is used untrimmed.
                final String userName = un.getText().toString();
                final String pass = pw.getText().toString().trim();
				if (userName != null && !userName.equals("")) 
					{
						if (pass != null && !pass.equals(""))
							{
                                boolean remrme = chkbxremember.isChecked();

								// If neither radio button is checked, nothing is written here, and
								// the later redirect uses whatever "server_pref" was already
								// stored.
								if(radioButtonServer1.isChecked()==true) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                                    editor.putInt("server_pref", 1);
                                    editor.putBoolean("rememberme",remrme);
                                    editor.commit();
                                }else if(radioButtonServer2.isChecked()==true) {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                                    editor.putInt("server_pref",2);
                                    editor.putBoolean("rememberme",remrme);
                                    editor.commit();
                                }
								String mess = getResources().getString(R.string.app_name);

								// These shared fields are set before the request is sent, so they
								// hold the typed values even if the login then fails.
								Apputils.RECHARGE_REQUEST_MOBILENO= userName;
								Apputils.RECHARGE_REQUEST_PIN= pass;

								// For example, password "1234" gives "NewAuth 1234", which
								// URLEncoder turns into "NewAuth+1234" in the query.
								final String message = "NewAuth "+pass;
								final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
								progressDialog.setIcon(R.drawable.smallicon);
								progressDialog.setTitle("Login Request !!!");
								progressDialog.setMessage("Please Wait...");
								progressDialog.show();

								Thread msgThread2 = new Thread() {
									String response = "";
									public void run() {
										try {
											grpresp.what = 2;

                                       String apitogo = new String("http://portal.example/Service/APIs.aspx?");
									  String apitogo1 = new String("Mob=<mobile_number>&message=<message>&source=ANDROID").replaceAll("<message>",URLEncoder.encode(message)).replaceAll("<mobile_number>", userName);
										// the query carries the password, so only the base address is logged
										Log.i("login",":"+apitogo);
										response = CustomHttpClient.executeHttpGet(apitogo+apitogo1);
										// All whitespace is stripped before parsing, so a reply
										// like "true, Retailer, 150.00, Name" becomes
										// "true,Retailer,150.00,Name".
										response = response.replaceAll("\\s+","");
										Log.i("Response :: ",response);

											Bundle bundle = new Bundle();
											bundle.putString("text","");
											grpresp.setData(bundle);
										}catch (Exception e1) {
		                                      Bundle bundle = new Bundle();
											bundle.putString("text", "");
											grpresp.setData(bundle);
											e1.printStackTrace();
		                                  response="";
										}
										// Sent on both the success and the exception path, so the
										// handler always dismisses the progress dialog. After a
										// failure the response is "", which leads to the
										// incorrect-credentials toast.
										grpmessageHandler2.sendMessage(grpresp);
									}
									// Both field initializers run when the thread object is built
									// inside onClick, before start(). This means the message
									// already exists when run() fills it, and the Handler is bound
									// to the main looper, where touching views is allowed.
									Message grpresp = Message.obtain();
									private Handler grpmessageHandler2 = new Handler() {
										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											if (msg.what == 2) {
												progressDialog.dismiss();
												
		 										try {
		                                      	   // A login succeeds when "true" appears anywhere in
		                                      	   // the stripped reply.
		                                      	   if(response!=null && !response.equals("") && response.indexOf("true")!=-1)
		                                           {
		                                      	   // Removes every "true," so the rest can be split.
		                                      	   // Tracing "true,Retailer,150.00,Name" gives three
		                                      	   // parts: ut_type "Retailer", ub_balance "150.00",
		                                      	   // un_name "Name".
		                                      	   response = response.replace("true,","");
		                                      		String[] splits = response.split(",");
		                                  			
		                            				if(splits.length==3)
		                            				{
		                            					String ut_type = splits[0];
		                            					ut_type = ut_type.trim();
															String ub_balance = splits[1];
															ub_balance = ub_balance.trim();
		                            					String un_name = splits[2];
		                            					un_name = un_name.trim();

															SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
															editor.putString("ut_type",ut_type);
															editor.putString("ub_balance",ub_balance);
															editor.putString("un_name",un_name);
															editor.commit();
		                            				}
		                            				else
		                            				{
		                            					String ut_type = "Unknown";
		                            					String un_name = "Unknown";
		                            					String ub_balance = "0.0";


															SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
															editor.putString("ut_type",ut_type);
															editor.putString("ub_balance",ub_balance);
															editor.putString("un_name",un_name);
															editor.commit();
		                            				}
		                            				Toast.makeText(getApplicationContext(), "Welcome To " + mess, Toast.LENGTH_LONG).show();


													// Credentials are saved on every successful login;
													// the remember flag only decides whether onCreate
													// fills them back in.
													SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
													editor.putString("userid",userName);
													editor.putString("password",pass);
													editor.commit();

													// Uses the server choice committed before the
													// request. finish() keeps this screen out of the
													// back stack, so Back from the next screen does not
													// return here.
													if(PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).getInt("server_pref",1) == 1){
														finish();
														Intent intent = new Intent(LoginActivity.this, MainActivity.class);
														startActivity(intent);
													}else{
														finish();
														Intent intent = new Intent(LoginActivity.this, MainActivityDMR.class);
														startActivity(intent);
													}

		                            				
		                                           }
		                                           else
                                                    {
		                                          	  Toast.makeText(contlog,"Sorry!! Incorrect Mobile Number or Password.", Toast.LENGTH_LONG).show();
                                                    }
		                                      	} catch (Exception e1) {
													e1.printStackTrace();
													Log.i("LoginActivity", "Exception :: "+e1.toString());
													Toast.makeText(contlog, e1.toString(), Toast.LENGTH_LONG).show();
												} 
											}
										}
									};
								};
								msgThread2.start();
							}
						else
							{
								Toast.makeText(contlog, "Invalid Password.", Toast.LENGTH_LONG).show();
							}
					}
				else 
					{
						Toast.makeText(contlog, "Invalid Mobile Number", Toast.LENGTH_LONG).show();
					}
			}
		});
	}

	/**
	 * Builds the forgot-password dialog. It cannot be cancelled by Back or an outside touch, so
	 * only Cancel or a valid Submit closes it.
	 */
	private void getPin() {
		final Dialog dialog = new Dialog(LoginActivity.this);
		dialog.getWindow();
		// Window features must be requested before setContentView, so this order is required.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.resetpin);

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(false);

		final EditText et_frgtmobile = (EditText) dialog.findViewById(R.id.et_frgtmobile);
		Button submit = (Button) dialog.findViewById(R.id.btn_frgtsubmit);
		Button cancel = (Button) dialog.findViewById(R.id.btn_frgtcancel);

		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String mobile = et_frgtmobile.getText().toString().trim();
				// Only the length is checked after trimming. For example, "  9876543210 " trims to
				// 10 characters and is accepted; no digit check is made here.
				if (mobile.length() == 10) {
					dialog.dismiss();
					// The request runs off the main thread. On failure the response stays "", so
					// the toast shows empty text.
					new Thread() {
						public void run() {
					String response = "";

					String apitogo = new String("http://portal.example/Service/APIs.aspx?");
					String apitogo1 = new String("Mob=<mobile_number>&message=<message>&source=ANDROID").replaceAll("<message>", "Rstpin").replaceAll("<mobile_number>", mobile);

					try {
						response = CustomHttpClient.executeHttpGet(apitogo + apitogo1);
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("error to reset pin=======");
					}

					// response is reassigned, so this final copy is what the Runnable captures;
					// runOnUiThread is needed because a Toast must be shown from the main thread.
					final String shown = response;
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(LoginActivity.this, shown, Toast.LENGTH_LONG).show();
						}
					});
						}
					}.start();
				} else {
					Toast.makeText(LoginActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
				}
			}
		});


		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * Reapplied on every resume. setFilters replaces any filters from the layout with
	 * InputFilterMinMaxLength(0, 10).
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
		un.setFilters(new InputFilter[] {new InputFilterMinMaxLength(0, 10)});
	}
	
	/**
	 * Closes this screen and sends the whole task to the background instead of returning to an
	 * earlier activity.
	 */
	@Override
	public void onBackPressed() {
		finish();
        moveTaskToBack(true);
    }

}
