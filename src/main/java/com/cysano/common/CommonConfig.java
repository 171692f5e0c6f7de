package com.cysano.common;

public class CommonConfig {
    public static CommonConfig sharedCommonConfig = new CommonConfig();

    // The store the app is published in; PermissionUtil compares it with "XIAOMI".
    public String market = "";
}
