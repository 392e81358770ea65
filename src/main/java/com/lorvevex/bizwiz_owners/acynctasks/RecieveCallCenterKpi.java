/*
 * Fetches one call center KPI record as XML over the network and stores its values in the shared
 * Singleton. The constructor fixes the report type and the endpoint selector. doInBackground
 * builds the request URL from those and the current company ID, then parses the response with
 * DocumentBuilder. It scans the children of the first record element for known tag names and
 * passes every value, null where a tag is absent, to Singleton.instanse.addCallCenterKpiRecordset.
 * It returns true only when the store is not followed by cancellation, and false on cancellation
 * or on a parser, SAX or I/O error.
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

public class RecieveCallCenterKpi extends Task {
	
	public Boolean mResult;
	/**
	 * Sent as the Type or Group query value, and stored as the record type when the response has
	 * no Type element.
	 */
	private String mType;
	/**
	 * Endpoint selector: only the exact string "secondurl" picks the second family of endpoints.
	 * It must not be null, since equals is called on it.
	 */
	private String murl;
	/**
	 * Localized text from R.string.recieving, published as progress by the constructor.
	 */
	public String mProgressMessage;
	
	public RecieveCallCenterKpi(Context context, String type, String url)
	{
		mType = type;
		murl = url;		
		mProgressMessage = context.getResources().getString(R.string.recieving);
        publishProgress(mProgressMessage);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected Boolean doInBackground(Object... params) {
		publishProgress("0");
		// Records the start time of this run in Singleton.testParameter.
		Singleton.testParameter = System.currentTimeMillis();
		
        System.out.println("-------------START-------------RecieveCallCenter");
        
		try {
			
			// "secondurl" selects the future appointments / daily leads endpoints,
			// otherwise the call center KPI endpoint is used
	        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
	        // With validation off, the response is only checked for well-formed XML, not against a
	        // DTD.
	        f.setValidating(false);	        
	        DocumentBuilder builder = f.newDocumentBuilder();
	        
	        // Each branch joins its endpoint constant directly to DealerId=<current company ID>,
	        // adding no separator here. Only the non-appointment branches add a second parameter.
	        String requestString = "";
	        
	        if(murl.equals("secondurl"))
	        {
	        	// The literal is on the left, so this comparison calls no method on mType.
	        	if("FUTURE_APPTS".equals(mType))
	        	{
	        		requestString += Singleton.REQUEST_CALL_CENTER_FUTURE_APPTS_KPI;
	            	requestString += "DealerId=" + Singleton.instanse.getCurrentCompanyID();
	        	}
	        	else
	        	{
	        		requestString += Singleton.REQUEST_CALL_CENTER_SECOND_KPI;
	            	requestString += "DealerId=" + Singleton.instanse.getCurrentCompanyID();
	            	// The single-argument URLEncoder.encode uses the platform default charset and
	            	// turns spaces into '+', so a type "A B" is sent as Group=A+B.
	            	requestString += "&Group=" + URLEncoder.encode(mType);
	        	}
	        }
	        else
	        {
	        	requestString += Singleton.REQUEST_CALL_CENTER_KPI;
	        	requestString += "DealerId=" + Singleton.instanse.getCurrentCompanyID();
	        	requestString += "&Type=" + URLEncoder.encode(mType);
	        }
	        
	        // Checked before the fetch, so a task cancelled by now never contacts the server.
	        if (isCancelled()) return false;
	        
	        
			System.out.println("INFO: Loading: " + requestString);
	        // DocumentBuilder.parse(String) treats the string as a URI, so this one call downloads
	        // and parses the response, blocking until both finish.
	        Document requestResponse = builder.parse(requestString);
	        System.out.println("EXECUTED: builder.parse(requestString);");
		        Node type                           = null;
		        Node today                          = null;
		        Node monthToDate = null;
		        Node yearToDate = null;
		        Node last12Months = null;
		        Node GoalMTD = null;
		        Node GoalYTD = null;
		        
		        Node FreshAppts = null;
		        Node RecycledAppts = null;
		        Node TotalApptsBooked = null;
		        Node CancelledAppts = null;
		        Node NetTotalAppts = null;
		        
		        Node Count = null;
						
		        // The record is taken as the first child of the document's first child. A
		        // whitespace text node in that position would be picked instead, and its children
		        // would match no tag name.
		        Node topLevelNode = requestResponse.getChildNodes().item(0);
		        Node secondLevelNode = topLevelNode.getChildNodes().item(0);
		               
		        // Each child is compared by name. Text nodes are named #text and match nothing,
		        // and when a tag occurs twice the later node wins.
		        int p = secondLevelNode.getChildNodes().getLength();
		        System.out.println("--- p="+p);
		        
		        for(int j = 0; j < p; j++){
		        	Node leadDataParam = secondLevelNode.getChildNodes().item(j);
	                // Type is tested with its own if, so a Type node also runs through the else-if
	                // chain below, where it matches none of the names.
	                if (leadDataParam.getNodeName().equals("Type"))                      
	                	type = leadDataParam;
	                if (leadDataParam.getNodeName().equals("Today"))                  
	                	today = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("MonthToDate"))                     
	                	monthToDate = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("YearToDate"))                       
	                	yearToDate = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("Last12Months"))                  
	                	last12Months = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("GoalMTD"))                       
	                	GoalMTD = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("GoalYTD"))                     
	                	GoalYTD = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("FreshAppts"))                       
	                	FreshAppts = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("RecycledAppts"))                     
	                	RecycledAppts = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("TotalApptsBooked"))                       
	                	TotalApptsBooked = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("CancelledAppts"))                     
	                	CancelledAppts = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("NetTotalAppts"))                       
	                	NetTotalAppts = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("Count"))                     
	                	Count = leadDataParam;
		        }
		        
		// A cancel during the download or scan stops here, before anything is stored.
		if (isCancelled()) return false;
		
		// When the response has no Type element, the requested type is stored in its place.
		String strtype;
		if(type != null)
			strtype = type.getTextContent();
		else
			strtype = mType;
        
        // No field is required: each value becomes null when its element is absent. A response
        // with none of these tags therefore still stores a record with only the type set and
        // twelve nulls.
        String tday;
        if(today != null)
        	tday= today.getTextContent();
        else
        	tday = null;        
       
        String strmonthToDate;
        if(monthToDate != null)
        	strmonthToDate= monthToDate.getTextContent();
        else
        	strmonthToDate = null;
        
        String stryearToDate;
        if(yearToDate != null)
        	stryearToDate= yearToDate.getTextContent();
        else
        	stryearToDate = null;
        
        String strlast12Months;
        if(last12Months != null)
            strlast12Months= last12Months.getTextContent();
        else
            strlast12Months = null;
        
        String goalmtd ;
        if(GoalMTD != null)
        	goalmtd= GoalMTD.getTextContent();
        else
        	goalmtd = null;
        
        String goalytd ;
        if(GoalYTD != null)
        	goalytd= GoalYTD.getTextContent();
        else
        	goalytd = null;
        
     		String strFreshAppts;
             if(FreshAppts != null)
            	 strFreshAppts = FreshAppts.getTextContent();
             else
            	 strFreshAppts = null;
     
             String strRecycledAppts;
             if(RecycledAppts != null)
            	 strRecycledAppts = RecycledAppts.getTextContent();
             else
            	 strRecycledAppts = null;
             
             String strTotalApptsBooked;
             if(TotalApptsBooked != null)
            	 strTotalApptsBooked = TotalApptsBooked.getTextContent();
             else
            	 strTotalApptsBooked = null;
             
             String strCancelledAppts;
             if(CancelledAppts != null)
            	 strCancelledAppts = CancelledAppts.getTextContent();
             else
            	 strCancelledAppts = null;
             
             String strNetTotalAppts;
             if(NetTotalAppts != null)
            	 strNetTotalAppts = NetTotalAppts.getTextContent();
             else
            	 strNetTotalAppts = null;
             
             String strCount;
             if(Count != null)
            	 strCount = Count.getTextContent();
             else
            	 strCount = null;
                
        // The thirteen values are passed in this fixed order, which the recordset method's
        // parameter order must match.
        Singleton.instanse.addCallCenterKpiRecordset(strtype, tday, strmonthToDate, stryearToDate, strlast12Months, goalmtd, goalytd, strFreshAppts,  strRecycledAppts,  strTotalApptsBooked,  strCancelledAppts,  strNetTotalAppts,  strCount);
        
		// A cancel that arrives after the store still returns false, even though the record has
		// already been added.
		if (isCancelled()) return false;
		} catch (ParserConfigurationException e) {
			System.out.println("CATCH: ParserConfigurationException");
			return false;
		} catch (SAXException e) {
			System.out.println("CATCH: SAXException");
			return false;
		} catch (IOException e) {
			System.out.println("CATCH: IOException");
			// Each of the three caught failures happens before the store, so a false result from
			// them leaves no new record. Only the I/O case prints a stack trace.
			e.printStackTrace();
			return false;
		}
        return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Adds nothing beyond the superclass's handling of the result.
		super.onPostExecute(result);
	}
}
