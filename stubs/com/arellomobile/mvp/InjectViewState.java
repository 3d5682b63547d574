// Stand-in for Moxy 1.x (com.arellomobile.mvp): marks a presenter that has a generated
// P$$ViewStateProvider (found by name at runtime, see MvpPresenter).
package com.arellomobile.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface InjectViewState {
}
