/*
 * Downloads pending sales for the current company into the Singleton, either as one totals row or
 * as one row per sale. The type given to the constructor picks the mode: "SUBTOTAL" requests the
 * totals query and stores Amount and Count. Any other value requests the per-sale query and stores
 * SalesRep, SaleDate, LeadType and Amount. Parser, XML and I/O errors return false; everything
 * else, including an empty or unexpected response, returns true.
 */
package com.lorvevex.bizwiz_owners.acynctasks;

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

public class RecievePendingSales extends Task {
	public String mProgressMessage;
	/**
	 * Compared with equals in doInBackground, so it must be non-null by then; any value other than
	 * SUBTOTAL selects the per-sale request.
	 */
	public String mType;

	public RecievePendingSales (Context context, String type) {
		this.mType = type;
		this.mProgressMessage = context.getResources().getString(R.string.recieving);
        publishProgress(mProgressMessage);
	}

	@Override
	protected Boolean doInBackground(Object...args) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setValidating(false);
			DocumentBuilder builder;
			String requestString = "";

			builder = f.newDocumentBuilder();
	        // Clears the per-field vectors before the request. The list the screen pages through is
	        // cleared when the screen loads, so it keeps the totals row for the rows request.
	        Singleton.instanse.clearPendingSales();

	        // With type "SUBTOTAL" and company 7 the query ends DealerId=7&TYPE=SUBTOTAL; with any
	        // other type it ends DealerId=7&EmployeeId=0, and the type itself is not sent.
	        if (mType.equals("SUBTOTAL")) {
	        	requestString += Singleton.REQUEST_PENDING_SALES;
	        	requestString += "DealerId=" + Singleton.instanse.getCurrentCompanyID()+"&TYPE=" + mType;
        	} else {
	        	requestString += Singleton.REQUEST_PENDING_SALES;
	        	requestString += "DealerId=" + Singleton.instanse.getCurrentCompanyID()+"&EmployeeId=" + 0;
        	}

			Document doc = builder.parse(requestString);
			Node topLevelNode = doc.getChildNodes().item(0);

	        System.out.println("bizwizDealers.getNodeName()---->" + topLevelNode.getNodeName());

			// A root element with any other name is skipped and the task still returns true with
			// nothing added.
			if(topLevelNode.getNodeName().equals("BizWizPendingSales")) {
				System.out.println("ProjectTypes");
				int o = topLevelNode.getChildNodes().getLength();
				for(int i=0; i<o; i++){
					Node entry = topLevelNode.getChildNodes().item(i);

					// Children are scanned in document order; whitespace text and elements with
					// other names fail this test and are passed over.
					if(entry.getNodeName().equals("PendingSale")) {
						if (mType.equals("SUBTOTAL")) {
							System.out.println("dealer.getNodeName()--->" + entry.getNodeName());
							Node Count = null;
							Node Amount = null;

							int k = entry.getChildNodes().getLength();
							for(int j=0; j<k; j++){
								Node entryParam = entry.getChildNodes().item(j);

								if(entryParam.getNodeName().equals("Count")) {
									Count = entryParam;
								} else if (entryParam.getNodeName().equals("Amount")) {
									Amount = entryParam;
								}
							}

							// A PendingSale lacking either field is dropped without failing the
							// task.
							if(Amount != null && Count != null) {
				                Singleton.instanse.addPendingSalesTotalRecordset(Amount.getTextContent(), Count.getTextContent());
							}
						} else {
							System.out.println("dealer.getNodeName()--->" + entry.getNodeName());
							Node SalesRep = null;
							Node SaleDate = null;
							Node LeadType = null;
							Node Amount = null;

							int k = entry.getChildNodes().getLength();
							for(int j=0; j<k; j++){
								Node entryParam = entry.getChildNodes().item(j);

								if(entryParam.getNodeName().equals("SalesRep")) {
									SalesRep = entryParam;
								} else if (entryParam.getNodeName().equals("SaleDate")) {
									SaleDate = entryParam;
								} else if (entryParam.getNodeName().equals("LeadType")) {
									LeadType = entryParam;
								} else if (entryParam.getNodeName().equals("Amount")) {
									Amount = entryParam;
								}
							}

							// All four fields are required for a row to be stored; the fifth
							// argument is passed as an empty string for every row.
							if(Amount != null && SalesRep != null && SaleDate != null && LeadType != null) {
				                Singleton.instanse.addPendingSalesRecordset(SalesRep.getTextContent(), SaleDate.getTextContent(), LeadType.getTextContent(), Amount.getTextContent(), "");
							}
						}
					}
				}
			}

		} catch (SAXException e) {
			// Errors return false without any logging, unlike the KPI tasks.
			return false;
		} catch (IOException e) {
			return false;
		} catch (ParserConfigurationException e) {
			return false;
		}

		return true;
	}
}
