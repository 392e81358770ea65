/*
 * Holds app-wide static values: per-section arrays of titles, colors, drawable and string-array
 * resources and request keys, table column labels, text sizes, HTTP header names and values, and
 * login response keys, plus a connectivity check. The six-entry per-section arrays share one index
 * order (0 Marketing, 1 Appt Setting, 2 Sales, 3 Production, 4 Accounting, 5 Service), so one
 * index selects matching entries across them. The Basic authorization header value is computed
 * once during class initialization. All fields are public, static and non-final, so any code can
 * reassign them at run time.
 */
package com.lorvevex.bizwiz_owners.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.lorvevex.bizwiz_owners.R;

public class Constants {
    /**
     * This index order is the order for every six-entry section array below. Adding or reordering
     * a section means changing all of them together, including urlkey_array and lblDetails_array.
     */
    public static String[] ui_title = {"Marketing", "Appt Setting", "Sales", "Production", "Accounting", "Service"};
    public static String[] ui_title_progress = {"Marketing Progress", "Appt Setting Progress", "Sales Progress", "Production Progress", "Accounting Progress", "Service Sales Volume"};
    public static String[] ui_title_statistics = {"Marketing Statistics", "Appt Setting Statistics", "Sales Statistics", "Production Statistics", "Accounting Statistics", "Service Statistics"};

    /**
     * Hex color strings in #RRGGBB form, one per section; for example, index 2 (Sales) gives
     * #8dc63f.
     */
    public static String[] ui_color = {"#00bff3", "#efba2a", "#8dc63f", "#ea9025", "#8560a8", "#ed1c24"};
    public static int[] ui_button_drawable = {R.drawable.selector_marketing_btn, R.drawable.selector_appt_btn, R.drawable.selector_sales_btn, R.drawable.selector_production_btn, R.drawable.selector_account_btn, R.drawable.selector_service_btn};
    public static int[] ui_button_selected_drawable = {R.drawable.shape_marketing_detail_button_h, R.drawable.shape_appt_detail_button_h, R.drawable.shape_sales_detail_button_h, R.drawable.shape_production_detail_button_h, R.drawable.shape_account_detail_button_h, R.drawable.shape_service_detail_button_h};
    public static int[] ui_prevbutton_drawable = {R.drawable.arrow_marketingleft, R.drawable.callcenter_left_arrow, R.drawable.sales_left_arrow, R.drawable.production_left_arrow, R.drawable.accounting_left_arrow, R.drawable.service_left_arrow};
    public static int[] ui_nxtbutton_drawable = {R.drawable.arrow_marketingrt, R.drawable.callcenter_right_arrow, R.drawable.sales_right_arrow, R.drawable.production_right_arrow, R.drawable.accounting_right_arrow, R.drawable.service_right_arrow};
    /**
     * Holds string-array resource ids, not strings, so the texts have to be loaded from resources,
     * for example with getResources().getStringArray.
     */
    public static int[] ui_button_text = {R.array.marketing, R.array.callcenter, R.array.sales, R.array.production, R.array.accounting, R.array.service};


    /**
     * Six button background selectors, declared as Integer[] rather than int[], so the values are
     * boxed.
     */
    public static Integer[] buttonIDs = {R.drawable.selector_button_1_bg, R.drawable.selector_button_2_bg, R.drawable.selector_button_3_bg, R.drawable.selector_button_4_bg, R.drawable.selector_button_5_bg, R.drawable.selector_button_6_bg};
    /**
     * Goal label per section in ui_title order; for example, index 3 is Production and reads
     * Install Volume:.
     */
    public static String[] GoalTextLabels = {"Leads:", "Appointments:", "Sales Volume:", "Install Volume:", "Deposits:", "Sales Volume:"};
    public static String[] marketing_detail = {"Month to Date", "Year to Date", "Last Month", "Last 12 Months"};
    public static String[] marketing_reqType = {"LEADS GENERATED", "COST PER LEAD", "MARKETING PCT","ADVERTISING SPENT"};

    public static String[] callcenter_detail = {"Fresh Appts Booked", "BizWiz Recycled Appts", "Total Appts Booked", "Cancelled Appts", "Net Total Appts"};
    public static String[] callcenter_future_appts_detail = {"Appointments Backlog"};
    public static String[] callcenter_reqType = {"APPTS BOOKED", "APPOINTMENTS THIS WEEK", "APPOINTMENTS MONTH TO DATE", "APPOINTMENTS YEAR TO DATE"};
    public static String[] callcenter_Leads_reqType = {"TODAY", "WEEK", "MTD", "YTD", "FUTURE_APPTS"};

    public static String[] sales_detail = {"Yesterday", "Month to Date", "Year to Date", "Last 12 Months"};
    /**
     * Column headings for the cancelled-contract table, in the same order as the array returned by
     * CancelContractModel.getCancelContractVal.
     */
    public static String[] sales_detail_cc = {"Sales Rep", "Contract Date", "Contract Amount", "Cancelled Date", "Cancel Reason"};
    /**
     * Headings for the two totals, matching the amount-then-count order of
     * CancelContractModel.getCancelContractTotVal.
     */
    public static String[] sales_detail_ps_tot = {"Total Amount", "Total Count"};
    public static String[] sales_detail_ps = {"Sales Rep", "Sale Date", "Lead Type", "Amount"};
    public static String[] sales_reqType = {"NET SALES", "ADL", "CLOSING PCT", "NO BIDS", "cancelled_sales", "pending_sales"};

