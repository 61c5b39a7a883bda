/*
 * Builds an inventory PDF with iText and hands it to other apps for viewing or emailing.
 * createPdfDocument runs the build in a fixed order: it prepares a path, opens the document and
 * creates the page-count placeholder. It then adds metadata, a header drawn at absolute
 * coordinates, the detail table, a closing note, a footer, the page count and a rotated watermark.
 * The static context and fonts set by the constructor are shared by the static helpers, so an
 * instance must be created before any of them run. showPdfFile and sendPdfByEmail resolve a name
 * under external storage and start an intent.
 */
package com.brarizo.myqrcodeinventary.pdf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.brarizo.myqrcodeinventary.R;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class PdfManager {

    /**
     * Shared by the static helpers and rebuilt by the constructor; the table uses smallBold for
     * its titles and smallFont for its rows.
     */
    private static Font subFont;
    private static Font smallBold;
    private static Font smallFont;
    private static Font italicFont;
    private static Font italicFontBold;
    private static BaseFont unicode;

    /**
     * Application context shared with the static helpers for resources and toasts.
     */
    private static Context mContext;
    private static Font catFont;

    private static File fontFile = new File("assets/fonts/arialuni.ttf");

    /**
     * Created by onOpenDocument; total must exist before addFooter puts it in a cell.
     */
    private PdfTemplate template;
    private Image total;
    /**
     * Used both as the folder name and as the file's base name.
     */
    private final static String APP_FOLDER_NAME = "QrList";

    /**
     * Stores the application context rather than the caller's, so the static field does not keep
     * an activity. Every construction rebuilds the shared fonts from the unicode base font.
     */
    public PdfManager(Context context) throws IOException, DocumentException {

        PdfManager.mContext = context.getApplicationContext();

        catFont = new Font(unicode, 22, Font.BOLD, BaseColor.BLACK);
        subFont = new Font(unicode, 16, Font.BOLD, BaseColor.BLACK);
        smallBold = new Font(unicode, 12, Font.BOLD, BaseColor.BLACK);
        smallFont = new Font(unicode, 12, Font.NORMAL, BaseColor.BLACK);
        italicFont = new Font(unicode, 12, Font.ITALIC, BaseColor.BLACK);
        italicFontBold = new Font(unicode, 12, Font.BOLDITALIC, BaseColor.BLACK);

    }


    /**
     * The steps run in this order because addFooter places the total image that onOpenDocument
     * creates, and onCloseDocument then writes the page count into that same template. onEndPage
     * and addFooter draw on whichever page is current when they are called. Any failure, including
     * a null detail list, ends in the catch below.
     */
    public void createPdfDocument(QrObject qrObject) {
        try {
            String fullName = createDirectoryAndFileName();
            // An empty name means no path was produced, so no file is written.
            if (fullName.length() > 0) {
                Document document = new Document();
                PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(fullName));
                document.open();
                onOpenDocument(writer, document);
                addMetaData(document);
                addTitlePage(document, qrObject, writer);
                addPdfContent(document, qrObject.qrDetailsList);
                addPdfTotal(document);
                addFooter(writer);
                onCloseDocument(writer, document);
                onEndPage(writer, document);
                document.close();
                Toast.makeText(mContext, "Archivo PDF Creado", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Every failure, including wrapped ExceptionConverter ones, is logged and told in a toast.
            ex.printStackTrace();
            Toast.makeText(mContext, "Error al crear el PDF", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wraps a 30 by 16 point template as an image. Because the image refers to the template, text
     * drawn into the template later shows wherever the image was placed. The artifact role marks
     * it as page decoration rather than content.
     */
    public void onOpenDocument(final PdfWriter writer, final Document document) {

        // Placeholder that receives the page count in onCloseDocument
        template = writer.getDirectContent().createTemplate(30, 16);
        try {
            total = Image.getInstance(template);
            total.setRole(PdfName.ARTIFACT);

        } catch (DocumentException de) {
            throw new ExceptionConverter(de);
        }
    }

    /**
     * Returns the fixed path QrList/QrList.pdf under the external storage root. It creates the
     * QrList folder if needed and deletes any earlier file, so each run overwrites the last one.
     */
    private String createDirectoryAndFileName() {
        String fullName = "";
        String dir = Environment.getExternalStorageDirectory().toString();
        File dirs = new File(dir + File.separator + APP_FOLDER_NAME);
        try {
            if (!dirs.exists()) {
                dirs.mkdir();
            }

            File newDir = new File(dirs.getPath());
            if (!newDir.exists()) {
                newDir.mkdir();
            }
            fullName = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER_NAME + File.separator + APP_FOLDER_NAME + ".pdf";
            File file = new File(fullName);
            Log.d("Full File Name ", fullName);
            if (file.exists()) {
                file.delete();
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return fullName;
    }

    // iText allows to add metadata to the PDF which can be viewed in your Adobe
    // Reader
    // under File -> Properties
    private static void addMetaData(Document document) {

        document.addHeader("Content-Type", "application/pdf; charset=UTF-8");
        document.addTitle("QrList PDF");
        document.addSubject("QrList ");
        document.addKeywords("Java, PDF, iText");
        document.addAuthor("Example Freight Company, S.C. ");
        document.addCreator("Example Freight Company, S.C.");
    }

    /**
     * Draws a two-column header table straight onto the page content rather than into the document
     * flow, so it takes no vertical space there. Widths 10:24 of 527 points give about 155 points
     * for the logo and 372 for the title and date.
     */
    private static void addTitlePage(Document document, QrObject qrObject, PdfWriter writer)
            throws DocumentException, IOException {
        PdfPTable header = new PdfPTable(2);
        try {
            header.setWidths(new int[]{10, 24});
            // With x = 34, a locked width of 527 leaves 34 points on each side of the 595-point A4
            // width of a default Document.
            header.setTotalWidth(527);
            header.setLockedWidth(true);
            header.getDefaultCell().setFixedHeight(40);
            header.getDefaultCell().setBorder(Rectangle.BOTTOM);
            header.getDefaultCell().setBorderColor(BaseColor.BLACK);

            // The drawable is decoded to a Bitmap and re-encoded as lossless PNG bytes, because
            // iText's Image is built from encoded bytes, not from an Android Bitmap.
            Bitmap b = BitmapFactory.decodeResource (mContext.getResources(), R.drawable.logo_brarizo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);

            Image image2 = Image.getInstance(stream.toByteArray());
            header.addCell(image2);

            PdfPCell pdfPCell1 = new PdfPCell();
            pdfPCell1.setPaddingBottom(15);
            pdfPCell1.setPaddingLeft(10);
            pdfPCell1.setBorder(Rectangle.BOTTOM);
            pdfPCell1.setBorderColor(BaseColor.BLACK);
            pdfPCell1.addElement(new Phrase("INVENTARIO DE UNIDADES", new Font(Font.FontFamily.HELVETICA, 16)));
            pdfPCell1.addElement(new Phrase(qrObject.Fecha,  new Font(Font.FontFamily.HELVETICA, 12)));
            header.addCell(pdfPCell1);

            // Rows 0 to -1 selects all rows; (34, 803) is the table's top-left corner, measured in
            // points from the bottom-left of the page.
            header.writeSelectedRows(0, -1, 34, 803, writer.getDirectContent());
            document.add(pdfPCell1);

        } catch (DocumentException de) {
            throw new ExceptionConverter(de);
        } catch (MalformedURLException e) {
            throw new ExceptionConverter(e);
        } catch (IOException e) {
            throw new ExceptionConverter(e);
        }
    }

    /**
     * Draws a three-column footer at (34, 50) with the site text, a "Page n of" label and the
     * total image. The page number is read once at call time, so the footer shows the current page
     * only. Widths 24:2:1 of 527 give about 468, 39 and 20 points.
     */
    private void addFooter(PdfWriter writer){

        PdfPTable footer = new PdfPTable(3);
        try {
            // set defaults
            footer.setWidths(new int[]{24, 2, 1});
            footer.setTotalWidth(527);
            footer.setLockedWidth(true);
            footer.getDefaultCell().setFixedHeight(40);
            footer.getDefaultCell().setBorder(Rectangle.TOP);
            footer.getDefaultCell().setBorderColor(BaseColor.LIGHT_GRAY);
            footer.addCell(new Phrase("© www.examplefreight.example", new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD)));
            // Set after the first cell is added, so only the cells added later are right-aligned.
            footer.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
            footer.addCell(new Phrase(String.format("Page %d of", writer.getPageNumber()), new Font(Font.FontFamily.HELVETICA, 8)));
            // The template image gets its own cell, so the default cell's top border and colour
            // are repeated here by hand.
            PdfPCell cell = new PdfPCell(total);
            cell.setBorder(Rectangle.TOP);
            cell.setBorderColor(BaseColor.LIGHT_GRAY);
            footer.addCell(cell);
            PdfContentByte canvas = writer.getDirectContent();
            // The artifact marked-content sequence flags the footer as page decoration.
            canvas.beginMarkedContentSequence(PdfName.ARTIFACT);
            footer.writeSelectedRows(0, -1, 34, 50, canvas);
            canvas.endMarkedContentSequence();
        } catch(DocumentException de) {
            throw new ExceptionConverter(de);
        }
    }

    /**
     * Draws the watermark on the under-content layer so it sits behind the text. It is centred at
     * (297.5, 421), the middle of an A4 page, and turned 45 degrees on odd page numbers and -45 on
     * even ones.
     */
    public void onEndPage(PdfWriter writer, Document document) {
        Font FONT = new Font(Font.FontFamily.HELVETICA, 52, Font.BOLD, new GrayColor(0.85f));
        ColumnText.showTextAligned(writer.getDirectContentUnder(), Element.ALIGN_CENTER, new Phrase("www.examplefreight.example", FONT), 297.5f, 421,(writer.getPageNumber() % 2) == 1 ? 45 : -45);
    }

    /**
     * Writes the current page number into the template, right-aligned at x = len * 5, which is
     * about 5 points per digit. For page 12, len is 2, so the number ends at x = 10 on baseline 6
     * inside the 30-point-wide template.
     */
    public void onCloseDocument(PdfWriter writer, Document document) {
        int len = String.valueOf(writer.getPageNumber()).length();
        ColumnText.showTextAligned(template, Element.ALIGN_RIGHT, new Phrase(String.valueOf(writer.getPageNumber()), new Font(Font.FontFamily.HELVETICA, 8)), len * 5, 6, 0);
    }

    /**
     * Five blank lines push the table below the header, which was drawn with writeSelectedRows and
     * so takes no space in the flow.
     */
    private static void addPdfContent(Document document, List<QrDetails> qrList)
            throws DocumentException, IOException {
        Paragraph pdfLines = new Paragraph();
        // Lets add empty space
        addEmptyLine(pdfLines, 5);
        createPdfTable(pdfLines, qrList);
        document.add(pdfLines);
    }

    private static void addPdfTotal(Document document)
            throws DocumentException {
        Paragraph linesInFooter = new Paragraph();
        // Lets add empty space
        addEmptyLine(linesInFooter, 1);
        createTotalPdfTable(linesInFooter);
        document.add(linesInFooter);
    }

    /**
     * Builds a six-column table at full page width with relative widths 25:80:110:80:150:150. The
     * first row holds bold titles from string resources, and setHeaderRows(1) repeats it at the
     * top of each page. Each QrDetails adds one row; an empty list yields only the title row.
     */
    private static void createPdfTable(Paragraph myParagraph, List<QrDetails> qrList)
            throws DocumentException, IOException {

        PdfPTable pdfPTable = new PdfPTable(6);
        pdfPTable.setWidths(new float[] {  25f, 80f, 110f, 80f, 150f, 150f});
        pdfPTable.setWidthPercentage(100);

        PdfPCell pdfCell0 = new PdfPCell(new Phrase("#", smallBold));
        pdfCell0.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfCell0);

        PdfPCell pdfCell1 = new PdfPCell(new Phrase(mContext.getResources().getString(R.string.noeco), smallBold));
        pdfCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfCell1);

        PdfPCell pdfCell2 = new PdfPCell(new Phrase(mContext.getResources().getString(R.string.tipo), smallBold));
        pdfCell2.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfCell2);

        PdfPCell pdfCell3 = new PdfPCell(new Phrase(mContext.getResources().getString(R.string.estado), smallBold));
        pdfCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfCell3);

        PdfPCell pdfCell4 = new PdfPCell(new Phrase(mContext.getResources().getString(R.string.observaciones), smallBold));
        pdfCell4.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfCell4);

        PdfPCell pdfCell5 = new PdfPCell(new Phrase(mContext.getResources().getString(R.string.direc), smallBold));
        pdfCell5.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfCell5);

        pdfPTable.setHeaderRows(1);
        for(QrDetails qrDetails : qrList) {
            createPdfLine(qrDetails, pdfPTable);
        }
        myParagraph.add(pdfPTable);

    }

    /**
     * Each single-space paragraph adds one line of vertical spacing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Places the logo, re-encoded as PNG and scaled to 80 percent, with its lower-left corner at
     * (25, 25) on the under-content layer with RGB transparency blending.
     */
    private void addImage(Document document, PdfWriter writer) throws IOException, DocumentException {
        Bitmap b = BitmapFactory.decodeResource (mContext.getResources(), R.drawable.logo_brarizo);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 80, stream);
        Image image = Image.getInstance(stream.toByteArray());
        PdfContentByte under = writer.getDirectContentUnder();
        writer.setRgbTransparencyBlending(true);
        image.setAbsolutePosition(25, 25);
        image.scalePercent(80);
        under.addImage(image);
        under.saveState();
        PdfGState state = new PdfGState();
        state.setFillOpacity(0.80f);
        under.setGState(state);
        under.restoreState();
    }

    /**
     * Fills one row in column order Nom, Desc, Tip, Est, Obs, Dir, matching the six title cells.
     * String.valueOf turns a null field into the text "null".
     */
    private static void createPdfLine(QrDetails qrDetails, PdfPTable pdfPTable) {

        PdfPCell pdfPCell0 = new PdfPCell();
        pdfPCell0.setPhrase(new Phrase(String.valueOf(qrDetails.Nom), smallFont));
        pdfPCell0.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfPCell0);


        PdfPCell pdfPCell1 = new PdfPCell();
        pdfPCell1.setPhrase(new Phrase(String.valueOf(qrDetails.Desc), smallFont));
        pdfPCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfPCell1);


        PdfPCell pdfPCell2 = new PdfPCell();
        pdfPCell2.setPhrase(new Phrase(String.valueOf(qrDetails.Tip), smallFont));
        pdfPCell2.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfPCell2);

        PdfPCell pdfPCell3 = new PdfPCell();
        pdfPCell3.setPhrase(new Phrase(String.valueOf(qrDetails.Est), smallFont));
        pdfPCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfPCell3);

        PdfPCell pdfPCell4 = new PdfPCell();
        pdfPCell4.setPhrase(new Phrase(String.valueOf(qrDetails.Obs), smallFont));
        pdfPCell4.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfPCell4);

        PdfPCell pdfPCell5 = new PdfPCell();
        pdfPCell5.setPhrase(new Phrase(String.valueOf(qrDetails.Dir), smallFont));
        pdfPCell5.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPTable.addCell(pdfPCell5);

    }


    /**
     * Appends a note saying the data is valid only on the stated date.
     */
    private static void createTotalPdfTable(Paragraph footer)
            throws DocumentException {

        footer.setAlignment(Element.ALIGN_BOTTOM);
        Paragraph p = new Paragraph("La información contenida en este documento será valida solo en la fecha especificada.");
        footer.add(p);
    }

    /**
     * Opens the file at the external storage root plus pdfName in a viewer; for the file
     * createPdfDocument writes, pdfName is QrList/QrList.pdf. Below Lollipop the intent carries a
     * file URI. From Lollipop on it carries a FileProvider content URI, whose authority must match
     * a provider declared for the app. If no viewer exists, a toast is shown instead of a crash.
     */
    public void showPdfFile(String pdfName, Context context) {
        Toast.makeText(context, "Leyendo documento", Toast.LENGTH_LONG).show();
        String filename = Environment.getExternalStorageDirectory().getPath() +
                File.separator + pdfName;
        File file = new File(filename);
        Log.d("Path file ", filename);

        Intent target = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            target.setDataAndType(Uri.fromFile(file), "application/pdf");
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Uri pdfUri = FileProvider.getUriForFile(context, "com.brarizo.myqrcodeinventary", file);
            target.setDataAndType(pdfUri, "application/pdf");
            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }

        try {
            context.startActivity(target);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context,
                    "No Application Available to View PDF",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the PDF through a chooser, with the first address as recipient and the second as
     * blind copy. The file goes as a FileProvider URI, and the chosen app is granted read
     * permission.
     */
    public void sendPdfByEmail(String pdfName, String emailAddress,String emailAddressBrarizo, Context context) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Listado de Inventario ");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Listado de Inventario");
        emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{emailAddress});
        emailIntent.putExtra(Intent.EXTRA_BCC,new String[]{emailAddressBrarizo});

        String filename = Environment.getExternalStorageDirectory().getPath() +
                File.separator + pdfName;
        Uri uri = FileProvider.getUriForFile(context, "com.brarizo.myqrcodeinventary", new File (filename));
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(emailIntent, "Enviar PDF Usando :"));
    }
}
