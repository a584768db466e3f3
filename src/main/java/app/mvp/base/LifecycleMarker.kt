package app.mvp.base

/**
 * 所有生命周期处理的标志
 */
interface LifecycleMarker
