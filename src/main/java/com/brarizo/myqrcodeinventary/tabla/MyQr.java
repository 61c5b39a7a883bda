/*
 * Holds one inventory record: a timestamp kept as epoch milliseconds plus five free-text fields.
 * The timestamp can be set from a raw long or a Calendar and is read back either way. QrOdb fills
 * each field from one table row, and QrAdapter shows the text that toString builds.
 */
package com.brarizo.myqrcodeinventary.tabla;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyQr {

    // SimpleDateFormat class allows us to format the date according to our liking
    private SimpleDateFormat df = new SimpleDateFormat("MMMM d, yy  h:mm");
    // These will be the different attributes that our Qr pretty much the structure
    private long datetimeLong;
    /**
     * Together with datetimeLong, this value forms the table's primary key in QrHelper, and
     * toString prints it under the "No. Económico" label.
     */
    private String descrip;
    private String observ;
    private String tipo;
    private String estatus;
    private String direccion;

    public MyQr() {
        df = new SimpleDateFormat("MMMM d, yy  h:mm");

    }

    /**
     * Stores every argument as given, with no null or range checks.
     */
    public MyQr(long datetimeLong, String descrip, String observ, String tipo, String estatus, String direccion) {
        this.datetimeLong = datetimeLong;
        this.descrip = descrip;
        this.observ = observ;
        this.tipo = tipo;
        this.estatus = estatus;
        this.direccion = direccion;
        df = new SimpleDateFormat("MMMM d, yy  h:mm");

    }

    /**
     * Builds a new Calendar in the default time zone on each call, so changing the returned object
     * leaves the record untouched; for example, 0 gives the epoch start in local time.
     */
    public Calendar getDatetime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(this.datetimeLong);
        return cal;
    }

    public void setDatetime(long datetimeLong) {
        this.datetimeLong = datetimeLong;
    }

    /**
     * Keeps only the instant from cal, so its time zone is dropped; cal must not be null.
     */
    public void setDatetime(Calendar cal) {
        this.datetimeLong = cal.getTimeInMillis();
    }

    public long getDatetimeLong() {
        return datetimeLong;
    }



    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public void setObserv(String observ) {
        this.observ = observ;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }




    public String getDescrip() {
        return descrip;
    }

    public String getObserv() {
        return observ;
    }

    public String getTipo() {
        return tipo;
    }

    public String getEstatus() {
        return estatus;
    }

    public String getDireccion() {
        return direccion;
    }

    @Override
    public String toString() {
        // The lines are joined with CRLF in the order descrip, tipo, observ, estatus, direccion; a
        // null field prints as "null", and the timestamp is not shown.
        return
                "No. Económico : " + descrip  + "\r\nTipo : " + tipo + "\r\nObservaciones : " + observ + "\r\nEstado : " + estatus +
                        "\r\nDirección : " + direccion ;
    }
}
