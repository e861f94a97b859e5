/*
 * Parses a device's feature switches from JSON into a GetFunctionSetting, with a nested Clock for
 * the medication time. Each flag is read as a string and parsed into an int, and a missing or
 * unparsable value stays 0. The clock value is read as a string and handed to Clock.parseJson,
 * which parses it again. Clock can also write itself back to JSON through creatJson, and it can
 * pass between Android components as a Parcelable.
 */
package com.ax.sports.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFunctionSetting {
    public int tumbleWarning;        // 摔倒报警，0为不启用，1为启用;
    public int gps;                  // gps状态，0为不启用，1为启用;
    public int enclosure;            // 电子围栏,0为不启用，1为启用;
    public int pillsTimes;           // 吃药次数, 0为不监控，1,2,3为有次数
    public int voice;                // 语音，0为不启用，1为启用;
    public int wristbandswitch;      // 手环开关,0为不启用，1为启用;
    public int wristbandClock;       // 手环计步，0为不启用，1为启用;
    public GetFunctionSetting.Clock clock;            // 服药时间

    /**
     * Each key is checked on its own, so key order in the payload doesn't matter and an absent key
     * is not an error.
     */
    public static GetFunctionSetting parseJson(String json) throws JSONException {
        JSONObject grp = new JSONObject(json);
        GetFunctionSetting info = new GetFunctionSetting();
        if (grp.has("tumbleWarning")) {
            String temp = grp.getString("tumbleWarning");
            try{
                info.tumbleWarning = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("gps")) {
            String temp = grp.getString("gps");
            try{
                info.gps = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("enclosure")) {
            String temp = grp.getString("enclosure");
            try{
                info.enclosure = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("pillsTimes")) {
            String temp = grp.getString("pillsTimes");
            try{
                info.pillsTimes = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("voice")) {
            String temp = grp.getString("voice");
            try{
                info.voice = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("wristbandClock")) {
            String temp = grp.getString("wristbandClock");
            try{
                info.wristbandClock = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (grp.has("wristbandswitch")) {
            String temp = grp.getString("wristbandswitch");
            try{
                info.wristbandswitch = Integer.parseInt(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // If the clock value is a nested object, Android's getString turns it back into JSON text
        // for Clock.parseJson to read. Any failure there is caught and leaves clock null, so
        // callers must check it for null.
        if (grp.has("clock")) {
            String temp = grp.getString("clock");
            try{
                info.clock = Clock.parseJson(temp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        return info;
    }

    /**
     * Holds one time of day plus a repeat bitmap. The WEEK_ constants are single-bit masks that
     * are OR-ed together into repeat.
     */
    public static class Clock implements Parcelable {
        /**
         * Each mask is a distinct bit, 1 shifted left by 0 to 6. For example, WEEK_ONE |
         * WEEK_SEVEN gives a repeat of 0x41, and (repeat & WEEK_SEVEN) != 0 tests whether that one
         * bit is set.
         */
        public static int WEEK_ONE   = 0x0001;
        public static int WEEK_TWO   = 0x0002;
        public static int WEEK_THREE = 0x0004;
        public static int WEEK_FOUR  = 0x0008;
        public static int WEEK_FIVE  = 0x0010;
        public static int WEEK_SIX   = 0x0020;
        public static int WEEK_SEVEN = 0x0040;
        public int hour;      // 时(0-23)
        public int min;       // 分(0-59)
        public int repeat;    // bitmap
        /**
         * repeat is left at 0 here, so no day bit is set until the caller adds masks.
         */
        public Clock(int hour  , int min) {
            this.hour = hour;
            this.min  = min;
        }
        /**
         * parseJson and CREATOR use this constructor and then fill the fields after construction.
         */
        public Clock() {}

        /**
         * Writes hour, min and repeat as JSON numbers. parseJson reads them back through getString
         * and parseInt, so the output round-trips.
         */
        public Object creatJson() throws JSONException {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("hour",hour);
            jsonObj.put("min",min);
            jsonObj.put("repeat",repeat);
            return jsonObj;
        }


        /**
         * Parses a Clock the same way as the outer parser: each present key is parsed as an int,
         * and a failure leaves 0. No range check is made, so an hour of 25 is stored as given.
         */
        public static Clock parseJson(String json) throws JSONException {
            JSONObject grp = new JSONObject(json);
            Clock clk = new Clock();
            if (grp.has("hour")) {
                String temp = grp.getString("hour");
                try{
                    clk.hour = Integer.parseInt(temp);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            if (grp.has("min")) {
                String temp = grp.getString("min");
                try{
                    clk.min = Integer.parseInt(temp);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (grp.has("repeat")) {
                String temp = grp.getString("repeat");
                try{
                    clk.repeat = Integer.parseInt(temp);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            return clk;
        }



        /**
         * Returns 0 because the parcel holds only plain ints and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here must match the read order in createFromParcel. Swapping any two
         * writes would silently mix up hour, min and repeat on the receiving side.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(hour);
            dest.writeInt(min);
            dest.writeInt(repeat);
        }

        /**
         * Returns the same CREATOR instance that Android uses to rebuild Clock objects from a
         * Parcel.
         */
        public static Creator<Clock> getCreator() {
            return CREATOR;
        }

        public static final Creator<Clock> CREATOR = new Creator<Clock>() {
            @Override
            public Clock createFromParcel(Parcel in) {
                // Builds the object with the no-arg constructor, then reads the three ints in the
                // order writeToParcel wrote them.
                Clock info = new Clock();

                info.hour = in.readInt();
                info.min  = in.readInt();
                info.repeat = in.readInt();

                return info;
            }

            @Override
            public Clock[] newArray(int size) {
                return new Clock[size];
            }
        };
    }


}
