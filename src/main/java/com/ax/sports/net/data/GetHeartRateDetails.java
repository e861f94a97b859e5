/*
 * Builds heart-rate results from JSON: one summary reading plus a list of HeartRates samples.
 * parseJson reads the real values, each number sent as a string and parsed, and hands the nested
 * heartRates array to HeartRates.parseJson. parseJsonForRandom uses the payload only as a template
 * of which keys exist, filling those fields with current times and random values. It calls
 * HeartRates.parseJsonForRandom to build a matching list of samples spread through today.
 * HeartRates.creatJsonObject writes a sample back out in the shape its parser reads.
 */
package com.ax.sports.net.data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHeartRateDetails {
    public long heartRateTime;                      // 心率测试时间（13位时间戳）
    public int heartRate;                           // 心率内容
    public int isComplete;                          // 测试是否完成(1=完成;0=未完成)定位是否结束
    public ArrayList<HeartRates> heartRates;        // 心率
    public long time;                               // 测试时间（13位时间戳）

    /**
     * heartRates starts as an empty list, so it is not null after parsing a payload that has no
     * heartRates key.
     */
    public GetHeartRateDetails() {
        heartRates = new ArrayList<>();
    }

    /*
    * {"heartRateTime":"1520242433598","heartRate":"145","isComplete":"0","heartRates":[],"time":"1520242433598"}
    * */
    public static GetHeartRateDetails parseJson(String json) throws JSONException {
        JSONObject grp = new JSONObject(json);
        GetHeartRateDetails details = new GetHeartRateDetails();
        if (grp.has("heartRateTime")) {
            String temp = grp.getString("heartRateTime");
            try{
                details.heartRateTime = Long.parseLong(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("heartRate")) {
            String temp = grp.getString("heartRate");
            try{
                details.heartRate = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("isComplete")) {
            String temp = grp.getString("isComplete");
            try{
                details.isComplete = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("time")) {
            String temp = grp.getString("time");
            try{
                details.time = Long.parseLong(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // getJSONArray sits outside any try, so a heartRates value that isn't an array makes the
        // whole parse throw JSONException rather than being skipped.
        if (grp.has("heartRates")) {
            JSONArray array = grp.getJSONArray("heartRates");
            details.heartRates = HeartRates.parseJson(array);
        }

        return details;
    }

    /**
     * Builds demo data. Key presence decides which fields are set; the payload values are
     * ignored. heartRateTime becomes now, heartRate a random 0–99 and isComplete 1.
     */
    public static GetHeartRateDetails parseJsonForRandom(String json) throws JSONException {
        // This variant does not check the time key, so time stays 0 whatever the payload holds.
        JSONObject grp = new JSONObject(json);
        GetHeartRateDetails details = new GetHeartRateDetails();
        if (grp.has("heartRateTime")) {
            try{
                details.heartRateTime = System.currentTimeMillis();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("heartRate")) {
            try{
                details.heartRate = randInt(100);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("isComplete")) {
            try{
                details.isComplete = 1;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (grp.has("heartRates")) {
            JSONArray array = grp.getJSONArray("heartRates");
            details.heartRates = HeartRates.parseJsonForRandom(array);
        }

        return details;
    }

    //random一个int
    private static int randInt(int i) {
        // Returns a value from 0 to i - 1, and i must be positive or nextInt throws
        // IllegalArgumentException. A new Random is created on each call.
        Random rand = new Random();
        return rand.nextInt(i);
    }

    /**
     * One timed sample in the heartRates list.
     */
    public static class HeartRates {
        public long heartRateTime;
        public int heartRate;

        public HeartRates() {
        }

        //心率
        /*
        * {"heartRateTime":1499412707000,"heartRate":20}
        * */
        public static ArrayList<HeartRates> parseJson(JSONArray array) throws JSONException {
            // Produces one HeartRates per array element, in array order, even when an element has
            // neither key. Reading through getString accepts bare numbers, as in the sample above,
            // as well as quoted ones, because Android's getString converts numbers to text.
            ArrayList<HeartRates> details = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                HeartRates rate = new HeartRates();
                // An element that isn't an object makes getJSONObject throw, which ends the whole
                // parse.
                JSONObject grp = array.getJSONObject(i);
                if (grp.has("heartRateTime")) {
                    String temp = grp.getString("heartRateTime");
                    try{
                        rate.heartRateTime = Long.parseLong(temp);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                if (grp.has("heartRate")) {
                    String temp = grp.getString("heartRate");
                    try{
                        rate.heartRate = Integer.parseInt(temp);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                details.add(rate);
            }

            return details;
        }

        /**
         * Returns the same number of samples as the input array, in the same order. The elements'
         * values are ignored; only their keys matter.
         */
        public static ArrayList<HeartRates> parseJsonForRandom(JSONArray array) throws JSONException {
            ArrayList<HeartRates> details = new ArrayList<>();
            // Zeroing the hour, minute, second and millisecond starts the series at local midnight
            // of the current day.
            Calendar cal=Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND,0);
            cal.set(Calendar.MILLISECOND,0);
            for (int i = 0; i < array.length(); ++i) {
                HeartRates rate = new HeartRates();
                JSONObject grp = array.getJSONObject(i);
                if (grp.has("heartRateTime")) {
                    try{
                        rate.heartRateTime = cal.getTimeInMillis();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                if (grp.has("heartRate")) {
                    try{
                        // Gives a value from 0 to 119.
                        rate.heartRate = randInt(120);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // The clock advances for every element, whatever its keys, by randInt(60) + 20,
                // which is 20 to 79 minutes. Times therefore strictly increase: a draw of 15 moves
                // 00:00 to 00:35. With enough elements the series can run past midnight into the
                // next day.
                cal.add(Calendar.MINUTE, randInt(60) + 20);

                details.add(rate);
            }

            return details;
        }


        /**
         * Writes numbers rather than strings. parseJson still accepts them because getString
         * converts numbers to text.
         */
        public JSONObject creatJsonObject()throws JSONException{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("heartRateTime", heartRateTime);
            jsonObject.put("heartRate", heartRate);
            return jsonObject;
        }
    }
}
