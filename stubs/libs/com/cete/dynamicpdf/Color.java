// Stand-in for DynamicPDF (com.cete.dynamicpdf), which no registry here serves.
// An RGB text colour; a(String) takes a colour name such as "blue" (or "#rrggbb") as android.graphics.Color parses it.
package com.cete.dynamicpdf;

public class Color {

    final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color a(String name) {
        return new Color(android.graphics.Color.parseColor(name));
    }
}
