package vic.jplan.event;

import vic.jplan.util.CommonMessage;

public class RmiEvent extends CommonMessage {

//送信オーナークラスハンドル
	private Object source = null;

//アプリケーション情報管理ハンドル
	private Object appObject = null;

/**
	Construgtor
*/
	public RmiEvent() {

	}

/**
	Construgtor
	@param obj :Application Data Object
*/
	public RmiEvent(Object obj) {
		appObject = obj;
	}

/**
	Get to Sender Object.
	@return Sender Object.
*/
	final public Object getSource() {
		return source;
	}

/**
	*Set to Sender Object.
	*@param obj :Sender Object.
*/
	final void setSource(Object obj) {
		source = obj;
	}

/**
	Get to Application Object
	@return App Object
*/
	public Object getAppObject() {
		return appObject;
	}

/**
	*Set to Applecation Object
	*@param obj :App Object
*/
	public void setAppObject(Object obj) {
		appObject = obj;
	}
}
