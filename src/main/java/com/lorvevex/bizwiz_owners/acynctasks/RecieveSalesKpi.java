/*
 * Fetches one sales KPI record for the current company and stores it in the shared Singleton.
 * doInBackground builds the query from the dealer id and URL-encoded type and fetches and parses
 * it in one DOM parse call. It then collects Type, Yesterday, MonthToDate, YearToDate,
 * Last12Months and the two goal fields from the root's first child and passes them to
 * addSalesKpiRecordset. No field is required: each missing one goes through as null, so a record
 * is stored even for an element with none of these names. Cancellation is checked before the
 * request, after the field scan and after storing.
 */
package com.lorvevex.bizwiz_owners.acynctasks;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lorvevex.bizwiz_owners.R;
import com.lorvevex.bizwiz_owners.data.Singleton;

import java.io.IOException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

@SuppressLint("NewApi")
public class RecieveSalesKpi extends Task {
    public String mProgressMessage;
    public Boolean mResult;
    /**
     * KPI type, sent URL-encoded as the Type query parameter.
     */
    private String mType;

	public RecieveSalesKpi(Context context, String type) {
         mType = type;
         this.mProgressMessage = context.getResources().getString(R.string.recieving);
         // Publishes the localized receiving message from the constructor, before doInBackground
         // runs.
         publishProgress(mProgressMessage);
    }

    @SuppressLint("NewApi")
	protected Boolean doInBackground(Object... params) {
    	publishProgress("0");
        // Overwrites the same shared start-time field the marketing and service KPI tasks use.
        Singleton.testParameter = System.currentTimeMillis();
        System.out.println("-------------START-------------RecieveSales");

        try {
        	DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        	f.setValidating(false);
        	DocumentBuilder builder = f.newDocumentBuilder();
        	
        	String requestString = Singleton.REQUEST_SALES_KPI;
	        // For type "Net Sales" and company 12 the appended text is DealerId=12&Type=Net+Sales;
	        // the base constant must end with whatever separator the endpoint expects.
	        requestString += "DealerId=" + Singleton.instanse.getCurrentCompanyID() + "&Type=" + URLEncoder.encode(this.mType);

            if(isCancelled()) return false;
            System.out.println("INFO: Loading: " + requestString);
        	
        	// This single call downloads the URI and builds the DOM, blocking until done; network
        	// failures surface as IOException.
        	Document requestResponse  = builder.parse(requestString);
            System.out.println("EXECUTED: builder.parse(requestString);");

            Node type = null;
            Node yesterday = null;
            Node monthToDate = null;
            Node yearToDate = null;
            Node last12Months = null;
            Node GoalMTD = null;
            Node GoalYTD = null;

            Node topLevelNode = requestResponse.getChildNodes().item(0);
            // Only the root's first child node is read, so the record element has to come first
            // with nothing, not even whitespace, before it.
            Node secondLevelNode = topLevelNode.getChildNodes().item(0);

            int p = secondLevelNode.getChildNodes().getLength();
            System.out.println("--- p=" + p);
            // Children with the same name overwrite each other, so the last one in the document
            // wins; other names are ignored.
            for (int j=0; j<p; j++) {
            	Node leadDataParam = secondLevelNode.getChildNodes().item(j);
            	if (leadDataParam.getNodeName().equals("Type")) {
            		type = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("Yesterday")) {
            		yesterday = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("MonthToDate")) {
            		monthToDate = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("YearToDate")) {
            		yearToDate = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("Last12Months")) {
            		last12Months = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("GoalMTD")) {
            		GoalMTD = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("GoalYTD")) {
            		GoalYTD = leadDataParam;
            	}
            }

            if(isCancelled()) return false;
            
            String type2 = null;
            String yesterday2 = null;
            String monthToDate2 = null;
            String yearToDate2 = null;
            String last12Months2 = null;
            String GoalMTD2 = null;
            String GoalYTD2 = null;
            
            // The stored type comes from the response, not from mType, so a response without Type
            // reaches the Singleton as null.
            if(type != null) {
            	type2 = type.getTextContent();
            }
            
            if(yesterday != null) {
            	yesterday2 = yesterday.getTextContent();
            }
            
            if(monthToDate != null) {
            	monthToDate2 = monthToDate.getTextContent();
            }
            
            if(yearToDate != null) {
            	yearToDate2 = yearToDate.getTextContent();
            }
            
            if(last12Months != null) {
            	last12Months2 = last12Months.getTextContent();
            }
            
            if(GoalMTD != null) {
            	GoalMTD2 = GoalMTD.getTextContent();
            }
            
            if(GoalYTD != null) {
            	GoalYTD2 = GoalYTD.getTextContent();
            }
            
        	// Called with whatever was found, including all nulls when the element held none of
        	// these names.
        	Singleton.instanse.addSalesKpiRecordset(
               		type2, yesterday2, monthToDate2, yearToDate2, last12Months2, GoalMTD2, GoalYTD2);

            // Cancelling after the store still returns false, but the record stays in the
            // Singleton.
            if(isCancelled()) return false;
            
        }
        catch (ParserConfigurationException e)
        {
            System.out.println("CATCH: ParserConfigurationException");
            return false;
        }
        catch (SAXException e)
        {
            System.out.println("CATCH: SAXException");
            return false;
        }
        catch (IOException e)
        {
            System.out.println("CATCH: IOException");
            e.printStackTrace();
            // Only I/O failures print a stack trace; the other two catches log a label and return
            // false.
            return false;
        }
        return true;
    }

    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
    }
}
