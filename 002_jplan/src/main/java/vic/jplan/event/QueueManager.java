package vic.jplan.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface QueueManager extends Remote {

/**
	QueueManagerクラス接続処理
	@param url	:接続先のURL
	@param qName	:キュー名
*/
	void bind(String url, String qName) throws RemoteException;

/**
	QueueManagerクラス切断処理
	@param url	:接続先のURL
	@param qName	:キュー名
*/
	void unbind(String url, String qName) throws RemoteException;

/**
	接続先一覧を返す
	@param qName	:キュー名
*/
	String[] list(String qName) throws RemoteException;
}
