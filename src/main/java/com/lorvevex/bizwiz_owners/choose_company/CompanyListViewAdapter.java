/*
 * Binds a list of company models to reusable row views for a list widget.
 */
package com.lorvevex.bizwiz_owners.choose_company;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorvevex.bizwiz_owners.R;

import java.util.List;

public class CompanyListViewAdapter extends ArrayAdapter<CompanyItemModel>{
    private List<CompanyItemModel> mModels;

    public CompanyListViewAdapter(Context context, List<CompanyItemModel> models) {
        super(context, R.layout.company_item, models);
        this.mModels = models;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyItemView listItemView;
        // Recycled rows are reused as they are, and the cast requires the root view of the
        // company_item layout to be a CompanyItemView.
        if (convertView != null)
            listItemView = (CompanyItemView) convertView;
        else
            listItemView = (CompanyItemView) View
                    .inflate(getContext(), R.layout.company_item, null);

        // Binds only when position is inside the list. For example, with 3 models, position 3
        // skips setModel and returns the view with whatever it showed before.
        if(mModels.size() -1 >= position)
            listItemView.setModel(mModels.get(position));

        return listItemView;
    }
}
