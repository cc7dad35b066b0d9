/*
 * Serializable holder of eight share strings: title, goset, done, app name, three colors and data.
 * Values are gathered in Builder from setAppName, from mergeFrom of an existing ShareInfo, or from
 * parseConfig reading a JSON config. build copies them through the static accessors into an
 * instance, and toJson writes them back out under snake_case keys. Later Builder calls overwrite
 * earlier ones, so the order of merge and parse decides which value wins.
 */
package share;

import android.text.TextUtils;

import util.StringEncoder;

import java.io.Serializable;

import org.json.JSONObject;

public class ShareInfo implements Serializable {

    private String title;
    private String goset;
    private String done;
    private String appName;
    private String startColor;
    private String endColor;
    private String snColor;
    private String data;

    /**
     * Reads each Builder field through its static accessor; the instance holds its own copy of the
     * eight strings from then on.
     */
    public ShareInfo(Builder builder) {
        appName = Builder.getAppName(builder);
        startColor = Builder.getStartColor(builder);
        endColor = Builder.getEndColor(builder);
        snColor = Builder.getSnColor(builder);
        title = Builder.getTitle(builder);
        goset = Builder.getGoset(builder);
        done = Builder.getDone(builder);
        data = Builder.getData(builder);
    }


    public static Builder builder() {
        return new Builder();
    }

    public String getAppName() {
        return appName;
    }

    public String getData() {
        return data;
    }

    public String getDone() {
        return done;
    }

    public String getEndColor() {
        return endColor;
    }

    public String getGoset() {
        return goset;
    }

    /**
     * On Android's JSONObject, a null value passed to put removes the key, so unset fields are
     * left out of the output. Any exception is printed, and the fields already written are still
     * returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", getTitle());
            jsonObject.put("goset", getGoset());
            jsonObject.put("done", getDone());
            jsonObject.put("app_name", getAppName());
            jsonObject.put("start_color", getStartColor());
            jsonObject.put("end_color", getEndColor());
            jsonObject.put("sn_color", getSnColor());
            jsonObject.put("data", getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getSnColor() {
        return snColor;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String title;
        private String goset;
        private String done;
        private String appName;
        private String startColor;
        private String endColor;
        private String snColor;

        private String data;


        public Builder setAppName(String appName) {
            // Only this setter exists, and it stores the value after StringEncoder.encode rather
            // than as given.
            this.appName = StringEncoder.encode(appName);
            return this;
        }

        public ShareInfo build() {
            return new ShareInfo(this);
        }

        static String getAppName(Builder builder) {
            return builder.appName;
        }

        static String getData(Builder builder) {
            return builder.data;
        }

        static String getDone(Builder builder) {
            return builder.done;
        }

        static String getEndColor(Builder builder) {
            return builder.endColor;
        }

        static String getGoset(Builder builder) {
            return builder.goset;
        }

        static String getSnColor(Builder builder) {
            return builder.snColor;
        }

        static String getStartColor(Builder builder) {
            return builder.startColor;
        }

        static String getTitle(Builder builder) {
            return builder.title;
        }

        /**
         * Copies only non-empty fields from the source, keeping the builder's values where the
         * source is null or "". Data is never copied. appName is taken as stored and not encoded
         * again; a null source returns the builder unchanged.
         */
        public Builder mergeFrom(ShareInfo shareInfo) {
            if (shareInfo == null) {
                return this;
            }

            if (!TextUtils.isEmpty(shareInfo.getAppName())) {
                this.appName = shareInfo.getAppName();
            }
            if (!TextUtils.isEmpty(shareInfo.getStartColor())) {
                this.startColor = shareInfo.getStartColor();
            }
            if (!TextUtils.isEmpty(shareInfo.getEndColor())) {
                this.endColor = shareInfo.getEndColor();
            }
            if (!TextUtils.isEmpty(shareInfo.getSnColor())) {
                this.snColor = shareInfo.getSnColor();
            }
            if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                this.title = shareInfo.getTitle();
            }
            if (!TextUtils.isEmpty(shareInfo.getGoset())) {
                this.goset = shareInfo.getGoset();
            }
            if (!TextUtils.isEmpty(shareInfo.getDone())) {
                this.done = shareInfo.getDone();
            }
            return this;
        }

        /**
         * Reads the colors, then per-language texts from multi_langtext[lang], then data from
         * steps. Example: config {"steps":{"protectapp":{"en":{"x":"abc"}}}} with lang "en", tag
         * "x" and type 1 sets data to "abc". Any failure, such as invalid JSON or a lang entry
         * that is not an object, is printed; fields set before it stay, and the builder is
         * returned.
         */
        public Builder parseConfig(String config, String lang, String tag, int type) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                // optString gives "" for a missing key, so the colors are always overwritten once
                // the config parses, even when the keys are absent.
                startColor = jsonObject.optString("start_color");
                endColor = jsonObject.optString("end_color");
                snColor = jsonObject.optString("sn_color");

                JSONObject languageJson = jsonObject.optJSONObject("multi_langtext");
                if (languageJson != null) {
                    JSONObject selectedLang = languageJson.optJSONObject(lang);
                    if (selectedLang != null) {
                        title = selectedLang.optString("title");
                        goset = selectedLang.optString("goset");
                        done = selectedLang.optString("done");
                    }
                }

                JSONObject stepsJson = jsonObject.optJSONObject("steps");
                if (stepsJson != null) {
                    // Type 2 reads the autostart section and type 1 the protectapp section; any
                    // other type, an empty tag, or a tag missing under lang leaves data as it was.
                    if (type == 2) {
                        JSONObject autoJson = stepsJson.optJSONObject("autostart");
                        if (autoJson != null && autoJson.has(lang)) {
                            JSONObject langJson = autoJson.optJSONObject(lang);
                            if (!TextUtils.isEmpty(tag) && langJson.has(tag)) {
                                data = langJson.optString(tag);
                            }
                        }
                    } else if (type == 1) {
                        JSONObject protectedJson = stepsJson.optJSONObject("protectapp");
                        if (protectedJson != null && protectedJson.has(lang)) {
                            JSONObject finalJson = protectedJson.optJSONObject(lang);
                            if (!TextUtils.isEmpty(tag) && finalJson.has(tag)) {
                                data = finalJson.optString(tag);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }
    }
}
