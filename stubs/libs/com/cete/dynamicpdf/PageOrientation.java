// Stand-in for DynamicPDF (com.cete.dynamicpdf), which no registry here serves.
// Page orientation; only portrait is used, so pages keep their PageSize as given.
package com.cete.dynamicpdf;

public enum PageOrientation {
    PORTRAIT
}
