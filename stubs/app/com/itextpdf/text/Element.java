// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's Element.
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
