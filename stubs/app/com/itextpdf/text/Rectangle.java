// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's Rectangle (its border sides).
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {

    public Rectangle(float urx, float ury) {
        super(urx, ury);
    }
}
