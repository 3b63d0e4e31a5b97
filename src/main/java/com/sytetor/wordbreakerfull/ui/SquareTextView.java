package com.sytetor.wordbreakerfull.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SquareTextView extends TextView {

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Spec modes are ignored. An UNSPECIFIED spec often carries size 0, which would make the
		// view 0 by 0.
		int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        
        //Square view will be as wide or high as the smallest measure passed through from its parent
        int dim = Math.min(w, h);
        
        setMeasuredDimension(dim, dim);
	}

	public SquareTextView(Context context) {
		super(context);
	}
	
	/**
	 * Layout inflation from XML uses this two-argument constructor.
	 */
	public SquareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
