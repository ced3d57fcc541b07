package vic.jft.client.rmainte;

import java.util.Vector;

import vic.jft.client.sys.ClientSys;

public class FcRMTargetList extends Vector {

	protected String version;


	/**
	 * コンストラクタ
	 *
	 */
	public FcRMTargetList(){
		this(null);
	}

	/**
	 * コンストラクタ
	 * @param version Version
	 */
	public FcRMTargetList(String version){
		if ("".equals(version)) {
			this.version = null;
		} else {
			this.version = version;
		}
	}

	/**
	 * リモートメンテナンス対象を登録します。
	 *
	 * @param target リモートメンテナンス対象
	 */
	public void addTarget(FcRMTarget target) {
		addElement(target);
	}

	/**
	 * リモートメンテナンス対象を返します。
	 *
	 * @param pos 位置
	 * @return リモートメンテナンス対象
	 */
	public FcRMTarget getTarget(int pos){
		return (FcRMTarget)elementAt(pos);
	}

	/**
	 * Versionを返します。
	 *
	 * @return Version
	 */
	public String getVersion(){
		return version;
	}

	/**
	 * Version Checkが必要かどうかを報告します。
	 *
	 * @return Version Checkが必要な場合はtrue,
	 * それ以外の場合はfalse
	 */
	public boolean isVerCheckRequired(){
		return ( version != null );
	}

	/**
	 * リモートメンテナンスが必要かどうかを報告します。
	 *
	 * @param curver Version
	 * @return リモートメンテナンスが必要な場合はtrue,
	 * それ以外の場合はfalse
	 */
	public boolean isUpdateRequired( String curver ){
		ClientSys.println(ClientSys.DEBUG1, "Current ver : " + curver + " New ver : " + version, this);
		if( isVerCheckRequired() ){
			if( curver.compareTo( version ) < 0 ){
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
