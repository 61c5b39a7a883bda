// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's Document.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
}
