package com.brarizo.myqrcodeinventary.tabla;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class QrOdb
{
    // database object
    private  SQLiteDatabase database;

    // database helper
    private QrHelper qrHelper;

    /**
     * Constructor
     * <p/>
     * Create a helper object to create, open, and/or manage a database.
     * The database is not actually created or opened until one of
     * getWritableDatabase() or getReadableDatabase() is called.
     * <p/>
     *
     * @param context to use to open or create the database
     */
    public QrOdb(Context context)
    {
        qrHelper = new QrHelper(context);
        // The database is opened at construction, on the calling thread, and stays open until
        // close().
        database = qrHelper.getWritableDatabase();
    }

    public void close()
    {
        qrHelper.close();
    }

    /**
     * The stored time is the current clock, not the datetime held in the object. A second insert
     * of the same description in the same millisecond breaks the primary key, and insert returns
     * -1.
     */
    public long addQr(MyQr MyQR)
    {
        //we need to create a ContentValues object, it's a data structure
        //the conception of this object is based on the data structure of Cursor
        ContentValues cv = new ContentValues();
        //set values to ContentValues, the method "put" is similar with "setAttribute"

        cv.put(QrHelper.COLUMN_DATETIME, System.currentTimeMillis());
        cv.put(QrHelper.COLUMN_DESCRIPTION, MyQR.getDescrip());
        cv.put(QrHelper.COLUMN_TIPO, MyQR.getTipo());
        cv.put(QrHelper.COLUMN_ESTATUS,MyQR.getEstatus());
        cv.put(QrHelper.COLUMN_DIRECCION,MyQR.getDireccion());
        cv.put(QrHelper.COLUMN_OBSERVACION,MyQR.getObserv());

        //ContentValues are added to the table's row
        return database.insert(qrHelper.TABLE_NAME, null, cv);
    }



    public void upDateQr(String qr)
    {
        ContentValues cv = new ContentValues();
        database.update(qrHelper.TABLE_NAME, cv,QrHelper.COLUMN_DESCRIPTION,null);
    }

    /**
     * A null where clause deletes every row in the table.
     */
    public void deleteQR(){
        database.delete(qrHelper.TABLE_NAME,null,null);
    }

    public List<MyQr> getQR()
    {
        List<MyQr> qr = new ArrayList<>();
        // Selects all columns, sorted by datetime with the oldest first.
        Cursor cursor = database.query(qrHelper.TABLE_NAME, null, null, null,
                null, null, qrHelper.COLUMN_DATETIME);
        // On an empty table the cursor is already after the last row, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            MyQr qrcode = cursorToMyQR(cursor);
            qr.add(qrcode);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return qr;
    }

    /**
     * Reads the current row only and does not move the cursor. Its caller advances it.
     */
    private MyQr cursorToMyQR(Cursor cursor)
    {
        MyQr qr = new MyQr();

        qr.setDatetime(cursor.getLong(cursor.getColumnIndex(QrHelper.COLUMN_DATETIME)));
        qr.setDescrip(cursor.getString(cursor.getColumnIndex(QrHelper.COLUMN_DESCRIPTION)));
        qr.setObserv(cursor.getString(cursor.getColumnIndex(QrHelper.COLUMN_OBSERVACION)));
        qr.setEstatus(cursor.getString(cursor.getColumnIndex(QrHelper.COLUMN_ESTATUS)));
        qr.setTipo(cursor.getString(cursor.getColumnIndex(QrHelper.COLUMN_TIPO)));
        qr.setDireccion(cursor.getString(cursor.getColumnIndex(QrHelper.COLUMN_DIRECCION)));
        return qr;
    }



}
