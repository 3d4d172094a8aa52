/*
 * Stand-in for the Google Mobile Ads SDK's RewardItem (ad services are not rebuilt here): the
 * reward a watched video gives; the game reads nothing from it.
 */
package com.google.android.gms.ads.reward;

public class RewardItem {
}
