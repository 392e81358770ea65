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

/**
 * Replaces the project-type list for the current company with the list from the server.
 */
public class RecieveProjectTypesList extends Task {

	public String mProgressMessage;
	public Boolean mResult;

	public RecieveProjectTypesList(Context context) {
		mProgressMessage = context.getResources().getString(R.string.recieving);
        publishProgress(mProgressMessage);
	}

	@Override
	protected Boolean doInBackground(Object...args) {

		try {

			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setValidating(false);
			DocumentBuilder builder = f.newDocumentBuilder();
			// Cleared before the request, so after any failure the list is left empty.
			Singleton.instanse.clearProjectTypes();


			String requestString = Singleton.REQUEST_PROJECT_TYPES;
			requestString += "DealerId="+Singleton.instanse.getCurrentCompanyID();
			Document doc = builder.parse(requestString);
			Node bizwizDealers = doc.getChildNodes().item(0);

			// Only a root named ProjectTypes is read. Otherwise nothing is added and the task
			// still returns true.
			if(bizwizDealers.getNodeName().equals("ProjectTypes")) {
				System.out.println("ProjectTypes");
				int o = bizwizDealers.getChildNodes().getLength();
				for(int i=0; i<o; i++){
					Node dealer = bizwizDealers.getChildNodes().item(i);
					
					if(dealer.getNodeName().equals("ProjectType")) {
						System.out.println("\tProjectType");
						Node ProjectType = null;
						Node Id = null;

						int k = dealer.getChildNodes().getLength();
						for(int j=0; j<k; j++){
							Node dealerParam = dealer.getChildNodes().item(j);

							// The name is a ProjectType child inside an outer ProjectType element.
							// The two levels share the element name.
							if(dealerParam.getNodeName().equals("Id")) { 
								Id = dealerParam;
							}
							
							else if (dealerParam.getNodeName().equals("ProjectType")) { 
								ProjectType = dealerParam;
							}
						}

						if(ProjectType != null) {
							System.out.println("downloaded project type: " + ProjectType.getTextContent());
						}
						// Entries missing either field are skipped. Id must be plain decimal text
						// such as "12", because Integer.valueOf rejects surrounding whitespace.
						if(Id != null && ProjectType != null) {
							Singleton.instanse.addProjectType(Integer.valueOf(Id.getTextContent()), ProjectType.getTextContent());
							System.out.println("found project type: " + ProjectType.getTextContent());
						}
					}
				}
			}
			
		} catch (SAXException e) {
			return false;
		} catch (IOException e) {
			return false;
		} catch (ParserConfigurationException e) {
			return false;
		}

		return true;
	}
}
