// Stand-in for the library com.toptoche.searchablespinnerlibrary, which no registry serves.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner usable from a layout; the planner calls only Spinner's own members.
 */
public class SearchableSpinner extends Spinner {
    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
