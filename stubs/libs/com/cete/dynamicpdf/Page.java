// Stand-in for DynamicPDF (com.cete.dynamicpdf), which no registry here serves.
// A page of the given size with a margin on every side; its elements are Labels placed from the top-left of
// the area inside the margins.
package com.cete.dynamicpdf;

import com.cete.dynamicpdf.pageelements.Label;

import java.util.ArrayList;
import java.util.List;

public class Page {

    final PageSize size;
    final float margin;
    private final List<Label> elements = new ArrayList<Label>();

    public Page(PageSize size, PageOrientation orientation, float margin) {
        this.size = size;
        this.margin = margin;
    }

    public List<Label> getElements() {
        return elements;
    }
}
