/*
 * Wraps one Yandex rewarded ad placement: load() builds a RewardedAdLoader on the UI thread,
 * onAdLoaded keeps the returned ad and attaches its event listener, and show() plays it, with each
 * SDK event passed on as a named onCallback. A failed load clears the ad and arms a retry delay
 * that grows with consecutive failures, which update(delta) counts down before calling load again.
 * Showing drops the ad, and dismissal or a failed show starts a fresh load, so a new ad is fetched
 * after each use.
 */
package com.mibevan.libsdk.ad.yandex;

import android.util.Log;

import androidx.annotation.NonNull;

import com.mibevan.libsdk.ad.AdUtil;
import com.mibevan.libsdk.ad.BaseAd;
import com.mibevan.libsdk.service.AppsFlyerService;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

public class RewardVideo extends BaseAd {
	private static final String OnRewardVideoClick = "onRewardVideoClick";
	private static final String OnRewardVideoClose = "onRewardVideoClose";
	private static final String OnRewardVideoLoaded = "onRewardVideoLoaded";
	private static final String OnRewardVideoLoadFail = "onRewardVideoLoadFail";
	private static final String OnRewardVideoPlayFailed = "onRewardVideoPlayFailed";
	private static final String OnRewardVideoReward = "onRewardVideoReward";
	private static final String OnRewardVideoShow = "onRewardVideoShow";

	private static final String TAG = RewardVideo.class.getSimpleName();
	private RewardedAd ad;
	/**
	 * Time left before the next automatic load, in the units update receives as delta; zero means
	 * no retry is pending.
	 */
	private float retryCountdown;
	/**
	 * Consecutive failed loads since the last success; it sets the length of the next retry delay.
	 */
	private int retryCnt;
	private boolean isAdReady;
	private boolean isLoading;

	public RewardVideo(String placementID) {
		isLoading = false;
		isAdReady = false;
		retryCnt = 0;
		retryCountdown = 0;

		activity = AdUtil.getActivity();
		this.placementID = placementID;
	}

	/**
	 * Run after a successful load, so the next failure starts again from the shortest delay.
	 */
	private void cancelRetryCountdown() {
		retryCnt = 0;
		retryCountdown = 0;
	}


	private void onAdClicked() {
		Log.i(TAG, "Yandex_reward video clicked:placementID=" + placementID);
		onCallback(OnRewardVideoClick);
	}

	/**
	 * Reports the close, then loads the next ad, because onAdShown has already dropped this one.
	 */
	private void onAdDismissed() {
		Log.i(TAG, "Yandex_reward video dismissed:placementID=" + placementID);
		onCallback(OnRewardVideoClose);
		load(null);
	}

	/**
	 * Flags are reset before the callback, so isReady answers false from inside it. With retryCnt
	 * at 0 the first failure waits 30, the second 60 and the third 90, until onAdLoaded resets the
	 * count.
	 */
	private void onAdFailedToLoad(int errorCode, String message) {
		Log.i(TAG, "Yandex_reward video failed to load:placementID=" + placementID + ",code=" + errorCode + ",message=" + message);

		ad = null;
		isAdReady = false;
		isLoading = false;
		onCallback(OnRewardVideoLoadFail, FAILED_TO_LOAD, errorCode, message);

		// retry later, waiting 30 more for every consecutive failure
		retryCountdown = ++retryCnt * 30;
	}

	private void onAdFailedToShow(int errorCode, String message) {
		Log.i(TAG, "Yandex_reward video failed to show:placementID=" + placementID);
		// The ad that failed to show is spent: drop it and fetch the next one.
		ad = null;
		onCallback(OnRewardVideoPlayFailed, FAILED_TO_SHOW, errorCode, message);
		load(null);
	}

	/**
	 * The ad is stored and marked ready before OnRewardVideoLoaded fires, so isReady is already
	 * true inside that callback.
	 */
	private void onAdLoaded(@NonNull RewardedAd ad) {
		Log.i(TAG, "Yandex_reward video loaded:placementID=" + placementID);
		this.ad = ad;
		isAdReady = true;
		isLoading = false;
		cancelRetryCountdown();


		this.ad.setAdEventListener(new RewardedAdEventListener() {
			@Override
			public void onAdClicked() {
				RewardVideo.this.onAdClicked();
			}

			@Override
			public void onAdDismissed() {
				RewardVideo.this.onAdDismissed();
			}

			@Override
			public void onAdFailedToShow(@NonNull AdError adError) {
				RewardVideo.this.onAdFailedToShow(adError.hashCode(), adError.getDescription());
			}

			@Override
			public void onAdImpression(ImpressionData impressionData) {
				// Revenue is reported only when the SDK supplies impression data.
				if (impressionData == null) {
					return;
				}

				AppsFlyerService.reportAdRevenue_Yandex(impressionData.getRawData());

			}

			@Override
			public void onAdShown() {
				RewardVideo.this.onAdShown();
			}

			@Override
			public void onRewarded(@NonNull Reward reward) {
				onCallback(OnRewardVideoReward);
			}
		});
		onCallback(OnRewardVideoLoaded);
	}

	/**
	 * Clearing the ad makes isReady false, so a repeated show reports not ready instead of
	 * replaying it; the next load comes from onAdDismissed or onAdFailedToShow.
	 */
	private void onAdShown() {
		Log.i(TAG, "Yandex_reward video showed:placementID=" + placementID);
		ad = null;
		onCallback(OnRewardVideoShow);
	}

	/**
	 * Needs both a held ad and the ready flag; onAdShown clears only the ad, which is enough to
	 * make this false.
	 */
	public boolean isReady() {
		return ad != null && isAdReady;
	}

	/**
	 * The ad check runs on the UI thread, so while an ad is held the call does nothing until that
	 * ad is shown or discarded.
	 */
	public void load(final String extraInfo) {
		Log.i(TAG, "Yandex_reward load:placementID=" + placementID);

		AdUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ad == null) {
					// Starting a load clears any pending retry, so update() does not launch a
					// second request on top of this one; the failure count is kept until a load
					// succeeds.
					retryCountdown = 0;

					isLoading = true;
					isAdReady = false;

					final RewardedAdLoader loader = new RewardedAdLoader(activity);
					loader.setAdLoadListener(new RewardedAdLoadListener() {
						@Override
						public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
							RewardVideo.this.onAdFailedToLoad(adRequestError.getCode(), adRequestError.getDescription());
						}

						@Override
						public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
							RewardVideo.this.onAdLoaded(rewardedAd);
						}
					});

					final AdRequestConfiguration configuration = new AdRequestConfiguration.Builder(placementID).build();
					loader.loadAd(configuration);
				}
			}
		});
	}

	public void show() {
		AdUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!RewardVideo.this.isReady()) {
					// A show without a ready ad is reported as a play failure with code -1 rather
					// than silently ignored.
					onCallback(OnRewardVideoPlayFailed, WAS_NOT_READY_YET, -1, "NoReady");
					return;
				}
				ad.show(activity);
			}
		});
	}

	@Override
	public void update(float delta) {
		// Example: a delay of 30 with delta 0.5 per call reaches zero on the 60th call, which
		// clears the timer and issues a single load(null).
		if (retryCountdown > 0) {
			retryCountdown -= delta;
			if (retryCountdown <= 0) {
				retryCountdown = 0;
				load(null);
			}
		}
	}
}
