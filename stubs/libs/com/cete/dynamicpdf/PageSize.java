// Stand-in for DynamicPDF (com.cete.dynamicpdf), which no registry here serves.
// Page sizes in PDF points (1/72 inch).
package com.cete.dynamicpdf;

public enum PageSize {
    A4(595, 842);

    final float width;
    final float height;

    PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
