package com.melbevio.adsorganizer;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010021;
        public static final int adSizes=0x7f010022;
        public static final int adUnitId=0x7f010023;
        public static final int circleCrop=0x7f0100b5;
        public static final int imageAspectRatio=0x7f0100b4;
        public static final int imageAspectRatioAdjust=0x7f0100b3;
    }
    public static final class id {
        public static final int adjust_height=0x7f0c001d;
        public static final int adjust_width=0x7f0c001e;
        public static final int none=0x7f0c000e;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0d0003;
    }
    public static final class string {
        public static final int accept=0x7f060031;
        public static final int app_name=0x7f060016;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f060034;
        public static final int auth_google_play_services_client_google_display_name=0x7f060035;
        public static final int common_google_play_services_unknown_issue=0x7f060013;
        public static final int create_calendar_message=0x7f060036;
        public static final int create_calendar_title=0x7f060037;
        public static final int decline=0x7f060038;
        public static final int store_picture_message=0x7f06003b;
        public static final int store_picture_title=0x7f06003c;
    }
    public static final class style {
        public static final int Theme_IAPTheme=0x7f0900fd;
    }
    public static final class styleable {
        public static final int[] AdsAttrs=new int[]{0x7f010021,0x7f010022,0x7f010023};
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int[] LoadingImageView=new int[]{2130772147,2130772148,2130772149};
        public static final int LoadingImageView_circleCrop=2;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
    }
}
