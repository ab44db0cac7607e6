/*
 * Immutable value for one router access point: number, SSID, password, country Flavor, encryption
 * and optional model, firmware and class name, which Android components can pass to each other as
 * a Parcelable. The shorter constructors supply WPA encryption and empty strings for model,
 * firmware and javaClass. Equality and hashing use only the SSID.
 */
package com.lordalin.es.miwifi.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordalin.es.miwifi.Flavor;

import java.util.Objects;

public class RouterAccesPoint implements Parcelable {

    public enum Encryption {NONE, WEP, WPA, EAP}

    private final int number;
    private final String ssid;
    private final String password;
    private final Flavor country;
    private final Encryption encryption;
    private final String model;
    private final String firmware;
    private final String javaClass;

    /**
     * Defaults to WPA and to empty model, firmware and javaClass through the chained constructors.
     */
    public RouterAccesPoint(int number, String ssid, String password, Flavor country) {
        this(number, ssid, password, country, Encryption.WPA);
    }

    public RouterAccesPoint(int number, String ssid, String password, String model, String firmware, String javaClass, Flavor country) {
        this(number, ssid, password, model, firmware, javaClass, country, Encryption.WPA);
    }

    public RouterAccesPoint(int number, String ssid, String password, Flavor country, Encryption encryption) {
        this(number, ssid, password, "", "", "", country, encryption);
    }


    public RouterAccesPoint(int number, String ssid, String password, String model, String firmware, String javaClass, Flavor country, Encryption encryption) {
        this.number = number;
        this.ssid = ssid;
        this.password = password;
        this.model = model;
        this.firmware = firmware;
        this.javaClass = javaClass;
        this.country = country;
        this.encryption = encryption;
    }


    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public Flavor getCountry() {
        return country;
    }

    public int getNumber() {
        return number;
    }

    public Encryption getEncryption() {
        return encryption;
    }

    /**
     * Two access points with the same SSID are equal even if number, password or encryption
     * differ, so a HashSet keeps only one per SSID; two null SSIDs also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RouterAccesPoint that = (RouterAccesPoint) o;
        return Objects.equals(ssid, that.ssid);
    }

    @Override
    public int hashCode() {

        // Hashes the SSID alone so that it stays consistent with equals.
        return Objects.hash(ssid);
    }

    @Override
    public String toString() {
        return "RouterAccesPoint{" +
                "number=" + number +
                ", ssid='" + ssid + '\'' +
                ", password='" + password + '\'' +
                ", model='" + model + '\'' +
                ", firmware='" + firmware + '\'' +
                ", javaClass='" + javaClass + '\'' +
                ", country=" + country +
                ", encryption=" + encryption +
                '}';
    }
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; changing
        // one without the other puts values into the wrong fields.
        dest.writeInt(this.number);
        dest.writeString(this.ssid);
        dest.writeString(this.password);
        dest.writeString(this.model);
        dest.writeString(this.firmware);
        dest.writeString(this.javaClass);
        // Enums are written as ordinals, with -1 for null, so reordering the Flavor or Encryption
        // constants changes what an ordinal reads back as.
        dest.writeInt(this.country == null ? -1: this.country.ordinal());
        dest.writeInt(this.encryption == null ? -1 :this.encryption.ordinal());
    }

    protected RouterAccesPoint(Parcel in) {
        this.number = in.readInt();
        this.ssid = in.readString();
        this.password = in.readString();
        this.model = in.readString();
        this.firmware = in.readString();
        this.javaClass = in.readString();
        int tmpCountry = in.readInt();
        this.country = tmpCountry == -1 ? null : Flavor.values()[tmpCountry];
        int tmpEncryption = in.readInt();
        // A value of -1 restores null; any other value indexes values(), e.g. encryption ordinal 2
        // gives WPA.
        this.encryption = tmpEncryption == -1 ? null : Encryption.values()[tmpEncryption];
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<RouterAccesPoint> CREATOR = new Creator<RouterAccesPoint>() {
        @Override
        public RouterAccesPoint createFromParcel(Parcel source) {
            return new RouterAccesPoint(source);
        }

        @Override
        public RouterAccesPoint[] newArray(int size) {
            return new RouterAccesPoint[size];
        }
    };
}
