/*
 * Answers the native layer's channel feature queries with "Y" or "N" strings. Only scene giveaways
 * are switched off.
 */
package wj.utils;

import com.fenvabex.jni.JNICNChannelHandler;

public class HWJNIChannelHandler extends JNICNChannelHandler
{
	@Override
	public String supportIAP()
	{
		return "Y";
	}

	@Override
	public String enableCDKEYButton()
	{
		return "Y";
	}

	@Override
	public String enableCandyReadButton()
	{
		return "Y";
	}

	@Override
	public String enableItemGetfree()
	{
		return "Y";
	}

	@Override
	public String enableSceneGetfree()
	{
		return "N";
	}

	@Override
	public String enableMoreGameButton()
	{
		// Unlike the fixed answers, this one is read from WJUtils on each call.
		return (WJUtils.isMoreGameAvailable() ? "Y" : "N");
	}
}
