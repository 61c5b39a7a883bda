// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's Font; FontFamily names its font families.
package com.itextpdf.text;

import java.awt.Color;

public class Font extends com.lowagie.text.Font {

    public enum FontFamily {
        HELVETICA(com.lowagie.text.Font.HELVETICA);

        final int family;

        FontFamily(int family) {
            this.family = family;
        }
    }

    public Font(com.lowagie.text.pdf.BaseFont bf, float size, int style, Color color) {
        super(bf, size, style, color);
    }

    public Font(FontFamily family, float size, int style, Color color) {
        super(family.family, size, style, color);
    }

    public Font(FontFamily family, float size, int style) {
        super(family.family, size, style);
    }

    public Font(FontFamily family, float size) {
        super(family.family, size);
    }
}
