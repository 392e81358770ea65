/*
 * Pairs an employee id with a sales rep name in two public fields.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class PendingSales {

    public String mId;
    public String mName;

    public PendingSales(String employeeId, String salesRep) {
        mId = employeeId;
        mName = salesRep;
    }

}
