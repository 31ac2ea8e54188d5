/*
 * Splash screen that either waits briefly and opens MainActivity, or waits up to 30 seconds for an
 * app open ad from MyApplication. The stored ad count decides which path runs, and onCreate then
 * sets that count to 1. On the ad path, a timer polls the application's adState each second and
 * requests the show once it reads ADS_SHOWED_FULL_SCREEN. Outcomes come back through
 * resultCallback into onHandleCheckAdsComplete, which opens main after a dismissal or a failed
 * show.
 */
package com.telnovik.car.wallpaper.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.telnovik.car.wallpaper.MyApplication;
import com.telnovik.car.wallpaper.R;

import wallpaper.AdCountStore;
import app.wallpaper.download.Logger;

public class FirstScreenActivity extends AppCompatActivity {
    /**
     * Bound once in the constructor, so the application always receives the same callback object.
     */
    private final FirstScreenActivity.ResultCallback<AdState> resultCallback;
    private CountDownTimer countDownTimer;

    public FirstScreenActivity() {
        resultCallback = this::onHandleCheckAdsComplete;
    }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Keeps the screen on through the wait of up to 30 seconds.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_first_screen);
    // A count of zero takes the plain path; any count above zero makes the splash wait for an ad.
    if (AdCountStore.getInstance(this).getAdCount()>0){
      Application app = getApplication();
      if (!(app instanceof MyApplication)) {
        Logger.getInstance().log("Failed to cast application to MyApplication.");
        navigateToMain();
        return;
      }
      // Runs 30 seconds with one tick per second, so adState is checked about thirty times.
      countDownTimer = new CountDownTimer(30000L, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          Logger.getInstance().log("Time:" + millisUntilFinished);
          // app was checked above to be a MyApplication. Each tick either acts on
          // ADS_SHOWED_FULL_SCREEN or calls updateAdState, which sets that state once a fresh ad
          // is held.
          if (((MyApplication) app).adState == AdState.ADS_SHOWED_FULL_SCREEN) {
            Logger.getInstance().log("STOP");
            if (countDownTimer != null) {
              countDownTimer.cancel();
            }
            // After cancel, no further ticks or onFinish run, and the show request and its
            // outcomes take over.
            requestAd();

          } else {
            ((MyApplication) app).updateAdState();
          }
        }

        @Override
        public void onFinish() {
          Logger.getInstance().log("onFinish");
          Application application = getApplication();
          if (!(application instanceof MyApplication)) {
            navigateToMain();
          } else {
            // Reports whatever state the application holds when time runs out.
            resultCallback.onResult(((MyApplication) application).adState);
            // ADS_NOT_AVAILABLE has no case in onHandleCheckAdsComplete, so it is sent again as
            // ADS_FAILED_TO_SHOW_FULL to open main.
            if (((MyApplication) application).adState==AdState.ADS_NOT_AVAILABLE){
              resultCallback.onResult(AdState.ADS_FAILED_TO_SHOW_FULL);
            }
            // Only a screen still waiting (main not opened) asks for the ad.
            if (!isFinishing()) {
              requestAd();
            }
          }
        }
      };
    }else {
      // On the plain path, main opens after two seconds and the ticks do nothing.
      countDownTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {


        }

        @Override
        public void onFinish() {
          navigateToMain();
        }
      };
    }
    countDownTimer.start();
    // Written after the timer starts, so later launches take the ad path.
    AdCountStore.getInstance(this).setAdCount(1);
  }

    /**
     * A screen destroyed before its timer ends (left, or recreated on rotation) opens nothing.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * NONE and ADS_NOT_AVAILABLE match no case and change nothing; ADS_SHOWED_FULL_SCREEN keeps
     * the splash open while the ad is on screen.
     */
    private void onHandleCheckAdsComplete(AdState adState) {
        switch (adState) {
            case ADS_SHOWED_FULL_SCREEN:
                break;
            case ADS_DISMISSED_STAR_N:
            case ADS_FAILED_TO_SHOW_FULL:
                navigateToMain();
                // Cancelling stops onFinish from reporting again after main has been opened.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
        }
    }

    /**
     * Falls back to main when the application is not a MyApplication, so the splash never waits
     * with no way to get an ad.
     */
    private void requestAd() {
        Application application = getApplication();
        if (!(application instanceof MyApplication)) {
            navigateToMain();
        } else {
            ((MyApplication) application).checkAdsFromActivity(FirstScreenActivity.this, FirstScreenActivity.this.resultCallback);
        }
    }

    /**
     * Several outcomes can arrive (timer end, ad dismissed, failed show); only the first one opens
     * main, and the splash finishes so it does not stay under it.
     */
    public void navigateToMain() {
        if (isFinishing()) {
            return;
        }
        Logger.getInstance().log("startMainActivity");
        Intent intent = new Intent(FirstScreenActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public enum AdState {NONE, ADS_SHOWED_FULL_SCREEN, ADS_DISMISSED_STAR_N, ADS_FAILED_TO_SHOW_FULL, ADS_NOT_AVAILABLE}


    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
