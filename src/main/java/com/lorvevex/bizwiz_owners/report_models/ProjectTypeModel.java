/*
 * Pairs an int project type id with its name in public fields.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class ProjectTypeModel {
    public int mId;
    public String mName;

    public ProjectTypeModel(int id, String name) {
        mId = id;
        mName = name;
    }
}
