package vic.jplan.net;

import java.lang.reflect.Method;

/*
   @see vic.jplan.net.ProtocolMachine
   @see vic.jplan.net.ProtocolMachine#runEngine void runEngine()
*/
public interface ProtocolMachineRunner {
	/**
	 * m was looked up on the runner's own class, so it is invoked on the runner with pmi as its
	 * only argument.
	 */
	public void needToCall(Method m, ProtocolMachineInfo pmi) throws Exception;
	
	/**
	    エンジンを稼動した場合に、イベントが設定されていない場合は、
	    当メソッドが呼び出されるので、実装する必要がある。
	    メソッド名は、「invalidEvent」固定。
	*/
	public void invalidEvent(ProtocolMachineInfo pmi);
}
