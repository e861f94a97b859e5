/*
 * Turns a JSON text into a GetBinding by copying each key that is present into the matching public
 * field. String fields are stored as given. sex, birthday and binding are read as strings and then
 * parsed, so a missing key or a value that won't parse leaves the field at its Java default of 0
 * or null.
 */
package com.ax.sports.net.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBinding {
    public String deviceID;
    public String alarmPhone;  // 报警电话(逗号分隔)
    public int sex;            // 性别(0=男;1=女)
    public long birthday;      // 生日（13位时间戳）
    public String height;      // 身高(cm)
    public String weight;      // 体重(kg)
    public String movingObject;// 监控对象
    public int binding;        // 是否绑定手机号(0=否;1=是)

    /**
     * Malformed JSON text makes the JSONObject constructor throw. A failed parse of one numeric
     * field is only logged with a stack trace and does not stop the remaining fields from being
     * read.
     */
    public static GetBinding parseJson(String json) throws JSONException {
        JSONObject grp = new JSONObject(json);
        GetBinding info = new GetBinding();
        if (grp.has("deviceID")) info.deviceID = grp.getString("deviceID");
        if (grp.has("alarmPhone")) info.alarmPhone = grp.getString("alarmPhone");
        if (grp.has("sex")) {
            String temp = grp.getString("sex");
            try{
                info.sex = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("birthday")) {
            String temp = grp.getString("birthday");
            try{
                // birthday is parsed as a long because millisecond values such as 1520242433598
                // are too large for an int.
                info.birthday = Long.parseLong(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("height")) info.height = grp.getString("height");
        if (grp.has("weight")) info.weight = grp.getString("weight");
        if (grp.has("movingObject")) info.movingObject = grp.getString("movingObject");
        if (grp.has("binding")) {
            String temp = grp.getString("binding");
            try{
                info.binding = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return info;
    }
}
