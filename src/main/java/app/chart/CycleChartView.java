/*
 * Draws a per-day bar chart for one cycle. setData copies the values, value range, day count and
 * start time from a TrendChartRenderer, and onSizeChanged derives an integer column width from the
 * view width. onDraw then paints seven horizontal bands, an optional dashed line at the current
 * value, day-of-month labels and one rounded bar per data point. maxValue maps to the top border
 * and minValue to the bottom border. setSelectIndex repaints with one bar in white, and every
 * other bar is colored by whether it reaches currentValue.
 */
package app.chart;

import app.util.AppContexts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import trend.TrendChartRenderer;
import app.util.ScreenUtils;

import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.FontCache;

/**
 * 天数图表View
 */
public class CycleChartView extends View {
  /**
   * Scale factor taken from the chart data, used for the paddings, stroke widths, dash length and
   * the label tag's corner radius.
   */
  private float density;
  private Context context;
  private Paint paint = new Paint();
  private float minValue, maxValue, currentValue, stepValue;
  /**
   * Bar values keyed by 1-based day number; onDraw places key k in column k and walks the keys in
   * the map's insertion order.
   */
  private LinkedHashMap<Integer, Float> dataPoints;
  /**
   * highlightDay is a 1-based day whose column gets a gradient and a tag-shaped label; -1 and -2
   * instead style every label alike (see onDraw).
   */
  private int viewWidth, viewHeight, dayCount, highlightDay;
  private long cycleStartMillis;
  /**
   * Key of the bar drawn in white; 0 until setSelectIndex sets another.
   */
  private int selectedIndex = 0;
  private float paddingTop, paddingBottom, labelOffset;

  private Typeface regularTypeface, boldTypeface;
  private int lineColor, secondLineColor, aboveAverageColor, belowAverageColor, periodColor,
      fertileColor, dottedLineColor, mensesColor, periodPreColor, fertilePreColor;
  private Bitmap ovulationIcon;
  /**
   * Integer pixel width of one day column: view width divided by dayCount, minus one.
   */
  private int columnWidth;

  /**
   * setData has to run before the paddings below because it sets density, which they scale.
   */
  public CycleChartView(Context context, TrendChartRenderer data) {
    super(context);
    this.context = context;

    setData(data);

    paddingTop = density * 16;
    paddingBottom = density * 24;
    labelOffset = density * 11;

    regularTypeface = FontCache.getInstance().getSansSerif(this.context);
    boldTypeface = FontCache.getInstance().getMediumSans();

    lineColor = Color.parseColor(StringDecoder.decode("", ""));
    secondLineColor = Color.parseColor(StringDecoder.decode("", ""));

    aboveAverageColor = data.getAboveAverageColor();
    belowAverageColor = data.getBelowAverageColor();

    periodColor = context.getResources().getColor(R.color.weight_chart_period);
    fertileColor = context.getResources().getColor(R.color.weight_chart_fertile);

    dottedLineColor = Color.parseColor(StringDecoder.decode("", ""));

    mensesColor = context.getResources().getColor(R.color.menses_color_p);
    periodPreColor = context.getResources().getColor(R.color.weight_chart_period_pre);
    fertilePreColor = context.getResources().getColor(R.color.weight_chart_fertile_pre);

    ovulationIcon =
        AppContexts.drawableToBitmap(this.context, R.drawable.npc_ic_chart_ovulation, -1, -1);
  }

