/*
 * Shows one bundled image as a title-less dialog on top of an activity and reports taps on it to a
 * listener. load() must come first: it builds the ImageView and the Dialog, and until then
 * isLoaded() is false and show() and dismiss() have no dialog to act on. destory() dismisses and
 * drops the dialog, so showing it again needs another load().
 */
package com.fenvabex.componentpromointer.imp;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fenvabex.componentpromointer.R;

/**
 * Promo interstitial for the studio's other games: the bundled promo image in a dialog over the
 * game. Back closes it; a click on the image goes to the listener.
 */
public class PromoInter {
    private final Activity mActivity;
    private Dialog mDialog;
    /**
     * Starts as the empty DefaultImp, so a click before setPromoInterListener() has a listener to
     * call.
     */
    private IPromoInterListener mListener = new IPromoInterListener.DefaultImp();

    public PromoInter(Activity activity) {
        mActivity = activity;
    }

    public void load() {
        ImageView image = new ImageView(mActivity);
        image.setImageResource(R.drawable.promo_inter);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener is read when the click happens, so a listener set after load() still
                // gets the click.
                mListener.onClick();
            }
        });
        mDialog = new Dialog(mActivity);
        // Must come before setContentView(), because window features have to be requested before
        // content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(image);
    }

    public boolean isLoaded() {
        return mDialog != null;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void destory() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Set back to null so isLoaded() turns false and a second destory() does nothing.
            mDialog = null;
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setPromoInterListener(IPromoInterListener listener) {
        mListener = listener;
    }

    public interface IPromoInterListener {
        void onClick();

        class DefaultImp implements IPromoInterListener {
            @Override
            public void onClick() {
            }
        }
    }
}
