/*
 * Wraps the account endpoints of AccountApi. Each method packs its arguments into a map of string
 * form fields and passes it to the API proxy, with numbers such as type and unfreeze sent as
 * decimal text. Each call then goes through applySchedulers before it is returned to the caller.
 * Nothing here caches, checks or changes the BaseResponse; it goes back as the server sent it.
 */
package app.network.api

import app.api.ApiFactory
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.EmptyBean
import com.valmevik.box.corelibrary.bean.LoginInfo
import com.valmevik.box.corelibrary.utils.applySchedulers
import io.reactivex.Observable
import login.bean.FeedBack

/**
 * The account requests, answered on the main thread.
 */
object LoginRepository {

    /**
     * Nested inside LoginRepository, so callers reach these methods as LoginRepository.ApiManager;
     * the outer object holds nothing else.
     */
    object ApiManager {

        /**
         * ApiFactory makes the proxy on the first call of any method below, and that proxy is
         * reused afterwards. The default lock of by lazy means it is created only once, even
         * across threads.
         */
        private val api by lazy { ApiFactory.create(AccountApi::class.java) }

        /**
         * type 1 QQ, 2 WeChat, 6 visitor (openId is then the device id); unfreeze 1 restores an
         * account waiting to be cancelled, 2 leaves it.
         */
        fun login(
            nickname: String,
            avatar: String,
            openId: String,
            type: Int,
            unfreeze: Int = 2
        ): Observable<BaseResponse<LoginInfo>> = api.login(
            hashMapOf(
                "nickname" to nickname,
                "avatar" to avatar,
                "open_id" to openId,
                "type" to type.toString(),
                "unfreeze" to unfreeze.toString()
            )
        ).applySchedulers()

        /**
         * The logged-in visitor takes the QQ (1) or WeChat (2) account as its login.
         */
        fun bind(nickname: String, avatar: String, openId: String, type: Int): Observable<BaseResponse<LoginInfo>> =
            api.bind(
                hashMapOf("nickname" to nickname, "avatar" to avatar, "open_id" to openId, "type" to type.toString())
            ).applySchedulers()

        /**
         * Cancels the account.
         */
        fun logout(): Observable<BaseResponse<EmptyBean>> = api.destroy().applySchedulers()

        /**
         * Content and contact are sent exactly as given; empty strings are passed on, not
         * rejected.
         */
        fun feedBack(content: String, contact: String): Observable<BaseResponse<FeedBack>> =
            api.suggest(hashMapOf("content" to content, "contact" to contact)).applySchedulers()

        /**
         * imgs are the image addresses joined by ",".
         */
        fun contribute(title: String, imgs: String, music: String): Observable<BaseResponse<EmptyBean>> =
            api.contribute(hashMapOf("title" to title, "imgs" to imgs, "music" to music)).applySchedulers()
    }
}
