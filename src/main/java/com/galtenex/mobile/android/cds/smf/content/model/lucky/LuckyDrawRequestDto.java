/*
 * Collects a lottery entry's contact details (name, telephone, email, address) together with the
 * uaid and locale, six strings set one by one through setters.
 */
package com.galtenex.mobile.android.cds.smf.content.model.lucky;

/**
 * Entry into the registration lottery for one uaid.
 */
public class LuckyDrawRequestDto {

	/**
	 * No field is checked or trimmed here; empty or malformed contact values pass through exactly
	 * as given, so any validation has to happen before the setters are called.
	 */
	private String locale;
	private String telephone;
	private String name;
	private String address;
	private String email;
	private String uaid;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

}
