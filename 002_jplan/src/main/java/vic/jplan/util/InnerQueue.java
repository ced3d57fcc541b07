/*
 * Runs reflective method calls one at a time on its own background thread, highest priority first.
 * regist resolves the method for a target and its arguments, inserts the call into a
 * priority-ordered list and wakes the thread. run drains the list through callMethod and, when the
 * list is empty, parks the thread using J2Thread's suspend and wait flags. regist and callMethod
 * both lock the queue, so a registration from another thread waits while a call runs.
 */
package vic.jplan.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 *  内部処理のキューとして使う
 */
public class InnerQueue implements Runnable {

	J2Thread thread;

	private Vector list = new Vector();


	public InnerQueue() {
		// run has no exit condition, so the worker keeps running once constructed.
		thread = new J2Thread(this); //this must be put in Constructor
		thread.start();
	}

	/**
	 *  実行スレッドのメイン
	 */
	public void run() {
		while(true) {
			if(list.size() == 0)	{
				// Marks the thread suspended; waitOrderly then clears the flag and waits on the
				// thread object until resumeOrderly in regist notifies it.
				thread.suspendOrderly();
				if(thread.isSuspended()){
					try{ thread.waitOrderly(); }
					catch(InterruptedException ex){ex.printStackTrace();}
				}
			}
			else{callMethod();}
		}
	}

	/**
	 *  リストにメソッドおよびそのパラメータの登録
	 */
	public synchronized void regist(Object target, String methodName, Object[] arglist, int priority) throws NoSuchMethodException, Exception {
		try {
			Method m = searchMethod(target, methodName, arglist);
			if(m == null) throw new NoSuchMethodException("Method Not Found:"+methodName);

			Vector reg = new Vector();
			Vector v = new Vector();
			reg.addElement(m);
			reg.addElement(target);
			reg.addElement(arglist);
			// Each entry is [priority, [Method, target, args]]; callMethod reads this layout by
			// index.
			v.addElement(new Integer(priority));
			v.addElement(reg);

			int j=0;
			int		count = list.size();
			for(; j < count; j++){
				Vector vector = (Vector)list.elementAt(j);
				// Inserts before the first entry with a lower priority, so larger numbers run
				// first and equal priorities keep arrival order. Example: 5,3,3 plus a new 4 gives
				// 5,4,3,3, and a new 3 is appended.
				if(priority > ((Integer)vector.firstElement()).intValue()){
					list.insertElementAt(v,j);
					break;
				}
			}
			if(j == count){
				list.addElement(v);
			}
			thread.resumeOrderly();
		}
		catch(Exception e){
			throw e;
		}
	}

