/*
 * Fetches the install volume KPI for one project type as XML and stores it in the shared
 * Singleton. doInBackground builds a production KPI request for the current company, with a fixed
 * INSTALL VOLUME type and the project type id, then parses the response. It collects thirteen
 * named children of the first record element and passes them to
 * Singleton.instanse.addInstallVolumeRecordset only when every one is present. It returns false on
 * cancellation, a missing field, or a parser, SAX or I/O error.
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

public class RecieveInstallVolumeKpi extends Task {
	
	public Boolean mResult;
	/**
	 * Project type id, appended to the URL as a plain integer: 3 gives ProjectTypeId=3.
	 */
	private int mTypeId;
	public String mProgressMessage;
	
	public RecieveInstallVolumeKpi(Context context, int type_id)
	{
		mTypeId = type_id;
		mProgressMessage = context.getResources().getString(R.string.recieving);
        publishProgress(mProgressMessage);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected Boolean doInBackground(Object... params) {
		publishProgress("0");
		// Records the start time of this run in Singleton.testParameter.
		Singleton.testParameter = System.currentTimeMillis();
		
        System.out.println("-------------START-------------RecieveInstallVolume");
        
		try {
	        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
	        f.setValidating(false);	        
	        DocumentBuilder builder = f.newDocumentBuilder();
	        
	        String requestString = Singleton.REQUEST_PRODUCTION_KPI;
	        requestString += "DealerId=" + Singleton.instanse.getCurrentCompanyID();
	        // The fixed type is encoded as INSTALL+VOLUME. The COGS task calls the same production
	        // endpoint with TYPE=COGS instead.
	        requestString += "&Type=" + URLEncoder.encode("INSTALL VOLUME");
	        requestString += "&ProjectTypeId=" + mTypeId;
	        
	        // Checked before the fetch, so a task cancelled by now never contacts the server.
	        if (isCancelled()) return false;
	        
	        
			System.out.println("INFO: Loading: " + requestString);
	        // parse(String) takes the string as a URI, downloading and parsing in one blocking
	        // call.
	        Document requestResponse = builder.parse(requestString);
	        System.out.println("EXECUTED: builder.parse(requestString);");
	        
	        {
	        	Node type                           = null;
		        Node projectTypeId                 = null;
		        Node next2Weeks                = null;
		        Node next30Days                = null;
		        Node next60Days                = null;
		        Node next90Days                = null;
		        Node nextAllBacklog                = null;
		        Node monthToDate = null;
		        Node yearToDate = null;
		        Node lastMonth = null;
		        Node last12Months = null;
		        Node GoalMTD = null;
		        Node GoalYTD = null;
		        
		        // The record is the first child of the document's first child. A text node in that
		        // position matches no tag, so the presence check below fails.
		        Node topLevelNode = requestResponse.getChildNodes().item(0);
		        Node secondLevelNode = topLevelNode.getChildNodes().item(0);
		        
		        
		        int p = secondLevelNode.getChildNodes().getLength();
		        System.out.println("--- p="+p);
		        
		        // The AllBacklog element is kept in nextAllBacklog. Each other tag maps to the
		        // variable of like name, and a repeated tag keeps its last node.
		        for(int j = 0; j < p; j++){
		        	Node leadDataParam = secondLevelNode.getChildNodes().item(j);
	                if (leadDataParam.getNodeName().equals("Type"))                      
	                	type = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("ProjectTypeId"))                  
	                	projectTypeId = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("Next2Weeks"))                     
	                	next2Weeks = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("Next30Days"))                       
	                	next30Days = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("Next60Days"))                  
	                	next60Days = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("Next90Days"))                       
	                	next90Days = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("AllBacklog"))                     
	                	nextAllBacklog = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("MonthToDate"))                       
	                	monthToDate = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("YearToDate"))                     
	                	yearToDate = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("LastMonth"))                       
	                	lastMonth = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("Last12Months"))                     
	                	last12Months = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("GoalMTD"))                       
	                	GoalMTD = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("GoalYTD"))                       
	                	GoalYTD = leadDataParam;
		        }
		        
		// A cancel during the download or scan stops here, before anything is stored.
		if (isCancelled()) return false;
		// All thirteen elements are required. If any one is missing, nothing is stored and the
		// task reports failure.
		if(type == null || projectTypeId == null || next2Weeks == null || next30Days == null || next60Days == null
				|| next90Days == null || nextAllBacklog == null || monthToDate == null || yearToDate == null || lastMonth == null
							|| last12Months == null || GoalMTD == null || GoalYTD == null)
		{
			return false;
		}
		        // ProjectTypeId is read with Integer.parseInt, so non-integer text throws
		        // NumberFormatException, outside the caught types. The other twelve values go
		        // through as raw text in this fixed order, which the recordset method's parameters
		        // must match.
		        Singleton.instanse.addInstallVolumeRecordset(type.getTextContent(), Integer.parseInt(projectTypeId.getTextContent()), next2Weeks.getTextContent()
							, next30Days.getTextContent(), next60Days.getTextContent(), next90Days.getTextContent(), nextAllBacklog.getTextContent(), monthToDate.getTextContent()
							, yearToDate.getTextContent(), lastMonth.getTextContent(), last12Months.getTextContent(), GoalMTD.getTextContent(), 
							GoalYTD.getTextContent());
        
		// A cancel after the store still returns false, though the record has already been added.
		if (isCancelled()) return false;
		}
		} catch (ParserConfigurationException e) {
			System.out.println("CATCH: ParserConfigurationException");
			return false;
		} catch (SAXException e) {
			System.out.println("CATCH: SAXException");
			return false;
		} catch (IOException e) {
			System.out.println("CATCH: IOException");
			// Only the I/O case prints a stack trace. All three caught failures happen before the
			// store, so none leaves a new record.
			e.printStackTrace();
			return false;
		}
        return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
}
