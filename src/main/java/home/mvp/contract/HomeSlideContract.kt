/*
 * Declares the roles for loading the sticker category list. The model request takes no parameters,
 * and the view receives the whole list in a single callback.
 */
package home.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.CategoryBean
import app.mvp.core.MvpPresenter
import app.mvp.core.MvpView
import mvp.base.kt.presenter.MvpLifecycle
import io.reactivex.Observable

interface HomeSlideContract {
    interface IModel : MvpLifecycle {

        fun requestCategories(): Observable<BaseResponse<BaseListBean<CategoryBean>>>
    }

    interface IView : MvpView {

        fun getCategoryData(data: List<CategoryBean>)
    }

    interface IPresenter : MvpPresenter {

        fun loadCategories()
    }
}
