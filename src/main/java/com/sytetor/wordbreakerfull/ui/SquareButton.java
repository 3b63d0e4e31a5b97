package com.sytetor.wordbreakerfull.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class SquareButton extends Button {

	public SquareButton(Context context) {
		super(context);
	}
	
	/**
	 * Only the sizes are used and the spec modes are ignored. Nothing inside the button affects
	 * its size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        
        //Square button will be as wide or high as the smallest measure passed through from its parent
        int dim = Math.min(w, h);
        
        setMeasuredDimension(dim, dim);
	}

}
