package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;

import java.util.List;
import java.util.concurrent.TimeUnit;

import running.tracker.gps.map.R;

import xn.d_2;

/**
 * <pre>
 *     desc   : Factory for the default configuration built from the color resources
 * </pre>
 */
public final class ConfigFactory {

    public static final ConfigFactory INSTANCE = new ConfigFactory();

    private ConfigFactory() {}

 
    public static wn.b_2 createDefaultConfig(Resources resources) {
        Intrinsics.checkNotNullParameter(resources, "resources");

        // size list
        List particleSizeList = kotlin.collections.CollectionsKt.listOf(new yn.b_2(12, 6f, 0f, 4, null));

        // color list
        List overlayColors = kotlin.collections.CollectionsKt.listOf(new Integer[]{resources.getColor(R.color.lt_yellow), resources.getColor(R.color.lt_orange), resources.getColor(R.color.lt_purple), resources.getColor(R.color.lt_pink)});

        // timeout configuration
        d_2 timeout = new xn.c(5L, TimeUnit.SECONDS).c(100);
        
        wn.e_2 emitBounds = new wn.e_2.b_2(0.0, 0.0)
                .a(new wn.e_2.b_2(1.0, 0.0));

        // build the complete configuration
        wn.b_2 config = new wn.b_2(
                90,
                360,
                10f,
                15f,
                0.9f,
                particleSizeList,
                overlayColors,
                null,
                2500L,
                false,
                emitBounds,
                0,
                null,
                timeout,
                6784,
                null
        );

        return config;
    }
}
