/*
 * Holds app-wide session and report state in one shared enum constant. It keeps the sync server's
 * endpoint URLs, login credentials, the chosen dealer company, and in-memory lists of KPI,
 * pending-sales, cancelled-contract, calendar and GPS records. Callers fill each list with its add
 * method, then read records back by type, date, project type id or position. The by-key lookups
 * scan the whole list and return the last match, or null. Project types and pending-sales fields
 * use 1-based positions where out-of-range input yields a default, while the POS getters take
 * 0-based positions. clearSingletonInstance empties the record lists between loads but leaves the
 * dealers and credentials in place.
 */
package com.lorvevex.bizwiz_owners.data;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lorvevex.bizwiz_owners.CalenderEventModel;
import com.lorvevex.bizwiz_owners.GprsEventModel;
import com.lorvevex.bizwiz_owners.R;
import com.lorvevex.bizwiz_owners.models.CancelContractModel;
import com.lorvevex.bizwiz_owners.report_models.AccountingKpiModel;
import com.lorvevex.bizwiz_owners.report_models.CallCenterKpiModel;
import com.lorvevex.bizwiz_owners.report_models.CogsKpiModel;
import com.lorvevex.bizwiz_owners.report_models.ConversionKpiModel;
import com.lorvevex.bizwiz_owners.report_models.InstallVolumeModel;
import com.lorvevex.bizwiz_owners.report_models.MarketingKpiModel;
import com.lorvevex.bizwiz_owners.report_models.PendingSalesModel;
import com.lorvevex.bizwiz_owners.report_models.SalesKpiModel;
import com.lorvevex.bizwiz_owners.report_models.ServiceModel;
import com.lorvevex.bizwiz_owners.report_models.WeeklyLeadsModel;

import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
public enum Singleton {
	/**
	 * The only instance; every caller shares its fields, so state written from one screen is
	 * visible to all others.
	 */
	instanse;

