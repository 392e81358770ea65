/*
 * Fetches one set of accounting KPI figures for the current company and a given KPI type, and
 * stores them in the shared Singleton as one recordset. doInBackground builds the URL, parses the
 * XML reply with DOM, reads the first child of the root element and collects its named fields. It
 * then passes those fields to addAccountingKpiRecordset. Cancellation is checked before the
 * request, after parsing and after storing, and each check returns false. Parser, network and XML
 * errors also return false; otherwise the method returns true.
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

public class RecieveAccountingKpi extends Task
{
	
	public String mProgressMessage;
	public Boolean mResult;
	private String mType;
	
	public RecieveAccountingKpi(Context context, String type)
	{
		mType = type;
		mProgressMessage = context.getResources().getString(R.string.recieving);
		publishProgress(mProgressMessage);
	}
	
	@Override
	protected Boolean doInBackground(Object... params)
	{
    	publishProgress("0");
		
		Singleton.testParameter = System.currentTimeMillis();
		System.out.println("-------------START-------------RecieveAccountingKpi");
		try 
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		    f.setValidating(false);
		    DocumentBuilder builder = f.newDocumentBuilder();
		    String requestString = "";
		    
		    requestString += Singleton.REQUEST_ACCOUNTING_KPI; 
		    // The type goes through the single-argument URLEncoder.encode, which uses the platform
		    // default charset; for example, a space in the type is sent as "+".
		    requestString += "DealerId="+Singleton.instanse.getCurrentCompanyID()+"&Type="+URLEncoder.encode(mType);
		    	
		    if(isCancelled())
		    	return false;
		    System.out.println("INFO: Loading: "+requestString);
		    Document requestResponse = builder.parse(requestString);
		    System.out.println("EXECUTED: builder.parse(requestString);");
		    String 
		    Type = null,
		    Today = null,
		    MonthToDate = null,
		    YearToDate = null,
		    LastMonth = null,
		    GoalMTD = null,
		    GoalYTD = null,
		    Last90Days = null,
		    Last12Months = null;
		    
		    Node topLevelNode = requestResponse.getChildNodes().item(0);
		    // Only the root's first child is read, so one request yields one recordset. That child
		    // must be the data element and not a whitespace text node, because this parser keeps
		    // such nodes.
		    Node secondLevelNode = topLevelNode.getChildNodes().item(0);
		    
		    
		    int p = secondLevelNode.getChildNodes().getLength();
		    System.out.println("--- p="+p);
		    // Fields are matched by element name in any order. A field missing from the reply
		    // stays null and is passed on as null.
		    for (int j = 0; j < p; j++)
        	{
                Node leadDataParam = secondLevelNode.getChildNodes().item(j);
                
        		if(leadDataParam.getNodeName().equals("Type")) {
	        		Type = leadDataParam.getTextContent();
	        	} else if(leadDataParam.getNodeName().equals("Today")) {
	        		Today = leadDataParam.getTextContent();
	        	} else if(leadDataParam.getNodeName().equals("MonthToDate")) {
	        		MonthToDate = leadDataParam.getTextContent();
	        	} else if(leadDataParam.getNodeName().equals("YearToDate")) {
	        		YearToDate = leadDataParam.getTextContent();
	        	} else if(leadDataParam.getNodeName().equals("LastMonth")) {
	        		LastMonth = leadDataParam.getTextContent();
	        	} else if(leadDataParam.getNodeName().equals("GoalMTD")) {
	        		GoalMTD = leadDataParam.getTextContent();
	        	} else if(leadDataParam.getNodeName().equals("GoalYTD")) {
	        		GoalYTD = leadDataParam.getTextContent();
	        	} else if(leadDataParam.getNodeName().equals("Last90Days")) {
	        		Last90Days = leadDataParam.getTextContent();
	        	} else if(leadDataParam.getNodeName().equals("Last12Months")) {
	        		Last12Months = leadDataParam.getTextContent();
	        	}
             }
            if(isCancelled())
		    	return false;
            
            // LastMonth is passed before YearToDate, unlike the declaration order above; this
            // argument order must stay matched to the parameters of addAccountingKpiRecordset.
            Singleton.instanse.addAccountingKpiRecordset(
            		Type,
            		Today,
            		MonthToDate,
            		LastMonth,
            		YearToDate,
            		GoalMTD,
            		GoalYTD,
            		Last90Days,
            		Last12Months);
            // A cancellation noticed here still returns false, even though the recordset is
            // already stored in the Singleton.
            if(isCancelled())
		    	return false;
		}catch (ParserConfigurationException e)
		{
			System.out.println("CATCH: ParserConfigurationException");
			return false;
		}catch (SAXException e)
		{
			System.out.println("CATCH: SAXException");
			return false;
		}
		catch (IOException e)
		{
			System.out.println("CATCH: IOException");
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
	}

	

}
