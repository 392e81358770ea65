/*
 * Logs the owner in by POSTing the prepared login data to the login endpoint through
 * ServiceHelper, which returns a JSON object. doInBackground only fetches the reply and always
 * returns true. The reply is read on the UI thread in onPostExecute, where a success message
 * copies the employee ID, name, dealer ID and photo URL into the shared Singleton. mResult keeps
 * the server's response message for callers. The tracker handling replays progress, and completion
 * once mResult is set, to a tracker attached after the task ends.
 */
package com.lorvevex.bizwiz_owners.acynctasks;

import android.content.Context;
import android.util.Log;

import com.lorvevex.bizwiz_owners.R;
import com.lorvevex.bizwiz_owners.data.Constants;
import com.lorvevex.bizwiz_owners.data.ServiceHelper;
import com.lorvevex.bizwiz_owners.data.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAsyncTask extends Task
{

	String mLoginData;
	ServiceHelper mServiceHelper;
	public boolean mAuthError = false;
	public String mResult;
	JSONObject mJsonResponse;
    public String mProgressMessage;
    private IProgressTracker mProgressTracker;

    public LoginAsyncTask(Context context, String loginData)
    {
        this.mLoginData = loginData;
        mServiceHelper = new ServiceHelper(context);
        // Starts as an empty object until doInBackground replaces it with the service's reply.
        mJsonResponse = new JSONObject();
        mProgressMessage = context.getResources().getString(
                R.string.authentication);
    }

    @Override
	protected Boolean doInBackground(Object... params)
	{
        mJsonResponse = mServiceHelper.jsonSendHTTPRequest(mLoginData,
                Singleton.REQUEST_LOGIN, Constants.REQUEST_TYPE_POST);
        Log.i("mJsonResponse", ""+mJsonResponse);
		return true;
	}


    @Override
    protected void onPostExecute(Boolean result) {

        try {
            if (mJsonResponse != null && mJsonResponse.has(Constants.KEY_LOGIN_RESPONSE)) {
                JSONObject jsonResponseValues = mJsonResponse.getJSONObject(Constants.KEY_LOGIN_RESPONSE);
                // Read before the success check, so any response message ends up in mResult, not
                // only a successful one. If the key is absent, getString throws, and the
                // JSONException catch leaves mResult as it was.
                mResult = jsonResponseValues.getString(Constants.KEY_LOGIN_RESPONSE_MESSAGE);
                // The comparison ignores letter case, so any casing of Constants.VALUE_SUCCESS
                // counts as a successful login.
                if (jsonResponseValues.has(Constants.KEY_LOGIN_RESPONSE_MESSAGE) && jsonResponseValues.getString(Constants.KEY_LOGIN_RESPONSE_MESSAGE).equalsIgnoreCase(Constants.VALUE_SUCCESS)) {
                    Singleton.instanse.setEmployeeId(Integer.parseInt(jsonResponseValues.getString(Constants.KEY_LOGIN_EMPLOYEE_ID)));
                    Singleton.instanse.setOwnerName(jsonResponseValues.getString(Constants.KEY_EMPLOYEE_NAME));
                    // Passes the dealer ID parsed from the reply together with the Singleton's
                    // current company value.
                    Singleton.instanse.setCurrentCompany(Integer.parseInt(jsonResponseValues.getString(Constants.KEY_LOGIN_DEALER_ID)), Singleton.instanse.getCurrentCompany());
                    Singleton.instanse.setEmployeePhotoUrl(jsonResponseValues.getString(Constants.KEY_EMPLOYEE_PHOTO_URL));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even when the JSON could not be read, so a tracker always hears about
        // completion and must check mResult itself.
        if (mProgressTracker != null)
        {
            mProgressTracker.onComplete();
        }
        mProgressTracker = null;
    }

    @Override
		protected void onCancelled()
		{
			mProgressTracker = null;
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			this.mProgressMessage = values[0];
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
