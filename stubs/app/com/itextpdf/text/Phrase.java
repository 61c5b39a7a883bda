// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's Phrase.
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {

    public Phrase(String string, Font font) {
        super(string, font);
    }
}
