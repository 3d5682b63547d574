// Stand-in for Moxy 1.x (com.arellomobile.mvp), not served here: the marker interface of views.
package com.arellomobile.mvp;

/**
 * Marker interface of every view a presenter drives.
 */
public interface MvpView {
}
