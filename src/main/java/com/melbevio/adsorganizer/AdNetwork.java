/*
 * Identifies which ad SDK backs an ad, as returned by adNetwork().
 */
package com.melbevio.adsorganizer;

public enum AdNetwork {
    AD_MOB,
    AD_FALCON,
    VUNGLE,
}
