/*
 * Gson model for the app store search reply: the top-level obj field holds a payload whose items
 * list carries a package name and a detail block for each result. The classes only expose getters,
 * so instances are filled by Gson reflection; JSON keys missing from the reply leave object fields
 * null and averageRating at 0.0.
 */
package com.meta.metaapp.utils.retrofit.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName("obj")
    @Expose
    private SearchPayload obj;

    public SearchPayload getObj() {
        return obj;
    }

    public class SearchPayload {

        @SerializedName("items")
        @Expose
        private List<SearchItem> items ;

        /**
         * Null when the reply has no items key, so callers need a null check before iterating.
         */
        public List<SearchItem> getItems() {
            return items;
        }
    }

    public class SearchItem {

        @SerializedName("pkgName")
        @Expose
        private String pkgName;
        @SerializedName("appDetail")
        @Expose
        private AppDetail appDetail;

        public String getPkgName() {
            return pkgName;
        }

        public AppDetail getAppDetail() {
            return appDetail;
        }

    }

    public class AppDetail {

        @SerializedName("apkUrl")
        @Expose
        private String apkUrl;
        @SerializedName("appName")
        @Expose
        private String appName;
        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;
        @SerializedName("averageRating")
        @Expose
        private double averageRating;
        @SerializedName("images")
        @Expose
        private List<String> images;
        @SerializedName("description")
        @Expose
        private String description;

        public List<String> getImages() {
            return images;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getAppName() {
            return appName;
        }

        public String getDescription() {
            return description;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public double getAverageRating() {
            return averageRating;
        }
    }
    
}
