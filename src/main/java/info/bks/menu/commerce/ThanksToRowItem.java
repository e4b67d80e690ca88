/*
 * Holds one thanks entry, set once in the constructor and only read afterwards through the
 * getters. Each field keeps whatever the caller passed, null included.
 */
package info.bks.menu.commerce;

/**
 * One person thanked: name, designation, city and mobile number.
 */
public class ThanksToRowItem {

	private String name;
	private String designation;
	private String city;
	private String mobileno;

	public ThanksToRowItem(String name, String designation, String city, String mobileno) {
		this.name = name;
		this.designation = designation;
		this.city = city;
		this.mobileno = mobileno;
	}

	public String getName() {
		return name;
	}

	public String getDesignation() {
		return designation;
	}

	public String getCity() {
		return city;
	}

	public String getMobileno() {
		return mobileno;
	}
}
