// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's PdfContentByte, which it wraps.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Image;

/**
 * Forwards every call to the wrapped OpenPDF canvas; iText's own class draws itself and is built
 * from a PdfWriter.
 */
public class PdfContentByte {

    public final com.lowagie.text.pdf.PdfContentByte content;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
        this.content = content;
    }

    public PdfTemplate createTemplate(float width, float height) {
        return new PdfTemplate(content.createTemplate(width, height));
    }

    public void beginMarkedContentSequence(PdfName tag) {
        content.beginMarkedContentSequence(tag);
    }

    public void endMarkedContentSequence() {
        content.endMarkedContentSequence();
    }

    public void addImage(Image image) {
        content.addImage(image);
    }

    public void saveState() {
        content.saveState();
    }

    public void setGState(PdfGState gstate) {
        content.setGState(gstate);
    }

    public void restoreState() {
        content.restoreState();
    }
}
