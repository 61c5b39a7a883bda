// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's BaseFont.
package com.itextpdf.text.pdf;

public abstract class BaseFont extends com.lowagie.text.pdf.BaseFont {
}
