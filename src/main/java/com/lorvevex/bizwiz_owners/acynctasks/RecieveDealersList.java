/*
 * Downloads the dealer list as XML and rebuilds the shared dealer list in the Singleton.
 * doInBackground clears the stored dealers first, then parses the REQUEST_DEALERS response. It
 * adds each Dealer element that has both a DealerId and a DealerName, and returns false only on a
 * parser, SAX or I/O error.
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

@SuppressLint("NewApi")
public class RecieveDealersList extends Task {

	public Boolean mResult;
	public String mProgressMessage;

	public RecieveDealersList(Context context) {
		mProgressMessage = context.getResources().getString(R.string.recieving);
		publishProgress(mProgressMessage);
	}

	@SuppressLint("NewApi")
	@Override
	protected Boolean doInBackground(Object... params) {

		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setValidating(false);
			DocumentBuilder builder = f.newDocumentBuilder();
			
			// Clearing comes before the download, so a failed download leaves the dealer list
			// empty rather than holding the old entries.
			Singleton.instanse.clearDealers();
			Document doc = builder.parse(Singleton.REQUEST_DEALERS);
			
			Node bizwizDealers = doc.getChildNodes().item(0);
			// Nothing is added unless the document's first child is named BizwizDealers. Otherwise
			// the method still returns true, leaving the list empty.
			if(bizwizDealers.getNodeName().equals("BizwizDealers"))
			{
				System.out.println("BizwizDealers");
				int o = bizwizDealers.getChildNodes().getLength();
				// The scan starts at index 1, so the root's first child is never examined, even if
				// it is a Dealer element.
				for(int i = 1; i < o; i++)
				{
					Node dealer = bizwizDealers.getChildNodes().item(i);
					if(dealer.getNodeName().equals("Dealer"))
					{
						System.out.println("\tDealer");
						int k = dealer.getChildNodes().getLength();
						
						Node dealerID = null;
						Node dealerName = null;
						
						
						for(int j = 0; j < k; j++)
						{
							Node dealerParam = dealer.getChildNodes().item(j);
							if(dealerParam.getNodeName().equals("DealerId"))
								dealerID = dealerParam;
							else if(dealerParam.getNodeName().equals("DealerName"))
								dealerName = dealerParam;
						}
						// A Dealer lacking either element is skipped without affecting the result.
						if(dealerID != null && dealerName != null)
						{
							// DealerId must be an integer string such as "42". Any other text
							// makes Integer.valueOf throw NumberFormatException, which is outside
							// the caught types.
							Singleton.instanse.addDealer(Integer.valueOf(dealerID.getTextContent()), dealerName.getTextContent());
						}
					}
				}
			}
			
		} catch (SAXException | IOException | ParserConfigurationException e) {
			return false;
		}

		return true;
	}
}
