/*
 * Holds one inventory row: six text values, one per table column.
 */
package com.brarizo.myqrcodeinventary.pdf;

public class QrDetails {

    public String Nom;
    public String Desc;
    public String Tip;
    public String Est;
    public String Obs;
    public String Dir;

}
