/*
 * Groups a report's date text with its detail rows for rendering.
 */
package com.brarizo.myqrcodeinventary.pdf;

import java.util.List;

public class QrObject {

    public String Lugar;
    public String Fecha;

    public List<QrDetails> qrDetailsList;

}
