/*
 * Mutable holder for one record of fourteen text fields with matching getters and setters that
 * store and return values unchanged, with no validation. The full constructor assigns every field
 * from its parameters in order; the empty constructor leaves all of them null.
 */
package com.tw.evsanix.taiwaninn;

public final class fooddata {

    private String RestaurantID;
    private String RestaurantName;
    private String PositionLat;
    private String PositionLon;
    /**
     * A field named Class is legal because only the lowercase class is a keyword.
     */
    private String Class;
    private String Description;
    private String Address;
    private String Phone;
    /**
     * Grade is stored as text; compared as strings, "10" sorts before "9", so numeric ordering
     * needs parsing first.
     */
    private String Grade;
    private String UpdateTime;
    private String PictureUrl1;
    private String PictureDescription1;
    private String OpenTime;
    private String WebsiteUrl;

    public fooddata() {
    }

    /**
     * All fourteen parameters are Strings, so swapped arguments compile and land in each other's
     * fields.
     */
    public fooddata(String RestaurantID, String RestaurantName, String PositionLat, String PositionLon, String Class, String Description, String Address, String Phone,
                    String Grade, String UpdateTime, String PictureUrl1, String PictureDescription1, String OpenTime, String WebsiteUrl) {
        this.RestaurantID = RestaurantID;
        this.RestaurantName = RestaurantName;
        this.PositionLat = PositionLat;
        this.PositionLon = PositionLon;
        this.Class = Class;
        this.Description = Description;
        this.Address = Address;
        this.Phone = Phone;
        this.Grade = Grade;
        this.UpdateTime = UpdateTime;
        this.PictureUrl1 = PictureUrl1;
        this.PictureDescription1 = PictureDescription1;
        this.OpenTime = OpenTime;
        this.WebsiteUrl = WebsiteUrl;
    }

    public final String getRestaurantID() {
        return this.RestaurantID;
    }

    public final void setRestaurantID(String str) {
        this.RestaurantID = str;
    }

    public final String getRestaurantName() {
        return this.RestaurantName;
    }

    public final void setRestaurantName(String str) {
        this.RestaurantName = str;
    }

    /**
     * The position comes back as unparsed text; empty or null values make Double.parseDouble
     * throw.
     */
    public final String getPositionLat() {
        return this.PositionLat;
    }

    public final void setPositionLat(String str) {
        this.PositionLat = str;
    }

    public final String getPositionLon() {
        return this.PositionLon;
    }

    public final void setPositionLon(String str) {
        this.PositionLon = str;
    }

    /**
     * Named getClass_2 because a no-argument getClass would clash with the final Object.getClass;
     * the setter keeps the plain name since setClass(String) has no such clash.
     */
    public final String getClass_2() {
        return this.Class;
    }

    public final void setClass(String str) {
        this.Class = str;
    }

    public final String getDescription() {
        return this.Description;
    }

    public final void setDescription(String str) {
        this.Description = str;
    }

    public final String getAddress() {
        return this.Address;
    }

    public final void setAddress(String str) {
        this.Address = str;
    }

    public final String getPhone() {
        return this.Phone;
    }

    public final void setPhone(String str) {
        this.Phone = str;
    }

    public final String getGrade() {
        return this.Grade;
    }

    public final void setGrade(String str) {
        this.Grade = str;
    }

    public final String getUpdateTime() {
        return this.UpdateTime;
    }

    public final void setUpdateTime(String str) {
        this.UpdateTime = str;
    }

    /**
     * Only one picture URL and description are held, unlike the three-picture records.
     */
    public final String getPictureUrl1() {
        return this.PictureUrl1;
    }

    public final void setPictureUrl1(String str) {
        this.PictureUrl1 = str;
    }

    public final String getPictureDescription1() {
        return this.PictureDescription1;
    }

    public final void setPictureDescription1(String str) {
        this.PictureDescription1 = str;
    }

    /**
     * OpenTime is free text with no format enforced by this class.
     */
    public final String getOpenTime() {
        return this.OpenTime;
    }

    public final void setOpenTime(String str) {
        this.OpenTime = str;
    }

    public final String getWebsiteUrl() {
        return this.WebsiteUrl;
    }

    /**
     * Stores the value as given; an empty string and null stay distinct.
     */
    public final void setWebsiteUrl(String str) {
        this.WebsiteUrl = str;
    }


}
