/*
 * Downloads cancelled-contract data for the current company as XML and adds it to the shared
 * Singleton. The type given to the constructor chooses the request: "SUBTOTAL" asks the
 * cancelled-contracts endpoint for totals, and anything else asks the cancel-contract endpoint for
 * individual records. doInBackground builds the URL, parses the reply with DOM and walks the
 * root's children. It stores each complete record through addCancelContract or each subtotal
 * through addCancelContractTot. It returns true when parsing finishes, and false on cancellation
 * or on any parser, network or XML error. onPostExecute only hands the result on to Task.
 */
package com.lorvevex.bizwiz_owners.acynctasks;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lorvevex.bizwiz_owners.R;
import com.lorvevex.bizwiz_owners.data.Singleton;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ReceiveCancelContract extends Task
{
	
	public String mProgressMessage;
	public Boolean mResult;
	private String mType;
	private String mDate;
	
	public ReceiveCancelContract(Context context, String Type)
	{
		mType = Type;
		mProgressMessage = context.getResources().getString(R.string.recieving);
		publishProgress(mProgressMessage);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected Boolean doInBackground(Object... params)
	{
    	publishProgress("0");
		
		Singleton.testParameter = System.currentTimeMillis();
		System.out.println("-------------START-------------RecieveDailyLeads");
		try 
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		    f.setValidating(false);
		    DocumentBuilder builder = f.newDocumentBuilder();
		    String requestString = "";
		    // The comparison is case-sensitive and mType must not be null; for example, "subtotal"
		    // in lower case takes the per-contract branch.
		    if(mType.equals("SUBTOTAL"))
		    {
		    	requestString += Singleton.REQUEST_CANCELLED_CONTRACTS;
		    	// The parameters are appended directly to the endpoint constant; no '?' or '&' is
		    	// added here.
		    	requestString += "DealerId="+Singleton.instanse.getCurrentCompanyID()+"&Type=SUBTOTAL"; 
		    }
		    else
		    {
		    	requestString += Singleton.REQUEST_CANCEL_CONTRACT;
		    	requestString += "DealerId="+Singleton.instanse.getCurrentCompanyID(); 
		    }
		    // Checked only once, before the network call; cancellation is not checked again while
		    // the reply is parsed.
		    if(isCancelled())
		    	return false;
		    Document requestResponse = builder.parse(requestString);
		    Node topLevelNode = requestResponse.getChildNodes().item(0);
		    System.out.println("bizwizDealers.getNodeName()---->" + topLevelNode.getNodeName());
		    // The root's name picks the parser: a BizWizCancelSales root is read as individual
		    // cancelled sales, and any other root as subtotal details.
		    if(topLevelNode.getNodeName().equals("BizWizCancelSales"))
		    {
		    	int o = topLevelNode.getChildNodes().getLength();
		    	for (int i = 0; i < o; i++) {
		    		Node entry = topLevelNode.getChildNodes().item(i);
		    		if (entry.getNodeName().equals("CancelSale")) {
		    			System.out.println("dealer.getNodeName()--->" + entry.getNodeName());
		    			
		    			int k = entry.getChildNodes().getLength();
		    			Node SalesRep = null;
		    			Node ContractDate = null;
		    			Node ContractAmount = null;
		    			Node CancelledDate = null;
		    			Node CancelReason = null;
		    			// Fields are matched by element name, so their order in the reply does not
		    			// matter and whitespace or other unnamed children are skipped. When a name
		    			// repeats, the last occurrence wins.
		    			for (int j = 0; j < k; j++) {
		    				Node entryParam = entry.getChildNodes().item(j);
		    				if(entryParam.getNodeName().equals("SalesRep"))
		    				{
		    					SalesRep = entryParam;
		    				} else if(entryParam.getNodeName().equals("ContractDate"))
		    				{
		    					ContractDate = entryParam;
		    				} else if(entryParam.getNodeName().equals("ContractAmount"))
		    				{
		    					ContractAmount = entryParam;
		    				} else if(entryParam.getNodeName().equals("CancelledDate"))
		    				{
		    					CancelledDate = entryParam;
		    				} else if(entryParam.getNodeName().equals("CancelReason"))
		    				{
		    					CancelReason = entryParam;
		    				}
		    			}
		    			// A record is stored only when all five fields are present and non-empty;
		    			// for example, a CancelSale whose CancelReason is empty is dropped without
		    			// any error.
		    			if(SalesRep != null)
		    				if(ContractDate != null)
		    					if(ContractAmount != null)
		    						if(CancelledDate != null)
		    							if(CancelReason != null)
		    								if(!SalesRep.getTextContent().equals(""))
		    									if(!ContractDate.getTextContent().equals(""))
		    										if(!ContractAmount.getTextContent().equals(""))
		    											if(!CancelledDate.getTextContent().equals(""))
		    												if(!CancelReason.getTextContent().equals(""))
		    													Singleton.instanse.addCancelContract(SalesRep.getTextContent(), 
		    															ContractDate.getTextContent(),
		    				    										ContractAmount.getTextContent(),
		    				    										CancelledDate.getTextContent(),
		    				    										CancelReason.getTextContent());
		    		}
		    	}
		    } else {
		    	int o = topLevelNode.getChildNodes().getLength();
		    	for (int i = 0; i < o; i++) {
		    		Node entry = topLevelNode.getChildNodes().item(i);
		    		// Under a root other than BizWizCancelSales, CancelDetails entries are stored
		    		// only for the SUBTOTAL type, so any other type receiving such a reply stores
		    		// nothing.
		    		if (entry.getNodeName().equals("CancelDetails")&&mType.equals("SUBTOTAL")) {
		    			System.out.println("dealer.getNodeName()--->" + entry.getNodeName());
		    			
		    			int k = entry.getChildNodes().getLength();
		    			Node Count = null;
		    			Node Amount = null;
		    			for (int j = 0; j < k; j++) {
		    				Node entryParam = entry.getChildNodes().item(j);
		    				if(entryParam.getNodeName().equals("Count"))
		    				{
		    					Count = entryParam;
		    				} else if(entryParam.getNodeName().equals("Amount"))
		    				{
		    					Amount = entryParam;
		    				}
		    			}
		    			// Count and Amount are passed on as raw text, and an entry that lacks
		    			// either one or has an empty value is skipped.
		    			if(Count != null)
		    				if(Amount != null)
		    					if(!Count.getTextContent().equals(""))
		    						if(!Amount.getTextContent().equals(""))
		    							Singleton.instanse.addCancelContractTot(Count.getTextContent(), 
		    									Amount.getTextContent());
		    		}
		    	}
		    }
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
