// Stand-in for the GroMore (com.bytedance.msdk) ad SDK: reward granted by a reward video.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();
}