    public static String[] production_detail = {"Month to Date", "Last Month", "Year to Date", "Last 12 Months"};
    public static String[] production_detail_logs = {"Next 2 Weeks", "Next 30 Days", "Next 60 Days", "Next 90 Days", "All Back Logs"};
    public static String[] production_reqType = {"INSTALL VOLUME", "INSTALL VOLUME", "COGS"};
    public static String[] production_detail_cogs = {"Labor %", "Job Material %", "Commission %", "Misc Job Costs %"};
    public static String[] cogs_reqType = {"LAST MONTH", "YTD", "LAST 12 MONTHS"};

    public static String[] accounting_detail = {"Today", "Month to Date", "Last Month", "Year to Date",};
    public static String[] accounting_recv_detail = {"Month to Date", "Last Month", "Last 90 Days", "Last 12 Months"};
    public static String[] accounting_reqType = {"DEPOSITS", "ACCOUNTS RECEIVABLE"};

    public static String[] service_detail = {"Month to Date", "Last Month", "Year to Date", "Last 12 Months"};
    public static String[] service_detail_es_cust = {"Escalated Customers"};
    public static String[] service_reqType = {"SERVICE SALES VOLUME", "ADS", "REACTIVE APPTS", "escalated_customers"};

    //update also when changed json key URL
    public static String[][] urlkey_array = {marketing_reqType, callcenter_Leads_reqType, sales_reqType, production_reqType, accounting_reqType, service_reqType};
    /**
     * This array and urlkey_array above hold references to the per-section arrays, indexed first
     * by section and then by item. For example, lblDetails_array[2][0] is Yesterday and
     * urlkey_array[2][0] is NET SALES, while section 1 of urlkey_array uses
     * callcenter_Leads_reqType. Both must stay declared after the arrays they collect, because
     * static fields initialize in text order and an earlier position would store nulls.
     */
    public static String[][] lblDetails_array = {marketing_detail, callcenter_detail, sales_detail, production_detail, accounting_detail, service_detail};

    public static String loadingMsg = "Loading data...";

    //on button text size
    public static float buttonTxtSize = 14.0f;
    public static float buttonTxtSizeTab = 20.0f;

    public static float content1TxtSize = 14.0f;
    public static float content2TxtSize = 15.0f;

    public static String KEY_ERROR = "error";

    // Toast Message
    public static String TOAST_INTERNET = "Internet is not available. Please check your internet connection";

    public static String EMPTY_STRING = "";

    public static String KEY_CONTENT_TYPE = "Content-Type";
    public static String KEY_ACCEPT = "Accept";
    public static String KEY_AUTHENTICATION = "Authorization";
    public static String VALUE_CONTENT_TYPE = "application/json";
    /**
     * This user:password pair is what getEncodingAuthenticationKey encodes. It must stay above
     * VALUE_ENCODING_AUTHENTICATION because static fields initialize in text order; below it, the
     * pair would still be null when encoded and class initialization would fail with a
     * NullPointerException.
     */
    public static String VALUE_AUTHENTICATION = "YOUR_API_USER:YOUR_API_PASSWORD";
    /**
     * Computed once when the class loads, so later changes to VALUE_AUTHENTICATION do not update
     * it.
     */
    public static String VALUE_ENCODING_AUTHENTICATION = getEncodingAuthenticationKey();
    public static String VALUE_SUCCESS = "SUCCESS";

    public static String REQUEST_TYPE_POST = "POST";
    public static String REQUEST_TYPE_GET = "GET";

    public static String KEY_PROJECT = "IsOwner";
    public static String KEY_LOGIN_EMAIL = "LoginEmail";
    public static String KEY_PASSWORD = "Password";
    public static String KEY_LOGIN_RESPONSE = "LS";
    public static String KEY_LOGIN_RESPONSE_MESSAGE = "ResponseMessage";
    public static String KEY_LOGIN_DEALER_ID = "DealerId";
    public static String KEY_LOGIN_EMPLOYEE_ID = "EmployeeId";
    public static String KEY_EMPLOYEE_NAME = "EmployeeName";
    public static String KEY_EMPLOYEE_PHOTO_URL = "PhotoURL";

    public static String KEY_EMPLOYEE_CAN_CREATE_EVENTS = "CanCreateEvents";
    public static String KEY_EMPLOYEE_CAN_EDIT_EVENTS = "CanEditEvents";
    public static String KEY_APPT_NOTIFICATION_DAYS = "ApptNotificationDays";
    public static String KEY_APPT_NOTIFICATION_MINUTES = "ApptNotificationMinutes";
    public static String KEY_APPT_NOTIFICATION_HOURS = "ApptNotificationHours";
    public static String KEY_FOLLOW_UP_NOTIFICATION_DAYS = "FllwupNotificationDays";
    public static String KEY_FOLLOW_UP_NOTIFICATION_MINUTES = "FllwupNotificationMinutes";
    public static String KEY_FOLLOW_UP_NOTIFICATION_HOURS = "FllwupNotificationHours";

    public static String KEY_LOGIN_STATUS = "False";

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
     * It returns false when the system service is unavailable, when the array is null or empty, or
     * when no network is connected; CONNECTING and other states count as not connected.
     */
    public static boolean isConnectingToInternet(Context _context) {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;

                    }

                }

            }

        }
        return false;
    }

    /**
     * Builds the header value as Basic, a space, then the Base64 of the credential bytes in the
     * platform default charset. NO_WRAP keeps the result on one line, since a line break would
     * break the header value.
     */
    private static String getEncodingAuthenticationKey(){

        return "Basic " + Base64.encodeToString(Constants.VALUE_AUTHENTICATION.getBytes(), Base64.NO_WRAP);
    }



}
