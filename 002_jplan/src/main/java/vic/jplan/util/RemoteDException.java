package vic.jplan.util;

import java.rmi.RemoteException;

/**
 * 该类实现了一般的Java RMI（分散处理）异常的发生处理。
 * java.rmi.RemoteException的扩展类。
 */

public class RemoteDException extends RemoteException {
	/**
	 *构造函数
	 */
	public RemoteDException(){
		super();
	}
	
	/**
	 *构造函数
	 * @param detail 情报文字列
	 */
	public RemoteDException(String detail){
		super(detail);
	}
	
	/**
	 *构造函数
	 * @param e 异常对象
	 * @param detail 情报文字列
	 */
	public RemoteDException(Throwable e, String detail){
		super(detail);
		// The cause goes into RemoteException's public detail field, which toString and getMessage
		// append as "; nested exception is".
		setDetail(e);
	}
	
	/**
	 * 设置下级异常
	 * @param e 下级异常
	 */
	public void setDetail(Throwable e){
		detail = e;
	}
	
	/**
	 * 取得下级异常
	 * @return detail
	 */
	public Throwable getDetail(){
		return detail;
	}
	
	/**
	 * 出力异常的堆栈轨迹
	 * 依次输出下级异常的信息，并输出最后的异常的堆栈轨迹。
	 */
	@Override
	public void printStackTrace(){
		Throwable t = null;
		Throwable pt = null;
		
		//DetailMessage出力
		System.err.println("Detail:"+editString(toString()));
		t = getDetail();
		pt = this;
		// Prints one line per cause, following DException and RemoteException details. The chain
		// stops at any other type, and only the deepest one reached gets a stack trace.
		while(t!=null){
			System.err.println("       "+editString(t.toString()));
			pt = t;
			if(t instanceof DException){
				t = ((DException)t).getDetail();
			}else if(t instanceof RemoteException){
				t = ((RemoteException)t).detail;
			}else{
				break;
			}
		}
		
		//StackTrace出力
		System.err.print("Trace :");
		if(pt==this)
			super.printStackTrace();
		else
			pt.printStackTrace();
		
	}
	
	/**
	 *编辑字符串：删除；nested exception is
	 * @param s input String
	 * @return output String
	 */
	private String editString(String s){
		// Causes are printed on their own lines, so the nested text is cut here.
		int index = s.indexOf("; nested exception is");
		if(index == -1)
			return s;
		return String.valueOf(s.toCharArray(),0,index);
	}
}
