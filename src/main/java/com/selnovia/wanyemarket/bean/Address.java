/*
 * Holds a map location as seven strings, with latitude and longitude kept as text that must be
 * parsed before any arithmetic. It can travel in an Android Parcel as well as through Java
 * serialization. For the parcel, the Parcel constructor reads the strings back in exactly the
 * order writeToParcel writes them.
 */
package com.selnovia.wanyemarket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A place on the map: a service provider's address or the user's located position. Parcelable
 * because {@link Facilitator} parcels it; the parcel order is the field order below.
 */
public class Address implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private String name = "";
    private String poiName = "";
    private String address = "";
    private String detail = "";
    private String detailAddress = "";
    private String latitude = "";
    private String longitude = "";

    public Address() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Swapping two lines on either side would
     * silently put, say, the latitude into the longitude field. A null written by writeToParcel
     * reads back as null, not "".
     */
    protected Address(Parcel in) {
        name = in.readString();
        poiName = in.readString();
        address = in.readString();
        detail = in.readString();
        detailAddress = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    /**
     * Android requires a public static CREATOR on a Parcelable to rebuild Address objects from a
     * parcel; newArray lets the framework build typed arrays of addresses.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(poiName);
        dest.writeString(address);
        dest.writeString(detail);
        dest.writeString(detailAddress);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
