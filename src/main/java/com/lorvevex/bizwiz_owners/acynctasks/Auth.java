/*
 * Logs the owner in by sending the current company ID and the URL-encoded credentials as query
 * parameters to the login endpoint. The XML reply is parsed on the background thread, and on
 * success the employee's ID, photo URL and name are stored in the shared Singleton. The task
 * returns false both for a rejected login and for network or parse errors, but only a rejection
 * also sets mAuthError, so callers can tell the two apart. onPostExecute stores the outcome in
 * mResult and notifies any attached IProgressTracker. setProgressTracker replays the current
 * message to a tracker attached later, and also the completion when mResult is already set.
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

public class Auth extends Task
{
	private String login = "";
	private String password = "";
	/**
	 * Stays null until onPostExecute runs, so setProgressTracker uses a non-null value to tell
	 * that the task has finished.
	 */
	public Boolean mResult;
	public boolean mAuthError = false;
    public String mProgressMessage;
    private IProgressTracker mProgressTracker;

    public Auth(Context context, String login, String password)
                        throws IOException
    {
        this.login = login;
        this.password = password;
        mProgressMessage = context.getResources().getString(
                R.string.authentication);
    }

    @Override
	protected Boolean doInBackground(Object... params)
	{
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setValidating(false);
		    DocumentBuilder builder = f.newDocumentBuilder();
		    String loginUrl = Singleton.REQUEST_LOGIN + "?DealerId="
		    		+Singleton.instanse.getCurrentCompanyID()
		    		+"&sLogin="
		    		+URLEncoder.encode(String.valueOf(login), "UTF-8")
		    		+"&sPassword="
		    		+URLEncoder.encode(String.valueOf(password), "UTF-8")
		    		+"&IsOwner=Y";
		    Document doc = builder.parse(loginUrl);
			// The root element and its first child are taken by position, so the reply must put
			// the employee element first with no whitespace text node ahead of it, because this
			// parser keeps such nodes.
			Node bizwizEmployees = doc.getChildNodes().item(0);
			
			Node employee = bizwizEmployees.getChildNodes().item(0);
			
			// Employee children by position: response message, id, photo URL, name
			Node responseMessage = employee.getChildNodes().item(0);
			if(responseMessage.getTextContent().equals("SUCCESS"))
			{
				Node employeeId = employee.getChildNodes().item(1);
				Node employeePhoto = employee.getChildNodes().item(2);
				Node employeeName = employee.getChildNodes().item(3);
				Singleton.instanse.setEmployeeId(Integer.valueOf(employeeId.getTextContent()));
				Singleton.instanse.setEmployeePhotoUrl(employeePhoto.getTextContent());
				Singleton.instanse.setOwnerName(employeeName.getTextContent());
			}
			else
			{
				// Set only when the server answered with something other than SUCCESS; the
				// exceptions below return false and leave this flag false.
				mAuthError = true;
				return false;
			}
		}catch (SAXException e)
		{
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
		catch (javax.xml.parsers.ParserConfigurationException e)
		{
			return false;
		}
		return true;
	}     

	@Override
	protected void onCancelled()
	{
		mProgressTracker = null;
	}
	               
	@Override
	protected void onPostExecute(Boolean result)
	{
		mResult = result;
		if (mProgressTracker != null)
		{
			mProgressTracker.onComplete();
		}

		// The tracker is released after this notification; a tracker set afterwards learns of
		// completion through setProgressTracker instead.
		mProgressTracker = null;
	}

	@Override
	protected void onProgressUpdate(String... values)
	{
		mProgressMessage = values[0];
		
		if (mProgressTracker != null)
		{
			mProgressTracker.onProgress(mProgressMessage);
		}
	}

	@Override
	public void setProgressTracker(IProgressTracker progressTracker)
	{
		this.mProgressTracker = progressTracker;

		if (mProgressTracker != null)
		{
			mProgressTracker.onProgress(mProgressMessage);

			if (mResult != null)
			{
				mProgressTracker.onComplete();
			}
		}
	}
}
