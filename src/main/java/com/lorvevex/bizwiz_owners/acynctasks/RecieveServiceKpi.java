/*
 * Fetches one service KPI record for the current company and stores it in the shared Singleton.
 * The special type "escalated_customers" switches to a separate endpoint that takes only the
 * dealer id; any other type is sent URL-encoded as Type to the general service endpoint. The
 * root's first child is scanned for the period, goal and Count fields, each of which is optional
 * and passed as null when absent. The record is keyed by the response's Type, or by
 * "escalated_customers" when no Type element comes back. Parser, XML and I/O errors and
 * cancellation return false.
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

public class RecieveServiceKpi extends Task {

	public String mProgressMessage;
	public Boolean mResult;
	/**
	 * Either the literal escalated_customers or a service KPI type; compared with equals, so it
	 * must be non-null.
	 */
	private String mTypeId;

	
	public RecieveServiceKpi(Context context, String typeId) {
		mTypeId = typeId;
        this.mProgressMessage = context.getResources().getString(R.string.recieving);
        publishProgress(mProgressMessage);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected Boolean doInBackground(Object...args) {
		publishProgress("0");
		// Shares this start-time field with the sales and marketing KPI tasks, so the last task to
		// start sets it.
		Singleton.testParameter = System.currentTimeMillis();
        System.out.println("-------------START-------------RecieveInstallVolume");
		
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setValidating(false);
			DocumentBuilder builder = f.newDocumentBuilder();

			String requestString = "";
			// With company 12, type "escalated_customers" gives the escalated endpoint plus
			// DealerId=12, while type "Open Calls" gives the general endpoint plus
			// DealerId=12&Type=Open+Calls.
			if(mTypeId.equals("escalated_customers")) {
				requestString = Singleton.REQUEST_SERVICE_ESCALATED_KPI;
				requestString += "DealerId="+Singleton.instanse.getCurrentCompanyID();
			} else { 
			    requestString = Singleton.REQUEST_SERVICE_KPI;
			    requestString += "DealerId="+Singleton.instanse.getCurrentCompanyID()+"&Type="+ URLEncoder.encode(this.mTypeId);
			}

			if(isCancelled()) return false;
            System.out.println("INFO: Loading: " + requestString);

        	// Downloads and parses in one blocking call; network errors arrive as IOException.
        	Document requestResponse  = builder.parse(requestString);
            System.out.println("EXECUTED: builder.parse(requestString);");

            Node type = null;
            Node monthToDate = null;
            Node yearToDate = null;
            Node lastMonth = null;
            Node last12Months = null;
            Node GoalMTD = null;
            Node GoalYTD = null;
            Node Count = null;

            Node topLevelNode = requestResponse.getChildNodes().item(0);
            // Only the root's first child node is read, so the record element must be the first
            // node with nothing before it.
            Node secondLevelNode = topLevelNode.getChildNodes().item(0);

            int p = secondLevelNode.getChildNodes().getLength();
            System.out.println("--- p=" + p);
            // Same name-matching scan as the other KPI tasks, plus Count; a repeated name keeps
            // the last node.
            for(int j=0; j<p; j++) {
            	Node leadDataParam = secondLevelNode.getChildNodes().item(j);
            	if (leadDataParam.getNodeName().equals("Type")) {
            		type = leadDataParam;
            	} else if (leadDataParam.getNodeName().equals("MonthToDate")) {
            		monthToDate = leadDataParam;
            	} else if (leadDataParam.getNodeName().equals("YearToDate")) {
            		yearToDate = leadDataParam;
            	} else if (leadDataParam.getNodeName().equals("LastMonth")) {
            		lastMonth = leadDataParam;
            	} else if (leadDataParam.getNodeName().equals("Last12Months")) {
            		last12Months = leadDataParam;
            	} else if (leadDataParam.getNodeName().equals("GoalMTD")) {
            		GoalMTD = leadDataParam;
            	} else if (leadDataParam.getNodeName().equals("GoalYTD")) {
            		GoalYTD = leadDataParam;
            	} else if (leadDataParam.getNodeName().equals("Count")) {
            		Count = leadDataParam;
            	}
            }

            if(isCancelled()) return false;
            
            String type2 = null;
            String monthToDate2 = null;
            String yearToDate2 = null;
            String lastMonth2 = null;
            String last12Months2 = null;
            String GoalMTD2 = null;
            String GoalYTD2 = null;
            String Count2 = null;

            // The escalated response is stored under the fixed key escalated_customers when it
            // carries no Type; a general response without Type also lands under that key.
            if(type != null) {
            	type2 = type.getTextContent();
            } else {
            	type2 = "escalated_customers";
            }

            if(monthToDate != null) {
            	monthToDate2 = monthToDate.getTextContent();
            }

            if(yearToDate != null) {
            	yearToDate2 = yearToDate.getTextContent();
            }

            if(lastMonth != null) {
            	lastMonth2 = lastMonth.getTextContent();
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

            if(Count != null) {
            	Count2 = Count.getTextContent();
            }

            // All eight values are passed even when null; every optional field left out of the
            // response arrives as null.
            Singleton.instanse.addServiceRecordset(type2, monthToDate2, yearToDate2, lastMonth2, last12Months2, GoalMTD2, GoalYTD2, Count2);
		    
            // Checked after storing, so a cancel here returns false while the record remains in
            // the Singleton.
            if(isCancelled()) return false;
		} catch (ParserConfigurationException e) {
            System.out.println("CATCH: ParserConfigurationException");
            return false;
        } catch (SAXException e) {
            System.out.println("CATCH: SAXException");
            return false;
        } catch (IOException e) {
            System.out.println("CATCH: IOException");
            e.printStackTrace();
            return false;
        }
		
		
		return true;
	}
	
    /**
     * Adds no handling of its own; the Boolean from doInBackground is passed straight to the base
     * class.
     */
    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);
    }
}
