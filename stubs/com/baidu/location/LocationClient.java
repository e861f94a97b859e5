// Stand-in for the location SDK's LocationClient (com.baidu.location). There is no location
// service of its own: start() and requestLocation() hand the listeners the platform's newest last
// known location (LocationManager, any provider), later on the main thread, as the SDK answers.
// Coordinates are passed on as the platform gives them (no conversion to the requested type).
// When the platform knows no location, no callback is made.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mStarted;

	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			Location last = lastKnownLocation();
			if (last == null) {
				return;
			}
			BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude(),
					last.getAccuracy());
			for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/** The options change nothing here (see LocationClientOption). */
	public void setLocOption(LocationClientOption option) {
	}

	/** Starts (or restarts) locating; a first fix follows. */
	public void start() {
		mStarted = true;
		requestLocation();
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mDeliver);
	}

	public void requestLocation() {
		if (mStarted) {
			mHandler.removeCallbacks(mDeliver);
			mHandler.post(mDeliver);
		}
	}

	private Location lastKnownLocation() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location best = null;
		for (String provider : lm.getAllProviders()) {
			Location l;
			try {
				l = lm.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				l = null;
			}
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		return best;
	}
}
