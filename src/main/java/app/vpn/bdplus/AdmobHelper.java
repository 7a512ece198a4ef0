/*
 * Wraps one banner: the setters store the target layout, unit id and size, buildAdsRequest makes
 * the AdView and the request, and loadAdsRequest loads it. The setters must run before
 * buildAdsRequest, and buildAdsRequest before loadAdsRequest.
 */
package app.vpn.bdplus;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/** Puts a banner ad into the given layout and loads it. */
public class AdmobHelper {

	private final Context context;

	private RelativeLayout bannerView;

	private String bannerId;

	private AdSize bannerSize;

	private AdView adView;

	private AdRequest adRequest;

	public AdmobHelper(Context context) {
		this.context = context;
	}

	public void setMobileAdsId(String appId) {
		MobileAds.initialize(context, appId);
	}

	public void setBannerView(RelativeLayout view) {
		bannerView = view;
	}

	public void setBannerId(String id) {
		bannerId = id;
	}

	public void setBannerSize(AdSize size) {
		bannerSize = size;
	}

	public void buildAdsRequest() {
		adView = new AdView(context);
		adView.setAdSize(bannerSize);
		adView.setAdUnitId(bannerId);
		// Emptying the layout first leaves a single banner in it when buildAdsRequest runs again.
		bannerView.removeAllViews();
		bannerView.addView(adView);
		adRequest = new AdRequest.Builder().build();
	}

	public void loadAdsRequest() {
		// adView and adRequest stay null until buildAdsRequest has run.
		adView.loadAd(adRequest);
	}
}
