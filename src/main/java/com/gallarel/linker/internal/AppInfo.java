/*
 * Mutable holder for one promoted app's image URL, package name, page URL and name. LinkerLoader
 * fills it from JSON, and the adapter, view holder and AppLinkHelper read it.
 */
package com.gallarel.linker.internal;

public class AppInfo {
    private String imageUrl;
    private String packageName;
    private String appUrl;
    private String name;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
