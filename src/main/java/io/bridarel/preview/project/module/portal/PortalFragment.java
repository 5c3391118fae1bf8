/*
 * Shows a portal module screen: it fetches the module's rows from the server by pmId, parses them
 * off the main thread, and builds one view per row. When the first row is a hero row, it goes into
 * a parallax container above the scroll view, and the toolbar fades from transparent to the
 * primary color as the user scrolls. Otherwise the parallax area is hidden and the toolbar is
 * opaque. Control runs from onCreateView to init to sendRequest, and the parse callback calls
 * start, which ends the loading indicator that sendRequest began.
 */
package io.bridarel.preview.project.module.portal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;

import io.bridarel.base.BaseApplication;
import io.bridarel.core.ModuleHeader;
import io.bridarel.preview.R;
import io.bridarel.preview.project.module.ModuleFragment;
import io.bridarel.util.MyConfig;
import io.bridarel.util.MyJSONParse;
import io.bridarel.util.MyJSONParseCallback;
import io.bridarel.util.internet.MyRequestCallback;
import io.bridarel.util.internet.MyRequestHelper;
import io.bridarel.util.internet.MyResponse;
import io.bridarel.util.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PortalFragment extends ModuleFragment {

    @InjectView(R.id.toolbar_portal)
    Toolbar toolbar_portal;
    @InjectView(R.id.ll_main)
    LinearLayout ll_main;
    @InjectView(R.id.rl_parallax_container)
    RelativeLayout rl_parallax_container;
    @InjectView(R.id.osv_main)
    ObservableScrollView osv_main;
    @InjectView(R.id.v_anchor)
    View v_anchor;
    /**
     * Holds the parsed response; it is created in onSuccess and filled once parsing finishes.
     */
    private PortalModule portalModule;
    private int parallaxHeight = 0;
    int finalHeight = 0;
    int finalWidth = 0;
    private View rootView;

    /**
     * Packs the header as pretty-printed JSON under the "moduleHeaderString" argument key. If
     * Jackson fails, the error is logged and the fragment still gets a bundle, just without that
     * key.
     */
    public static PortalFragment newInstance(ModuleHeader _moduleHeader) {
        PortalFragment fragment = new PortalFragment();

        Bundle bundleOut = new Bundle();
        try {
            ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
            String moduleHeaderString = ow.writeValueAsString(_moduleHeader);
            bundleOut.putString("moduleHeaderString", moduleHeaderString);
        } catch (Exception ex) {
            Log.e("JSON Parsing Error 1", ex.toString());
        }
        fragment.setArguments(bundleOut);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so the container adds it itself; init reads rootView, so it
        // must be set first.
        rootView = inflater.inflate(R.layout.fragment_portal, container, false);
        init();
        return rootView;
    }

    /**
     * Finds every view from rootView and installs the toolbar and the header's name as title.
     * moduleHeader and projectActivity are inherited fields. The views must be found before
     * sendRequest, which colors the toolbar at once.
     */
    private void init() {
        toolbar_portal = (Toolbar) rootView.findViewById(R.id.toolbar_portal);
        projectActivity.setToolbar(toolbar_portal);
        projectActivity.setTitle(moduleHeader.getName());
        ll_main = (LinearLayout) rootView.findViewById(R.id.ll_main);
        rl_parallax_container = (RelativeLayout) rootView.findViewById(R.id.rl_parallax_container);
        osv_main = (ObservableScrollView) rootView.findViewById(R.id.osv_main);
        v_anchor = rootView.findViewById(R.id.v_anchor);


        sendRequest();

    }

    private void sendRequest() {
        final MyConfig myConfig = new MyConfig();
        // Set Toolbar background color
        toolbar_portal.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, Color.parseColor(myConfig.get(R.string.ck_primary_color))));

        // The server picks the portal by the module's pmId, sent as a decimal string.
        Map<String, String> postPairs = new HashMap<String, String>();
        postPairs.put("pmId", Integer.toString(moduleHeader.getPmId()));

        // Ended either by stopLoading in onFailure or at the end of start.
        projectActivity.startLoading(Color.parseColor(myConfig.get(R.string.ck_primary_color)));

        MyRequestHelper myRequestHelper = new MyRequestHelper();
        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_PORTAL))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException ioException) {
                        // Only a failed request lands here; the loading indicator ends with a
                        // message.
                        projectActivity.stopLoading("Something went wrong.");
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {

                        //JSON Parsing
                        try {
                            // A new PortalModule per response; the parsed object is attached in
                            // the callback, which runs on the main thread after background
                            // parsing.
                            portalModule = new PortalModule();
                            MyJSONParse.asyncParse(responseString, PortalObject.class, new MyJSONParseCallback() {
                                @Override
                                public void onParseFinished(Object objectResponse) {
                                    // The fragment may have left its activity while the request ran.
                                    if (getActivity() == null) return;
                                    portalModule.setPortalObject((PortalObject) objectResponse);
                                    start(portalModule);

                                }
                            });
                        } catch (Exception ex) {
                            // Only catches errors thrown while starting the parse; errors inside
                            // the background parse are handled within MyJSONParse and never reach
                            // this handler.
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_internet_response_failure), Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    /**
     * Pushes the hero content down by the action bar height plus the status bar height so it
     * starts below both. For example, a top padding of 16 px with a 56 px bar and a 24 px status
     * bar becomes 96 px. Returns the same view.
     */
    private View _modifyTopHeroView(View portalRowView) {
        LinearLayout ll_hero_content_container = (LinearLayout) portalRowView.findViewById(R.id.ll_hero_content_container);
        ll_hero_content_container.setPadding(ll_hero_content_container.getPaddingLeft(), ll_hero_content_container.getPaddingTop() + projectActivity.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + projectActivity._getStatusBarHeight(),
                ll_hero_content_container.getPaddingRight(), ll_hero_content_container.getPaddingBottom());

        return portalRowView;
    }

    /**
     * Walks the rows in order, and only the first row decides the header mode. Every later row,
     * hero or not, is appended to ll_main. With no rows, nothing is added and only the loading
     * indicator is stopped.
     */
    private void start(PortalModule portalModule) {
        for (int i = 0; i < portalModule.getPortalObject().getRows().size(); i++) {
            final PortalRow portalRow = portalModule.getPortalObject().getRows().get(i);
            // Hero first row: the toolbar starts fully transparent and the row goes into the
            // parallax container.
            if (i == 0 && portalRow.getPmprtId() == 1) {
                toolbar_portal.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));
                parallaxHeight = getResources().getDimensionPixelSize(R.dimen.top_hero_height);
                // Built through getPortalRowView so the hero also gets its click handler.
                final PortalRowView portalRowView = (PortalRowView) _modifyTopHeroView(getPortalRowView(portalRow));

                //Waiting for the view to inflate
                ViewTreeObserver observer = portalRowView.getViewTreeObserver();
                // The listener is never removed, so it runs on every layout pass; the height check
                // below stops it from resizing again once the anchor matches.
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Measured height of the hero, known only after layout. It sizes both the
                        // anchor and the parallax container, and it is the scroll distance over
                        // which the toolbar fades in.
                        final int height = portalRowView.getMeasuredHeight();
                        // Setting the same size again would request another layout pass, and so on
                        // without end.
                        if (v_anchor.getLayoutParams().height == height) {
                            return;
                        }
                        //Modifying View height
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                        // One LayoutParams object is given to both views so they share the hero's
                        // height.
                        v_anchor.setLayoutParams(rlp);
                        rl_parallax_container.setLayoutParams(rlp);
                        // Reinstalled on each resize so the callbacks capture the latest height.
                        osv_main.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {

                            @Override
                            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                                int baseColor = getResources().getColor(R.color.colorPrimary);
                                // Fraction of the hero scrolled past, capped at 1. With height
                                // 600, scrollY 300 gives 0.5 and scrollY 900 gives 1, after which
                                // the toolbar stays opaque.
                                float alpha = Math.min(1, (float) scrollY / height);
                                toolbar_portal.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
                                // Integer halving moves the hero at half the scroll speed; for
                                // example, scrollY 301 shifts it by 150 px.
                                ViewHelper.setTranslationY(rl_parallax_container, scrollY / 2);
                            }

                            @Override
                            public void onDownMotionEvent() {
                            }

                            @Override
                            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                            }
                        });
                    }
                });
                // The scroll view is placed below the anchor, whose height tracks the hero, and
                // reset to the top.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) osv_main.getLayoutParams();
                rlp.addRule(RelativeLayout.BELOW, R.id.v_anchor);
                osv_main.setLayoutParams(rlp);
                osv_main.scrollVerticallyTo(0);

                // Added after the listener is registered, so the hero's first layout triggers it.
                rl_parallax_container.addView(portalRowView);
            } else if (i == 0 && portalRow.getPmprtId() != 1) {
                // Non-hero first row: ScrollUtils caps alpha at 1, so 100 gives an opaque toolbar.
                // The parallax area and its anchor are removed from layout.
                toolbar_portal.setBackgroundColor(ScrollUtils.getColorWithAlpha(100, getResources().getColor(R.color.colorPrimary)));
                v_anchor.setVisibility(View.GONE);
                rl_parallax_container.setVisibility(View.GONE);


                ll_main.addView(getPortalRowView(portalRow));
            } else {
                ll_main.addView(getPortalRowView(portalRow));
            }
        }

        // Stops the indicator begun in sendRequest once all rows are attached.
        projectActivity.stopLoading();

    }

    /**
     * Maps a row's pmprtId to its view: 1 HeroRowView, 2 ModuleHeaderRowView, 3 TextRowView, 4
     * GalleryImagesRowView. Any other id shows a placeholder TextView reading "Working".
     */
    private View getPortalRowView(final PortalRow portalRow) {
        View view;
        switch (portalRow.getPmprtId()) {
            case 1:
                // Built with the activity context, unlike cases 2 to 4, which use the application
                // context and also receive projectActivity.
                final HeroRowView heroRowView = new HeroRowView(getActivity(), portalRow);
                view = heroRowView;

                // Making the HeroRow clickable.
                final ModuleView moduleView = heroRowView.getModuleView();
                moduleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens, through the project activity, the module whose header the hero's
                        // ModuleView holds.
                        projectActivity.launchModule(moduleView.getModuleHeader());
                    }
                });

                break;
            case 2:
                view = new ModuleHeaderRowView(BaseApplication.getAppContext(), portalRow, projectActivity);
                break;
            case 3:
                view = new TextRowView(BaseApplication.getAppContext(), portalRow, projectActivity);
                break;
            case 4:
                view = new GalleryImagesRowView(BaseApplication.getAppContext(), portalRow, projectActivity);
                break;
            default:
                TextView tv = new TextView(getActivity());
                tv.setText("Working");
                view = tv;
                break;
        }
        return view;
    }

}
