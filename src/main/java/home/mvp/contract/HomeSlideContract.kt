package home.mvp.contract

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.CategoryBean
import app.mvp.core.MvpPresenter as BasePresenter
import app.mvp.core.MvpView as BaseView
import mvp.base.kt.presenter.MvpLifecycle
import io.reactivex.Observable

interface HomeSlideContract {
    interface IModel : MvpLifecycle {

        /**
         * Takes no parameters, so the whole category list arrives in one call with no paging.
         */
        fun requestCategories(): Observable<BaseResponse<BaseListBean<CategoryBean>>>
    }

    interface IView : BaseView {

        fun getCategoryData(data: List<CategoryBean>)
    }

    interface IPresenter : BasePresenter {

        fun loadCategories()
    }
}
