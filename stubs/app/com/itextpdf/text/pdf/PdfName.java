// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's PdfName, with iText's ARTIFACT.
package com.itextpdf.text.pdf;

public class PdfName extends com.lowagie.text.pdf.PdfName {

    public static final PdfName ARTIFACT = new PdfName("Artifact");

    public PdfName(String name) {
        super(name);
    }
}
