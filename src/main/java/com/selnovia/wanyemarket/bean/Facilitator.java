/*
 * Carries a merchant profile between Android components through Parcel, with nested PJ groups that
 * each hold Item name/value pairs. Each level writes its fields in writeToParcel and reads them
 * back in its Parcel constructor, which is reached through its static CREATOR. The two sequences
 * must match field for field because Parcel stores values by position, not by name. Facilitator
 * nests a typed list of PJ and one Address, and PJ nests a typed list of Item, so a change at any
 * level shifts every later read in the enclosing stream.
 */
package com.selnovia.wanyemarket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Facilitator implements Parcelable {
    String sellerName = "";
    String sellerCode = "";
    String licenseNo = "";
    String contactName = "";
    String contactTel = "";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String postCode = "";
    /**
     * Defaults to an empty mutable list so callers can add groups to a fresh object; the Parcel
     * constructor replaces it with the list created while reading.
     */
    List<PJ> priceGroups =new ArrayList<>();
    /**
     * Address goes through writeParcelable, so it must be a Parcelable with its own CREATOR for
     * the read side to rebuild it.
     */
    Address address = new Address();
    String remark = "";
    String createTime = "";
    String updateTime = "";
    String bankName = "";
    String bankAccount = "";
    String bankBranch = "";
    String payee = "";
    String taxNo = "";
    String shopUrl = "";

    String logo = "";      //商户logo
    String banner = ""; //商户展示 banner 图
    /**
     * These numeric-looking values are kept as strings starting at "0"; nothing here parses or
     * checks them.
     */
    String rating = "0";
    String score = "0";
    String level = "0";     //商户等级


    /**
     * Leaves every field at its default, for building an object in code rather than from a Parcel.
     */
    public Facilitator() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; for example, if writeToParcel
     * swapped province and city, each would silently land in the other's field with no error. A
     * string written as null comes back null, so the empty-string defaults do not survive a round
     * trip of a null value.
     */
    protected Facilitator(Parcel in) {
        sellerName = in.readString();
        sellerCode = in.readString();
        licenseNo = in.readString();
        contactName = in.readString();
        contactTel = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        postCode = in.readString();

        // createTypedArrayList uses PJ.CREATOR to rebuild each element, matching the
        // writeTypedList call on the write side.
        priceGroups = in.createTypedArrayList(PJ.CREATOR);
        // The Address class loader is passed so the Parcel can find that class when unmarshalling;
        // the cast holds only because the write side stores an Address in this slot.
        address = (Address) in.readParcelable(Address.class.getClassLoader());

        remark = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        bankName = in.readString();
        bankAccount = in.readString();
        bankBranch = in.readString();
        payee = in.readString();
        taxNo = in.readString();
        shopUrl = in.readString();

        logo = in.readString();      //商户logo
        banner = in.readString(); //商户展示 banner 图
        rating = in.readString();
        score = in.readString();
        level = in.readString();     //商户等级


    }

    /**
     * Used by Android to rebuild Facilitator objects and arrays from a Parcel; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<Facilitator> CREATOR = new Creator<Facilitator>() {
        @Override
        public Facilitator createFromParcel(Parcel in) {
            return new Facilitator(in);
        }

        @Override
        public Facilitator[] newArray(int size) {
            return new Facilitator[size];
        }
    };

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerCode() {
        return sellerCode;
    }

    public void setSellerCode(String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public List<PJ> getPriceGroups() {
        return priceGroups;
    }

    public void setPriceGroups(List<PJ> priceGroups) {
        this.priceGroups = priceGroups;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Zero says the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor: any field added, removed or reordered here
     * needs the same change there. The flags argument is forwarded only to the nested Address
     * write.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(sellerName);
        parcel.writeString(sellerCode);
        parcel.writeString(licenseNo);
        parcel.writeString(contactName);
        parcel.writeString(contactTel);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(district);
        parcel.writeString(street);
        parcel.writeString(postCode);

        // Writes the PJ list element by element through each PJ's own writeToParcel.
        parcel.writeTypedList(priceGroups);
        // writeParcelable records the class name before the contents, which is why the read side
        // needs a class loader.
        parcel.writeParcelable(address, i);

        parcel.writeString(remark);
        parcel.writeString(createTime);
        parcel.writeString(updateTime);

        parcel.writeString(bankName);
        parcel.writeString(bankAccount);
        parcel.writeString(bankBranch);
        parcel.writeString(payee);
        parcel.writeString(taxNo);
        parcel.writeString(shopUrl);

        parcel.writeString(logo);
        parcel.writeString(banner);
        parcel.writeString(rating);
        parcel.writeString(score);
        parcel.writeString(level);
    }


    /**
     * A named, typed group with string validity bounds and a list of Item entries; it follows the
     * same write/read order rule as its parent, and Facilitator reaches it only through
     * PJ.CREATOR.
     */
    public static class PJ implements Parcelable {
        String groupName = "";
        String groupCode = "";
        String groupType = "";

        List<Item> items = new ArrayList<>();

        String validFrom = "";
        String validTo = "";

        public PJ() {
        }

        /**
         * Reads in the order of PJ.writeToParcel: three strings, the Item list, then the two
         * validity strings.
         */
        protected PJ(Parcel parcel) {
            groupName=parcel.readString();
            groupCode=parcel.readString();
            groupType=parcel.readString();
            // Item.CREATOR rebuilds each entry; a mismatch with writeTypedList on the write side
            // would misalign validFrom and validTo.
            items=parcel.createTypedArrayList(Item.CREATOR);
            validFrom=parcel.readString();
            validTo=parcel.readString();
        }

        /**
         * Lets Facilitator's createTypedArrayList rebuild PJ entries.
         */
        public static final Creator<PJ> CREATOR = new Creator<PJ>() {
            @Override
            public PJ createFromParcel(Parcel in) {
                return new PJ(in);
            }

            @Override
            public PJ[] newArray(int size) {
                return new PJ[size];
            }
        };

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public String getValidFrom() {
            return validFrom;
        }

        public void setValidFrom(String validFrom) {
            this.validFrom = validFrom;
        }

        public String getValidTo() {
            return validTo;
        }

        public void setValidTo(String validTo) {
            this.validTo = validTo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the contract for the PJ Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(groupName);
            parcel.writeString(groupCode);
            parcel.writeString(groupType);
            parcel.writeTypedList(items);
            parcel.writeString(validFrom);
            parcel.writeString(validTo);

        }

        /**
         * Innermost level: one name/value string pair, written and read as two strings in the same
         * order.
         */
        public static class Item implements Parcelable {
            String itemName = "";
            String itemValue = "";

            public Item() {

            }

            /**
             * itemName is read first because writeToParcel writes it first.
             */
            protected Item(Parcel parcel) {
                itemName=parcel.readString();
                itemValue=parcel.readString();
            }

            /**
             * Used by PJ's createTypedArrayList; newArray gives a null-filled array of the
             * requested size.
             */
            public static final Creator<Item> CREATOR = new Creator<Item>() {
                @Override
                public Item createFromParcel(Parcel in) {
                    return new Item(in);
                }

                @Override
                public Item[] newArray(int size) {
                    return new Item[size];
                }
            };

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getItemValue() {
                return itemValue;
            }

            public void setItemValue(String itemValue) {
                this.itemValue = itemValue;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(itemName);
                parcel.writeString(itemValue);
            }
        }

    }

}
