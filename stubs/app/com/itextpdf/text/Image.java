// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF's Image.
package com.itextpdf.text;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfTemplate;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {

    public Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(byte[] imgb) throws IOException {
        return new Image(com.lowagie.text.Image.getInstance(imgb));
    }

    public static Image getInstance(PdfTemplate template) {
        return new Image(com.lowagie.text.Image.getInstance((com.lowagie.text.pdf.PdfTemplate) template.content));
    }

    // OpenPDF writes no tagged structure, so there is no role to mark the image with.
    public void setRole(PdfName role) {
    }
}
