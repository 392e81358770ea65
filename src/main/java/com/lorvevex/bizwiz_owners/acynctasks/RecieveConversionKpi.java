/*
 * Fetches one conversion KPI record as XML and stores it in the shared Singleton. The type given
 * at construction chooses the endpoint. "COMPANY CONVERSION" uses the company endpoint with only
 * DealerId, and any other type uses the general endpoint with a Type parameter. doInBackground
 * parses the response, picks Type and the three period values from the first record element, and
 * passes them to Singleton.instanse.addConversionKpiRecordset. It returns false on cancellation, a
 * missing field, or a parser, SAX or I/O error.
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

public class RecieveConversionKpi extends Task {
	
	public Boolean mResult;
	/**
	 * Report type. It must not be null, since equals is called on it, and the exact value "COMPANY
	 * CONVERSION" is handled specially in both the request and the stored type.
	 */
	private String mType;
	public String mProgressMessage;
	
	public RecieveConversionKpi(Context context, String type)
	{
		mType = type;
		mProgressMessage = context.getResources().getString(R.string.recieving);
        publishProgress(mProgressMessage);
	}
	
	@Override
	protected Boolean doInBackground(Object... params) {
		publishProgress("0");
		Singleton.testParameter = System.currentTimeMillis();
		
        System.out.println("-------------START-------------RecieveConversion");
        
		try {
	        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
	        f.setValidating(false);	        
	        DocumentBuilder builder = f.newDocumentBuilder();
	        
	        String requestString;
	        if(mType.equals("COMPANY CONVERSION"))
	        {
	        	// The company request carries no Type parameter, so the requested type is not sent
	        	// for this report.
	        	requestString = Singleton.REQUEST_COMPANY_CONVERSION_KPI;
		        requestString += "DealerId=" + Singleton.instanse.getCurrentCompanyID();
	        }
	        else
	        {
	        	requestString = Singleton.REQUEST_CONVERSION_KPI;
		        requestString += "DealerId=" + Singleton.instanse.getCurrentCompanyID();
		        // Encoded with the platform default charset, so a type "A B" is sent as Type=A+B.
		        requestString += "&Type=" + URLEncoder.encode(mType);
	        }
	        
	        // Checked before the fetch, so a task cancelled by now never contacts the server.
	        if (isCancelled()) return false;
	        
	        
			System.out.println("INFO: Loading: " + requestString);
	        // parse(String) takes the string as a URI, downloading and parsing in one blocking
	        // call.
	        Document requestResponse = builder.parse(requestString);
	        System.out.println("EXECUTED: builder.parse(requestString);");
	        
	        {
		        Node type                           = null;
		        Node Last90Days                          = null;
		        Node Last180Days = null;
		        Node Last365Days = null;
		        
		        // The record is the first child of the document's first child. A text node there
		        // matches no tag and ends in failure at the presence check.
		        Node topLevelNode = requestResponse.getChildNodes().item(0);
		        Node secondLevelNode = topLevelNode.getChildNodes().item(0);
		               
		        int p = secondLevelNode.getChildNodes().getLength();
		        System.out.println("--- p="+p);
		        
		        // Unknown tags are ignored, and when a tag repeats the later node wins.
		        for(int j = 0; j < p; j++){
		        	Node leadDataParam = secondLevelNode.getChildNodes().item(j);
	                if (leadDataParam.getNodeName().equals("Type"))                      
	                	type = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("Last90Days"))                  
	                	Last90Days = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("Last180Days"))                     
	                	Last180Days = leadDataParam;
	                else if (leadDataParam.getNodeName().equals("Last365Days"))                       
	                	Last365Days = leadDataParam;
		        }
		        
		if (isCancelled()) return false;
		// Last90Days, Last180Days and Last365Days must all be present, as must Type for other
		// types. If one is missing, nothing is stored and the task reports failure.
		if (Last90Days == null || Last180Days == null || Last365Days == null
				|| (type == null && !mType.equals("COMPANY CONVERSION"))) return false;
		// For the company report the literal name is stored, whatever the response's Type holds.
		// For other types the response's own Type text is stored, not mType.
		String typeConversion;
		if(mType.equals("COMPANY CONVERSION"))
			typeConversion = "COMPANY CONVERSION";
		else
			typeConversion = type.getTextContent();
        Singleton.instanse.addConversionKpiRecordset(typeConversion, Last90Days.getTextContent(), Last180Days.getTextContent(), Last365Days.getTextContent());
        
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
			return false;
		}
        return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
}
