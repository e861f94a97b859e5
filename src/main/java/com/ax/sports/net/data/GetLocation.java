/*
 * Parses a location report from JSON: position, timestamps, a nested fence description, a fall
 * flag and the fence status. parseJson reads every value from the payload, each sent as a string
 * and parsed, and hands the nested enclosureInfo text to GetEnclosureInfo.parseJson.
 * parseJsonForRandom reads the payload the same way, except that both timestamps are replaced by
 * the current time, so a fixed sample yields current timestamps.
 */
package com.ax.sports.net.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLocation {
    public long locationTime;            // 定位时间(13位时间戳)
    public long eventTime;               // 返回的事件时间(13位时间戳)
    public double longitude;             // 经度(-180~180)
    public double latitude;              // 纬度(-90~90)
    /**
     * Stays null when the key is absent or its value fails to parse, so callers must check it for
     * null.
     */
    public GetEnclosureInfo enclosureInfo;          // 电子围栏
    public int tumbleFlag;               // 摔倒标识,0:否,其他是
    public int enclosure;                // 围栏状态(0:否,1:围栏内,2:围栏外)

    /*
    * {"locationTime":"1520428409000","eventTime":"1520428409000","longitude":"19.050000","latitude":"-25.025000",
    * "enclosureInfo":{"radius":"10","longitude":"19.050000","latitude":"-25.025000"},
    *  "tumbleFlag":"1","enclosure":"1"}
    * */
    public static GetLocation parseJsonForRandom(String json) throws JSONException {
        // For the two time keys only their presence matters; the payload's values for them are
        // ignored.
        JSONObject grp = new JSONObject(json);
        GetLocation location = new GetLocation();
        if (grp.has("locationTime")) {
            try{
                // Each time comes from its own currentTimeMillis call, so locationTime and
                // eventTime can differ slightly.
                location.locationTime = System.currentTimeMillis();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("eventTime")) {
            try{
                location.eventTime = System.currentTimeMillis();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // From here on the steps match parseJson, so any change to how these fields are read must
        // be made in both methods.
        if (grp.has("longitude")) {
            String temp = grp.getString("longitude");
            try{
                location.longitude = Double.parseDouble(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("latitude")) {
            String temp = grp.getString("latitude");
            try{
                location.latitude = Double.parseDouble(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("enclosureInfo")) {
            // On Android, getString turns a nested object into JSON text, which
            // GetEnclosureInfo.parseJson then parses again. A failure there is caught and leaves
            // enclosureInfo null.
            String temp = grp.getString("enclosureInfo");
            try{
                location.enclosureInfo = GetEnclosureInfo.parseJson(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("tumbleFlag")) {
            String temp = grp.getString("tumbleFlag");
            try{
                location.tumbleFlag = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("enclosure")) {
            String temp = grp.getString("enclosure");
            try{
                location.enclosure = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return location;
    }

    /**
     * Missing keys or numbers that fail to parse leave fields at 0, 0.0 or null and only log a
     * stack trace. Malformed JSON text makes the JSONObject constructor throw.
     */
    public static GetLocation parseJson(String json) throws JSONException {
        JSONObject grp = new JSONObject(json);
        GetLocation location = new GetLocation();
        if (grp.has("locationTime")) {
            String temp = grp.getString("locationTime");
            try{
                location.locationTime = Long.parseLong(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("eventTime")) {
            String temp = grp.getString("eventTime");
            try{
                location.eventTime = Long.parseLong(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("longitude")) {
            String temp = grp.getString("longitude");
            try{
                location.longitude = Double.parseDouble(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("latitude")) {
            String temp = grp.getString("latitude");
            try{
                location.latitude = Double.parseDouble(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("enclosureInfo")) {
            String temp = grp.getString("enclosureInfo");
            try{
                location.enclosureInfo = GetEnclosureInfo.parseJson(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("tumbleFlag")) {
            String temp = grp.getString("tumbleFlag");
            try{
                location.tumbleFlag = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("enclosure")) {
            String temp = grp.getString("enclosure");
            try{
                location.enclosure = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return location;
    }
}
