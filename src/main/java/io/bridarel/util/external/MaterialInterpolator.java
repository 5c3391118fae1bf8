package io.bridarel.util.external;

import android.support.v4.view.animation.FastOutSlowInInterpolator;

/**
 * The material design ease curve (fast out, slow in).
 */
public class MaterialInterpolator extends FastOutSlowInInterpolator {
}
