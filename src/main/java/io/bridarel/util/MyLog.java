/*
 * Debug helpers. quickToast shows any object as a long toast on the application context. quickLog
 * toasts and writes to the Android log only when MySwitches reports the development environment
 * with logging on, and it can also post the text to the QUICK_LOG endpoint.
 */
package io.bridarel.util;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import io.bridarel.base.BaseApplication;
import io.bridarel.util.internet.MyRequestCallback;
import io.bridarel.util.internet.MyRequestHelper;
import io.bridarel.util.internet.MyResponse;
import io.bridarel.util.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyLog {
    public static void quickToast(Object message)
    {
        String messageString;
        // Strings are shown as they are; anything else is serialized to JSON with Gson first.
        if(!(message instanceof String))
        {
            messageString = new Gson().toJson(message);
        }
        else
            messageString = (String)message;

        Toast.makeText(BaseApplication.getAppContext() , messageString, Toast.LENGTH_LONG).show();
    }

    public static void quickLog(final Object message)
    { quickLog(message, false); }

    public static void quickLog(final Object message, Boolean toServer)
    {
        // Outside development, or with logging off, the call does nothing, including the server
        // post.
        if(MySwitches.getEnvironmentType() == MySwitches.ENVIRONMENT_DEVELOPMENT && MySwitches.getLoggingLevel() == MySwitches.LOG_LEVEL_ON) {
            // A toast failure, such as a missing Looper on a background thread, is caught so the
            // log line below is still written.
            try{
            quickToast(message);
        } catch (Exception ex) {
            Log.i("MyLog", "Failed to toast with exception: " + ex.toString());
        }
            Log.i("MyLog", message.toString());
            if(toServer)
            {
                // sending the log message to the server
                Map<String, String> postPairs = new HashMap<>();
                postPairs.put("message", message.toString());

                MyRequestHelper myRequestHelper = new MyRequestHelper();
                myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.QUICK_LOG))
                        .setPostPairs(postPairs)
                        .request(new MyRequestCallback() {
                            @Override
                            public void onFailure(MyResponse myResponse, IOException ioException) {
                                // A failed upload is only logged locally; this callback makes no
                                // further attempt.
                                Log.i("MyLog", "Failed to send log to server: " + message.toString());
                            }

                            @Override
                            public void onSuccess(MyResponse myResponse, String responseString) {
                            }
                        });
            }
        }
    }
}
