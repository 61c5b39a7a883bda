// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's ColumnText.
package com.itextpdf.text.pdf;

import com.lowagie.text.Phrase;

public class ColumnText {

    public static void showTextAligned(PdfContentByte canvas, int alignment, Phrase phrase, float x, float y, float rotation) {
        com.lowagie.text.pdf.ColumnText.showTextAligned(canvas.content, alignment, phrase, x, y, rotation);
    }
}
