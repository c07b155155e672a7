package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class RewardVideoAD$1$1 implements Runnable {
   private RewardVideoAD$1 b;
   private POFactory val$a;

   RewardVideoAD$1$1(RewardVideoAD$1 outer, POFactory factory) {
      this.b = outer;
      this.val$a = factory;
   }

   @Override
   public void run() {
      try {
         if (this.val$a != null) {
            // Runs once the factory is ready; builds the delegate from the outer call's captured
            // arguments, wrapping the listener in an adapter.
            this.b.this$0.c = this.val$a.getRewardVideoADDelegate(this.b.val$a, this.b.val$b, this.b.val$c, new RewardVideoAD.ADListenerAdapter(this.b.val$d));
            RewardVideoAD.access$5000(this.b.this$0, true);
            // A load requested before init finished is replayed here.
            if (this.b.this$0.f) {
               this.b.this$0.loadAD();
            }
         } else {
            // A null factory and any init exception both report error 2001.
            RewardVideoAD.access$3600(this.b.this$0, 2001);
         }
      } catch (Throwable e) {
         GDTLogger.e("Exception while init Core", e);
         RewardVideoAD.access$3600(this.b.this$0, 2001);
      }

   }
}
