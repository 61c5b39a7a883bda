// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's ExceptionConverter.
package com.itextpdf.text;

public class ExceptionConverter extends com.lowagie.text.ExceptionConverter {

    public ExceptionConverter(Exception ex) {
        super(ex);
    }
}
