/*
 * Signs an owner in against the login service and hands off to HomeActivity. onCreate reads saved
 * credentials from the preferences; when both are non-empty, it fills the fields and calls runAuth
 * at once, and otherwise the button calls runAuth after checking both fields. runAuth builds the
 * request body and launches LoginAsyncTask. The task's background step posts the body through
 * ServiceHelper and copies the employee details into the Singleton. Its result step then offers a
 * retry through askReLogin, shows a wrong-login toast, or calls runMain, which saves the
 * credentials only when the checkbox is ticked.
 */
package com.lorvevex.bizwiz_owners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.lorvevex.bizwiz_owners.data.Constants;
import com.lorvevex.bizwiz_owners.data.ServiceHelper;
import com.lorvevex.bizwiz_owners.data.Singleton;
import com.lorvevex.bizwiz_owners.dialogs.ActivityIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	// user record name
	public static final String USER_RECORD = "user";
	// stored username key
	public static final String USERNAME = "user";
	// stored password key
	public static final String PASSWORD = "pass";
	
	ProgressDialog progdialog;
	/**
	 * The request body is set by runAuth and read by the task's doInBackground, so it must be
	 * assigned before execute is called.
	 */
	String loginData;
	AsyncTask<String, Void, Void> loginAsyncTask;
	private EditText usernameEdit;
	private EditText passwordEdit;
	/**
	 * Kept on the activity so that a new task can dismiss the indicator left by an earlier
	 * attempt.
	 */
	ActivityIndicator pDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		System.out.println("onCreate LoginActivity");
		usernameEdit = (EditText) findViewById(R.id.edit_login);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		
		// loading user credentials
		SharedPreferences records = getSharedPreferences(USER_RECORD, Context.MODE_PRIVATE);
		String username = records.getString(USERNAME, "");
		String password = records.getString(PASSWORD, "");
		// Both values must be non-empty; after a logout both keys are removed, so this branch is
		// skipped.
		if (username.length() > 0 && password.length() > 0) {

			usernameEdit.setText(username);
			passwordEdit.setText(password);
			// logging in with the stored credentials
			runAuth(username,password);
		}
		
		System.out.println("-username="+username);
		Button loginBtn = (Button) findViewById(R.id.btn_login);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				
				if (usernameEdit.getText().toString().length() > 0&&passwordEdit.getText().toString().length()>0) {
					runAuth(usernameEdit.getText().toString(),passwordEdit.getText().toString());
				} else {
					Toast.makeText(getApplicationContext(), "Please enter username and password", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	protected void runAuth(String login, String password) {
		
		progdialog = new ProgressDialog(LoginActivity.this, R.style.NewDialog);
		progdialog.setMessage(Constants.loadingMsg);
		progdialog.setCancelable(false);
		progdialog.setCanceledOnTouchOutside(false);
		
			
				
		try {
			JSONObject jsonLoginRequest=new JSONObject();
			ArrayList<JSONObject> loginNameValue=new ArrayList<JSONObject>();
			// putOpt adds a pair only when both key and value are non-null.
			jsonLoginRequest.putOpt(Constants.KEY_LOGIN_EMAIL, login);
			jsonLoginRequest.putOpt(Constants.KEY_PASSWORD, password);
			jsonLoginRequest.putOpt(Constants.KEY_PROJECT, "Y");
			loginNameValue.add(jsonLoginRequest);
			// ArrayList.toString wraps the single object in brackets, so the body is a JSON array
			// holding one object, shaped like [{...}], rather than a bare object.
			loginData=loginNameValue.toString();
			// Executed with no parameters; the task reads loginData from the field instead.
			loginAsyncTask = new LoginAsyncTask().execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}

			
	}
	private void askReLogin() {
		AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this)
				.setTitle(
						getResources().getString(R.string.connection_error))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(
						getResources().getString(
								R.string.try_recieve_data_again))
				.setCancelable(true)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// The retry reads the fields at click time, so edits made since
								// the failure are used.
								runAuth(usernameEdit.getText().toString(),
										passwordEdit.getText().toString());
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {

							// cancel if user don't want recieve data again
							public void onClick(DialogInterface dialog,
									int which) {
								// Declining the retry closes the login screen.
								LoginActivity.this.finish();
								dialog.cancel();
							}
						}).create();
		dialog.show();
	}

class LoginAsyncTask extends AsyncTask<String, Void, Void> {

	public String mResult;

	ServiceHelper mServiceHelper;

	JSONObject mJsonResponse;


