/*
 * Supplies the presenter class that BaseMvpFragment instantiates through its no-arg constructor.
 */
package app.mvp.view

import app.mvp.core.MvpPresenter

interface PresenterClassProvider<P : MvpPresenter> {

    fun registerPresenter(): Class<out P>
}
