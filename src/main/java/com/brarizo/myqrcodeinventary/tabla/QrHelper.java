/*
 * Defines the SQLite file QrList.db with one table, general, whose column-name constants QrOdb
 * uses to map MyQr fields to rows. onCreate builds the table from CREATE_TABLE. Raising DB_VERSION
 * drops and recreates the table, so every stored row is lost.
 */
package com.brarizo.myqrcodeinventary.tabla;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QrHelper extends SQLiteOpenHelper
{
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "QrList.db";

    public static final String TABLE_NAME="general";
    public static final String COLUMN_DESCRIPTION="description";
    public static final String COLUMN_DATETIME="datetime";
    public static final String COLUMN_OBSERVACION = "observ";
    public static final String COLUMN_ESTATUS = "estatus";
    public static final String COLUMN_TIPO = "tipo";
    public static final String COLUMN_DIRECCION = "direccion";

    public static final String NUMERIC_TYPE = " NUMERIC";
    public static final String TEXT_TYPE = " TEXT";

    public static final String COMMA_SEP = ",";

    /**
     * Because the key is composite, rows may share a description if their datetime values differ.
     * QrOdb.addQr stamps System.currentTimeMillis(), so two inserts with the same description in
     * the same millisecond collide, and insert returns -1.
     */
    public static final String PRIMARY_KEY = "PRIMARY KEY " + "("
            + COLUMN_DESCRIPTION + COMMA_SEP + COLUMN_DATETIME+ ")";

    /**
     * The leading space in each type constant separates the name from its type, giving "CREATE
     * TABLE general( datetime NUMERIC,description TEXT,observ TEXT,estatus TEXT,tipo
     * TEXT,direccion TEXT,PRIMARY KEY (description,datetime) )".
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "( "
            + COLUMN_DATETIME + NUMERIC_TYPE + COMMA_SEP
            + COLUMN_DESCRIPTION + TEXT_TYPE + COMMA_SEP
            + COLUMN_OBSERVACION + TEXT_TYPE + COMMA_SEP
            + COLUMN_ESTATUS  +TEXT_TYPE+ COMMA_SEP
            + COLUMN_TIPO + TEXT_TYPE + COMMA_SEP
            + COLUMN_DIRECCION + TEXT_TYPE + COMMA_SEP
            + PRIMARY_KEY + " )";


    private static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public SQLiteDatabase db;

    /**
     * Constructor
     * @param context
     */
    public QrHelper(Context context)
    {
        // A null factory selects the default cursor. DB_VERSION is compared with the version
        // stored in the file to choose between onCreate and onUpgrade.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * CallBack invoked when the database is created
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // This runs only when the database file does not exist yet.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * CallBack invoked when the database needs to be upgraded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The drop must come before onCreate, otherwise CREATE TABLE fails because the table
        // already exists.
        db.execSQL(DELETE_TABLE);
        onCreate(db);
    }

}
