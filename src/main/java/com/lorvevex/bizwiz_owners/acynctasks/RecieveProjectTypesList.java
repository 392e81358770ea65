/*
 * Replaces the Singleton's project type list with the one served for the current company. The list
 * is cleared, then each ProjectType element under a ProjectTypes root is added if it has both an
 * Id and a ProjectType child, with the Id parsed as an integer. Parser, XML and I/O errors return
 * false.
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
			// Cleared before the request is made, so a failed download leaves the list empty
			// rather than holding the previous types.
			Singleton.instanse.clearProjectTypes();


			String requestString = Singleton.REQUEST_PROJECT_TYPES;
			requestString += "DealerId="+Singleton.instanse.getCurrentCompanyID();
			Document doc = builder.parse(requestString);
			Node topLevelNode = doc.getChildNodes().item(0);

			// Any other root name leaves the list empty and the task still returns true.
			if(topLevelNode.getNodeName().equals("ProjectTypes")) {
				System.out.println("ProjectTypes");
				int o = topLevelNode.getChildNodes().getLength();
				for(int i=0; i<o; i++){
					Node entry = topLevelNode.getChildNodes().item(i);
					
					if(entry.getNodeName().equals("ProjectType")) {
						System.out.println("\tProjectType");
						Node ProjectType = null;
						Node Id = null;

						int k = entry.getChildNodes().getLength();
						for(int j=0; j<k; j++){
							Node entryParam = entry.getChildNodes().item(j);

							if(entryParam.getNodeName().equals("Id")) { 
								Id = entryParam;
							}
							
							else if (entryParam.getNodeName().equals("ProjectType")) { 
								ProjectType = entryParam;
							}
						}

						// Logged whenever the name is present, even if the Id is missing and the
						// entry is then skipped.
						if(ProjectType != null) {
							System.out.println("downloaded project type: " + ProjectType.getTextContent());
						}
						if(Id != null && ProjectType != null) {
							// Integer.valueOf throws NumberFormatException for a non-numeric Id
							// such as "7a"; that exception is not one of those caught below, so it
							// leaves doInBackground.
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
