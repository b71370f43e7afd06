// Stand-in for the StartApp ads SDK (Ad), which no registry serves: a plain token handed to
// AdDisplayListener.
package com.startapp.android.publish;

public class Ad {
}
