/*
 * Draws a line chart of dated values over a grid of rowCount by columnCount cells. setData parses
 * a JSON object into a TreeMap keyed by long and invalidates. onLayout records the size and gives
 * the line paint a diagonal gradient. onDraw shades alternate columns and draws the grid.
 * drawXLabels then writes the date and value labels and returns the rounded minimum and maximum,
 * which drawCurve uses to map each value to a height. Points sit one column apart in map order,
 * which LongComparator decides.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import com.fenmetor.R;

/**
 *升值收益曲线显示
 */
public class LineView extends View{

	private Paint textPaint;
	private Paint gridPaint;
	private Paint linePaint;
	private Paint fillPaint;
	private int gridColor;
	private int labelColor;
	private int rowCount = 8;
	private int columnCount = 7;
	private Path path;
	private int lineWidth;
	private int textSize;
	private Context context;
	private Map<Long, Double> dataMap;
	
	public LineView(Context context) {
		this(context, null);
	}
	
	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		gridColor = context.getResources().getColor(R.color.grid_line);
		labelColor = context.getResources().getColor(R.color.label_text);
		initPaints();
		setBackgroundColor(Color.TRANSPARENT);
	}

	private void initPaints() {
		lineWidth = (int)(context.getResources().getDimension(R.dimen.dot_size) * 3 / 2);
		textSize = (int)context.getResources().getDimension(R.dimen.content_padding);
		path = new Path();
		textPaint = new Paint();
		textPaint.setColor(Color.parseColor("#dedede"));
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		gridPaint = new Paint();
		gridPaint.setColor(gridColor);
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Style.STROKE);
		gridPaint.setStrokeWidth(lineWidth / 5f);
		linePaint = new Paint();
		linePaint.setColor(context.getResources().getColor(R.color.line_highlight));
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(lineWidth);
		fillPaint = new Paint();
		fillPaint.setColor(Color.parseColor("#fefdfb"));
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
	}
	
	private int viewWidth, viewHeight;
	
	public void setData(JSONObject data) {
		// A null object is ignored and the previous data is kept. Any key or value that fails to
		// parse is skipped after its stack trace is printed.
		if (data != null) {
			Map<Long, Double> map = new TreeMap<Long, Double>(new LongComparator(this));
			Iterator<String> keys = data.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				try {
					map.put(Long.parseLong(key), data.getDouble(key));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dataMap = map;
			invalidate();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The gradient spans the view's full diagonal, so it is rebuilt whenever the size changes.
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			if (null != linePaint) {
				LinearGradient lg = new LinearGradient(0,0 ,viewWidth, viewHeight, new int[] { Color.parseColor("#f1c72e"), Color.parseColor("#fc5420") }, null, Shader.TileMode.REPEAT); 
				linePaint.setShader(lg); 
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (viewWidth == 0 || viewHeight == 0)
			return;
		
		if (this.dataMap == null)
			return;
		
		float textHeight = textPaint.getFontMetrics().leading - textPaint.getFontMetrics().ascent;
		// Seven row bands share the height above the date-label strip, and the columns leave room
		// at the right for one value label. Example: height 450 with text height 30 gives
		// rowHeight 60.
		float rowHeight = (viewHeight - textHeight) / (rowCount - 1);
		float columnWidth = (viewWidth - textPaint.measureText("8.8888")) / (columnCount - 1);
		
		// Columns 1, 3 and 5 are filled to give alternating stripes behind the grid.
		canvas.drawRect(columnWidth, 0, columnWidth * 2, viewHeight - textHeight, fillPaint);
		canvas.drawRect(columnWidth * 3, 0, columnWidth * 4, viewHeight - textHeight, fillPaint);
		canvas.drawRect(columnWidth * 5, 0, columnWidth * 6, viewHeight - textHeight, fillPaint);
		
		//画表格线
		path.reset();
		for (int i = 1; i < rowCount; i++) {
			path.moveTo(0, i * rowHeight);
			path.lineTo(viewWidth, i * rowHeight);
		}
		for (int i = 0; i < columnCount; i++) {
			path.moveTo(i * columnWidth, 0);
			path.lineTo(i * columnWidth, viewHeight - textHeight);
		}
		canvas.drawPath(path, gridPaint);
		//根据需要画点
		if (this.dataMap != null && dataMap.size() > 0) {
			Double[] range = drawXLabels(canvas, columnWidth, viewHeight, rowHeight, textHeight);
			drawCurve(canvas, columnWidth, rowHeight, range);
		}
	}

	private Double[] drawXLabels(Canvas canvas, float columnWidth, float viewHeight, float rowHeight, float textHeight) {
		int count = 0;
		double max = 0;
		double min = -1;
		// Min and max are rounded to four decimals at each step, so the returned range matches the
		// printed labels.
		for (Long key : dataMap.keySet()) {
			if (count == 0)
				min = max = dataMap.get(key);
			if (dataMap.get(key) > max) {
				max = dataMap.get(key);
			}
			max = Double.parseDouble(formatValue(max, 0));
			if (dataMap.get(key) < min) {
				min = dataMap.get(key);
			}
			min = Double.parseDouble(formatValue(min, 0));
			if (count == 0) {
				// Keys need at least six digits: the label is characters 4 and 5, a dash, then the
				// rest. The first label starts at x 0, and each later one is centred on its column
				// line by half the width of "MM-dd".
				canvas.drawText(key.toString().substring(4, 6) + "-" + key.toString().substring(6), columnWidth * count, viewHeight, textPaint);
			} else {
				canvas.drawText(key.toString().substring(4, 6) + "-" + key.toString().substring(6), columnWidth * count - textPaint.measureText("MM-dd") / 2, viewHeight, textPaint);
			}
			count++;
		}
		// The maximum goes on row 1 and the minimum on row 5, where drawCurve puts them. For a
		// flat series both are skipped and only the midpoint on row 3 is printed.
		if (min != max) {
			canvas.drawText(formatValue(max, 0), 0, textHeight / 2 + rowHeight, textPaint);
			canvas.drawText(formatValue(min, 0), 0, textHeight / 2 + rowHeight * 5, textPaint);
		}
		canvas.drawText(formatValue((max+min)/2f, 0), 0, textHeight/2+rowHeight*3, textPaint); 
		return new Double[]{min, max};
	}

	/**
	 * 格式化数值，补齐4位小数，再去掉末尾指定的位数
	 * 
	 * @param value	数值
	 * @param indexOfZero	末尾去掉的位数
	 */
	private String formatValue(double value, int indexOfZero) {
		// Always a dot, whatever the device locale, as the callers parse the result back.
		String target = new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US))
				.format(value);
		// Pads to exactly four decimals: 2 becomes "2.0000", and 3.5 gives subLen 5 - 2 = 3, so
		// "3.5000". The tail is then cut by indexOfZero, so 2 would give "3.50"; a count not
		// smaller than the length leaves the string unchanged.
		if (false == target.contains(".")) {
			target = target + ".0000";
		} else {
			int subLen = 5 - (target.length() - target.indexOf("."));
			int temp = 0;
			while (temp < subLen) {
				target += "0";
				temp++;
			}
		}
		
		return indexOfZero < target.length() ? target.substring(0, target.length() - indexOfZero) : target;
	}
	
	private void drawCurve(Canvas canvas, float columnWidth, float rowHeight, Double[] range) {
		double min = range[0];
		double max = range[1];
		int position = 0;
		int count = 0;
		// Resetting drops the grid lines that onDraw added to path, which are already drawn.
		path.reset();
		for (Long key : dataMap.keySet()) {
			// A value v maps to rowHeight + (max - v) / (max - min) * 4 * rowHeight, so max sits
			// on row 1 and min on row 5. With min 1 and max 3, v 2 lands on row 3.
			if (position == 0) {
				//两者相等 画一条直线
				if (max == min)
					path.moveTo(count * columnWidth, 3 * rowHeight);
				else
					path.moveTo(columnWidth * count, (float)(rowHeight + (max-dataMap.get(key))/(max-min) * rowHeight * 4));
				position = 1;
			} else {
				//两者相等 画一条直线
				if (max == min) 
					path.lineTo(count * columnWidth, 3 * rowHeight);
				else
					path.lineTo(columnWidth * count, (float)(rowHeight + (max-dataMap.get(key))/(max-min) * rowHeight * 4));
			}
			// Only the last point gets a value label. Afterwards textPaint is left in gridColor,
			// not its initial colour, so later frames draw every label in gridColor.
			if (count == dataMap.size()-1) {
				textPaint.setColor(labelColor);
				//两者相等 画一条直线
				if (max == min) {
					canvas.drawText(formatValue(dataMap.get(key), 0), count * columnWidth, 3 * rowHeight, textPaint);
				} else {
					canvas.drawText(formatValue(dataMap.get(key), 0), count*columnWidth, 
						(float)(rowHeight + (max-dataMap.get(key))/(max-min) * rowHeight * 4), textPaint);	
				}
				textPaint.setColor(gridColor);
			}
			count++;
		}
		canvas.drawPath(path, linePaint);
	}
	
}
