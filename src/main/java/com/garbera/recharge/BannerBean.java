/*
 * Holds one banner record as five string fields with plain getters and setters and no checks, so
 * every field starts null and any value, IsActive included, is kept exactly as set; any parsing of
 * that text is left to whoever reads it.
 */
package com.garbera.recharge;

public class BannerBean {
    private String Id;
    private String BannerName;
    private String BannerUrl;
    private String ImageName;
    private String IsActive;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBannerName() {
        return BannerName;
    }

    public void setBannerName(String bannerName) {
        BannerName = bannerName;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        BannerUrl = bannerUrl;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }
}
