/*
 * Base class for module fragments. onAttach keeps the host as a ProjectActivity and onCreate
 * parses the module header from the arguments, so both fields are ready for subclasses from
 * onCreate on.
 */
package io.bridarel.preview.project.module;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.bridarel.base.BaseFragment;
import io.bridarel.core.ModuleHeader;
import io.bridarel.preview.project.ProjectActivity;

/**
 * A module shown in ProjectActivity. Its ModuleHeader arrives as JSON in the argument
 * "moduleHeaderString".
 */
public class ModuleFragment extends BaseFragment {

    protected ProjectActivity projectActivity;
    protected ModuleHeader moduleHeader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        projectActivity = (ProjectActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString("moduleHeaderString") != null) {
            try {
                // On bad JSON the error is only logged and moduleHeader stays null, as it also
                // does when the argument is missing.
                moduleHeader = new ObjectMapper().readValue(getArguments().getString("moduleHeaderString"), ModuleHeader.class);
            } catch (Exception e) {
                Log.e("JSON Parsing Error", e.toString());
            }
        }
    }
}
