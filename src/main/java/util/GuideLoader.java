/*
 * loadJson reads the whole config file and returns the entry for one guide type. parseGuides then
 * turns that entry into GuideItem objects and appends them to the caller's list. Both methods fail
 * soft: a missing file, bad JSON or an absent type gives null, and null yields no guides.
 */
package util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import pager.GuideItem;

/**
 * Reads the video guides from their folder: guide.json holds, per guide type, per language, the
 * pages ({"video": file name in the folder, "text": page text}); English stands in for a missing
 * language, and pages whose video is absent are left out.
 */
public class GuideLoader {
    private static final String CONFIG_FILE = "guide.json";
    private static final String FALLBACK_LANGUAGE = "en";
    private static final GuideLoader instance = new GuideLoader();

    public static GuideLoader getInstance() {
        return instance;
    }

    public JSONObject loadJson(File folder, String lang, int type) {
        File file = new File(folder, CONFIG_FILE);
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the loop reads until it is full
            // because one read may return fewer bytes; if the stream ends early, only the bytes
            // read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            // The type number is looked up as a string key, e.g. type 2 reads the object stored
            // under "2".
            return new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8)).optJSONObject(String.valueOf(type));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void parseGuides(JSONObject json, List<GuideItem> guides, File folder, String lang, int type) {
        if (json == null) return;
        JSONArray pages = json.optJSONArray(lang);
        if (pages == null) pages = json.optJSONArray(FALLBACK_LANGUAGE);
        if (pages == null) return;
        for (int i = 0; i < pages.length(); i++) {
            JSONObject page = pages.optJSONObject(i);
            if (page == null) continue;
            File video = new File(folder, page.optString("video"));
            if (video.isFile()) {
                // Items are appended in the array's page order, and entries already in the list
                // are kept.
                guides.add(new GuideItem(video, page.optString("text")));
            }
        }
    }
}
