/*
 * Shows the owner's home screen: six department images, three report buttons, a logout button and
 * the owner photo held by the shared Singleton. onCreate loads the asset fonts, binds every view,
 * builds the reusable intents and routes every click to the single onClick handler. Each click
 * first clears the Singleton state. Logout then wipes the saved login written by LoginActivity and
 * returns to the login screen. Every other view opens its screen only when Singleton.isOnline
 * reports a connection.
 */
package com.lorvevex.bizwiz_owners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvevex.bizwiz_owners.data.Singleton;

public class HomeActivity extends Activity implements View.OnClickListener {
	/**
	 * Department images; each one opens MainActivity with its own viewTag index, from 0 for
	 * marketing to 5 for service.
	 */
	ImageView market,appt,sales,production,account,service;
	TextView txtTitle,txtOwners;
	Button logoutBack;
	Button btnMaps,btnConversions,btnTrends;
	Typeface headerTypeFace,headerTypeFaceSemiBold,contentTypeFace,subHeaderTypeFace;
	/**
	 * These intents are built once in onCreate and reused, so an extra put on one click replaces
	 * the value left by an earlier click.
	 */
	Intent intentMain;
	Intent	 loginIntent;
	Intent intentCat;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_activity);
	
		// Fonts are read from the app's assets by exact file name; createFromAsset throws if a
		// name does not match an asset file, which stops the screen at creation.
		headerTypeFace = Typeface.createFromAsset(getAssets(),"MYRIADPRO-BOLD.OTF");
		headerTypeFaceSemiBold= Typeface.createFromAsset(getAssets(),"MYRIADPRO-SEMIBOLDIT.OTF");
		contentTypeFace=Typeface.createFromAsset(getAssets(),"AvantGarde Bk BT_0.ttf");
		subHeaderTypeFace= Typeface.createFromAsset(getAssets(),"MyriadPro-It.otf");
		
		
		txtTitle=(TextView)findViewById(R.id.textViewTitle);
		txtOwners=(TextView)findViewById(R.id.textView2);
		logoutBack=(Button)findViewById(R.id.buttonlogout);
		logoutBack.setOnClickListener(this);
		
		txtTitle.setTypeface(headerTypeFace);
		logoutBack.setTypeface(headerTypeFace);
		
		txtOwners.setTypeface(headerTypeFaceSemiBold);
		logoutBack.setOnClickListener(this);
		
		market=(ImageView)findViewById(R.id.imgMarketing);
		appt=(ImageView)findViewById(R.id.imgAppt);
		sales=(ImageView)findViewById(R.id.imgSales);
		production=(ImageView)findViewById(R.id.imgProduction);
		account=(ImageView)findViewById(R.id.imgAccount);
		service=(ImageView)findViewById(R.id.imgService);
		
		btnMaps=(Button)findViewById(R.id.btnMaps);
		btnConversions=(Button)findViewById(R.id.btnConversions);
		btnTrends=(Button)findViewById(R.id.btnTrends);
		
		btnMaps.setOnClickListener(this);
		btnConversions.setOnClickListener(this);
		btnTrends.setOnClickListener(this);
		
		
		intentMain = new Intent(this,MainActivity.class);
		loginIntent=new Intent(this,LoginActivity.class);
		
		ImageView imgOwnerPhoto=(ImageView)findViewById(R.id.imageViewOwner);
		// Shows whatever bitmap the Singleton holds when the activity is created; a later change
		// there does not reach this view until onCreate runs again.
		imgOwnerPhoto.setImageBitmap(Singleton.instanse.getOwnerPhoto());
		market.setOnClickListener(this);
		appt.setOnClickListener(this);
		sales.setOnClickListener(this);
		production.setOnClickListener(this);
		account.setOnClickListener(this);
		service.setOnClickListener(this);
		
		 // Shared by the Trends and Maps buttons; only its "view" extra tells DepartmentActivity
		 // which screen to show.
		 intentCat=new Intent(this,DepartmentActivity.class);
		 
		
	}

	@Override
	public void onClick(View v) {
		// Runs on every click, including the navigation ones, before the view id is checked.
		Singleton.instanse.clearSingletonInstance();
		if(v.getId()==R.id.buttonlogout){
		
		// Removes the same keys that LoginActivity.setShared writes, so the next LoginActivity
		// start finds empty credentials and does not sign in automatically.
		SharedPreferences records = getSharedPreferences(LoginActivity.USER_RECORD, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = records.edit();
        preferenceEditor.remove("company");
        preferenceEditor.remove("company_id");
        preferenceEditor.remove(LoginActivity.USERNAME);
        preferenceEditor.remove(LoginActivity.PASSWORD);
        preferenceEditor.commit();
        
       
        // finish removes the home screen, so Back from the login screen cannot return to it.
        startActivity(loginIntent);
        finish();
		}else{
			// The connection check covers every non-logout view; when offline, only a toast
			// appears and nothing opens.
			if(Singleton.instanse.isOnline(getApplicationContext())){
				switch (v.getId()) {
				case R.id.imgMarketing:
					
					
					// Example: tapping Marketing and then Sales sends the same intentMain first
					// with viewTag 0 and then with viewTag 2, because the second putExtra
					// overwrites the first.
					intentMain.putExtra("viewTag", 0);
					startActivity(intentMain);
					
					break;
				case R.id.imgAppt:
					intentMain.putExtra("viewTag", 1);
					startActivity(intentMain);
					break;
				case R.id.imgSales:
					intentMain.putExtra("viewTag", 2);
					startActivity(intentMain);
					break;
				case R.id.imgProduction:
					intentMain.putExtra("viewTag", 3);
					startActivity(intentMain);
					break;
				case R.id.imgAccount:
					intentMain.putExtra("viewTag", 4);
					startActivity(intentMain);
					break;
				case R.id.imgService:
					intentMain.putExtra("viewTag", 5);
					startActivity(intentMain);
					break;
				case R.id.btnConversions:
					// A fresh intent is made on each click and carries no extras.
					Intent convIntent=new Intent(this,ConversionKpiActivity.class);
					
					startActivity(convIntent);
					
					
					break;
				case R.id.btnTrends:
						intentCat.putExtra("view", "Trends");
					startActivity(intentCat);
					break;
				case R.id.btnMaps:
					intentCat.putExtra("view", "Maps");
					startActivity(intentCat);
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(getApplicationContext(), "Connection Error. Please try again later.", Toast.LENGTH_SHORT).show();
			}
			
			
		}
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
