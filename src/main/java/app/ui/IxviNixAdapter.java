/*
 * Shows a list of voice coach entries in a RecyclerView, each row drawn from an immutable
 * CoachItem value. The adapter holds the current list, four caller-supplied callbacks and a theme
 * flag. onCreateViewHolder inflates a row, and onBindViewHolder passes the item at each position
 * to CoachViewHolder.bind. bind sets text, icons, visibilities and click handlers from the item's
 * flags and from darkTheme. CoachItem fields are final, so any state change, such as new download
 * progress or the start of test playback, means building new CoachItem values and handing a
 * replacement list to updateItems.
 */
package app.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.function.Function0;
import app.function.Function1;
import settings.AppSettings;
import app.util.ViewUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;

import running.tracker.gps.map.R;

/**
 * Row state lives entirely in the items list; the adapter adds only the dark or light choice when
 * picking drawables.
 */
public final class IxviNixAdapter extends RecyclerView.Adapter<IxviNixAdapter.CoachViewHolder> {

    /**
     * Value object for one row: all twelve fields are final, and equals and hashCode both cover
     * all twelve, so two items are equal only when every flag, string and the progress value
     * match.
     */
    public static final class CoachItem {
        private final int headImageResId;
        @NonNull
        private final String name;
        @NonNull
        private final String language;
        private final boolean selected;
        private final boolean isSystemDefault;
        @NonNull
        private final String enginePackage;
        private final boolean defaultEnabled;
        private final boolean testVoiceDownloaded;
        private final boolean realVoiceDownloaded;
        private final boolean realVoiceDownloading;
        /**
         * Passed unscaled to ProgressBar.setProgress while a download is running, so it must
         * already be in the bar's range.
         */
        private final int realVoiceDownloadProgress;
        private final boolean isPlayingTest;

        // Bits of defaultsMask select the default value for the matching parameter
        public CoachItem(int headImageResId, String name, String language, boolean selected, String enginePackage,
                         boolean isSystemDefault, boolean defaultEnabled, boolean testVoiceDownloaded,
                         boolean realVoiceDownloaded, boolean realVoiceDownloading, int realVoiceDownloadProgress,
                         boolean isPlayingTest, int defaultsMask, DefaultConstructorMarker marker) {
            // Only bits 0x10 through 0x800 are tested, so the first four arguments are always used
            // as given. For example, mask 0x440 replaces defaultEnabled with true and
            // realVoiceDownloadProgress with 0, and every other argument passes through. The
            // marker argument is not read.
            this(headImageResId, name, language, selected,
                    (defaultsMask & 0x10) != 0 ? "" : enginePackage,
                    (defaultsMask & 0x20) != 0 ? false : isSystemDefault,
                    (defaultsMask & 0x40) != 0 ? true : defaultEnabled,
                    (defaultsMask & 0x80) != 0 ? false : testVoiceDownloaded,
                    (defaultsMask & 0x100) != 0 ? false : realVoiceDownloaded,
                    (defaultsMask & 0x200) != 0 ? false : realVoiceDownloading,
                    (defaultsMask & 0x400) != 0 ? 0 : realVoiceDownloadProgress,
                    (defaultsMask & 0x800) != 0 ? false : isPlayingTest);
        }

        /**
         * name, language and enginePackage must be non-null, because equals and hashCode call
         * methods on them without checks.
         */
        public CoachItem(
                int headImageResId,
                @NonNull String name,
                @NonNull String language,
                boolean selected,
                @NonNull String enginePackage,
                boolean isSystemDefault,
                boolean defaultEnabled,
                boolean testVoiceDownloaded,
                boolean realVoiceDownloaded,
                boolean realVoiceDownloading,
                int realVoiceDownloadProgress,
                boolean isPlayingTest
        ) {
            this.headImageResId = headImageResId;
            this.name = name;
            this.language = language;
            this.selected = selected;
            this.isSystemDefault = isSystemDefault;
            this.enginePackage = enginePackage;
            this.defaultEnabled = defaultEnabled;
            this.testVoiceDownloaded = testVoiceDownloaded;
            this.realVoiceDownloaded = realVoiceDownloaded;
            this.realVoiceDownloading = realVoiceDownloading;
            this.realVoiceDownloadProgress = realVoiceDownloadProgress;
            this.isPlayingTest = isPlayingTest;
        }

        public int getHeadImageResId() {
            return headImageResId;
        }

        @NonNull
        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isSystemDefault() {
            return isSystemDefault;
        }

        public boolean isTestVoiceDownloaded() {
            return testVoiceDownloaded;
        }

        public boolean isRealVoiceDownloaded() {
            return realVoiceDownloaded;
        }

