// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's PdfWriter, which it wraps.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

import java.io.OutputStream;

public class PdfWriter {

    private final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) {
        return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document, os));
    }

    /**
     * Each call builds a new wrapper, whereas iText returns the same PdfContentByte object every
     * time.
     */
    public PdfContentByte getDirectContent() {
        return new PdfContentByte(writer.getDirectContent());
    }

    public PdfContentByte getDirectContentUnder() {
        return new PdfContentByte(writer.getDirectContentUnder());
    }

    public int getPageNumber() {
        return writer.getPageNumber();
    }

    public void setRgbTransparencyBlending(boolean rgbTransparencyBlending) {
        writer.setRgbTransparencyBlending(rgbTransparencyBlending);
    }
}
