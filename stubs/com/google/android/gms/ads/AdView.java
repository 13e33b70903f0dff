// Stand-in for the ad SDK, which no registry here serves: a plain grey view of the banner's size
// that reports every load as loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private AdSize adSize = AdSize.BANNER;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Calls onAdLoaded at once, on the caller's thread. The SDK loads over the network, calls back
	 * later, and may call onAdFailedToLoad instead.
	 */
	public void loadAd(AdRequest request) {
		if (adListener != null)
			adListener.onAdLoaded();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.width * d), widthMeasureSpec),
				resolveSize((int) (adSize.height * d), heightMeasureSpec));
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
