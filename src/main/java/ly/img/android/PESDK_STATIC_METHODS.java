package ly.img.android;

import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the app's context, handed in once by the app at its start.
 */
public final class PESDK_STATIC_METHODS {

	private static Context context;

	public static void init(Context context) {
		PESDK_STATIC_METHODS.context = context.getApplicationContext();
	}

	public static Resources getAppResource() {
		return context.getResources();
	}
}
