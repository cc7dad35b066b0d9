/*
 * Parses the JSON config text from getConfigJson and reads one integer field if it is present;
 * every path returns true, including empty text or a parse error.
 */
package app.util;

import android.content.Context;

import app.ads.AdUrlBuilder;
import app.util2.StringDecoder;

import org.json.JSONObject;

public class ConfigChecker extends AdUrlBuilder {

	public static boolean checkConfig(Context context){
		String url =getConfigJson(context);
		if(!url.equals("")){
			try {
				JSONObject json = new JSONObject(url);
				if(json.has(StringDecoder.decode("", ""))) {
					json.getInt(StringDecoder.decode("", ""));
					return true;
				}
			} catch (Exception ignored) {ignored.printStackTrace();
			}
		}
		return true;
	}

}
