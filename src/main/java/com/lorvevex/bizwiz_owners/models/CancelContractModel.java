/*
 * Holds one cancelled contract's row values plus a total amount and count, and returns them as
 * string arrays for table display.
 */
package com.lorvevex.bizwiz_owners.models;

public class CancelContractModel {
    private String SalesRep;
    private String ContractDate;
    private String ContractAmount;
    private String CancelledDate;
    private String CancelReason;
    private String mAmount;
    private String mCount;

    /**
     * Count comes before Amount in the parameters, yet the two are returned amount first, so
     * passing them in the wrong order silently swaps the totals.
     */
    public CancelContractModel(String SalesRep, String ContractDate, String ContractAmount, String CancelledDate, String CancelReason, String Count, String Amount) {
        this.SalesRep = SalesRep;
        this.ContractDate = ContractDate;
        this.ContractAmount = ContractAmount;
        this.CancelledDate = CancelledDate;
        this.CancelReason = CancelReason;
        this.mAmount = Amount;
        this.mCount = Count;
    }

    public String getSalesRep(){
        return SalesRep;
    }

    public String getContractDate(){
        return ContractDate;
    }

    public String getContractAmount(){
        return ContractAmount;
    }

    public String getCancelledDate(){
        return CancelledDate;
    }

    public String getCancelReason(){
        return CancelReason;
    }

    public String getCount() {
        return mCount;
    }

    /**
     * Returns a new two-element array on each call, with the amount at index 0 and the count at
     * index 1.
     */
    public String[] getCancelContractTotVal(){
        String[] val = {mAmount,mCount};
        return val;
    }

    /**
     * Returns the five values in the column order of Constants.sales_detail_cc.
     */
    public String[] getCancelContractVal(){
        String[] val = {SalesRep,ContractDate,ContractAmount,CancelledDate,CancelReason};
        return val;
    }
}
