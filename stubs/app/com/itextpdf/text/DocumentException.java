// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's DocumentException.
package com.itextpdf.text;

public class DocumentException extends com.lowagie.text.DocumentException {
}
