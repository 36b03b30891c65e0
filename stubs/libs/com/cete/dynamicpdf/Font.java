// Stand-in for DynamicPDF (com.cete.dynamicpdf), which no registry here serves.
// One of the standard PDF Type1 fonts, named by its base font name.
package com.cete.dynamicpdf;

public class Font {

    private static final Font HELVETICA = new Font("Helvetica");
    private static final Font HELVETICA_BOLD = new Font("Helvetica-Bold");

    final String baseFont;

    private Font(String baseFont) {
        this.baseFont = baseFont;
    }

    public static Font getHelvetica() {
        return HELVETICA;
    }

    public static Font getHelveticaBold() {
        return HELVETICA_BOLD;
    }
}
