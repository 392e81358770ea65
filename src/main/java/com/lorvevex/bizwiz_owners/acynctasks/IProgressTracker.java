/*
 * Callback a task uses to report messages, numeric progress and completion.
 */
package com.lorvevex.bizwiz_owners.acynctasks;

public interface IProgressTracker
{
	void onProgress(String message);
	void onComplete();
	void onProgressChanged(int progress);
}
