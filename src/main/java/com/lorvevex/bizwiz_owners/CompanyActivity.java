/*
 * Lets the user choose a company before logging in. onCreate reads a saved company id and name
 * from the "user" preferences. If both are present, it opens LoginActivity and records that
 * company in Singleton. Otherwise it starts a RecieveDealersList task through AsyncTaskManager
 * behind a progress dialog. When the task reports success, onTaskComplete rebuilds the row list
 * from Singleton's company data and refreshes the adapter; on failure it offers a retry. Tapping a
 * row stores that company in Singleton and moves on to login.
 */
package com.lorvevex.bizwiz_owners;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.lorvevex.bizwiz_owners.acynctasks.AsyncTaskManager;
import com.lorvevex.bizwiz_owners.acynctasks.OnTaskCompleteListener;
import com.lorvevex.bizwiz_owners.acynctasks.RecieveDealersList;
import com.lorvevex.bizwiz_owners.acynctasks.Task;
import com.lorvevex.bizwiz_owners.choose_company.CompanyItemModel;
import com.lorvevex.bizwiz_owners.choose_company.CompanyListViewAdapter;
import com.lorvevex.bizwiz_owners.data.Constants;
import com.lorvevex.bizwiz_owners.data.Singleton;

import java.util.ArrayList;

public class CompanyActivity extends ListActivity implements OnTaskCompleteListener
{
	public static final String COMPANY_ID = "company_id";
	public static final String COMPANY = "company";
	public ArrayList<CompanyItemModel> models = new ArrayList<CompanyItemModel>();
	private ArrayAdapter<CompanyItemModel> adapter;
	private ListView list;
	private String company;
	private int companyID;
	private AsyncTaskManager mAsyncTaskManager;

	public enum SelectorTypes
	{
		email,
		phone
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_layout);
		System.out.println("onCreate CompanyActivity");
		// A task kept alive across a configuration change is reattached here, so its result still
		// reaches this activity.
		mAsyncTaskManager = new AsyncTaskManager(this, this, false);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		SharedPreferences records = getSharedPreferences("user", Context.MODE_PRIVATE);
		// The defaults 0 and "" mean no company is saved, and the login shortcut is skipped unless
		// both values are set.
		companyID = records.getInt(COMPANY_ID, 0);
		company = records.getString(COMPANY, "");
		if (companyID > 0 && !"".equals(company))
		{
			runLogin();
			// finish() in runLogin does not stop this method, so the company is still recorded
			// after the login screen is requested.
			Singleton.instanse.setCurrentCompany(companyID, company);
		} else
		{
			recieveData();
		}

		list = getListView();
		// The adapter holds the models list object, and fillModels clears and refills that same
		// object, so notifyDataSetChanged shows the new rows.
		adapter = new CompanyListViewAdapter(this, models);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// The row id arg3 is used as the index into Singleton's company data, so the right
				// company is picked only while the adapter's ids match those indexes.
				Singleton.instanse.setCurrentCompany(Singleton.instanse.getCompanyID((int) arg3),
						Singleton.instanse.getCompanyName((int) arg3));
				runLogin();
			}
		});
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// The running task is handed back to onCreate through getLastNonConfigurationInstance
		// after a rotation.
		return mAsyncTaskManager.retainTask();
	}

	private void recieveData()
	{
		// The dialog cannot be cancelled by the user. It stays up until onTaskComplete dismisses
		// it.
		progdialog = new ProgressDialog(this, R.style.NewDialog);
		progdialog.setMessage(Constants.loadingMsg);
		progdialog.setCancelable(false);
		progdialog.setCanceledOnTouchOutside(false);

		mAsyncTaskManager = new AsyncTaskManager(this, this, false);
		mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());
		mAsyncTaskManager.setupTask(new RecieveDealersList(getBaseContext()));
		progdialog.show();
	}

	@Override
	protected void onDestroy()
	{

		System.out.println("onDestroy CompanyActivity");
		super.onDestroy();
	}

	/**
	 * finish() removes the company screen, so pressing back on the login screen does not return to
	 * it.
	 */
	private void runLogin()
	{
		Intent intent = new Intent(CompanyActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// This analytics session is paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, getString(R.string.appSpot_admob_apikey));
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Rebuilds one model per company held in Singleton, in index order. For example, with three
	 * companies stored, it adds models for indexes 0, 1 and 2.
	 */
	public ArrayList<CompanyItemModel> fillModels()
	{
		models.clear();
		for (int i = 0; i < Singleton.instanse.getCompaniesCount(); i++)
		{
			models.add(new CompanyItemModel(Singleton.instanse.getCompanyID(i), Singleton.instanse
					.getCompanyName(i)));
		}
		return models;
	}

	/**
	 * Shown when loading fails. Yes runs recieveData again with a new task and dialog, and No
	 * closes the activity.
	 */
	private void askRecieve()
	{
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.connection_error))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(getResources().getString(R.string.try_recieve_data_again))
				.setCancelable(true)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								recieveData();
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								finish();
								dialog.cancel();
							}
						}).create().show();
	}
	/**
	 * Created in recieveData and dismissed in onTaskComplete.
	 */
	ProgressDialog progdialog;
	@Override
	public void onTaskComplete(Task task)
	{
		progdialog.dismiss();
		// A null task or a null result closes the screen. True refills the list, and false asks
		// whether to retry.
		if (task != null && task.mResult != null)
		{
			if (task.mResult)
			{
				models = fillModels();
				adapter.notifyDataSetChanged();

			} else
			{
				askRecieve();
			}
		} else
		{
			finish();
		}
	}
}
