/*
 * Fetches the category list through CategoryModel and hands its items to the view.
 */
package home.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.utils.bindToView
import com.valmevik.box.corelibrary.utils.ifNotNull
import app.mvp.presenter.BasePresenter
import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.CategoryBean
import home.model.CategoryModel
import home.mvp.contract.HomeSlideContract

class HomeSlidePresenter : BasePresenter<HomeSlideContract.IView, HomeSlideContract.IModel>(),
    HomeSlideContract.IPresenter {

    override fun registerModel(): Class<CategoryModel> = CategoryModel::class.java

    override fun loadCategories() {
        // Skipped entirely when the model or the view is null.
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.requestCategories(), view).subscribe(object : ErrorHandleSubscriber<BaseListBean<CategoryBean>>() {
                override fun onResult(data: BaseListBean<CategoryBean>?) {
                    // A null body calls nothing on the view. Errors get only the base subscriber's
                    // handling, since onRspError is not overridden here.
                    data?.let {
                        view.getCategoryData(it.list)
                    }
                }
            })
        }
    }
}
