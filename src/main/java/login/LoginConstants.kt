/*
 * Compile-time constants for the login module: login type codes, on and off status flags, a count
 * limit, and agreement and privacy links.
 */
package login

/**
 * 登录模块参数
 */
object LoginConstants {
	/**
	 * 验证码登录
	 */
	const val LOGIN_TYPE_CODE = 1
	/**
	 * 账号密码登录
	 */
	const val LOGIN_TYPE_PASSWORD = 2
	
	const val MAX_COUNT = 6
	
	const val STATUS_ON = 1
	
	const val STATUS_OFF = 2
	
	//协议和隐私政策链接
	const val TIE_AGREEMENT_URL = "https://web.example/secrets/tie_agreement.html"
	const val TIE_SECRETS_URL = "https://web.example/secrets/tie_secrets.html"
	
}
