/*
 * Places ads at random. LoadBannerAdds adds a smart-size banner to a given container on about one
 * call in three. LoadInterstitialAdds, when a network is up, shows a blocking progress dialog,
 * loads a full-screen ad and shows it once loaded, on about one call in six. Both draw their odds
 * from Global.getRandomIntegerBetweenRange and take their ad unit ids from string resources. Any
 * exception inside either method is caught and dropped, so callers never see a failure.
 */
package com.fenvorio.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fenvorio.R;

public class AdsServer {

    public static void LoadBannerAdds(final Context context, final FrameLayout adContainer) {

        int i = 0;
        try {
            // Banner is shown on roughly one in three calls
            i = (int) Global.getRandomIntegerBetweenRange(1.0, 3.0);
            // getRandomIntegerBetweenRange(1.0, 3.0) yields 1, 2 or 3, so only the value 3 adds a
            // banner; on the other two values the container is left untouched.
            if (i == 3) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(context.getString(R.string.banner_whatsweb_admob));
                adContainer.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {

        }
    }


    public static void LoadInterstitialAdds(Context context) {

        int i = 0;
        try {
            if (Global.isOnline(context)) {
                // Interstitial is shown on roughly one in six calls
                i = (int) Global.getRandomIntegerBetweenRange(1.0, 6.0);
                // The range 1.0 to 6.0 yields a whole value from 1 through 6, and only 3 goes on
                // to load an ad.
                if (i == 3) {
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    // The user cannot dismiss the dialog; only the listener callbacks below close
                    // it, whether the ad loaded, failed or was closed.
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();

                    AdRequest adRequest = new AdRequest.Builder().build();

                    final InterstitialAd interstitial = new InterstitialAd(context);
                    interstitial.setAdUnitId(context.getString(R.string.interstitial_whatsweb_admob));
                    interstitial.loadAd(adRequest);

                    //ADS Listner For display it
                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            if (interstitial != null && interstitial.isLoaded()) {
                                interstitial.show();
                                progressDialog.dismiss();
                            }
                        }


                        public void onAdFailedToLoad(int errorCode) {
                            progressDialog.dismiss();
                        }

                        public void onAdClosed() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }


        } catch (Exception e) {

        }
    }

}
