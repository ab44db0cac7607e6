/*
 * Mutable holder for license data: identifiers, state, expiry date and grant flags. Every field
 * starts as null or false until a setter assigns it, and no setter checks its input. toString
 * gives a one-line summary for logging.
 */
package com.renledex.android.fing.engine.netbox;

import java.util.Date;

public class License {

    private String licenseId;
    private String customerId;
    private LicenseState state;
    /**
     * The setter stores the Date reference it is given and the getter returns that same reference,
     * so changes made through either reference are seen by both.
     */
    private Date expiryDate;
    private boolean grantDiscovery;
    private boolean grantEnrichment;
    private boolean grantAccount;
    /**
     * Exposed only through getNote and setNote.
     */
    private String note;
    private boolean grantAlerts;

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public LicenseState getState() {
        return state;
    }

    public void setState(LicenseState state) {
        this.state = state;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public boolean isGrantDiscovery() {
        return grantDiscovery;
    }

    public void setGrantDiscovery(boolean grantDiscovery) {
        this.grantDiscovery = grantDiscovery;
    }

    public boolean isGrantEnrichment() {
        return grantEnrichment;
    }

    public void setGrantEnrichment(boolean grantEnrichment) {
        this.grantEnrichment = grantEnrichment;
    }

    public boolean isGrantAccount() {
        return grantAccount;
    }

    public void setGrantAccount(boolean grantAccount) {
        this.grantAccount = grantAccount;
    }

    public boolean isGrantAlerts() {
        return grantAlerts;
    }

    public void setGrantAlerts(boolean grantAlerts) {
        this.grantAlerts = grantAlerts;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Prints the two ids under the kitLicenseId and kitCustomerId labels, then state, expiry,
     * grantDiscovery, grantEnrichment and grantAccount. Neither note nor grantAlerts is printed.
     */
    @Override
    public String toString() {
        return "BoxKitLicense{" + 
                "kitLicenseId=" + "'" + licenseId + "', " +
                "kitCustomerId=" + "'" + customerId + "', " +
                "state=" + state + ", " +
                "expiryDate=" + expiryDate + ", " +
                "grantDiscovery=" + grantDiscovery + ", " +
                "grantEnrichment=" + grantEnrichment + ", " +
                "grantAccount=" + grantAccount +
                "}";
    }

    /**
     * A null state prints as "null" in toString.
     */
    public enum LicenseState {
        OK, SUSPENDED, REVOKED
    }
}
