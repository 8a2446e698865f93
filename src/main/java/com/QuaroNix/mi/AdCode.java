/*
 * Integer codes that jsEvent matches to pick which page channel receives an ad event.
 */
package com.QuaroNix.mi;

public class AdCode {
    public static int OPENADSDK = 100;
    public static int SplashAd = 101;
    public static int RewardVideoAd = 102;
    public static int FullScreenVideoAd = 103;
    public static int BannerExpressAd = 104;
    public static int InteractionAd = 105;
}
