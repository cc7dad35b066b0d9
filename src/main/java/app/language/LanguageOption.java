/*
 * An immutable pair of a display name and a Locale, both set once in the constructor and only read
 * afterwards.
 */
package app.language;

import java.util.Locale;

/** One language the app can be shown in: its name in that language and its locale. */
public class LanguageOption {
    private final String name;
    private final Locale locale;

    public LanguageOption(String name, Locale locale) {
        this.name = name;
        this.locale = locale;
    }

    public String getName() {
        return name;
    }

    public Locale getLocale() {
        return locale;
    }
}
