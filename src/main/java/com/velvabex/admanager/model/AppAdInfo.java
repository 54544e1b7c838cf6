/*
 * Plain holder for a platform's app id, key and name strings.
 */
package com.velvabex.admanager.model;

public class AppAdInfo {
    public String appId;
    public String appKey;
    public String appName;
}
