/*
 * Serves HomeSlideContract.IModel by returning ApiService's category-list Observable unchanged,
 * leaving subscription and error handling to the caller.
 */
package home.model

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.CategoryBean
import home.api.ApiService
import home.mvp.contract.HomeSlideContract
import io.reactivex.Observable
import app.mvp.base.BaseLifecycle

class CategoryModel : BaseLifecycle(), HomeSlideContract.IModel {
    override fun requestCategories(): Observable<BaseResponse<BaseListBean<CategoryBean>>> = ApiService
        .fetchCategories()
}
