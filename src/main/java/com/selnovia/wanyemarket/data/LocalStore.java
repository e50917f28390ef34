package com.selnovia.wanyemarket.data;

import org.cj.util.SharedPrefs;

/** The app's own store entries; uses {@link SharedPrefs}. */
public class LocalStore {

    private static final LocalStore INSTANCE = new LocalStore();

    public static LocalStore getInstance() {
        return INSTANCE;
    }

    /** Stores the chosen county id under "COUNTY_ID" (SystemSet clears it on logout). */
    public void setCountyId(String countyId) {
        SharedPrefs.getInstance().put("COUNTY_ID", countyId);
    }
}