        public boolean isRealVoiceDownloading() {
            return realVoiceDownloading;
        }

        public int getRealVoiceDownloadProgress() {
            return realVoiceDownloadProgress;
        }

        public boolean isDefaultEnabled() {
            return defaultEnabled;
        }

        public boolean isPlayingTest() {
            return isPlayingTest;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CoachItem)) {
                return false;
            }
            CoachItem other = (CoachItem) o;
            return headImageResId == other.headImageResId
                    && name.equals(other.name)
                    && language.equals(other.language)
                    && selected == other.selected
                    && enginePackage.equals(other.enginePackage)
                    && isSystemDefault == other.isSystemDefault
                    && defaultEnabled == other.defaultEnabled
                    && testVoiceDownloaded == other.testVoiceDownloaded
                    && realVoiceDownloaded == other.realVoiceDownloaded
                    && realVoiceDownloading == other.realVoiceDownloading
                    && realVoiceDownloadProgress == other.realVoiceDownloadProgress
                    && isPlayingTest == other.isPlayingTest;
        }

        @Override
        public int hashCode() {
            // Combines the fields in the same order equals compares them, using the usual
            // multiply-by-31 scheme, so equal items hash equally; Boolean.hashCode yields 1231 for
            // true and 1237 for false.
            return ((((((((((Integer.hashCode(headImageResId) * 31 + name.hashCode()) * 31 + language.hashCode())
                    * 31 + Boolean.hashCode(selected)) * 31 + enginePackage.hashCode()) * 31
                    + Boolean.hashCode(isSystemDefault)) * 31 + Boolean.hashCode(defaultEnabled)) * 31
                    + Boolean.hashCode(testVoiceDownloaded)) * 31 + Boolean.hashCode(realVoiceDownloaded)) * 31
                    + Boolean.hashCode(realVoiceDownloading)) * 31 + Integer.hashCode(realVoiceDownloadProgress)) * 31
                    + Boolean.hashCode(isPlayingTest);
        }

        @Override
        public String toString() {
            return "CoachItem(headImageResId=" + headImageResId + ", name=" + name + ", language=" + language
                    + ", isSelected=" + selected + ", enginePackage=" + enginePackage + ", isSystemDefault="
                    + isSystemDefault + "" + defaultEnabled + ", testVoiceDownloaded=" + testVoiceDownloaded
                    + ", realVoiceDownloaded=" + realVoiceDownloaded + ", realVoiceDownloading="
                    + realVoiceDownloading + ", realVoiceDownloadProgress=" + realVoiceDownloadProgress
                    + ", isPlayingTest=" + isPlayingTest + ")";
        }
    }

    private final boolean darkTheme;
    /**
     * Required: bind invokes it on row clicks without a null check.
     */
    private final Function1<CoachItem, Unit> onItemClick;
    /**
     * onPlayTestClick and onMoreClick may be null; bind checks each one before invoking it.
     */
    private final Function1<CoachItem, Unit> onPlayTestClick;
    private final Function1<CoachItem, Unit> onDownloadClick;
    private final Function0<Unit> onMoreClick;
    /**
     * Not final, because updateItems swaps in a new list; the list passed in is stored by
     * reference, not copied.
     */
    private List<CoachItem> items;

    public IxviNixAdapter(
            @NonNull List<CoachItem> items,
            @NonNull Function1<? super CoachItem, Unit> onItemClick,
            @Nullable Function1<? super CoachItem, Unit> onPlayTestClick,
            @Nullable Function1<? super CoachItem, Unit> onDownloadClick,
            @Nullable Function0<Unit> onMoreClick,
            boolean darkTheme
    ) {
        this.items = items;
        // The casts only drop the wildcard: each callback is invoked only with a CoachItem, which
        // any Function1 of a supertype of CoachItem accepts.
        this.onItemClick = (Function1<CoachItem, Unit>) onItemClick;
        this.onPlayTestClick = (Function1<CoachItem, Unit>) onPlayTestClick;
        this.onDownloadClick = (Function1<CoachItem, Unit>) onDownloadClick;
        this.onMoreClick = onMoreClick;
        this.darkTheme = darkTheme;
    }

    @NonNull
    @Override
    public CoachViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the root's layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_voice_coach, parent, false);
        return new CoachViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CoachViewHolder holder, int position) {
        // The list is read at bind time, so a replacement list must be in place before any change
        // is notified.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list and signals changes at positions 0 to newItems.size() - 1 only, with no
     * insertions or removals. It therefore fits a new list of the same length as the old one, for
     * example the same coaches with new download states.
     */
    public void updateItems(@NonNull List<CoachItem> newItems) {
        this.items = newItems;
        notifyItemRangeChanged(0, newItems.size());
    }

    /**
     * Inner, non-static class, so bind can reach the adapter's callbacks and darkTheme; child
     * views are looked up once here and reused on every bind.
     */
    public final class CoachViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView languageView;
        private final ImageView playTestView;
        private final ImageView moreView;
        private final ImageView downloadStatusView;
        private final ProgressBar downloadProgressBar;

        public CoachViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            playTestView = itemView.findViewById(R.id.iv_play_test);
            moreView = itemView.findViewById(R.id.iv_system_default_more);
            nameView = itemView.findViewById(R.id.tv_name);
            languageView = itemView.findViewById(R.id.tv_language);
            downloadStatusView = itemView.findViewById(R.id.iv_download_status);
            downloadProgressBar = itemView.findViewById(R.id.pb_download);
        }

        /**
         * Every visual state is set explicitly on each call, because a recycled holder still shows
         * the previous item's icons and visibilities until they are overwritten.
         */
        public void bind(@NonNull CoachItem item) {
            nameView.setText(item.getName());
            languageView.setText(AppSettings.getLanguageName(languageView.getContext()));
            // The same selected flag later decides whether the downloaded icon is visible or only
            // reserves its space.
            itemView.setSelected(item.isSelected());
            avatarView.setImageResource(item.getHeadImageResId());
            // The more button appears only on the system-default entry. Its listener is set only
            // while the button is visible, and a GONE view receives no clicks.
            int moreVisibility = item.isSystemDefault() ? View.VISIBLE : View.GONE;
            moreView.setVisibility(moreVisibility);
            if (moreVisibility == View.VISIBLE) {
                ViewUtils.setDebouncedClickListener$default(moreView, 0, v -> {
                    Function0<Unit> cb = onMoreClick;
                    if (cb != null) cb.invoke();
                    return Unit.INSTANCE;
                }, 1, null);
            }
            // Test playback is offered when the test voice is downloaded or for the system
            // default; for example, a non-default coach with testVoiceDownloaded false gets no
            // play button.
            int playTestVisibility = (item.isTestVoiceDownloaded() || item.isSystemDefault()) ? View.VISIBLE : View.GONE;
            playTestView.setVisibility(playTestVisibility);
            if (playTestVisibility == View.VISIBLE) {
                int playTestIconRes;
                // The icon is stop while a test is playing and play otherwise, each in a dark or
                // light variant, so there are four possible drawables.
                if (item.isPlayingTest()) {
                    playTestIconRes = (darkTheme ? R.drawable.ic_coach_voice_stop_play_test_dark
                            : R.drawable.ic_coach_voice_stop_play_test_light);
                } else {
                    playTestIconRes = (darkTheme ? R.drawable.ic_coach_voice_play_test_dark
                            : R.drawable.ic_coach_voice_play_test_light);
                }
                playTestView.setImageResource(playTestIconRes);
                // The lambda captures the item from this bind, so re-registering on every bind
                // keeps the callback tied to the row's current data.
                ViewUtils.setDebouncedClickListener$default(playTestView, 0, v -> {
                    Function1<CoachItem, Unit> cb = onPlayTestClick;
                    if (cb != null) cb.invoke(item);
                    return Unit.INSTANCE;
                }, 1, null);
            }
            // Three states: while downloading, only the progress bar shows; otherwise the bar
            // hides and the status icon shows either downloaded or needs-download.
            if (item.isRealVoiceDownloading()) {
                downloadStatusView.setVisibility(View.GONE);
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setProgress(item.getRealVoiceDownloadProgress());
            } else {
                downloadProgressBar.setVisibility(View.GONE);
                if (item.isRealVoiceDownloaded() || item.isSystemDefault()) {
                    int iconRes = darkTheme ? R.drawable.ic_coach_voice_downloaded_dark : R.drawable.ic_coach_voice_downloaded_light;
                    downloadStatusView.setImageResource(iconRes);
                    // Unselected rows get INVISIBLE rather than GONE, so the icon keeps its space
                    // and the row layout does not shift when selection changes.
                    downloadStatusView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
                } else {
                    int iconRes = darkTheme ? R.drawable.ic_coach_voice_need_download_dark : R.drawable.ic_coach_voice_need_download_light;
                    downloadStatusView.setImageResource(iconRes);
                    // The needs-download icon shows whether or not the row is selected.
                    downloadStatusView.setVisibility(View.VISIBLE);
                }
            }
            // A tap anywhere on the row passes the bound item to the required onItemClick.
            ViewUtils.setDebouncedClickListener$default(itemView, 0, v -> {
                onItemClick.invoke(item);
                return Unit.INSTANCE;
            }, 1, null);
        }
    }
}
