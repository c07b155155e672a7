// Stand-in for the GDT ad SDK, written from its callers: builds the reward video delegate.
package com.qq.e.comm.pi;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class POFactory {
    public RewardVideoADDelegate getRewardVideoADDelegate(Context context, String appId, String posId,
                                                          RewardVideoAD.ADListenerAdapter adapter) {
        return new RewardVideoADDelegate(adapter);
    }
}
