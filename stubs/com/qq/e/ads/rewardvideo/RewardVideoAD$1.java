// Stand-in for the GDT ad SDK, written from its callers: the init step of RewardVideoAD,
// which hands a POFactory to RewardVideoAD$1$1 on the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.pi.POFactory;

class RewardVideoAD$1 implements Runnable {
    final RewardVideoAD this$0;
    final Context val$a;
    final String val$b;
    final String val$c;
    final RewardVideoADListener val$d;

    RewardVideoAD$1(RewardVideoAD ad, Context context, String appId, String posId, RewardVideoADListener listener) {
        this.this$0 = ad;
        this.val$a = context;
        this.val$b = appId;
        this.val$c = posId;
        this.val$d = listener;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new RewardVideoAD$1$1(this, new POFactory()));
    }
}
