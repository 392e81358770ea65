/*
 * mResult stays null until onPostExecute, and setProgressTracker uses that null to tell a running
 * task from a finished one, so a tracker attached late still gets its onComplete.
 */
package com.lorvevex.bizwiz_owners.acynctasks;

import android.os.AsyncTask;

/**
 * Base of the background tasks. Keeps the result of doInBackground in mResult and reports
 * progress and completion to the tracker that AsyncTaskManager hands in.
 */
public abstract class Task extends AsyncTask<Object, String, Boolean>
{
	public Boolean mResult;
	private String mProgressMessage;
	private IProgressTracker mProgressTracker;

	@Override
	protected void onCancelled()
	{
		mProgressTracker = null;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		// Stored before onComplete so the listener can read mResult from the task it is handed.
		mResult = result;
		if (mProgressTracker != null)
		{
			mProgressTracker.onComplete();
		}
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

	/**
	 * A task that has already finished reports its completion to the new tracker at once.
	 */
	public void setProgressTracker(IProgressTracker progressTracker)
	{
		this.mProgressTracker = progressTracker;
		if (mProgressTracker != null)
		{
			// Replays the last message, which is null if none has been published yet.
			mProgressTracker.onProgress(mProgressMessage);
			if (mResult != null)
			{
				mProgressTracker.onComplete();
			}
		}
	}
}
