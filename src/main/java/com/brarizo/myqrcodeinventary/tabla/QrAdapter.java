/*
 * Feeds a list of MyQr records to a list view, showing each record's toString text in the single
 * TextView of R.layout.item. Rows are reused through a ViewHolder cached in each row's tag.
 */
package com.brarizo.myqrcodeinventary.tabla;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarizo.myqrcodeinventary.R;

import java.util.ArrayList;

public class QrAdapter extends ArrayAdapter<MyQr>  {



    public QrAdapter(Context context, ArrayList<MyQr> myQRCodeArrayList)
    {
        // The resource id is 0 because getView inflates its own layout rather than using the base
        // class's default.
        super(context, 0, myQRCodeArrayList);


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated once and
        // its TextView is cached; a reused row takes its cached holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item, parent, false);
            viewHolder.qrcode = convertView.findViewById(R.id.QrCode);
            convertView.setTag(viewHolder);


        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyQr myQRCode = getItem(position);
        viewHolder.qrcode.setText(myQRCode.toString());
        // Logs the same text every time a row is drawn, including on scroll.
        Log.d("Qr Adapter", myQRCode.toString());

        return convertView;

    }

    private static class ViewHolder {
        public TextView qrcode;
    }

}
