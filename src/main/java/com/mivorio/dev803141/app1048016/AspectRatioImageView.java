/*
 * An ImageView that resizes its measured box to follow the drawable's intrinsic aspect ratio. The
 * constructor reads a fit-mode bit mask, an optional ancestor id and width and height fractions
 * from XML attributes into final fields. onMeasure first caps the available content size to a
 * fraction of that ancestor's size, then turns the drawable's shape into exact measure specs for
 * ImageView.onMeasure. With no drawable, no fit bits or a non-positive intrinsic size, the
 * incoming specs pass through unchanged.
 */
package com.mivorio.dev803141.app1048016;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

	private final boolean ratioFromWidth;

	private final boolean ratioFromHeight;
	
	private final double  heightRatio;
	
	private final double  widthRatio;
	
	private final int parentId;	
	
    @Override
	protected void onMeasure(int widthMeasureSpec,	final int heightMeasureSpec) {
        // Padding is taken off so the ratio math runs on the content area, then added back into
        // each exact spec below.
        final int hpad = getPaddingLeft() + getPaddingRight();
        final int vpad = getPaddingTop() + getPaddingBottom();

        // Only the spec size is read and its mode is ignored, so a spec with size 0 leaves zero or
        // less to scale.
        double width  = MeasureSpec.getSize(widthMeasureSpec)  - hpad;				
        double height = MeasureSpec.getSize(heightMeasureSpec) - vpad;
             
        // limit the available size to a fraction of the ancestor with the given id
        if(parentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
        	View parent = (View)getParent();
        	while(parent != null) {
				if(parent.getId() == parentId) { 
					double parentWidth = -1, parentHeight = -1; 
	    			ViewGroup.LayoutParams p = parent.getLayoutParams();
	    			if(p != null) {		    				
	    				// A width of zero or less (including MATCH_PARENT and WRAP_CONTENT) falls
	    				// back to the ancestor's last measured width. Example: 1000 px with
	    				// widthRatio 0.5 and 20 px padding caps content width at 480.
	    				parentWidth = p.width;
	    				if(parentWidth <= 0)
	    					parentWidth = parent.getMeasuredWidth();
	    				parentWidth = (parentWidth * widthRatio) - hpad;
	    				
	    				parentHeight = p.height;
	    				if(parentHeight <= 0)
	    					parentHeight = parent.getMeasuredHeight();
	    				parentHeight	= (parentHeight * heightRatio) - vpad;
	    			
	    				// Caps can only shrink the size, and a cap of zero or less is ignored.
	    				if(parentWidth > 0 && width > parentWidth)
	    					width = parentWidth;
	    				if(parentHeight > 0 && height > parentHeight)
	    					height = parentHeight;	    				
	    			}
	    			
	    			// The search stops at the nearest ancestor with the id; later matches further
	    			// up are never checked.
	    			break;
	    		}
				else
					parent = (View)parent.getParent();													
        	}
        }
		
        Drawable d = getDrawable();

        if (d != null) {
        	if(ratioFromWidth && ratioFromHeight) {
        		// both
        		double intrinsicW = d.getIntrinsicWidth();
        		double intrinsicH = d.getIntrinsicHeight();
        		
        		if(intrinsicW > 0 && intrinsicH > 0) {        		
	        		double ratioW = Math.abs(width  / intrinsicW);
	        		double ratioH = Math.abs(height / intrinsicH);
	        	
	        		// The smaller scale makes the image fit both limits. Example: 400x300
	        		// available, intrinsic 200x100, so ratioW 2 and ratioH 3, ratio 2, giving
	        		// 400x200 plus padding; adding 0.5 rounds to nearest.
	        		double ratio  = Math.min(ratioW, ratioH);
	        		
	        		int newWidth  = (int)(intrinsicW * ratio + 0.5) + hpad;
	            	int newHeight = (int)(intrinsicH * ratio + 0.5) + vpad;
	            	
		            super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth,  MeasureSpec.EXACTLY),
			            	        MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));        			
        		}
        		else
        			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        	}
        	else if(ratioFromWidth) {
        		// width only
        		double intrinsicW = d.getIntrinsicWidth();
        		if(intrinsicW > 0) {
	        		double intrinsicH = d.getIntrinsicHeight();
	        		 
	        		// Example: 300 px content width with a 200x100 drawable gives ratio 0.5 and
	        		// height 150 plus padding; the width spec passes through untouched.
	        		double ratio = intrinsicH / intrinsicW;
	        		
	                int newHeight = (int)(0.5 + width * ratio) + vpad;
	                
	                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        		}
        		else
        			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        	}
        	else if(ratioFromHeight) {
        		// height only
        		double intrinsicH = d.getIntrinsicHeight();
        		if(intrinsicH > 0) {
	        		double intrinsicW = d.getIntrinsicWidth();
	        		
	        		// Mirror of the width case: a 100x200 drawable at 300 px height gives width
	        		// 150 plus padding.
	        		double ratio = intrinsicW / intrinsicH;
	        		
	                int newWidth  = (int)(0.5 + height * ratio) + hpad;
	                
	                super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        		}
        		else
        			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        	}
        	else
            	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }        
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		    		
		// defStyle is passed as the default style attribute, so a theme can supply these values.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

		// fitMode is a bit mask: 1 derives height from width, 2 derives width from height, 3
		// fits both.
		ratioFromWidth  = ((a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 1) == 1);
		// Mode 3 sets both flags, which selects the fit-both branch in onMeasure.
		ratioFromHeight = ((a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 2) == 2);
		parentId = a.getResourceId(R.styleable.AspectRatioImageView_limitAncestor, View.NO_ID);		
		widthRatio  = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);		
		
		// Must follow every read from the TypedArray.
		a.recycle();
	}
}
