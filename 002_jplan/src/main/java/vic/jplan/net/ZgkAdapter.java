/*
 * Adapts a ZgkLayer held in zl to the FileTransferAdapter type by forwarding name, station codes,
 * password, application ID, session time, procedure type and mode settings to it. Every forwarding
 * method dereferences zl, so a subclass must assign it before any of them is called, and none may
 * be called after finalize clears it.
 */
package vic.jplan.net;

import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.ZgkLayer;
import vic.jplan.util.TraceLog;

/**
 * ZgkLayerを保持するFileTransferLayerアダプタクラス。
 *
 */
public abstract class ZgkAdapter
	extends FileTransferAdapter
{
	/**
	 * ZgkAdapterのタイプを示す。
	 */
	public static final int BASIC_TYPE = 0;
	public static final int PC_TYPE = 1;

	protected ZgkLayer zl = null;


	public void setName(String name)
	{
		// Logs the name held before the change, since getName reads zl before setName replaces it.
		TraceLog.println(TraceLog.SYSTEM_1, "CALLED setName():" + getName(), this);
		this.zl.setName(name);
	}

	public String getName()
	{
		return this.zl.getName();
	}

	/**
	 * 自局スタンプを設定する。
	 */
	public void setStationCode(StationCode sc)
	{
		this.zl.setStationCode(sc);
	}

	/**
	 * 自局スタンプを取得する。
	 */
	public StationCode getStationCode()
	{
		return (StationCode)this.zl.getStationCode();
	}

	/**
	 * 相手局のスタンプを設定する。
	 */
	public void setRemoteStationCode(StationCode sc)
	{
		this.zl.setRemoteStationCode(sc);
	}

	/**
	 * 相手局のスタンプを取得する。
	 */
	public StationCode getRemoteStationCode()
	{
		return (StationCode)this.zl.getRemoteStationCode();
	}

	/**
	 * パスワードを設定する。
	 */
	public void setPassword(Password pw)
	{
		this.zl.setPassword(pw);
	}

	/**
	 * パスワードを取得する。
	 */
	public Password getPassword()
	{
		return (Password)this.zl.getPassword();
	}

	/**
	 * セッション開始日時が設定された専用オブジェクトを取得する。
	 */
	public SessionDateTime getSessionDateTime()
	{
		return (SessionDateTime)this.zl.getSessionDateTime();
	}

	/**
	 * アプリケーションIDをセットする。
	 */
	public void setApplicationId(ApplicationId aid)
	{
		this.zl.setApplicationId(aid);
	}

	/**
	 * アプリケーションIDを取得する。
	 */
	public ApplicationId getApplicationId()
	{
		return (ApplicationId)this.zl.getApplicationId();
	}

	/**
	 * 使用の手順の種類を設定する。
	 */
	public void setProcedureType(int type)
	{
		this.zl.setProcedureType(type);
	}

	public int getProcedureType()
	{
		return this.zl.getProcedureType();
	}

	/**
	 * 現在の属しているプロトコルの種類を取得する。
	 */
	public int getCurrentProcedureType()
	{
		return this.zl.getCurrentProcedureType();
	}

	/**
	 * 現在通信に使用しているモード。
	 */
	public TransferMode getCurrentMode()
	{
		return this.zl.getCurrentMode();
	}


	public void setModeChangeSupport(boolean use)
	{
		this.zl.setModeChangeSupport(use);
	}
	public boolean isModeChangeSupport()
	{
		return this.zl.isModeChangeSupport();
	}


	/**
	 * 扱える電文番号の上限を返す。
	 */
	public int getLimitTextCount()
	{
		// Fixed limit equal to the largest unsigned 16-bit value; it does not depend on zl.
		return 65535;
	}


	public void finalize()
	{
		// Runs the superclass cleanup first, then the layer's, and drops zl; a failure in either
		// step is ignored so that both steps are tried.
		try { super.finalize(); } catch (Exception e) {}
		try
		{
			if (this.zl != null)
				this.zl.finalize();
			this.zl = null;
		}
		catch (Exception e) {}
	}
}
