/*
 * Holds one banner record parsed from JSON by Gson, which fills each private String field by
 * reflection from the JSON key named in its @SerializedName annotation, not through the setters.
 * Keys missing from the JSON leave their field null, and the getters return that null unchanged,
 * so callers must check a value before using it.
 */
package com.caldabex.driver.home;

import com.google.gson.annotations.SerializedName;

public class BannerListItem {

    /**
     * The annotation value, not the Java field name, must match the JSON key. Renaming a field
     * keeps the mapping; changing the quoted key breaks it.
     */
    @SerializedName("banner_id")
    private String bannerid;

    @SerializedName("banner_title")
    private String bannertitle;

    @SerializedName("banner_type")
    private String bannertype;

    @SerializedName("banner_path")
    private String bannerpath;

    @SerializedName("city")
    private String city;

    @SerializedName("banner_action_type")
    private String banneractiontype;

    @SerializedName("banner_click_link")
    private String bannerclicklink;

    @SerializedName("banner_url")
    private String bannerurl;

    @SerializedName("booking_type")
    private String bookingtype;

    public String getBannerclicklink() {
        return bannerclicklink;
    }

    public void setBannerclicklink(String bannerclicklink) {
        this.bannerclicklink = bannerclicklink;
    }

    /**
     * Declaration order has no effect on the mapping: this field and the two declared at the end
     * bind exactly like the ones grouped above.
     */
    @SerializedName("display_from_time")
    private String displayfromtime;


    public String getBookingtype() {
        return bookingtype;
    }

    public void setBookingtype(String bookingtype) {
        this.bookingtype = bookingtype;
    }

    public String getBanneractiontype() {
        return banneractiontype;
    }

    public void setBanneractiontype(String banneractiontype) {
        this.banneractiontype = banneractiontype;
    }

    public String getBannerurl() {
        return bannerurl;
    }

    public void setBannerurl(String bannerurl) {
        this.bannerurl = bannerurl;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getBannertitle() {
        return bannertitle;
    }

    public void setBannertitle(String bannertitle) {
        this.bannertitle = bannertitle;
    }

    public String getBannertype() {
        return bannertype;
    }

    public void setBannertype(String bannertype) {
        this.bannertype = bannertype;
    }

    public String getBannerpath() {
        return bannerpath;
    }

    public void setBannerpath(String bannerpath) {
        this.bannerpath = bannerpath;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDisplayfromtime() {
        return displayfromtime;
    }

    public void setDisplayfromtime(String displayfromtime) {
        this.displayfromtime = displayfromtime;
    }

    /**
     * Returns null when the JSON had no display_to_time key. Like the other time field, it is kept
     * as raw text and is not parsed.
     */
    public String getDisplaytotime() {
        return displaytotime;
    }

    public void setDisplaytotime(String displaytotime) {
        this.displaytotime = displaytotime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @SerializedName("display_to_time")
    private String displaytotime;

    @SerializedName("position")
    private String position;
}
