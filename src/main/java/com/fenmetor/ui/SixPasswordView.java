/*
 * Six-digit PIN box built on an EditText. The real text and cursor are hidden, and onDraw draws
 * five dividers into six cells plus one black dot for each character entered. A length filter caps
 * the input at six characters. Each text change goes to a PasswordTextWatcher built with this view
 * and context. setOnTextListener stores a listener in a field the package can read.
 */
package com.fenmetor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.fenmetor.context.R;
import com.fenmetor.util.StringUtils;

public class SixPasswordView extends EditText {
	private float viewWidth;
	private float viewHeight;
	private Paint linePaint;
	private Paint dotPaint;
	private Path gridPath = new Path();
	private int lineColor;
	private int strokeWidth;
	@SuppressWarnings("unused")
	private boolean dirty = false;
	private Context context;
	PasswordInputListener textListener;
	
	@SuppressWarnings("deprecation")
	public SixPasswordView(Context context, AttributeSet attr){
		super(context, attr);
		this.context = context;
		this.lineColor = context.getResources().getColor(R.color.gridColor);
		// Half of line_height is used as the stroke width, and the dot radius is five times that.
		this.strokeWidth = (int) context.getResources().getDimension(R.dimen.line_height)/2;
		initPaints();
		setPadding(0, 0, 0, 0);
		setGravity(Gravity.BOTTOM);
		// Colour 0 is fully transparent, so the digits and hint are never shown; only the dots
		// mark the input.
		setTextColor(0);
		setHintTextColor(0);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		setCursorVisible(false);
		setBackgroundResource(R.drawable.unit_msg_input_block);
		setLongClickable(false);
		this.addTextChangedListener(new PasswordTextWatcher(this, context));
	}
	
	public void setOnTextListener(PasswordInputListener listener){
		this.textListener = listener;
	}
	
	public SixPasswordView(Context context){
		this(context, null);
	}
	
	private void initPaints(){
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setDither(true);
		linePaint.setColor(lineColor);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(strokeWidth);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setDither(true);
		dotPaint.setColor(Color.BLACK);
		dotPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		// The size is known only after a layout with changed set. Until then no grid or dots are
		// drawn.
		if (viewWidth == 0 || viewHeight == 0){
			return;
		}
		// Lines go at each sixth of the width from 1 to 5; e.g. a width of 600 puts them at x =
		// 100 through 500.
		for (int i = 1; i < 6; i++){
			gridPath.moveTo(viewWidth/6*i, 0);
			gridPath.lineTo(viewWidth/6*i, viewHeight);
		}
		canvas.drawPath(gridPath, linePaint);
		if (!StringUtils.isEmpty(getText().toString())){
			for (int i = 0; i < getText().length(); i++){
				// Each dot sits at its cell's centre. E.g. with a width of 600, the third
				// character (i=2) is at 50 + 200 = 250.
				canvas.drawCircle(viewWidth/12 + viewWidth/6*i, viewHeight/2, strokeWidth*5, dotPaint);
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		if (changed){
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
	}
	
	@Override
	protected void onSelectionChanged(int start, int end){
		super.onSelectionChanged(start, end);
		String text = this.getText().toString();
		if (!StringUtils.isEmpty(text)){
			setSelection(text.length());
		}
	}
	
}
