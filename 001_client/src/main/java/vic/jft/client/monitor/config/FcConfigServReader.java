/*
 * Reads the server definition through FcAomDefReader and fills a FcConfigServInfo. It counts the
 * accept and network AOs by name, then copies the job count, the display flag and the trace mask
 * when their properties exist. Any exception is logged, and the info keeps whatever was set before
 * the failure.
 */
package vic.jft.client.monitor.config;

import vic.jft.client.sys.ClientSys;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOProperty;
import vic.jplan.sys.SYSProperty;

/**
 * サーバ定義ファイル(resource/AOM.def)から、ConfigControllerで編集する項目を読み込みます。
 */
public class FcConfigServReader {

	/**
	 * 読み込みます。読めない項目は FcConfigServInfo の初期値のままです。
	 */
	public FcConfigServInfo read() {
		FcConfigServInfo info = new FcConfigServInfo();
		try {
			FcAomDefReader def = new FcAomDefReader(null);
			def.readFile(FcConfigConstants.AOM_DEF);
			SYSProperty sysp = def.getClientSYSWriter();

			// Only names made of the base name followed by digits are counted, so two such accept
			// AOs give 2, and a definition with none gives 0 rather than the default 1.
			int acceptCnt = 0, netCnt = 0;
			AOProperty[] aos = sysp.getAOProperties();
			for (int i = 0; i < aos.length; i++) {
				String name = aos[i].getName();
				if (name.matches(FcConfigConstants.AO_ACCEPT + "[0-9]+")) acceptCnt++;
				else if (name.matches(FcConfigConstants.AO_NET + "[0-9]+")) netCnt++;
			}
			info.setAcceptCnt(acceptCnt);
			info.setNetCnt(netCnt);

			AOMProperty prop = getProperty(sysp, FcConfigConstants.AO_JOB, FcConfigConstants.PS_JOB);
			if (prop != null) info.setJobCnt(prop.getIntValue());
			prop = getProperty(sysp, FcConfigConstants.AO_MNG, FcConfigConstants.PS_DISP);
			if (prop != null) info.setServDisp(prop.getBooleanValue());
			// Unlike the two settings above, the mask is taken from the system level, not from an
			// AO.
			prop = sysp.getAOMProperty(FcConfigConstants.PS_MASK);
			if (prop != null) info.setServMask(prop.getStringValue());
		} catch (Exception e) {
			ClientSys.println(ClientSys.WARNER, "サーバ定義ファイルの読み込みに失敗しました.file:" + FcConfigConstants.AOM_DEF, e);
		}
		return info;
	}

	private AOMProperty getProperty(SYSProperty sysp, String aoName, String propName) {
		AOProperty ao = sysp.getAOProperty(aoName);
		return (ao == null) ? null : ao.getAOMProperty(propName);
	}
}
