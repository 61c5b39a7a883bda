// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's PdfPCell.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {

    public PdfPCell() {
    }

    public PdfPCell(Phrase phrase) {
        super(phrase);
    }

    public PdfPCell(Image image) {
        super(image);
    }
}
