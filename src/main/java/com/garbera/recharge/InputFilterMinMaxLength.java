package com.garbera.recharge;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an edit only when the length of the text it leaves (the old text with the replaced range
 * swapped for the inserted text) lies within the bounds, inclusive. The bounds may be given in either order.
 */
public class InputFilterMinMaxLength implements InputFilter {
	 
    private int min, max;
 
    public InputFilterMinMaxLength(int min, int max) {
        this.min = min;
        this.max = max;
    }
 
    /**
     * Integer.parseInt throws NumberFormatException if either string is not a plain integer.
     */
    public InputFilterMinMaxLength(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }
 
    /**
     * With bounds 1 and 10, nine characters plus one typed gives 10 and is kept (null). An
     * eleventh returns "" and is dropped.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
        	String newVal = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
        			+ dest.subSequence(dend, dest.length());
            int input = newVal.length();
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }
 
    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
