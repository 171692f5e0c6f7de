package com.cysano.common.permission.bean;

/**
 * One row of PrivacyPolicyDialog's permission list.
 */
public class PermissionBean {
    public String permissionName;
    public String permissionMessage;
}
