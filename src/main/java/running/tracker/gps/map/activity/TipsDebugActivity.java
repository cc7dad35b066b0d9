/*
 * Debug screen that lists every voice prompt template, grouped by key, as one block of text.
 * loadTips reads key names from index 0 up to the first empty name. For each key, getTipLines
 * reads prompt texts from index 0 up to the first empty text. formatTip fills each template's
 * format placeholders with 0. The joined, trimmed text goes into the binding's title view, so
 * getLayoutView must assign the binding before setupContent runs.
 */
package running.tracker.gps.map.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import app.base2.BaseActivity;
import app.util.AlertSettings;
import app.databinding.TipsDebugBinding;
import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import kotlin.sequences.SequencesKt;

import running.tracker.gps.map.R;

public final class TipsDebugActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    private TipsDebugBinding binding;

    /**
     * Stops at the first empty prompt text, so no prompts after a gap are read.
     */
    private final List<String> getTipLines(int index) {
        List<String> tips = new ArrayList<>();
        int idx = 0;

        while (true) {
            String tipText = AlertSettings.VoicePromptTable.getPromptText(this, index, idx);
            if (tipText.length() == 0) {
                return tips;
            }

            tips.add(formatTip(tipText));
            ++idx;
        }
    }

    /**
     * Each key produces a line "key:", then its prompts indented by two spaces (or one fallback
     * line if it has none), then a blank line. The final trim removes the trailing blank lines.
     */
    private final void loadTips() {
        StringBuilder builder = new StringBuilder();
        int index = 0;

        while (true) {
            String keyName = AlertSettings.VoicePromptTable.getKeyName(index);
            if (keyName.length() == 0) {
                TipsDebugBinding binding = this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
                    binding = null;
                }

                binding.titleView.setText(StringsKt.trim(builder.toString()).toString());
                return;
            }

            builder.append(keyName);
            builder.append(':');
            builder.append('\n');

            List<String> tips = getTipLines(index);
            if (tips.isEmpty()) {
                builder.append("  ");
                builder.append(StringDecoder.decode("", ""));
                builder.append('\n');
            } else {
                for (String tip : tips) {
                    builder.append("  ");
                    builder.append(tip);
                    builder.append('\n');
                }
            }

            builder.append('\n');
            ++index;
        }
    }

    // Fills every format placeholder of the tip with 0 so the template can be previewed.
    private final String formatTip(String rawTip) {
        // Each regex match is one placeholder, and group 1 holds its optional marker. The marker
        // text after its first character is parsed as a 1-based index; an empty marker means the
        // placeholder takes its position automatically.
        Regex priorityRegex = new Regex(StringDecoder.decode("", ""));
        List<MatchResult> priorityMatches = SequencesKt.toList(priorityRegex.findAll(rawTip, 0));
        if (priorityMatches.isEmpty()) {
            return rawTip;
        }

        Map<Integer, Object> explicitPriorities = new LinkedHashMap<>();
        List<Object> autoAssignable = new ArrayList<>();

        for (MatchResult match : priorityMatches) {
            String marker = CollectionsKt.getOrNull(match.getGroupValues(), 1);
            if (marker == null) {
                marker = "";
            }

            if (marker.length() > 0) {
                // A marker whose remainder does not parse as a number is dropped and counts toward
                // neither group.
                Integer priorityIndex = StringsKt.toIntOrNull(StringsKt.drop(marker, 1));
                if (priorityIndex != null) {
                    explicitPriorities.put(priorityIndex, 0);
                }
            } else {
                autoAssignable.add(0);
            }
        }

        Integer maxExplicitIndex = (Integer) CollectionsKt.maxOrNull(explicitPriorities.keySet());
        // The argument count is the larger of the highest explicit index and the number of
        // automatic placeholders. For example, explicit index 3 plus two automatic placeholders
        // gives max(3, 2) = 3 zero arguments.
        int priorityCount = Math.max(
                maxExplicitIndex != null ? maxExplicitIndex : 0,
                autoAssignable.size()
        );
        // If no usable index remains, for example when the only explicit index is 0, the template
        // is returned unformatted.
        if (priorityCount == 0) {
            return rawTip;
        }

        Object[] args = new Object[priorityCount];
        for (int i = 0; i < priorityCount; ++i) {
            args[i] = 0;
        }

        for (Map.Entry<Integer, Object> entry : explicitPriorities.entrySet()) {
            int priorityIndex = entry.getKey();
            Object value = entry.getValue();
            // Explicit indexes outside 1..count are skipped, and the rest shift from 1-based to
            // array slots. Every value is 0 anyway.
            if (1 <= priorityIndex && priorityIndex <= priorityCount) {
                args[priorityIndex - 1] = value;
            }
        }

        int autoIndex = 0;
        // Automatic placeholders fill slots from 0 in order, up to the argument count.
        for (Object value : autoAssignable) {
            int currentIndex = autoIndex++;
            if (currentIndex < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            if (currentIndex < priorityCount) {
                args[currentIndex] = value;
            }
        }

        // If formatting fails, for instance when a floating-point conversion receives an Integer
        // 0, the raw template is shown instead.
        try {
            Object[] formatArgs = Arrays.copyOf(args, priorityCount);
            return String.format(rawTip, Arrays.copyOf(formatArgs, formatArgs.length));
        } catch (Exception e) {
            return rawTip;
        }
    }

    @Override
    public void setupContent() {
        loadTips();
    }

    @Override
    public void onAfterCreate() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(StringDecoder.decode("", ""));
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public View getLayoutView() {
        // This is where the binding used by loadTips is assigned.
        binding = TipsDebugBinding.inflate(getLayoutInflater());
        TipsDebugBinding bind = binding;
        if (bind == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
            bind = null;
        }

        return bind.getRoot();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tips_debug;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final void start(Context context) {
            // Launches the debug screen; the context is used without a null check.
            context.startActivity(new Intent(context, TipsDebugActivity.class));
        }
    }
}
