// Stand-in for Moxy 1.x (com.arellomobile.mvp.presenter): the presenter scopes in use.
package com.arellomobile.mvp.presenter;

public enum PresenterType {
    /** The presenter lives as long as the activity or fragment that owns the field. */
    LOCAL
}
