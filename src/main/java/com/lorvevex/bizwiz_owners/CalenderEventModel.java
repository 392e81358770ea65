/*
 * Holds one calendar entry: the employee, start and end times as text, the customer's name,
 * address and phone numbers, lead and project details, and a latitude/longitude pair. Every value
 * is set once through the constructor and read back through getters. There are no setters, so an
 * instance does not change after it is built.
 */
package com.lorvevex.bizwiz_owners;

public class CalenderEventModel {

	private String EmployeeId;
	private String EmployeeName;
	/**
	 * Start and end times are kept as plain strings, and the class never checks their format.
	 */
	private String StartDateTime;
	private String EndDateTime;
	private String CustomerName;
	private String Address;
	private String City;
	private String State;
	private String Zip;
	private String EventType;
	/**
	 * The coordinates are primitive doubles, so unlike the String fields they can never be null.
	 */
	private double Latitude;
	private double Longitude;
	private String Home;
	private String Work;
	private String Mobile;
	private String LeadType;
	private String ProjectType;
	/**
	 * The project amount is stored as text and is never parsed into a number here.
	 */
	private String ProjectAmount;
	private String Fax;
	private String Other;

	/**
	 * All twenty arguments are positional and most are Strings, so swapping two of them, such as
	 * home and work or fax and other, still compiles but stores each value in the wrong field.
	 */
	public CalenderEventModel(String employeeId, String employeeName, String startDateTime,
			String endDateTime, String customerName, String address, String city,
			String state, String zip, String eventType, double latitude,
			double longitude, String home, String work, String mobile,String leadtype, String projecttype,
			String projectamount, String fax, String other) {
		EmployeeId = employeeId;
		EmployeeName = employeeName;
		StartDateTime = startDateTime;
		EndDateTime = endDateTime;
		CustomerName = customerName;
		Address = address;
		City = city;
		State = state;
		Zip = zip;
		EventType = eventType;
		Latitude = latitude;
		Longitude = longitude;
		Home = home;
		Work = work;
		Mobile = mobile;
		LeadType = leadtype;
		ProjectType =  projecttype;
		ProjectAmount = projectamount;
		Fax = fax;
		Other = other;
	}

	public String getEmployeeId() {
		return EmployeeId;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public String getStartDateTime() {
		return StartDateTime;
	}

	public String getEndDateTime() {
		return EndDateTime;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public String getAddress() {
		return Address;
	}

	public String getCity() {
		return City;
	}

	public String getState() {
		return State;
	}

	public String getZip() {
		return Zip;
	}

	public String getEventType() {
		return EventType;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getHome() {
		return Home;
	}

	public String getWork() {
		return Work;
	}

	public String getMobile() {
		return Mobile;
	}
	
	public String getLeadType() {
		return LeadType;
	}
	public String getProjectType() {
		return ProjectType;
	}
	public String getProjectAmount() {
		return ProjectAmount;
	}
	public String getFax() {
		return Fax;
	}
	public String getOther() {
		return Other;
	}
}