	// Request
	public static final String TYPE = "type";
	public static final String CUSTOMER_TYPE = "customer_type";
	/**
	 * The sync server; the system property sync.server points the app at another one.
	 */
	public static final String REQUEST_BASE_URL = System.getProperty("sync.server", "https://sync-server.example/");
	/**
	 * Endpoint URLs are concatenated once, when the class initialises, from REQUEST_BASE_URL, so
	 * setting the sync.server property after this class loads changes none of them. Most end in
	 * '?' or '?DealerId=' so that callers can append query text directly.
	 */
	public static final String REQUEST_DEALERS = REQUEST_BASE_URL
			+ "attachments/Dealers.xml";
	public static final String REQUEST_WEEKLY_LEADS = REQUEST_BASE_URL
			+ "daily_leads_app.aspx?";
	/**
	 * REQUEST_WEEKLY_LEADS, REQUEST_DAILY_LEADS and REQUEST_CALL_CENTER_SECOND_KPI all resolve to
	 * the same URL string.
	 */
	public static final String REQUEST_DAILY_LEADS = REQUEST_BASE_URL
			+ "daily_leads_app.aspx?";
	public static final String REQUEST_MARKETING_KPI = REQUEST_BASE_URL
			+ "marketing_kpi_app.aspx?";
	public static final String REQUEST_ACCOUNTING_KPI = REQUEST_BASE_URL
			+ "accounting_kpi_app.aspx?";
	public static final String REQUEST_COMPANY_CONVERSION_KPI = REQUEST_BASE_URL
			+ "Company_conversion.aspx?";
	public static final String REQUEST_SALES_KPI = REQUEST_BASE_URL
			+ "sales_kpi_app.aspx?";
	public static final String REQUEST_CONVERSION_KPI = REQUEST_BASE_URL
			+ "conversion_kpi_app.aspx?";
	public static final String REQUEST_CANCELLED_CONTRACTS = REQUEST_BASE_URL
			+ "cancelled_contracts_app.aspx?";
	public static final String REQUEST_PROJECT_TYPES = REQUEST_BASE_URL
			+ "project_type_xml.aspx?";
	public static final String REQUEST_INSTALLATION_TRENDS = REQUEST_BASE_URL
			+ "trend_installation.aspx?";
	public static final String REQUEST_SALES_TRENDS = REQUEST_BASE_URL
			+ "trend_salesvolume.aspx?";
	public static final String REQUEST_CALL_CENTER_KPI = REQUEST_BASE_URL
			+ "call_center_kpi_app.aspx?";
	public static final String REQUEST_PRODUCTION_KPI = REQUEST_BASE_URL
			+ "production_kpi_app.aspx?";
	/**
	 * The service, escalated-customer and future-appointment pages sit under the owners/ subpath,
	 * unlike the other report pages.
	 */
	public static final String REQUEST_SERVICE_KPI = REQUEST_BASE_URL
			+ "owners/service_kpi_app.aspx?";
	public static final String REQUEST_SERVICE_ESCALATED_KPI = REQUEST_BASE_URL
			+ "owners/escalated_customers.aspx?";
	public static final String REQUEST_CALL_CENTER_FUTURE_APPTS_KPI = REQUEST_BASE_URL
			+ "owners/future_appointments.aspx?";
	public static final String REQUEST_CANCEL_CONTRACT = REQUEST_BASE_URL
			+ "cancelled_sales.aspx?";
	public static final String REQUEST_REVENUE_COLLECTED = REQUEST_BASE_URL
			+ "trend_revenue.aspx?";
	public static final String REQUEST_BREAK_EVEN = REQUEST_BASE_URL
			+ "trend_breakeven.aspx?";
	public static final String REQUEST_APPOINTMENT_BOOKED = REQUEST_BASE_URL
			+ "trend_apptbooked.aspx?";
	public static final String REQUEST_PENDING_SALES = REQUEST_BASE_URL
			+ "pending_sales.aspx?";
	/**
	 * The login and photo-upload URLs carry no trailing '?', unlike the query endpoints around
	 * them.
	 */
	public static final String REQUEST_LOGIN = REQUEST_BASE_URL
			+ "mobile_login.aspx";
	public static final String REQUEST_SEARCH = REQUEST_BASE_URL
			+ "search_app.aspx?";
	public static final String REQUEST_SEND_PHOTO = REQUEST_BASE_URL
			+ "UploadCustomerAttachmentHandler.ashx";
	private static final String REQUEST_APPOINTMENTS = REQUEST_BASE_URL
			+ "customer_appointment_app.aspx?";
	private static final String REQUEST_JOBS = REQUEST_BASE_URL
			+ "customer_jobs_app.aspx?";
	private static final String REQUEST_SERVICE_APP = REQUEST_BASE_URL
			+ "customer_service_app.aspx?";
	private static final String REQUEST_ATTACHMENTS = REQUEST_BASE_URL
			+ "customer_attachments_app.aspx?";
	public static final String REQUEST_CUSTOMER_INFO = REQUEST_BASE_URL
			+ "customer_app.aspx?";
	public static final String REQUEST_EMPLOYEE_FOLLOWUPS = REQUEST_BASE_URL
			+ "employee_followups_app.aspx?";
	public static final String REQUEST_EMAIL = REQUEST_BASE_URL
			+ "customer_email_app.aspx?";
	/**
	 * These end in 'DealerId=' so the dealer id value must be appended immediately after the
	 * constant.
	 */
	public static final String REQUEST_CALL_HISTORY = REQUEST_BASE_URL
			+ "callhistory_app.aspx?DealerId=";
	public static final String REQUEST_CREATE_FOLLOWUP = REQUEST_BASE_URL
			+ "create_followup_app.aspx?DealerId=";
	public static final String REQUEST_EMAIL_HISTORY = REQUEST_BASE_URL
			+ "email_history_app.aspx?DealerId=";
	public static final String REQUEST_SCHEDULE_EMAIL = REQUEST_BASE_URL
			+ "schedule_email_app.aspx?DealerId=";
	public static final String REQUEST_SEQUEL = REQUEST_BASE_URL
			+ "customer_sequel_emails_app.aspx?DealerId=";
	public static final String REQUEST_SUBDISPO = REQUEST_BASE_URL
			+ "subdispo_app.aspx?DealerId=";
	public static final String REQUEST_DISPO = REQUEST_BASE_URL
			+ "dispo_app.aspx?DealerId=";
	public static final String REQUEST_SAVE_DISPO = REQUEST_BASE_URL
			+ "save_dispo_app.aspx?DealerId=";
	public static final String REQUEST_RESOLVE_FOLLOWUP = REQUEST_BASE_URL
			+ "resolve_followup_app.aspx?DealerId=";
	public static final String REQUEST_PHONES = REQUEST_BASE_URL
			+ "customer_phone_app.aspx?";
	public static final String REQUEST_CUSTOMER_FOLLOWUPS = REQUEST_BASE_URL
			+ "customer_followups_app.aspx?";
	public static final String REQUEST_CALENDAR = REQUEST_BASE_URL
			+ "employee_calendar_app.aspx?";
	public static final String REQUEST_CALENDER_EVENTS = REQUEST_BASE_URL
			+ "calendar_events.aspx?";
	public static final String REQUEST_GPRS_EVENTS = REQUEST_BASE_URL
			+ "calendar_gps.aspx?";
	public static final String REQUEST_CALL_CENTER_SECOND_KPI = REQUEST_BASE_URL
			+ "daily_leads_app.aspx?";

