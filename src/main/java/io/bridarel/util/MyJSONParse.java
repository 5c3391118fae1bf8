/*
 * Deserializes JSON with Jackson on an AsyncTask background thread and hands the result to a
 * callback on the main thread. The public methods differ only in three flags: whether the JSON is
 * a list of the given type (returned as an ArrayList), whether unknown properties fail the parse,
 * and which callback kind receives the result. Dates are read in the "yyyy-MM-dd HH:mm:ss"
 * pattern. With an advanced callback, a failure is reported through onParseFailed; with a plain
 * callback, it is logged and onParseFinished receives null.
 */
package io.bridarel.util;

import android.os.AsyncTask;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyJSONParse {

    public static void asyncParseToArrayList(String json, Class<?> type, MyJSONParseCallback mjpi){
        new ParseJsonTask(json, type, mjpi, true, false).execute();
    }

    public static void asyncParse(String json, Class<?> type, MyJSONParseCallback mjpi){
        new ParseJsonTask(json, type, mjpi, false, false).execute();
    }

    public static void asyncParseToArrayList(String json, Class<?> type, MyAdvancedJSONParseCallback majpi){
        new ParseJsonTask(json, type, majpi, true, false).execute();
    }

    public static void asyncParse(String json, Class<?> type, MyAdvancedJSONParseCallback majpi){
        new ParseJsonTask(json, type, majpi, false, false).execute();
    }

    /**
     * Strict only affects single-object parsing; the list branch ignores unknown properties either
     * way.
     */
    public static void strictAsyncParseToArrayList(String json, Class<?> type, MyJSONParseCallback mjpi){
        new ParseJsonTask(json, type, mjpi, true, true).execute();
    }

    public static void strictAsyncParse(String json, Class<?> type, MyJSONParseCallback mjpi){
        new ParseJsonTask(json, type, mjpi, false, true).execute();
    }

    public static void strictAsyncParseToArrayList(String json, Class<?> type, MyAdvancedJSONParseCallback majpi){
        new ParseJsonTask(json, type, majpi, true, true).execute();
    }

    public static void strictAsyncParse(String json, Class<?> type, MyAdvancedJSONParseCallback majpi){
        new ParseJsonTask(json, type, majpi, false, true).execute();
    }

    /**
     * Raw AsyncTask, so parameters and result are plain Objects. Each constructor sets just one of
     * mjpi and majpi, and onPostExecute picks the callback by whether majpi is null.
     */
    private static class ParseJsonTask extends AsyncTask{

        Class<?> type;
        String json;
        MyJSONParseCallback mjpi;
        MyAdvancedJSONParseCallback majpi;
        Boolean arrayList;
        Boolean strict = false;
        /**
         * Set in the background when parsing throws, and read in onPostExecute to tell a result
         * from a caught exception.
         */
        Boolean exception = false;

        public ParseJsonTask(String jsonIn, Class<?> typeIn, MyAdvancedJSONParseCallback majpiIn, Boolean arrayListIn, Boolean strictIn){
            type = typeIn;
            json = jsonIn;
            majpi = majpiIn;
            arrayList = arrayListIn;
            strict = strictIn;
        }

        public ParseJsonTask(String jsonIn, Class<?> typeIn, MyJSONParseCallback mjpiIn, Boolean arrayListIn, Boolean strictIn){
            type = typeIn;
            json = jsonIn;
            mjpi = mjpiIn;
            arrayList = arrayListIn;
            strict = strictIn;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Object object = null;
            try {
            if(arrayList) {
                // A new mapper and date format per task, so concurrent tasks share no
                // SimpleDateFormat.
                ObjectMapper mapper = new ObjectMapper();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                mapper.setDateFormat(sdf);
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    // Builds the ArrayList-of-type collection type, so a type of PortalRow yields
                    // an ArrayList of PortalRow objects.
                    object = mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(ArrayList.class, type));
                }
                else
                {
                    ObjectMapper objectMapper = new ObjectMapper();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    objectMapper.setDateFormat(sdf);
                    if(!strict) {
                        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    }
                    object = objectMapper.readValue(json, type);
                }
            }catch (Exception ex) {
                exception = true;
                if(majpi != null) {
                    // The exception itself becomes the result so onPostExecute can pass it to
                    // onParseFailed.
                    object = ex;
                }
                else
                {
                    // pooled worker threads are reused, a Looper may already exist
                    if(Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // quickLog may show a Toast, which needs a Looper on the calling thread;
                    // object stays null on this path.
                    MyLog.quickLog(ex.toString());
                }
            }
            return object;
        }

        @Override
        protected void onPostExecute(Object object) {
            if(majpi != null)
            {
                if(!exception) {
                    majpi.onParseFinished(object);
                }
                else
                {
                    majpi.onParseFailed((Exception)object);
                }
            }
            else {
                // Also reached after a failure, with null as the object.
                mjpi.onParseFinished(object);
            }
        }
    }
}
