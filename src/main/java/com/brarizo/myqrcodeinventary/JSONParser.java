package com.brarizo.myqrcodeinventary;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

public class JSONParser {

    /**
     * GETs url with the params joined on by "&": method "AND" says that url already holds a query.
     * Parses the body as a JSONObject; every failure comes out as an IOException.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws IOException {
        String paramString = URLEncodedUtils.format(params, "utf-8");
        HttpGet httpGet = new HttpGet(url + "&" + paramString);
        HttpResponse response = new DefaultHttpClient().execute(httpGet);
        String body = EntityUtils.toString(response.getEntity(), "utf-8");
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
