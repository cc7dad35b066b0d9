/*
 * Reports the device maker as a lowercase string, using Build.MANUFACTURER unless it matches one
 * fixed value, in which case Build.BRAND is used.
 */
package app.util;

import android.os.Build;

import app.util2.StringDecoder;

/* Info about current device */
public class DeviceInfo {

	/* constants */

	public static final String stringOne = StringDecoder.decode("", "");
	public static final String stringTwo = StringDecoder.decode("", "");
	public static final String stringThree = StringDecoder.decode("", "");
	public static final String stringFour = StringDecoder.decode("", "");


	/** Device's Maker **/
	public static String getDeviceMaker() {
		String deviceMaker = Build.MANUFACTURER;
		if (StringDecoder.decode("", "").equals(deviceMaker)) {
			deviceMaker = Build.BRAND;
		}

		// A null maker becomes an empty string, so toLowerCase cannot throw and callers always get
		// a non-null result.
		if(null == deviceMaker) {
			deviceMaker = "";
		}

		deviceMaker = deviceMaker.toLowerCase();
		return deviceMaker;
	}
}
