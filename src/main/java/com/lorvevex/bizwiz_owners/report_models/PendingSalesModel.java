/*
 * Holds one pending sale as strings and exposes it per field or as two arrays: a full row, or just
 * amount and count for totals.
 */
package com.lorvevex.bizwiz_owners.report_models;

public class PendingSalesModel {
    private String SalesRep;
    private String SaleDate;
    private String LeadType;
    private String Amount;
    private String Count;

    public PendingSalesModel(String salesRep, String saleDate, String leadType, String amount, String count) {

        SalesRep=salesRep;
        SaleDate=saleDate;
        LeadType=leadType;
        Amount=amount;
        Count=count;
    }

    public String getAmount() {
        return Amount;
    }

    public String getSalesRep() {
        return SalesRep;
    }

    public String getSaleDate() {
        return SaleDate;
    }

    public String getLeadType() {
        return LeadType;
    }

    public String getCount() {
        return Count;
    }

    public String[]getPendingsalesTotVal(){
        String[]val={Amount,Count};
        return val;
    }

    /**
     * Row order is sales rep, sale date, lead type, amount, count; getPendingsalesTotVal returns
     * the last two in the same order.
     */
    public String[]getPendingsalesVal(){
        String[]val={SalesRep,SaleDate,LeadType,Amount,Count};
        return val;
    }
}
