/*
 * Draws a radar chart: a background bitmap, a grid of nested polygon rings, dashed spokes, and two
 * value polygons (bottom and top) with dots on the top polygon's corners. Callers pass both value
 * arrays through setPercents, which triggers a redraw. Each value places one axis between the
 * innermost ring (0) and the outer radius (1). onSizeChanged sets the radius, the centre and the
 * height-based gradients that every draw method reads, so drawing needs it to have run with a real
 * size. Axis i sits at angle i*angleStep clockwise from straight up, and both arrays must hold at
 * least count entries.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;

public final class RadarView extends View {

    /**
     * Top-series values, one per axis, read by index up to count-1. They are not clamped, so 1.0
     * lands on the outer ring and larger values go past it.
     */
    private Double[] topPercents;
    /**
     * Number of axes; the default arrays hold five zeros to match it.
     */
    private int count = 5;
    /**
     * Number of rings. The innermost ring radius is radius/layerCount, so this must be positive.
     */
    private int layerCount = 4;
    /**
     * Outer ring radius in pixels, set in onSizeChanged.
     */
    private float radius;
    /**
     * Radians between axes: 2π/5 (72°) for the default count of five.
     */
    private float angleStep;
    private int centerX;
    private int centerY;
    private Bitmap backgroundBitmap;
    /**
     * backgroundBitmap stretched to the exact view size; onDraw draws it at the origin when it is
     * not null.
     */
    private Bitmap scaledBackground;
    /**
     * When true, onDraw skips the bottom polygon.
     */
    private boolean hidden;

    private final Paint gridPaint;
    private final Paint fillPaint;
    private final Paint spokePaint;
    private final Paint dotPaint;



    /**
     * Gradient paints whose shaders updateShaders rebuilds from the current height.
     */
    private final Paint bottomFillPaint;   // заливка для bottom
    private final Paint bottomStrokePaint; // обводка для bottom

    private final Paint topFillPaint;      // заливка для top
    private final Paint topStrokePaint;    // обводка для top

    /**
     * Bottom-series values, with the same indexing and mapping as topPercents.
     */
    private Double[] bottomPercents;



    private final Paint pointPaint;

    /**
     * @noinspection SameParameterValue
     */
    public final void setPercents(Double[] bottomPercents, Double[] topPercents) {
        // Same as the three-argument form with hidden false, so the bottom polygon is drawn.
        setPercents(bottomPercents, topPercents, false);
    }

    /**
     * Both arrays are required; if either is null the call is ignored and nothing is redrawn. The
     * arrays are stored by reference, so later edits by the caller show up on the next draw.
     */
    public final void setPercents(Double[] bottomPercents, Double[] topPercents, boolean hidden) {
        if (bottomPercents != null && topPercents != null) {
            this.bottomPercents = bottomPercents;
            this.topPercents = topPercents;
            this.hidden = hidden;
            invalidate();
        }
    }

    /**
     * @noinspection unused
     */
    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.bottomPercents = new Double[]{0.0, 0.0, 0.0, 0.0, 0.0};
        this.topPercents = new Double[]{0.0, 0.0, 0.0, 0.0, 0.0};

        // Kept in step with count here and in setCount.
        this.angleStep = (float) (2 * Math.PI / count);

        gridPaint = new Paint();
        gridPaint.setColor(ContextCompat.getColor(context, R.color.white_20));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        // Dash of 15 px on, 20 px off.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{15F, 20F}, 0F);
        gridPaint.setPathEffect(dashPathEffect);
        gridPaint.setStrokeWidth(4F);

        fillPaint = new Paint();
        fillPaint.setColor(ContextCompat.getColor(context, R.color.white_5));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);


        spokePaint = new Paint();
        spokePaint.setColor(ContextCompat.getColor(context, R.color.white_20));
        spokePaint.setAntiAlias(true);
        spokePaint.setStyle(Paint.Style.STROKE);
        DashPathEffect dashPathEffect1 = new DashPathEffect(new float[]{10F, 15F}, 0F);
        spokePaint.setPathEffect(dashPathEffect1);
        spokePaint.setStrokeWidth(2F);

        dotPaint = new Paint();
        dotPaint.setColor(ContextCompat.getColor(context, R.color.transparent));
        dotPaint.setAntiAlias(true);


        bottomFillPaint = new Paint();
        bottomStrokePaint = new Paint();
        bottomStrokePaint.setAntiAlias(true);
        bottomStrokePaint.setStyle(Paint.Style.STROKE);
        // dp_2 resolved to pixels for the current screen density.
        float customThickness = getResources().getDimension(R.dimen.dp_2);
        bottomStrokePaint.setStrokeWidth(customThickness);

        topFillPaint = new Paint();
        topStrokePaint = new Paint();
        topStrokePaint.setAntiAlias(true);
        topStrokePaint.setStyle(Paint.Style.STROKE);
        float customThickness1 = getResources().getDimension(R.dimen.dp_2);
        topStrokePaint.setStrokeWidth(customThickness1);

        // ADD mode sums the top fill's colour with the pixels under it, so overlaps with the
        // bottom polygon or the grid lighten instead of being covered.
        topFillPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.ADD));


        pointPaint = new Paint();
        pointPaint.setColor(Color.parseColor(StringDecoder.decode("", "")));
        pointPaint.setAntiAlias(true);


        // At construction the height is still 0, so these gradients are built again in
        // onSizeChanged once a size is known.
        updateShaders();

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_bg_share_radar);
        // Rasterised at the drawable's intrinsic size. It stays null if the resource yields no
        // drawable, and then no background is drawn.
        backgroundBitmap = drawable != null ? DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null) : null;


    }

    // Вспомогательный метод для обновления шейдеров:
    private void updateShaders() {
        // --- 1) Шейдер для топовой заливки ---
        float topHeight = getHeight();
        // Each gradient runs vertically from the view's top (start colour) to its bottom (end
        // colour) and clamps outside that span. All four read getHeight() at call time.
        int fillStartTop = Color.parseColor(StringDecoder.decode("",""));
        int fillEndTop   = Color.parseColor(StringDecoder.decode("",""));
        Shader fillShader = new LinearGradient(
                0, 0,           // x0, y0
                0, topHeight,   // x1, y1 — растягиваем градиент по высоте View
                fillStartTop,
                fillEndTop,
                Shader.TileMode.CLAMP
        );
        topFillPaint.setShader(fillShader);

        // --- 2) Шейдер для топовой обводки ---
        float topHeight1 = getHeight();
        int strokeStart = Color.parseColor(StringDecoder.decode("",""));
        int strokeEnd   = Color.parseColor(StringDecoder.decode("",""));
        Shader strokeShader = new LinearGradient(
                0, 0,
                0, topHeight1,
                strokeStart,
                strokeEnd,
                Shader.TileMode.CLAMP
        );
        topStrokePaint.setShader(strokeShader);

        // --- 3) Заливка для bottom ---
        float h = getHeight();
        int startFill = Color.parseColor(StringDecoder.decode("",""));
        int endFill   = Color.parseColor(StringDecoder.decode("",""));
        Shader shaderFill = new LinearGradient(
                0, 0, 0, h,
                startFill,
                endFill,
                Shader.TileMode.CLAMP
        );
        bottomFillPaint.setShader(shaderFill);

        // --- 4) Обводка для bottom ---
        float h1 = getHeight();
        int startStroke = Color.parseColor(StringDecoder.decode("",""));
        int endStroke   = Color.parseColor(StringDecoder.decode("",""));
        Shader shaderStroke = new LinearGradient(
                0, 0, 0, h1,
                startStroke,
                endStroke,
                Shader.TileMode.CLAMP
        );
        bottomStrokePaint.setShader(shaderStroke);
    }

    // --- Рисование многоугольника по bottomPercents ---
    private void drawBottomPolygon(Canvas canvas) {
        Path polygon = new Path();
        // Value 0 maps to the innermost ring, not the centre. Example: radius 200 and layerCount 4
        // give minR 50, so 0.5 becomes 50 + 150*0.5 = 125 px out along the axis.
        float minR = radius / layerCount;

        for (int i = 0; i < count; i++) {
            // Using sin for x and minus cos for y puts axis 0 straight up and steps clockwise,
            // because screen y grows downward.
            double angle = angleStep * i;
            // Вычисляем координаты «наружной» точки:
            float outerX = (float) (centerX
                    + Math.sin(angle) * (minR + (radius - minR) * bottomPercents[i]));
            float outerY = (float) (centerY
                    - Math.cos(angle) * (minR + (radius - minR) * bottomPercents[i]));

            if (i == 0) {
                polygon.moveTo(outerX, outerY);
            } else {
                polygon.lineTo(outerX, outerY);
            }
        }
        polygon.close();

        // Сначала рисуем заливку градиентом:
        canvas.drawPath(polygon, bottomFillPaint);
        // Потом — поверх всего рисуем обводку:
        canvas.drawPath(polygon, bottomStrokePaint);
    }

    private void drawSpokes(Canvas canvas) {
        // Spokes start at the innermost ring, which leaves the centre free of lines.
        float minR = radius / layerCount;
        for (int i = 0; i < count; i++) {
            double angle = angleStep * i;
            float startX = (float) (centerX + Math.sin(angle) * minR);
            float startY = (float) (centerY - Math.cos(angle) * minR);
            float endX = (float) (centerX + Math.sin(angle) * radius);
            float endY = (float) (centerY - Math.cos(angle) * radius);
            canvas.drawLine(startX, startY, endX, endY, spokePaint);
        }
    }

    private void drawGrid(Canvas canvas) {
        Path gridPath = new Path();
        // Пошагово добавляем внутренние "кольца" в один путь и рисуем его заполнение и обводку
        float minR = radius / layerCount;
        // One path gathers every ring so far and is drawn once per layer, so inner rings are
        // stroked and filled again on each later pass. The nested rings wind the same way, so each
        // fill covers the current outer ring. With 4 layers the innermost area is filled four
        // times and the outermost band once.
        for (int layer = 1; layer <= layerCount; layer++) {
            float layerRadius = minR * layer;

            // Контур очередного "кольца"
            for (int i = 0; i < count; i++) {
                float x = (float) (centerX + Math.sin(angleStep * i) * layerRadius);
                float y = (float) (centerY - Math.cos(angleStep * i) * layerRadius);
                if (i == 0) {
                    gridPath.moveTo(x, y);
                } else {
                    gridPath.lineTo(x, y);
                }
            }

            if (layer == layerCount) {
                for (int i = 0; i < count; i++) {
                    // Dots sit 12 px beyond the outer ring on each axis, in dotPaint's colour.
                    float dotX = (float) (centerX + Math.sin(angleStep * i) * (layerRadius + 12));
                    float dotY = (float) (centerY - Math.cos(angleStep * i) * (layerRadius + 12));
                    canvas.drawCircle(dotX, dotY, 4f, dotPaint);
                }
            }

            gridPath.close();
            if (layer != layerCount) {// внешнее кольцо без пунктирной обводки
                canvas.drawPath(gridPath, gridPaint);
            }
            canvas.drawPath(gridPath, fillPaint);
        }
    }

    private void drawPoints(Canvas canvas) {
        Path topPolygon = new Path();
        float minR = radius / layerCount;
        // dp_4 in pixels, truncated to an int and used as the dot diameter.
        int dotSize = (int) getResources().getDimension(R.dimen.dp_4);

        // Uses the same vertex formula as drawTopPolygon, so each dot sits on one of its corners.
        for (int i = 0; i < count; i++) {
            double angle = angleStep * i;
            float outerX, outerY;

            if (i == 0) {
                // ВЕРХОВАЯ точка: строго по оси Y, растянутая по значению topPercents[0]
                outerX = centerX;
                // With angle 0, sin is 0 and cos is 1, so this equals the general formula used for
                // the other axes.
                outerY = (float) (centerY - minR - (radius - minR) * topPercents[i]);
                topPolygon.moveTo(outerX, outerY);
            } else {
                outerX = (float) (centerX
                        + Math.sin(angle) * (minR + (radius - minR) * topPercents[i]));
                outerY = (float) (centerY
                        - Math.cos(angle) * (minR + (radius - minR) * topPercents[i]));
            }
            canvas.drawCircle(outerX, outerY, (float) dotSize / 2, pointPaint);
        }
    }

    private void drawTopPolygon(Canvas canvas) {
        Path topPolygon = new Path();
        float minR = radius / layerCount;

        for (int i = 0; i < count; i++) {
            double angle = angleStep * i;
            float outerX, outerY;

            if (i == 0) {
                // ВЕРХОВАЯ точка: строго по оси Y, растянутая по значению topPercents[0]
                outerX = centerX;
                outerY = (float) (centerY - minR - (radius - minR) * topPercents[i]);
                topPolygon.moveTo(outerX, outerY);
            } else {
                outerX = (float) (centerX
                        + Math.sin(angle) * (minR + (radius - minR) * topPercents[i]));
                outerY = (float) (centerY
                        - Math.cos(angle) * (minR + (radius - minR) * topPercents[i]));
                topPolygon.lineTo(outerX, outerY);
            }
        }
        // Closing joins the last axis back to the top point.
        topPolygon.close();
        // Сейчас у topFillPaint есть градиент; рисуем заливкой:
        canvas.drawPath(topPolygon, topFillPaint);
        // А обводка — поверх:
        canvas.drawPath(topPolygon, topStrokePaint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The call order sets the layering: background, grid, spokes, bottom polygon, then the top
        // polygon added onto what lies below, and its dots last.
        super.onDraw(canvas);
        if (scaledBackground != null) {
            canvas.drawBitmap(scaledBackground, 0, 0, null);
        }
        drawGrid(canvas);
        drawSpokes(canvas);
        if (!hidden) {
            drawBottomPolygon(canvas);

        }

        drawTopPolygon(canvas);
        drawPoints(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The integer halving happens before scaling: w 400 and h 301 give 301/2 = 150, times 0.97
        // = 145.5 px.
        radius = Math.min(h, w) / 2 * 0.97f;
        // The centre is truncated to whole pixels.
        centerX = w / 2;
        centerY = h / 2;
        // The gradients depend on height, so they must be rebuilt on every size change.
        updateShaders();

        // On a zero size, or with no source bitmap, the previous scaled copy is kept.
        if (w > 0 && h > 0 && backgroundBitmap != null) {
            scaledBackground = Bitmap.createScaledBitmap(
                    backgroundBitmap, w, h, true);
        }
    }

    public final void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        // The scaled copy is rebuilt only in onSizeChanged, so the new bitmap appears after the
        // next size change.
        scaledBackground = null;
        invalidate();
    }

    public final void setCount(int count) {
        // The value arrays must already hold at least this many entries, or drawing fails with an
        // index error. A count of zero leaves every loop empty.
        this.count = count;
        this.angleStep = (float) (2 * Math.PI / count);
        invalidate();
    }

    /**
     * @noinspection unused
     */
    public final void setLayerCount(int layerCount) {
        // Only minR depends on this, so angleStep needs no update.
        this.layerCount = layerCount;
        invalidate();
    }

    /**
     * Returns the live array, not a copy.
     */
    public final Double[] getTopPercents() {
        return topPercents;
    }

    public final Double[] getBottomPercents() {
        return bottomPercents;
    }

    public final boolean isHidden() {
        return hidden;
    }

}
