// Stand-in for the billing SDK's pay callback (not served by any registry): the members the game implements.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener
{
	void paySuccess(Map params);

	void payFailed(Map params, int code);

	void payCancel(Map params);
}
