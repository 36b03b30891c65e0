// Stand-in for DynamicPDF (com.cete.dynamicpdf), which no registry here serves.
// A line of text in a box (x, y from the top-left inside the page margins), with font, size, alignment and colour.
package com.cete.dynamicpdf.pageelements;

import com.cete.dynamicpdf.Color;
import com.cete.dynamicpdf.Font;
import com.cete.dynamicpdf.TextAlign;

public class Label {

    public final String text;
    public final float x;
    public final float y;
    public final float width;
    /**
     * Kept but never read by this stub's Document, so text is not wrapped or clipped to the box as
     * DynamicPDF's Label does.
     */
    public final float height;
    public final Font font;
    public final float fontSize;
    public final TextAlign align;
    public final Color color;

    public Label(String text, float x, float y, float width, float height, Font font, float fontSize, TextAlign align) {
        this(text, x, y, width, height, font, fontSize, align, null);
    }

    public Label(String text, float x, float y, float width, float height, Font font, float fontSize, TextAlign align,
                 Color color) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.font = font;
        this.fontSize = fontSize;
        this.align = align;
        this.color = color;
    }
}
