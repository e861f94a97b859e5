/*
 * Parses one exercise record from JSON: time, goal, steps, completion rate, calories and a
 * heart-rate reading. parseJson reads every value from the payload, each sent as a string and
 * parsed into a long or int, and leaves 0 where a key is missing or a value won't parse.
 * parseJsonForRandom keeps the two timestamps from the payload, but fills the other present keys
 * with random numbers from randInt and sets isComplete to 1. randInt creates a new Random on each
 * call.
 */
package com.ax.sports.net.data;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMotionInfo {
    public long time;          // 运动时间(13位时间戳)
    public int targetMotion;   // 目标运动
    public int stepNumber;     // 步数
    public int targetRate;     // 完成率(%)
    public int calorie;        // 卡路里消耗(大卡)
    public long heartRateTime; // 心率测试时间（13位时间戳）
    public int heartRate;      // 心率内容
    public int isComplete;     // 测试是否完成(1=完成;0=未完成)定位是否结束

    /**
     * Timestamps are parsed as longs because millisecond values such as 1520242433598 are too
     * large for an int.
     */
    public static GetMotionInfo parseJson(String json) throws JSONException {
        JSONObject grp = new JSONObject(json);
        GetMotionInfo info = new GetMotionInfo();
        if (grp.has("time")) {
            String temp = grp.getString("time");
            try{
                info.time = Long.parseLong(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("targetMotion")) {
            String temp = grp.getString("targetMotion");
            try{
                info.targetMotion = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("stepNumber")) {
            String temp = grp.getString("stepNumber");
            try{
                info.stepNumber = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("targetRate")) {
            String temp = grp.getString("targetRate");
            try{
                info.targetRate = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("calorie")) {
            String temp = grp.getString("calorie");
            try{
                info.calorie = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("heartRateTime")) {
            String temp = grp.getString("heartRateTime");
            try{
                info.heartRateTime = Long.parseLong(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("heartRate")) {
            String temp = grp.getString("heartRate");
            try{
                info.heartRate = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("isComplete")) {
            String temp = grp.getString("isComplete");
            try{
                info.isComplete = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return info;
    }

    /**
     * Each value is drawn independently, so targetRate is not computed from stepNumber and
     * targetMotion and can disagree with them, for example 50000 steps at a 3% rate.
     */
    public static GetMotionInfo parseJsonForRandom(String json) throws JSONException {
        JSONObject grp = new JSONObject(json);
        GetMotionInfo info = new GetMotionInfo();
        // time and heartRateTime are the only values still taken from the payload here, and a
        // missing key leaves them at 0.
        if (grp.has("time")) {
            String temp = grp.getString("time");
            try{
                info.time = Long.parseLong(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("targetMotion")) {
            try{
                // The upper bounds are exclusive: targetMotion and stepNumber fall in 0 to 89999,
                // targetRate in 0 to 99, calorie in 0 to 8999 and heartRate in 0 to 149.
                info.targetMotion = randInt(90000);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("stepNumber")) {
            try{
                info.stepNumber = randInt(90000);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("targetRate")) {
            try{
                info.targetRate = randInt(100);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("calorie")) {
            try{
                info.calorie = randInt(9000);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("heartRateTime")) {
            String temp = grp.getString("heartRateTime");
            try{
                info.heartRateTime = Long.parseLong(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("heartRate")) {
            try{
                info.heartRate = randInt(150);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("isComplete")) {
            try{
                info.isComplete = 1;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return info;
    }

    /**
     * Returns a value from 0 to i - 1, and i must be positive or nextInt throws
     * IllegalArgumentException.
     */
    private static int randInt(int i) {
        Random rand = new Random();
        return rand.nextInt(i);
    }
}
