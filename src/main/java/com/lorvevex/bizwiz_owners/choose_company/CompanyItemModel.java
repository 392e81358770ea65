/*
 * Holds one company's numeric id and display name for the company chooser list.
 */
package com.lorvevex.bizwiz_owners.choose_company;

public class CompanyItemModel {
    public int mId;
    public String mName;

    public CompanyItemModel(int id, String name) {
        this.mId = id;
        this.mName = name;
    }
}
