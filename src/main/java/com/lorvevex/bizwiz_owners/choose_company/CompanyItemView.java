/*
 * Shows a CompanyItemModel's mName as the row's text; setModel replaces whatever the row showed
 * before.
 */
package com.lorvevex.bizwiz_owners.choose_company;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One row of the company list: the name of its company.
 */
public class CompanyItemView extends TextView
{
	public CompanyItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setModel(CompanyItemModel model)
	{
		setText(model.mName);
	}
}
