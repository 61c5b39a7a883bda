/*
 * Keeps a moment as epoch milliseconds next to an address string, and the Calendar setter and
 * getter convert to and from that long, so both views of the time stay the same. The no-argument
 * constructor sets neither field, so the address reads null until setDireccion is called.
 */
package com.brarizo.myqrcodeinventary;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Constantes {

    private long datetimeLong;

    private static Constantes instance;

    private String direccion;

    private SimpleDateFormat df = new SimpleDateFormat("MMMM d, yy  h:mm");

    public Constantes(){
        df = new SimpleDateFormat("MMMM d, yy  h:mm");
    }

    public Constantes(long datetime, String direccion) {
        this.datetimeLong = datetime;
        this.direccion = direccion;
        df = new SimpleDateFormat("MMMM d, yy h:mm");
    }


    /**
     * Builds a new Calendar in the default time zone on each call, so changing the returned object
     * does not change the stored milliseconds.
     */
    public Calendar getDatetime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datetimeLong);
        return calendar;
    }

    public void setDatetime(long datetime) {
        this.datetimeLong = datetime;
    }

    public void setDatetime(Calendar datetime) {
        this.datetimeLong = datetime.getTimeInMillis();
    }

    public long getDatetimeLong() {
        return datetimeLong;
    }

    public void setDireccion(String Direccion) {
        this.direccion = Direccion;
    }

    public String getDireccion() {
        return this.direccion;
    }

}
