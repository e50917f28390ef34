package com.selnovia.wanyemarket.utils.map;

import com.selnovia.wanyemarket.bean.cache.Address;

/** Outer class of the listener through which the map screen receives chosen addresses. */
public final class AddressSearch {

    private AddressSearch() {
    }

    /** Receives an address chosen on the map, or one found by a search. */
    public interface OnAddressSelectListener {
        void onAddressSelected(Address address);

        void onAddressSearched(Address address);
    }
}
