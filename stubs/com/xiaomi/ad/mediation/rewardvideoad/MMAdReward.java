/* Stand-in for the Mi ad SDK's reward, which the app receives and doesn't read. */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
