package com.caldabex.driver.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the banner_list.php reply: the banners home shows.
 */
public class AdbannerlResponse {

    @SerializedName("banner_list")
    private List<BannerListItem> bannerList;

    public List<BannerListItem> getBannerList() {
        return bannerList;
    }
}