	public static long testParameter;

	// Application path
	public static final String PATH_SAVED_DOCS = Environment
			.getExternalStorageDirectory() + "/BizWiz/Docs/";
	/**
	 * Built at class load from the external storage directory; thumbnails go in a thumb/ folder
	 * inside the docs folder.
	 */
	public static final String PATH_SAVED_DOCS_THUMB = PATH_SAVED_DOCS
			+ "thumb/";

	/**
	 * Stays 0 until considerDate sets it.
	 */
	private long consideredDate = 0;
	public String mOwnerName;
	public Bitmap mOwnerPhoto;
	public String mPhotoUrl;
	public String mPhotoDescription;
	public String mPushFilePath;
	/**
	 * Date formatting
	 */
	public static final SimpleDateFormat formatter = new SimpleDateFormat(
			"MM/dd/yyyy", new Locale("EN"));
	/**
	 * fullFormatter uses an unpadded month, day and hour with an AM/PM marker, while
	 * dueDateFormatter is zero-padded on a 24-hour clock; all four formatters fix an English
	 * locale, so month and AM/PM text do not follow the device language.
	 */
	public static final SimpleDateFormat fullFormatter = new SimpleDateFormat(
			"M/d/yyyy h:mm:ss a", new Locale("EN"));
	public static final SimpleDateFormat dueDateFormatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", new Locale("EN"));
	public static final SimpleDateFormat timeFormatter = new SimpleDateFormat(
			"h:mm a", new Locale("EN"));
	/* Parser */
	private DocumentBuilder builder;
	/* Progress */
	private ProgressDialog mProgressDialog;

	/** Singleton objects */
	private String mPassword;
	private String mUsername;
	/**
	 * Boxed so that null can mean no employee has been set yet; isFull tests exactly that.
	 */
	private Integer mEployeeId;
	private String mCompany;
	/**
	 * 0 until setCurrentCompany runs.
	 */
	private int mCompanyID;

	public int grabEmailId;
	private int customerID;
	private String recieveEmail;

	public void setPassword(String password) {
		mPassword = password;
	}

	public void setUsername(String username) {
		mUsername = username;
	}

	public String getPassword() {
		return mPassword;
	}

	/**
	 * Judges whether login data is present solely by a non-null employee id, and prints the result
	 * to standard output.
	 */
	public boolean isFull() {
		System.out.println("---!!!!! Is Full=" + String.valueOf(mEployeeId != null));
		return mEployeeId != null;

	}

	public String getUsername() {
		return mUsername;
	}

	/**
	 * Parallel vectors: index i of each describes the same dealer, so they must change together,
	 * as addDealer and clearDealers do.
	 */
	private Vector<Integer> dealerIDs = new Vector<Integer>();
	private Vector<String> dealerNames = new Vector<String>();

	/* Dealers */
	public int getCompanyID(int i) {
		// Takes a 0-based index, unlike the project-type getters; an index outside the list makes
		// Vector throw ArrayIndexOutOfBoundsException.
		return dealerIDs.get(i);
	}

	public String getCompanyName(int i) {
		return dealerNames.get(i);
	}

	public int getCompaniesCount() {
		// Counts names, which equals the id count as long as both vectors are changed only through
		// addDealer and clearDealers.
		return dealerNames.size();
	}

	public void addDealer(int id, String name) {
		dealerIDs.add(id);
		dealerNames.add(name);
	}

	public void clearDealers() {
		dealerIDs.clear();
		dealerNames.clear();
	}

	/**
	 * Stores the chosen company on its own; nothing checks that it appears in the dealer list.
	 */
	public void setCurrentCompany(int companyID, String company) {
		this.mCompanyID = companyID;
		this.mCompany = company;
	}

	public int getCurrentCompanyID() {
		return mCompanyID;
	}

	public String getCurrentCompany() {
		return mCompany;
	}

	public void setEmployeeId(Integer employeeId) {
		mEployeeId = employeeId;
	}

	/**
	 * Call only once an id is set (isFull returns true), because unboxing a null Integer here
	 * throws NullPointerException.
	 */
	public int getEmployeeId() {
		return mEployeeId;
	}

