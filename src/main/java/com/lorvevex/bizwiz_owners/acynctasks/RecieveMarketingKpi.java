/*
 * Fetches one marketing KPI record for the current company and stores it in the shared Singleton.
 * The constructor keeps the KPI type and publishes a localized receiving message. doInBackground
 * builds a query from the dealer id and the URL-encoded type, then lets the DOM parser download
 * and parse it. It picks the known fields out of the root's first child and hands them to
 * addMarketingKpiRecordset. It returns false on a parser, XML or I/O error, on a missing required
 * field, or when a cancel is seen at any of its three checks.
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

public class RecieveMarketingKpi extends Task
{
    public String mProgressMessage;
    public Boolean mResult;
    /**
     * KPI type, sent URL-encoded as the Type query parameter and used for nothing else.
     */
    private String mType;

	public RecieveMarketingKpi(Context context, String type)
    {
         this.mType = type;
         this.mProgressMessage = context.getResources().getString(R.string.recieving);
         // Progress is published from the constructor, before the task runs, using the localized
         // receiving string.
         publishProgress(mProgressMessage);
    }

    @SuppressLint("NewApi")
	protected Boolean doInBackground(Object... params)
    {
    	publishProgress("0");
        // Stamps the start time into a shared static field that the sales and service KPI tasks
        // also overwrite.
        Singleton.testParameter = System.currentTimeMillis();
        System.out.println("-------------START-------------RecieveDailyLeads");
        try
        {
        	DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        	f.setValidating(false);
        	DocumentBuilder builder = f.newDocumentBuilder();
        	
        	String requestString = Singleton.REQUEST_MARKETING_KPI;
        	// For type "Leads & Calls" and company 12 the text appended is
        	// DealerId=12&Type=Leads+%26+Calls; it starts directly with DealerId=, so the base
        	// request constant has to supply any separator before it.
        	requestString += "DealerId=" + Singleton.instanse.getCurrentCompanyID() + "&Type=" + URLEncoder.encode(this.mType);

            // Checked before the request so a task cancelled early does no download.
            if(isCancelled()) return false;
            System.out.println("INFO: Loading: " + requestString);
        	
        	// DocumentBuilder.parse(String) treats the string as a URI, so this one call performs
        	// the network fetch as well as the parse and blocks until both finish.
        	Document requestResponse  = builder.parse(requestString);
            System.out.println("EXECUTED: builder.parse(requestString);");

            Node type = null;
            Node monthToDate = null;
            Node yearToDate = null;
            Node lastMonth = null;
            Node last12Months = null;
            Node GoalMTD = null;
            Node GoalYTD = null;

            // Only the first child node of the root is examined, so the record element must be
            // that very node; anything placed before it, such as a whitespace text node, would be
            // read instead and match no field.
            Node topLevelNode = requestResponse.getChildNodes().item(0);
            Node secondLevelNode = topLevelNode.getChildNodes().item(0);

            int p = secondLevelNode.getChildNodes().getLength();
            System.out.println("--- p=" + p);
            // Matches children by element name; if a name appears twice the later node wins, and
            // unknown names are ignored.
            for(int j=0; j<p; j++)
            {
            	Node leadDataParam = secondLevelNode.getChildNodes().item(j);
            	if (leadDataParam.getNodeName().equals("Type"))
            	{
            		type = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("MonthToDate"))
            	{
            		monthToDate = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("YearToDate"))
            	{
            		yearToDate = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("LastMonth"))
            	{
            		lastMonth = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("Last12Months"))
            	{
            		last12Months = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("GoalMTD"))
            	{
            		GoalMTD = leadDataParam;
            	}
            	else if (leadDataParam.getNodeName().equals("GoalYTD"))
            	{
            		GoalYTD = leadDataParam;
            	}
            }

            if(isCancelled()) return false;
            
            String type2 = null;
            String monthToDate2 = null;
            String yearToDate2 = null;
            String lastMonth2 = null;
            String last12Months2 = null;
            String GoalMTD2 = null;
            String GoalYTD2 = null;

            // Type, MonthToDate, YearToDate, LastMonth and Last12Months must all be present in the
            // response. If any one is missing, nothing is stored and the task reports failure.
            if(type == null || monthToDate == null || yearToDate == null || lastMonth == null || last12Months == null)
            	return false;
            type2 = type.getTextContent();
            monthToDate2 = monthToDate.getTextContent();
            yearToDate2 = yearToDate.getTextContent();
            lastMonth2 = lastMonth.getTextContent();
            last12Months2 = last12Months.getTextContent();
            
            // The goal fields are optional: a missing GoalMTD or GoalYTD reaches the Singleton as
            // null rather than failing the task.
            if(GoalMTD != null)
            {
            	GoalMTD2 = GoalMTD.getTextContent();
            }
            
            if(GoalYTD != null)
            {
            	GoalYTD2 = GoalYTD.getTextContent();
            }
            
        	// Reached only after the required-field check, so a partial record without one of the
        	// five required fields is never stored.
        	Singleton.instanse.addMarketingKpiRecordset(
               		type2, monthToDate2, yearToDate2, lastMonth2, last12Months2, GoalMTD2, GoalYTD2);

            // A cancel seen here still returns false even though the record has already been added
            // to the Singleton.
            if(isCancelled()) return false;
            
        }
        catch (ParserConfigurationException e)
        {
            System.out.println("CATCH: ParserConfigurationException");
            return false;
        }
        catch (SAXException e)
        {
            System.out.println("CATCH: SAXException");
            return false;
        }
        catch (IOException e)
        {
            System.out.println("CATCH: IOException");
            // Only this branch prints a stack trace; the other two failures log just their catch
            // label.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
    }
}
