/*
 * Pairs the server and monitor settings in one InfoModel; both the constructor and clear call
 * init, which replaces both parts with new default objects, so neither getter returns null unless
 * a setter is given null.
 */
package vic.jft.client.monitor.config;

import vic.jplan.util.InfoModel;

public class FcConfigInfo extends InfoModel {

	/**
	* Serializeable identifier
	*/
	static final long serialVersionUID = 8111711551984447539L;

		// FC関連クラス情報
		public FcConfigServInfo servInfo;
		public FcConfigMoniInfo moniInfo;

		public FcConfigInfo() { init(); }

		protected void init() {
			setServInfo(new FcConfigServInfo());
			setMoniInfo(new FcConfigMoniInfo());
		}

		public void setServInfo(FcConfigServInfo servInfo) { this.servInfo = servInfo; }
		public FcConfigServInfo getServInfo() { return servInfo; }
		public void setMoniInfo(FcConfigMoniInfo moniInfo) { this.moniInfo = moniInfo; }
		public FcConfigMoniInfo getMoniInfo() { return moniInfo; }

		public void clear() {
			super.clear(); 
			init();
		}
}
