/*
 * Turns a JSON text describing a circular fence, a radius around a centre point, into a
 * GetEnclosureInfo. Each present value is read as a string and then parsed, and any value that
 * fails to parse is logged and left at 0. GetLocation passes its nested enclosureInfo text to this
 * parser.
 */
package com.ax.sports.net.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEnclosureInfo {
    public int radius;       // 半径(m)
    public double longitude; // 中心点经度(-180~180)
    public double latitude;  //中心点纬度(-90~90)

    public static GetEnclosureInfo parseJson(String json) throws JSONException {
        JSONObject grp = new JSONObject(json);
        GetEnclosureInfo info = new GetEnclosureInfo();
        if (grp.has("radius")) {
            String temp = grp.getString("radius");
            try{
                // Integer.parseInt rejects decimals, so a radius of "10.5" throws, is caught, and
                // leaves radius at 0.
                info.radius = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("longitude")) {
            String temp = grp.getString("longitude");
            try{
                info.longitude = Double.parseDouble(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("latitude")) {
            String temp = grp.getString("latitude");
            try{
                info.latitude = Double.parseDouble(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return info;
    }
}
