// Stand-in for DynamicPDF (com.cete.dynamicpdf), which no registry here serves.
// Horizontal alignment of a Label's text inside its box.
package com.cete.dynamicpdf;

public enum TextAlign {
    LEFT,
    CENTER
}
