package com.brivanix.app.util;

/**
 缓存key
 */
public  enum CacheKeys {
	/**当前用户*/
	Account,
      /** 用户账户*/
	Profile,

	/**
	 * Constant names become lowercased file names, so renaming one orphans its stored data.
	 */
	Shop,
	/**附近的店铺【手机】*/
	ShopInfo,
	/**所有商品*/
	Product,
	/**所有附近店铺【用户的位置，行政区域】*/
	ShopList,
	/**所有商品【用户的位置，行政区域】*/
	ProductList

}
