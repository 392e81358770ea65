/*
 * Holds one employee's reported position, id, name, type, latitude and longitude, set once in the
 * constructor and only read back through getters.
 */
package com.lorvevex.bizwiz_owners;

public class GprsEventModel {
	private String EmployeeId;
    private String EmployeeName;
    private double latitude;
    /**
     * Longitude; the field and its getter both use the spelling logitude.
     */
    private double logitude;
    private String EmployeeType;

    public GprsEventModel(String employeeId, String employeeName, double latitude, double logitude, String EmployeeType) {

        super();
        this.EmployeeId = employeeId;
        this.EmployeeName = employeeName;
        this.latitude = latitude;
        this.logitude = logitude;
        this.EmployeeType = EmployeeType;

    }

    public String getEmployeeId() {

        return EmployeeId;

    }

    public String getEmployeeName() {

        return EmployeeName;

    }

    public double getlatitude() {

        return latitude;

    }

    public double getlogitude() {

        return logitude;

    }

    public String getEmployeeType() {
    	
    	return EmployeeType;
    }
}
