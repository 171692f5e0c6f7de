package com.cysano.adadapter;

public class Constans {
    // Placeholders: the vendor's hot line and ad page.
    public static final String AdLinkNum = "4000000000";
    public static final String AdLinkUrl = "https://www.vendor.example/ad/";
}
