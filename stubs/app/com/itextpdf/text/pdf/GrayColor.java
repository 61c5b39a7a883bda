// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's GrayColor.
package com.itextpdf.text.pdf;

public class GrayColor extends com.lowagie.text.pdf.GrayColor {

    public GrayColor(float floatGray) {
        super(floatGray);
    }
}
