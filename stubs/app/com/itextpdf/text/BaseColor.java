// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF, whose colours are java.awt.Color (BLACK, LIGHT_GRAY, ...).
package com.itextpdf.text;

public class BaseColor extends java.awt.Color {

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
