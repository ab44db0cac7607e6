/*
 * Holds a user's account profile: identity, account limits, dates, contact data, newsletter and
 * alert settings. Fields are set through the constructors and read through getters, and
 * clearClientToken is the only method that changes one afterwards.
 */
package com.renledex.android.fing.engine.netbox;

import java.util.List;

public class UserProfile {

    private String userId;
    private String userName;
    private String accountType;
    private String clientToken;
    private int maxNetworks;
    private long expiryDate;
    private int networkCount;
    private String profilePictureUrl;
    private String email;
    /**
     * No getter reads this field; it appears only in the copy constructor and toString.
     */
    private String anonUserId;
    private String timezone;
    /**
     * The getter returns this long as stored, and this class puts no unit on it.
     */
    private long registrationDate;
    private boolean subscribedToNewsletter;
    private List<String> alertEmails;
    private AlertMailType alertMailType;
    private AlertMessageType alertMessageType;
    private String firstName;
    private String lastName;

    /**
     * Copies every field, but alertEmails is the same list object as in the source profile.
     */
    public UserProfile(UserProfile entry) {
        userId = entry.userId;
        userName = entry.userName;
        accountType = entry.accountType;
        clientToken = entry.clientToken;
        maxNetworks = entry.maxNetworks;
        expiryDate = entry.expiryDate;
        networkCount = entry.networkCount;
        profilePictureUrl = entry.profilePictureUrl;
        email = entry.email;
        anonUserId = entry.anonUserId;
        timezone = entry.timezone;
        registrationDate = entry.registrationDate;
        subscribedToNewsletter = entry.subscribedToNewsletter;
        alertEmails = entry.alertEmails;
        alertMailType = entry.alertMailType;
        alertMessageType = entry.alertMessageType;
        firstName = entry.firstName;
        lastName = entry.lastName;
    }

    /**
     * The parameter order differs from the field order: clientToken comes after networkCount, not
     * after accountType. Many neighbouring parameters are Strings, ints or longs, so a swapped
     * argument still compiles; check the order at each call site.
     */
    public UserProfile(String userId, String userName, String accountType, int maxNetworks, long expiryDate, int networkCount, String clientToken, String profilePictureUrl, String email, String anonUserId, String timezone, long registrationDate, boolean subscribedToNewsletter, List<String> alertEmails, AlertMailType alertMailType, AlertMessageType alertMessageType, String firstName, String lastName) {
        this.userId = userId;
        this.userName = userName;
        this.accountType = accountType;
        this.maxNetworks = maxNetworks;
        this.expiryDate = expiryDate;
        this.networkCount = networkCount;
        this.clientToken = clientToken;
        this.profilePictureUrl = profilePictureUrl;
        this.email = email;
        this.anonUserId = anonUserId;
        this.timezone = timezone;
        this.registrationDate = registrationDate;
        this.subscribedToNewsletter = subscribedToNewsletter;
        this.alertEmails = alertEmails;
        this.alertMailType = alertMailType;
        this.alertMessageType = alertMessageType;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getAccountType() {
        return accountType;
    }

    public List<String> getAlertEmails() {
        return alertEmails;
    }

    public AlertMailType getAlertMailType() {
        return alertMailType;
    }

    public AlertMessageType getAlertMessageType() {
        return alertMessageType;
    }

    public String getClientToken() {
        return clientToken;
    }

    public String getEmail() {
        return email;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getMaxNetworks() {
        return maxNetworks;
    }

    public int getNetworkCount() {
        return networkCount;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public long getRegistrationDate() {
        return registrationDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSubscribedToNewsletter() {
        return subscribedToNewsletter;
    }

    /**
     * After this call getClientToken returns an empty string, not null, so a null check alone will
     * not see that the token was cleared.
     */
    public void clearClientToken() {
        clientToken = "";
    }

    /**
     * Prints all eighteen fields, including clientToken, email and the alert addresses, so logging
     * a profile writes those values out.
     */
    @Override
    public String toString() {
        return "UserProfile{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", accountType='" + accountType + '\'' +
                ", clientToken='" + clientToken + '\'' +
                ", maxNetworks=" + maxNetworks +
                ", expiryDate=" + expiryDate +
                ", networkCount=" + networkCount +
                ", profilePictureUrl='" + profilePictureUrl + '\'' +
                ", email='" + email + '\'' +
                ", anonUserId='" + anonUserId + '\'' +
                ", timezone='" + timezone + '\'' +
                ", registrationDate=" + registrationDate +
                ", subscribedToNewsletter=" + subscribedToNewsletter +
                ", alertEmail=" + alertEmails +
                ", alertMailType=" + alertMailType +
                ", alertMessageType=" + alertMessageType +
                ", fistName=" + firstName +
                ", lastNam=" + lastName +
                '}';
    }

    /**
     * Choices for alert messages: DISABLED or SINGLE.
     */
    public enum AlertMessageType {
        DISABLED,
        SINGLE
    }

    /**
     * Choices for alert mails: DISABLED plus four delivery formats.
     */
    public enum AlertMailType {
        DISABLED,
        SUMMARY,
        SUMMARY_PLAIN,
        SUBJECT,
        SUBJECT_PLAIN
    }
}
