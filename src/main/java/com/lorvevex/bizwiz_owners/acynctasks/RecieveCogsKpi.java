/*
 * Fetches the COGS KPI for one date range as XML and stores it in the shared Singleton.
 * doInBackground builds a production KPI request for the current company and parses the response.
 * It picks five named children of the first record element and hands their text to
 * Singleton.instanse.addCogsKpiRecordset. It returns false on cancellation, on a missing field, or
 * on a parser, SAX or I/O error.
 */
package com.lorvevex.bizwiz_owners.acynctasks;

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

public class RecieveCogsKpi extends Task {
	
	public Boolean mResult;
	/**
	 * Date range text, URL-encoded into the DateRange query parameter.
	 */
	private String mDateRange;
	public String mProgressMessage;
	
	public RecieveCogsKpi(Context context, String date_range)
	{
		mDateRange = date_range;
		mProgressMessage = context.getResources().getString(R.string.recieving);
        publishProgress(mProgressMessage);
	}
	
	@Override
	protected Boolean doInBackground(Object... params) {
		publishProgress("0");
		Singleton.testParameter = System.currentTimeMillis();
		
        System.out.println("-------------START-------------RecieveCogs");
        
		try {
	        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
	        f.setValidating(false);	        
	        DocumentBuilder builder = f.newDocumentBuilder();
	        
	        // The install volume task uses the same production KPI endpoint. Here the fixed
	        // TYPE=COGS parameter picks this report, and a date range "A B" is sent as
	        // DateRange=A+B because the default-charset encoder turns spaces into '+'.
	        String requestString = Singleton.REQUEST_PRODUCTION_KPI;
	        requestString += "DealerId=" + Singleton.instanse.getCurrentCompanyID();
	        requestString += "&TYPE=COGS";
	        requestString += "&DateRange=" + URLEncoder.encode(mDateRange);
	        
	        // Checked before the fetch, so a task cancelled by now never contacts the server.
	        if (isCancelled()) return false;
	        
	        
			System.out.println("INFO: Loading: " + requestString);
	        // parse(String) takes the string as a URI, so this call both downloads and parses the
	        // response.
	        Document requestResponse = builder.parse(requestString);
	        System.out.println("EXECUTED: builder.parse(requestString);");
	        
	        {
		        Node dateRange                           = null;
		        Node LaborPct                          = null;
		        Node JobMaterialPct = null;
		        Node CommissionPct = null;
		        Node MiscPct = null;
		        
		        // The record is the first child of the document's first child. If that position
		        // holds a text node, no tag matches, and the presence check below turns it into a
		        // failure.
		        Node topLevelNode = requestResponse.getChildNodes().item(0);
		        Node secondLevelNode = topLevelNode.getChildNodes().item(0);
		               
		        int p = secondLevelNode.getChildNodes().getLength();
		        System.out.println("--- p="+p);
		        
		        // Unknown tags are ignored, and a repeated tag keeps its last node.
		        for(int j = 0; j < p; j++){
		        	Node leadDataParam = secondLevelNode.getChildNodes().item(j);
	                if (leadDataParam.getNodeName().equals("DateRange"))                      
	                	dateRange = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("LaborPct"))                  
	                	LaborPct = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("JobMaterialPct"))                     
	                	JobMaterialPct = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("CommissionPct"))                       
	                	CommissionPct = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("MiscPct"))                  
	                	MiscPct = leadDataParam;
		        }
		        
		if (isCancelled()) return false;
        // DateRange, LaborPct, JobMaterialPct, CommissionPct and MiscPct must all be present. If
        // any one is missing, nothing is stored and the task reports failure.
        if (dateRange == null || LaborPct == null || JobMaterialPct == null || CommissionPct == null || MiscPct == null) return false;
        Singleton.instanse.addCogsKpiRecordset(dateRange.getTextContent(), LaborPct.getTextContent(), JobMaterialPct.getTextContent(),
        		CommissionPct.getTextContent(), MiscPct.getTextContent());
        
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
			e.printStackTrace();
			// All three caught failures occur at or before the download, so nothing has been
			// stored when they return false.
			return false;
		}
        return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
}