	@Override
	protected void onPreExecute() {

		// Clears any indicator left from an earlier attempt, such as a retry from askReLogin, so
		// only one is ever showing.
		if (pDialog != null) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
				pDialog=null;
			}else{
				pDialog=null;
			}
		}

		pDialog = new ActivityIndicator(LoginActivity.this);
		pDialog.setLoadingText("Loading....");
		pDialog.show();

		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		mServiceHelper = new ServiceHelper(getApplicationContext());
		mJsonResponse = new JSONObject();
		
		// Runs off the main thread; the response can be null.
		mJsonResponse = mServiceHelper.jsonSendHTTPRequest(loginData,Singleton.REQUEST_LOGIN, Constants.REQUEST_TYPE_POST);
		Log.i("mJsonResponse", ""+mJsonResponse);
		try {
			if (mJsonResponse != null && mJsonResponse.has(Constants.KEY_LOGIN_RESPONSE)) {
				JSONObject jsonResponseValues = mJsonResponse.getJSONObject(Constants.KEY_LOGIN_RESPONSE);
				// mResult is set before the success test, so any returned message, failure
				// included, leaves it non-null and leads to the wrong-login toast. If the message
				// key is missing, getString throws before the assignment and mResult stays null,
				// which leads to the retry dialog instead.
				mResult = jsonResponseValues.getString(Constants.KEY_LOGIN_RESPONSE_MESSAGE);
				
				if (jsonResponseValues.has(Constants.KEY_LOGIN_RESPONSE_MESSAGE)
						&& jsonResponseValues.getString(Constants.KEY_LOGIN_RESPONSE_MESSAGE).equalsIgnoreCase(Constants.VALUE_SUCCESS)	) {

					// The Singleton is filled only on success; the ids arrive as strings and are
					// parsed to int.
					Singleton.instanse.setEmployeeId(Integer.parseInt(jsonResponseValues.getString(Constants.KEY_LOGIN_EMPLOYEE_ID)));
					Singleton.instanse.setOwnerName(jsonResponseValues.getString(Constants.KEY_EMPLOYEE_NAME));
					// Passes the Singleton's current company value back in alongside the dealer id
					// from the response.
					Singleton.instanse.setCurrentCompany(
							Integer.parseInt(jsonResponseValues.getString(Constants.KEY_LOGIN_DEALER_ID)),
							Singleton.instanse.getCurrentCompany());
					Singleton.instanse.setEmployeePhotoUrl(jsonResponseValues.getString(Constants.KEY_EMPLOYEE_PHOTO_URL));

				}
			}

		} catch (JSONException e) {

			e.printStackTrace();

		}
		
		
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// Dismissed before every outcome.
		pDialog.dismiss();
		// Null means no response, no login-response key, or a JSON error before the message was
		// read.
		if (mResult == null) {
			askReLogin();
		} else {
		// Only an exact, case-sensitive match continues to the home screen.
		if (mResult.equals(Constants.VALUE_SUCCESS)) {

				runMain();
		} else {
				Toast.makeText(
						getBaseContext(),
						getResources().getString(
								R.string.wrong_login),1000).show();
		}
		}
	}
}

		private void runMain() {
				
				// Reads the fields again rather than the values passed to runAuth.
				String password=passwordEdit.getText().toString();
				String username=usernameEdit.getText().toString();
				Singleton.instanse.setPassword(password);
				Singleton.instanse.setUsername(username);
				
				// checking check_never_ask box
				CheckBox checkNeverAsk = (CheckBox) findViewById(R.id.check_never_ask);
				
				// When unchecked, the credentials live only in the Singleton for this session and
				// the next start asks again.
				if (checkNeverAsk.isChecked()) {
					setShared(password,username);
				} 
				Intent intent = new Intent();
				intent.setClass(this,HomeActivity.class);
				startActivity(intent);
				// finish keeps Back on the home screen from returning here.
				finish();
				
				
			
		}
		
		@Override
		protected void onDestroy() {
			System.out.println("onDestroy LoginActivity");
			super.onDestroy();
		}
		@Override
		protected void onStart() {
			super.onStart();
			// The analytics session is started in onStart and ended in onStop, so it spans the
			// time the screen is visible.
			FlurryAgent.onStartSession(this, getString(R.string.appSpot_admob_apikey));
		}
		@Override
		protected void onStop() {
			super.onStop();
			FlurryAgent.onEndSession(this);
		}

		private void setShared(String password, String username) {
			SharedPreferences records = getSharedPreferences(USER_RECORD, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = records.edit();
			prefEditor.putString(USERNAME, username);
			prefEditor.putString(PASSWORD, password);
			// The company and company_id are stored next to the credentials; HomeActivity's logout
			// removes these same four keys.
			prefEditor.putString("company",Singleton.instanse.getCurrentCompany());
			prefEditor.putInt("company_id", Singleton.instanse.getCurrentCompanyID());
			
			// commit writes synchronously, so the values are on disk before runMain starts
			// HomeActivity.
			prefEditor.commit();
		}
}
