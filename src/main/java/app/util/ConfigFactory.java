/*
 * Builds the default konfetti burst used for celebration effects, drawing its four particle
 * colours from the app's colour resources. Each call creates a fresh Party from fixed values: a 12
 * dp particle size, square and circle shapes, a full 360-degree spread and an emitter that runs
 * for 5 seconds at 100 particles per second, which gives about 500 particles in total. Particles
 * are spawned anywhere along the top edge of the view.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;

import java.util.List;
import java.util.concurrent.TimeUnit;

import running.tracker.gps.map.R;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.Rotation;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.models.Size;

/**
 * <pre>
 *     desc   : Factory for the default configuration built from the color resources
 * </pre>
 */
public final class ConfigFactory {

    /**
     * Singleton handle only; createDefaultConfig is static and keeps no state between calls.
     */
    public static final ConfigFactory INSTANCE = new ConfigFactory();

    private ConfigFactory() {}

 
    /**
     * Colours are read from the given Resources on every call, so a theme or configuration change
     * shows up in the next Party that is built.
     */
    public static Party createDefaultConfig(Resources resources) {
        Intrinsics.checkNotNullParameter(resources, "resources");

        // size list
        List particleSizeList = kotlin.collections.CollectionsKt.listOf(new Size(12, 6f, 0.2f));

        // color list
        List overlayColors = kotlin.collections.CollectionsKt.listOf(new Integer[]{resources.getColor(R.color.lt_yellow), resources.getColor(R.color.lt_orange), resources.getColor(R.color.lt_purple), resources.getColor(R.color.lt_pink)});

        // timeout configuration
        EmitterConfig timeout = new Emitter(5L, TimeUnit.SECONDS).perSecond(100);
        
        // Relative coordinates run from 0 to 1, so a span from (0,0) to (1,0) lets each particle
        // start at any point along the full width of the top edge.
        Position emitBounds = new Position.Relative(0.0, 0.0)
                .between(new Position.Relative(1.0, 0.0));

        // build the complete configuration
        Party config = new Party(
                90,
                360,
                10f,
                15f,
                0.9f,
                particleSizeList,
                overlayColors,
                java.util.Arrays.asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE),
                2500L,
                true,
                emitBounds,
                0,
                new Rotation(),
                timeout
        );

        return config;
    }
}
