/*
 * Builds the reward video delegate once a factory is available and stores it on the enclosing ad
 * object. It then passes true to access$5000 and calls loadAD if the outer f flag is set.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class RewardVideoAD$1$1 implements Runnable {
   private RewardVideoAD$1 outer;
   private POFactory factory;

   RewardVideoAD$1$1(RewardVideoAD$1 outer, POFactory factory) {
      this.outer = outer;
      this.factory = factory;
   }

   @Override
   public void run() {
      try {
         if (this.factory != null) {
            this.outer.this$0.c = this.factory.getRewardVideoADDelegate(this.outer.val$a, this.outer.val$b, this.outer.val$c, new RewardVideoAD.ADListenerAdapter(this.outer.val$d));
            RewardVideoAD.access$5000(this.outer.this$0, true);
            if (this.outer.this$0.f) {
               this.outer.this$0.loadAD();
            }
         } else {
            RewardVideoAD.access$3600(this.outer.this$0, 2001);
         }
      } catch (Throwable e) {
         GDTLogger.e("Exception while init Core", e);
         RewardVideoAD.access$3600(this.outer.this$0, 2001);
      }

   }
}
