/*
 * Holds one shared endpoint descriptor per server operation, each an anonymous MyNetApi whose
 * getPath appends an operation name to ServerAddr. Most descriptors also override mockData, which
 * reads a text file of the same name through MockData, and parseBody, which turns a response body
 * into a typed object from the data package. A descriptor that leaves out either method gets
 * whatever MyNetApi defines for it. The fields are static and created once with the class, so
 * every caller shares the same instances. The request builders in MyNetRequestConfig supply the
 * matching parameters for most of these operations.
 */
package com.ax.sports.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ax.sports.net.data.GetBinding;
import com.ax.sports.net.data.GetEnclosureInfo;
import com.ax.sports.net.data.GetFunctionSetting;
import com.ax.sports.net.data.GetHeartRateDetails;
import com.ax.sports.net.data.GetLocation;
import com.ax.sports.net.data.GetMotionInfo;
import com.ax.sports.net.data.GetSleepDetails;
import com.ax.sports.net.data.GetStepNumberDetails;
import com.ax.sports.net.data.GetStepNumberHistoryInfo;
import com.ax.sports.net.data.GetTakePillsTimes;
import com.ax.sports.net.data.GetWarningCalls;
import com.ax.sports.net.data.ReadHeartRate;
import com.ax.sports.net.data.UpdateBinding;
import com.ax.sports.net.data.UpdateVersion;
import com.ax.sports.net.data.User;
import com.fwrestnet.base.MockData;

import org.json.JSONException;

@SuppressLint("NewApi")
public class MyNetApiConfig {

    /**
     * Every getPath reads this field at call time rather than capturing it. Assigning a new base
     * therefore redirects all descriptors at once: after the change, login's path is the new base
     * followed by /login.
     */
    public static String ServerAddr = "https://203.0.113.1:2000/CS339Service/jaxrs/app";
    /**
     * Both start as null, so any reader must handle the case where they have not been set yet.
     */
    public static String TOKEN = null;
    public static String USERID = null;
    
