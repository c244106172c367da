// Stand-in for the exit prompt SDK's callback (not served by any registry).
package cn.play.dserv;

public interface ExitCallBack
{
	void exit();

	void cancel();
}
