package io.bridarel.preview.project.module.custom.bosstimer;

import io.bridarel.util.MyGenericDoubleCallback;
import io.bridarel.util.internet.MyRequestCallback;
import io.bridarel.util.internet.MyRequestHelper;
import io.bridarel.util.internet.MyResponse;
import io.bridarel.util.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for boss timer
 */
public class BossTimerModel {

    /**
     * Used to indicate a message is in regards a spawned boss.
     */
    public static final int TYPE_ALIVE = 1;
    /**
     * Used to indicate a message is in regards a de-spawned boss.
     */
    public static final int TYPE_DEAD = 2;
    /**
     * Used to indicate a message is in regards a invalid spawn.
     */
    public static final int TYPE_INVALID = 3;

    /**
     * Shown above the server picker whenever the update response is a server list.
     */
    protected static final String serverNotSelectedMessage = "You must select a home server before you can use the boss timer.";

    /**
     * Used to select a server.
     * @param sId Server id.
     * @param myGenericDoubleCallback Callback that is called upon success/failure
     */
    public static void selectServer(String sId, final MyGenericDoubleCallback myGenericDoubleCallback){
        // Posted as form pairs with the key sId.
        Map<String, String> postPairs = new HashMap<String, String>();
        postPairs.put("sId", sId);
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        myRequestHelper.setMyUrl(
            MyUrlConfig.getMyURL(MyUrlConfig.BOSS_TIMER_SELECT_SERVER)
        ).setPostPairs(
            postPairs
        ).request(new MyRequestCallback(){
            @Override
            public void onFailure(MyResponse myResponse, IOException error){
                // Transport failures pass null. onCallback always receives the raw body string,
                // which callers cast to String.
                myGenericDoubleCallback.onSecondCallback(null);
            }
            @Override
            public void onSuccess(MyResponse response, String responseString){
                myGenericDoubleCallback.onCallback(responseString);
            }
        });
    }

    /**
     * Used to send boss timer update request.
     * @param myGenericDoubleCallback Callback that is called upon success/failure
    */
    public static void update(final MyGenericDoubleCallback myGenericDoubleCallback){
        // Sends no post pairs. The body may be the locked marker, a full update, or a server list,
        // and the caller tells them apart.
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        myRequestHelper.setMyUrl(
            MyUrlConfig.getMyURL(MyUrlConfig.BOSS_TIMER_UPDATE)
        ).request(new MyRequestCallback(){
            @Override
            public void onFailure(MyResponse myResponse, IOException error){
                myGenericDoubleCallback.onSecondCallback(null);
            }
            @Override
            public void onSuccess(MyResponse response, String responseString){
                myGenericDoubleCallback.onCallback(responseString);
            }
        });
    }

    /**
     * Used to send a boss notification.
     * @param bId Boss ID.
     * @param sId Server ID.
     * @param scId Channel ID.
     * @param type Type (Use the static integers above).
     * @param myGenericDoubleCallback Callback that is called upon success/failure
     */
    public static void notify(int bId, int sId, int scId, int type, final MyGenericDoubleCallback myGenericDoubleCallback){
        // All four values are sent as decimal strings. type is one of TYPE_ALIVE (1), TYPE_DEAD
        // (2) or TYPE_INVALID (3).
        Map<String, String> postPairs = new HashMap<String, String>();
        postPairs.put("bId", Integer.toString(bId));
        postPairs.put("sId", Integer.toString(sId));
        postPairs.put("scId", Integer.toString(scId));
        postPairs.put("type", Integer.toString(type));
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        myRequestHelper.setMyUrl(
            MyUrlConfig.getMyURL(MyUrlConfig.BOSS_TIMER_NOTIFY)
        ).setPostPairs(
            postPairs
        ).request(new MyRequestCallback(){
            @Override
            public void onFailure(MyResponse myResponse, IOException error){
                myGenericDoubleCallback.onSecondCallback(null);
            }
            @Override
            public void onSuccess(MyResponse response, String responseString){
                myGenericDoubleCallback.onCallback(responseString);
            }
        });
    }

}
