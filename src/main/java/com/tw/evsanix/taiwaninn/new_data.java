/*
 * Mutable holder of fifteen string fields, each with a getter and setter that store and return the
 * value as given. Nothing is parsed, trimmed or checked, so any field may be null or empty. The
 * full constructor assigns its parameters in order; the no-argument constructor leaves every field
 * null.
 */
package com.tw.evsanix.taiwaninn;

public final class new_data {

    private String best;
    private String city;
    /**
     * lan and lon are plain strings; any numeric use needs parsing, and Double.parseDouble throws
     * on null or empty input.
     */
    private String lan;
    private String lon;
    /**
     * w1 to w7 are seven separate fields rather than an array, so code handling them must call
     * each getter in turn.
     */
    private String w1;
    private String w2;
    private String w3;
    private String w4;
    private String w5;
    private String w6;
    private String w7;
    private String name;
    private String description;
    private String address;
    private String memo;

    public new_data() {
    }
    /**
     * With fifteen String parameters, arguments given in the wrong order compile and fill the
     * wrong fields without error.
     */
    public new_data(String best, String city, String lan, String lon, String w1, String w2, String w3, String w4,
                    String w5, String w6, String w7, String name, String description, String address, String memo) {
        this.best = best;
        this.city = city;
        this.lan = lan;
        this.lon = lon;
        this.w1 = w1;
        this.w2 = w2;
        this.w3 = w3;
        this.w4 = w4;
        this.w5 = w5;
        this.w6 = w6;
        this.w7 = w7;
        this.name = name;
        this.description = description;
        this.address = address;
        this.memo = memo;
    }

    public final String getBest() {
        return this.best;
    }

    public final void setBest(String str) {
        this.best = str;
    }

    /**
     * city is neither compared nor filtered in this class; it is returned exactly as set.
     */
    public final String getCity() {
        return this.city;
    }

    public final void setCity(String str) {
        this.city = str;
    }

    public final String getLan() {
        return this.lan;
    }

    public final void setLan(String str) {
        this.lan = str;
    }

    public final String getLon() {
        return this.lon;
    }

    public final void setLon(String str) {
        this.lon = str;
    }

    public final String getW1() {
        return this.w1;
    }

    public final void setW1(String str) {
        this.w1 = str;
    }

    public final String getW2() {
        return this.w2;
    }

    public final void setW2(String str) {
        this.w2 = str;
    }

    public final String getW3() {
        return this.w3;
    }

    public final void setW3(String str) {
        this.w3 = str;
    }

    public final String getW4() {
        return this.w4;
    }

    public final void setW4(String str) {
        this.w4 = str;
    }

    public final String getW5() {
        return this.w5;
    }

    public final void setW5(String str) {
        this.w5 = str;
    }

    public final String getW6() {
        return this.w6;
    }

    public final void setW6(String str) {
        this.w6 = str;
    }

    /**
     * Returns w7 as stored; it is not linked to w1 through w6.
     */
    public final String getW7() {
        return this.w7;
    }

    public final void setW7(String str) {
        this.w7 = str;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String str) {
        this.address = str;
    }

    public final String getMemo() {
        return this.memo;
    }

    /**
     * Stores memo as given; passing null returns it to the no-argument constructor's initial
     * state.
     */
    public final void setMemo(String str) {
        this.memo = str;
    }
}