	/**
	 *  リフレクションによるメソッドの検索
	 */
	private Method searchMethod(Object target, String method, Object[] arg) throws NullPointerException, Exception {

		Vector v = new Vector();
		// Parameter types come from each argument's runtime class, so a null arglist or null
		// element ends in NullPointerException.
		int paraCounts = arg.length;
		Method targetMethod = null;

		try{
			if(target == null) throw new NullPointerException("Target object is null!");

			Class cls = target.getClass();
			Class[] para = new Class[paraCounts];
			int i=0;

			for(;i < paraCounts; i++){
				para[i] = arg[i].getClass();
				if(para[i] == Boolean.class){para[i] = boolean.class;}
				else if(para[i]== Byte.class){para[i] = byte.class;}
				else if(para[i] == Short.class){para[i] = short.class;}
				else if(para[i]== Integer.class){para[i] = int.class;}
				else if(para[i] == Long.class){para[i] = long.class;}
				else if(para[i] == Character.class){para[i] = char.class;}
				else if(para[i] == Float.class){para[i] = float.class;}
				else if(para[i] == Double.class){para[i] = double.class;}
			}

			if(paraCounts == 0){
				// With no arguments getMethod is used, which finds public methods including
				// inherited ones; with arguments, only methods declared on the target's own class
				// are searched.
				return cls.getMethod(method, para);
			}

			else{
				Method[] list = cls.getDeclaredMethods();
				int candidate=Integer.MAX_VALUE;
				for(i=0; i < list.length; i++){
					Method m = list[i];
					int mismatch=0;
					if(m.getName().compareTo(method) !=0) continue;

					Class[] paralist = m.getParameterTypes();
					if(paralist.length != paraCounts) continue;

					int[] assignable=new int[paraCounts];
					int j=0;
					// Each parameter scores 0 for the same type and 1 for a supertype; any other
					// type rejects the method, and an all-exact match returns at once.
					for(; j < paraCounts; j++)
						if(paralist[j].toString().compareTo(para[j].toString())==0)
							assignable[j]=0;
						else if(paralist[j].isAssignableFrom(para[j])){
							mismatch++;
							assignable[j]=1;
						}
						else
							break;
					if(j != paraCounts) continue;
					if(mismatch==0)
						return m;
					if(mismatch>candidate)
						continue;
					Vector vec=new Vector();
					vec.addElement(assignable);
					vec.addElement(paralist);
					vec.addElement(m);
					if(mismatch<candidate){
						v.removeAllElements();
						v.addElement(vec);
						candidate=mismatch;
					}
					else if(mismatch==candidate) v.addElement(vec);
				}
				if(v.size() == 0)
					return targetMethod;
				Vector meth = (Vector)v.firstElement();
				// Among the fewest-mismatch candidates, at the first position where their scores
				// differ, the one with the exact type wins.
				for(i=1; i < v.size(); i++){
					Vector next = (Vector)v.elementAt(i);
					int[] a1 = (int[])meth.firstElement();
					int[] a2 = (int[])next.firstElement();
					for(int j=0; j < paraCounts; j++){
						if(a1[j] != a2[j]){
							if(a1[j] == 1){
								v.removeElement(meth);
								i--;
								meth = next;
							}
							else{
								v.removeElement(next);
								i--;
							}
							break;
						}
					}
				}
				if(v.size()== 0) return targetMethod;
				meth = (Vector)v.firstElement();
				int[] ass = (int[])meth.firstElement();
				for(i=1; i < v.size(); i++){
					Vector next = (Vector)v.elementAt(i);
					Class[] t1 = (Class[])meth.elementAt(1);
					Class[] t2 = (Class[])next.elementAt(1);
					// Where one candidate's parameter is a supertype of the other's, the more
					// specific one is kept. Example: for (String, ArrayList), f(String, List)
					// beats f(String, Collection).
					for(int j=0; j < paraCounts; j++)
						if(ass[j] == 1 && t1[j].toString().compareTo(t2[j].toString()) != 0)
							if(t1[j].isAssignableFrom(t2[j])){
								v.removeElement(meth);
								i--;
								meth = next;
								break;
							}
							else{
								v.removeElement(next);
								i--;
								break;
							}
				}
				targetMethod = (Method)meth.elementAt(2);
				return targetMethod;
			}
		}
		catch(Exception e){
			throw e;
		}

	}

	/**
	 *  リフレクション処理によるメソッドの呼び出し
	 */
	private synchronized void callMethod(){

		Vector v = (Vector)list.firstElement();
		Vector reg = (Vector)v.elementAt(1);

		// The entry is removed before invoking, so a call that throws is not retried.
		list.removeElementAt(0);

		try{
			Method m = (Method)reg.firstElement();
			m.invoke(reg.elementAt(1),(Object[])reg.elementAt(2));

		}
		catch(InvocationTargetException e){
			Throwable t = e.getTargetException();
			// Errors from the called method propagate out of run and end the worker thread; other
			// exceptions are logged as WARNER and the queue goes on.
			if(t instanceof Error)
				throw (Error)t;
			TraceLog.println(TraceLog.WARNER, "callMethod", this, (Exception)t);
		}
		catch(Exception e){
			TraceLog.println(TraceLog.FATAL, "callMethod", this, e);
		}
	}
}