  @Override public void onDraw(Canvas canvas) {
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setPathEffect(null);
    paint.setShader(null);

    // Centers the columns. With viewWidth 1080 and dayCount 28, columnWidth is 1080/28-1 = 37, so
    // the leftover 1080-1036 = 44 px splits into 22 on each side; the division is done in int
    // before widening to float.
    float paddingLeft = (viewWidth - (columnWidth * dayCount)) / 2;

    paint.setTypeface(regularTypeface);
    paint.setTextSize(ScreenUtils.dpToPx(context, 10f));
    Paint.FontMetrics fm = paint.getFontMetrics();
    // The label height is three quarters of the font's ascent-to-descent span, rounded up first;
    // it reserves room under the plot and sizes the highlight tag.
    float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
    textHeight = textHeight * 3 / 4;

    // Plot height left after the label row and both paddings; seventhLine ends up exactly h below
    // firstLine.
    float h = viewHeight - textHeight - paddingBottom - paddingTop;
    float heightChunk = h / 7;

    float firstLine = paddingTop + textHeight / 2 + 0 * heightChunk;
    float seventhLine = paddingTop + textHeight / 2 + 7 * heightChunk;

    // Pixels per value unit, which needs maxValue greater than minValue; for example a 350 px plot
    // over a range of 35 to 42 gives 50 px per unit.
    float onePointHeightGap = (seventhLine - firstLine) / (maxValue - minValue);
    float res = stepValue;

    // Because stepValue is a seventh of the range, each kStep equals firstLine + k*heightChunk, so
    // the six interior lines split the plot into seven equal bands.
    float firstStep = firstLine + 1 * res * onePointHeightGap;
    float secondStep = firstLine + 2 * res * onePointHeightGap;
    float thirdStep = firstLine + 3 * res * onePointHeightGap;
    float fourthStep = firstLine + 4 * res * onePointHeightGap;
    float fifthStep = firstLine + 5 * res * onePointHeightGap;
    float sixthStep = firstLine + 6 * res * onePointHeightGap;

    paint.setColor(lineColor);
    paint.setStrokeWidth(1 * density);
    //画头部的边线
    canvas.drawLine(0, firstLine, viewWidth, firstLine, paint);

    paint.setColor(secondLineColor);
    //绘制整个画板的数据分割线
    canvas.drawLine(0, firstStep, viewWidth, firstStep, paint);
    canvas.drawLine(0, secondStep, viewWidth, secondStep, paint);
    canvas.drawLine(0, thirdStep, viewWidth, thirdStep, paint);
    canvas.drawLine(0, fourthStep, viewWidth, fourthStep, paint);
    canvas.drawLine(0, fifthStep, viewWidth, fifthStep, paint);
    canvas.drawLine(0, sixthStep, viewWidth, sixthStep, paint);

    paint.setColor(lineColor);
    //底部的边线
    canvas.drawLine(0, seventhLine, viewWidth, seventhLine, paint);

    //当前值位置的点划线
    if (currentValue > 0 && currentValue >= minValue && currentValue <= maxValue) {
      // Same mapping as the bars, so larger values sit higher because y grows downward; only drawn
      // when currentValue is positive and inside the range.
      float dottedLine = firstLine + (maxValue - currentValue) * onePointHeightGap;

      // Dashes and gaps are both step pixels long after the int cast, so density 2.75 gives 2 px
      // dashes every 4 px across the full width.
      int step = (int) (density * 1);
      paint.setColor(dottedLineColor);
      paint.setStrokeWidth(1 * density);
      int i = 0;
      do {
        canvas.drawLine(i, dottedLine, i + step, dottedLine, paint);
        i += step * 2;
      } while (i <= viewWidth);
    }

    //绘制日期
    Date date = new Date();

    // Each pass rebuilds a Calendar from cycleStartMillis and adds i-1 days, so day 1 is the start
    // date and month ends roll over through Calendar.
    for (int i = 1; i <= dayCount; i++) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(cycleStartMillis);
      calendar.add(Calendar.DAY_OF_YEAR, i - 1);
      date.setTime(calendar.getTimeInMillis());

      String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

      paint.setTextSize(ScreenUtils.dpToPx(context, 10f));
      // Column center for 1-based day i; the bars use the same formula with their map key.
      float dayX = paddingLeft + columnWidth * (0.5f + (i - 1));

      if (highlightDay == i) {
        //绘制整列的渐变
        paint.setShader(null);
        // The gradient runs top to bottom and fills only the highlighted column, between firstLine
        // and seventhLine.
        Shader gradient = new LinearGradient(paddingLeft + columnWidth * (0.5f + (i - 1)), firstLine,
            paddingLeft + columnWidth * (0.5f + (i - 1)), seventhLine,
            Color.parseColor(StringDecoder.decode("", "")),
            Color.parseColor(StringDecoder.decode("", "")),
            Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        canvas.drawRect(paddingLeft + columnWidth * (0f + (i - 1)), firstLine,
            paddingLeft + columnWidth * (0f + i), seventhLine, paint);

        paint.setShader(null);
        paint.setColor(0xDEFFFFFF);

        paint.setTypeface(Typeface.DEFAULT_BOLD);
        //绘制高亮日期标签的背景
        Path path = new Path();
        // The tag is a box 1.8 label heights wide with a point rising 0.6 label heights above its
        // top edge, centered on dayX; CornerPathEffect rounds it and is cleared afterwards so
        // later drawing is not rounded.
        path.moveTo(dayX, seventhLine + labelOffset - textHeight * 0.6f);
        path.lineTo(dayX - textHeight * 0.9f, seventhLine + labelOffset);
        path.lineTo(dayX - textHeight * 0.9f, seventhLine + labelOffset + textHeight * 1.4f);
        path.lineTo(dayX + textHeight * 0.9f, seventhLine + labelOffset + textHeight * 1.4f);
        path.lineTo(dayX + textHeight * 0.9f, seventhLine + labelOffset);
        path.lineTo(dayX, seventhLine + labelOffset - textHeight * 0.6f);
        CornerPathEffect pathEffect = new CornerPathEffect(density * 1);
        paint.setPathEffect(pathEffect);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
        // The highlighted day's number is drawn in this dark color on top of the filled tag.
        paint.setColor(0xFF2F2083);
      } else {
        paint.setTypeface(boldTypeface);
        // -1 gives every label the 0x88FFFFFF alpha and -2 gives every label the fainter
        // 0x2EFFFFFF; a real day makes later days fainter than days up to and including it.
        if (highlightDay == -1) {
          paint.setColor(0x88FFFFFF);
        } else if (highlightDay == -2) {
          paint.setColor(0x2EFFFFFF);
        } else {
          if (i > highlightDay) {
            paint.setColor(0x2EFFFFFF);
          } else {
            paint.setColor(0x88FFFFFF);
          }
        }
      }
      // Only odd days and the highlighted day get a number; with 28 days that is 1, 3, ..., 27,
      // plus the highlight if it is even.
      if (i % 2 == 0 && highlightDay != i) {
        continue;
      }
      // The text is centered on dayX by subtracting half its measured width; its baseline sits one
      // label height plus labelOffset below the bottom border.
      canvas.drawText(day, dayX - paint.measureText(day) / 2, seventhLine + textHeight + labelOffset,
          paint);
    }

    // The keys are copied into a list, and each value is then read back through the map.
    ArrayList<Integer> sortedIndices = new ArrayList<>();
    for (int key : dataPoints.keySet()) {
      sortedIndices.add(key);
    }

    for (int i = 0; i < sortedIndices.size(); i++) {

      int index = sortedIndices.get(i);
      float d = dataPoints.get(index);
      //绘制单个的数据柱
      if (index == selectedIndex) {
        paint.setColor(0xFFFFFFFF);
      } else {
        // Bars at or above currentValue take aboveAverageColor and lower ones belowAverageColor;
        // with currentValue 0, every non-negative bar counts as above.
        if (d >= currentValue) {
          paint.setColor(aboveAverageColor);
        } else {
          paint.setColor(belowAverageColor);
        }
      }

      float x = paddingLeft + columnWidth * (0.5f + (index - 1));
      float y = firstLine + (maxValue - d) * onePointHeightGap;

      // With columnWidth 37, the bar spans two thirds of the column, about 24.7 px, and the corner
      // radius is about 3.1 px.
      float cornerRadius = columnWidth / 12f;

      float left = x - columnWidth / 3f;
      float right = x + columnWidth / 3f;
      float top = y;
      float bottom = y + 2 * cornerRadius;

      // When a value is so close to minValue that the 2r cap would cross the bottom border, it is
      // drawn as a single rounded block of height 2r resting on the border, so small values still
      // show a bar.
      if (bottom > seventhLine) {
        top = seventhLine;

        left += 0.4f;
        right -= 0.4f;
        top -= 2 * cornerRadius;
        bottom = seventhLine;
        canvas.drawRoundRect(new RectF(left, top, right, bottom), cornerRadius, cornerRadius, paint);
      } else {
        // Otherwise a rounded cap, inset 0.4 px per side, covers the top, and a plain rectangle
        // from the cap's middle down to the border squares off the lower corners.
        canvas.drawRoundRect(new RectF(left + 0.4f, top, right - 0.4f, bottom), cornerRadius, cornerRadius, paint);
        canvas.drawRect(left, y + cornerRadius, right, seventhLine, paint);
      }
    }
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewHeight = h;
    viewWidth = w;
    // Recomputed here because setData first runs before layout, while viewWidth is still 0 and the
    // formula yields -1; dayCount must be nonzero.
    columnWidth = viewWidth / dayCount - 1;
  }

  /**
   * Copies every chart input without requesting a redraw, so callers after construction have to
   * invalidate the view themselves.
   */
  public void setData(TrendChartRenderer chartData) {
    dataPoints = chartData.getDataPoints();
    dayCount = chartData.getDayCount();
    cycleStartMillis = chartData.getCycleStartMillis();
    maxValue = chartData.getMaxValue();
    minValue = chartData.getMinValue();
    currentValue = chartData.getCurrentValue();
    highlightDay = chartData.getHighlightDay();
    density = chartData.getDensity();
    // Seven equal value bands, matching the seven pixel chunks used in onDraw.
    stepValue = (maxValue - minValue) / 7;
    columnWidth = viewWidth / dayCount - 1;
  }

  /**
   * Repaints only when the index actually changes; postInvalidate allows this call from outside
   * the UI thread.
   */
  public void setSelectIndex(int index) {
    if (selectedIndex != index) {
      this.selectedIndex = index;
      postInvalidate();
    }
  }
}
