/*
 * Computes a smoothing factor from the previous and new speed, the time step and the accuracy
 * radius, with a temporary boost after starting from rest. adaptiveFactor uses computeFactor only
 * when the flag read by isEnabled is on, returns 0.10 otherwise, and logs each result before
 * returning it.
 */
package app.location;

import app.util.FeatureFlags;

import app.util2.StringDecoder;

import app.lorlavel.Logger;

import math.MathUtils;

/*

  adaptiveFactor（prevSpeedMs ... etc.）をそのまま呼ぶ → 最後にログを1行出力して Float を返す。
*/

public final class SmoothingFactor {

    private SmoothingFactor() {}

    public static final SmoothingFactor instance = new SmoothingFactor();

    /**
     * Mutable state the caller keeps between calls; computeFactor sets it to 5 on a start from
     * rest and spends one level per call.
     */
    public static final class Boost {
        private int level = 0; // 0=なし, >0=残り適用深さ
        public int getLevel() { return level; }
        public void setLevel(int v) { level = v; }
    }

    public static final float adaptiveFactor(float prevSpeedMs,
                                             float rawSpeedMs,
                                             float dtSec,
                                             float accuracyM,
                                             Boost boost) {
        final float result;

        if (isEnabled()) {
            result = computeFactor(
                    prevSpeedMs,
                    rawSpeedMs,
                    dtSec,
                    accuracyM,
                    boost
            );
        } else {
            // フラグがfalseのときはデフォルトファクター
            result = 0.10f;
        }

        // 計算結果をログへ出力
        final boolean enabled = isEnabled();
        final String msg = String.format(
                StringDecoder.decode("","")
                ,prevSpeedMs, rawSpeedMs, dtSec, accuracyM, result);
        Logger.logError(
                "SmoothingFactor: adaptive=" + enabled + " " + msg,StringDecoder.decode("",""));
        return result;
    }

    public static final boolean isEnabled() {
        try {
            // Any throwable while reading the flag counts as disabled.
            return FeatureFlags.INSTANCE.getNightMode();
        } catch (Throwable ignore) {
            return false;
        }
    }

    // 共通の factor 計算
    public static final float computeFactor(float prevSpeedMs,
                                            float rawSpeedMs,
                                            float dtSec,
                                            float accuracyM,
                                            Boost boost) {
        // Clamping the step to 0.2–3 s keeps a tiny step from inflating acceleration. For example,
        // 1 to 3 m/s over 1 s gives accel 2 and jerkNorm 1.33, clamped to 1, and 10.8 km/h gives
        // lowSpd 0.
        final float dt = clamp(dtSec, 0.2f, 3.0f);
        final float dv = Math.abs(rawSpeedMs - prevSpeedMs);
        final float accel = dv / dt;
        final float accelClamped = clamp(accel, 0f, 4f);
        final float speedKmh = rawSpeedMs * 3.6f;
        final float jerkNorm = clamp(accelClamped / 1.5f, 0f, 1f);
        final float accN = clamp(MathUtils.log(1f + (accuracyM / 10f)) / 3f, 0f, 1f);
        float lowSpd;
        if (speedKmh < 3f) lowSpd = 1f;
        else if (speedKmh < 6f) lowSpd = (6f - speedKmh) / 3f;
        else lowSpd = 0f;

        // A larger radius and lower speed raise the factor while acceleration lowers it, within
        // 0.10–0.85; with accN 0, lowSpd 0 and jerkNorm 1, the sum is 0.20 and stays.
        float factor = clamp(
                0.55f + 0.30f * accN + 0.20f * lowSpd - 0.35f * jerkNorm,
                0.10f, 0.85f
        );

        // A jump from at most 0.3 m/s to at least 0.8 m/s sets level 5, and this same call spends
        // one level, so the boosted range 0.20–0.35 applies for five calls in a row.
        if (prevSpeedMs <= 0.30f && rawSpeedMs >= 0.80f && boost != null) {
            boost.setLevel(5);
        }

        if (boost != null && boost.getLevel() > 0) {
            boost.setLevel(boost.getLevel() - 1);
            factor = clamp(0.35f - 0.15f * jerkNorm, 0.20f, 0.35f);
        }
        return factor;
    }

    public static final float clamp(float x, float min, float max) {
        return (x < min) ? min : (x > max) ? max : x;
    }
}
