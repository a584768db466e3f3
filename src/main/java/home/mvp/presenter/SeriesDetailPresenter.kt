/*
 * Loads a serial card either directly by id or out of the series data for an id, and buys goods,
 * each through the model with the request bound to the view. Both loaders end in the same view
 * call, getSeriesData, so the view handles the two paths alike. A load error reports page 1 to
 * loadFail. A purchase has no error handler of its own.
 */
package home.mvp.presenter

import app.net.dao.ErrorHandleSubscriber
import com.valmevik.box.corelibrary.utils.bindToView
import com.valmevik.box.corelibrary.utils.ifNotNull
import app.mvp.presenter.BasePresenter
import com.valmevik.box.corelibrary.bean.BuyGoodsResult
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.bean.SeriesDataResult
import home.model.SerialModel
import home.mvp.contract.SeriesDetailContract

class SeriesDetailPresenter : BasePresenter<SeriesDetailContract.IView, SeriesDetailContract.IModel>(),
    SeriesDetailContract.IPresenter {

    override fun registerModel(): Class<SerialModel> = SerialModel::class.java

    override fun loadSerialCard(id: Int) {
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.requestSerialCard(id), view).subscribe(object : ErrorHandleSubscriber<SerialCard>() {
                override fun onResult(data: SerialCard?) {
                    // A null card is ignored: the view is neither filled nor told of a failure.
                    data?.let {
                        view.getSeriesData(it)
                    }
                }

                override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                    super.onRspError(code, msg, showToast)
                    // Page 1 is fixed, since a detail loads as a single page.
                    view.loadFail(msg ?: "", 1)
                }
            })
        }
    }

    /**
     * A subject's page shows the theme card that comes with it.
     */
    override fun loadSeriesData(id: Int) {
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.requestSeriesData(id), view).subscribe(object : ErrorHandleSubscriber<SeriesDataResult>() {
                override fun onResult(data: SeriesDataResult?) {
                    data?.let {
                        // Only the info part of the result reaches the view.
                        view.getSeriesData(it.info)
                    }
                }

                override fun onRspError(code: Int, msg: String?, showToast: Boolean) {
                    super.onRspError(code, msg, showToast)
                    view.loadFail(msg ?: "", 1)
                }
            })
        }
    }

    /**
     * A refused purchase (too little candy, already owned) only shows the server's message.
     */
    override fun buyGoods(goods_id: Int, pay_type: Int) {
        ifNotNull(getModel(), getView()) { model, view ->
            bindToView(model.requestBuyGoods(goods_id, pay_type), view).subscribe(object : ErrorHandleSubscriber<BuyGoodsResult>() {
                // goods_id and pay_type go back to the view together with the result. With no
                // onRspError override, an error reaches only the base subscriber.
                override fun onResult(data: BuyGoodsResult?) {
                    data?.let {
                        view.useCandyBuyResult(goods_id, it, pay_type)
                    }
                }
            })
        }
    }
}