    public static MyNetApi login = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/login";
        }

        // A JSONException from a malformed body propagates out of parseBody to the caller; it is
        // not caught here.
        @Override
        public Object parseBody(String body) throws JSONException {
            return User.parseJson(body);
        }

        // Unlike getPath and parseBody, this method has no @Override, so the compiler would not
        // report a mismatch with the MyNetApi signature.
        public String mockData(Context c) {
            return MockData.getMock(c, "login.txt");
        }
    };

    /**
     * Only getPath is overridden, so mock data and body parsing come from MyNetApi's defaults. The
     * same holds for updateWarningCalls, updateFunctionSetting, updateTakePillsTimes,
     * updateEnclosureInfo and logOut.
     */
    public static MyNetApi register = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/register";
        }
    };

    /**
     * The GetBinding type parsed here is the same one MyNetRequestConfig.updateBinding reads its
     * fields from, so a fetched binding can be edited and sent back.
     */
    public static MyNetApi getBinding = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/getBinding";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "getBinding.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            return GetBinding.parseJson(body);
        }
    };

    /**
     * The response is parsed into UpdateBinding, a separate type from the GetBinding object that
     * is sent.
     */
    public static MyNetApi updateBinding = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/updateBinding";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "updateBinding.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            return UpdateBinding.parseJson(body);
        }

    };

    /**
     * The response parses into GetWarningCalls, while the update counterpart sends warningCalls as
     * one plain string.
     */
    public static MyNetApi getWarningCalls = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/getWarningCalls";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "getWarningCalls.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            return GetWarningCalls.parseJson(body);
        }
    };

    public static MyNetApi updateWarningCalls = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/updateWarningCalls";
        }
    };

    /**
     * The GetFunctionSetting parsed here is the type MyNetRequestConfig.updateFunctionSetting
     * serialises field by field.
     */
    public static MyNetApi getFunctionSetting = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/getFunctionSetting";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "getFunctionSetting.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            return GetFunctionSetting.parseJson(body);
        }
    };

    public static MyNetApi updateFunctionSetting = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/updateFunctionSetting";
        }
    };

    /**
     * The fetch parses into GetTakePillsTimes, but the update sends only a single times string.
     */
    public static MyNetApi getTakePillsTimes = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/getTakePillsTimes";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "getTakePillsTimes.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            return GetTakePillsTimes.parseJson(body);
        }
    };

    public static MyNetApi updateTakePillsTimes = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/updateTakePillsTimes";
        }
    };

    /**
     * The GetEnclosureInfo parsed here supplies the radius, latitude and longitude that
     * updateEnclosureInfo sends.
     */
    public static MyNetApi getEnclosureInfo = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/getEnclosureInfo";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "getEnclosureInfo.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            return GetEnclosureInfo.parseJson(body);
        }
    };

    public static MyNetApi updateEnclosureInfo = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/updateEnclosureInfo";
        }
    };

    public static MyNetApi getMotionInfo = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/getMotionInfo";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "getMotionInfo.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            // From this descriptor on, parsing branches on isDemo(). When it returns true, the
            // same body goes to parseJsonForRandom; otherwise it goes to parseJson.
            return isDemo() ? GetMotionInfo.parseJsonForRandom(body) : GetMotionInfo.parseJson(body);
        }
    };

    public static MyNetApi getStepNumberDetails = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/getStepNumberDetails";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "getStepNumberDetails.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            // The request for this endpoint carries a single searchTime value. It uses the same
            // demo switch as getMotionInfo.
            return isDemo() ? GetStepNumberDetails.parseJsonForRandom(body)
                    : GetStepNumberDetails.parseJson(body);
        }
    };

    public static MyNetApi getStepNumberHistoryInfo = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/getStepNumberHistoryInfo";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "getStepNumberHistoryInfo.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            // The parameters are identical to getStepNumberDetails; only the path and the parser
            // type differ.
            return isDemo() ? GetStepNumberHistoryInfo.parseJsonForRandom(body)
                    : GetStepNumberHistoryInfo.parseJson(body);
        }
    };

    public static MyNetApi getHeartRateDetails = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/getHeartRateDetails";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "getHeartRateDetails.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            // The request for heart-rate details also sends a single searchTime value.
            return isDemo() ? GetHeartRateDetails.parseJsonForRandom(body)
                    : GetHeartRateDetails.parseJson(body);
        }
    };

    public static MyNetApi getLocation = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/getLocation";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "getLocation.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            // This descriptor follows the same demo switch, choosing between GetLocation's two
            // parsers.
            return isDemo() ? GetLocation.parseJsonForRandom(body) : GetLocation
                    .parseJson(body);
        }
    };

    public static MyNetApi getSleepDetails = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/getSleepDetails";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "getSleepDetails.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            // The request for sleep details also sends a single searchTime value.
            return isDemo() ? GetSleepDetails.parseJsonForRandom(body)
                    : GetSleepDetails.parseJson(body);
        }
    };

    public static MyNetApi updateVersion = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/updateVersion";
        }

        public String mockData(Context c) {
            return MockData.getMock(c, "updateVersion.txt");
        }

        @Override
        public Object parseBody(String body) throws JSONException {
            // Unlike the other update entries, this one supplies mock data, parses its response,
            // and honours the demo switch.
            return isDemo() ? UpdateVersion.parseJsonForRandom(body) : UpdateVersion
                    .parseJson(body);
        }
    };
    
    public static MyNetApi logOut = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/logOut";
        }
    };
    
    /**
     * There is no mockData override, so mock behaviour here is MyNetApi's default.
     * MyNetRequestConfig.readHeart adds only the common parameters.
     */
    public static MyNetApi readHeartRate = new MyNetApi() {
        @Override
        public String getPath() {
            return ServerAddr + "/readHeartRate";
        }
        
        @Override
        public Object parseBody(String body) throws JSONException {
            return ReadHeartRate.parseJson(body);
        }
    };
}
