// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's Paragraph.
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {

    public Paragraph() {
    }

    public Paragraph(String string) {
        super(string);
    }
}
