/*
 * Mutable holder for one record of nineteen text fields, each with a getter and setter that pass
 * the value through unchanged. Nothing is parsed or checked, so any field may be null or empty.
 * The full constructor copies its parameters into fields in declaration order; the no-argument one
 * leaves every field null until setters run.
 */
package com.tw.evsanix.taiwaninn;

public final class hoteldata {

    private String HotelID;
    private String HotelName;
    /**
     * Kept as strings; a caller placing the record on a map must parse both, and
     * Double.parseDouble throws on null or empty text.
     */
    private String PositionLat;
    private String PositionLon;
    /**
     * Class is a legal field name because only lowercase class is reserved.
     */
    private String Class;
    private String Description;
    private String Address;
    private String Phone;
    /**
     * Stored as text, so string order differs from numeric order, e.g. "10" sorts before "9".
     */
    private String Grade;
    private String UpdateTime;
    /**
     * The three URLs pair by suffix with PictureDescription1 to 3; nothing keeps a URL and its
     * description in step.
     */
    private String PictureUrl1;
    private String PictureUrl2;
    private String PictureUrl3;
    private String PictureDescription1;
    private String PictureDescription2;
    private String PictureDescription3;
    private String ParkingInfo;
    private String Fax;
    private String WebsiteUrl;

    public hoteldata() {
    }
    /**
     * With nineteen String parameters in a row, a swapped pair compiles and silently stores values
     * in the wrong fields.
     */
    public hoteldata(String HotelID, String HotelName, String PositionLat, String PositionLon, String Class, String Description, String Address, String Phone,
                     String Grade, String UpdateTime, String PictureUrl1, String PictureUrl2, String PictureUrl3,
                     String PictureDescription1, String PictureDescription2, String PictureDescription3, String ParkingInfo, String Fax, String WebsiteUrl) {
        this.HotelID = HotelID;
        this.HotelName = HotelName;
        this.PositionLat = PositionLat;
        this.PositionLon = PositionLon;
        this.Class = Class;
        this.Description = Description;
        this.Address = Address;
        this.Phone = Phone;
        this.Grade = Grade;
        this.UpdateTime = UpdateTime;
        this.PictureUrl1 = PictureUrl1;
        this.PictureUrl2 = PictureUrl2;
        this.PictureUrl3 = PictureUrl3;
        this.PictureDescription1 = PictureDescription1;
        this.PictureDescription2 = PictureDescription2;
        this.PictureDescription3 = PictureDescription3;
        this.ParkingInfo = ParkingInfo;
        this.Fax = Fax;
        this.WebsiteUrl = WebsiteUrl;
    }

    public final String getHotelID() {
        return this.HotelID;
    }

    public final void setHotelID(String str) {
        this.HotelID = str;
    }

    public final String getHotelName() {
        return this.HotelName;
    }

    public final void setHotelName(String str) {
        this.HotelName = str;
    }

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
     * Called getClass_2 since a no-argument getClass would conflict with the final
     * Object.getClass; setClass(String) matches no Object method and keeps the plain name.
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

    /**
     * UpdateTime is returned as stored; no date parsing happens here.
     */
    public final String getUpdateTime() {
        return this.UpdateTime;
    }

    public final void setUpdateTime(String str) {
        this.UpdateTime = str;
    }

    /**
     * Returns null if neither the full constructor nor setPictureUrl1 supplied a value.
     */
    public final String getPictureUrl1() {
        return this.PictureUrl1;
    }

    public final void setPictureUrl1(String str) {
        this.PictureUrl1 = str;
    }

    public final String getPictureUrl2() {
        return this.PictureUrl2;
    }

    public final void setPictureUrl2(String str) {
        this.PictureUrl2 = str;
    }

    public final String getPictureUrl3() {
        return this.PictureUrl3;
    }

    public final void setPictureUrl3(String str) {
        this.PictureUrl3 = str;
    }

    public final String getPictureDescription1() {
        return this.PictureDescription1;
    }

    public final void setPictureDescription1(String str) {
        this.PictureDescription1 = str;
    }

    public final String getPictureDescription2() {
        return this.PictureDescription2;
    }

    public final void setPictureDescription2(String str) {
        this.PictureDescription2 = str;
    }

    public final String getPictureDescription3() {
        return this.PictureDescription3;
    }

    public final void setPictureDescription3(String str) {
        this.PictureDescription3 = str;
    }

    /**
     * ParkingInfo and Fax are free text with no format enforced.
     */
    public final String getParkingInfo() {
        return this.ParkingInfo;
    }

    public final void setParkingInfo(String str) {
        this.ParkingInfo = str;
    }

    public final String getFax() {
        return this.Fax;
    }

    public final void setFax(String str) {
        this.Fax = str;
    }

    public final String getWebsiteUrl() {
        return this.WebsiteUrl;
    }

    /**
     * Unlike the other setters the parameter is named websiteUrl, but it behaves the same: the
     * value is stored as given.
     */
    public final void setWebsiteUrl(String websiteUrl) {
        this.WebsiteUrl = websiteUrl;
    }
}
