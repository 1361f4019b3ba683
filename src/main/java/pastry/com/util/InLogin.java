/*
 * Declares one no-argument callback, doSth, for implementers to supply.
 */
package pastry.com.util;

public interface InLogin {
	public void doSth(); //回调接口
}