	public void setProgressBarForMap(Context context) {
		// Each call builds and shows a new spinner dialog and replaces the stored reference, so
		// dismissProgressBar closes only the dialog from the latest call.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(context.getResources().getString(
				R.string.initialization));
		mProgressDialog.show();
	}

	public void dismissProgressBar() {
		// The null check lets dismiss be called before any dialog was ever shown.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Returns true when any network whose type name is WIFI or MOBILE, compared
	 * case-insensitively, reports itself connected; every other network type is ignored.
	 */
	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// test for connection
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	public void considerDate(long comparissionDate) {
		this.consideredDate = comparissionDate;
	}

	public long getConsideredDate() {
		return consideredDate;
	}

	/**
	 * A set, so a customer id added twice is stored once.
	 */
	public HashSet<Integer> mCustomerIds = new HashSet<Integer>();

	private Vector<WeeklyLeadsModel> weeklyLeads = new Vector<WeeklyLeadsModel>();

	public void addWeeklyLeadsRecordset(String Date, int freshAppts,
			int recycledAppts, int totalApptsBooked, int cancelledAppts,
			int netTotalAppts) {

		weeklyLeads.add(new WeeklyLeadsModel(Date, freshAppts, recycledAppts,
				totalApptsBooked, cancelledAppts, netTotalAppts));
	}

	/**
	 * Compares date strings exactly, so the format must match what addWeeklyLeadsRecordset
	 * received. The loop keeps scanning after a hit, so with duplicate dates the last added record
	 * wins; null means no match.
	 */
	public WeeklyLeadsModel getWeeklyLeadsByDate(String date) {
		WeeklyLeadsModel foundWeeklyLead = null;
		for (int i = 0; i < weeklyLeads.size(); i++) {
			if (weeklyLeads.get(i).getDate().equals(date))
				foundWeeklyLead = weeklyLeads.get(i);
		}
		return foundWeeklyLead;
	}

	private Vector<MarketingKpiModel> marketingKpis = new Vector<MarketingKpiModel>();

	public void addMarketingKpiRecordset(String type, String monthToDate,
			String yearToDate, String lastMonth, String last12Months,
			String goalMtd, String goalYtd) {

		marketingKpis.add(new MarketingKpiModel(type, monthToDate, yearToDate,
				lastMonth, last12Months, goalMtd, goalYtd));
	}

	/**
	 * Same last-match scan keyed on type: if two records were added with the same type, the second
	 * one is returned.
	 */
	public MarketingKpiModel getMarketingKpiByType(String type) {
		MarketingKpiModel foundMarketingKpi = null;
		for (int i = 0; i < marketingKpis.size(); i++) {
			if (marketingKpis.get(i).getType().equals(type))
				foundMarketingKpi = marketingKpis.get(i);
		}
		return foundMarketingKpi;
	}

	private Vector<AccountingKpiModel> accountingKpis = new Vector<AccountingKpiModel>();

	public void addAccountingKpiRecordset(String type, String today,
			String monthToDate, String lastMonth, String yearToDate,
			String goalMtd, String goalYtd, String Last90Days,
			String Last12Months) {

		accountingKpis.add(new AccountingKpiModel(type, today, monthToDate,
				lastMonth, yearToDate, goalMtd, goalYtd, Last90Days,
				Last12Months));
	}

	public AccountingKpiModel getAccountingKpiByType(String type) {
		AccountingKpiModel foundAccountingKpi = null;
		for (int i = 0; i < accountingKpis.size(); i++) {
			if (accountingKpis.get(i).getType().equals(type))
				foundAccountingKpi = accountingKpis.get(i);
		}
		return foundAccountingKpi;
	}

	private Vector<CallCenterKpiModel> callCenterKpis = new Vector<CallCenterKpiModel>();

	public void addCallCenterKpiRecordset(String type, String today,
			String monthToDate, String yearToDate, String last12Months,
			String goalMtd, String goalYtd, String FreshAppts,
			String RecycledAppts, String TotalApptsBooked, String CancelledAppts,
			String NetTotalAppts, String Count) {

		callCenterKpis.add(new CallCenterKpiModel(type, today, monthToDate,
				yearToDate, last12Months, goalMtd, goalYtd, FreshAppts,
				RecycledAppts, TotalApptsBooked, CancelledAppts,
				NetTotalAppts, Count));
	}

	/**
	 * The call-centre record carries appointment counts alongside period totals, all stored as the
	 * strings they were given.
	 */
	public CallCenterKpiModel getCallCenterKpiByType(String type) {
		CallCenterKpiModel foundCallCenterKpi = null;
		for (int i = 0; i < callCenterKpis.size(); i++) {
			if (callCenterKpis.get(i).getType().equals(type))
				foundCallCenterKpi = callCenterKpis.get(i);
		}
		return foundCallCenterKpi;
	}

	private Vector<SalesKpiModel> salesKpis = new Vector<SalesKpiModel>();

	public void addSalesKpiRecordset(String type, String yesterday,
			String monthToDate, String yearToDate, String last12Months,
			String goalMtd, String goalYtd) {

		salesKpis.add(new SalesKpiModel(type, yesterday, monthToDate,
				yearToDate, last12Months, goalMtd, goalYtd));
	}

	public SalesKpiModel getSalesKpiByType(String type) {
		SalesKpiModel foundSalesKpi = null;
		for (int i = 0; i < salesKpis.size(); i++) {
			if (salesKpis.get(i).getType().equals(type))
				foundSalesKpi = salesKpis.get(i);
		}
		return foundSalesKpi;
	}

	private Vector<ConversionKpiModel> conversionKpis = new Vector<ConversionKpiModel>();

	public void addConversionKpiRecordset(String type, String last90Days,
			String last180Days, String last365Days) {

		conversionKpis.add(new ConversionKpiModel(type, last90Days,
				last180Days, last365Days));
	}

	public ConversionKpiModel getConversionKpiByType(String type) {
		ConversionKpiModel foundConversionKpi = null;
		for (int i = 0; i < conversionKpis.size(); i++) {
			if (conversionKpis.get(i).getType().equals(type))
				foundConversionKpi = conversionKpis.get(i);
		}
		return foundConversionKpi;
	}

	/* Project Types */
	private Vector<Integer> projectTypeIds = new Vector<Integer>();
	private Vector<String> projectTypeNames = new Vector<String>();

	// Positions are 1-based; position 0 stands for all project types
	public int getProjectTypeId(int i) {
		System.out.println("getProjectTypeId: " + i);
		// Example with two stored types: i=1 and i=2 read indexes 0 and 1, while i=0, a negative i
		// or i=3 all return 0. Each call also prints i to standard output.
		return i > projectTypeIds.size() || i <= 0 ? 0 : projectTypeIds
				.get(i - 1);
	}

	public String getProjectTypeName(int i) {
		// Mirrors getProjectTypeId, so positions 0 to getProjectTypesCount() cover the catch-all
		// label plus each stored type.
		return i > projectTypeNames.size() || i <= 0 ? "All Project types"
				: projectTypeNames.get(i - 1);
	}

	public int getProjectTypesCount() {
		return projectTypeNames.size();
	}
	
	/**
	 * Four per-field vectors indexed alike and filled together by addPendingSalesRecordset;
	 * pendingSalesVolumes holds the same rows as models, plus any total rows.
	 */
	private Vector<String> pendingSalesAmount = new Vector<String>();
	private Vector<String> pendingSalesSalesRep = new Vector<String>();
	private Vector<String> pendingSalesSaleDate = new Vector<String>();
	private  Vector<String> pendingSalesLeadType = new Vector<String>();
	private  Vector<PendingSalesModel> pendingSalesVolumes = new Vector<PendingSalesModel>();
	/**
	 * Calendar event pins, GPS position pins and cancelled-contract rows, each appended in call
	 * order.
	 */
	private  Vector<CalenderEventModel> calenderEventsVolumes = new Vector<CalenderEventModel>();
	private  Vector<GprsEventModel> gprsEventsVolumes = new Vector<GprsEventModel>();
	private  Vector<CancelContractModel> cancelContractVolumes = new Vector<CancelContractModel>();
	
	public void addProjectType(int id, String name) {
		projectTypeIds.add(id);
		projectTypeNames.add(name);
	}

	public void clearProjectTypes() {
		projectTypeIds.clear();
		projectTypeNames.clear();
	}

	/**
	 * Empties the four per-field vectors; the model list pendingSalesVolumes is emptied by
	 * clearSingletonInstance.
	 */
	public void clearPendingSales() {
		pendingSalesAmount.clear();
		pendingSalesSalesRep.clear();
		pendingSalesSaleDate.clear();
		pendingSalesLeadType.clear();
	}
	
	public String getpendingSalesAmount(int i) {
		System.out.println("pendingSalesEmployeeId: " + i);
		// 1-based like the project-type getters: i=1 reads the first row, and 0 or any position
		// past the end gives null instead of throwing.
		return i > pendingSalesAmount.size() || i <= 0 ? null
				: pendingSalesAmount.get(i - 1);
	}
	
	public String getpendingSalesSalesRep(int i) {
		System.out.println("pendingSalesSalesRep: " + i);
		return i > pendingSalesSalesRep.size() || i <= 0 ? null
				: pendingSalesSalesRep.get(i - 1);
	}
	
	public String getpendingSalesSaleDate(int i) {
		System.out.println("pendingSalesSaleDate: " + i);
		return i > pendingSalesSaleDate.size() || i <= 0 ? null
				: pendingSalesSaleDate.get(i - 1);
	}
	
	public String getpendingSalesLeadType(int i) {
		System.out.println("pendingSalesLeadType: " + i);
		return i > pendingSalesLeadType.size() || i <= 0 ? null
				: pendingSalesLeadType.get(i - 1);
	}
	
	
	public int getPendingSalesCount() {
		Log.d("pending sales size",""+pendingSalesSalesRep.size());
		return pendingSalesVolumes.size();
	}

	/**
	 * Install volumes can be looked up either by type string or by project type id.
	 */
	private Vector<InstallVolumeModel> installVolumes = new Vector<InstallVolumeModel>();

	public void addInstallVolumeRecordset(String type, int projectTypeId,
			String next2Weeks, String next30Days, String next60Days,
			String next90Days, String allBacklog, String monthToDate,
			String yearToDate, String lastMonth, String last12Months,
			String goalMtd, String goalYtd) {

		installVolumes.add(new InstallVolumeModel(type, projectTypeId,
				next2Weeks, next30Days, next60Days, next90Days, allBacklog,
				monthToDate, yearToDate, lastMonth, last12Months, goalMtd,
				goalYtd));
	}

	public InstallVolumeModel getInstallVolumeByType(String type) {
		InstallVolumeModel foundProductionKpi = null;
		for (int i = 0; i < installVolumes.size(); i++) {
			if (installVolumes.get(i).getType().equals(type))
				foundProductionKpi = installVolumes.get(i);
		}
		return foundProductionKpi;
	}

	/**
	 * Matches on the numeric project type id with ==; the last match wins, and each match is
	 * printed.
	 */
	public InstallVolumeModel getInstallVolumeByTypeId(int projectTypeId) {
		InstallVolumeModel foundInstallVolume = null;
		for (int i = 0; i < installVolumes.size(); i++) {
			if (installVolumes.get(i).getProjectTypeId() == projectTypeId) {
				foundInstallVolume = installVolumes.get(i);
				System.out.println("found projectTypeId: " + projectTypeId);
			}
		}
		return foundInstallVolume;
	}

	private Vector<ServiceModel> serviceKpis = new Vector<ServiceModel>();

	public void addServiceRecordset(String type, String monthToDate,
			String yearToDate, String lastMonth, String last12Months,
			String goalMtd, String goalYtd, String count) {

		serviceKpis.add(new ServiceModel(type, monthToDate, yearToDate,
				lastMonth, last12Months, goalMtd, goalYtd, count));
	}

	public ServiceModel getServiceByType(String type) {
		ServiceModel foundServiceKpi = null;
		for (int i = 0; i < serviceKpis.size(); i++) {
			if (serviceKpis.get(i).getType().equals(type))
				foundServiceKpi = serviceKpis.get(i);
		}
		return foundServiceKpi;
	}

	/**
	 * COGS records are keyed by their date-range string.
	 */
	private Vector<CogsKpiModel> cogsKpis = new Vector<CogsKpiModel>();
	
	/**
	 * Appends one value to each of the four field vectors and one model to pendingSalesVolumes,
	 * keeping positions aligned; Count goes only into the model.
	 */
	public void addPendingSalesRecordset(String SalesRep,String SaleDate, String LeadType,
			String Amount,String Count) {

		pendingSalesSalesRep.add(SalesRep);
		pendingSalesSaleDate.add(SaleDate);
		pendingSalesLeadType.add(LeadType);
		pendingSalesAmount.add(Amount);
		pendingSalesVolumes.add(new PendingSalesModel(SalesRep, SaleDate, LeadType, Amount, Count));
	}

	/**
	 * Starts as an empty array, so getPendingSalesTotalRecordset returns a length-0 array rather
	 * than null before any total arrives; afterwards it holds {Amount, Count}.
	 */
	String pendingSalesTotal[]={};
	public void addPendingSalesTotalRecordset(String Amount,String Count) {
		// A fresh array replaces the old one, so only the latest total is kept here, while each
		// call also appends a total row with blank rep, date and lead type to pendingSalesVolumes.
		String strarr[]={Amount,Count};
		pendingSalesTotal=strarr;
		pendingSalesVolumes.add(new PendingSalesModel("", "", "", Amount, Count));
	}
	
	public String[] getPendingSalesTotalRecordset() {
		return pendingSalesTotal;
	}

	/**
	 * Takes a 0-based position: any pos at or past the size yields null, while a negative pos
	 * passes the check and makes Vector throw.
	 */
	public PendingSalesModel getPendingSalesPOS(int pos) {
		PendingSalesModel foundPendingSales = null;
		if(pendingSalesVolumes.size() > pos){ 
			foundPendingSales = pendingSalesVolumes.get(pos);
		}
		return foundPendingSales;
	}
	
	/**
	 * TextUtils.equals treats two nulls as equal, so a null SalesRep can match. Total rows have
	 * empty-string reps, so passing "" returns the last total row added.
	 */
	public PendingSalesModel getPendingSalesId(String SalesRep) {
		PendingSalesModel foundPendingSales = null;
		for (int i = 0; i < pendingSalesVolumes.size(); i++) {
			if (TextUtils.equals(pendingSalesVolumes.get(i).getSalesRep(), SalesRep))
				foundPendingSales = pendingSalesVolumes.get(i);
		}
		return foundPendingSales;
	}

	
	/**
	 * Detail rows leave the count and amount totals blank, and addCancelContractTot adds the
	 * reverse, so one list holds both kinds in call order.
	 */
	public void addCancelContract(String SalesRep,String ContractDate,
			String ContractAmount,String CancelledDate,String CancelReason) {

		cancelContractVolumes.add(new CancelContractModel(SalesRep,ContractDate,ContractAmount,CancelledDate,CancelReason,"",""));
	}
	
	public void addCancelContractTot(String Count,String Amount) {

		cancelContractVolumes.add(new CancelContractModel("","","","","",Count,Amount));
	}
	
	public int getCancelContractCount() {
		return cancelContractVolumes.size();
	}
	/**
	 * 0-based like getPendingSalesPOS; positions past the end give null.
	 */
	public CancelContractModel getCancelContractPOS(int pos) {
		CancelContractModel foundCancelContract = null;
		if(cancelContractVolumes.size() > pos)
			foundCancelContract = cancelContractVolumes.get(pos);
		return foundCancelContract;
	}
	public void addCogsKpiRecordset(String dateRange, String laborPct,
			String jobMaterialPct, String commissionPct,
			String miscPct) {

		cogsKpis.add(new CogsKpiModel(dateRange, laborPct, jobMaterialPct,
				commissionPct, miscPct));
	}

	public CogsKpiModel getCogsKpiByDateRange(String dateRange) {
		CogsKpiModel foundCogsKpi = null;
		for (int i = 0; i < cogsKpis.size(); i++) {
			if (cogsKpis.get(i).getDateRange().equals(dateRange))
				foundCogsKpi = cogsKpis.get(i);
		}
		return foundCogsKpi;
	}

	/* Cancel Dates */
	private Vector<String> cancelDates = new Vector<String>();

	/**
	 * Appends without de-duplication; this list is not emptied by clearSingletonInstance.
	 */
	public void addCancelDate(String date) {
		cancelDates.add(date);
	}

	/**
	 * Stores the URL, then downloads the image synchronously on the calling thread to fill
	 * mOwnerPhoto near 100x100. Android forbids network calls on the main thread, so this must run
	 * on a background thread.
	 */
	public void setEmployeePhotoUrl(String employeePhoto) {
		mPhotoUrl = employeePhoto;
		getBitmapFromURL(mPhotoUrl, 100, 100);

	}

	public void setOwnerName(String ownerName) {
		mOwnerName = ownerName;
	}

	/**
	 * The response is buffered so its body can be read twice: first for dimensions only, then for
	 * the sampled pixels. The bitmap goes into mOwnerPhoto rather than being returned; on an I/O
	 * failure the stack trace is printed and mOwnerPhoto keeps its previous value.
	 */
	public void getBitmapFromURL(String imageUrl, int targetW, int targetH) {
		try {
			Bitmap myBitmap;
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			HttpGet httpRequest = null;
			httpRequest = new HttpGet(URI.create(imageUrl));
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient
					.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);
			// With this flag set, decodeStream fills only outWidth and outHeight and allocates no
			// pixels.
			bmOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(b_entity.getContent(), null, bmOptions);
			int photoW = bmOptions.outWidth;
			int photoH = bmOptions.outHeight;

			// Determine how much to scale down the image
			int scaleFactor = 1;
			if ((targetW > 0) || (targetH > 0)) {
				// Example: a 400x300 photo with a 100x100 target gives min(4, 3) = 3. The decoder
				// rounds inSampleSize down to a power of two, so it samples by 2 and yields
				// 200x150. Taking the smaller ratio keeps both sides at or above the target.
				scaleFactor = Math.min(photoW / targetW, photoH / targetH);
			}

			// Decode the image file into a Bitmap sized to fill the view
			bmOptions.inJustDecodeBounds = false;
			bmOptions.inSampleSize = scaleFactor;
			bmOptions.inPurgeable = true;
			myBitmap = BitmapFactory.decodeStream(b_entity.getContent(), null,
					bmOptions);
			Log.d("image : ", "" + myBitmap);
			mOwnerPhoto = myBitmap;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getOwnerName() {
		return mOwnerName;
	}

	public Bitmap getOwnerPhoto() {
		return mOwnerPhoto;
	}

	/**
	 * Empties only the calendar pins; GPS pins are cleared separately by clearGPSPins.
	 */
	public void clearMapPins() {

		calenderEventsVolumes.clear();
	}

	public void clearGPSPins() {
		gprsEventsVolumes.clear();
	}

	// Maps pins Start

	public void addCalenderEventsRecordset(String employeeId,
			String employeeName, String startDateTime, String endDateTime,
			String customerName, String address, String city, String state,
			String zip, String eventType, double latitude, double longitude,
			String home, String work,String mobile,String leadtype,String projecttype,
			String projectamount,String Fax,String Other) {

		calenderEventsVolumes.add(new CalenderEventModel(employeeId, employeeName,
				startDateTime, endDateTime, customerName, address, city, state,
				zip, eventType, latitude, longitude, home, work,mobile,leadtype,projecttype,
				projectamount,Fax,Other));

	}

	/**
	 * Returns the pin count as a double, although it is always a whole number.
	 */
	public double getEventLatitudesCount() {
		return calenderEventsVolumes.size();
	}

	/**
	 * Returns the latitude of the entry at 0-based position lan, or 0 when the list is empty
	 * because the loop body never runs. With a non-empty list, an out-of-range lan throws.
	 */
	public double getLatitudes(int lan) {
		double Latitude = 0;
		for (int i = 0; i < calenderEventsVolumes.size(); i++) {
			Latitude = calenderEventsVolumes.get(lan)
					.getLatitude();
		}
		return Latitude;
	}

	/**
	 * Same lookup as getLatitudes, returning the longitude instead.
	 */
	public double getLogitudes(int lan) {
		double Longitude = 0;
		for (int i = 0; i < calenderEventsVolumes.size(); i++) {
			Longitude = calenderEventsVolumes.get(lan)
					.getLongitude();
		}
		return Longitude;
	}

	/**
	 * Returns the field itself, so a caller's edits and any later clear are visible on both sides.
	 */
	public Vector<CalenderEventModel> getMapVector() {
		return calenderEventsVolumes;
	}

	public void addGprsRecordset(String EmployeeId, String EmployeeName,
			double latitude, double logitude, String EmployeeType) {

		gprsEventsVolumes.add(new GprsEventModel(EmployeeId, EmployeeName,
				latitude, logitude, EmployeeType));
	}

	public double getGprs_EventLatitudesCount() {
		return gprsEventsVolumes.size();
	}

	/**
	 * Same pattern as getLatitudes: 0 when no GPS pins are stored; otherwise the entry at position
	 * lan is read.
	 */
	public double getGprs_Latitudes(int lan) {
		double Latitude = 0;
		for (int i = 0; i < gprsEventsVolumes.size(); i++) {
			Latitude = gprsEventsVolumes.get(lan).getlatitude();
		}
		return Latitude;
	}

	public double getGprs_Logitudes(int lan) {
		double Longitude = 0;
		for (int i = 0; i < gprsEventsVolumes.size(); i++) {
			Longitude = gprsEventsVolumes.get(lan).getlogitude();
		}
		return Longitude;
	}

	/**
	 * Returns the live GPS vector rather than a copy.
	 */
	public Vector<GprsEventModel> getGprs_MapVector() {
		return gprsEventsVolumes;
	}

	/**
	 * Empties every report, pin, project-type and pending-sales list. Dealers, credentials, the
	 * current company, owner details, cancelDates, mCustomerIds and pendingSalesTotal are left as
	 * they are.
	 */
	public void clearSingletonInstance() {
		weeklyLeads.clear();
		marketingKpis.clear();
		accountingKpis.clear();
		callCenterKpis.clear();
		salesKpis.clear();
		conversionKpis.clear();
		installVolumes.clear();
		serviceKpis.clear();
		cogsKpis.clear();
		pendingSalesVolumes.clear();
		calenderEventsVolumes.clear();
		gprsEventsVolumes.clear();
		cancelContractVolumes.clear();
		projectTypeIds.clear();
		projectTypeNames.clear();
		pendingSalesAmount.clear();
		pendingSalesSalesRep.clear();
		pendingSalesSaleDate.clear();
		pendingSalesLeadType.clear();
	}
	// Maps pins End
}
