// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's PdfGState.
package com.itextpdf.text.pdf;

public class PdfGState extends com.lowagie.text.pdf.PdfGState {
}
