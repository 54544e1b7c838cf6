/*
 * Platforms an SDK can register under; Invalid stands for none registered yet.
 */
package com.velvabex.admanager.model;

public enum AdPlatform {
    Invalid,
    XiaoMi,
    GroMore,
    M233,
    Oppo
}
