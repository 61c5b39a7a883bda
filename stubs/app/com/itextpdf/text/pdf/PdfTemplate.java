// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's PdfTemplate, which it wraps.
package com.itextpdf.text.pdf;

public class PdfTemplate extends PdfContentByte {

    PdfTemplate(com.lowagie.text.pdf.PdfTemplate template) {
        super(template);
    }
}
