package pastry.com.logic;

/**
 * 帮助类
 */
public class HTTP_Help_orderData {
	/**
	 * 首页索取图片路径
	 * */
	public static final int GET_IMG_URL=0;
	/**
	 * 登录
	 * */
	public static final int LOGIN = 1;
	/**
	 * 注册
	 * */
	public static final int REGIST=2;
	/**
	 * 新鲜事
	 * */
	public static final int GET_LOCAL_NEWS=3;
	/**
	 * 新鲜事更多
	 * */
	public static final int GET_LOCAL_NEWSMO=4;
	/**
	 * 本地发现
	 * */
	public static final int GET_LOCAL_LOAD=5;
	/**
	 * 本地发现更多
	 * */
	public static final int GET_LOCAL_LOADMO=6;
	/**
	 * 点击店铺发送回复人数 
	 * */
	public static final int POST_HUIFU=7;
}
