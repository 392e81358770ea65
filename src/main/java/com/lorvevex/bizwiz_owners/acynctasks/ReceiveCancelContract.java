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
		    if(mType.equals("SUBTOTAL"))
		    {
		    	requestString += Singleton.REQUEST_CANCELLED_CONTRACTS;
		    	requestString += "DealerId="+Singleton.instanse.getCurrentCompanyID()+"&Type=SUBTOTAL"; 
		    }
		    else
		    {
		    	requestString += Singleton.REQUEST_CANCEL_CONTRACT;
		    	requestString += "DealerId="+Singleton.instanse.getCurrentCompanyID(); 
		    }
		    if(isCancelled())
		    	return false;
		    Document requestResponse = builder.parse(requestString);
		    Node bizwizDealers = requestResponse.getChildNodes().item(0);
		    System.out.println("bizwizDealers.getNodeName()---->" + bizwizDealers.getNodeName());
		    if(bizwizDealers.getNodeName().equals("BizWizCancelSales"))
		    {
		    	int o = bizwizDealers.getChildNodes().getLength();
		    	for (int i = 0; i < o; i++) {
		    		Node dealer = bizwizDealers.getChildNodes().item(i);
		    		if (dealer.getNodeName().equals("CancelSale")) {
		    			System.out.println("dealer.getNodeName()--->" + dealer.getNodeName());
		    			
		    			int k = dealer.getChildNodes().getLength();
		    			Node SalesRep = null;
		    			Node ContractDate = null;
		    			Node ContractAmount = null;
		    			Node CancelledDate = null;
		    			Node CancelReason = null;
		    			for (int j = 0; j < k; j++) {
		    				Node dealerParam = dealer.getChildNodes().item(j);
		    				if(dealerParam.getNodeName().equals("SalesRep"))
		    				{
		    					SalesRep = dealerParam;
		    				} else if(dealerParam.getNodeName().equals("ContractDate"))
		    				{
		    					ContractDate = dealerParam;
		    				} else if(dealerParam.getNodeName().equals("ContractAmount"))
		    				{
		    					ContractAmount = dealerParam;
		    				} else if(dealerParam.getNodeName().equals("CancelledDate"))
		    				{
		    					CancelledDate = dealerParam;
		    				} else if(dealerParam.getNodeName().equals("CancelReason"))
		    				{
		    					CancelReason = dealerParam;
		    				}
		    			}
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
		    	int o = bizwizDealers.getChildNodes().getLength();
		    	for (int i = 0; i < o; i++) {
		    		Node dealer = bizwizDealers.getChildNodes().item(i);
		    		if (dealer.getNodeName().equals("CancelDetails")&&mType.equals("SUBTOTAL")) {
		    			System.out.println("dealer.getNodeName()--->" + dealer.getNodeName());
		    			
		    			int k = dealer.getChildNodes().getLength();
		    			Node Count = null;
		    			Node Amount = null;
		    			for (int j = 0; j < k; j++) {
		    				Node dealerParam = dealer.getChildNodes().item(j);
		    				if(dealerParam.getNodeName().equals("Count"))
		    				{
		    					Count = dealerParam;
		    				} else if(dealerParam.getNodeName().equals("Amount"))
		    				{
		    					Amount = dealerParam;
		    				}
		    			}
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
