/*
 * Mutable holder for one record of seventeen text fields, each with a getter and setter that pass
 * values through unchanged. No field is parsed, trimmed or validated, so any may be null or empty.
 * The full constructor fills fields from its parameters in declaration order, while the empty
 * constructor leaves all seventeen null for setters to fill.
 */
package com.tw.evsanix.taiwaninn;

public final class spotdata {

    private String ScenicSpotID;
    private String ScenicSpotName;
    /**
     * Both position parts are strings; using them as numbers needs parsing, and Double.parseDouble
     * throws on null or empty text.
     */
    private String PositionLat;
    private String PositionLon;
    private String Class1;
    /**
     * Description and DescriptionDetail are independent; a null DescriptionDetail does not fall
     * back to Description.
     */
    private String Description;
    private String DescriptionDetail;
    private String Address;
    private String Phone;
    /**
     * Level is text, so string order differs from numeric order, e.g. "10" sorts before "2".
     */
    private String Level;
    private String UpdateTime;
    /**
     * Only a single picture URL and description pair is held.
     */
    private String PictureUrl1;
    private String PictureDescription1;
    /**
     * TravelInfo, TicketInfo, Remarks and OpenTime are free text with no structure enforced here.
     */
    private String TravelInfo;
    private String TicketInfo;
    private String Remarks;
    private String OpenTime;

    public spotdata() {
    }

    /**
     * All seventeen parameters are Strings, so two swapped arguments compile and store values in
     * each other's fields.
     */
    public spotdata(String ScenicSpotID, String ScenicSpotName, String PositionLat, String PositionLon, String Class1, String Description, String DescriptionDetail, String Address,
                    String Phone, String Level, String UpdateTime, String PictureUrl1, String PictureDescription1, String TravelInfo,
                    String TicketInfo, String Remarks, String OpenTime) {
        this.ScenicSpotID = ScenicSpotID;
        this.ScenicSpotName = ScenicSpotName;
        this.PositionLat = PositionLat;
        this.PositionLon = PositionLon;
        this.Class1 = Class1;
        this.Description = Description;
        this.DescriptionDetail = DescriptionDetail;
        this.Address = Address;
        this.Phone = Phone;
        this.Level = Level;
        this.UpdateTime = UpdateTime;
        this.PictureUrl1 = PictureUrl1;
        this.PictureDescription1 = PictureDescription1;
        this.TravelInfo = TravelInfo;
        this.TicketInfo = TicketInfo;
        this.Remarks = Remarks;
        this.OpenTime = OpenTime;
    }

    /**
     * The ID is returned as stored; this class does nothing to keep IDs unique across records.
     */
    public final String getScenicSpotID() {
        return this.ScenicSpotID;
    }

    public final void setScenicSpotID(String str) {
        this.ScenicSpotID = str;
    }

    public final String getScenicSpotName() {
        return this.ScenicSpotName;
    }

    public final void setScenicSpotName(String str) {
        this.ScenicSpotName = str;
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

    public final String getClass1() {
        return this.Class1;
    }

    public final void setClass1(String str) {
        this.Class1 = str;
    }

    public final String getDescription() {
        return this.Description;
    }

    public final void setDescription(String str) {
        this.Description = str;
    }

    /**
     * Returns the stored detail text or null; it is never derived from Description.
     */
    public final String getDescriptionDetail() {
        return this.DescriptionDetail;
    }

    public final void setDescriptionDetail(String str) {
        this.DescriptionDetail = str;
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

    public final String getLevel() {
        return this.Level;
    }

    public final void setLevel(String str) {
        this.Level = str;
    }

    public final String getUpdateTime() {
        return this.UpdateTime;
    }

    public final void setUpdateTime(String str) {
        this.UpdateTime = str;
    }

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

    public final String getTravelInfo() {
        return this.TravelInfo;
    }

    public final void setTravelInfo(String str) {
        this.TravelInfo = str;
    }

    public final String getTicketInfo() {
        return this.TicketInfo;
    }

    public final void setTicketInfo(String str) {
        this.TicketInfo = str;
    }

    public final String getRemarks() {
        return this.Remarks;
    }

    public final void setRemarks(String str) {
        this.Remarks = str;
    }

    /**
     * Returns OpenTime as given; no time format is parsed or checked.
     */
    public final String getOpenTime() {
        return this.OpenTime;
    }

    public final void setOpenTime(String str) {
        this.OpenTime = str;
    }
}
