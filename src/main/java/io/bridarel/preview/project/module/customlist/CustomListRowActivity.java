/*
 * Fetches the whole custom list of the module named by EXTRA_PM_ID and parses it as a generic map.
 * It then fills the title, the screen title and the text from the row whose id equals
 * EXTRA_ROW_ID. The screen stays blank until the response arrives, and on a network or parse
 * failure only a toast appears.
 */
package io.bridarel.preview.project.module.customlist;

import android.os.Bundle;
import android.widget.TextView;

import io.bridarel.base.BaseActivity;
import io.bridarel.preview.R;
import io.bridarel.util.MyAdvancedJSONParseCallback;
import io.bridarel.util.MyJSONParse;
import io.bridarel.util.MyLog;
import io.bridarel.util.internet.MyRequestCallback;
import io.bridarel.util.internet.MyRequestHelper;
import io.bridarel.util.internet.MyResponse;
import io.bridarel.util.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one row (title and text) of a custom list, such as a help card.
 */
public class CustomListRowActivity extends BaseActivity {

    public static final String EXTRA_PM_ID = "pmId";
    public static final String EXTRA_ROW_ID = "rowId";

    private TextView tv_title;
    private TextView tv_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_list_row);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_text = (TextView) findViewById(R.id.tv_text);

        // Final so that the parse callback can read it; a missing extra gives -1.
        final int rowId = getIntent().getIntExtra(EXTRA_ROW_ID, -1);
        Map<String, String> postPairs = new HashMap<>();
        // A missing extra sends "-1" as the pmId.
        postPairs.put("pmId", Integer.toString(getIntent().getIntExtra(EXTRA_PM_ID, -1)));
        new MyRequestHelper().setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_CUSTOM_LIST)).setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException ioException) {
                        MyLog.quickToast(getString(R.string.toast_internet_response_failure));
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        // Parsed as a plain Map, so each row is a map that is read by key and
                        // cast.
                        MyJSONParse.asyncParse(responseString, Map.class, new MyAdvancedJSONParseCallback() {
                            @Override
                            public void onParseFinished(Object object) {
                                for (Map<String, Object> row : (List<Map<String, Object>>) ((Map<String, Object>) object).get("rows")) {
                                    // JSON numbers may arrive as Integer or Long, so the id is
                                    // compared through Number.intValue; for example, id 12 matches
                                    // rowId 12 either way.
                                    if (((Number) row.get("id")).intValue() == rowId) {
                                        // Every matching row is applied, so with duplicate ids the
                                        // last one wins; with no match the views are left
                                        // unchanged.
                                        setTitle((String) row.get("title"));
                                        tv_title.setText((String) row.get("title"));
                                        tv_text.setText((String) row.get("text"));
                                    }
                                }
                            }

                            @Override
                            public void onParseFailed(Exception exception) {
                                MyLog.quickToast(getString(R.string.toast_internet_response_failure));
                            }
                        });
                    }
                });
    }
}
