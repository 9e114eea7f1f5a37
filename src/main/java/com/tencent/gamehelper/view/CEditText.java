/*
 * An EditText that reports each selection or cursor change to one optional listener before the
 * framework's own handling runs.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CEditText extends AppCompatEditText {
	/**
	 * Holds at most one listener; each call to the setter replaces it, and null stops callbacks.
	 */
	private SelectionListener mListener;
	   
	public CEditText(Context context) {
		super(context);	
	}
	
	public CEditText(Context context, AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);	  
	}
	
	public CEditText(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}   
	   
    public interface SelectionListener {
       void onSelectionChanged(int start, int end);
    }

    public void setOnSelectionChangedListener(SelectionListener l) {
       mListener = l;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The listener gets the range before super runs; when start equals end, it is a plain
        // cursor position.
        if (mListener != null) {
           mListener.onSelectionChanged(selStart, selEnd);
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
