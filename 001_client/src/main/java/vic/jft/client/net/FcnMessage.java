package vic.jft.client.net;

import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Date;

/**
 * クライアントおよびサーバーで送受するデータ(メッセージ)をあらわす入れ物である。
 */

public class FcnMessage implements Serializable, Cloneable {

	private Object body = null;			// must be Serializable
	private int priority = 0;
	private String from = null;
	private Date sentDate = null;

/**
 * 空のメッセージを生成する。
 */
public FcnMessage() {
}
/**
 * メッセージオブジェクトを生成する。
 * オブジェクトはSerializableでなければならない。
 * @param Object body
 * @exception NotSerializableException
 */
public FcnMessage(Object body) throws NotSerializableException {
	if (!(body instanceof Serializable))
		throw new NotSerializableException();
	this.body = body;
}
/**
 * メッセージのボディ(実質のデータ)を設定する。
 * 値は必ずSerializableでなければならない。
 * @param Object body
 * @exception NotSerializableException
 */
public void setBody(Object body) throws NotSerializableException {
	if (!(body instanceof Serializable))
		throw new NotSerializableException("Message is not serializable.");
	this.body = body;
}
/**
 * メッセージのボディを返す。
 */
public Object getBody() {
	return body;
}
/**
 * 優先度を設定する。
 * @param int priority
 */
public void setPriority(int priority) {
	this.priority = priority;
}
/**
 * 優先度を返す。
 */
public int getPriority() {
	return priority;
}
/**
 * メッセージ送出者を設定する。
 * @param String from
 */
protected void setFrom(String name) {
	this.from = name;
}
/**
 * メッセージ送出者を返す。
 */
public String getFrom() {
	return from;
}

/**
 * 送出時間を設定する。
 * @param Date sentDate
 */
protected void setSentDate(Date sentDate) {
	this.sentDate = sentDate;
}
/**
 * 送出時間を返す。
 */
public Date getSentDate() {
	return sentDate;
}
/**
 * 複製を返す。失敗時は自身を返す。
 */
public Object clone() {
	try
	{
		return super.clone();			// default is shallow.
	}
	catch (Exception e) {
		return this;
	}
}
/**
 * toStringメソッド。
 */
public String toString() {
	String buf = null;
	buf = "FcnMessage[obj="+(this.body == null ? "null" : this.body.getClass().getName())+",pri="+priority+",sentDate="+sentDate+"]";
	return buf;
}
}
