/*
 * Mutable holder for one record: twenty-one text fields, each with a getter and setter that store
 * and return the value unchanged. Nothing is validated or converted: position, times and URLs all
 * stay as strings, and any field may be null. The full constructor fills every field from its
 * parameters in order; the empty one leaves all twenty-one null for setters to fill.
 */
package com.tw.evsanix.taiwaninn;

public final class activitydata {

    private String ActivityID;
    private String ActivityName;
    /**
     * The position is held as two strings; turning them into numbers needs parsing, and
     * Double.parseDouble throws on an empty string or null.
     */
    private String PositionLat;
    private String PositionLon;
    /**
     * Class1 and Class2 are independent fields; neither getter falls back to the other when one is
     * null.
     */
    private String Class1;
    private String Description;
    private String Location;
    private String Address;
    private String Phone;
    private String Class2;
    /**
     * UpdateTime, StartTime and EndTime are kept as raw text, so no ordering between start and end
     * is enforced.
     */
    private String UpdateTime;
    /**
     * PictureUrl1 to 3 pair by number with PictureDescription1 to 3; the pairing is by name only,
     * so setting one neither touches nor checks its partner.
     */
    private String PictureUrl1;
    private String PictureUrl2;
    private String PictureUrl3;
    private String PictureDescription1;
    private String PictureDescription2;
    private String PictureDescription3;
    private String WebsiteUrl;
    private String Organizer;
    private String StartTime;
    private String EndTime;

    public activitydata() {
    }

    /**
     * Every parameter is a String, so passing two arguments in swapped order compiles and silently
     * stores each in the other's field.
     */
    public activitydata(String ActivityID, String ActivityName, String PositionLat, String PositionLon, String Class1, String Description, String Location, String Address,
                        String Phone, String Class2, String UpdateTime, String PictureUrl1, String PictureUrl2, String PictureUrl3,
                        String PictureDescription1, String PictureDescription2, String PictureDescription3, String WebsiteUrl,
                        String Organizer, String StartTime, String EndTime) {
        this.ActivityID = ActivityID;
        this.ActivityName = ActivityName;
        this.PositionLat = PositionLat;
        this.PositionLon = PositionLon;
        this.Class1 = Class1;
        this.Description = Description;
        this.Location = Location;
        this.Address = Address;
        this.Phone = Phone;
        this.Class2 = Class2;
        this.UpdateTime = UpdateTime;
        this.PictureUrl1 = PictureUrl1;
        this.PictureUrl2 = PictureUrl2;
        this.PictureUrl3 = PictureUrl3;
        this.PictureDescription1 = PictureDescription1;
        this.PictureDescription2 = PictureDescription2;
        this.PictureDescription3 = PictureDescription3;
        this.WebsiteUrl = WebsiteUrl;
        this.Organizer = Organizer;
        this.StartTime = StartTime;
        this.EndTime = EndTime;
    }

    /**
     * Returns the ID as text; this class does nothing to keep IDs unique across records.
     */
    public final String getActivityID() {
        return this.ActivityID;
    }

    /**
     * Setters accept null and empty strings alike; a later getter returns exactly what was stored.
     */
    public final void setActivityID(String str) {
        this.ActivityID = str;
    }

    public final String getActivityName() {
        return this.ActivityName;
    }

    public final void setActivityName(String str) {
        this.ActivityName = str;
    }

    /**
     * Returns the stored text unparsed, e.g. "25.03" stays the string "25.03".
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

    public final String getLocation() {
        return this.Location;
    }

    public final void setLocation(String str) {
        this.Location = str;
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

    public final String getClass2() {
        return this.Class2;
    }

    public final void setClass2(String str) {
        this.Class2 = str;
    }

    public final String getUpdateTime() {
        return this.UpdateTime;
    }

    public final void setUpdateTime(String str) {
        this.UpdateTime = str;
    }

    /**
     * Returns null until PictureUrl1 is set or passed to the full constructor.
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

    public final String getWebsiteUrl() {
        return this.WebsiteUrl;
    }

    public final void setWebsiteUrl(String str) {
        this.WebsiteUrl = str;
    }

    public final String getOrganizer() {
        return this.Organizer;
    }

    public final void setOrganizer(String str) {
        this.Organizer = str;
    }

    public final String getStartTime() {
        return this.StartTime;
    }

    public final void setStartTime(String str) {
        this.StartTime = str;
    }

    /**
     * EndTime is returned as stored even if it precedes StartTime.
     */
    public final String getEndTime() {
        return this.EndTime;
    }

    public final void setEndTime(String str) {
        this.EndTime = str;
    }

}
