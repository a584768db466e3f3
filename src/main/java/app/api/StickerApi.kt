/*
 * Declares the Retrofit GET endpoints for sticker content: sticker lists of several kinds,
 * categories and their stickers, sets and set details, subjects and subject details, and the two
 * home payloads. Methods that take a QueryMap send the caller's map as URL query parameters. List
 * results arrive as a BaseListBean inside a BaseResponse. With Retrofit's RxJava adapter, no
 * request is sent until the returned Observable is subscribed.
 */
package app.api

import com.valmevik.box.corelibrary.bean.BaseListBean
import com.valmevik.box.corelibrary.bean.BaseResponse
import com.valmevik.box.corelibrary.bean.CategoryBean
import com.valmevik.box.corelibrary.bean.SerialCard
import com.valmevik.box.corelibrary.bean.SeriesDataResult
import com.valmevik.box.corelibrary.bean.Sticker
import home.bean.HomeRecommend
import home.bean.HomeTopBean
import home.bean.Selection
import io.reactivex.Observable
import java.util.HashMap
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Paths without a leading slash, such as sticker/vip, are resolved against the full base URL path.
 * Paths with one, such as /sticker/cates or /home, start from the host root. The two kinds only
 * reach the same place when the base URL has no path of its own.
 */
interface StickerApi {

    /**
     * 获取VIP贴纸列表
     */
    @GET("sticker/vip")
    fun getVipStickers(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<BaseListBean<Sticker>>>

    /**
     * 隐藏贴纸列表
     */
    @GET("sticker/hide_sticker")
    fun getHiddenStickers(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<BaseListBean<Sticker>>>

    /**
     * 篇章详情接口
     */
    @GET("/sticker/subject_detail")
    fun getSubjectDetail(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<SeriesDataResult>>


    /**
     * 精选接口
     */
    @GET("sticker/subjects")
    fun getSubjects(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<BaseListBean<Selection>>>

    /**
     * 套装详情
     */
    @GET("/sticker/cate_detail")
    fun getCateDetail(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<SerialCard>>
    /**
     * 头像贴纸列表
     */
    @GET("sticker/avatar_sticker")
    fun getAvatarStickers(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<BaseListBean<Sticker>>>

    /**
     * 最新贴纸
     */
    @GET("sticker/new_sticker")
    fun getNewStickers(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<BaseListBean<Sticker>>>

    /**
     * 分类
     */
    @GET("sticker/category")
    fun getCategories(): Observable<BaseResponse<BaseListBean<CategoryBean>>>

    /**
     * 分类贴纸列表
     */
    @GET("sticker/stickers4category")
    fun getStickersByCategory(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<BaseListBean<Sticker>>>


    /**
     * 套装
     */
    @GET("/sticker/cates")
    fun getCates(@QueryMap params: HashMap<String, String>): Observable<BaseResponse<BaseListBean<SerialCard>>>

    /**
     * 首页（新）
     */
    @GET("/new_home")
    fun getNewHome(): Observable<BaseResponse<HomeRecommend>>

    /**
     * 首页
     */
    @GET("/home")
    fun getHome(): Observable<BaseResponse<HomeTopBean>>
}
