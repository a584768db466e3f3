package login.bean

/**
 * The reply to a feedback; nothing of it is read.
 */
class FeedBack
